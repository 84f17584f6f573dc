/*
 * Receives push notifications from the Rong push SDK. On arrival it URL-decodes the target user
 * name in place and logs the sender and content; on a click it does nothing extra.
 */
package com.galnora.luo_dm.groupapp.Util.Rong;

import android.content.Context;
import android.util.Log;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.net.URLDecoder;

public class RongBroadcastReceiver extends PushMessageReceiver {

    private static final String TAG = "RongBroadcastReceiver";

    /**
    * 推送通知到达时调用
    * @param context 上下文
    * @param message 消息内容，包含消息标题、内容、附加信息等。
    */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        // Uses the single-argument URLDecoder.decode, which decodes with the platform default
        // charset, so "+" becomes a space and "%XX" sequences become characters.
        message.setTargetUserName(URLDecoder.decode(message.getTargetUserName()));
        Log.d(TAG, "onNotificationMessageArrived: " + message.getSenderName() + ": " + message.getPushContent());
        return false;
    }

    /**
     * 推送通知点击时调用
         * @param context 上下文
     * @param message 消息内容，包含消息标题、内容、附加信息等。
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        return false;
    }
}
