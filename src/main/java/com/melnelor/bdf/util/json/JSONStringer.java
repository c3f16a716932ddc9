/*
 * Collects JSONWriter output in a string writer.
 */
package com.melnelor.bdf.util.json;

import java.io.StringWriter;

import org.json.JSONWriter;

/**
 * {@link JSONWriter}.
 * 
 *
 */
public class JSONStringer extends JSONWriter {

	public JSONStringer() {
		super(new StringWriter());
	}

	@Override
	public String toString() {
		// Null until a whole top-level value is written.
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}
