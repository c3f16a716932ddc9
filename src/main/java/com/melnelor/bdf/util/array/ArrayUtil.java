/*
 * Static helpers that copy arrays into lists, join ids into comma-separated strings, and parse
 * delimited strings into Long arrays. Others remove duplicates, nulls or a given element. Methods
 * that return arrays build an ArrayList first and convert it with toArray, which keeps the element
 * type of the array passed in.
 */
package com.melnelor.bdf.util.array;

import com.melnelor.bdf.util.string.StringUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ArrayUtil {

    public static <T> List<Object> toListObject(T... a) {
        List<Object> result = new ArrayList<Object>();
        if (a != null) {
            for (T t : a) {
                result.add(t);
            }
        }
        return result;
    }

    public static <T> List<T> toList(Class<T> t, Object obj) {
        List<T> result = new ArrayList<T>();
        if (obj != null && obj.getClass().isArray()) {
            int length = Array.getLength(obj);
            // Reads elements through java.lang.reflect.Array, so primitive arrays such as int[]
            // work too, each element arriving boxed; a null or non-array obj gives an empty list.
            for (int i = 0; i < length; i++) {
                result.add((T) Array.get(obj, i));
            }
        }
        return result;
    }

    public static <T> List<T> toList(T... a) {
        List<T> result = new ArrayList<T>();
        if (a != null) {
            for (T t : a) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * 转换id List
     */
    public static String getIdString(List<String> coll) {
        Iterator<String> it = coll.iterator();
        String ids = "";
        while (it.hasNext()) {
            String id = it.next();
            // Each id gets a leading comma, and the first comma is cut off afterwards, e.g.
            // ["a","b"] builds ",a,b" and returns "a,b".
            ids += ("," + id);
        }
        if (!StringUtil.isBlank(ids))
            ids = ids.substring(1);
        return ids;
    }

    public static String getIdString(String[] ids) {
        String idStr = "";
        for (String id : ids) {
            if (StringUtil.isBlank(id))
                continue;
            // Ids already starting with a quote are kept as they are and the others are wrapped,
            // so ["x","'y'"] gives "'x','y'"; ids that StringUtil.isBlank reports are skipped.
            if (id.startsWith("'"))
                idStr += "," + id;
            else
                idStr += ",'" + id + "'";
        }
        if (!StringUtil.isBlank(idStr))
            idStr = idStr.substring(1);
        return idStr;
    }

    /**
     * 转换id List
     */
    public static String getIdString(Integer[] ids) {
        String idStr = "";
        for (Integer id : ids) {
            if (idStr.length() == 0)
                idStr += id;
            else
                idStr += "," + id;
        }
        return idStr;
    }

    public static Long[] string2LongArray(String str, String splitter) {
        Long[] elements = null;
        // Null input yields an empty array rather than null; "3,4" gives {3L, 4L}.
        if (str == null) {
            elements = new Long[0];
        } else {
            String[] arr = str.split(splitter);
            elements = new Long[arr.length];
            for (int i = 0; i < arr.length; i++) {
                elements[i] = Long.parseLong(arr[i]);
            }
        }
        return elements;
    }

    public static Long[] string2LongArray(String str) {
        return string2LongArray(str, ",");
    }

    public static boolean isEmpty(final Collection<?> coll) {
        if (coll == null)
            return true;
        if (coll.isEmpty() || coll.size() == 0)
            return true;
        return false;
    }

    public static boolean notEmpty(final Collection<?> coll) {
        return !ArrayUtil.isEmpty(coll);
    }

    /**
     * Long数组去重
     */
    public static Long[] distinct(Long[] array) {
        if (array == null)
            return null;
        if (array.length == 0)
            return array;
        // Keeps the first occurrence of each value in its original order, e.g. {3,1,3} gives
        // {3,1}; the contains check makes this quadratic in the array length.
        List<Long> list = new ArrayList<Long>();
        for (Long l : array) {
            if (!list.contains(l))
                list.add(l);
        }
        return list.toArray(new Long[0]);
    }

    /**
     * String数组去重
     */
    public static String[] distinct(String[] array) {
        if (array == null)
            return null;
        if (array.length == 0)
            return array;
        List<String> list = new ArrayList<String>();
        for (String l : array) {
            if (!list.contains(l))
                list.add(l);
        }
        return list.toArray(new String[0]);
    }

    public static String[] merge(String[] array1, String[] array2) {
        List<String> list = new ArrayList<String>(Arrays.asList(array1));
        list.addAll(Arrays.asList(array2));
        // toArray(array1) returns array1 itself when array2 is empty, because the list then fits
        // it exactly; otherwise it returns a new array of array1's runtime type.
        return list.toArray(array1);
    }

    public static String[] append(String[] array, String string) {
        List<String> list = new ArrayList<String>(Arrays.asList(array));
        list.add(string);
        return list.toArray(array);
    }

    public static <T> List<T> remove(List<T> list, T element) {
        // Walking from the end means removing index i only shifts elements already checked, so
        // none are skipped. The list is changed in place and returned, e.g. [a,b,a] minus a gives
        // [b].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).equals(element))
                list.remove(i);
        }
        return list;
    }

    public static <T> T[] removeNullInArray(Class<T> clazz, T[] a) {
        // A null or empty input returns null, not an empty array.
        if (a == null || a.length == 0)
            return null;
        List<T> list = new ArrayList<T>();
        for (T t : a) {
            if (t != null) {
                list.add(t);
            }
        }
        // The Class argument is needed because a generic T[] cannot be created directly; the array
        // is sized exactly, so toArray fills it in place.
        T[] array = (T[]) Array.newInstance(clazz, list.size());
        list.toArray(array);
        return array;
    }
}
