/*
 * Carries an order result string, a signature string for it and an int GBao value. All three are
 * fixed at construction and only read afterward through getters, and the fixed serialVersionUID
 * keeps serialized copies readable.
 */
package com.pelterel.jolopay.units;

import java.io.Serializable;

/**
 * 结束页面传给上层的订单结果
 */
public class JoloOrderResult implements Serializable {
    private static final long serialVersionUID = 6816115113019595795L;

    private String mOrderResult;
    private String mOrderResultSign;
    private int mGBao;

    public JoloOrderResult(String orderResult, String orderResultSign, int gbao) {
        mOrderResult = orderResult;
        mOrderResultSign = orderResultSign;
        mGBao = gbao;

    }

    public String getOrderResult() {
        return mOrderResult;
    }

    public String getOrderRusultSign() {
        return mOrderResultSign;
    }

    public int getGBao() {
        return mGBao;
    }

}
