package com.pelterel.joloalipay;

/**
 * Result of an Alipay payment started through Jolo_Alipay.pay.
 */
public interface JoloAliPayListener {
	/**
	 * @param isSuccess true only for a verified, successful payment
	 */
	public void payNotify(boolean isSuccess);
}
