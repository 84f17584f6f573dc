/*
 * Declares asynchronous operations on group dynamics: paging through them, publishing, deleting,
 * commenting and replying, and reading or changing likes. commitDynamic takes group ids and
 * pictures each as a single String, so callers combine several values before the call. Parameter
 * order differs between methods. getGroupDynamics takes userId then groupId, getNewDynamic takes
 * groupId then userId, and cancelComment takes commentId then userId. All of these are Strings, so
 * a swap still compiles.
 */
package com.galnora.luo_dm.core.Action.Action_Group.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * Results reach callers only through the listener. Paging differs between methods:
 * getGroupDynamics takes an Integer page number, while getNewDynamic takes page and everySize as
 * Strings.
 */
public interface DynamicAction {
    /*
    *  获取群动态信息
    * */
    void getGroupDynamics(String userId, String groupId, Integer page, ActionCallBackListener listener);

    /*
    *  获取最新的动态数据
    * */
    void getNewDynamic(String groupId, String userId, String page, String everySize, ActionCallBackListener listener);

    /*
    *  发布动态
    * */
    void commitDynamic(String userId, String content, String groupIds, String pics, ActionCallBackListener listener);

    /*
    *  获取动态点赞列表
    * */
    void getZanList(String userId, String groupId, ActionCallBackListener listener);

    /*
    *  删除属于自己的动态
    * */
    void deleteDynamic(String dynamicId, String groupId, ActionCallBackListener listener);

    /*
    *  删除全部属于自己的动态
    * */
    void deleteAllDynamic(String dynamicId, ActionCallBackListener listener);

    /*
    *  获取动态评论信息
    * */
    void getDynamicComment(String dynamic_id, String group_id, ActionCallBackListener listener);

    /*
    *  获取点赞信息
    * */
    void getDynamicAppreciate(String dynamicId, String groupId, ActionCallBackListener listener);

    /*
    *  获取动态相关的群列表
    * */
    void getDynamicAtGroupList(String userId, ActionCallBackListener listener);

    /*
    *  评论动态
    * */
    void comment(String userId, String dynamicId, String groupId, String content, ActionCallBackListener listener);

    /*
    *  取消对动态的评论，即删除评论
    * */
    void cancelComment(String commentId, String userId, ActionCallBackListener listener);

    /*
    *  回复评价
    * */
    void commentReply(String userId, String replyToUserId, String dynamicId, String groupId, String content, ActionCallBackListener listener);

    /**
     * Unlike the other methods, appreciate and cancelAppreciate take no listener, so a caller
     * learns neither success nor failure from the call. cancelAppreciate takes dynamicId before
     * userId, the reverse of the order used here.
     */
    void appreciate(String userId, String dynamicId, String groupId);

    /*
    *  获取动态点赞数量
    * */
    void getZanNumber(String userId, String groupId, ActionCallBackListener listener);

    /*
    *  取消点赞
    * */
    void cancelAppreciate(String dynamicId, String userId, String groupId);
}
