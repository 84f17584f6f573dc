package com.galnora.luo_dm.core.Action.Action_Activity.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.model.Entity.Activity.ActivityQuestionDto;
import com.galnora.luo_dm.model.Entity.Activity.ParticipatorDto;
import com.galnora.luo_dm.model.Entity.Activity.PublishActivityDto;
import com.galnora.luo_dm.model.Entity.Activity.RegisterActivityDto;

import java.util.ArrayList;
import java.util.List;

public interface ActivityAction {

    //获取同行好友建的但未用此活动封面的相册
    void findFriendGroupNotShare(String userId, String activityId,ActionCallBackListener actionCallBackListener);

    //上传回忆信息
    void saveMemory(String userName,String location, ActionCallBackListener actionCallBackListener);
    //上传文件
    void createNewActivity(RegisterActivityDto activity, ArrayList<String> files, ActionCallBackListener<Integer> actionCallBackListener);
    //活动详情
    void findActivity(String userId,String activityId, ActionCallBackListener<PublishActivityDto> actionCallBackListener);
    //活动编辑
    void editActivity(final PublishActivityDto activityDto, final ActionCallBackListener<String> actionCallBackListener);
    //获取活动详情
    void findActivityByID(Integer activityId,ActionCallBackListener<PublishActivityDto> activityCallBackListener);

    void findUserStatus(Integer activityId, Integer userId, ActionCallBackListener<Integer> actionCallBackListener);

    void findUnCheckJoinCount(String id, ActionCallBackListener actionCallBackListener);

    void joinActivity(Integer activityId, String userId, String remark, ActionCallBackListener<Integer> actionCallBackListener);

    void getMusicSource(ActionCallBackListener actionCallBackListener);

    void getRemenberSource(String memoryId, ActionCallBackListener<String> actionCallBackListener);

    void setMemoryMusic(String memoryId, String musicId,ActionCallBackListener actionCallBackListener);

    void getSuggestActivity(String userName,String location,ActionCallBackListener activityCallBackListener);
    void getNearActivity(String userId, String location,ActionCallBackListener activityCallBackListener);
    void getNearRemember(String userId, String location,ActionCallBackListener activityCallBackListener);
    void shareActivity(String activityId, Integer userId, ActionCallBackListener<String> actionCallBackListener);
    void getQuestion(Integer activityId,ActionCallBackListener<List<ActivityQuestionDto>> actionCallBackListener);
    void sentActivityMessage(String activityId, String userId, String message,ActionCallBackListener activityCallBackListener);
    //同行好友建记忆列表
    void getRemember(String userId,String actionId,  ActionCallBackListener activityCallBackListener);
    void signUpActivity(Integer activityId, String userId, ActionCallBackListener<String> actionCallBackListener);
    void getSignUserInOrOut(String activityId, String userId,String amapLocation,String distance,Boolean type,ActionCallBackListener<List<ParticipatorDto>> activityCallBackListener);
    void applyThemeActivity(String activityId,String userId, ActionCallBackListener activityCallBackListener);
    void getActivitySign(String activityId, String userId,String signs,ActionCallBackListener activityCallBackListener);
    void getActivitySignAnswer(String activityId, String userId,ActionCallBackListener activityCallBackListener);

    void deleteRecall(String recallId,ActionCallBackListener actionCallBackListener);

    void exitActivity(Integer activityId, String userId,ActionCallBackListener<String> actionCallBackListener);
    void getMyStartedActivity(String userId,ActionCallBackListener<List<List<Object>>> actionCallBackListener);
    void deleteActivity(Integer activityId,ActionCallBackListener<String> actionCallBackListener);
    void deleteFromFriendActivity(String userId,String activityId,ActionCallBackListener<String> actionCallBackListener);

    void agreeActivityApply(String actionId,String userId,ActionCallBackListener actionCallBackListener);
    void rejectActivityApply(String actionId,String userId,ActionCallBackListener actionCallBackListener);
}
