/*
 * Contract for reading single bits or groups of bits, with padding.
 */
package com.melnelor.bdf.util.json.zip;

import java.io.IOException;

public interface BitReader {

	boolean bit() throws IOException;

	long nrBits();

	boolean pad(int nrBits) throws IOException;

	int read(int nrBits) throws IOException;

}
