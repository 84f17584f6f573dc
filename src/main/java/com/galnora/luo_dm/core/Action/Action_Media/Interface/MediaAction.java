package com.galnora.luo_dm.core.Action.Action_Media.Interface;

import android.content.Context;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * Media operations report results asynchronously through the raw ActionCallBackListener passed in,
 * so the result is untyped. addMediaWatchNumber alone takes no listener, so its outcome never
 * reaches the caller. getMediaComments pages from a commentId String, while getGroupMediaList
 * takes Integer page and pageSize.
 */
public interface MediaAction {

    /**
     * 上传视频
     *
     * @param videoUrl     视频url
     * @param videoContent 视频描述
     * @param videoCover   封面url
     * @param videoLength  视频时长
     * @param videoWidth   宽
     * @param videoHeight  高
     * @param userId       用户id
     * @param groupId      群组id
     * @param callBackListener
     */
    void uploadMedia(String videoUrl, String videoContent, String videoCover, Long videoLength,
                     Integer videoWidth, Integer videoHeight, String userId, String groupId,
                     ActionCallBackListener callBackListener);
    /**
     * 视频编号查询
     *
     * @param mediaId mediaId
     * @param callBackListener
     */
    void getMediaDetail(String mediaId,ActionCallBackListener callBackListener);

    // 获取评论信息
    /**
     * @param mediaId 视频编号
     * @param userId 用户编号
     * @param isRefresh 是否刷新(决定commentId作为startId还是endId传出)
     * @param commentId 分页起点的评论编号
     * @param callBackListener
     */
    void getMediaComments(String mediaId,String userId, Boolean isRefresh, String commentId,ActionCallBackListener callBackListener);

    // 点评视频
    /**
     * 点评
     * @param mediaId  视频编号
     * @param userId         用户编号
     * @param mediaComment 点评内容
     * @param callBackListener
     */
    void commentMedia(String mediaId,String userId,String mediaComment,ActionCallBackListener callBackListener);

    // 回复视频
    void replyMediaComment(String userId,String toUserId,String mediaId,String content,ActionCallBackListener callBackListener);

    // 获取我的草稿视频
    /**
     * 必传参数
     * @param context            上下文
     * @param userId 用户id
     * @param callBackListener
     */
    void getMediaDraftList(Context context,String userId,ActionCallBackListener callBackListener);

    // 获取小组内的视频
    void getGroupMediaList(String groupId, Integer page, Integer pageSize, ActionCallBackListener callBackListener);

    // 删除视频
    void deleteMedia(String mediaId,String userId,ActionCallBackListener callBackListener);

    // 添加视频观看数量
    void addMediaWatchNumber(String mediaId);


    /**
     * Comment deletion is keyed by both mediaId and commentId, the same pair the two comment calls
     * below use.
     */
    void deleteComment(String mediaId,String commentId,String userId,ActionCallBackListener callBackListener);

    void cancelVideoComments(String userId, String mediaId,String commentId,ActionCallBackListener callBackListener);
    void zanVideoComments(String userId, String mediaId,String commentId,ActionCallBackListener callBackListener);
    /**
     * These video-level calls are keyed by mediaId alone, unlike the comment calls above, which
     * also take commentId.
     */
    void cancelZanVideo(String userId, String mediaId,ActionCallBackListener callBackListener);
    void zanVideo(String userId, String mediaId,ActionCallBackListener callBackListener);



}
