/*
 * Uses Bean, which extends Base (a private name with only a getter) and declares seven private
 * fields that mostly have only setters. On it the test checks ReflectionUtil's method listing,
 * field lookup across the superclass, value reading by name or by case-insensitive map key, and
 * the conversion setValueExist applies to strings and numbers for each field type.
 */
package com.melnelor.bdf.util.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnelor.bdf.util.date.DateUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReflectionUtilTest {

	/**
	 * Base's private name is reached through Bean, so field lookups must walk up to the
	 * superclass.
	 */
	public static class Base {
		private String name = "base";

		public String getName() {
			return name;
		}
	}

	/**
	 * count has no getter, so reading it by name after assigning it directly must use the field
	 * itself.
	 */
	public static class Bean extends Base {
		private Boolean flag;
		private Long count;
		private Integer size;
		private Date day;
		private BigDecimal amount;
		private List<String> tags;
		private int age;

		public Boolean getFlag() {
			return flag;
		}

		public void setFlag(Boolean flag) {
			this.flag = flag;
		}

		public void setCount(Long count) {
			this.count = count;
		}

		public void setSize(Integer size) {
			this.size = size;
		}

		public void setDay(Date day) {
			this.day = day;
		}

		public void setAmount(BigDecimal amount) {
			this.amount = amount;
		}

		public void setTags(List<String> tags) {
			this.tags = tags;
		}

		public void setAge(int age) {
			this.age = age;
		}
	}

	@Test
	void listsMethodsAndFieldsAndReadsByName() throws Exception {
		Bean bean = new Bean();
		MethodBean getFlag = ReflectionUtil.getMethods(bean).stream().filter(m -> m.getName().equals("getFlag")).findFirst().get();
		assertEquals(Boolean.class, getFlag.getReturnType());
		assertEquals(0, getFlag.getParameterTypes().length);
		assertTrue(ReflectionUtil.getFieldsMap(bean).containsKey("count"));
		assertEquals("name", ReflectionUtil.getDeclaredField(bean, "name").getName());
		assertNull(ReflectionUtil.getDeclaredField(bean, "none"));
		List<Field> fields = new ArrayList<>();
		ReflectionUtil.getFieldList(bean, fields);
		// 8 is Bean's seven fields plus Base's name, so getFieldList adds superclass fields into
		// the given list.
		assertEquals(8, fields.size());
		assertEquals("base", ReflectionUtil.getValue(bean, "name"));
		bean.count = 4L;
		assertEquals(4L, ReflectionUtil.getValue(bean, "count"));
		assertEquals("v", ReflectionUtil.getValue(Map.of("Key", "v"), "KEY"));
		// getPropertyType gives the fully qualified name of the field's type.
		assertEquals("java.lang.Long", ReflectionUtil.getPropertyType(bean, "count"));
	}

	@Test
	void setValueExistConvertsToTheFieldType() {
		Bean bean = new Bean();
		// On success setValueExist returns the same bean, and the strings "true" and "false"
		// become Boolean values.
		assertSame(bean, ReflectionUtil.setValueExist(bean, "flag", "true"));
		assertEquals(Boolean.TRUE, bean.flag);
		ReflectionUtil.setValueExist(bean, "flag", "false");
		assertEquals(Boolean.FALSE, bean.flag);
		// An empty string becomes 0L for a Long field.
		ReflectionUtil.setValueExist(bean, "count", "");
		assertEquals(0L, bean.count);
		// 7.9 is truncated to 7, not rounded, and "true" becomes 1 for an Integer field.
		ReflectionUtil.setValueExist(bean, "size", 7.9);
		assertEquals(7, bean.size);
		ReflectionUtil.setValueExist(bean, "size", "true");
		assertEquals(1, bean.size);
		// A time without seconds must equal the same time with ":00".
		ReflectionUtil.setValueExist(bean, "day", "2024-01-02 03:04");
		assertEquals(DateUtil.toDate("2024-01-02 03:04:00"), bean.day);
		// A java.sql.Date and a Long of milliseconds both become a Date with that time (0, then
		// 86400000).
		ReflectionUtil.setValueExist(bean, "day", new java.sql.Date(0));
		assertEquals(0, bean.day.getTime());
		ReflectionUtil.setValueExist(bean, "day", 86400000L);
		assertEquals(new Date(86400000L), bean.day);
		ReflectionUtil.setValueExist(bean, "amount", "0.1");
		assertEquals(new BigDecimal("0.1"), bean.amount);
		// The double 0.2 must equal new BigDecimal("0.2"), so it goes through its decimal text and
		// not its exact binary value.
		ReflectionUtil.setValueExist(bean, "amount", 0.2);
		assertEquals(new BigDecimal("0.2"), bean.amount);
		assertSame(bean, ReflectionUtil.setValueExist(bean, "tags", List.of("a")));
		assertEquals(List.of("a"), bean.tags);
		bean.age = 3;
		// An empty string sets the primitive int field to 0, replacing 3.
		assertSame(bean, ReflectionUtil.setValueExist(bean, "age", ""));
		assertEquals(0, bean.age);
		// A value that cannot be converted ("x" for an Integer) and an unknown field both give
		// null instead of throwing.
		assertNull(ReflectionUtil.setValueExist(bean, "size", "x"));
		assertNull(ReflectionUtil.setValueExist(bean, "none", "x"));
	}
}
