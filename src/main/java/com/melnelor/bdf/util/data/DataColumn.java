package com.melnelor.bdf.util.data;

/**
 * A named column with a java.sql.Types data type.
 */
public class DataColumn {

	private String columnName;
	private int dataType;

	public DataColumn(String columnName, int dataType) {
		this.columnName = columnName;
		this.dataType = dataType;
	}

	/**
	 * The type comes from DataTypes.getDataType of the class.
	 */
	public DataColumn(String columnName, Class<?> dataClass) {
		this(columnName, DataTypes.getDataType(dataClass));
	}

	public String getColumnName() {
		return columnName;
	}

	public int getDataType() {
		return dataType;
	}
}
