package com.galnora.luo_dm.core.Action.Action_Group.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * Results arrive only through the listener. Most methods identify the group by a String id, but
 * modifyGroupGradeName, setAuthLevel and setType take an Integer groupId, so callers must
 * convert. commitReportGroup takes checked as an Integer, while commitPersonComplaint takes it
 * as a String.
 */
public interface GroupSettingAction {
    /**
     * 获取群组的所有设置信息
     */
    void getGroupSet(String groupId, ActionCallBackListener listener);

    /**
     * 修改分级设置名称
     */
    void modifyGroupGradeName(Integer groupId, String levelOneName, String levelTwoName, ActionCallBackListener listener);

    /**
     * 设置权限等级
     */
    void setAuthLevel(Integer groupId, Integer activityRelease, Integer informRelease, Integer activityArrange, Integer videoUploadLevel, ActionCallBackListener listener);

    /**
     * 设定群的类型
     */
    void setType(Integer groupId, Integer isNeed, Integer verifyType, ActionCallBackListener listener);

    /**
     * 保存群轮播图
     */
    void saveGroupSlides(String groupId, String userId, String urls, ActionCallBackListener listener);

    /**
     * 获取当前群下所有的申请信息
     */
    void getGroupApply(String groupId, ActionCallBackListener listener);

    /**
     * 申请加入群
     */
    void toJoinGroup(String userId, String groupId, ActionCallBackListener listener);

    /**
     * 回复申请信息的内容
     */
    void replyGroupApply(String userId, String groupId, String type, ActionCallBackListener listener);

    /**
     * 删除当前群组
     */
    void deleteGroup(String userId, String groupId, ActionCallBackListener listener);

    /**
     * 获取我的群申请信息
     */
    void getMyGroupApply(String userId, ActionCallBackListener listener);

    /**
     * 删除群轮播图
     */
    void deleteGroupSlide(String slideId, ActionCallBackListener listener);

    /**
     * 获取投诉类型
     */
    void findComplaintType(ActionCallBackListener listener);

    /**
     * 提交个人投诉信息
     */
    void commitPersonComplaint(String userId, String userTId, String content, String checked, ActionCallBackListener listener);

    /**
     * 获取群举报列表
     */
    void getReportType(ActionCallBackListener listener);

    /**
     * 提交群举报信息
     */
    void commitReportGroup(String groupId, String userId, Integer checked, String message, ActionCallBackListener listener);

    /**
     * 提交投诉信息
     */
    void commitComplaint(String userId, Integer type, String content, ActionCallBackListener listener);
}
