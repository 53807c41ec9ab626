/*
 * Holds UI sizes as static ints that start as dip values and are converted in place to pixels by
 * initDimens. The initialized flag makes the conversion run once; later calls return without
 * change, so values already in pixels are not scaled a second time. Code that reads these fields
 * before initDimens gets the raw dip numbers.
 */
package com.unionpay.uppay.model;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.util.DeviceInfo;

public final class DimenConfig {
    private static boolean initialized = false;
    public static int titleBarHeight = 52;
    public static int rowHeight = 41;
    public static int cardViewHeight = 159;
    public static int buttonHeight = 63;
    public static int buttonSpacing = 46;
    public static int smallPadding = 10;
    public static int iconSize = 55;
    public static int itemHeightA = 40;
    public static int itemHeightB = 40;
    public static int itemHeightC = 40;
    public static int itemHeightD = 40;
    public static int inputHeight = 100;
    public static int footerHeight = 40;
    public static int footerSpacing = 40;
    public static int marginSmall = 5;
    public static int marginMedium = 10;
    public static int marginLarge = 20;
    public static int marginTiny = 5;
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * The context must be an Activity, since the screen size lookups cast it; the flag is set only
     * after every field has been converted.
     */
    public static void initDimens(Context context) {
        if (!initialized) {
            titleBarHeight = DeviceInfo.dip2px(context, titleBarHeight);
            buttonHeight = DeviceInfo.dip2px(context, buttonHeight);
            buttonSpacing = DeviceInfo.dip2px(context, buttonSpacing);
            smallPadding = DeviceInfo.dip2px(context, smallPadding);
            footerHeight = DeviceInfo.dip2px(context, footerHeight);
            itemHeightD = DeviceInfo.dip2px(context, itemHeightD);
            iconSize = DeviceInfo.dip2px(context, iconSize);
            footerSpacing = DeviceInfo.dip2px(context, footerSpacing);
            rowHeight = DeviceInfo.dip2px(context, rowHeight);
            cardViewHeight = DeviceInfo.dip2px(context, cardViewHeight);
            inputHeight = DeviceInfo.dip2px(context, inputHeight);
            itemHeightA = DeviceInfo.dip2px(context, itemHeightA);
            itemHeightB = DeviceInfo.dip2px(context, itemHeightB);
            itemHeightC = DeviceInfo.dip2px(context, itemHeightC);
            marginSmall = DeviceInfo.dip2px(context, marginSmall);
            marginMedium = DeviceInfo.dip2px(context, marginMedium);
            marginLarge = DeviceInfo.dip2px(context, marginLarge);
            marginTiny = DeviceInfo.dip2px(context, marginTiny);
            // Screen width and height are read from the device rather than converted from a dip
            // value, so they stay 0 until this call.
            screenWidth = DeviceInfo.getScreenWidth((Activity) context);
            screenHeight = DeviceInfo.getScreenHeight((Activity) context);
            initialized = true;
        }
    }
}
