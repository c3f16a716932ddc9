/*
 * Holds one filter's settings as public strings; isLike is true when llike or rlike is non-empty
 * according to StringUtil.isNotEmpty.
 */
package com.melnelor.bdf.util.configuration;

import com.melnelor.bdf.util.string.StringUtil;

public class FilterProperty {
    public String name;
    public String sql;
    public String llike;
    public String rlike;
    public String dtype;
    public String options;

    public boolean isLike() {
        return StringUtil.isNotEmpty(llike) || StringUtil.isNotEmpty(rlike);
    }
}
