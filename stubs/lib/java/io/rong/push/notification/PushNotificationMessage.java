// Stand-in for RongCloud Push (io.rong.push.notification): the content of a push notification.
package io.rong.push.notification;

public class PushNotificationMessage {

    private String targetUserName;
    private String senderName;
    private String pushContent;

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getPushContent() {
        return pushContent;
    }
}
