package com.melnelor.bdf.util.format;

import com.melnelor.bdf.util.data.DataUtil;
import com.melnelor.bdf.util.date.DateUtil;
import com.melnelor.bdf.util.string.StringUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Static conversions with a fallback: null, blank or unparseable values give the fallback.
 */
public class Parse {

	public static String getString(Object value, String defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		String str = value.toString();
		return StringUtil.isBlank(str) ? defaultValue : str;
	}

	public static Integer getInteger(Object value, Integer defaultValue) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		String str = getString(value, null);
		if (str == null) {
			return defaultValue;
		}
		try {
			return Integer.valueOf(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static Double getDouble(Object value, Double defaultValue) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		String str = getString(value, null);
		if (str == null) {
			return defaultValue;
		}
		try {
			return Double.valueOf(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * reads "true" or "false", ignoring case.
	 */
	public static Boolean getBoolean(Object value, Boolean defaultValue) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		String str = getString(value, null);
		if (str == null) {
			return defaultValue;
		}
		str = str.trim();
		if ("true".equalsIgnoreCase(str)) {
			return Boolean.TRUE;
		}
		if ("false".equalsIgnoreCase(str)) {
			return Boolean.FALSE;
		}
		return defaultValue;
	}

	/**
	 * a Date stays, text goes through DateUtil.toDate.
	 */
	public static Date getDate(Object value) {
		if (value == null || value instanceof Date) {
			return (Date) value;
		}
		return DateUtil.toDate(value.toString());
	}

	/**
	 * a String[] stays; text is split at commas with the parts trimmed; a Collection or an array
	 * goes element by element.
	 */
	public static String[] getStringArray(Object value, String[] defaultValue) {
		if (value instanceof String[]) {
			return (String[]) value;
		}
		List<Object> parts = getParts(value);
		if (parts == null) {
			return defaultValue;
		}
		String[] result = new String[parts.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = parts.get(i) == null ? null : parts.get(i).toString().trim();
		}
		return result;
	}

	/**
	 * the same walk as getStringArray; parts that don't parse become null.
	 */
	public static Integer[] getIntegerArray(Object value, Integer[] defaultValue) {
		List<Object> parts = getParts(value);
		if (parts == null) {
			return defaultValue;
		}
		Integer[] result = new Integer[parts.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = getInteger(parts.get(i), null);
		}
		return result;
	}

	/**
	 * the value under name; with ignoreCase the key matches ignoring case.
	 */
	public static Object getProperty(Map<String, ?> args, String name, boolean ignoreCase) {
		if (args == null) {
			return null;
		}
		return ignoreCase ? DataUtil.getValue(args, name, null) : args.get(name);
	}

	/**
	 * the elements of a Collection or an array, or the comma-separated parts of text; null for
	 * null or blank text.
	 */
	private static List<Object> getParts(Object value) {
		List<Object> parts = new ArrayList<Object>();
		if (value instanceof Collection) {
			parts.addAll((Collection<?>) value);
		} else if (value != null && value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				parts.add(Array.get(value, i));
			}
		} else {
			String str = getString(value, null);
			if (str == null) {
				return null;
			}
			for (String part : str.split(",")) {
				parts.add(part);
			}
		}
		return parts;
	}
}
