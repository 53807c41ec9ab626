/*
 * Contract for writing a T value to a supplied OutputStream; implementations may throw any
 * Exception.
 */
package com.tordarex.home.utils;

import java.io.OutputStream;

public interface OutputStreamParse<T> {
    void parser(OutputStream outputStream, T data) throws Exception;
}
