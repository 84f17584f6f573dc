/*
 * Shows a toast with the given text in one call; s uses the short duration and l the long one.
 */
package com.galnora.luo_dm.groupapp.Util.Media;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void l(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}
