/*
 * Stateless helpers: dp-to-pixel conversion, fixed-pattern date strings, relative-time and compact
 * count labels, the installed version name, screen and navigation bar heights, and string reads
 * and writes to private SharedPreferences files.
 */
package com.galnora.luo_dm.groupapp.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * describe：通用工具：尺寸换算、时间与数量显示、版本名、SharedPreferences
 */
public class BasicUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 毫秒转 "yyyy-MM-dd HH:mm"
     */
    public static String getDateTimeFromMillisecond(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millisecond));
    }

    /**
     * 毫秒转 "yyyy年MM月dd日"
     */
    public static String getDateTimeFromMillisecondChinese(long millisecond) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(millisecond));
    }

    /**
     * 距现在的时间：刚刚、x分钟前、x小时前、x天前，超过一个月显示日期
     */
    public static String timeLogic(long time) {
        // Age in whole seconds; a time in the future gives a negative value and falls into the
        // first bucket.
        long diff = (System.currentTimeMillis() - time) / 1000;
        // Each bucket floors to whole units: 7199 seconds shows 1 hour and 7200 shows 2. From 30
        // days (2592000 seconds) on, the plain date is shown.
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 60 * 60) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 60 * 60) {
            return diff / (60 * 60) + "小时前";
        } else if (diff < 30 * 24 * 60 * 60) {
            return diff / (24 * 60 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 数量显示：一万及以上显示为 x.xw
     */
    public static String numLogic(Integer num) {
        if (num >= 10000) {
            // Rounded to one decimal: 12345 gives 1.2w and 99999 gives 10.0w.
            return String.format(Locale.CHINA, "%.1fw", num / 10000.0);
        }
        return String.valueOf(num);
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 虚拟导航栏高度 = 屏幕真实高度 - 可用高度
     */
    public static int getVirtualBarHeigh(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        // The result is the difference between the real and the usable height, e.g. 2340 minus
        // 2210 gives 130. It is 0 when no part of the screen is reserved.
        return metrics.heightPixels - getScreenHeight(context);
    }

    /**
     * 读取 file 中 key 的值，没有时为 ""
     */
    public static String getSharedPreferences(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putSharedPreferences(Context context, String file, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        editor.apply();
    }
}
