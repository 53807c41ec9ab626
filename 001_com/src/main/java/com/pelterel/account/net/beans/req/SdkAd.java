/*
 * Holds one SDK ad entry, tagged for the TLV codec, and turns it into a flat JSON string and back.
 * toJsonString writes the five fields under the key constants below, and toSdkAd reads the same
 * keys, so the two only round-trip while they share those constants. The JSON keys differ from the
 * field names: image URL 1 goes under the landscape key and image URL 2 under the portrait key.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkAd {
	@TLVAttribute(tag = 20111065, charset = "UTF-8")
	private Byte sdkAdPosition;
	@TLVAttribute(tag = 20111068, charset = "UTF-8")
	private Byte sdkAdValid;
	@TLVAttribute(tag = 20111066, charset = "UTF-8")
	private String sdkAdImgUrl1;
	@TLVAttribute(tag = 20111069, charset = "UTF-8")
	private String sdkAdImgUrl2;
	@TLVAttribute(tag = 20111067, charset = "UTF-8")
	private String sdkAdDownloadUrl;

	public Byte getSdkAdPosition() {
		return sdkAdPosition;
	}

	public void setSdkAdPosition(Byte sdkAdPosition) {
		this.sdkAdPosition = sdkAdPosition;
	}

	public Byte getSdkAdValid() {
		return sdkAdValid;
	}

	public void setSdkAdValid(Byte sdkAdValid) {
		this.sdkAdValid = sdkAdValid;
	}

	public String getSdkAdDownloadUrl() {
		return sdkAdDownloadUrl;
	}

	public void setSdkAdDownloadUrl(String sdkAdDownloadUrl) {
		this.sdkAdDownloadUrl = sdkAdDownloadUrl;
	}

	public String getSdkAdImgUrl1() {
		return sdkAdImgUrl1;
	}

	public void setSdkAdImgUrl1(String sdkAdImgUrl1) {
		this.sdkAdImgUrl1 = sdkAdImgUrl1;
	}

	public String getSdkAdImgUrl2() {
		return sdkAdImgUrl2;
	}

	public void setSdkAdImgUrl2(String sdkAdImgUrl2) {
		this.sdkAdImgUrl2 = sdkAdImgUrl2;
	}
	/**
	 * toJsonString and toSdkAd both use these keys. Changing one changes the format in both
	 * directions, and strings stored under the old key stop parsing.
	 */
	private static final String SDK_POSITION = "sdkPosition";
	private static final String SDK_AD_VALID = "sdkAdValid";
	private static final String SDK_IMAGE_URL_LAND = "sdkAdImgUrlLand";
	private static final String SDK_IMAGE_URL_PORT = "sdkAdImgUrlPORT";
	private static final String SDK_DOWNLOAD_URL = "sdkAdDownloadUrl";
	public String toJsonString(){
		String result="";
		JSONObject json = new JSONObject();
		try {
			// org.json drops a key when it is put with a null value, so a null field is left out
			// of the output instead of being written as null.
			json.put(SDK_POSITION, sdkAdPosition);
			json.put(SDK_AD_VALID, sdkAdValid);
			json.put(SDK_IMAGE_URL_LAND, sdkAdImgUrl1);
			json.put(SDK_IMAGE_URL_PORT, sdkAdImgUrl2);
			json.put(SDK_DOWNLOAD_URL, sdkAdDownloadUrl);
		//json类的toString()会屏蔽对象里的"/"
		} catch (Exception e) {
		}
		result = json.toString();
		return result;
	}
	public static SdkAd toSdkAd(String json){
		SdkAd sdkAd = new SdkAd();
		try {
			// getString gives the text of a stored value. A position of 3 written by toJsonString
			// as a number comes back as "3" and parses to byte 3.
			JSONObject jsonObject = new JSONObject(json);
			//此JSONObject.get()方法，会把“/”做转换
			sdkAd.setSdkAdPosition(Byte.parseByte(jsonObject.getString(SDK_POSITION)));
			sdkAd.setSdkAdValid(Byte.parseByte(jsonObject.getString(SDK_AD_VALID)));
			sdkAd.setSdkAdImgUrl1(jsonObject.getString(SDK_IMAGE_URL_LAND));
			sdkAd.setSdkAdImgUrl2(jsonObject.getString(SDK_IMAGE_URL_PORT));
			sdkAd.setSdkAdDownloadUrl(jsonObject.getString(SDK_DOWNLOAD_URL));
		} catch (JSONException e) {
			// Fields are set in key order. If a key is missing, the fields read before it keep
			// their values, the later ones stay null, and the partly filled object is still
			// returned.
			e.printStackTrace();
		}
		return sdkAd;
	}
	
	@Override
	public String toString() {
		return "SdkAd [sdkAdPosition=" + sdkAdPosition + ", sdkAdValid="
				+ sdkAdValid + ", sdkAdImgUrl1=" + sdkAdImgUrl1
				+ ", sdkAdImgUrl2=" + sdkAdImgUrl2 + ", sdkAdDownloadUrl="
				+ sdkAdDownloadUrl + "]";
	}
}
