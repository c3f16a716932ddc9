package com.melnelor.bdf.util.convert;

/**
 * clears html from text.
 */
public class HtmlConverter {

	/**
	 * the text with its html tags removed; null stays null.
	 */
	public static String clear(String source) {
		if (source == null) {
			return null;
		}
		return source.replaceAll("<[^>]*>", "");
	}
}
