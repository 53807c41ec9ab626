/*
 * Exposes a shared model as a plain Object; PayActivity implements it by returning its PayData.
 */
package com.unionpay.uppay;

public abstract interface ModelProvider
{
	public abstract Object getModel();
}
