/*
 * Covers DataTypes, which maps between java.sql.Types codes and Java classes or names. It also
 * covers DataColumnCollection, an ordered list that rejects empty or duplicate names and keeps its
 * name lookup in step with add, set, remove and retainAll. The rest tests DataUtil's loose
 * equality, type-keeping sum, case-insensitive value lookup over maps, getters and private fields,
 * and Blob reading.
 */
package com.melnelor.bdf.util.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnelor.bdf.util.BrowserInfo;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.jupiter.api.Test;

class DataTest {

	/**
	 * Row has no getter, so the CODE lookup below has to reach the private field itself, matching
	 * the name regardless of case.
	 */
	static class Row {
		private String code = "c1";
	}

	@Test
	void mapsSqlTypesToClassesAndBack() {
		assertEquals(String.class, DataTypes.getDataTypeClass(Types.NVARCHAR));
		assertEquals(Date.class, DataTypes.getDataTypeClass(Types.TIMESTAMP));
		// A code without its own class falls back to Object.
		assertEquals(Object.class, DataTypes.getDataTypeClass(Types.ARRAY));
		assertEquals("[B", DataTypes.getDataTypeName(Types.BINARY));
		assertEquals(Types.INTEGER, DataTypes.getDataType(Integer.class));
		// The short name "long" maps to BIGINT, but the qualified string "java.lang.Integer" gives
		// JAVA_OBJECT rather than INTEGER.
		assertEquals(Types.BIGINT, DataTypes.getDataType("long"));
		assertEquals(Types.DECIMAL, DataTypes.getDataType(BigDecimal.class));
		assertEquals(Types.JAVA_OBJECT, DataTypes.getDataType("java.lang.Integer"));
		assertEquals(byte[].class, DataTypes.getDataTypeClass(DataTypes.getDataType(byte[].class)));
	}

	@Test
	void columnsKeepOrderAndUniqueNames() {
		DataColumnCollection columns = new DataColumnCollection();
		// Adding by class stores the SQL code, so String.class becomes VARCHAR as checked below.
		DataColumn a = columns.add("a", String.class);
		columns.add("c", Types.INTEGER);
		// Inserting at index 1 puts b between a and c, giving the order a, b, c.
		columns.add(1, new DataColumn("b", Types.DATE));
		assertEquals(List.of("a", "b", "c"), columns.stream().map(DataColumn::getColumnName).toList());
		assertEquals(Types.VARCHAR, columns.get("a").getDataType());
		// Adding the same instance again returns false, while a new column with a taken name
		// throws, whether appended or inserted.
		assertFalse(columns.add(a));
		assertThrows(RuntimeException.class, () -> columns.add("a", Types.VARCHAR));
		assertThrows(RuntimeException.class, () -> columns.add("", Types.VARCHAR));
		assertThrows(RuntimeException.class, () -> columns.add(0, new DataColumn("a", Types.VARCHAR)));
		// Index 9 lies past the size of 3, so the index check fails before any name check.
		assertThrows(IndexOutOfBoundsException.class, () -> columns.add(9, new DataColumn("d", Types.VARCHAR)));

		columns.remove(a);
		assertNull(columns.get("a"));
		// After a is removed the list is b, c; setting index 0 replaces b, so b disappears from
		// the name lookup and a points at the new column.
		columns.set(0, new DataColumn("a", Types.VARCHAR));
		assertNull(columns.get("b"));
		assertSame(columns.get(0), columns.get("a"));
		// Setting index 1 (c) to the name a, already used at index 0, throws and leaves c in
		// place.
		assertThrows(RuntimeException.class, () -> columns.set(1, new DataColumn("a", Types.VARCHAR)));
		assertEquals("c", columns.get(1).getColumnName());
		columns.retainAll(List.of(columns.get("c")));
		assertEquals(1, columns.size());
		// Index 5 is past the single remaining column, while index 0 inserts z at the front.
		assertThrows(IndexOutOfBoundsException.class, () -> columns.addAll(5, List.of(new DataColumn("z", Types.BIT))));
		assertTrue(columns.addAll(0, List.of(new DataColumn("z", Types.BIT))));
		assertEquals("z", columns.get(0).getColumnName());
	}

	@Test
	void comparesSumsAndReadsValues() throws Exception {
		// isequals matches 5 with "5", and zero of every numeric type, as well as null, with "".
		// The double 12.0 does not match "12", and 1 does not match "".
		assertTrue(DataUtil.isequals(5, "5"));
		assertTrue(DataUtil.isequals(0L, ""));
		assertTrue(DataUtil.isequals(new BigDecimal("0.00"), ""));
		assertTrue(DataUtil.isequals((short) 0, ""));
		assertTrue(DataUtil.isequals((byte) 0, ""));
		assertTrue(DataUtil.isequals(null, ""));
		assertFalse(DataUtil.isequals(12.0, "12"));
		assertFalse(DataUtil.isequals(1, ""));
		assertTrue(DataUtil.isNullOrEmpty(""));
		// A blank string is not treated as empty.
		assertFalse(DataUtil.isNullOrEmpty(" "));

		DataUtil util = new DataUtil();
		// sum keeps the operand type: Integer, Long and exact BigDecimal (0.1 + 0.2 = 0.3), while
		// a String concatenates ("a" + 1 = "a1"). Mixing Integer and Long throws
		// ClassCastException.
		assertEquals(3, util.sum(1, 2));
		assertEquals(5L, util.sum(2L, 3L));
		assertEquals("a1", util.sum("a", 1));
		assertEquals(new BigDecimal("0.3"), util.sum(new BigDecimal("0.1"), new BigDecimal("0.2")));
		assertThrows(ClassCastException.class, () -> util.sum(1, 2L));

		// getValue matches map keys, getters (BrowserInfo's name, File's absolutePath) and private
		// fields without regard to case, and falls back to the default when nothing matches or the
		// source is null.
		assertEquals("v", DataUtil.getValue(Map.of("Name", "v"), "NAME", "d"));
		assertEquals("d", DataUtil.getValue(Map.of("Name", "v"), "other", "d"));
		assertEquals("chrome", DataUtil.getValue(new BrowserInfo("chrome", "1"), "NAME", "d"));
		assertEquals(new File("x").getAbsolutePath(), DataUtil.getValue(new File("x"), "absolutePath", "d"));
		assertEquals("c1", DataUtil.getValue(new Row(), "CODE", "d"));
		assertEquals("d", DataUtil.getValue(null, "x", "d"));

		// A Blob's bytes come back as text, and a null Blob gives null.
		assertEquals("blob text", DataUtil.convertBlob2String(new SerialBlob("blob text".getBytes())));
		assertNull(DataUtil.convertBlob2String(null));
	}
}
