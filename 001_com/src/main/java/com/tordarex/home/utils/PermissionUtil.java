/*
 * Checks and requests Android runtime permissions in groups: storage, phone state, SMS reading and
 * accounts. Each get...Permission method returns true when every permission in its array is
 * already granted. Otherwise it starts the system request with its own request code and returns
 * false. The outcome then arrives later in the Activity's onRequestPermissionsResult, where
 * verifyPermissions can test the grant results for the matching code.
 */
package com.tordarex.home.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 描述:权限
 */

public class PermissionUtil {

    /**
     * Distinct request codes let onRequestPermissionsResult tell which group a result belongs to.
     */
    public static final int REQUEST_STORAGE = 0x1002;
    public static final int REQUEST_SMS = 0x1003;
    public static final int REQUEST_CONTACTS = 0x1004;
    public static final int REQUEST_PHONE = 0x1005;

    /**
     * 判断是否允许
     * @param grantResults 结果
     * @return true同意了
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array, which is what an interrupted request delivers, still yields true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否拥有权限
     * @param permissions 权限字符串
     * @return 是否同意了
     */
    @SuppressLint("NewApi")
    public static boolean hasSelfPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // checkSelfPermission exists only from API 23, hence the lint suppression, so callers
            // must run on API 23 or later.
            int result = activity.checkSelfPermission(permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    public static boolean hasSelfPermission(Activity activity, String permissions) {
        int result = activity.checkSelfPermission(permissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 检查储存权限
     */
    @SuppressLint("NewApi")
    public static boolean getStoragePermission(Activity activity) {
        //检查权限
        if (!hasSelfPermission(activity, PERMISSIONS_STORAGE)) {
            // False here means a request is now pending, not that the user refused it.
            activity.requestPermissions(PERMISSIONS_STORAGE, REQUEST_STORAGE);
            return false;
        }
        return true;
    }



    public static String[] PERMISSIONS_READ_PHONE_STATE = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 读取手机状态权限
     */
    @SuppressLint("NewApi")
    public static boolean getReadPhoneStatePermission(Activity activity) {
        //检查权限
        if (!hasSelfPermission(activity, PERMISSIONS_READ_PHONE_STATE)) {
            activity.requestPermissions(PERMISSIONS_READ_PHONE_STATE, REQUEST_PHONE);
            return false;
        }
        return true;
    }







    public static String[] PERMISSIONS_SMS = {
            Manifest.permission.READ_SMS
    };

    /**
     * 判断是否有短信读取权限
     */

    @SuppressLint("NewApi")
    public static boolean getSMSPermission(Activity activity) {
        if (!hasSelfPermission(activity,PERMISSIONS_SMS)) {
            activity.requestPermissions(PERMISSIONS_SMS, REQUEST_SMS);
            return false;
        }
        return true;
    }


    /**
     * 授权信息
     */
    public static String[] PERMISSIONS_CONTACTS = {
            Manifest.permission.GET_ACCOUNTS
    };

    /**
     * 判断是否有联系人权限
     */
    @SuppressLint("NewApi")
    public static boolean getContactsPermission(Activity activity) {
        if (!hasSelfPermission(activity,PERMISSIONS_CONTACTS)) {
            activity.requestPermissions(PERMISSIONS_CONTACTS, REQUEST_CONTACTS);
            return false;
        }
        return true;
    }
}
