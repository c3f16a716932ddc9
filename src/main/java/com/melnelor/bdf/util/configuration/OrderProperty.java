/*
 * Plain holder of public name, options and sql strings.
 */
package com.melnelor.bdf.util.configuration;

public class OrderProperty {
    public String name;
    public String options;
    public String sql;
}
