/*
 * Holds the payment plugin's shared business data: order and card models, the current purchase and
 * response, card lists, helper objects and raw text typed by the user. reset swaps the model
 * fields for shared static empty instances and clears the helpers, while clearInputs blanks only
 * the input strings; neither touches payEngine, deviceSession, pendingOrder or confirmed.
 */
package com.unionpay.uppay.model;

import com.unionpay.uppay.util.DeviceSession;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.PayEngine;
import com.unionpay.uppay.util.ViewCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付插件业务数据
 */
public final class PayData 
{
	/**
	 * These empty objects are shared by every PayData after reset, so setting a field on one, for
	 * example through bankCardInfo.setId, changes what all reset instances see.
	 */
	private static final PAAInfo       EMPTY_PAA_INFO = new PAAInfo();
	private static final BankCardInfo  EMPTY_BANK_CARD_INFO = new BankCardInfo();
	private static final PurchaseInfo  EMPTY_PURCHASE_INFO = new PurchaseInfo();
	private static final ResponseInfo  EMPTY_RESPONSE_INFO = new ResponseInfo();
	@SuppressWarnings("rawtypes")
	private static final List          EMPTY_LIST = new ArrayList(0);
	
	public PAAInfo paaInfo;
	public BankCardInfo bankCardInfo;
	public BankCardInfo selectedCardInfo;
	public PurchaseInfo purchaseInfo;
	public ResponseInfo responseInfo;
	@SuppressWarnings("rawtypes")
	public List cardList;
	public ViewCache resourceHelper;
	public PayEngine payEngine;
	@SuppressWarnings("rawtypes")
	public List        listI;
	@SuppressWarnings("rawtypes")
	public List        listJ;
	@SuppressWarnings("rawtypes")
	public List        listK;
	public float    amountScale = 0.0F;
	public DeviceSession deviceSession;
	public DrawableUtil stateHelper;
	public String   pendingOrder;
	public String   cardNumberInput = "";
	public String   cvn2Input = "";
	public String   expireInput = "";
	public String   phoneInput = "";
	public String   verifyCodeInput = "";	
	public boolean  confirmed = false; 

	/**
	 * paaInfo, bankCardInfo, selectedCardInfo and cardList stay null until reset runs, whereas
	 * responseInfo and purchaseInfo start as fresh objects.
	 */
	public PayData()
	{
	    resourceHelper = new ViewCache();
	    payEngine      = new PayEngine();
	    deviceSession  = new DeviceSession();
	    stateHelper    = new DrawableUtil();
	    responseInfo   = new ResponseInfo();
	    purchaseInfo   = new PurchaseInfo();
	}
	
	public final void reset()
	{
		paaInfo        = EMPTY_PAA_INFO;
		bankCardInfo   = EMPTY_BANK_CARD_INFO;
		// Both card fields point at the same empty object after reset.
		selectedCardInfo = EMPTY_BANK_CARD_INFO;
		purchaseInfo   = EMPTY_PURCHASE_INFO;
		responseInfo   = EMPTY_RESPONSE_INFO;
		cardList       = EMPTY_LIST;
		listI          = null;
		listJ          = null;
		listK          = null;
		amountScale    = 0.0F;
		resourceHelper.clear();
		stateHelper.release();
	}
	
	public final void clearInputs()
	{
	    cardNumberInput        = "";
	    cvn2Input              = "";
	    expireInput            = "";
	    phoneInput             = "";
	    verifyCodeInput        = "";
	}
}
