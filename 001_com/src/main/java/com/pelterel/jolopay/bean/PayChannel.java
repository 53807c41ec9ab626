/*
 * Serializable record of one payment channel: a code, name, optional discount and its text, a
 * discount support flag and a payRefer string, each bound to a TLV tag. Because toString yields
 * only the name, an instance can be displayed directly as text wherever string conversion is
 * applied.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

public class PayChannel implements Serializable {

	private static final long serialVersionUID = 1L;
	
    @TLVAttribute(tag = 20011019)
    private int payChannelCode;
    
    @TLVAttribute(tag = 20011020)
    private String payChannelName;
    
    /**
     * Boxed Integer, so it can stay null when no discount is set, unlike the primitive channel
     * code.
     */
    @TLVAttribute(tag = 20111029)
    private Integer discount;

    /**
     * Only this field names UTF-8 in its annotation.
     */
    @TLVAttribute(tag = 20011030, charset="UTF-8")
    private String discountDesc;
    
    @TLVAttribute(tag = 20111031)
    private Byte discountSupport = 2;
    
    @TLVAttribute(tag = 20111032)
    private String payRefer;

	public int getPayChannelCode() {
		return payChannelCode;
	}

	public void setPayChannelCode(int payChannelCode) {
		this.payChannelCode = payChannelCode;
	}

	public String getPayChannelName() {
		return payChannelName;
	}

	public void setPayChannelName(String payChannelName) {
		this.payChannelName = payChannelName;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public String getDiscountDesc() {
		return discountDesc;
	}

	public void setDiscountDesc(String discountDesc) {
		this.discountDesc = discountDesc;
	}

	public Byte getDiscountSupport() {
		return discountSupport;
	}

	public void setDiscountSupport(Byte discountSupport) {
		this.discountSupport = discountSupport;
	}

	public String getPayRefer() {
		return payRefer;
	}

	public void setPayRefer(String payRefer) {
		this.payRefer = payRefer;
	}
	
	 /**
	  * Returns null when no name has been set.
	  */
	 public String toString(){
	    	return this.payChannelName;
	   }
   
}
