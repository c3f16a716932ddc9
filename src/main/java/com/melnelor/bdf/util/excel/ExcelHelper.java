/*
 * Moves tabular data between Excel workbooks and in-memory tables. Export writes the given columns
 * into a one-sheet .xls stream, with a bold title row and each column's values filled downward
 * beneath it. Import runs getData, then getDataTable per configured sheet, then initDataTable
 * before any getDataRow. initDataTable declares the table columns and writes header-derived column
 * indexes into the shared XlsiColumn config, which getDataRow and cellIsNull then require. Cell
 * text is trimmed and stripped of XML-illegal control characters. Param and query columns are
 * filled from the caller's argument map instead of the sheet.
 */
package com.melnelor.bdf.util.excel;

import com.melnelor.bdf.util.configuration.XlsiColumn;
import com.melnelor.bdf.util.configuration.XlsiSheet;
import com.melnelor.bdf.util.data.DataColumn;
import com.melnelor.bdf.util.data.DataRow;
import com.melnelor.bdf.util.data.DataTable;
import com.melnelor.bdf.util.format.Parse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelHelper {
    /**
     * 导出excel
     */
    public void export(OutputStream out, Column... columns) {
        // A null stream or an empty column list is rejected before anything is written.
        if (out == null || columns == null || columns.length == 0) {
            throw new NullPointerException("传递参数为空！");
        }
        // The output is always .xls format; row 0 holds titles and data starts at row 1.
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("sheet");
        HSSFSheet sheet = wb.getSheetAt(0);
        HSSFCellStyle titleStyle = titleStyle(wb);
        HSSFRow titleRow = sheet.createRow(0);
        for (int i = 0; i < columns.length; i++) {
            HSSFCell titleCell = titleRow.createCell(i);
            titleCell.setCellStyle(titleStyle);
            titleCell.setCellValue(columns[i].getName());
            // A width of 0 keeps the sheet's default column width.
            if (columns[i].getWidth() != 0) {
                sheet.setColumnWidth(i, columns[i].getWidth());
            }
            // Columns are written one after another, so a row may already exist from an earlier
            // column. For example, if column 0 has 3 values it creates rows 1–3, and a column 1
            // with 5 values reuses those rows and creates rows 4–5.
            for (int j = 0; j < columns[i].getValues().size(); j++) {
                HSSFRow row = sheet.getRow(j + 1);
                if (row == null) {
                    row = sheet.createRow(j + 1);
                }
                HSSFCell cell = row.createCell(i);
                cell.setCellValue(columns[i].getValues().get(j));
            }
        }
        // output closes the stream, so the caller cannot write to it afterwards.
        output(wb, out);
    }

    private void output(HSSFWorkbook wb,OutputStream out){
        try {
            // Any failure while writing or closing is rethrown as IllegalArgumentException with
            // the cause attached.
            wb.write(out);
            out.close();
        } catch (Exception e) {
            throw new IllegalArgumentException("参数错误，无法导出excel",e);
        }
    }
    
    private HSSFFont titleFont(HSSFWorkbook wb){
        HSSFFont font = wb.createFont();
        // This bold 15-point font is used only by the title style.
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        font.setFontHeightInPoints((short) 15);
        return font;
    }
    
    private HSSFCellStyle titleStyle(HSSFWorkbook wb) {
        HSSFFont font = titleFont(wb);
        HSSFCellStyle style = wb.createCellStyle();
        style.setFont(font);
        return style;
    }
    
    
    
   /**
    * Maps a cell to a Java value by cell type: text as String, date-formatted numbers as Date,
    * other numbers as a String, booleans as Boolean, blank and error cells as null.
    */
   private static Object getCellInfo(Cell cell) {   
        
        Object resultObject = null;   
          
        if (cell != null){   
            int cellType = cell.getCellType();   
               
            switch (cellType) {   
              
            case Cell.CELL_TYPE_STRING:
            	resultObject = cell.getRichStringCellValue().toString();   
                break;   
            case Cell.CELL_TYPE_NUMERIC:   
            	if (DateUtil.isCellDateFormatted(cell)){
            		   resultObject = DateUtil.getJavaDate(cell.getNumericCellValue());

            	}else{
            		//是数字
            		String twoDecimals=String.format("%20.2f", cell.getNumericCellValue());
            		// Whole numbers drop their decimals, and others keep two rounded places. For
            		// example, 2.999 formats to "3.00" and "3", which match, so "3" is returned;
            		// 3.456 gives "3.46", which does not match "3.00", so "3.46" is returned.
            		String noDecimals=String.format("%20.0f", cell.getNumericCellValue());
            		String wholeWithZeros=noDecimals.trim()+".00";
	            	if(wholeWithZeros.equals(twoDecimals.trim())){
	            		resultObject=noDecimals.trim();
	            	}else{
            		  resultObject=twoDecimals.trim();
	            	}
            	}
            	 
            	break;   
            case Cell.CELL_TYPE_BOOLEAN:   
            	resultObject=cell.getBooleanCellValue();
            	break;   
            case Cell.CELL_TYPE_BLANK:   
            	resultObject=null;
            	break;   
            case Cell.CELL_TYPE_FORMULA:
            	// Formula cells take their cached numeric result.
            	resultObject=cell.getNumericCellValue();
            	break;  
            case Cell.CELL_TYPE_ERROR:
            	resultObject=null;
            	break;  
            default:   
                System.out.println("枚举了所有类型");   
            }   
              
        }   
        return resultObject;   
    }
   
   /**
    * Matches the C0 control characters other than tab, line feed and carriage return; XML 1.0 does
    * not allow them.
    */
   private static final Pattern PATTERN = Pattern.compile("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]");
   /**去除excel导入进来的值两边的空白和不间断空格 */
   private static final String REPLACEPATTERN = "(^[\\s\\u00A0]*)|([\\s\\u00A0]*$)";
   /**
    * Column type values, compared ignoring case.
    */
   private static final String EXCELTYPE = "excel";
   private static final String PARAMTYPE = "param";
   private static final String QUERYTYPE = "query";
   
	/**
	 * Returns one table per configured sheet. It throws when there is no sheet config, when the
	 * file name is not .xls or .xlsx, or when a sheet cannot be found. The input stream is not
	 * closed here.
	 */
	public static Map<XlsiSheet, DataTable> getData(InputStream inputStream, String originalFileName, 
				List<XlsiSheet> cfgSheets, Map<String, Object> oargs)
    {
		if(cfgSheets == null || cfgSheets.size() == 0)
			throw new RuntimeException("无配置sheet信息，无法继续获取数据");
		//读取工作簿
		Workbook wb = getWorkbook(inputStream, originalFileName);
		if(wb == null) throw new RuntimeException("读取导入文件失败");
		Map<XlsiSheet, DataTable> resultData = new HashMap<XlsiSheet, DataTable>();
		for(int i =0;i<cfgSheets.size();i++)
		{
			XlsiSheet cfgSheet = cfgSheets.get(i);
			Sheet sheet = null;
			// A configured index takes precedence over a name; with neither set, sheet stays null
			// and the import fails.
			if(cfgSheet.getIndex()!= null)
			{
				sheet = wb.getSheetAt(cfgSheet.getIndex());
			}else if(cfgSheet.getName() != null && cfgSheet.getName().length() > 0){
				sheet = wb.getSheet(cfgSheet.getName());
			}
			if(sheet == null)
				throw new RuntimeException("根据配置获取sheet失败");
			DataTable dtable = getDataTable(sheet, cfgSheet, oargs);
			resultData.put(cfgSheet, dtable);
		}
		return resultData;
    }

	private static DataTable getDataTable(Sheet sheet, XlsiSheet cfgSheet, Map<String,Object> oargs) {
		// This must run first because it fills in the column indexes that getDataRow checks for.
		DataTable dtable = initDataTable(sheet, cfgSheet);
		Integer beginRowIndex = cfgSheet.getBeginRowIndex();
		// Indexes are zero-based; with the default of 0 the sheet's first row, often the title
		// row, is read as data too.
		beginRowIndex = beginRowIndex == null ? 0 : beginRowIndex;
    	// getLastRowNum is inclusive, and a row that is missing from the sheet comes back as null
    	// and still yields a data row.
    	for(int r=beginRowIndex; r<=sheet.getLastRowNum(); r++)
    	{
    		Row row = sheet.getRow(r);
    		// The new row is built for the table's columns but is added only if it passes the
    		// empty-row check.
    		DataRow drow = dtable.newRow();
    		drow = getDataRow(drow,row,cfgSheet,oargs);
    		if(drow == null)
    			throw new RuntimeException("获取数据行失败");
    		// 通过获取对应的列判断excel中某行数据是否为空，为空且不保留空行时不加入数据表
    		if(!cellIsNull(row,cfgSheet.getColumns()) || cfgSheet.getNullrows())
    			dtable.addRow(drow);
    	}
		return dtable;
	}


	/**
	 * A row counts as empty only if it is missing or every excel-type column's cell is missing or
	 * blank after trimming; param and query columns are ignored.
	 */
	private static Boolean cellIsNull(Row row, List<XlsiColumn> cfgColumns) {
		// A null row leaves every cell null, so it always counts as empty.
		for (XlsiColumn column:cfgColumns) {
			if(EXCELTYPE.equalsIgnoreCase(column.getType())){
    			Cell cell = row == null ? null : row.getCell(column.getColIndex());
    			// trim() removes only characters up to U+0020, so a cell holding just a no-break
    			// space counts as filled here.
    			if(cell != null && cell.toString().trim().length()>0){
    				return false;
    			}
    		}
		}
		return true;
	}


	/**
	 * Every configured column becomes a String column named by its datacol, in configuration
	 * order. A title row is read only when titleIndex is set.
	 */
	private static DataTable initDataTable(Sheet sheet, XlsiSheet cfgSheet) {
		DataTable dtable = new DataTable();
		dtable.setTableName(sheet.getSheetName());
		Row titleRow = null;
		if(cfgSheet.getTitleIndex() != null)
			titleRow = sheet.getRow(cfgSheet.getTitleIndex());
		
		List<XlsiColumn> cfgColumns = cfgSheet.getColumns();
	    if(cfgColumns == null || cfgColumns.size() == 0){
	        throw new RuntimeException("未获取columns信息，无法继续获取数据");
	    }
	    for(int i = 0; i < cfgColumns.size(); i++){
	        XlsiColumn column = cfgColumns.get(i);
	        if(column == null)
	        {
	            throw new RuntimeException("获取配置文件column失败");
	        }else if(column.getDatacol() == null){
	            throw new RuntimeException("未获取column的数据库字段名");
	        }
	        dtable.addColumn(column.getDatacol(), String.class);
	        //set XlsiColumn colIndex
	        if(column.getColIndex() == null && EXCELTYPE.equalsIgnoreCase(column.getType())){
	            // When no title row was read, titleRow is null and getCfgColumnIndex throws.
	            Integer colIndex = getCfgColumnIndex(column.getName(),titleRow);
	            if(colIndex == null){
	                throw new RuntimeException("从 Excel sheet 中获取 column index 失败");
	            }
	            column.setColIndex(colIndex);
	        }
	    }
	    return dtable;
	}


    /**
     * Returns the position of the first title cell whose text equals the name ignoring case, or
     * null if there is none.
     */
    private static Integer getCfgColumnIndex(String columnName,Row titleRow) {
        Integer colIndex = null;
        if(titleRow == null || !(titleRow.getPhysicalNumberOfCells() > 0)){
            throw new RuntimeException("获取 Excel sheet 标题列失败");
        }
        if(columnName == null || columnName.length() == 0){
            throw new RuntimeException("未配置 column的name 属性，无法获取下标");
        }
        // getLastCellNum is one past the last cell index; for example, titles in columns A to C
        // give 3, so j runs from 0 to 2.
        for(int j=0;j<titleRow.getLastCellNum();j++){
            if( titleRow.getCell(j)!=null && 
                columnName.equalsIgnoreCase(titleRow.getCell(j).toString())){
                colIndex = j;
                break;
              }
        }
        return colIndex;
    }


    /**
     * Each table column is looked up in the config by its datacol name, so every table column
     * needs a matching config entry.
     */
    private static DataRow getDataRow(DataRow drow, Row row,XlsiSheet cfgSheet, Map<String,Object> oargs) {
        for(int c=0; c<drow.getColumns().size(); c++){
            DataColumn dcolumn=drow.getColumns().get(c);
            String datacolName= dcolumn.getColumnName();
            XlsiColumn column=cfgSheet.getXlsiColumn(datacolName);
            
            if(column==null){
                throw new RuntimeException("column 获取失败，无法继续获取数据 ");
            }
            
            if(column.getType()==null){
                throw new RuntimeException("column type获取失败，无法继续获取数据 ");
            }
            
            if(EXCELTYPE.equalsIgnoreCase(column.getType()))
            {
                if(column.getColIndex()==null){
                    throw new RuntimeException("column index获取失败，无法继续获取数据");
                }
                
                // A missing sheet row gives "" for every excel column.
                Cell cell=row == null ? null : row.getCell(column.getColIndex());
                String cellVal=getCellVal(cell);
                drow.setValue(column.getDatacol(), cellVal);
                
            }else if(PARAMTYPE.equalsIgnoreCase(column.getType()) || (QUERYTYPE.equalsIgnoreCase(column.getType()))){
                if(column.getName()==null){
                    throw new RuntimeException("获取 param或者query 类型column的name属性失败");
                }
                // A null result leaves the column unset in the row.
                Object argValue=Parse.getProperty(oargs, column.getName(), true);
                
                if(argValue!=null){
                    drow.setValue(column.getDatacol(), argValue);
                }
            }
        }
        return drow;
    }


    private static String getCellVal(Cell cell) {
        String cellVal = "";
        if(cell != null){
            cellVal = cell.toString().trim();
            cellVal = cellVal.replaceAll(REPLACEPATTERN, "");
            Matcher matcher = PATTERN.matcher(cellVal);
            // The cleanup step runs only when a control character is actually present.
            if(matcher.find()){
                cellVal = getXmlString(cellVal);
            }
          }
        return cellVal;
    }


	/**
	 * 根据文件获取workbook
	 * @param file
	 * @return
	 */
	private static Workbook getWorkbook(File file){
		if(file == null)
			throw new RuntimeException("the file is null!");
		if(!file.exists())
			throw new RuntimeException("the file does not exist! [path:" + file.getAbsolutePath() + "]");
		// The lowercased file name selects the workbook format.
		String name = file.getName().toLowerCase();
		FileInputStream fis=null;
		try {
			fis= new FileInputStream(file);
			Workbook workbook = getWorkbook(fis, name);
			// An unrecognised extension returns null, and the stream is closed first.
			if(workbook == null){
				fis.close();
			}
			return workbook;
		} catch (Exception e) {
			if (fis != null) {  
                try { 
                	fis.close();  
               } catch (IOException e1) {  
            		   //nothing
               }  
           }
			// Any failure closes the stream and is rethrown with the file path appended.
			throw new RuntimeException(e.getMessage() + "[path:" + file.getAbsolutePath() + "]", e);
		}
	}
	
	
	
	/**
	 * 根据文件扩展名(.xlsx/.xls)读取workbook，其他扩展名返回null
	 */
	private static Workbook getWorkbook(InputStream inputStream, String filename){
		// The format is chosen only by extension, ignoring case. A null name or any other
		// extension returns null, which getData turns into an exception.
		if(inputStream == null)
			throw new RuntimeException("the inputstream is null!");
		try{
			if(filename != null && filename.toLowerCase().endsWith(".xlsx")) return new XSSFWorkbook(inputStream);
			if(filename != null && filename.toLowerCase().endsWith(".xls")) return new HSSFWorkbook(inputStream);
		}catch(Exception e){
			// Parse errors are rethrown unchecked with the same message.
			throw new RuntimeException(e.getMessage(), e);
		}
		return null;
	}
	
	
	/**
	 * 去除字符串中XML不允许的控制字符
	 */
	public static String getXmlString(String xmlString){
		// Null or empty input is returned unchanged.
		if (xmlString==null || xmlString.length()==0){
			return xmlString;
			}
		return PATTERN.matcher(xmlString).replaceAll("");
	}
   
   
}
