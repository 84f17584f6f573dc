/*
 * Returns the installed version name through BasicUtil, which gives an empty string when the
 * lookup fails.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

import android.content.Context;

import com.galnora.luo_dm.groupapp.Util.BasicUtil;

/**
 * describe：当前安装的版本名
 */
public class ExampleUtil {

    public static String GetVersion(Context context) {
        return BasicUtil.getLocalVersionName(context);
    }
}
