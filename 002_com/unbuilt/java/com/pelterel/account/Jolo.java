/*
 * Holds shared key strings for user data, a dialog-theme constant, and one static callback that
 * delivers account results as a response code plus an Intent.
 */
package com.pelterel.account;

import android.content.Intent;

public class Jolo {
    public static final int ACTIVITY_DIALOG_THEME = 1;

    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_SESSION = "user_session";
    public static final String GAME_SIGNATURE = "game_signature";
    public static final String SIGNATURE_STRING = "signature_string";

    public interface onAccountResult {
        public void onAccount(int responseCode, Intent intent);
    }

    /**
     * Starts as null and holds only one listener at a time; assigning a new one replaces the old
     * one for the whole process.
     */
    public static onAccountResult accountListener = null;

}
