/*
 * Saves and reads the floating ball's position and docking side in one private SharedPreferences
 * file; FloatBallService reads them when it places the ball.
 */
package com.tordarex.home.ui.widget.floatball;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 悬浮球位置的本地存储（x、y 坐标和停靠的一侧）
 */
public class PreferebceManager {

    /**
     * Renaming the file or the keys loses positions saved earlier.
     */
    private static final String FILE_NAME = "jolo_float_ball";
    private static final String KEY_FLOAT_X = "float_x";
    private static final String KEY_FLOAT_Y = "float_y";
    private static final String KEY_DISPLAY_RIGHT = "display_right";

    private SharedPreferences sp;

    private PreferebceManager(Context context) {
        // The application context is used, so the preferences object keeps no activity alive.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every instance reads and writes the same preferences file.
     */
    public static PreferebceManager getInstant(Context context) {
        return new PreferebceManager(context);
    }

    public void setDisplayRight(boolean isRight) {
        // apply() writes to disk in the background, but later reads see the new value at once.
        sp.edit().putBoolean(KEY_DISPLAY_RIGHT, isRight).apply();
    }

    public boolean isDisplayRight() {
        // Defaults when nothing is stored: the left side, and x and y of 0.
        return sp.getBoolean(KEY_DISPLAY_RIGHT, false);
    }

    public void setFloatX(float x) {
        sp.edit().putFloat(KEY_FLOAT_X, x).apply();
    }

    public float getFloatX() {
        return sp.getFloat(KEY_FLOAT_X, 0);
    }

    public void setFloatY(float y) {
        sp.edit().putFloat(KEY_FLOAT_Y, y).apply();
    }

    public float getFloatY() {
        return sp.getFloat(KEY_FLOAT_Y, 0);
    }
}
