/*
 * Serializable holder for one order result: the result string, its signature, an int named gbao, a
 * success message and a tip-type byte. All are set once in the constructor and only read back
 * through getters.
 */
package com.pelterel.jolopay.units;

import java.io.Serializable;

public class JoloOrderResult implements Serializable
{

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 6816115113019595795L;

	private String mOrderResult;

	private String mOrderResultSign;

	private int mGBao;

	private String mSuccessRespMsg;

	private byte mTipType;

	public JoloOrderResult(String orderResult, String orderResultSign, int gbao, String msg, byte tipType)
	{
		this.mOrderResult = orderResult;
		this.mOrderResultSign = orderResultSign;
		this.mGBao = gbao;
		this.mSuccessRespMsg= msg;
		this.mTipType = tipType;
	}

	public String getOrderResult()
	{
		return mOrderResult;
	}

	public String getOrderRusultSign()
	{
		return mOrderResultSign;
	}

	public int getGBao()
	{
		return mGBao;
	}
	
	public String getSuccessRespMsg() {
		return mSuccessRespMsg;
	}
	
	public byte getTipType() {
		return mTipType;
	}
}
