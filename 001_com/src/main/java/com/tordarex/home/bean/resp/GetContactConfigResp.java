/*
 * Wraps a single ContactConfig returned with the response, bound to its TLV tag, with a plain
 * getter and setter for the codec and callers.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.ContactConfig;

public class GetContactConfigResp extends BaseResp{
    
    @TLVAttribute(tag = 0x009A6BB3)
    private ContactConfig contactConfig;

    public ContactConfig getContactConfig() {
        return contactConfig;
    }

    public void setContactConfig(ContactConfig contactConfig) {
        this.contactConfig = contactConfig;
    }

}
