/*
 * Loads an XML file from the classpath into a dom4j Document with a SAXReader. Callers get null
 * instead of an exception when the file is missing or can't be parsed.
 */
package com.melnelor.bdf.util.configuration;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class Configuration {
    private Configuration(){}

    /**
     * Resolves fileName against the classpath through Spring's ClassPathResource, and the stream
     * is closed once reading ends. Any failure, such as a missing resource or malformed XML, is
     * printed and turns into null, so callers must check the result.
     */
    public static Document initConfiguration(String fileName){
        try {
            Resource resource = new ClassPathResource(fileName);
            try (InputStream inputStream = resource.getInputStream()) {
                //读取该文件--将这个文件作为一个Document来操作
                SAXReader saxReader = new SAXReader();
                return saxReader.read(inputStream);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static void main(String[] args) throws DocumentException {
        //1、读取文件
        File f=new File("E:/job_brunch_shanghai/Java/AppCenter/resources/assess/assess.xml");
        //2、读取器
        SAXReader read=new SAXReader();
        //3、读取文档
        Document doc=read.read(f);
        //4、xpath解析
        List<?> nodes=doc.selectNodes("//Business/@id");
        Iterator<?> iter=nodes.iterator();
        while(iter.hasNext()){
            Attribute attribute=(Attribute) iter.next();
        }

    }
}
