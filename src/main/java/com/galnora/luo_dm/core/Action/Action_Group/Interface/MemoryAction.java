package com.galnora.luo_dm.core.Action.Action_Group.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.model.Entity.Memory.MemoryInfoDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryVideoDto;

/**
 * Results arrive only through the listener, which is raw except in saveMemoryVideo, where it
 * carries a String. Paging is not uniform. getActivityComments and getJoinMemoryPerson take the
 * page and the page size as Integers. getMemoryMedia and getMemoryMediaForPpt take them as
 * Strings; page is a page number starting at 1. getSimpleMemoryMedia takes one activity id and
 * deleteMedia takes one media id. In praiseMemoryComments, isPraised chooses between liking and
 * unliking.
 */
public interface MemoryAction {
    /*
    *  获取活动文章信息资源
    * */
    void getActivityArticles(String activityId, String userId, ActionCallBackListener listener);

    /*
    *  获取文章相关评论信息
    * */
    void getActivityComments(String activityId, String userId, Integer currPage, Integer everySize, boolean isInGroup, ActionCallBackListener listener);

    /*
    *  获取当前活动的热门评论
    * */
    void getActivityHotComments(String activityId,String userId,boolean isInGroup, ActionCallBackListener listener);

    /**
     *  获取参与记忆的人员
     */
    void getJoinMemoryPerson(String activityId, String userId, Integer page, Integer everySize, ActionCallBackListener listener);

    /*
     * 根据文章id查询该文章中的所有媒体
     */
    void findActivityMedia(String activityId, ActionCallBackListener listener);

    /**
     * 获取记忆的所有媒体文件
     * page页码
     * pageSize查询的条数
     */
    void getMemoryMedia(String activityId, String groupId, String page, String pageSize, ActionCallBackListener listener);

    /**
     * 获取记忆的所有媒体文件
     *
     * @param page       页码
     * @param pageSize   查询的条数
     */
    void getMemoryMediaForPpt(String activityId, String groupId, String page, String pageSize, ActionCallBackListener listener);

    /**
     * 创建记忆
     */
    void createMemory(MemoryInfoDto memoryInfo, String userId, ActionCallBackListener listener);

    /**
     * 存储视频数据信息
     */
    void saveMemoryVideo(MemoryVideoDto videoInfo, String userId, String activityId, String device, ActionCallBackListener<String> listener);

    /**
     * 根据记忆id集合查询记忆的资源
     */
    void getSimpleMemoryMedia(String activityId, ActionCallBackListener listener);

    /**
     *  保存文章资源
     */
    void uploadMemoryMedia(String activityId, String userId, String fileUrl, String shotTime, String shotAddr, String device, Long fileSize, ActionCallBackListener listener);

    /*
    *  保存文章资源
    * */
    void uploadMemoryMediaNew(String activityId, String userId, String filesJson, ActionCallBackListener listener);

    /**
     *  发送文章评论
     * */
    void sentMemoryComments(String activityId, String userId, String content, ActionCallBackListener listener);

    /**
     * 获取安排活动信息
     */
    void getArrangeActivityInfo(String activityId, String userId, String inGroup, ActionCallBackListener listener);

    /**
     * 保存记忆封面图
     */
    void saveMemoryCover(String activityId, String coverUrl, ActionCallBackListener listener);

    /**
     *  删除文章评论
     * */
    void deleteMemoryComments(String commentId, String userId, ActionCallBackListener listener);

    /**
     *  评论点赞或取消点赞
     * */
    void praiseMemoryComments(String commentId, String userId, boolean isPraised, ActionCallBackListener listener);

    /**
     * 回复评论
     */
    void replyMemoryComments(String commentId, String userId, String content, ActionCallBackListener listener);

    /**
     * 删除记忆资源
     */
    void deleteMedia(String userId, String mediaId, ActionCallBackListener listener);
}
