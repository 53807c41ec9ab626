/*
 * Wraps a stream so that reads stop after a set number of bytes once setLimit gives a nonzero
 * limit. A limit of 0 passes every call straight through. The count of bytes read so far persists
 * across reads until resetCount clears it.
 */
package com.unionpay.uppay.resource;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
	private int limit;

	private int count;

	public LimitedInputStream(InputStream in) {
		super(in);
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final int available() throws IOException {
		if (limit == 0) {
			return super.available();
		} else {
			// This returns the whole limit, not the limit minus the bytes already counted.
			return limit;
		}
	}

	public final int read(byte buffer[], int byteOffset, int byteCount)
			throws IOException {
		if (limit == 0) {
			return super.read(buffer, byteOffset, byteCount);
		}
		if (count >= limit) {
			return -1;
		}
		int actual;
		// Reads at most what remains: with limit 10, count 7 and byteCount 8, actual is 3.
		if (limit - count > byteCount) {
			actual = byteCount;
		} else {
			actual = limit - count;
		}
		int i = super.read(buffer, byteOffset, actual);
		count += i;
		return i;
	}

	public final int read(byte buffer[]) throws IOException {
		int read;
		// FilterInputStream.read(byte[]) delegates to the three-argument read above, so the limit
		// applies here too.
		read = super.read(buffer);
		return read;
	}

	public final int read() throws IOException {
		if (limit == 0) {
			return super.read();
		}
		if (count >= limit) {
			return -1;
		}
		int i = super.read();
		if (i != -1) {
			count++;
		}
		return i;
	}

	public final void resetCount() {
		count = 0;
	}

	/**
	 * Reads 4 bytes and returns them as a big-endian int.
	 * 
	 * @throws java.io.IOException
	 */
	public final int readInt() throws IOException {

		byte[] arrByte = new byte[4];
		int value = -1;
		this.read(arrByte);

		// Masking with 255 stops sign extension: bytes 01 02 03 04 give 16909060, and a byte of -1
		// contributes 255 rather than -1.
		value = ((int) arrByte[0] & 255) << 24
				| ((int) arrByte[1] & 255) << 16 | ((int) arrByte[2] & 255) << 8
				| (int) arrByte[3] & 255;

		return value;
	}

}
