package com.galnora.luo_dm.core.Action.Action_Group.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.model.Entity.Memory.MemoryInfoDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryVideoDto;

/**
 * Results arrive only through the listener, which is raw except in saveMemoryVideo, where it
 * carries a String. Paging is not uniform. getActivityComments and getJoinMemoryPerson take
 * currentNum and pageSize as Integers. getMemoryMedia and getMemoryMediaForCook take them as
 * Strings, and their pageNum is the number of items already loaded, not a page index: after two
 * loads of 20, pageNum is 40. getSimpleMemoryMedia and deleteMedia take several memory ids in one
 * mids string, joined in the format the implementation expects. In praiseMemoryComments, flag
 * chooses between liking and unliking.
 */
public interface MemoryAction {
    /*
    *  获取活动文章信息资源
    * */
    void getActivityArticles(String userId, String activityId, ActionCallBackListener listener);

    /*
    *  获取文章相关评论信息
    * */
    void getActivityComments(String activityId, String userId, Integer currentNum, Integer pageSize, boolean isHot, ActionCallBackListener listener);

    /*
    *  获取当前活动的热门评论
    * */
    void getActivityHotComments(String activityId,String userId,boolean isHot, ActionCallBackListener listener);

    /**
     *  获取参与记忆的人员
     */
    void getJoinMemoryPerson(String activityId, String userId, Integer currentNum, Integer pageSize, ActionCallBackListener listener);

    /*
     * 根据文章id查询该文章中的所有媒体
     */
    void findActivityMedia(String activityId, ActionCallBackListener listener);

    /**
     * 获取记忆的所有媒体文件
     * pageNum已有数据的条数
     * pageSize查询的条数
     */
    void getMemoryMedia(String userId, String tag, String pageNum, String pageSize, ActionCallBackListener listener);

    /**
     * 获取记忆的所有媒体文件
     *
     * @param pageNum    已有数据的条数
     * @param pageSize   查询的条数
     */
    void getMemoryMediaForCook(String userId, String tag, String pageNum, String pageSize, ActionCallBackListener listener);

    /**
     * 创建记忆
     */
    void createMemory(MemoryInfoDto memoryInfo, String phone, ActionCallBackListener listener);

    /**
     * 存储视频数据信息
     */
    void saveMemoryVideo(MemoryVideoDto videoInfo, String userId, String fid, String memoryId, ActionCallBackListener<String> listener);

    /**
     * 根据记忆id集合查询记忆的资源
     */
    void getSimpleMemoryMedia(String mids, ActionCallBackListener listener);

    /**
     *  保存文章资源
     */
    void uploadMemoryMedia(String userId, String activityId, String url, String photoUrl, String name, String size, Long millis, ActionCallBackListener listener);

    /*
    *  保存文章资源
    * */
    void uploadMemoryMediaNew(String userId, String activityId, String serverPath, ActionCallBackListener listener);

    /**
     *  发送文章评论
     * */
    void sentMemoryComments(String userId, String activityId, String content, ActionCallBackListener listener);

    /**
     * 获取安排活动信息
     */
    void getArrangeActivityInfo(String fid, String groupId, String province, ActionCallBackListener listener);

    /**
     * 保存记忆封面图
     */
    void saveMemoryCover(String groupId, String activityId, ActionCallBackListener listener);

    /**
     *  删除文章评论
     * */
    void deleteMemoryComments(String commentId, String activityId, ActionCallBackListener listener);

    /**
     *  评论点赞或取消点赞
     * */
    void praiseMemoryComments(String message, String friendId, boolean flag, ActionCallBackListener listener);

    /**
     * 回复评论
     */
    void replyMemoryComments(String replyContent, String activityId, String friendId, ActionCallBackListener listener);

    /**
     * 删除记忆资源
     */
    void deleteMedia(String mids, String nowMid, ActionCallBackListener listener);
}
