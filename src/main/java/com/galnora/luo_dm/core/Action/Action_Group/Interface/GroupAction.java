package com.galnora.luo_dm.core.Action.Action_Group.Interface;

import android.content.Context;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.model.Entity.ConditionDto;
import com.galnora.luo_dm.model.Entity.GroupBasicInfoDto;
import com.galnora.luo_dm.model.Entity.GroupDto;
import com.galnora.luo_dm.model.Entity.GroupUserDetailDto;
import com.galnora.luo_dm.model.Entity.GroupUserDto;
import com.galnora.luo_dm.model.Entity.RongGroupInfo;

import java.util.List;
import java.util.Map;

/**
 * Every method returns void, and outcomes arrive only through the listener. Most listeners are a
 * raw ActionCallBackListener, so their result type is unchecked. getMyGroups, getGroupBasicInfo,
 * setGroupBasicInfo, setGroupLogo, setGroupUserLevel, getGroupUsersDetail, deleteGroupFriend,
 * stickGroupFriend, getRongGroupInfo and getGroupUserInfo declare a typed listener instead. Id
 * types are not uniform: group ids are Strings, but setGroupUserLevel takes memberId as an Integer
 * and deleteGroupFriend takes friendGroupId as an Integer, so callers convert them at the call
 * site. updateFriendActive takes no listener and gives no completion or error signal.
 * registerGroup and setGroupBasicInfo take boxed Double and Integer values, so null can be passed
 * for those. Both methods take longitude before latitude. Swapping them still compiles without
 * warning.
 */
public interface GroupAction {
    /**
     * 查询当前用户所在的所有群组
     */
    void getUserGroups(String userId, ActionCallBackListener listener);

    /**
     * 查询当前用户建议的所有群组
     */
    void getSuggestGroup(String userId, String city, ActionCallBackListener listener);

    /**
     * 查询当前用户附近的所有群组
     */
    void getNearGroup(String lat, String lon, ActionCallBackListener listener);

    /**
     * 获取菜单中的群列表
     */
    void getMenuGroupList(String userId, String type, ActionCallBackListener listener);

    /**
     * 查询当前用户所有的申请信息
     */
    void getApplyGroup(String userId, ActionCallBackListener listener);

    /**
     * 获取所有群类型
     */
    void getAllType(ActionCallBackListener listener);

    /**
     * 搜索
     */
    void searchGroup(String keyWord, String lat, String lon, ActionCallBackListener listener);

    /**
     * 获取群信息
     */
    void getGroupInfo(Context context, String groupId, String memberId, ActionCallBackListener listener);

    /**
     * 选择群
     */
    void selectGroup(ConditionDto condition, int page, int size, ActionCallBackListener listener);

    /**
     * 添加群组
     */
    void registerGroup(String userId, String groupName, String province, String city, String cityCode, String area, String detailAddress,
                       Double longitude, Double latitude, String introduction, Integer typeId, String logoUrl, Boolean isPublic, ActionCallBackListener listener);

    /**
     * 获取跳转到创建群页面的内容
     */
    void toRegisterGroup(Context context, Map<String, String> params, ActionCallBackListener listener);
    /**
     *  更新当前的状态为活动人数
     * */
    void updateFriendActive(String userId, String groupId);

    /**
     * 获取子兴趣类型
     */
    void getChildInterest(String parentId, ActionCallBackListener listener);

    /**
     * 获取群类型
     */
    void getGroupType(String groupId, ActionCallBackListener listener);

    /**
     *  修改用户在群中的名称
     * */
    void modifyUserGroupName(String userId,String groupId,String newName,ActionCallBackListener listener);

    /*
    *  查询热门标签信息
    * */
    void getHotKeyWord(ActionCallBackListener listener);

    /**
     * 发送报名申请
     *
     * @param list    好友数组
     */
    void submitApply(List<String> list, ActionCallBackListener listener);

    /*
    *  查询新好友的数量
    * */
    void getFriendNewNum(String userId, String groupId, ActionCallBackListener listener);

    /*
    *  获取我的所有群
    * */
    void getMyGroups(String userId, ActionCallBackListener<List<GroupDto>> listener);

    /*
     *  检查用户在群中的身份
     */
    void checkGroupIdentity(String groupId, String userId, ActionCallBackListener listener);

    /*
    *  获取群基本信息
    * */
    void getGroupBasicInfo(String groupId, ActionCallBackListener<GroupBasicInfoDto> listener);

    /*
    *  获取申请群组列表
    * */
    void getApplyMember(String groupId, ActionCallBackListener listener);

    /*
    *  获取群的权限设置
    * */
    void getPowerSet(String groupId, ActionCallBackListener listener);

    /*
    *  修改群的基本信息
    * */
    void setGroupBasicInfo(String groupId, boolean isPublic, String notice, String introduction, String groupName, Integer typeId, String rule, String address,
                           String province, String city, String cityCode, String area, Double longitude, Double latitude, ActionCallBackListener<String> listener);

    /*
    *  修改群组logo信息
    * */
    void setGroupLogo(String groupId, String filePath, ActionCallBackListener<String> listener);

    /***
     * 修改群成员等级
     *
     * @param memberId：用户id
     * @param level：级别
     */
    void setGroupUserLevel(String groupId, Integer memberId, Integer level, ActionCallBackListener<String> listener);

    /**
     * 获取群用户列表
     */
    void getGroupUsersDetail(String id, ActionCallBackListener<List<GroupUserDetailDto>> listener);

    /**
     * 从好友列表删除
     */
    void deleteGroupFriend(String groupId, Integer friendGroupId, ActionCallBackListener<String> listener);

    /**
     * 置顶好友
     */
    void stickGroupFriend(String groupId, Integer friendGroupId, ActionCallBackListener<String> listener);

    /**
     * 根据当前群id拉取融云群组信息
     */
    void getRongGroupInfo(String groupId, ActionCallBackListener<RongGroupInfo> listener);

    /**
     * 获取群分级名称
     */
    void getGroupAuthed(String groupId, ActionCallBackListener listener);

    /**
     * 获取会员申请问题
     */
    void getGroupApplyQuestions(String groupId, ActionCallBackListener listener);

    /**
     * 获取某个群内个人的权限
     */
    void getGroupUserInfo(String groupId, String userId, ActionCallBackListener<GroupUserDto> listener);

    /**
     * 获取进行中的活动群
     */
    void getStartedActivityList(String groupId, ActionCallBackListener listener);

    /**
     * 获取新的活动列表
     */
    void getNewActivityList(String groupId, ActionCallBackListener listener);

    /**
     * 查询活动群所有媒体资源
     */
    void getActivityResource(String groupId, ActionCallBackListener listener);

    /**
     * 上传活动图片
     */
    void postActivityPic(String groupId, String eventId, String picUrl, List<String> picLists, ActionCallBackListener listener);

    /**
     * 获取用户已发送活动的群
     */
    void getUserActivitySentGroups(String userId, ActionCallBackListener listener);

    /**
     * 主动退群
     */
    void quitGroup(String userId, String groupId, String reason, ActionCallBackListener listener);
}
