/*
 * Shares the constant -1 with any type that implements this interface.
 */
package com.melnelor.bdf.util.json.zip;

public interface None {

	public static final int none = -1;

}
