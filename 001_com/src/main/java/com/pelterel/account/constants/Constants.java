/*
 * Collects shared settings for the account module: server base addresses and minimum lengths for
 * user names and passwords. It also holds the request codes that tell apart the results of started
 * screens, and small numeric codes for verification kind, login type and account type. A default
 * channel name and the key used to look a channel up are kept here too.
 */
package com.pelterel.account.constants;

public class Constants
{
    public static final String PPS_URL = "http://pps.gamesdk.example"; // 网络请求地址
    public static final String GIS_URL = "http://gis.gamesdk.example"; // 接口地址

    public static final String jolopayURL_public  = "http://pas.gamesdk.example/";
    public static final String UserAuth_URL ="http://m.gamesdk.example/getrealnameauth.html?username=";
    
    //获取常见问题的地址
    public static final String NORMAL_QUESTION_URL = "http://service.wifiportal.example/page?id=sdk_questions";
    //游戏攻略的地址
    public static final String STRATEGY_URL = "http://wis.gamesdk.example/bible.htm?m=index&gamecode=";

    public static final String RECHARGE_URL = "http://pas.gamesdk.example";

    public final static int USERNAME_MIN_LEN = 6;
    public final static int PASSWORD_MIN_LEN = 6;
    
    /**
     * Request codes run from 100 to 105 and must stay distinct so each returned result can be
     * matched to the request that started it.
     */
    public final static int REQUEST_CODE_REGISTER = 100;
    public final static int REQUEST_CODE_BIND_PHONE = 101;

    public final static int ACCOUNT_REQUESTCODE = 102;
    public static final int REQUEST_CODE_USER_AUTH = 103;
    public static final int REQUEST_CODE_TICKET_CENTER = 104;
    public static final int REQUEST_CODE_WEBVIEW = 105;

    public final static int AUTH_TYPE_REGISTER = 1;
    public final static int AUTH_TYPE_BIND_PHONE = 2;
    public final static int AUTH_TYPE_RESET_PWD = 3;
    

    /**
     * Login type codes are shorts, unlike the int account type codes below.
     */
    public final static short TYPE_MENUAL = 0;
    public final static short TYPE_AUTO = 1;
    public final static short TYPE_PHONE = 2;
    
    public final static int ACCOUNT_TYPE_DEFAULT = 0;
    public final static int ACCOUNT_TYPE_HTC = 1;
    public final static int ACCOUNT_TYPE_JOLO = 2;
    
    public final static String DEFAULT_CHANNLE = "htc";
    public final static String HTC_CHANNEL_KEY = "jolo_htc_channel";
}
