/*
 * Keeps a process-wide copy of the properties that Spring's property placeholder configurers
 * resolve. The copy is loaded lazily on the first getProperty call, and later calls read from the
 * static globalProperties. Properties files are read as ISO-8859-1, so values are re-decoded as
 * UTF-8 to keep non-ASCII text intact. The class also finds the class-path root from the location
 * of jta.properties and reads any class-path property file on request.
 */
package com.melnelor.bdf.util.properties;

import com.melnelor.bdf.util.date.DateUtil;
import com.melnelor.bdf.util.log.Loggers;
import com.melnelor.bdf.util.spring.SpringContextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.PropertyResourceConfigurer;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderSupport;

/**
 * 解决当propety中有中文时，读取会发生乱码的情况
 */
public class GlobalProperties {

	/**
	 * Set only after a full load succeeds; while it is false, every getProperty call runs load
	 * again.
	 */
	public static Boolean load = false;
	public static Properties globalProperties = new Properties();
	private static String classPath;
	/**
	 * Today's date in yyyyMMdd form, fixed at class initialisation, is the default JS/CSS version
	 * when none is configured.
	 */
	private static String JSCSSVERSION = DateUtil.nowStrByFormat("yyyyMMdd");

	/**
	 * 取Class的String, "/D:/workspace/BDF/build/classes/"
	 */
	public static String GetClassPath() {

		// Cached after the first success. If jta.properties cannot be found, the IOException is
		// printed, classPath stays null and the lookup repeats on the next call.
		if (classPath == null) {
			Resource resource = new ClassPathResource("jta.properties");

			try {
				classPath = resource.getURL().getPath();
				// Cuts the file name off the URL path, leaving the folder with its trailing slash.
				classPath = classPath.substring(0,
						classPath.lastIndexOf("jta.properties"));

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return classPath;

	}

	public static void load() {
		try {
			// Needs the application context held by SpringContextUtil to be set already; the two
			// true flags include non-singleton beans and allow eager initialisation.
			String[] postProcessorNames = SpringContextUtil
					.getApplicationContext().getBeanNamesForType(
							BeanFactoryPostProcessor.class, true, true);

			for (String ppName : postProcessorNames) {
				BeanFactoryPostProcessor beanProcessor = SpringContextUtil
						.getApplicationContext().getBean(ppName,
								BeanFactoryPostProcessor.class);
				if (beanProcessor instanceof PropertyResourceConfigurer) {
					PropertyResourceConfigurer propertyResourceConfigurer = (PropertyResourceConfigurer) beanProcessor;

					// mergeProperties and convertProperties are protected in Spring and are opened
					// by reflection. Together they yield the configured locations plus local
					// properties, merged and converted the way the configurer itself would apply
					// them.
					Method mergeProperties = PropertiesLoaderSupport.class.getDeclaredMethod("mergeProperties", new Class[] {});
					mergeProperties.setAccessible(true);
					Properties props = (Properties) mergeProperties.invoke(propertyResourceConfigurer, new Object[] {});

					Method convertProperties = PropertyResourceConfigurer.class.getDeclaredMethod("convertProperties",new Class[] { Properties.class });
					convertProperties.setAccessible(true);
					convertProperties.invoke(propertyResourceConfigurer,new Object[] { props });

					// When there are several configurers, a later one overwrites any keys an
					// earlier one set.
					globalProperties.putAll(props);
				}
			}
		} catch (Exception e) {
			// Any failure, reflection errors included, is rethrown unchecked, and load stays
			// false.
			throw new RuntimeException(e);
		}
		load = true;
	}

	public static String getProperty(String name) {
		if (!load) {
			load();
		}
		String result = globalProperties.getProperty(name);
		try {
			// Turns a character that Properties.load read as three ISO-8859-1 chars back into the
			// one UTF-8 character. A missing name makes getBytes throw NullPointerException, which
			// is logged, and null is returned.
			result = new String(result.getBytes("ISO8859-1"), "utf-8").trim();
			return result;
		} catch (UnsupportedEncodingException | NullPointerException e) {
			Loggers.error(String.format("没有找到properties配置项:[%s]", name));
			return result;
		}
	}

	public static String getProperty(String name, String defaultvalue) {

		if (!load) {
			load();
		}
		String result = globalProperties.getProperty(name, defaultvalue);
		// A value equal to the default, whether found or not, is returned untouched and untrimmed;
		// only other values are re-decoded.
		if (!result.equals(defaultvalue)) {
			try {
				result = new String(result.getBytes("ISO8859-1"), "utf-8").trim();
				return result;
			} catch (UnsupportedEncodingException e) {
				Loggers.error(e);
				return result;
			}

		} else {
			return result;
		}
	}

	public static Properties getClassProperties(String fileName) {
		Properties result = new Properties();
		// The stream is closed in finally either way; on a read error the error is logged and
		// result is returned as it stands.
		InputStream inputStream = GlobalProperties.class.getClassLoader()
				.getResourceAsStream(fileName);
		try {
			result.load(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			Loggers.error(e.fillInStackTrace());
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
		return result;
	}

	/**
	 * 取配置的环境类型
	 */
	public static String getEnvType() {
		return GlobalProperties.getProperty("dap.env.type", "develop");
	}

	public static String getDS_Inst_User() {
		return GlobalProperties.getProperty("ds_inst.user");
	}

	public static String getDS_Model_User() {
		return GlobalProperties.getProperty("ds_model.user");
	}

	public static String getDS_Orup_User() {
		return GlobalProperties.getProperty("ds_orup.user");
	}

	public static String getDS_BPMDBA_User() {
		return GlobalProperties.getProperty("ds_bpmdba.user");
	}

	/**
	 * 取JS与CSS的版本号
	 */
	public static String getJSCSSVersion(){
        return GlobalProperties.getProperty("JSCSSVersion", JSCSSVERSION);
    }
}
