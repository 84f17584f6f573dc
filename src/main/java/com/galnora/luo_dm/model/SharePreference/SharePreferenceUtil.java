/*
 * Opens a private SharedPreferences file, chosen by name through the given Context, and reads
 * values from it. Each getter reopens the file by name on every call. When a key is absent, each
 * getter returns a fixed default: "" for strings, -1 for ints, false for booleans.
 */
package com.galnora.luo_dm.model.SharePreference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

//创建类级SharePreference实体类
public class SharePreferenceUtil {
    //只打开（必要时创建）该文件，不写入传入的数据
    public static void createSharePreference(Context context, String sharePreferenceName, Map<String, ?> data){
        context.getSharedPreferences(sharePreferenceName,Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String sharePreferenceName,String key){
        SharedPreferences mSharedPreferences = context.getSharedPreferences(sharePreferenceName,Context.MODE_PRIVATE);
        return mSharedPreferences.getString(key, "");
    }
    public static int getIntValue(Context context, String sharePreferenceName,String key){
        SharedPreferences mSharedPreferences = context.getSharedPreferences(sharePreferenceName,Context.MODE_PRIVATE);
        // A stored -1 reads back the same as a missing key, so callers cannot tell the two apart
        // with this getter.
        return mSharedPreferences.getInt(key, -1);
    }
    public static boolean getBoolValue(Context context, String sharePreferenceName,String key){
        SharedPreferences mSharedPreferences = context.getSharedPreferences(sharePreferenceName,Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key, false);
    }

    public static Map<String,?> getAll(Context context, String sharePreferenceName){
        SharedPreferences mSharedPreferences = context.getSharedPreferences(sharePreferenceName,Context.MODE_PRIVATE);
        // The map keeps each value's stored type, so callers must cast per key; it is empty when
        // the file has no entries.
        Map<String,?> all = mSharedPreferences.getAll();
        return all;
    }



}
