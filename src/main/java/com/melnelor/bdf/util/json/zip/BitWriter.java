/*
 * Contract for writing single one or zero bits, groups of bits and padding.
 */
package com.melnelor.bdf.util.json.zip;

import java.io.IOException;

public interface BitWriter {
	long nrBits();

	void one() throws IOException;

	void pad(int nrBits) throws IOException;

	void write(int bits, int nrBits) throws IOException;

	void zero() throws IOException;
}
