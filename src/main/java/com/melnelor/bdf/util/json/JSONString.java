package com.melnelor.bdf.util.json;

/**
 * json string.
 * 
 *
 */
public interface JSONString extends org.json.JSONString {
	/**
	 * get the json text of this object.
	 * 
	 * @return
	 */
	public String toJSONString();
}
