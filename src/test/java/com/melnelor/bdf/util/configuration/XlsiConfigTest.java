/*
 * Checks that XlsiConfig reads an import configuration, picked by folder, file and config name
 * from the class path, into sheets that carry a begin row, a null-row flag and typed columns. The
 * results are cached: folders written differently give back the same instance until the file's
 * modification time changes. An unknown config name or sheet throws, while the one-argument lookup
 * returns null.
 */
package com.melnelor.bdf.util.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;

import org.junit.jupiter.api.Test;

class XlsiConfigTest {

	@Test
	void readsConfigSheetsAndColumns() {
		// The "users" config has one sheet starting at row 1, with null rows off and three
		// columns; AGE is read from Excel column 1, while BATCH is of type "param".
		XlsiConfig config = XlsiConfig.getImpExcelCfgInfo("cfg/excel", "imp.xml", "users");
		assertEquals("users", config.getDbcfgname());
		XlsiSheet sheet = config.getSheets().get(0);
		assertEquals(1, sheet.getBeginRowIndex());
		assertEquals(Boolean.FALSE, sheet.getNullrows());
		assertEquals(3, sheet.getColumns().size());
		XlsiColumn age = sheet.getXlsiColumn("AGE");
		assertEquals(1, age.getColIndex());
		assertEquals("excel", age.getType());
		assertEquals("param", sheet.getXlsiColumn("BATCH").getType());
	}

	@Test
	void cachedUntilTheFileTimeChanges() throws Exception {
		// A leading slash, a backslash and a trailing slash in the folder still reach the same
		// cache entry as "cfg/excel", so the next call must return the very same object.
		XlsiConfig first = XlsiConfig.getImpExcelCfgInfo("/cfg\\excel/", "imp.xml", "users");
		assertSame(first, XlsiConfig.getImpExcelCfgInfo("cfg/excel", "imp.xml", "users"));
		File file = new File(XlsiConfig.class.getClassLoader().getResource("cfg/excel/imp.xml").toURI());
		// Moving the file's modification time two seconds forward makes the next lookup see a
		// changed time and parse again, which gives a new instance.
		file.setLastModified(file.lastModified() + 2000);
		assertNotSame(first, XlsiConfig.getImpExcelCfgInfo("cfg/excel", "imp.xml", "users"));
	}

	@Test
	void missingFileConfigOrSheetIsReported() {
		// The one-argument form finds nothing for "users" and returns null rather than throwing.
		assertNull(XlsiConfig.getImpExcelCfgInfo("users"));
		assertThrows(RuntimeException.class, () -> XlsiConfig.getImpExcelCfgInfo("cfg/excel", "imp.xml", "none"));
		assertThrows(RuntimeException.class, () -> XlsiConfig.getImpExcelCfgInfo("cfg/excel", "imp.xml", "nosheet"));
	}
}
