/*
 * Plain holder pairing a public name with an sql string.
 */
package com.melnelor.bdf.util.configuration;

public class OptionProperty {
    public String name;
    public String sql;
}
