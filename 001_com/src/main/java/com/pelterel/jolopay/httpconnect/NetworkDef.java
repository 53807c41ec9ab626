/*
 * Holds the payment server base URL and two flag-file paths on external storage; isDebug and
 * isOpenLog return true only while paydebug.txt or paylog.txt exists there, so creating or
 * deleting the file switches the flag.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Environment;

import java.io.File;

public class NetworkDef {
    public static final String DEBUG = Environment.getExternalStorageDirectory()
            .getAbsolutePath()+ File.separator + "paydebug.txt";

    public static final String OPENLOG = Environment.getExternalStorageDirectory()
            .getAbsolutePath()+ File.separator + "paylog.txt";

    public static boolean isDebug(){
        File f = new File(DEBUG);
        return f.exists();
    }
    public static boolean isOpenLog(){
        File f = new File(OPENLOG);
        return f.exists();
    }

    public static String getJoloPushURL() {
        return "https://pay-server.example/";
    }


}
