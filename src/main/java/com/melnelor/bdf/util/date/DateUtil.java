package com.melnelor.bdf.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * date tool.
 */
public class DateUtil {

	/**
	 * Patterns toDate tries, longest first.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * the current time in the pattern.
	 * 
	 * @param pattern
	 * @return
	 */
	public static String nowStrByFormat(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * parse text as "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when the text
	 * is blank or none fits.
	 * 
	 * @param str
	 * @return
	 */
	public static Date toDate(String str) {
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			try {
				return format.parse(str.trim());
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}
}
