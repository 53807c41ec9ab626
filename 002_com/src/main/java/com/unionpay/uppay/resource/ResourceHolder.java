/*
 * Declares an empty public class with no fields or methods.
 */
package com.unionpay.uppay.resource;

public class ResourceHolder {
}
