package com.galnora.luo_dm.core.Action.Action_Group.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * Results reach callers only through the listener. Paging differs between methods:
 * getGroupDynamics takes a page number, while getNewDynamic takes dynamic_id and a flag_move
 * string instead, and the values flag_move accepts are not limited here.
 */
public interface DynamicAction {
    /*
    *  获取群动态信息
    * */
    void getGroupDynamics(String group_id, String user_id, Integer page, ActionCallBackListener listener);

    /*
    *  获取最新的动态数据
    * */
    void getNewDynamic(String group_id, String user_id, String dynamic_id, String flag_move, ActionCallBackListener listener);

    /*
    *  发布动态
    * */
    void commitDynamic(String groupId, String userId, String intro, String photo, ActionCallBackListener listener);

    /*
    *  获取动态点赞列表
    * */
    void getZanList(String groupId, String dynamicId, ActionCallBackListener listener);

    /*
    *  删除属于自己的动态
    * */
    void deleteDynamic(String dynamic_id, String user_id, ActionCallBackListener listener);

    /*
    *  删除全部属于自己的动态
    * */
    void deleteAllDynamic(String user_id, ActionCallBackListener listener);

    /*
    *  获取动态评论信息
    * */
    void getDynamicComment(String dynamic_id, String group_id, ActionCallBackListener listener);

    /*
    *  获取点赞信息
    * */
    void getDynamicAppreciate(String userId, String comment_id, ActionCallBackListener listener);

    /*
    *  获取动态相关的群列表
    * */
    void getDynamicAtGroupList(String groupId, ActionCallBackListener listener);

    /*
    *  评论动态
    * */
    void comment(String groupId, String dynamicId, String userId, String content, ActionCallBackListener listener);

    /*
    *  取消对动态的评论，即删除评论
    * */
    void cancelComment(String dynamicId, String userId, ActionCallBackListener listener);

    /*
    *  回复评价
    * */
    void commentReply(String dynamicId, String commentId, String userId, String replyTo, String content, ActionCallBackListener listener);

    /**
     * This method and cancelAppreciate take no listener. Callers get no success or failure signal
     * from them and must not wait for one.
     */
    void appreciate(String dynamicId, String userId, String targetId);

    /*
    *  获取动态点赞数量
    * */
    void getZanNumber(String fromUserId, String dynamicId, ActionCallBackListener listener);

    /*
    *  取消点赞
    * */
    void cancelAppreciate(String userId, String dynamicId, String friendId);
}
