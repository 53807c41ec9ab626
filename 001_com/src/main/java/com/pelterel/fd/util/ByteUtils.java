/*
 * Joins byte arrays end to end in list order, as BeanTLVEncoder does to flatten a nested bean's
 * TLVs into one value.
 */
package com.pelterel.fd.util;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ByteUtils {

	/** Joins the pieces, in order, into one array. */
	public static byte[] union(List<byte[]> pieces) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] piece : pieces) {
			out.write(piece, 0, piece.length);
		}
		return out.toByteArray();
	}
}
