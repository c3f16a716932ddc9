/*
 * Parses XML text with dom4j and flattens it into a map from upper-cased element name to a list of
 * rows, each row mapping an element's leaf children (upper-cased name) to their text. The
 * constructor parses once into document; toMap walks from the root through register and then drops
 * keys whose list stayed empty. An element whose children are all named "item" is read as a list,
 * each item's leaf children making one row. The protected methods let subclasses change naming,
 * values and how nodes are classified.
 */
package com.melnelor.bdf.util.convert;

import com.melnelor.bdf.util.exception.XmlException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

@SuppressWarnings("all")
public class XmlConverter{
	protected Document document;
	protected static final int VALUENODE = 1;
	protected static final int LISTNODE = 2;
	public XmlConverter(String xmlContent){
		try {
			String content = "";
			// Input not starting with "<?xml" is wrapped, so fragments with several top-level
			// elements still parse: "<a/><b/>" becomes "<root><a/><b/></root>"; null becomes
			// "<root>null</root>" through String.format.
			if(xmlContent==null||!xmlContent.startsWith("<?xml")){
				content = String.format("<root>%s</root>",xmlContent);
			}
			else{
				content = xmlContent;
			}
			// 禁止加载外部实体和外部DTD
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// dom4j splits text at each entity; merged, "R&amp;D" stays one text node.
			reader.setMergeAdjacentText(true);
			document=reader.read(new StringReader(content));
		} catch (DocumentException | SAXException e) {
			// Content that doesn't parse fails here, not with a null document in toMap.
			throw new XmlException("xml parse failure", e);
		}
	}
	public Map<String,List<Map<String,Object>>> toMap(){
		Map<String,List<Map<String,Object>>> map = new HashMap<String,List<Map<String,Object>>>();
		// The root is registered like any other element, so wrapped input produces a "ROOT" key,
		// which clear removes when the root has no leaf children.
		register(document.getRootElement(), map);
		clear(map);
		return map;
	}
	private void clear(Map<String, List<Map<String, Object>>> map) {
		// Keys are gathered first and removed afterwards, because removing from the map while
		// iterating its keySet would throw ConcurrentModificationException.
		List<Object> delList = new ArrayList<Object>();
		Iterator item = map.keySet().iterator();
		while (item.hasNext()) {
			Object key = item.next();
			List<Map<String, Object>> list = map.get(key);
			if(list.isEmpty()){
				delList.add(key);
			}
		}
		for (Object key : delList) {
			map.remove(key);
		}
	}

	protected void register(Element elementRoot, Map<String,List<Map<String,Object>>> mapRoot){
		String objectType = getObjectType(elementRoot);
		// Elements with the same name, in any case and at any depth, share one list, so their rows
		// accumulate under one key.
		if (!mapRoot.containsKey(objectType)) {
			mapRoot.put(objectType, new ArrayList<Map<String, Object>>());
		}
		List<Map<String,Object>> list = mapRoot.get(objectType);
		Map<String, Object> valueMap = getValueMap(elementRoot);
		if(!valueMap.isEmpty()){
			list.add(valueMap);
		}
		boolean isListNode = isListNode(elementRoot);
		// In a list node the items are not recursed into; only their leaf children become rows, so
		// deeper elements inside an item are skipped.
		if(isListNode){
			Iterator item = elementRoot.elementIterator();
			while(item.hasNext()){
				Element element = (Element) item.next();
				valueMap = getValueMap(element);
				if(!valueMap.isEmpty()){
					list.add(valueMap);
				}
			}
		}
		else{
			Iterator item = elementRoot.elementIterator();
			while(item.hasNext()){
				Element element = (Element)item.next();
				// Leaf children were already read into the parent's row above, so only elements
				// with structure are registered recursively.
				if(!isValueNode(element)){
					register(element,mapRoot);
				}
			}
		}
	}

	protected Map<String, Object> getValueMap(Element element) {
		Map<String, Object> valueMap = new HashMap<String,Object>();
		Iterator item = element.elementIterator();
		while(item.hasNext()){
			 Element child = (Element) item.next();
			 if(isValueNode(child)){
				 // Repeated leaf names overwrite one another, so the last such child's text wins.
				 valueMap.put(getValueNodeName(child), getValueNodeValue(child)); 
			 }
		}
		return valueMap;
	}


	protected String getObjectType(Element ele) {
		return ele.getName().toUpperCase();
	}
	
	protected String getValueNodeName(Element ele) {
		return ele.getName().toUpperCase();
	}
	protected Object getValueNodeValue(Element ele) {
		return ele.getText();
	}

	protected boolean isListNode(Element ele) {
		Iterator item = ele.elementIterator();
		while(item.hasNext()){
			Element child = (Element) item.next();
			// An element with no children passes this loop and counts as a list node.
			if(!child.getName().equalsIgnoreCase("item")){
				return false;
			}
		}
		return true;
	}
	
	protected boolean isValueNode(Element ele) {
		// A leaf has at most one node and no elements: <a>x</a> and <a/> are leaves, but
		// <a><!--c-->x</a> has two nodes and is not.
		if(ele.nodeCount()<2&&ele.elements().size()<=0)
			return true;
		return false;
	}
}
