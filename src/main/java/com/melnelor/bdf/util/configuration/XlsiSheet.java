/*
 * Holds one sheet's import settings, filled by XlsiConfig from a sheet element, with its column
 * definitions kept in document order. getXlsiColumn looks up a column by its datacol value.
 */
package com.melnelor.bdf.util.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * 	导入的sheet
 *
 */
public class XlsiSheet {
    private Integer index;					//索引位置
    private String name;					//sheet页名称
    private String dbcfgpath;				//dbconfig文件路径
    private String dbcfgname;				//dbconfig节点名称
    private Integer titleIndex;				//标题行索引
    private Integer beginRowIndex;			//数据开始行索引
    /**
     * Starts empty, so getColumns returns a list unless setColumns is handed null.
     */
    private List<XlsiColumn> columns=new ArrayList<XlsiColumn>();
    /**
     * XlsiConfig sets this to true when the sheet element has no nullrows attribute.
     */
    private Boolean nullrows;				//是否导入空行

    public Integer getIndex() {
        return index;
    }
    public void setIndex(Integer index) {
        this.index = index;
    }
    public String getDbcfgpath() {
        return dbcfgpath;
    }
    public void setDbcfgpath(String dbcfgpath) {
        this.dbcfgpath = dbcfgpath;
    }
    public String getDbcfgname() {
        return dbcfgname;
    }
    public void setDbcfgname(String dbcfgname) {
        this.dbcfgname = dbcfgname;
    }
    public List<XlsiColumn> getColumns() {
        return columns;
    }
    public void setColumns(List<XlsiColumn> columns) {
        this.columns = columns;
    }
    public Integer getTitleIndex() {
        return titleIndex;
    }
    public void setTitleIndex(Integer titleIndex) {
        this.titleIndex = titleIndex;
    }
    public Integer getBeginRowIndex() {
        return beginRowIndex;
    }
    public void setBeginRowIndex(Integer beginRowIndex) {
        this.beginRowIndex = beginRowIndex;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public Boolean getNullrows() {
        return nullrows;
    }
    public void setNullrows(Boolean nullrows) {
        this.nullrows = nullrows;
    }
    /** 根据datacol获取 column配置对象 */
    public XlsiColumn getXlsiColumn(String dataColName) {
        // Linear scan returning the first column whose datacol equals dataColName, or null when
        // none matches. dataColName must not be null, because equals is called on it. Columns
        // built by XlsiConfig always carry a datacol, since that attribute is forced there.
        if(getColumns()==null){
            return null;
        }
        for(XlsiColumn column:getColumns()){
            if(dataColName.equals(column.getDatacol())){
                return column;
            }
        }
        return null;
    }
}
