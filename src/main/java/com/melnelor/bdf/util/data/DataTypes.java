/*
 * Maps between java.sql.Types codes and Java classes. getDataTypeClass picks a class for each code
 * and getDataTypeName returns that class's getName(). getDataType goes the other way, matching a
 * primitive name or Class.toString() text such as "class java.lang.String" to a code; the Class
 * overload feeds cls.toString() into it.
 */
package com.melnelor.bdf.util.data;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public class DataTypes {
	public static Class<?> getDataTypeClass(int dataType){
		Class<?> cls = null;
		if(Types.BIGINT==dataType){
			cls = Long.class;
		}
		else if(Types.BINARY==dataType){
			cls = byte[].class;
		}
		else if(Types.BIT==dataType){
			cls = Boolean.class;
		}
		else if(Types.CHAR==dataType){
			cls = String.class;
		}
		else if(Types.NCHAR==dataType){
			cls = String.class;
		}
		else if(Types.CLOB==dataType){
			cls = String.class;
		}
		else if(Types.NCLOB==dataType){
			cls = String.class;
		}
		else if(Types.DATE==dataType){
			// DATE and TIMESTAMP both map to java.util.Date, while TIME maps to java.sql.Time.
			cls = Date.class;
		}
		else if(Types.DECIMAL==dataType){
			cls = BigDecimal.class;
		}
		else if(Types.DOUBLE==dataType){
			cls = Double.class;
		}
		else if(Types.FLOAT==dataType){
			cls = Float.class;
		}
		else if(Types.INTEGER==dataType){
			cls = Integer.class;
		}
		else if(Types.JAVA_OBJECT==dataType){
			cls = Object.class;
		}
		else if(Types.LONGVARBINARY==dataType){
			cls = byte[].class;
		}
		else if(Types.LONGVARCHAR==dataType){
			cls = String.class;
		}
		else if(Types.LONGNVARCHAR==dataType){
			cls = String.class;
		}
		else if(Types.NUMERIC==dataType){
			cls = BigDecimal.class;
		}
		else if(Types.OTHER==dataType){
			cls = Object.class;
		}
		else if(Types.REAL==dataType){
			cls = Float.class;
		}
		else if(Types.SMALLINT==dataType){
			// SMALLINT widens to Integer, while TINYINT keeps Byte.
			cls = Integer.class;
		}
		else if(Types.TIME==dataType){
			cls = Time.class;
		}
		else if(Types.TIMESTAMP==dataType){
			cls = Date.class;
		}
		else if(Types.TINYINT==dataType){
			cls = Byte.class;
		}
		else if(Types.VARBINARY==dataType){
			cls = byte[].class;
		}
		else if(Types.VARCHAR==dataType){
			cls = String.class;
		}
		else if(Types.NVARCHAR==dataType){
			cls = String.class;
		}
		// Unlisted codes such as Types.ARRAY fall back to Object.class, so the result is never
		// null.
		if(cls == null){
			cls = Object.class;
		}
		return cls;
	}
	public static String getDataTypeName(int dataType){
		// getName gives "java.lang.Integer" or "[B", which differs from the "class
		// java.lang.Integer" form getDataType matches, so this name passed there yields
		// JAVA_OBJECT.
		return getDataTypeClass(dataType).getName();
	}
	/**
	 * A null name throws NullPointerException at the first equals call.
	 */
	public static int getDataType(String dataTypeName){
		// 按基本类型名或Class.toString()的形式映射到Types中的整型定义
		int dataType = Types.JAVA_OBJECT;
		// The round trip is not exact: byte gives SMALLINT, which maps back to Integer. byte[]
		// gives LONGVARBINARY, which maps back to byte[].
		if(dataTypeName.equals("byte")||dataTypeName.equals(Byte.class.toString())){
			dataType = Types.SMALLINT;
		}
		else if(dataTypeName.equals("int")||dataTypeName.equals(Integer.class.toString())){
			dataType = Types.INTEGER;
		}
		else if(dataTypeName.equals("long")||dataTypeName.equals(Long.class.toString())){
			dataType = Types.BIGINT;
		}
		else if(dataTypeName.equals("float")||dataTypeName.equals(Float.class.toString())){
			dataType = Types.FLOAT;
		}
		else if(dataTypeName.equals("double")||dataTypeName.equals(Double.class.toString())){
			dataType = Types.DOUBLE;
		}
		else if(dataTypeName.equals("boolean")||dataTypeName.equals(Boolean.class.toString())){
			dataType = Types.BIT;
		}
		else if(dataTypeName.equals(Date.class.toString())){
			dataType = Types.TIMESTAMP;
		}
		else if(dataTypeName.equals(Timestamp.class.toString())){
			dataType = Types.TIMESTAMP;
		}
		else if(dataTypeName.equals(Time.class.toString())){
			dataType = Types.TIME;
		}
		else if(dataTypeName.equals(java.sql.Date.class.toString())){
			dataType = Types.DATE;
		}
		else if(dataTypeName.equals(BigDecimal.class.toString())){
			dataType = Types.DECIMAL;
		}
		else if(dataTypeName.equals(String.class.toString())){
			dataType = Types.VARCHAR;
		}
		else if(dataTypeName.equals(byte[].class.toString())){
			dataType = Types.LONGVARBINARY;
		}
		return dataType;
	}
	
	public static int getDataType(Class<?> cls){
		// A primitive class prints as its bare name, so int.class matches "int" and Integer.class
		// matches "class java.lang.Integer"; both give INTEGER.
		return getDataType(cls.toString());
	}
}
