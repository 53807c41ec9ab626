/*
 * Response carrying one SdkForceUpdateConfig under its own TLV tag; the getter and setter give the
 * codec and callers direct access to that single object.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.SdkForceUpdateConfig;

public class GetSdkForceUpdateConfigResp extends BaseResp{
    
    @TLVAttribute(tag = 0x009A6BB4)
    private SdkForceUpdateConfig sdkForceUpdateConfig;

    public SdkForceUpdateConfig getSdkForceUpdateConfig() {
        return sdkForceUpdateConfig;
    }

    public void setSdkForceUpdateConfig(SdkForceUpdateConfig sdkForceUpdateConfig) {
        this.sdkForceUpdateConfig = sdkForceUpdateConfig;
    }
    
}
