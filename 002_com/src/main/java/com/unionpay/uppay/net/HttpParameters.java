/*
 * Holds one request's method code (0 GET, 1 POST), URL, header map and body for HttpConnection.
 * Only the URL can change, so the https default port can be added.
 */
package com.unionpay.uppay.net;

import com.unionpay.uppay.util.UpLog;

import java.util.HashMap;

public final class HttpParameters {

	private int httpMethod;
	private String urlStr;
	private HashMap headers;
	private byte[] postData;

	public HttpParameters(int httpMethod,String urlStr,HashMap headers,byte[] postData ){
		this.httpMethod = httpMethod;
		this.urlStr = urlStr;
		this.headers = headers;
		this.postData = postData;
	}

	public final int getHttpMethod(){
		return this.httpMethod;
	}
	/**
	 * Each call logs the destination URL at debug level.
	 */
	public final String getUrlStr(){

		UpLog.logDebug("uppay","dest url:" + urlStr);
		return urlStr;
	}
	public final  void setUrlStr(String str){
		this.urlStr = str;
	}
	public final HashMap getHeaders(){
		return this.headers;
	}
	public final byte[] getPostData(){
		return this.postData;
	}
}
