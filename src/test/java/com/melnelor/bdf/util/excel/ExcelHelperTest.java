package com.melnelor.bdf.util.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.melnelor.bdf.util.configuration.XlsiConfig;
import com.melnelor.bdf.util.configuration.XlsiSheet;
import com.melnelor.bdf.util.data.DataRow;
import com.melnelor.bdf.util.data.DataTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class ExcelHelperTest {

	private static Column column(String name, int width, String... values) {
		Column column = new Column();
		column.setName(name);
		column.setWidth(width);
		column.setValues(List.of(values));
		return column;
	}

	private static byte[] xlsx(String[]... rows) throws Exception {
		Workbook wb = new XSSFWorkbook();
		Sheet sheet = wb.createSheet("users");
		// a null row or value is left out of the sheet
		for (int r = 0; r < rows.length; r++) {
			if (rows[r] == null)
				continue;
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				if (rows[r][c] != null)
					row.createCell(c).setCellValue(rows[r][c]);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		return out.toByteArray();
	}

	private static List<XlsiSheet> sheets() {
		return XlsiConfig.getImpExcelCfgInfo("cfg/excel", "imp.xml", "users").getSheets();
	}

	@Test
	void exportWritesTitlesAndColumns() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ExcelHelper().export(out, column("Name", 4000, "ann", "bob"), column("Age", 0, "30"));
		Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
		assertEquals("Name", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals(4000, sheet.getColumnWidth(0));
		assertEquals("ann", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("30", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals("bob", sheet.getRow(2).getCell(0).getStringCellValue());
		assertThrows(NullPointerException.class, () -> new ExcelHelper().export(out));
	}

	@Test
	void getDataReadsConfiguredSheetWithArguments() throws Exception {
		byte[] file = xlsx(new String[] { "NAME", "Age" }, new String[] { "\u00a0ann ", "30" }, new String[] { "", " " },
				new String[] { "bob", "41" });
		List<XlsiSheet> sheets = sheets();
		Map<XlsiSheet, DataTable> data = ExcelHelper.getData(new ByteArrayInputStream(file), "u.XLSX", sheets,
				Map.of("BATCH", "b1"));
		DataTable table = data.get(sheets.get(0));
		assertEquals("users", table.getTableName());
		List<DataRow> rows = table.getRows();
		assertEquals(2, rows.size());
		assertEquals("ann", rows.get(0).getValue("NAME"));
		assertEquals("30", rows.get(0).getValue("AGE"));
		assertEquals("b1", rows.get(0).getValue("BATCH"));
		assertEquals("bob", rows.get(1).getValue("NAME"));
		assertEquals("bob", ExcelHelper.getXmlString("b\u0001o\u001fb"));
	}

	@Test
	void getDataReadsToTheLastRowAndCellOverMissingOnes() throws Exception {
		byte[] file = xlsx(null, new String[] { null, "Name", "Age" }, new String[] { null, "ann", "30" }, null,
				new String[] { null, "bob", "41" });
		List<XlsiSheet> sheets = XlsiConfig.getImpExcelCfgInfo("cfg/excel", "imp.xml", "offset").getSheets();
		List<DataRow> rows = ExcelHelper.getData(new ByteArrayInputStream(file), "u.xlsx", sheets, null)
				.get(sheets.get(0)).getRows();
		assertEquals(3, rows.size());
		assertEquals("ann", rows.get(0).getValue("NAME"));
		assertEquals("", rows.get(1).getValue("AGE"));
		assertEquals("41", rows.get(2).getValue("AGE"));
		sheets.get(0).setNullrows(false);
		rows = ExcelHelper.getData(new ByteArrayInputStream(file), "u.xlsx", sheets, null).get(sheets.get(0)).getRows();
		assertEquals(2, rows.size());
		assertEquals("bob", rows.get(1).getValue("NAME"));
	}

	@Test
	void getDataRefusesWhatItCannotRead() throws Exception {
		List<XlsiSheet> sheets = sheets();
		// getData keeps the title index it finds in the cached configuration
		sheets.get(0).getXlsiColumn("NAME").setColIndex(null);
		byte[] noName = xlsx(new String[] { "Age", "Other" });
		assertThrows(RuntimeException.class, () -> ExcelHelper.getData(new ByteArrayInputStream(noName), "u.xlsx", sheets, null));
		assertThrows(RuntimeException.class, () -> ExcelHelper.getData(new ByteArrayInputStream(noName), "u.txt", sheets, null));
		assertThrows(RuntimeException.class, () -> ExcelHelper.getData(new ByteArrayInputStream(noName), "u.xlsx", List.of(), null));
	}
}
