package com.melnelor.bdf.util.format;

import com.melnelor.bdf.util.convert.Map2XmlConverter;
import com.melnelor.bdf.util.exception.XmlException;
import com.melnelor.bdf.util.log.Loggers;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.io.xml.XppDriver;
import com.thoughtworks.xstream.mapper.DefaultMapper;
import com.thoughtworks.xstream.security.AnyTypePermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * xml format tool.
 * 
 *
 */
public class Xml {

	/**
	 * serialize object to xml.
	 * 
	 * @param obj
	 * @see {@link com.thoughtworks.xstream.XStream}.
	 * @return
	 */
	public static String serialize(final Object obj) {
		// "_" is left as it is, so an element is named exactly by its map key.
		final XStream xs = new XStream(new XppDriver(new XmlFriendlyNameCoder("_-", "_")));
		xs.registerConverter(new Map2XmlConverter(new DefaultMapper(Xml.class.getClassLoader())));
		return xs.toXML(obj);
	}

	/**
	 * deserialize xml to object.
	 * 
	 * @param obj
	 * @see {@link com.thoughtworks.xstream.XStream}.
	 * @return
	 */
	public static Object deserialize(final String obj) {
		final XStream xs = new XStream(new DomDriver());
		// XStream 1.4.18 and later read only the JDK's own types unless every type is allowed.
		xs.addPermission(AnyTypePermission.ANY);
		return xs.fromXML(obj);
	}

	/**
	 * serialize map object to xml, each entry's elements named by its key.
	 * 
	 * @param data
	 * @return
	 */
	public static String serializeMap(final Map<String, List<Object>> data) {

		if (data == null) {
			return null;
		}

		final List<List<Object>> objList = new ArrayList<List<Object>>();
		objList.addAll(data.values());
		final List<String> keyList = new ArrayList<String>();
		keyList.addAll(data.keySet());
		final String dataXml = serialize(objList);
		try {
			final Element root = DocumentHelper.parseText(dataXml).getRootElement();
			final List list = root.elements();
			for (int i = 0; i < list.size(); i++) {
				final String name = keyList.get(i);
				final Element listEle = (Element) list.get(i);
				for (final Iterator dataIterator = listEle.elements().iterator(); dataIterator.hasNext();) {
					final Element dataEle = (Element) dataIterator.next();
					dataEle.setName(name);
				}
			}
			return root.asXML();

		} catch (final Exception e) {
			Loggers.error(e);
			throw new XmlException("map serialize failure", e);
		}
	}
}
