/*
 * Each entry is a 4-byte tag, a 4-byte length and that many value bytes, all big-endian
 * (ByteBuffer's default). decode creates the bean with newInstance, so the class needs an
 * accessible no-argument constructor. value converts bytes by field type and recurses into decode
 * for nested beans. getDecodeContextFactory returns this decoder itself, and createDecodeContext
 * ignores parent.
 */
package com.pelterel.fd.codec.bean.tlv.decode.decoders;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.pelterel.fd.codec.bean.tlv.decode.TLVDecodeContext;

/**
 * Decodes the TLVs that BeanTLVEncoder writes back into a new bean of the context's class.
 * Tags the class does not know are skipped; fields with no TLV keep their default.
 */
public class BeanTLVDecoder {

	public BeanTLVDecoder getDecodeContextFactory() {
		return this;
	}

	public TLVDecodeContext createDecodeContext(Class<?> valueClass, TLVDecodeContext parent) {
		return new TLVDecodeContext(valueClass);
	}

	public Object decode(int length, byte[] data, TLVDecodeContext context) throws Exception {
		Object bean = context.getValueClass().newInstance();
		// Only the first length bytes are read; a truncated entry makes getInt or get throw
		// BufferUnderflowException, which fails the whole decode.
		ByteBuffer buffer = ByteBuffer.wrap(data, 0, length);
		while (buffer.remaining() > 0) {
			int tag = buffer.getInt();
			byte[] value = new byte[buffer.getInt()];
			// The value bytes are consumed even for unknown tags, which keeps the buffer aligned
			// on the next entry.
			buffer.get(value);
			Field field = context.getField(tag);
			if (field == null) {
				continue;
			}
			// A list field takes one element per TLV: three entries with its tag give a
			// three-element list in arrival order. A zero-length entry only makes sure the list
			// exists.
			if (List.class.isAssignableFrom(field.getType())) {
				@SuppressWarnings("unchecked")
				List<Object> list = (List<Object>) field.get(bean);
				if (list == null) {
					list = new ArrayList<Object>();
					field.set(bean, list);
				}
				if (value.length > 0) {
					Class<?> elementType = (Class<?>) ((ParameterizedType) field.getGenericType())
							.getActualTypeArguments()[0];
					list.add(value(elementType, value, field.getAnnotation(TLVAttribute.class).charset()));
				}
			} else {
				field.set(bean, value(field.getType(), value, field.getAnnotation(TLVAttribute.class).charset()));
			}
		}
		return bean;
	}

	private Object value(Class<?> type, byte[] value, String charset) throws Exception {
		ByteBuffer buffer = ByteBuffer.wrap(value);
		// Example: an Integer field with the 4-byte value 00 00 00 C8 decodes to 200.
		if (type == String.class) {
			return new String(value, charset);
		}
		if (type == Integer.class || type == int.class) {
			return buffer.getInt();
		}
		if (type == Long.class || type == long.class) {
			return buffer.getLong();
		}
		if (type == Short.class || type == short.class) {
			return buffer.getShort();
		}
		if (type == Byte.class || type == byte.class) {
			return buffer.get();
		}
		// Any other type is treated as a nested bean and decoded from this value with a fresh
		// context for that type.
		return decode(value.length, value, createDecodeContext(type, null));
	}
}
