package com.melnelor.bdf.util.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A named table of columns and the rows added to it.
 */
public class DataTable {

	private String tableName;
	private DataColumnCollection columns = new DataColumnCollection();
	private List<DataRow> rows = new ArrayList<DataRow>();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public DataColumnCollection getColumns() {
		return columns;
	}

	public DataColumn addColumn(String columnName, Class<?> dataClass) {
		return columns.add(columnName, dataClass);
	}

	/**
	 * A row over this table's columns; it is not in the table until addRow.
	 */
	public DataRow newRow() {
		return new DataRow(this);
	}

	public void addRow(DataRow row) {
		rows.add(row);
	}

	public List<DataRow> getRows() {
		return rows;
	}
}
