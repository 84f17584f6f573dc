/*
 * Declares the asynchronous operations for activities, their memories, sign-ups and shares. None
 * of them returns a value; every result or error reaches the caller through an
 * ActionCallBackListener. Some methods type activity ids as Integer and others as String, so
 * callers convert ids to match each signature.
 */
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
    void findFriendGroupNotShare(String activityId, String groupId,ActionCallBackListener actionCallBackListener);

    //上传回忆信息
    void saveMemory(String activityId,String imageIds, ActionCallBackListener actionCallBackListener);
    //创建活动
    void createNewActivity(RegisterActivityDto activity, ArrayList<String> questions, ActionCallBackListener<Integer> actionCallBackListener);
    //活动详情
    void findActivity(String activityId,String userId, ActionCallBackListener<PublishActivityDto> actionCallBackListener);
    //活动编辑
    void editActivity(final PublishActivityDto activityDto, final ActionCallBackListener<String> actionCallBackListener);
    //获取活动详情
    void findActivityByID(Integer activityId,ActionCallBackListener<PublishActivityDto> activityCallBackListener);

    /**
     * Both ids are Integer here, while findActivity takes them as String; the status comes back as
     * an Integer.
     */
    void findUserStatus(Integer activityId, Integer userId, ActionCallBackListener<Integer> actionCallBackListener);

    void findUnCheckJoinCount(String id, ActionCallBackListener actionCallBackListener);

    /**
     * The answers are passed as one String, not as a list like the questions of createNewActivity.
     */
    void joinActivity(Integer activityId, String userId, String answers, ActionCallBackListener<Integer> actionCallBackListener);

    void getMusicSource(ActionCallBackListener actionCallBackListener);

    void getRemenberSource(String memoryId, ActionCallBackListener<String> actionCallBackListener);

    void setMemoryMusic(String activityId, String musicUrl,ActionCallBackListener actionCallBackListener);

    void getSuggestActivity(String userId,String city,ActionCallBackListener activityCallBackListener);
    void getNearActivity(String lat, String lon,ActionCallBackListener activityCallBackListener);
    void getNearRemember(String lat, String lon,ActionCallBackListener activityCallBackListener);
    void shareActivity(String groupIds, Integer activityId, ActionCallBackListener<String> actionCallBackListener);
    void getQuestion(Integer activityId,ActionCallBackListener<List<ActivityQuestionDto>> actionCallBackListener);
    void sentActivityMessage(String activityId, String userId, String message,ActionCallBackListener activityCallBackListener);
    //同行好友建记忆列表
    void getRemember(String userId,String city,  ActionCallBackListener activityCallBackListener);
    void signUpActivity(Integer activityId, String userId, ActionCallBackListener<String> actionCallBackListener);
    /**
     * The paging values currPage and everySize are passed as Strings, and the success type is a
     * list of ParticipatorDto.
     */
    void getSignUserInOrOut(String activityId, String userId,String currPage,String everySize,Boolean isInGroup,ActionCallBackListener<List<ParticipatorDto>> activityCallBackListener);
    void applyThemeActivity(String activityId,String userId, ActionCallBackListener activityCallBackListener);
    /**
     * Paging here uses currPage and pageSize, while getSignUserInOrOut names the page size
     * everySize.
     */
    void getActivitySign(String activityId, String currPage,String pageSize,ActionCallBackListener activityCallBackListener);
    void getActivitySignAnswer(String activityId, String userId,ActionCallBackListener activityCallBackListener);

    void deleteRecall(String recallId,ActionCallBackListener actionCallBackListener);

    void exitActivity(Integer activityId, String userId,ActionCallBackListener<String> actionCallBackListener);
    /**
     * Success delivers nested lists of untyped Objects, so the receiver must know the element
     * layout to cast each entry.
     */
    void getMyStartedActivity(String userId,ActionCallBackListener<List<List<Object>>> actionCallBackListener);
    void deleteActivity(Integer activityId,ActionCallBackListener<String> actionCallBackListener);
    void deleteFromFriendActivity(String activityId,String groupId,ActionCallBackListener<String> actionCallBackListener);

    /**
     * Apply decisions name the request by actionId rather than activityId, and both of these
     * listeners are raw.
     */
    void agreeActivityApply(String actionId,String userId,ActionCallBackListener actionCallBackListener);
    void rejectActivityApply(String actionId,String userId,ActionCallBackListener actionCallBackListener);
}
