package com.galnora.luo_dm.core.Action.Action_Basic.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * describe：群动态接口
 */

public interface FeedAction {
    // 获取群动态
    void getMyGroupFeed(String userId, Boolean pullToRefresh, String pageIndex, ActionCallBackListener actionCallBackListener);

    // 赞-说说
    void zanFeedMemory(String userId, String memoryId, ActionCallBackListener actionCallBackListener);

    // 取消赞-说说
    void cancelZanFeedMemory(String userId, String memoryId, ActionCallBackListener actionCallBackListener);

    // 评论
    void commentFeed(String userId, String memoryId, String content, ActionCallBackListener actionCallBackListener);

    // 删除评论
    void deleteFeedComment(String userId, String memoryId, String commentId, ActionCallBackListener actionCallBackListener);

    // 回复评论
    void replyCommentFeed(String userId, String memoryId, String content, String commentId, String replyId, ActionCallBackListener actionCallBackListener);

    //获取评论
    void getFeedComment(String memoryId, String userId, String pageIndex, ActionCallBackListener actionCallBackListener);

    //获取发表内容
    void getRecallUploadFeed(String userId, String groupId, ActionCallBackListener actionCallBackListener);

    //获取当前用户的热点动态
    void getHotFeed(String userId, String pageIndex, String pageSize, Double location, Double location1, ActionCallBackListener actionCallBackListener);
}
