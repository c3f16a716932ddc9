/*
 * Xml.serialize writes an object as indented XML, and Xml.deserialize reads it back to the same
 * type. A map becomes a root element named after its class with one child per key, which
 * XmlConverter can read. Xml.serializeMap writes each row of every keyed list as an element named
 * by that key.
 */
package com.melnelor.bdf.util.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnelor.bdf.util.convert.XmlConverter;
import com.melnelor.bdf.util.script.JSResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class XmlTest {

	private static Map<String, Object> row(String name, int age) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("NAME", name);
		row.put("AGE", age);
		return row;
	}

	@Test
	void serializesMapsAsElementsNamedByKeyAndReadsBack() {
		// Indentation is two spaces with \n line breaks, and children follow the LinkedHashMap's
		// insertion order.
		assertEquals("<linked-hash-map>\n  <NAME>ann</NAME>\n  <AGE>30</AGE>\n</linked-hash-map>", Xml.serialize(row("ann", 30)));
		// A HashMap gives the root name map; one entry keeps the output order fixed.
		String keyed = Xml.serialize(new HashMap<>(Map.of("USER_ID", 7)));
		assertEquals("<map>\n  <USER_ID>7</USER_ID>\n</map>", keyed);
		// Read back through XmlConverter, the integer 7 becomes the string "7" under MAP.
		assertEquals(Map.of("MAP", List.of(Map.of("USER_ID", "7"))), new XmlConverter(keyed).toMap());
		List<String> list = new ArrayList<>(List.of("a", "b"));
		assertEquals(list, Xml.deserialize(Xml.serialize(list)));
		JSResult result = new JSResult();
		result.message = "read back";
		// Deserializing restores the JSResult type, so the cast holds and the message survives the
		// round trip.
		assertEquals("read back", ((JSResult) Xml.deserialize(Xml.serialize(result))).message);
	}

	@Test
	void serializeMapNamesRowsByTheirKey() {
		Map<String, List<Object>> data = new LinkedHashMap<>();
		data.put("USER", new ArrayList<>(List.of(row("ann", 30), row("bob", 41))));
		data.put("DEPT", new ArrayList<>(List.of(row("it", 1))));
		// Whitespace is removed so the checks do not depend on indentation.
		String xml = Xml.serializeMap(data).replaceAll("\\s", "");
		assertTrue(xml.contains("<USER><NAME>ann</NAME><AGE>30</AGE></USER><USER><NAME>bob</NAME>"), xml);
		assertTrue(xml.contains("<DEPT><NAME>it</NAME><AGE>1</AGE></DEPT>"), xml);
		// A null map serializes to null.
		assertNull(Xml.serializeMap(null));
	}
}
