/*
 * XmlConverter.toMap groups content by upper-cased element name: each repeated child of the root
 * becomes one map of upper-cased leaf names to their text, with entities decoded.
 */
package com.melnelor.bdf.util.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class XmlConverterTest {

	@Test
	void toMapGroupsValueMapsByElementName() {
		Map<String, List<Map<String, Object>>> map = new XmlConverter(
				"<users><user><name>ann</name><age>30</age></user><user><name>R&amp;D</name></user></users>").toMap();
		// The second user lacks AGE, so its map holds only NAME, and "R&amp;D" comes back as
		// "R&D".
		assertEquals(Map.of("USER", List.of(Map.of("NAME", "ann", "AGE", "30"), Map.of("NAME", "R&D"))), map);
	}

	@Test
	void listNodesTakeTheirItemsValues() {
		// Under a root named list, the item maps are filed under LIST rather than ITEM; the XML
		// declaration is skipped.
		Map<String, List<Map<String, Object>>> map = new XmlConverter(
				"<?xml version=\"1.0\"?><list><item><v>1</v></item><item><v>2</v></item></list>").toMap();
		assertEquals(Map.of("LIST", List.of(Map.of("V", "1"), Map.of("V", "2"))), map);
	}
}
