/*
 * Declares an empty public class that adds no fields or methods.
 */
package com.tordarex.home.ui.widget;

public class MyWebView {}
