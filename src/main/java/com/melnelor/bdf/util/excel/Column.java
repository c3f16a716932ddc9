/*
 * Mutable export bean with no checks. The width is 0 until set, and setValues keeps the given list
 * itself, so later changes to that list show through getValues.
 */
package com.melnelor.bdf.util.excel;

import java.util.List;

/**
 * One exported column: its title, width (0 keeps the default) and values.
 */
public class Column {
    private String name;
    private int width;
    private List<String> values;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public List<String> getValues() {
        return values;
    }
    public void setValues(List<String> values) {
        this.values = values;
    }
}
