/*
 * Reads and writes object properties by reflection: it lists a class's declared methods and
 * fields, reads a property through a getter, a field or a case-insensitive map key, and writes one
 * through its setter after converting the value to the field's type. getValue and setValueExist
 * both name the accessor by capitalising the property name, but setValueExist also lowercases the
 * rest and looks up the field under the all-lowercase name. Most failures are caught, logged and
 * turned into a null, empty or fallback return instead of being thrown.
 */
package com.melnelor.bdf.util.reflect;

import com.melnelor.bdf.util.date.DateUtil;
import com.melnelor.bdf.util.log.Loggers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能：反射工具类
 *
 */
public class ReflectionUtil {

	/**
	 * 获取类中所有方法
	 * @param obj 实体对象
	 */
	public static List<MethodBean> getMethods(Object obj){
		// Only methods declared on the runtime class itself are listed, not inherited ones, and a
		// class with none gives null rather than an empty list.
		if(obj==null)return null;
		List<MethodBean> list = new ArrayList<>();
		Class<? extends Object> cs =obj.getClass();
		Method [] methods =cs.getDeclaredMethods();
		for(Method md:methods) {
			list.add(new MethodBean(md));
		}
		return list.size()==0?null:list;
	}
	
	/**
	 * 获取类中属性列表
	 * @param obj 实体对象
	 */
	public static Map<String,Object> getFieldsMap(Object obj){
		if(obj==null)return null;
		Map<String,Object> map = new HashMap<>();
		Class<? extends Object> cs= obj.getClass();
		// Only the runtime class's own declared fields are read, static ones included; superclass
		// fields are not read.
		Field [] fields =cs.getDeclaredFields();
		for(Field fd : fields) {
			fd.setAccessible(true);
			try {
				map.put(fd.getName(), fd.get(obj));
			} catch (Exception e) {
				// A field whose read throws is left out of the map, so the map can be missing
				// names the class declares.
				e.printStackTrace();
				map.remove(fd.getName());
			}
		}
		return map.size()==0?null:map;
	}
	
	/**
	 * 获取指定属性
	 * @param object 实体对象
	 * @param fieldName 属性名
	 */
	public static Field getDeclaredField(Object object,String fieldName){
		Class<?> clazz = object.getClass();
		// Walks from the runtime class up the superclass chain, so a subclass field hides a
		// same-named superclass one; the result is null if no class below Object declares the
		// name.
		while (clazz != Object.class) {
			try {
				return clazz.getDeclaredField(fieldName);
			} catch (Exception e) {
				clazz = clazz.getSuperclass();
			}
		}
		return null;
	}
	
	/**
	 * 获取实体的所有属性
	 * @param obj 实体对象
	 * @param fields 属性列表
	 */
	public static void getFieldList(Object obj,List<Field> fields){
		if(obj==null)return;
		Class<?> clazz = obj.getClass();
		// Fields are appended to the caller's list, the subclass's first and then each
		// superclass's, with nothing removed if the list already had entries.
		while (clazz != Object.class) {
			try {
				Field[] declaredFields = clazz.getDeclaredFields();
                for(Field field:declaredFields){
                    fields.add(field);
                }
			} catch (Exception e) {
			}
			clazz = clazz.getSuperclass();
		}
		
	}
	
	/**
	 * 获取属性值.
	 * @param tableObj 实体对象
	 * @param fieldName 字段名称
	 * @return 对应属性值
	 * @throws Exception
	 */
	public static Object getValue(Object tableObj, String fieldName)
			throws Exception {
		return getValue(tableObj, fieldName, null);
	}
	/**
	 * 获取属性值
	 * @param tableObj 实体对象
	 * @param fieldName 字段名称
	 * @param nullValue 空对象
	 * @return 对应属性值
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes" })
	public static Object getValue(Object tableObj, String fieldName, Object nullValue)
			throws Exception {
		//-----------解决map方式
		if (tableObj instanceof Map) {
			Map obj = (Map) tableObj;
			Iterator iterator = obj.keySet().iterator();
			while (iterator.hasNext()) {
				// Keys are compared by their toString ignoring case, so "USERNAME" matches
				// "userName"; if several keys differ only by case, the map's iteration order
				// decides. A matching key mapped to null returns null, not nullValue.
				String key = iterator.next().toString();
				if (key.equalsIgnoreCase(fieldName)) {
					return obj.get(key);
				}
			}
			return nullValue;
		} else {
			Class clazz = tableObj.getClass();
			String firstLetter = fieldName.substring(0, 1).toUpperCase();//取字段第一个字母
			//读取实体中的属性
			String getName = "get" + firstLetter + fieldName.substring(1);
			Method getMethod = null;
			try {
				getMethod = clazz.getMethod(getName);
			} catch (Exception ex) {
				Loggers.error(ex);
			}
			if (getMethod == null) {
				// Second try lowercases the rest: "userName" gives "getUsername". If this lookup
				// also fails, the declared fields are searched below.
				getName = "get" + firstLetter
						+ fieldName.substring(1).toLowerCase();
				try {
					getMethod = clazz.getMethod(getName);
				} catch (Exception ex) {
					Loggers.error(ex);
				}
			}
			// The getter result is returned as is, even when null; nullValue is only returned when
			// no getter or field matches.
			if (getMethod != null) {
				return getMethod.invoke(tableObj);
			}
			//-------------实体属性不能反射出来时采用的读取属性方式；
			Field[] fields = clazz.getDeclaredFields();
			// The fallback searches only the runtime class's own declared fields, matching names
			// ignoring case.
			for (int i = 0; i < fields.length; i++) {
				String name = fields[i].getName();
				if (name.equalsIgnoreCase(fieldName)) {
					// A field without a public getter is usually private.
					fields[i].setAccessible(true);
					return fields[i].get(tableObj);
				}
			}
			Loggers.error("没有找到对象：" + tableObj.getClass()
					+ "属性" + fieldName);
		}
		return nullValue;
	}
	/**
	 * 赋值属性存在字段
	 * @param obj
	 * @param propertyName 属性
	 * @param value 赋值 
	 */
	public static Object setValueExist(Object obj, String propertyName,
			Object value) {
		try {
			// The setter name lowercases all but the first letter and the field is looked up
			// all-lowercase: "userName" needs a field named "username" declared on the runtime
			// class and a public setUsername taking exactly that field's type, or the lookup
			// throws and null is returned.
			String firstLetter = propertyName.substring(0, 1).toUpperCase();
			String otherLetters = propertyName.substring(1).toLowerCase();
			String setName = "set" + firstLetter + otherLetters;
			//获得字段
			Field field = obj.getClass().getDeclaredField(
					propertyName.toLowerCase());
			//获得set字段方法
			Method setMethod = obj.getClass().getMethod(setName,
					field.getType());
			// Each branch converts value to the field's declared type, primitive and wrapper
			// alike, before calling the setter.
			if (field.getType().equals(Long.class)
					|| field.getType().equals(long.class)) {
				// Null or empty text sets 0L; otherwise the text form is parsed, so both 42 and
				// "42" set 42L, while "4.2" throws and the method returns null.
				if (value == null || value.toString().equals("")) {
					setMethod.invoke(obj, 0L);
				} else {
					setMethod.invoke(obj, Long.valueOf(value.toString()));
				}
			} else if (field.getType().equals(Double.class)
					|| field.getType().equals(double.class)) {
				if (value == null || value.toString().isEmpty()) {
					// A primitive setter cannot take null, so it gets 0.
					setMethod.invoke(obj, new Object[] { field.getType().isPrimitive() ? 0d : null });
				} else {
					setMethod.invoke(obj, Double.valueOf(value.toString()));
				}
			} else if (field.getType().equals(BigDecimal.class)) {
				// The text checks match only String values: "null" or "" sets null, "true" sets
				// ONE and "false" sets ZERO.
				if (value == null || value.equals("")
						|| value.equals("null")) {
					setMethod.invoke(obj, new Object[] { null });
				} else if (value.equals("true")) {
					setMethod.invoke(obj, BigDecimal.ONE);
				} else if (value.equals("false")) {
					setMethod.invoke(obj, BigDecimal.ZERO);
				} else {
					// The if without braces takes non-String values, where a Number is rebuilt
					// from its text and anything else is handed to the setter unchanged; the else
					// takes Strings, which are trimmed first, so " 12.50 " sets 12.50.
					if (value == null || value.toString().equals("")
							|| !value.getClass().getName().equals("java.lang.String"))
						if (value instanceof Number) {
							// The decimal text is kept exactly: 0.1 stays 0.1.
							setMethod.invoke(obj, new BigDecimal(value.toString()));
						} else {
							setMethod.invoke(obj, value);
						}
					else {
						// Strings are parsed as decimal text too.
						setMethod.invoke(obj,new BigDecimal(value.toString().trim()));
					}
				}
			} else if (field.getType().equals(Short.class)
					|| field.getType().equals(short.class)) {
				if (value == null || value.equals("")
						|| value.equals("null")) {
					setMethod.invoke(obj, new Object[] { field.getType().isPrimitive() ? (short) 0 : null });
				} else if (value.equals("true")) {
					setMethod.invoke(obj, (short) 1);
				} else if (value.equals("false")) {
					setMethod.invoke(obj, (short) 0);
				} else {
					if (value == null || value.toString().equals("")
							|| !value.getClass().getName().equals("java.lang.String"))
						if (value instanceof Number) {
							// shortValue keeps the low 16 bits: 70000 sets 4464.
							setMethod.invoke(obj,((Number) value).shortValue());
						} else {
							setMethod.invoke(obj, value);
						}
					else {
						// A String that is not a whole number in short range, such as "1.5" or
						// "40000", throws and the method returns null.
						setMethod.invoke(obj,Short.parseShort(value.toString()));
					}
				}
			} else if (field.getType().equals(Byte.class)
					|| field.getType().equals(byte.class)) {
				if (value == null || value.equals("")
						|| value.equals("null")) {
					setMethod.invoke(obj, new Object[] { field.getType().isPrimitive() ? (byte) 0 : null });
				} else if (value.equals("true")) {
					setMethod.invoke(obj, (byte) 1);
				} else if (value.equals("false")) {
					setMethod.invoke(obj, (byte) 0);
				} else {
					if (value == null || value.toString().equals("")
							|| !value.getClass().getName().equals("java.lang.String"))
						if (value instanceof Number) {
							// byteValue keeps the low 8 bits: 300 sets 44.
							setMethod.invoke(obj,((Number) value).byteValue());
						} else {
							setMethod.invoke(obj, value);
						}
					else {
						setMethod.invoke(obj,Byte.parseByte(value.toString()));
					}
				}
			} else if (field.getType().equals(Integer.class)
					|| field.getType().equals(int.class)) {
				if (value == null || value.equals("")
						|| value.equals("null")) {
					setMethod.invoke(obj, new Object[] { field.getType().isPrimitive() ? 0 : null });
				} else if (value.equals("true")) {
					setMethod.invoke(obj, 1);
				} else if (value.equals("false")) {
					setMethod.invoke(obj, 0);
				} else {
					if (value == null || value.toString().equals("")
							|| !value.getClass().getName().equals("java.lang.String"))
						if (value instanceof Number) {
							// intValue drops any fraction: 3.9 sets 3.
							setMethod.invoke(obj, ((Number) value).intValue());
						} else {
							setMethod.invoke(obj, value);
						}
					else {
						setMethod.invoke(obj,Integer.valueOf(value.toString()));
					}
				}
			} else if (field.getType().equals(Long.class)
					|| field.getType().equals(long.class)) {
				if (value == null || value.equals("")
						|| value.equals("null")) {
					setMethod.invoke(obj, new Object[] { null });
				} else if (value.equals("true")) {
					setMethod.invoke(obj, 1l);
				} else if (value.equals("false")) {
					setMethod.invoke(obj, 1l);
				} else {
					if (value == null || value.toString().equals("")
							|| !value.getClass().getName().equals("java.lang.String"))
						if (value instanceof Number) {
							setMethod.invoke(obj, ((Number) value).longValue());
						} else {
							setMethod.invoke(obj, value);
						}
					else {
						setMethod.invoke(obj,Long.valueOf(value.toString()));
					}
				}
			} else if (field.getType().equals(Boolean.class)
					|| field.getType().equals(boolean.class)) {
				if (value == null || value.equals("")
						|| value.equals("null")) {
					setMethod.invoke(obj, new Object[] { field.getType().isPrimitive() ? false : null });
				} else if (value.equals("true")) {
					setMethod.invoke(obj, Boolean.TRUE);
				} else if (value.equals("false")) {
					setMethod.invoke(obj, Boolean.FALSE);
				} else {
					if (value == null || value.toString().equals("")
							|| !value.getClass().getName().equals("java.lang.String"))
						if (value instanceof Number) {
							setMethod.invoke(obj, ((Number) value).longValue());
						} else {
							setMethod.invoke(obj, value);
						}
					else {
						// Strings other than exact "true" and "false" go through Boolean.valueOf,
						// which ignores case: "TRUE" sets true and "yes" sets false.
						setMethod.invoke(obj,Boolean.valueOf(value.toString()));
					}
				}
			} else if (field.getType().equals(java.util.Date.class)) {
				if (value != null && !value.toString().equals("")) {
					// Any Date (java.sql.Date and Timestamp too) is passed through, a number is taken as
					// epoch milliseconds, and any other value is cast to String and parsed by
					// DateUtil.toDate.
					if (value instanceof java.util.Date) {
						setMethod.invoke(obj, value);
					} else if (value instanceof Number) {
						setMethod.invoke(obj, new java.util.Date(((Number) value).longValue()));
					} else {
						setMethod.invoke(obj, DateUtil.toDate((String) value));
					}
				} else {
					setMethod.invoke(obj, new Object[] { null });
				}
			} else {
				// Any other field type gets value unchanged; if it is not assignable to the
				// setter's parameter, invoke throws and null is returned.
				setMethod.invoke(obj, value);
			}

		} catch (Exception e) {
			// Every failure above, from a missing field or setter to a bad parse, ends here as a
			// logged null return, while success returns the same obj.
			Loggers.error("字段类型不匹配" + obj.getClass() + ":"
					+ e);
			return null;
		}
		return obj;
	}
	
	
	
	
	/**
	 * 根据对象和属性名获取Field属性的类型名.
	 * @param obj 对象
	 * @param propertyName  属性名
	 */
	public static String getPropertyType(Object obj, String propertyName) {
		try {
			//获得字段
			Field field = obj.getClass().getDeclaredField(
					propertyName.toLowerCase());
			// Returns Class.getName of the field type, such as "int" or "java.math.BigDecimal";
			// the field is looked up all-lowercase on the runtime class only, and any failure
			// gives the empty string.
			return field.getType().getName();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
