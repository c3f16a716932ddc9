/*
 * Tests two class-path readers. One parses an XML file into a dom4j Document and gives null for a
 * missing file. The other reads a properties file as UTF-8, so Chinese text survives, and gives
 * null for an absent key.
 */
package com.melnelor.bdf.util.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.dom4j.Document;
import org.junit.jupiter.api.Test;

class ConfigurationTest {

	@Test
	void readsClassPathXmlIntoDocument() {
		Document doc = Configuration.initConfiguration("cfg/excel/imp.xml");
		assertEquals(3, doc.selectNodes("//config/@name").size());
		assertNull(Configuration.initConfiguration("none.xml"));
	}

	@Test
	void readsPreProjectPropertiesAsUtf8() {
		assertEquals("项目一", PropertiesConfig.getPreProject("title"));
		assertNull(PropertiesConfig.getPreProject("none"));
	}
}
