package com.galnora.luo_dm.core.Action.Action_Group.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * Results arrive only through the listener. getGroupMemory pages with Integer page and everySize,
 * while getGroupNewActivity passes page and size as Strings. Both also pass userId and an in-group
 * flag string whose accepted values are not limited here.
 */
public interface HomePageAction {
    /*
    *  获取群的轮播图信息
    * */
    void getGroupSlides(String group_id, ActionCallBackListener listener);

    /*
    * 查询群未读的记忆
    * */
    void getGroupUnreadMemory(String userId, String groupId, ActionCallBackListener listener);

    /*
    * 查询群未读的活动
    * */
    void getGroupUnreadActivity(String userId, String groupId, ActionCallBackListener listener);

    /*
    *  获取贴吧未读信息
    * */
    void getTiebaUnread(String userId, String groupId, ActionCallBackListener listener);

    /*
     * 获取群记忆
     * */
    void getGroupMemory(String groupId, Integer page, Integer everySize, String userId, String inGroup, ActionCallBackListener listener);

    /*
    *  获取群最新活动
    * */
    void getGroupNewActivity(String groupId, String page, String size, String userId, String isInGroup, ActionCallBackListener listener);

    /*
    *  获取群成员信息
    * */
    void getGroupMembers(String userId, String groupId, ActionCallBackListener listener);

    /**
     * 获取用户在群中的信息
     */
    void getUserGroupInfo(String userId, String targetId, ActionCallBackListener listener);

    /**
     * 查询当前帐号与当前要访问的群的关系
     */
    void getRelationship(String groupId, String userId, ActionCallBackListener listener);

    /**
     * 查询好友信息
     */
    void getGroupFriends(String groupId, ActionCallBackListener listener);

    /*
    *  获取模块中包括文章
    * */
    void getModulesWithArticle(String groupId, ActionCallBackListener listener);
}
