/*
 * Holds the integer response codes that server replies are compared against: CheckOrder uses the
 * order-state codes, and GetGoodsDetail also checks the session code.
 */
package com.pelterel.jolopay.httpconnect;

public class ERROR {
    //30多是session相关
    public static final int SESSION = 90030000;
    
    //拉支渠道相关参数
    public static final int ORDER = 90130000;
    public static final int CHANNEL = 90130001;
    public static final int GAME = 90130011;
    public static final int SIGN = 90130010;
    public static final int AMOUNT = 90130003;
    
    
    public static final int ORDER_NOTEXIST = 90110001;
    public static final int ORDER_PAYING = 90110002;
    public static final int ORDER_FAIL = 90110003;
}
