/*
 * Wire form of the ClientInfo values: one device fact per consecutive tag from 10000101 to
 * 10000117, carried in every request through BaseReq.userAgent. The class has only setters,
 * because the TLV codec reads the tagged fields themselves.
 */
package com.pelterel.fd.codec.bean;

import java.io.Serializable;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * The client's device and build, sent with every request.
 */
public class UserAgent implements Serializable {
	/**
	 * Keeping serialVersionUID fixed lets older serialized instances still deserialize after
	 * fields change.
	 */
	private static final long serialVersionUID = 1L;

	@TLVAttribute(tag = 10000101)
	private String androidSystemVer;
	@TLVAttribute(tag = 10000102)
	private String apkVer;
	/**
	 * A primitive, so it is 0 when unset; it pairs with apkVer the way ClientInfo.apkVerCode pairs
	 * with apkVerName.
	 */
	@TLVAttribute(tag = 10000103)
	private int apkverInt;
	@TLVAttribute(tag = 10000104)
	private String cpu;
	@TLVAttribute(tag = 10000105)
	private String hsman;
	@TLVAttribute(tag = 10000106)
	private String hstype;
	@TLVAttribute(tag = 10000107)
	private String imei;
	@TLVAttribute(tag = 10000108)
	private String imsi;
	@TLVAttribute(tag = 10000109)
	private String networkType;
	/**
	 * The field name's spelling does not matter on the wire; only tag 10000110 does.
	 */
	@TLVAttribute(tag = 10000110)
	private String packegeName;
	@TLVAttribute(tag = 10000111)
	private String provider;
	@TLVAttribute(tag = 10000112)
	private String channelCode;
	/**
	 * ramSize and romSize hold byte counts as decimal text, and screenSize is "width*height", as
	 * ClientInfo builds them.
	 */
	@TLVAttribute(tag = 10000113)
	private String ramSize;
	@TLVAttribute(tag = 10000114)
	private String romSize;
	@TLVAttribute(tag = 10000115)
	private String screenSize;
	@TLVAttribute(tag = 10000116)
	private String dpi;
	/**
	 * ClientInfo.mac, which feeds this field according to that class's doc, is always the same
	 * fixed string.
	 */
	@TLVAttribute(tag = 10000117)
	private String mac;

	public void setAndroidSystemVer(String androidSystemVer) {
		this.androidSystemVer = androidSystemVer;
	}

	public void setApkVer(String apkVer) {
		this.apkVer = apkVer;
	}

	public void setApkverInt(int apkverInt) {
		this.apkverInt = apkverInt;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public void setHsman(String hsman) {
		this.hsman = hsman;
	}

	public void setHstype(String hstype) {
		this.hstype = hstype;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setPackegeName(String packegeName) {
		this.packegeName = packegeName;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public void setRamSize(String ramSize) {
		this.ramSize = ramSize;
	}

	public void setRomSize(String romSize) {
		this.romSize = romSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public void setDpi(String dpi) {
		this.dpi = dpi;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
