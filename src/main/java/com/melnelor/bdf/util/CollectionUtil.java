/*
 * Turns a delimited string into a list of Integer, Long or String elements. Each one-argument form
 * delegates with "," as the splitter. The class extends commons-collections CollectionUtils, so
 * the inherited static helpers are reachable under this name too.
 */
package com.melnelor.bdf.util;

import com.melnelor.bdf.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class CollectionUtil extends CollectionUtils {

    /**
     * string convert to integer list
     */
    public static List<Integer> string2IntegerList(String str, String splitter) {
        // Null input gives null, while a string that StringUtil.isNotEmpty rejects gives an empty
        // list.
        if (str == null)
            return null;

        List<Integer> elements = new ArrayList<Integer>();
        if (StringUtil.isNotEmpty(str)) {
            // The splitter is a regular expression for String.split, so trailing empty pieces are
            // dropped; "1,2,3" gives [1, 2, 3], and a non-numeric piece throws
            // NumberFormatException.
            String[] arr = str.split(splitter);
            for (int i = 0; i < arr.length; i++) {
                elements.add(Integer.parseInt(arr[i]));
            }
        }
        return elements;
    }

    public static List<Integer> string2IntegerList(String str) {
        return string2IntegerList(str, ",");
    }

    /**
     * string convert to long list
     */
    public static List<Long> string2LongList(String str, String splitter) {
        if (str == null)
            return null;

        List<Long> elements = new ArrayList<Long>();
        if (StringUtil.isNotEmpty(str)) {
            String[] arr = str.split(splitter);
            for (int i = 0; i < arr.length; i++) {
                // Same splitting as the Integer form; a piece outside the long range throws
                // NumberFormatException.
                elements.add(Long.parseLong(arr[i]));
            }
        }
        return elements;
    }

    public static List<Long> string2LongList(String str) {
        return string2LongList(str, ",");
    }

    public static List<String> string2StringList(String str, String splitter) {
        if (str == null)
            return null;

        List<String> elements = new ArrayList<String>();
        if (StringUtil.isNotEmpty(str)) {
            String[] arr = str.split(splitter);
            for (int i = 0; i < arr.length; i++) {
                elements.add(arr[i]);
            }
        }
        return elements;
    }

    public static List<String> string2StringList(String str) {
        return string2StringList(str, ",");
    }

}
