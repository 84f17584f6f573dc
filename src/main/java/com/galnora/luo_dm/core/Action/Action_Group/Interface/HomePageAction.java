package com.galnora.luo_dm.core.Action.Action_Group.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * Results arrive only through the listener. getGroupMemory pages with Integer offset and limit,
 * while getGroupNewActivity passes limit as a String. Both pass fieldStr and a platform argument
 * whose accepted values are not limited here.
 */
public interface HomePageAction {
    /*
    *  获取群的轮播图信息
    * */
    void getGroupSlides(String group_id, ActionCallBackListener listener);

    /*
    * 查询群未读的记忆
    * */
    void getGroupUnreadMemory(String groupId, String userId, ActionCallBackListener listener);

    /*
    * 查询群未读的活动
    * */
    void getGroupUnreadActivity(String groupId, String userId, ActionCallBackListener listener);

    /*
    *  获取贴吧未读信息
    * */
    void getTiebaUnread(String groupId, String userId, ActionCallBackListener listener);

    /*
     * 获取群记忆
     * */
    void getGroupMemory(String groupId, Integer offset, Integer limit, String platformType, String fieldStr, ActionCallBackListener listener);

    /*
    *  获取群最新活动
    * */
    void getGroupNewActivity(String groupId, String joinType, String fieldStr, String limit, String platformSort, ActionCallBackListener listener);

    /*
    *  获取群成员信息
    * */
    void getGroupMembers(String groupId, String userId, ActionCallBackListener listener);

    /**
     * 获取用户在群中的信息
     */
    void getUserGroupInfo(String userId, String targetId, ActionCallBackListener listener);

    /**
     * 查询当前帐号与当前要访问的群的关系
     */
    void getRelationship(String userId, String targetId, ActionCallBackListener listener);

    /**
     * 查询好友信息
     */
    void getGroupFriends(String userId, ActionCallBackListener listener);

    /*
    *  获取模块中包括文章
    * */
    void getModulesWithArticle(String groupId, ActionCallBackListener listener);
}
