/*
 * Declares notification operations: listing a user's or a group's notices, reading one notice,
 * sending a group broadcast, clearing unread state and listing who has or has not read a notice.
 */
package com.galnora.luo_dm.core.Action.Action_Basic.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * Each of the eleven methods returns void and answers through its listener. All ids, including
 * informId and activityId, are passed as Strings. getInformByID and changeInformStatus pair
 * informId with userId because they act per user.
 */
public interface InformAction {
    //得到用户的通知列表
    void getUserInformList(String userId, ActionCallBackListener actionCallBackListener);

    //得到当前用户的系统消息
    void getSystemInfo(String userId, ActionCallBackListener actionCallBackListener);

    //得到当前群下面的所有系统消息
    void getSysAndGroupInform(String userId, ActionCallBackListener actionCallBackListener);

    //发送群活动等群广播通知
    void sendInform(String type, String userId, String content, String groupId, ActionCallBackListener actionCallBackListener);

    //得到用户所在群的通知列表
    void getInformGroupList(String userId, ActionCallBackListener actionCallBackListener);

    //得到当前群的活动通知
    void getActivityInform(String activityId, ActionCallBackListener actionCallBackListener);

    //查询用户的未读活动消息
    void getActivityNewInform(String informId, ActionCallBackListener actionCallBackListener);

    //得到当前条目的信息
    void getInformByID(String informId, String userId, ActionCallBackListener actionCallBackListener);

    //清除未读消息计数
    void changeInformStatus(String informId, String userId, ActionCallBackListener actionCallBackListener);

    //得到通知已读用户列表
    void getReadUserList(String informId, ActionCallBackListener actionCallBackListener);

    //得到通知未读用户列表
    void getNoReadUserList( String informId,ActionCallBackListener actionCallBackListener);
}
