/*
 * RUNTIME retention is what lets TLVDecodeContext and BeanTLVDecoder read the tag and charset
 * through reflection; neither of them reads description.
 */
package com.pelterel.fd.codec.bean.tlv.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean field that goes on the wire as one TLV: its tag, and the charset of a String value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TLVAttribute {
	int tag();

	/**
	 * Only String fields use the charset; numbers travel as raw big-endian bytes.
	 */
	String charset() default "UTF-8";

	String description() default "";
}
