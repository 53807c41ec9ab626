/*
 * Built once per decoded class: the constructor maps each field from TLVEncodeContext.tlvFields to
 * its tag, so decoding sees the same fields the encoder uses. getField returns null for a tag the
 * class lacks, and BeanTLVDecoder skips that entry. If two fields share a tag, the later one in
 * the list wins.
 */
package com.pelterel.fd.codec.bean.tlv.decode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.pelterel.fd.codec.bean.tlv.encode.TLVEncodeContext;

/**
 * The class a body decodes to, and its annotated fields by tag.
 */
public class TLVDecodeContext {
	private final Class<?> valueClass;
	private final Map<Integer, Field> fieldsByTag = new HashMap<Integer, Field>();

	public TLVDecodeContext(Class<?> valueClass) {
		this.valueClass = valueClass;
		for (Field field : TLVEncodeContext.tlvFields(valueClass)) {
			fieldsByTag.put(field.getAnnotation(TLVAttribute.class).tag(), field);
		}
	}

	public Class<?> getValueClass() {
		return valueClass;
	}

	public Field getField(int tag) {
		return fieldsByTag.get(tag);
	}
}
