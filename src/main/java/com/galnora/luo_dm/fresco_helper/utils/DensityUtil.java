/*
 * Returns the current display's width and height in pixels from the context's display metrics.
 */
package com.galnora.luo_dm.fresco_helper.utils;

import android.content.Context;

/**
 * describe：屏幕尺寸
 */
public class DensityUtil {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
