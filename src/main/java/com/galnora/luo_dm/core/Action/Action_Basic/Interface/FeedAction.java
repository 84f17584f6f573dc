package com.galnora.luo_dm.core.Action.Action_Basic.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * describe：群动态接口
 */

public interface FeedAction {
    // 获取群动态
    void getMyGroupFeed(String userId, Boolean isRefresh, String feedId, ActionCallBackListener actionCallBackListener);

    // 赞-说说
    void zanFeedMemory(String userId, String feedId, ActionCallBackListener actionCallBackListener);

    // 取消赞-说说
    void cancelZanFeedMemory(String userId, String feedId, ActionCallBackListener actionCallBackListener);

    // 评论
    void commentFeed(String feedId, String userId, String commentContent, ActionCallBackListener actionCallBackListener);

    // 删除评论
    void deleteFeedComment(String feedId, String commentId, String userId, ActionCallBackListener actionCallBackListener);

    // 回复评论
    void replyCommentFeed(String feedId, String userId, String commentContent, String toUserId, String toCommentContent, ActionCallBackListener actionCallBackListener);

    //获取评论
    void getFeedComment(String feedId, String userId, String startId, ActionCallBackListener actionCallBackListener);

    //获取发表内容
    void getRecallUploadFeed(String feedId, String userId, ActionCallBackListener actionCallBackListener);

    //获取当前用户的热点动态
    void getHotFeed(String userId, String page, String everySize, Double lat, Double lng, ActionCallBackListener actionCallBackListener);
}
