/*
 * Client configuration response that extends AbstractNetData and is also Serializable. It maps a
 * config version, image and page URLs, a mark name, two contact strings and an update-download
 * switch onto TLVAttribute tags. Every accessor is a plain get or set with no defaulting. Unset
 * fields therefore read as null, except apkDownloadValid, whose initialiser sets it to 1 on
 * construction.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

/**
 * Declaring Serializable here lets the whole config be passed where a Serializable is required,
 * whatever AbstractNetData itself declares.
 */
public class SdkConfig extends AbstractNetData implements Serializable {

    /**
     * 4 SDK客户端配置信息版本号，用于区分版本信息
     */
    @TLVAttribute(tag = 20111055)
    private Integer sdkConfigVer;

    /**
     * 5 图标URL
     */
    @TLVAttribute(tag = 20111056,charset = "UTF-8")
    private String markImgUrl;

    /**
     * 6 使用协议H5地址
     */
    @TLVAttribute(tag = 20111057,charset = "UTF-8")
    private String useProtocolUrl;

    /**
     * 7 常见问题H5地址
     */

    @TLVAttribute(tag = 20111058,charset = "UTF-8")
    private String questionUrl;

    /**
     * 8 悬浮球白色背景下图标
     */

    @TLVAttribute(tag = 20111059,charset = "UTF-8")
    private String floatImgLightUrl;

    /**
     * 9 悬浮球黑色背景下图标
     */

    @TLVAttribute(tag = 20111060,charset = "UTF-8")
    private String floatImgDarkUrl;

    /**
     * 10 半边模式左侧样式图片地址
     */

    @TLVAttribute(tag = 20111061,charset = "UTF-8")
    private String floatImgLeftUrl;

    /**
     * 11 半边模式右侧样式图片地址
     */

    @TLVAttribute(tag = 20111062,charset = "UTF-8")
    private String floatImgRightUrl;

    /**
     * 12 图标名称
     */
    @TLVAttribute(tag = 20111063,charset = "UTF-8")
    private String markName;

    /**
     * QQ 客服QQ号码
     */
    @TLVAttribute(tag = 1037,charset = "UTF-8")
    private String qq;

    /**
     * 客服电话
     */
    @TLVAttribute(tag = 1038,charset = "UTF-8")
    private String phone;
    
    /**
     * 0:关闭更新下载的服务，1:打开跟新下载服务（默认）
     */

    @TLVAttribute(tag = 20111064)
    private Byte apkDownloadValid = 1;

    /**
     * The value is boxed, so null means no version was set; unboxing it without a null check
     * throws NullPointerException.
     */
    public Integer getSdkConfigVer() {
        return sdkConfigVer;
    }

    public void setSdkConfigVer(Integer sdkConfigVer) {
        this.sdkConfigVer = sdkConfigVer;
    }

    public String getMarkImgUrl() {
        return markImgUrl;
    }

    public void setMarkImgUrl(String markImgUrl) {
        this.markImgUrl = markImgUrl;
    }

    public String getUseProtocolUrl() {
        return useProtocolUrl;
    }

    public void setUseProtocolUrl(String useProtocolUrl) {
        this.useProtocolUrl = useProtocolUrl;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public String getFloatImgLightUrl() {
        return floatImgLightUrl;
    }

    public void setFloatImgLightUrl(String floatImgLightUrl) {
        this.floatImgLightUrl = floatImgLightUrl;
    }

    public String getFloatImgDarkUrl() {
        return floatImgDarkUrl;
    }

    public void setFloatImgDarkUrl(String floatImgDarkUrl) {
        this.floatImgDarkUrl = floatImgDarkUrl;
    }

    public String getFloatImgLeftUrl() {
        return floatImgLeftUrl;
    }

    public void setFloatImgLeftUrl(String floatImgLeftUrl) {
        this.floatImgLeftUrl = floatImgLeftUrl;
    }

    public String getFloatImgRightUrl() {
        return floatImgRightUrl;
    }

    public void setFloatImgRightUrl(String floatImgRightUrl) {
        this.floatImgRightUrl = floatImgRightUrl;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    /**
     * Returned exactly as stored; the contact number is kept as text, so leading zeros or symbols
     * survive.
     */
    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * Kept as text like qq, with no format check on set or get.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * A new instance returns 1 because of the field initialiser. After that the getter returns
     * whatever was set, including null, and unlike the GameTicketNumber getters it never restores
     * a default.
     */
    public Byte getApkDownloadValid() {
        return apkDownloadValid;
    }

    /**
     * Passing null here replaces the initial 1, and the getter then returns null.
     */
    public void setApkDownloadValid(Byte apkDownloadValid) {
        this.apkDownloadValid = apkDownloadValid;
    }
}
