/*
 * Answers whether a class counts as a simple value type: primitives, their wrappers, String, the
 * java.util and java.sql date and time classes, BigDecimal and BigInteger, each with its
 * one-dimensional array. The static block fills a name-keyed map once at class load, and
 * isSimpleType is a lookup in it.
 */
package com.melnelor.bdf.util.type;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 参数类型工具类
 */
public class TypeUtil {

	/**
	 * Keyed by Class.getName(), so array entries use JVM names such as "[I" for int[] and
	 * "[Ljava.lang.String;" for String[]. The map is public and mutable, so entries added here
	 * change what isSimpleType reports.
	 */
	public static Map<String,Class<?>> TYPE_SIMPLE_MAP = new HashMap<>();
	
	static{
		// Each type is registered together with its array type, but only one dimension deep:
		// int[][] is not listed and so is not simple.
		TYPE_SIMPLE_MAP.put(boolean.class.getName(), boolean.class);
		TYPE_SIMPLE_MAP.put(boolean[].class.getName(), boolean[].class);
		TYPE_SIMPLE_MAP.put(Boolean.class.getName(), Boolean.class);
		TYPE_SIMPLE_MAP.put(Boolean[].class.getName(), Boolean[].class);
		
		TYPE_SIMPLE_MAP.put(byte.class.getName(), byte.class);
		TYPE_SIMPLE_MAP.put(byte[].class.getName(), byte[].class);
		TYPE_SIMPLE_MAP.put(Byte.class.getName(), Byte.class);
		TYPE_SIMPLE_MAP.put(Byte[].class.getName(), Byte[].class);
		
		TYPE_SIMPLE_MAP.put(char.class.getName(), char.class);
		TYPE_SIMPLE_MAP.put(char[].class.getName(), char[].class);
		TYPE_SIMPLE_MAP.put(Character.class.getName(), Character.class);
		TYPE_SIMPLE_MAP.put(Character[].class.getName(), Character[].class);
		
		TYPE_SIMPLE_MAP.put(short.class.getName(), short.class);
		TYPE_SIMPLE_MAP.put(short[].class.getName(), short[].class);
		TYPE_SIMPLE_MAP.put(Short.class.getName(), Short.class);
		TYPE_SIMPLE_MAP.put(Short[].class.getName(), Short[].class);
		
		TYPE_SIMPLE_MAP.put(int.class.getName(), int.class);
		TYPE_SIMPLE_MAP.put(int[].class.getName(), int[].class);
		TYPE_SIMPLE_MAP.put(Integer.class.getName(), Integer.class);
		TYPE_SIMPLE_MAP.put(Integer[].class.getName(), Integer[].class);
		

		TYPE_SIMPLE_MAP.put(float.class.getName(), float.class);
		TYPE_SIMPLE_MAP.put(float[].class.getName(), float[].class);
		TYPE_SIMPLE_MAP.put(Float.class.getName(), Float.class);
		TYPE_SIMPLE_MAP.put(Float[].class.getName(), Float[].class);
		
		TYPE_SIMPLE_MAP.put(long.class.getName(), long.class);
		TYPE_SIMPLE_MAP.put(long[].class.getName(), long[].class);
		TYPE_SIMPLE_MAP.put(Long.class.getName(), Long.class);
		TYPE_SIMPLE_MAP.put(Long[].class.getName(), Long[].class);
		
		TYPE_SIMPLE_MAP.put(double.class.getName(), double.class);
		TYPE_SIMPLE_MAP.put(double[].class.getName(), double[].class);
		TYPE_SIMPLE_MAP.put(Double.class.getName(), Double.class);
		TYPE_SIMPLE_MAP.put(Double[].class.getName(), Double[].class);
		
		TYPE_SIMPLE_MAP.put(String.class.getName(), String.class);
		TYPE_SIMPLE_MAP.put(String[].class.getName(), String[].class);
		
		TYPE_SIMPLE_MAP.put(Date.class.getName(), Date.class);
		TYPE_SIMPLE_MAP.put(Date[].class.getName(), Date[].class);
		

		// Subclasses do not inherit an entry from Date, so java.sql.Date, Time and Timestamp need
		// their own.
		TYPE_SIMPLE_MAP.put(java.sql.Date.class.getName(), java.sql.Date.class);
		TYPE_SIMPLE_MAP.put(java.sql.Date[].class.getName(), java.sql.Date[].class);
		
		TYPE_SIMPLE_MAP.put(Time.class.getName(), Time.class);
		TYPE_SIMPLE_MAP.put(Time[].class.getName(), Time[].class);
		
		TYPE_SIMPLE_MAP.put(Timestamp.class.getName(), Timestamp.class);
		TYPE_SIMPLE_MAP.put(Timestamp[].class.getName(), Timestamp[].class);
		
		TYPE_SIMPLE_MAP.put(BigDecimal.class.getName(), BigDecimal.class);
		TYPE_SIMPLE_MAP.put(BigDecimal[].class.getName(), BigDecimal[].class);
		
		TYPE_SIMPLE_MAP.put(BigInteger.class.getName(), BigInteger.class);
		TYPE_SIMPLE_MAP.put(BigInteger[].class.getName(), BigInteger[].class);
	}
	
	/**
	 * 判断是否为简单类型
	 * @param cls
	 * @return
	 */
	public static boolean isSimpleType(Class<?> cls){
		
		// Matching is by name, not class identity, so a same-named class from another class loader
		// also matches; a null class gives false.
		if(cls!=null && TYPE_SIMPLE_MAP.containsKey(cls.getName())){
			return true;
		}
		
		return false;
	}
}
