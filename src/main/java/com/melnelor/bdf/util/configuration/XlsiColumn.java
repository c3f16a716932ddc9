/*
 * Mutable bean for one import column, with a getter and setter per field and no checks on the
 * values set.
 */
package com.melnelor.bdf.util.configuration;

/**
 * 	导入的列
 *
 */
public class XlsiColumn {
    private String name;					//excel标题或参数名称
    private String type;					//excel、param或query
    private String datacol;					//数据库字段名
    /**
     * Boxed, so it stays null until setColIndex is called, and unboxing it before then would
     * throw.
     */
    private Integer colIndex;				//excel列索引

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getDatacol() {
        return datacol;
    }
    public void setDatacol(String datacol) {
        this.datacol = datacol;
    }
    public Integer getColIndex() {
        return colIndex;
    }
    public void setColIndex(Integer colIndex) {
        this.colIndex = colIndex;
    }
}
