/*
 * Mutable holder of one payment session's values, kept in public fields that callers read and
 * write directly with no checks. Most references start as null, while a few strings start with
 * fixed defaults and the constructor supplies a PayParams, so params is the one non-String
 * reference set on a new instance.
 */
package com.unionpay.uppay;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data holder for a payment session.
 */
public final class PaymentSession {

    public String orderNumber = null;
    public String merchantOrderId = null;
    public String sessionId = null;
    public String tsn = null;
    public String uniqueId = null;

    public String payMode = null;
    /**
     * Starts as "1" rather than null, so code that reads it before any assignment gets that value.
     */
    public String payType = "1";
    public String channel = null;
    public String selectedCardId = null;
    /**
     * Starts as "0"; message and the page text fields below start as empty strings, not null.
     */
    public String statusCode = "0";
    public String message = "";
    public String lastError = null;
    public String pageTitle = "";
    public String pageNotice = "";
    public String title = "";
    public String subtitle = "";
    public String displayName = "";
    public String hint = "";
    public String pageStyle = "1";
    public String token = null;

    public boolean testMode = false;
    public boolean secureEnabled = false;
    public boolean registered = false;
    public boolean needPassword = false;

    public int selectedIndex = 0;
    public int retryCount = 0;

    public JSONArray bankList = null;
    /**
     * Raw List, like bankIcons below, so element types are not checked at compile time.
     */
    public List cardList = null;
    public JSONArray payChannels = null;
    public JSONObject riskInfo = null;
    public JSONObject bankInfo = null;
    public JSONObject userInfo = null;
    public JSONObject authInfo = null;
    public List bankIcons = null;
    public JSONArray cardBins = null;
    public JSONArray extraInfo = null;
    public JSONObject configJson = null;
    public JSONObject payResult = null;
    public JSONArray orderDetails = null;
    public JSONArray productList = null;
    public JSONArray cardInfos = null;

    public PayParams params = null;

    public JSONArray menuItems = null;

    public String verifyAction = null;
    public String payAction = null;
    public String openUpgradeFlag = null;
    public String temporaryPayFlag = null;
    public String temporaryPayInfo = null;
    public String frontUrl = null;
    public String frontRequest = null;
    public String url = null;
    public String upViewData = null;
    public JSONArray cards = null;
    public String singleFlag = null;
    public String openRules = null;
    public String boundCardParams = null;

    /**
     * Assigns params here, so it stays non-null until a caller overwrites it.
     */
    public PaymentSession() {
        params = new PayParams();
    }
}
