/*
 * Values sit in the row's own map while the columns come from the owning table. So setValue
 * accepts any name, even one the table lacks, and getValue gives null for a name never set.
 */
package com.melnelor.bdf.util.data;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a DataTable: values by column name.
 */
public class DataRow {

	private DataTable table;
	private Map<String, Object> values = new HashMap<String, Object>();

	public DataRow(DataTable table) {
		this.table = table;
	}

	public DataColumnCollection getColumns() {
		return table.getColumns();
	}

	public void setValue(String columnName, Object value) {
		values.put(columnName, value);
	}

	public Object getValue(String columnName) {
		return values.get(columnName);
	}
}
