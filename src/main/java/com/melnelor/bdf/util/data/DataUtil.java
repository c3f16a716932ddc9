package com.melnelor.bdf.util.data;

import com.melnelor.bdf.util.string.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

public class DataUtil {
    /**
     * Matches v1 against the string v2 by toString(). An empty v2 also matches null, and a zero
     * Long, Double, Integer, Short, Byte or BigDecimal of any scale (0.00 too). v2 must not be
     * null. For example, isequals(5, "5") and isequals(0L, "") are both true.
     */
    public static boolean isequals(Object v1,String v2){
        if(v1==null){
            if(v2.equals(""))
                return true;
            else
                return false;
        }
        // Equality is textual, so Double 12.0 matches "12.0" but not "12".
        if(v1.toString().equals(v2)){
            return true;
        }
        if(v2.equals(""))
        {
            if(v1 instanceof Long){
                // The 0l literal boxes to Long; with plain 0 it would box to Integer and never
                // equal a Long.
                if(v1.equals(0l))
                    return true;
            }
            else if(v1 instanceof Double){
                if(v1.equals(0.00))
                    return true;
            }
            else if(v1 instanceof Integer){
                if(v1.equals(0))
                    return true;
            }
            else if(v1 instanceof BigDecimal){
                if(((BigDecimal) v1).signum() == 0)
                    return true;
            }
            else if(v1 instanceof Short){
                if(v1.equals((short) 0))
                    return true;
            }
            else if(v1 instanceof Byte){
                if(v1.equals((byte) 0))
                    return true;
            }
        }
        return false;
    }

    
    /**
     * 判断是否为空 字符串为null或者为空的判断
     */
    public static boolean isNullOrEmpty(String str){
        // Only null and "" count as empty; a whitespace-only string does not.
        if(str==null || str.length()==0){
            return true;
        }
        return false;
    }
    
    /**
     * The type of v1 alone picks the branch and v2 is cast to it, so mixed types throw
     * ClassCastException. Byte and Short sums come back as Integer. Any other type concatenates,
     * e.g. "a" and 1 give "a1".
     */
    public Object sum(Object v1, Object v2) {
        
        if (v1 instanceof Integer)
            return (Integer) v1 + (Integer) v2;
        else if (v1 instanceof Long)
            return (Long) v1 + (Long) v2;
        else if (v1 instanceof Double)
            return (Double) v1 + (Double) v2;
        else if (v1 instanceof Float)
            return (Float) v1 + (Float) v2;
        else if (v1 instanceof Byte)
            return (Byte) v1 + (Byte) v2;
        else if (v1 instanceof Short)
            return (Short) v1 + (Short) v2;
        else if (v1 instanceof BigDecimal){
            return ((BigDecimal) v1).add((BigDecimal) v2);
        }
        else
            return v1.toString() + v2.toString();
    }

    
    /**
     * Reads the whole Blob (positions start at 1) and decodes it with the platform default
     * charset. A null Blob or an SQLException returns null.
     */
    public static String convertBlob2String(Blob blob){
       
        String returnValue=null;
        try { 
            if(blob != null){     
                byte[] bytes = blob.getBytes(1L, (int) blob.length());     
                returnValue = new String(bytes);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return  returnValue;
    }


	/**
	 * Looks up a property by name, ignoring case. It returns defaultValue when source is null,
	 * the name is empty, nothing matches, or reflection throws.
	 */
	public static Object getValue(Object source, String name,
			Object defaultValue) {
		if(source!=null&&!StringUtil.isEmpty(name)){
    		
    		if(source instanceof Map){
    			Map values=(Map)source;
    			Iterator i=values.keySet().iterator();
    			while(i.hasNext()){
    				String key=i.next().toString();
    				// The first key in iteration order that matches ignoring case wins.
    				if(key.equalsIgnoreCase(name)){
    					return values.get(key);
    				}
    			}
    			return defaultValue;
    		}else{
    			try{
    				Class c=source.getClass();
    				String firstLetter=name.substring(0,1).toUpperCase();
    				// The getter name is matched ignoring case, e.g. "username" finds getUserName;
    				// with no such getter the declared fields are searched.
    				String getterName = "get"+firstLetter+name.substring(1).toLowerCase();
    				Method getter=null;
    				for (Method method : c.getMethods()) {
    					if (method.getName().equalsIgnoreCase(getterName) && method.getParameterTypes().length == 0) {
    						getter = method;
    					}
    				}
    				if(getter!=null){
    					return getter.invoke(source);
    				}
    				Field[] fields = c.getDeclaredFields();
    				for (int l = 0; l < fields.length; l++) {
    					String fieldName = fields[l].getName();
    					if (fieldName.equalsIgnoreCase(name)) {
    						fields[l].setAccessible(true);
    						return fields[l].get(source);
    					}
    				}
    				return defaultValue;
    			}catch(Exception e){
    				e.printStackTrace();
    				return defaultValue;
    			}
    			
    		}
    	}
    	return defaultValue;
	}
	
}
