/*
 * Builds the ordered list of tagged fields that BeanTLVEncoder walks, one TLV per field; it is
 * computed once in the constructor and shared by every encode with this context.
 */
package com.pelterel.fd.codec.bean.tlv.encode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * The annotated fields of one bean class, in wire order: a superclass's fields first; a subclass
 * field that re-declares a tag takes its place.
 */
public class TLVEncodeContext {
	private final List<Field> fields;

	public TLVEncodeContext(Class<?> valueClass) {
		this.fields = tlvFields(valueClass);
	}

	public List<Field> getFields() {
		return fields;
	}

	public static List<Field> tlvFields(Class<?> cls) {
		// A LinkedHashMap keyed by tag keeps first-insertion order, so a subclass that re-puts a
		// tag replaces the superclass field in the same slot instead of moving to the end.
		Map<Integer, Field> byTag = new LinkedHashMap<Integer, Field>();
		collect(cls, byTag);
		return new ArrayList<Field>(byTag.values());
	}

	private static void collect(Class<?> cls, Map<Integer, Field> byTag) {
		if (cls == null || cls == Object.class) {
			return;
		}
		collect(cls.getSuperclass(), byTag);
		for (Field field : cls.getDeclaredFields()) {
			TLVAttribute attribute = field.getAnnotation(TLVAttribute.class);
			if (attribute != null) {
				// Opened here so that BeanTLVEncoder can read private fields with Field.get.
				field.setAccessible(true);
				byTag.put(attribute.tag(), field);
			}
		}
	}
}
