/*
 * Holds a contact configuration (a config version, the qq, phone and wechat strings and a contact
 * type) as a network data bean. Each field is bound to a numeric TLV tag, with strings as UTF-8,
 * and the class only stores and returns values through its getters and setters.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

/**
 * 联系方式配置
 */
public class ContactConfig extends AbstractNetData implements Serializable {

    /**
     * Kept at 1 so serialized instances stay readable while the field layout stays compatible;
     * Java rejects a stream whose version number differs.
     */
    private static final long serialVersionUID = 1L;

    @TLVAttribute(tag = 20111055)
    private Integer sdkConfigVer;

    @TLVAttribute(tag = 1037, charset = "UTF-8")
    private String qq;

    @TLVAttribute(tag = 1038, charset = "UTF-8")
    private String phone;

    @TLVAttribute(tag = 20111111, charset = "UTF-8")
    private String wechat;

    @TLVAttribute(tag = 20111112)
    private Short contactType;   //联系方式类型

    public Integer getSdkConfigVer() {
        return sdkConfigVer;
    }

    public void setSdkConfigVer(Integer sdkConfigVer) {
        this.sdkConfigVer = sdkConfigVer;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public Short getContactType() {
        return contactType;
    }

    public void setContactType(Short contactType) {
        this.contactType = contactType;
    }

    /**
     * Static accessor for the serialization constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
