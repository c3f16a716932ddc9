/*
 * Loads a properties file from the classpath once, in the static initializer, into a shared static
 * Properties object. Values are read back through get, which re-decodes them as UTF-8. A load
 * failure is only printed, so keys that never loaded come back as null.
 */
package com.melnelor.bdf.util.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class PropertiesConfig {

    /**
     * Shared by every caller in the process and filled only by the static initializer below.
     */
    public static Properties preProjectProperties = new Properties();
    public static String preProjectFile = "project/preproject.properties";

    static {
        try {
            initProperties(preProjectFile, preProjectProperties);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private static void initProperties(String file, Properties properties) throws IOException {
        Resource resource = new ClassPathResource(file);
        try (InputStream inputStream = resource.getInputStream()) {
            properties.load(inputStream);
        }

    }

    /**
     * Looks up key in the preproject properties and decodes the value through get.
     */
    public static String getPreProject(String key){
        return get(key,preProjectProperties);
    }

    public static String get(String name, Properties properties){
        String result = properties.getProperty(name);
        try {
            // Turning the value back into its ISO-8859-1 bytes and decoding them as UTF-8 recovers
            // text saved in UTF-8. A missing key gives null.
            return result == null ? null : new String(result.getBytes("ISO8859-1"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If either charset name were rejected, the raw value read by Properties would be
            // returned unchanged.
            e.printStackTrace();
        }
        return result;
    }
}
