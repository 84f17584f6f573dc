/*
 * Sends the app's unread count for its launcher icon as a BADGE_COUNT_UPDATE broadcast. The
 * broadcast carries the package and class of the launch activity.
 */
package com.galnora.luo_dm.groupapp.Util.Badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * describe：桌面图标角标（发送通用的 BADGE_COUNT_UPDATE 广播，count 为 0 时清除）
 */
public class BadgeUtil {

    public static void setBadgeCount(Context context, int count, int iconResId) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent there is no activity to name, so nothing is sent.
        if (launchIntent == null) {
            return;
        }
        ComponentName componentName = launchIntent.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are clamped, so -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", componentName.getPackageName());
        intent.putExtra("badge_count_class_name", componentName.getClassName());
        context.sendBroadcast(intent);
    }
}
