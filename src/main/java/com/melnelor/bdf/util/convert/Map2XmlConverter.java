package com.melnelor.bdf.util.convert;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.AbstractCollectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Map;

/**
 * XStream converter for every Map: each entry becomes a child element named by its key, holding its
 * value.
 */
@SuppressWarnings("rawtypes")
public class Map2XmlConverter extends AbstractCollectionConverter {

	public Map2XmlConverter(Mapper mapper) {
		super(mapper);
	}

	public boolean canConvert(Class type) {
		return type != null && Map.class.isAssignableFrom(type);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		Map map = (Map) source;
		for (Object key : map.keySet()) {
			Object value = map.get(key);
			writer.startNode(String.valueOf(key));
			// a null value leaves the element empty
			if (value != null) {
				context.convertAnother(value);
			}
			writer.endNode();
		}
	}

	/**
	 * Reads each child element back as its name to its text.
	 */
	@SuppressWarnings("unchecked")
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Map map = (Map) createCollection(context.getRequiredType());
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			map.put(reader.getNodeName(), reader.getValue());
			reader.moveUp();
		}
		return map;
	}
}
