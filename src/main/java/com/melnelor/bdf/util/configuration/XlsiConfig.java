/*
 * Builds Excel-import settings from an XML file on the classpath. The config element named by the
 * caller, its sheet children and their column children become an XlsiConfig holding XlsiSheet and
 * XlsiColumn objects. getImpExcelCfgInfo normalizes the path and resolves it to a File. It then
 * gets the parsed root through getConfigRoot and checks the per-file cache before building
 * anything. Three static ConcurrentHashMaps are keyed by the file's absolute path and hold the
 * root element, the modification time seen at parse, and the configs built from that parse.
 * Missing configs, sheets or required attributes raise RuntimeException.
 */
package com.melnelor.bdf.util.configuration;

import com.melnelor.bdf.util.format.Parse;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 *      excel导入配置信息
 */
public class XlsiConfig {
    private String name;				//配置名称
    private String dbcfgpath;			//dbconfig文件路径
    private String dbcfgname;			//dbconfig节点名称
    /**
     * Starts empty and is filled in document order, one entry per sheet element.
     */
    private List<XlsiSheet> sheets=new ArrayList<XlsiSheet>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public List<XlsiSheet> getSheets() {
        return sheets;
    }

    public void setSheets(List<XlsiSheet> sheets) {
        this.sheets = sheets;
    }


    ///////////////////////////// 缓存 /////////////////////////////////////////
    /** 文件路径以及configName为key，XlsiConfig为value*/
    private static Map<String,Map<String,XlsiConfig>> configCache=new ConcurrentHashMap<String,Map<String,XlsiConfig>>();
    /** 文件路径为key，最后修改日期为value*/
    private static Map<String,Long> modifiedMap=new ConcurrentHashMap<String,Long>();
    /** 文件路径为key，根元素为value*/
    private static Map<String,Element> docMap=new ConcurrentHashMap<String,Element>();
    ///////////////////////////// END 缓存 /////////////////////////////////////////

    /** 获取配置路径下的XlsiConfig配置对象(有缓存);
     * @param fullPath 配置文件全路径
     * @param configName 配置名称
     * */
    private static XlsiConfig getXlsiConfigFromCache(String fullPath,String configName){
        // Both a missing per-file map and a missing config name give null, which tells the caller
        // to build the config.
        if(!configCache.containsKey(fullPath)){
            return null;
        }
        Map<String,XlsiConfig> map=configCache.get(fullPath);
        if(!map.containsKey(configName)){
            return null;
        }

        return map.get(configName);
    }

    /** 将XlsiConfig配置对象存放到缓存; */
    private static void putXlsiConfigToCache(String fullPath,String configName,XlsiConfig xlsiConfig){
        // Stores nothing unless getConfigRoot has already created a map for this path, so configs
        // are cached only against a parse it recorded.
        if(!configCache.containsKey(fullPath)){
            return;
        }
        Map<String,XlsiConfig> map=configCache.get(fullPath);
        map.put(configName, xlsiConfig);
    }
    /**
     * With this empty default path, the lookup resolves to xlsiconfig.xml at the classpath root,
     * as traced in the steps below.
     */
    public static String DEFAULT_CONFIGPATH="";
    public static String DEFAULT_CONFIGFILENAME="xlsiconfig.xml";
    /** 获取导入数据的配置
     * @param configName	配置名称
     */
    public static XlsiConfig getImpExcelCfgInfo(String configName){
        // Uses DEFAULT_CONFIGPATH and DEFAULT_CONFIGFILENAME. The empty path plus the file name
        // first gives "/xlsiconfig.xml", and cutting the leading slash leaves "xlsiconfig.xml".
        return getImpExcelCfgInfo(DEFAULT_CONFIGPATH,DEFAULT_CONFIGFILENAME,configName);
    }
    /** 获取导入数据的配置
     * @param path 		路径
     * @param fileName 	文件名
     * @param configName	配置名称
     */
    public static XlsiConfig getImpExcelCfgInfo(String path,String fileName,String configName){
        XlsiConfig result=null;
        String fpath="";
        if(path!=null&&path.length()>0){
            fpath=path;
        }
        if(fileName!=null&&fileName.length()>0){
            fpath=fpath+"/"+fileName;
        }
        // Backslashes become forward slashes, then doubled slashes collapse. For example, path
        // "/conf/" and fileName "a.xml" give "/conf//a.xml", then "/conf/a.xml", and the cut below
        // leaves "conf/a.xml", the relative form ClassLoader resource names take.
        fpath=fpath.replaceAll("\\\\", "/");
        fpath=fpath.replaceAll("//", "/");
        if(fpath.startsWith("/")){
            fpath=fpath.substring(1);
        }
        // Resolved through the class loader by fpath. Null when no resource has that name or it
        // can't be turned into a File.
        File file=getResourceFile(fpath);
        if(file==null){
            return null;
        }
        // Must run before the cache lookup. When the file's modification time changed, it re-reads
        // the file and resets that file's config map, so configs built from the old content are
        // dropped. If parsing fails, it throws a RuntimeException.
        Element root=getConfigRoot(file);
        // Uses the same absolute-path key as getConfigRoot, so a hit comes from the parse it has
        // just confirmed as current.
        result=getXlsiConfigFromCache(file.getAbsolutePath(),configName);
        if(result!=null){
            return result;
        }
        try{
            result=new XlsiConfig();
            // Searches the whole document for config elements whose name attribute equals
            // configName; when several match, only the first is used.
            List<?> list=root.selectNodes(String.format("//config[@name='%s']", configName));
            if(list==null||list.size()==0){
                throw new RuntimeException("无法找到配置信息");
            }
            else if(list.size()>0){
                Element configNode=(Element)list.get(0);
                // These attributes are optional; absent or empty ones leave the fields null.
                result.setName(getProperty(configNode,"name",null,false));
                result.setDbcfgpath(getProperty(configNode,"dbcfgpath",null,false));
                result.setDbcfgname(getProperty(configNode,"dbcfgname",null,false));
                // A config without any sheet child is rejected and nothing is cached for it.
                if(configNode.elements("sheet")==null||configNode.elements("sheet").size()==0){
                    throw new RuntimeException("配置错误：未配置sheet信息");
                }
                List<?> sheetElements=configNode.elements("sheet");
                if(sheetElements.size()>0){
                    // Sheets keep document order. A sheet or column that fails validation throws
                    // out of this loop, so a half-built config is never cached.
                    for(Object obj:sheetElements){
                        Element sheetElement=(Element)obj;
                        XlsiSheet sheet = getXlsiSheet(sheetElement);
                        result.sheets.add(sheet);
                    }
                }
            }
            if(result!=null){
                putXlsiConfigToCache(file.getAbsolutePath(),configName,result);
            }
        }catch (RuntimeException e) {
            throw e;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }




    /**
     * Maps a sheet element onto an XlsiSheet. index, titleIndex and beginRowIndex go through
     * Parse.getInteger with a null default, and nullrows goes through Parse.getBoolean with
     * default true. Each column child becomes an XlsiColumn, kept in document order.
     */
    private static XlsiSheet getXlsiSheet(Element sheetElement) {
        XlsiSheet result=new XlsiSheet();
        result.setIndex(Parse.getInteger(sheetElement.attributeValue("index"), null));
        result.setName(getProperty(sheetElement,"name",null,false));
        result.setDbcfgpath(getProperty(sheetElement,"dbcfgpath",null,false));
        result.setDbcfgname(getProperty(sheetElement,"dbcfgname",null,false));
        result.setTitleIndex(Parse.getInteger(sheetElement.attributeValue("titleIndex"), null));
        result.setBeginRowIndex(Parse.getInteger(sheetElement.attributeValue("beginRowIndex"), null));
        result.setNullrows(Parse.getBoolean(sheetElement.attributeValue("nullrows"),true));
        List<?> columnElements=sheetElement.elements("column");
        if(columnElements.size()>0){
            for(Object obj:columnElements){
                Element colElement=(Element)obj;
                XlsiColumn column=getXlsiColumn(colElement);
                result.getColumns().add(column);
            }
        }
        return result;
    }




    /**
     * A column must identify its cell by colindex or by name, and only when both are missing does
     * it throw. An empty colindex attribute still counts as present here, because only null is
     * checked. type defaults to excel, and datacol is forced, so a column without it throws from
     * getProperty.
     */
    private static XlsiColumn getXlsiColumn(Element columnElement) {
        XlsiColumn result=new XlsiColumn();
        if(columnElement.attributeValue("colindex")==null
                &&getProperty(columnElement,"name",null,false)==null){
            throw new RuntimeException("配置有误：column的 colindex和name属性至少配置一项");
        }
        result.setColIndex(Parse.getInteger(columnElement.attributeValue("colindex"), null));
        result.setType(getProperty(columnElement,"type","excel",false));
        result.setName(getProperty(columnElement,"name",null,false));
        result.setDatacol(getProperty(columnElement,"datacol",null,true));
        return result;
    }

    /** 获取属性
     * @param node，元素
     * @param attrName 属性名
     * @param defaultVal 默认值
     * @param isForce，是否强制配置，如果属性不存在，是否抛出配置异常
     */
    public static String getProperty(Element node,String attrName,String defaultVal,Boolean isForce){
        // Rejects a null node or a blank attribute name. isForce must not be null, since it is
        // unboxed. With isForce, an absent attribute throws, but a present empty one passes and,
        // like any absent or empty value, becomes defaultVal. For example, type="" with default
        // excel yields excel.
        if(node==null||attrName==null||attrName.trim().length()==0){
            throw new RuntimeException("参数有误，无法获取property");
        }
        if(isForce&&node.attribute(attrName)==null){
            throw new RuntimeException("配置有误："+attrName+"未配置,父节点  "+node.getName());
        }
        String attrVal=node.attributeValue(attrName);
        attrVal=(attrVal==null||attrVal.length()<=0)?defaultVal:attrVal;
        return attrVal;
    }

    /** 获取file对象*/
    private static File getResourceFile(String fileName){
        try{
            // When several classpath entries hold the name, only the first URL returned is used. A
            // URL that is not a file: URI, such as one inside a jar, makes File's constructor
            // throw, which is printed and gives null.
            Enumeration<URL> urls=XlsiConfig.class.getClassLoader().getResources(fileName);
            if(!urls.hasMoreElements()){
                return null;
            }
            return new File(urls.nextElement().toURI());
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }


    private static Element getConfigRoot(File file){
        try{
            if(file==null){
                return null;
            }
            // The cached root is reused only when all three checks pass: a stored time exists for
            // the path, it equals the file's current lastModified, and a root is cached.
            if(modifiedMap.containsKey(file.getAbsolutePath())&&modifiedMap.get(file.getAbsolutePath()).equals(file.lastModified())&&docMap.containsKey(file.getAbsolutePath())){
                //文件未被修改，直接返回缓存的根元素;
                return docMap.get(file.getAbsolutePath());
            }
            ////////////////////重新读取文件并存放xml文件的最后修改时间////////////////////////////
            SAXReader reader = new SAXReader();
            Element root=reader.read(file).getRootElement();
            docMap.put(file.getAbsolutePath(), root);
            modifiedMap.put(file.getAbsolutePath(), file.lastModified());
            // The only place a path's config map is created; putXlsiConfigToCache depends on this
            // map existing.
            configCache.put(file.getAbsolutePath(), new ConcurrentHashMap<String,XlsiConfig>());
            return root;
        }catch(Exception e){
            // A file that can't be read fails the lookup, rather than leaving configs of its
            // earlier content to be served from the cache.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

}
