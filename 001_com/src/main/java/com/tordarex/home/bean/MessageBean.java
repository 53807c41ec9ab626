/*
 * Mutable holder of a checked flag and three strings, with no codec tags.
 */
package com.tordarex.home.bean;

public class MessageBean {

    public  boolean isChecked;
    public  String  data;
    public  String  content1;
    public  String  content2;


}
