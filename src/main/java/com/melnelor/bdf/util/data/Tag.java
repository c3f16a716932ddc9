/*
 * Declares a get/set pair for attaching an arbitrary object as a tag.
 */
package com.melnelor.bdf.util.data;

public interface Tag {
    /**
     * 获取标记
     */
    public Object  getTag();
    
    /**
     * 设置标记
     */
    public void setTag(Object tag);
}
