/*
 * Declares asynchronous operations for group applications: finding the groups a user manages,
 * counting pending applications, listing one's own and incoming group-friend requests, submitting
 * requests, and accepting or rejecting friend, activity and member applications. Every method
 * returns void and delivers its outcome through a raw ActionCallBackListener. The deal methods
 * identify an application by processId and pass the decision as the String agree, whose accepted
 * values are not limited here.
 */
package com.galnora.luo_dm.core.Action.Action_Group.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * Parameter order is not uniform: getMyManageGroup takes userId before groupId, while getApplyNum,
 * getFriendActivityApply and getMemberApply take groupId first. Both are Strings, so a swap still
 * compiles.
 */
public interface ApplyAction {

    /*
     *  获取用户所拥有管理权限的群
     * */
    void getMyManageGroup(String userId,String groupId, ActionCallBackListener listener);

    /*
    *  查询当前用户需要自己审核的申请数量
    * */
    void getApplyNum(String groupId,String userId, ActionCallBackListener listener);

    /*
     *  获取自己的好友请求
     * */
    void getMyGroupFriendApply(final String groupId, ActionCallBackListener listener);

    /*
    *  获取别人与自己的请求
    * */
    void gerOtherGroupFriendApply(String groupId, ActionCallBackListener listener);

    /*
    *  添加好友
    * */
    void commitGroupFriendApply(String groupId, String friendGroupIds, ActionCallBackListener listener);

    /*
     *
     *  同意或拒绝好友申请
     * */
    void dealGroupFriendApply(final String processId, final String agree, ActionCallBackListener listener);

    /*
    *  获取活动群成员申请
    * */
    void getFriendActivityApply(String groupId, String userId, ActionCallBackListener listener);

    /*
    *  同意或拒绝活动群申请
    * */
    void dealGroupFriendActivityApply(final String processId, final String agree, ActionCallBackListener listener);

    /*
    *  获取成员申请
    * */
    void getMemberApply(String groupId,String userId, ActionCallBackListener listener);
}
