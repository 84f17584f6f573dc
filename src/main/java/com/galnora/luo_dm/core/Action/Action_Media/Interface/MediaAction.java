package com.galnora.luo_dm.core.Action.Action_Media.Interface;

import android.content.Context;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * Media operations report results asynchronously through the raw ActionCallBackListener passed in,
 * so the result is untyped. addMediaWatchNumber alone takes no listener, so its outcome never
 * reaches the caller. getMediaComments takes page as a String, while getGroupMediaList takes
 * Integer page and pageSize.
 */
public interface MediaAction {

    /**
     * 上传视频
     *
     * @param title        视频标题
     * @param fileUrl      视频url
     * @param coverUrl     封面url
     * @param size         文件大小
     * @param height       高
     * @param width        宽
     * @param description  描述
     * @param userId       用户id
     * @param callBackListener
     */
    void uploadMedia(String title, String fileUrl, String coverUrl, Long size,
                     Integer height, Integer width, String description, String userId,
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
     * @param isMobile 是否是手机端连接(false)
     * @param page 当前页码
     * @param callBackListener
     */
    void getMediaComments(String mediaId,String userId, Boolean isMobile, String page,ActionCallBackListener callBackListener);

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
    void replyMediaComment(String mediaId,String commentId,String userId,String replyMsg,ActionCallBackListener callBackListener);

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
     * Comment deletion is keyed by both commentId and replyId, the same pair the two comment calls
     * below use.
     */
    void deleteComment(String commentId,String replyId,String userId,ActionCallBackListener callBackListener);

    void cancelVideoComments(String commentId, String replyId,String userId,ActionCallBackListener callBackListener);
    void zanVideoComments(String commentId, String replyId,String userId,ActionCallBackListener callBackListener);
    /**
     * These video-level calls are keyed by mediaId, unlike the comment calls above, which take
     * commentId and replyId.
     */
    void cancelZanVideo(String mediaId, String userId,ActionCallBackListener callBackListener);
    void zanVideo(String mediaId, String userId,ActionCallBackListener callBackListener);



}
