/*
 * Turns a bean into a list of byte arrays, one TLV each, by reading every field of a
 * TLVEncodeContext reflectively and converting its value by type. Nested beans recurse through
 * valueBytes, which builds a fresh context for the value's class and joins the inner TLVs with
 * ByteUtils.union into one value.
 */
package com.pelterel.fd.codec.bean.tlv.encode.encoders;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.pelterel.fd.codec.bean.tlv.encode.TLVEncodeContext;
import com.pelterel.fd.util.ByteUtils;

/**
 * Encodes a bean as its fields' TLVs: tag (4 bytes, big-endian), length (4 bytes), value. Null
 * fields are left out; a list gives one TLV per element under the list's tag (an empty list one
 * TLV of length 0); a nested bean's value is its own fields' TLVs.
 */
public class BeanTLVEncoder {

	public BeanTLVEncoder getEncodeContextFactory() {
		return this;
	}

	public TLVEncodeContext createEncodeContext(Class<?> valueClass, TLVEncodeContext parent) {
		return new TLVEncodeContext(valueClass);
	}

	public List<byte[]> encode(Object bean, TLVEncodeContext context) {
		List<byte[]> tlvs = new ArrayList<byte[]>();
		try {
			for (Field field : context.getFields()) {
				// A primitive field such as int comes back boxed and is never null, so it is
				// always written, 0 included; only reference fields can be skipped.
				Object value = field.get(bean);
				if (value == null) {
					continue;
				}
				TLVAttribute attribute = field.getAnnotation(TLVAttribute.class);
				if (value instanceof List) {
					List<?> list = (List<?>) value;
					if (list.isEmpty()) {
						tlvs.add(tlv(attribute.tag(), new byte[0]));
					}
					for (Object element : list) {
						tlvs.add(tlv(attribute.tag(), valueBytes(element, attribute.charset())));
					}
				} else {
					tlvs.add(tlv(attribute.tag(), valueBytes(value, attribute.charset())));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return tlvs;
	}

	/**
	 * Strings use the annotation's charset; Integer, Long and Short become 4, 8 and 2 big-endian
	 * bytes, so Integer 5 gives 00 00 00 05; any other type is encoded as a nested bean.
	 */
	private byte[] valueBytes(Object value, String charset) {
		if (value instanceof String) {
			try {
				return ((String) value).getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				throw new IllegalArgumentException(e);
			}
		}
		if (value instanceof Integer) {
			return ByteBuffer.allocate(4).putInt((Integer) value).array();
		}
		if (value instanceof Long) {
			return ByteBuffer.allocate(8).putLong((Long) value).array();
		}
		if (value instanceof Short) {
			return ByteBuffer.allocate(2).putShort((Short) value).array();
		}
		if (value instanceof Byte) {
			return new byte[] { (Byte) value };
		}
		return ByteUtils.union(encode(value, createEncodeContext(value.getClass(), null)));
	}

	/**
	 * Tag and length take 4 bytes each, so a Short value gives a TLV of 8 + 2 = 10 bytes.
	 */
	private static byte[] tlv(int tag, byte[] value) {
		return ByteBuffer.allocate(8 + value.length).putInt(tag).putInt(value.length).put(value).array();
	}
}
