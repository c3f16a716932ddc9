/*
 * Result object scripts see under the name Result; value defaults to true.
 */
package com.melnelor.bdf.util.script;

/**
 * 脚本执行结果
 */
public class JSResult {

	public static String PARAMETER_NAME = "Result";
	public static String PARAMETER_VALUE_NAME = "Result.value";
	public Boolean value = true;
	public String message = null;
}
