/*
 * Loads named SQL configurations from XML classpath resources and builds statement text and bound
 * arguments from them. Each config element becomes one instance holding base SQL, filter
 * fragments, optional "??name" segments, order fragments and typed parameter declarations.
 * getConfigInfo resolves a resource path and returns a cached parse while the resource's
 * modification time matches the recorded one; otherwise it reparses the whole file and replaces
 * that path's cache entry. Callers then assemble SQL with getMixSqlStr or mixSql plus getOrderSql,
 * and convert incoming values with buildArgs, all driven by the maps xml2config filled.
 */
package com.melnelor.bdf.util.configuration;

import com.melnelor.bdf.util.array.ArrayUtil;
import com.melnelor.bdf.util.format.Parse;
import com.melnelor.bdf.util.log.Loggers;
import com.melnelor.bdf.util.properties.GlobalProperties;
import com.melnelor.bdf.util.string.StringUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * One parsed config element; xml2config fills the instance once, and the cache then shares that
 * same object with every caller that asks for the config.
 */
public class DynamicSqlConfig {
    /**
     * 配置名
     */
    private String name;

    /**
     * 数据库名
     */
    private String dbName;

    /**
     * Sql命令或存储过程命令
     */
    private String sqlStr;

    /**
     * 排序Sql尾
     */
    private String endsqlStr;

    /**
     * limit的最大值
     */
    private Integer maxSize;

    /**
     * CLOB类型的字段集合
     */
    private String[] clobFields;

    /**
     * Set from the config's "local" attribute through Parse.getBoolean with default false.
     */
    private boolean local = false;

    /**
     * 参数名列表
     */
    private List<String> paramNameList;

    /**
     * sql中替换的属性变量
     */
    private Map<String, String> propertyMap;

    /**
     * Sql的FilterList集合
     */
    private Map<String, FilterProperty> filterMap;

    /**
     * 可选sql段的集合
     */
    private Map<String, OptionProperty> optionMap;


    /**
     * 参数
     */
    private Map<String, ParameterProperty> parameterMap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getSqlStr() {
        return sqlStr;
    }

    public void setSqlStr(String sqlStr) {
        this.sqlStr = sqlStr;
    }

    /**
     * A missing endsql becomes "" and is stored, so both getOrderSql overloads can append it
     * without producing the text "null".
     */
    public String getEndsqlStr() {
        if (endsqlStr == null) {
            this.endsqlStr = "";
        }
        return endsqlStr;
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public String[] getClobFields() {
        return clobFields;
    }

    public void setClobFields(String[] clobFields) {
        this.clobFields = clobFields;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setEndsqlStr(String endsqlStr) {
        this.endsqlStr = endsqlStr;
    }

    /**
     * Created on first use; xml2config appends each param name through this getter in document
     * order, so a repeated name appears twice here but once in parameterMap.
     */
    public List<String> getParamNameList() {
        if (paramNameList == null) {
            paramNameList = new ArrayList<String>();
        }
        return paramNameList;
    }

    public void setParamNameList(List<String> paramNameList) {
        this.paramNameList = paramNameList;
    }

    /**
     * No lazy default here, unlike the other maps; xml2config always sets an empty map before
     * parsing so the substitution loops never see null.
     */
    public Map<String, String> getPropertyMap() {
        return propertyMap;
    }

    public void setPropertyMap(Map<String, String> propertyMap) {
        this.propertyMap = propertyMap;
    }

    /**
     * A HashMap, so buildArgs visits filters in no fixed order; SQL assembly order comes from the
     * caller's key collection, not from this map.
     */
    public Map<String, FilterProperty> getFilterMap() {
        if (filterMap == null) {
            filterMap = new HashMap<String, FilterProperty>();
        }
        return filterMap;
    }

    public void setFilterMap(Map<String, FilterProperty> filterMap) {
        this.filterMap = filterMap;
    }


    /**
     * A LinkedHashMap keeps options in declaration order, which is the order mixSql applies
     * placeholder replacements; with names "a" and "ab", replacing "??a" first also rewrites the
     * start of "??ab".
     */
    public Map<String, OptionProperty> getOptionMap() {
        if (optionMap == null) {
            optionMap = new LinkedHashMap<String, OptionProperty>();

        }
        return optionMap;
    }

    public void setOptionMap(Map<String, OptionProperty> optionMap) {
        this.optionMap = optionMap;
    }

    public Map<String, ParameterProperty> getParameterMap() {
        if (parameterMap == null) {
            parameterMap = new HashMap<String, ParameterProperty>();
        }
        return parameterMap;
    }

    public void setParameterMap(Map<String, ParameterProperty> parameterMap) {
        this.parameterMap = parameterMap;
    }

    public String getMixSqlStr() {
        return getMixSqlStr(null);
    }

    /**
     * Filters only; any "??name" option placeholders in the text stay unreplaced because this path
     * never touches optionMap.
     */
    public String getMixSqlStr(Collection<String> keys) {
        return getMixSqlStr(keys, null, null);
    }

    /**
     * Joins base SQL, the before text, each selected filter's sql in the caller's key order, then
     * the after text, with one space between pieces. Example: sqlStr "select * from t where 1=1",
     * keys ["a","x"], filter a = "and a=:a", no x: the result is "select * from t where 1=1 and
     * a=:a". Unknown keys are skipped, a key listed twice appends its fragment twice, and null or
     * empty keys add no filters.
     */
    public String getMixSqlStr(Collection<String> keys, String sqlBeforeFilter, String sqlAfterFilter) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.sqlStr == null ? "" : this.sqlStr);
        if (StringUtil.isNotEmpty(sqlBeforeFilter)) {
            sb.append(" ");
            sb.append(sqlBeforeFilter);
        }
        if (keys != null && keys.size() > 0 && this.getFilterMap().size() > 0) {
            for (String key : keys) {
                if (!this.getFilterMap().containsKey(key)) {
                    continue;
                }
                sb.append(" ");
                sb.append(this.getFilterMap().get(key).sql);
            }
        }
        if (StringUtil.isNotEmpty(sqlAfterFilter)) {
            sb.append(" ");
            sb.append(sqlAfterFilter);
        }
        return sb.toString();
    }

    /**
     * Same as mixSql without order keys, so only explicit options and those named by selected
     * filters are switched on.
     */
    public String getMixSqlStr(Collection<String> filterKeys, Collection<String> optionKeys) {
        return mixSql(filterKeys, optionKeys, null);
    }

    /**
     * Builds the filtered SQL and then resolves every "??name" placeholder, both in the base SQL
     * and in the appended filter fragments, since replacement runs on the joined text. Order keys
     * only enable options here; their sql is added separately by getOrderSql.
     */
    public String mixSql(Collection<String> filterKeys, Collection<String> optionKeys, Collection<String> orderKeys) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.sqlStr == null ? "" : this.sqlStr);
        // Collects the option names to switch on: the caller's optionKeys first, then those listed
        // in the options attribute of each selected filter and each selected order.
        List<String> opList = new ArrayList<>();
        if (optionKeys != null && optionKeys.size() > 0) {
            opList.addAll(optionKeys);
        }
        Map<String, FilterProperty> fm = this.getFilterMap();
        if (filterKeys != null && filterKeys.size() > 0 && fm.size() > 0) {
            for (String key : filterKeys) {
                if (!fm.containsKey(key)) {
                    continue;
                }
                sb.append(" ");
                FilterProperty fp = fm.get(key);
                sb.append(fp.sql);
                if (fp.options == null || fp.options.length() == 0) {
                    continue;
                }
                // Comma-separated names are not trimmed, so "a, b" yields " b", which matches no
                // option name; empty pieces from ",," are dropped.
                String[] arr = fp.options.split(",");

                for (String s : arr) {
                    if (s.length() > 0) {
                        opList.add(s);
                    }
                }

            }
        }
        // Order keys missing from orderMap, or orders without an options attribute, contribute
        // nothing.
        Map<String, OrderProperty> om = this.getOrderMap();
        if (orderKeys != null && orderKeys.size() > 0) {
            for (String key : orderKeys) {
                if (!om.containsKey(key)) {
                    continue;
                }
                OrderProperty op = om.get(key);
                if (op.options == null || op.options.length() == 0) {
                    continue;
                }
                String[] arr = op.options.split(",");
                for (String s : arr) {
                    if (s.length() > 0) {
                        opList.add(s);
                    }
                }

            }
        }
        String sql = sb.toString();

        // 选中的可选段替换为其sql，未选中的占位符替换为空格
        Map<String, OptionProperty> opMap = this.getOptionMap();
        if (opMap.size() > 0) {
            for (String key : opMap.keySet()) {
                if (opList != null && opList.contains(key)) {
                    // The option sql is padded with spaces on both sides. Example: "select x
                    // ??cols from t" with cols selected and sql ",y" gives "select x  ,y  from t";
                    // unselected gives "select x   from t".
                    sql = sql.replace("??" + key, " " + opMap.get(key).sql + " ");
                } else {
                    sql = sql.replace("??" + key, " ");
                }
            }
        }
        return sql;
    }

    /**
     * Converts raw request values into typed bind values keyed by the declared filter and
     * parameter names. Lookup is case-insensitive, but the result uses the spelling from the
     * config. Null values and blank strings are dropped first, so a blank filter value never
     * reaches the result; null or empty args yield an empty map.
     */
    public Map<String, Object> buildArgs(Map<String, Object> args) {
        Map<String, Object> result = new HashMap<>();
        if (args == null || args.size() == 0) {
            return result;
        }
        Map<String, Object> lowerCaseArgs = new HashMap<>();
        for (String key : args.keySet()) {
            Object value = args.get(key);
            if (value == null) {
                continue;
            }
            if (value instanceof String && StringUtil.isBlank((String) value)) {
                continue;
            }
            // Keys are lowercased, so two args differing only in case collapse to one entry, and
            // the one iterated last wins.
            lowerCaseArgs.put(key.toLowerCase(), value);
        }
        for (String key : this.getFilterMap().keySet()) {
            String lkey = key.toLowerCase();
            if (!lowerCaseArgs.containsKey(lkey)) {
                continue;
            }
            Object value = lowerCaseArgs.get(lkey);
            // Reading the field directly is safe because getFilterMap in the loop header has
            // already created it.
            FilterProperty prop = this.filterMap.get(key);
            String dtype = prop.dtype;
            // dtype was lowercased at parse time. integer falls back to -1 and double to 0; an
            // integerarray loses its null elements and becomes null when nothing is left. A
            // non-string value with an unrecognised dtype passes through unchanged.
            if (dtype.equals("stringarray")) {
                value = Parse.getStringArray(value, null);
            } else if (dtype.equals("integer")) {
                value = Parse.getInteger(value, -1);
            } else if (dtype.equals("integerarray")) {
                Integer[] ia = Parse.getIntegerArray(value, null);
                ia = ArrayUtil.removeNullInArray(Integer.class, ia);
                if (ia == null || ia.length == 0) {
                    ia = null;
                }
                value = ia;
            } else if (dtype.equals("double")) {
                value = Parse.getDouble(value, 0D);
            } else if (dtype.equals("date")) {
                value = Parse.getDate(value);
            } else if (dtype.equals("string") || value instanceof String) {
                if (prop.isLike()) {
                    // Like wrapping applies only to the string branch. Example: llike "%" and
                    // rlike "%" turn "bob" into "%bob%" when prop.isLike() holds.
                    value = prop.llike + value.toString() + prop.rlike;
                } else {
                    value = value.toString();
                }
            }

            result.put(key, value);
        }


        // Parameters are processed after filters, so a name declared as both ends up with the
        // parameter's conversion.
        for (String key : this.getParameterMap().keySet()) {
            String lkey = key.toLowerCase();
            if (!lowerCaseArgs.containsKey(lkey)) {
                continue;
            }
            Object value = lowerCaseArgs.get(lkey);
            // Safe for the same reason as in the filter loop: getParameterMap created the field in
            // the loop header.
            ParameterProperty prop = this.parameterMap.get(key);
            String dtype = prop.dtype;
            if (dtype.equals("stringarray")) {
                value = Parse.getStringArray(value, null);
            } else if (dtype.equals("integer")) {
                value = Parse.getInteger(value, -1);
            } else if (dtype.equals("integerarray")) {
                Integer[] ia = Parse.getIntegerArray(value, null);
                ia = ArrayUtil.removeNullInArray(Integer.class, ia);
                if (ia == null || ia.length == 0) {
                    ia = null;
                }
                value = ia;
            } else if (dtype.equals("double")) {
                value = Parse.getDouble(value, 0D);
            } else if (dtype.equals("date")) {
                value = Parse.getDate(value);
            } else if (dtype.equals("string") || value instanceof String) {
                if (prop.isLike()) {
                    value = prop.llike + value.toString() + prop.rlike;
                } else {
                    value = value.toString();
                }
            }

            result.put(key, value);
        }
        return result;
    }

    /**
     * Stand-alone conversion by dtype name, like buildArgs but without like wrapping. Null stays
     * null. A null, empty or "string" dtype gives Parse.getString with "" as the default. "time"
     * wraps Parse.getDate's result in a java.sql.Timestamp, and an unrecognised dtype returns the
     * value as given.
     */
    public static Object getValue(Object value, String dtype) {
        if (value == null) {
            return value;
        }
        if (dtype == null || dtype.length() == 0 || dtype.equals("string")) {
            return Parse.getString(value, "");
        } else if (dtype.equals("stringarray")) {
            return Parse.getStringArray(value, null);
        } else if (dtype.equals("integer")) {
            return Parse.getInteger(value, -1);
        } else if (dtype.equals("integerarray")) {
            Integer[] ia = Parse.getIntegerArray(value, null);
            ia = ArrayUtil.removeNullInArray(Integer.class, ia);
            if (ia == null || ia.length == 0) {
                ia = null;
            }
            return ia;
        } else if (dtype.equals("double")) {
            return Parse.getDouble(value, 0D);
        } else if (dtype.equals("date")) {
            return Parse.getDate(value);
        } else if (dtype.equals("time")) {
            return new Timestamp(Parse.getDate(value).getTime());
        }
        return value;
    }


    /**
     * 配置缓存记录文件修改时间
     */
    private static Map<String, Long> configTimeCache = new ConcurrentHashMap<>();

    /**
     * 配置缓存
     */
    private static Map<String, Map<String, DynamicSqlConfig>> configCache = new HashMap<>();
    /**
     * Monitor for configCache access. new String creates an object distinct from the interned
     * literal, so code that locks on the literal "lock" does not share this monitor.
     */
    private static String lock = new String("lock");

    /**
     * 从缓存中获取配置信息
     *
     * @param fileName   文件名
     * @param configName 配置名
     */
    private static DynamicSqlConfig getConfigFromCache(String fileName, String configName) {
        // Returns null both when the file was never cached and when the cached file has no config
        // of that name.
        synchronized (lock) {
            if (configCache.containsKey(fileName)) {
                Map<String, DynamicSqlConfig> cache = configCache.get(fileName);
                if (cache.containsKey(configName)) {
                    return cache.get(configName);
                }
            }
            return null;
        }
    }

    /**
     * 从缓存中获取配置信息
     *
     * @param fileName 文件名
     */
    private static Map<String, DynamicSqlConfig> getConfigFromCache(String fileName) {
        // Hands back the cached map itself, so callers share and can alter the instance other
        // callers receive.
        synchronized (lock) {
            if (configCache.containsKey(fileName)) {
                return configCache.get(fileName);
            }
            return null;
        }
    }

    /**
     * 更新缓存
     *
     * @param fileName  dataSql文件名
     * @param configMap 新的配置信息
     */
    private static void updateCache(String fileName, Map<String, DynamicSqlConfig> configMap, Long lastModify) {
        // Replaces the whole map for the path, so configs deleted from the file disappear from the
        // cache, and records the time that getConfigInfo compares against.
        synchronized (lock) {
            configCache.put(fileName, configMap);
            configTimeCache.put(fileName, lastModify);
        }
    }

    /**
     * Merges maps without recording times; getConfigInfo serves a cached entry only when a
     * matching time is recorded for the path, so these entries are used only for paths that
     * already have one.
     */
    public static void updateCache(Map<String, Map<String, DynamicSqlConfig>> map) {
        synchronized (lock) {
            configCache.putAll(map);
        }
    }

    /**
     * 创建不加载外部实体的XML读取器
     */
    private static SAXReader createReader() throws SAXException {
        // Turns off external general entities, external parameter entities and external DTD
        // loading, so parsing a config reads only the resource itself; a parser lacking one of
        // these features throws SAXException.
        SAXReader reader = new SAXReader();
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return reader;
    }

    /**
     * 从XML文件获取配置信息
     *
     * @param fileName 文件名去最前的斜杠
     * @return 配置文档
     */
    private static Element getConfigRoot(String fileName) {
        // Only the first URL found under that name is parsed. A missing resource or any read or
        // parse failure prints the stack trace and returns null.
        try {
            Enumeration<URL> urls = DynamicSqlConfig.class.getClassLoader().getResources(fileName);
            if (!urls.hasMoreElements()) {
                return null;
            }
            SAXReader reader = createReader();

            return reader.read(urls.nextElement()).getRootElement();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 从XML文件获取配置信息
     *
     * @param path     配置路径
     * @param fileName 文件名去最前的斜杠
     * @return 配置文档
     */
    private static Element getConfigRoot(String path, String fileName) {
        try {
            // Same as the one-argument form, with path and fileName joined by a single "/" and no
            // further normalisation.
            Enumeration<URL> urls = DynamicSqlConfig.class.getClassLoader().getResources(path + "/" + fileName);
            if (!urls.hasMoreElements()) {
                return null;
            }
            SAXReader reader = createReader();

            return reader.read(urls.nextElement()).getRootElement();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取属性文件内的属性集合
     */
    private static Map<String, String> getProperties(Element root, Map<String, String> base, String selectStr) {
        // Writes into base when one is given, so the caller's map is modified in place. Each
        // matched element maps its name attribute to GlobalProperties.getProperty of its trimmed
        // text, and a later duplicate name overwrites an earlier one.
        Map<String, String> result = base;
        if (result == null) {
            result = new HashMap<String, String>();
        }
        List list = root.selectNodes(selectStr);
        if (list != null && list.size() > 0) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Element eleParam = (Element) iterator.next();
                String key = eleParam.attributeValue("name");
                String value = eleParam.getTextTrim();
                result.put(key, GlobalProperties.getProperty(value));
            }
        }
        return result;
    }

    /**
     * @param base 全局属性集合
     */
    private static Map<String, String> getProperties(Element root, Map<String, String> base) {
        // Starts from an empty map and copies the global properties only when they are non-empty
        // and this element's properties child has mergeglobal set true; the element's own
        // properties are added afterwards and override merged ones of the same name.
        Map<String, String> result = new HashMap<>();
        if (base != null && base.size() > 0) {
            Element properties = root.element("properties");
            if (properties != null) {
                Attribute attribute = properties.attribute("mergeglobal");
                if (attribute != null) {
                    boolean merge = Parse.getBoolean(attribute.getText().trim(), false);
                    if (merge) {
                        result.putAll(base);
                    }
                }
            }
        }
        result = getProperties(root, result, "properties/property");
        return result;
    }

    private static Map<String, String> getProperties(Element root) {
        // Reads "properties/property" under the document root, giving the file-wide values that
        // each config may merge.
        return getProperties(root, null, "properties/property");
    }

    /**
     * 将配置文档解析成配置对象
     *
     * @param root 配置文档
     */
    private static Map<String, DynamicSqlConfig> resolveRoot(Element root) {
        // "//config" matches config elements at any depth. Configs are keyed by name, so a later
        // duplicate name replaces an earlier one.
        Map<String, DynamicSqlConfig> configMap = new HashMap<String, DynamicSqlConfig>();

        Map<String, String> globalProperties = getProperties(root);
        List list = root.selectNodes("//config");
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            DynamicSqlConfig temp = xml2config((Element) iterator.next(), globalProperties);
            configMap.put(temp.name, temp);
        }
        return configMap;
    }

    /**
     * <config/>节点转为对象
     *
     * @param eleConfig config 节点
     */
    private static DynamicSqlConfig xml2config(Element eleConfig, Map<String, String> globalProperties) {
        // Builds one config from its element. Property substitution is applied to the sql, filter
        // and option text, but not to endsql or order sql.
        if (eleConfig == null) {
            return null;
        }
        DynamicSqlConfig result = new DynamicSqlConfig();
        // The name attribute is required: dom4j returns null for a missing attribute, so getValue
        // would throw here and abort resolving the whole file.
        result.setName(eleConfig.attribute("name").getValue());
        Attribute dbNameAttr = eleConfig.attribute("dbname");
        if (dbNameAttr != null) {
            result.setDbName(dbNameAttr.getValue());
        }
        Attribute maxSizeAttr = eleConfig.attribute("maxSize");
        if (maxSizeAttr != null) {
            // An unparsable maxSize falls back to 5000, and the check below also gives 5000 when
            // the attribute is absent.
            result.setMaxSize(Parse.getInteger(maxSizeAttr.getValue(), 5000));
        }
        if (result.getMaxSize() == null) {
            result.setMaxSize(5000);
        }
        Attribute clobFieldsAttr = eleConfig.attribute("clobFields");
        if (clobFieldsAttr != null) {
            String clobFieldsText = clobFieldsAttr.getValue();
            if (clobFieldsText != null && clobFieldsText.trim().length() > 0) {
                // The list is trimmed as a whole but split on bare commas, so spaces around names
                // stay inside the entries.
                result.setClobFields(clobFieldsText.trim().split(","));
            }
        }
        Attribute localAttr = eleConfig.attribute("local");
        if (localAttr != null) {
            result.setLocal(Parse.getBoolean(localAttr.getValue(), false));
        }
        Attribute orderAppendAttr = eleConfig.attribute("orderappend");
        if (orderAppendAttr != null) {
            result.setOrderAppend(Parse.getBoolean(orderAppendAttr.getValue(), false));
        }
        // Set before anything can fail, so the substitution loops below see an empty map even if
        // getProperties throws and is caught.
        result.setPropertyMap(new HashMap<String, String>());
        Element eleSql = eleConfig.element("sql");
        if (eleSql != null) {
            result.setSqlStr(eleSql.getTextTrim());
        }
        Element eleEndsql = eleConfig.element("endsql");
        if (eleEndsql != null) {
            result.setEndsqlStr(eleEndsql.getTextTrim());
        }
        // 解析input参数
        Iterator iterator = eleConfig.selectNodes("params/param").iterator();
        while (iterator.hasNext()) {
            Element eleParam = (Element) iterator.next();
            ParameterProperty pprop = new ParameterProperty();
            pprop.name = eleParam.attributeValue("name");
            pprop.dtype = eleParam.attributeValue("dtype");
            // Parameter dtypes are trimmed and lowercased, and a missing one becomes "", which in
            // buildArgs leaves non-string values as they are.
            pprop.dtype = pprop.dtype == null ? "" : pprop.dtype.trim().toLowerCase();
            pprop.otype = Parse.getInteger(eleParam.attributeValue("otype"), null);
            result.getParamNameList().add(pprop.name);
            result.getParameterMap().put(pprop.name, pprop);
        }
        // 解析global properties变量加入到sql语句中

        try {
            result.setPropertyMap(getProperties(eleConfig, globalProperties));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Substitution is plain text replacement of each property name anywhere in the SQL, in
        // HashMap order. Example: property "schema" = "prod" turns "select * from schema.t" into
        // "select * from prod.t".
        if (result.getSqlStr() != null && result.getPropertyMap().size() > 0) {
            String sql = result.getSqlStr();
            for (String key : result.getPropertyMap().keySet()) {
                sql = sql.replace(key, result.getPropertyMap().get(key));
            }
            result.setSqlStr(sql);
        }
        Element filterSql = eleConfig.element("filter");
        if (filterSql != null) {
            List ls = filterSql.selectNodes("properties");
            Iterator it = ls.iterator();

            while (it.hasNext()) {
                Element properties = (Element) it.next();
                Attribute atb = properties.attribute("parameter");
                // Filter entries without a non-blank parameter attribute are skipped; the
                // untrimmed attribute value becomes the filter's key.
                if (atb == null || atb.getValue().trim().length() <= 0) {
                    continue;
                }
                FilterProperty fprop = new FilterProperty();
                fprop.name = atb.getValue();
                fprop.sql = properties.getTextTrim();
                fprop.llike = properties.attributeValue("llike");
                fprop.llike = fprop.llike == null ? "" : fprop.llike;
                fprop.rlike = properties.attributeValue("rlike");
                fprop.rlike = fprop.rlike == null ? "" : fprop.rlike;
                fprop.dtype = properties.attributeValue("dtype");
                // Lowercased but not trimmed, unlike param dtypes, so " integer" matches no
                // conversion branch in buildArgs.
                fprop.dtype = fprop.dtype == null ? "" : fprop.dtype.toLowerCase();
                fprop.options = properties.attributeValue("options");
                fprop.options = fprop.options == null ? "" : fprop.options;
                for (String key : result.getPropertyMap().keySet()) {
                    fprop.sql = fprop.sql.replace(key, result.getPropertyMap().get(key));
                }
                result.getFilterMap().put(fprop.name, fprop);
            }
        }
        Element optionsEle = eleConfig.element("options");
        if (optionsEle != null) {
            List ls = optionsEle.selectNodes("option");
            Iterator it = ls.iterator();

            while (it.hasNext()) {
                Element optEle = (Element) it.next();
                OptionProperty oprop = new OptionProperty();
                oprop.name = optEle.attributeValue("name");
                oprop.sql = optEle.getTextTrim();
                // The object is stored before substitution, but the loop below updates the same
                // object, so the map ends up holding the substituted sql.
                result.getOptionMap().put(oprop.name, oprop);
                for (String key : result.getPropertyMap().keySet()) {
                    oprop.sql = oprop.sql.replace(key, result.getPropertyMap().get(key));
                }
            }
        }
        Element orderEle = eleConfig.element("ordersql");
        if (orderEle != null) {
            List ls = orderEle.selectNodes("order");
            Iterator it = ls.iterator();

            while (it.hasNext()) {
                Element orderItem = (Element) it.next();
                Attribute atb = orderItem.attribute("name");
                if (atb == null || atb.getValue().trim().length() <= 0) {
                    continue;
                }
                OrderProperty osp = new OrderProperty();
                osp.name = atb.getValue();
                // Unlike filters, a missing options attribute stays null here; mixSql checks for
                // null before splitting.
                osp.options = orderItem.attributeValue("options");
                osp.sql = orderItem.getTextTrim();
                result.getOrderMap().put(osp.name, osp);
            }
        }
        return result;
    }


    /**
     * 根据dataSql文件名和配置文件名获取配置对象
     *
     * @param fileName   dataSql文件名
     * @param configName 配置名
     */
    public static DynamicSqlConfig getConfigInfo(String fileName, String configName) {
        return getConfigInfo(null, fileName, configName);
    }

    /**
     * The cache version of a resource: its file's modification time. A resource inside a jar
     * names no file and keeps the time 0, so its first parse stays cached.
     */
    private static Long lastModified(URL url) throws URISyntaxException {
        // new File(URI) accepts only hierarchical file URIs; a URISyntaxException propagates to
        // the caller's catch, which logs it and returns null.
        return "file".equals(url.getProtocol()) ? new File(url.toURI()).lastModified() : 0L;
    }

    /**
     * 根据dataSql文件名和配置文件名获取配置对象
     *
     * @param path       dataCfg文件路径
     * @param fileName   dataSql文件名
     * @param configName 配置名
     */
    public static DynamicSqlConfig getConfigInfo(String path, String fileName, String configName) {
        // Normalises the path into a class-loader resource name. Example: path "\cfg\" and
        // fileName "a.xml" give "\cfg\/a.xml", then "/cfg//a.xml", "/cfg/a.xml" and finally
        // "cfg/a.xml". The "//" pass is a single sweep, so "///" shrinks only to "//".
        String fpath = "";
        if (path != null && path.length() > 0) {
            fpath = path;
        }
        if (fileName != null && fileName.length() > 0) {
            fpath = fpath + "/" + fileName;
        }
        fpath = fpath.replaceAll("\\\\", "/");
        fpath = fpath.replaceAll("//", "/");
        if (fpath.startsWith("/")) {
            fpath = fpath.substring(1);
        }
        try {
            URL url = DynamicSqlConfig.class.getClassLoader().getResource(fpath);
            if (url == null) {
                Loggers.warn(String.format("not found DynamicSqlConfig path:%s ,fileName:%s,configName:%s", path, fileName, configName));
                return null;
            }
            // The file's modification time is the cache version. Cached configs are reused only
            // while it equals the recorded time.
            Long lastModify = lastModified(url);
            DynamicSqlConfig result = null;
            // A cached file that lacks configName also yields null here, which falls through to a
            // full reparse and cache replacement.
            if (configTimeCache.get(fpath) != null && lastModify.equals(configTimeCache.get(fpath))) {
                result = getConfigFromCache(fpath, configName);
            }
            if (result != null) {
                return result;
            }
            Element root = getConfigRoot(fpath);
            if (root == null) {
                Loggers.warn(String.format("not found DynamicSqlConfig path:%s ,fileName:%s,configName:%s", path, fileName, configName));
                return null;
            }
            Map<String, DynamicSqlConfig> configMap = resolveRoot(root);
            // When the config is absent the method returns null, but the parsed file is still
            // cached under the current time.
            if (configMap.containsKey(configName)) {
                result = configMap.get(configName);
            }

            updateCache(fpath, configMap, lastModify);
            return result;
        } catch (Exception ex) {
            Loggers.error(ex);
            return null;
        }

    }

    /**
     * 根据dataSql文件名获取配置对象
     */
    public static Map<String, DynamicSqlConfig> getConfigInfo(File file) {
        // Reads the given file directly and bypasses both caches, so every call parses again.
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            SAXReader reader = createReader();
            Element root = reader.read(file).getRootElement();
            return resolveRoot(root);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 根据dataSql文件名获取配置对象
     *
     * @param fileName dataSql文件名
     */
    public static Map<String, DynamicSqlConfig> getConfigInfo(String fileName) {
        // Unlike the three-argument form, fileName is used as given: no slash or backslash cleanup
        // is done, and ClassLoader resource names take no leading slash.
        Map<String, DynamicSqlConfig> result = null;
        try {
            URL url = DynamicSqlConfig.class.getClassLoader().getResource(fileName);
            if (url == null) {
                Loggers.warn(String.format("not found DynamicSqlConfig fileName:%s", fileName));
                return null;
            }
            Long lastModify = lastModified(url);
            if (configTimeCache.get(fileName) != null && lastModify.equals(configTimeCache.get(fileName))) {
                // A cache hit returns the shared cached map, not a copy.
                result = getConfigFromCache(fileName);
            }
            if (result != null) {
                return result;
            }
            Element root = getConfigRoot(fileName);
            if (root == null) {
                Loggers.warn(String.format("not found DynamicSqlConfig fileName:%s", fileName));
                return null;
            }
            result = resolveRoot(root);
            updateCache(fileName, result, lastModify);
        } catch (Exception ex) {
            // Errors are logged, not thrown; result keeps whatever it held when the failure
            // happened.
            Loggers.error(ex);
        }
        return result;
    }

    /**
     * 排序的sql
     */
    private Map<String, OrderProperty> orderMap;

    /**
     * LinkedHashMap keeps orders in document order, which getOrderSql(Map) and buildOrderArgs
     * follow.
     */
    public Map<String, OrderProperty> getOrderMap() {
        if (orderMap == null) {
            orderMap = new LinkedHashMap<String, OrderProperty>();

        }
        return orderMap;
    }

    public void setOrderMap(Map<String, OrderProperty> orderMap) {
        this.orderMap = orderMap;
    }

    /**
     * Entries are picked when args contains the exact key and are joined in orderMap (document)
     * order. args must not be null. With no match, endsql is returned after a space.
     */
    public String getOrderSql(Map<String, Object> args) {
        // Example: orders name = "name asc" and age = "age desc", and args containing both keys
        // give " order by name asc,age desc". This overload ignores orderAppend.
        String ordersql = "";
        for (String key : this.getOrderMap().keySet()) {
            if (args.containsKey(key)) {
                ordersql = ordersql + (ordersql.length() > 0 ? "," + this.getOrderMap().get(key).sql : this.getOrderMap().get(key).sql);
            }
        }
        if (ordersql.length() > 0) {
            return String.format(" order by %s", ordersql);
        } else {
            return " " + this.getEndsqlStr();
        }
    }

    /**
     * Set from the config's "orderappend" attribute; only getOrderSql(Collection) reads it.
     */
    private boolean orderAppend = false;

    public boolean isOrderAppend() {
        return orderAppend;
    }

    public void setOrderAppend(boolean orderAppend) {
        this.orderAppend = orderAppend;
    }

    /**
     * Joins matched orders in the caller's key order. With orderAppend they follow endsql after a
     * comma; otherwise endsql is dropped. Example: endsql "order by id", keys ["age"], age = "age
     * desc" gives " order by id,age desc" when appending, else " order by age desc". No match
     * returns endsql.
     */
    public String getOrderSql(Collection<String> orderKeys) {
        if (orderKeys == null || orderKeys.size() == 0) {
            return " " + this.getEndsqlStr();
        }
        StringBuffer ordersql = new StringBuffer();
        for (String key : orderKeys) {
            if (this.getOrderMap().containsKey(key)) {
                ordersql.append(ordersql.length() > 0 ? "," : "");
                ordersql.append(this.getOrderMap().get(key).sql);
            }
        }
        if (ordersql.length() > 0) {
            if (isOrderAppend()) {
                return String.format(" %s,%s", this.getEndsqlStr(), ordersql.toString());
            } else {
                return String.format(" order by %s", ordersql.toString());
            }
        } else {
            return " " + this.getEndsqlStr();
        }
    }

    /**
     * Matches lowercased declared names against orderlist, so the list must hold lowercase names.
     * The result keeps the declared spellings in orderMap order. Example: declared "CreateTime" is
     * returned for ["createtime"], but ["CreateTime"] returns an empty list.
     */
    public List<String> buildOrderArgs(Collection<String> orderlist) {
        if (orderlist == null || orderlist.size() == 0) {
            return new ArrayList<String>();
        }
        List<String> result = new ArrayList<>();

        for (String key : this.getOrderMap().keySet()) {
            String lkey = key.toLowerCase();
            if (!orderlist.contains(lkey)) {
                continue;
            }
            result.add(key);

        }
        return result;
    }
}
