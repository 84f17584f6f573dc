/*
 * Talks to the group-apply endpoints of a remote server. Each method builds one GET or POST
 * through MyOkHttpUtils and returns at once; the outcome reaches the caller later through the
 * passed ActionCallBackListener. The list-fetching methods share one pattern: ParseUtil.getInfo
 * turns the response into rows of Object[], each row is copied by fixed position into a DTO, and
 * the finished list goes to onSuccess. A parsing problem in those methods is caught and sent to
 * onFailure, followed by a return, so a failed parse never also reaches onSuccess. The class holds
 * no fields, so calls share no state.
 */
package com.galnora.luo_dm.core.Action.Action_Group.Impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.ApplyAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Apply.ApplyActivityDto;
import com.galnora.luo_dm.model.Entity.Apply.ApplyMemberDto;
import com.galnora.luo_dm.model.Entity.Apply.GroupFriendApplyDto;
import com.galnora.luo_dm.model.Entity.Apply.MyManageGroupDto;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ApplyActionImpl implements ApplyAction {

    @Override
    public void getMyManageGroup(String userId, String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/group/getmymanagedgroupextfriends.do")
                .addParams("userId", userId)
                .addParams("groupId", groupId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures reach the listener with the exception message, which can be
                // null for exceptions built without one.
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                List<MyManageGroupDto> list_group = new ArrayList<>();
                try {
                    // Numeric cells are cast to Double because Gson reads untyped JSON numbers as
                    // Double. A cell of another type throws ClassCastException, and a null cell
                    // throws when intValue is called; both are caught below.
                    for (Object[] objects : ParseUtil.getInfo(response, Object[].class)) {
                        MyManageGroupDto myManageGroupDto = new MyManageGroupDto();
                        // Example: a cell of 12.0 becomes group id 12, because intValue drops any
                        // fraction.
                        myManageGroupDto.setGroupId(((Double) objects[0]).intValue());
                        myManageGroupDto.setLogo((String) objects[1]);
                        myManageGroupDto.setName((String) objects[2]);
                        list_group.add(myManageGroupDto);
                    }
                } catch (Exception e) {
                    // Any failure, including a row shorter than three cells, abandons the whole
                    // list rather than skipping the bad row.
                    e.printStackTrace();
                    actionCallBackListener.onFailure("ere", e.getMessage());
                    return;
                }
                actionCallBackListener.onSuccess(list_group);
            }
        });
    }

    @Override
    public void gerOtherGroupFriendApply(String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/group/getapplyfriendgroupsinfo.do")
                .addParams("groupId", groupId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                List<GroupFriendApplyDto> list_group = new ArrayList<>();
                try {
                    for (Object[] objects : ParseUtil.getInfo(response, Object[].class)) {
                        GroupFriendApplyDto groupFriendApplyDto = new GroupFriendApplyDto();
                        groupFriendApplyDto.setApplyId(((Double) objects[0]).intValue());
                        groupFriendApplyDto.setGroupId(((Double) objects[1]).intValue());
                        groupFriendApplyDto.setGroupName((String) objects[2]);
                        groupFriendApplyDto.setLogo((String) objects[3]);
                        // isVerify is cast straight to Boolean, so the cell has to be a JSON true
                        // or false; a number such as 0 or 1 throws and fails the whole list.
                        groupFriendApplyDto.setIsVerify((Boolean) objects[4]);
                        groupFriendApplyDto.setType((String) objects[5]);
                        groupFriendApplyDto.setPersonNumber(((Double) objects[6]).intValue());
                        groupFriendApplyDto.setStatus(((Double) objects[7]).intValue());
                        groupFriendApplyDto.setApplyTime((String) objects[8]);
                        list_group.add(groupFriendApplyDto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    actionCallBackListener.onFailure("ere", e.getMessage());
                    return;
                }

                actionCallBackListener.onSuccess(list_group);
            }
        });


    }

    @Override
    public void getMyGroupFriendApply(String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/group/getapplytobeothergroupsfriend.do")
                .addParams("groupId", groupId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                List<GroupFriendApplyDto> list_group = new ArrayList<>();
                try {
                    for (Object[] objects : ParseUtil.getInfo(response, Object[].class)) {
                        GroupFriendApplyDto groupFriendApplyDto = new GroupFriendApplyDto();
                        groupFriendApplyDto.setApplyId(((Double) objects[0]).intValue());
                        groupFriendApplyDto.setGroupId(((Double) objects[1]).intValue());
                        groupFriendApplyDto.setGroupName((String) objects[2]);
                        groupFriendApplyDto.setLogo((String) objects[3]);
                        groupFriendApplyDto.setIsVerify((Boolean) objects[4]);
                        groupFriendApplyDto.setType((String) objects[5]);
                        groupFriendApplyDto.setPersonNumber(((Double) objects[6]).intValue());
                        groupFriendApplyDto.setStatus(((Double) objects[7]).intValue());
                        groupFriendApplyDto.setApplyTime((String) objects[8]);
                        list_group.add(groupFriendApplyDto);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    actionCallBackListener.onFailure("ere", e.getMessage());
                    return;
                }

                actionCallBackListener.onSuccess(list_group);
            }
        });
    }

    @Override
    public void dealGroupFriendApply(String applyId, String flag, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/group/receiveorrejectapply.do")
                .addParams("applyId", applyId)
                .addParams("flag", flag)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is only logged. Once onResponse runs, the listener always receives the
                // literal "success", whatever the body contains.
                Log.e("leee", response);
                actionCallBackListener.onSuccess("success");
            }
        });

    }

    @Override
    public void commitGroupFriendApply(String groupId, String friendGroupIds, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/group/applytobefriendgroups.do")
                .addParams("groupId", groupId)
                .addParams("friendsGroupIds", friendGroupIds)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                // The listener gets whatever ParseUtil.getMessageInfo extracts from the body. This
                // call sits outside any try, so an exception it raises does not become an
                // onFailure call.
                actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
            }
        });

    }

    @Override
    public void getApplyNum(String groupId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/group/getapplyinfonum.do")
                .addParams("groupId", groupId)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("apply", response);
                int applyNum;
                try {
                    Gson gson = new Gson();
                    // Parsing into HashMap<String, Object> makes Gson read any number as Double,
                    // which is why data is re-serialised and cut at the decimal point below.
                    Map<String, Object> retMap = gson.fromJson(response, new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                    String dataJson = gson.toJson(retMap.get("data"));
                    // the number arrives as a double such as "3.0"; keep the integer part
                    String integerPart = dataJson.substring(0, dataJson.indexOf("."));
                    applyNum = Integer.parseInt(integerPart);
                } catch (Exception e) {
                    // This catch covers a null map from an empty body too. The return keeps
                    // onSuccess from also firing.
                    actionCallBackListener.onFailure("ere", e.getMessage());
                    return;
                }
                actionCallBackListener.onSuccess(applyNum);


            }
        });
    }

    @Override
    public void getMemberApply(String groupId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/group/getallapply.do")
                .addParams("groupId", groupId)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());


            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("apply", response);
                List<ApplyMemberDto> list_member_apply = new ArrayList<>();
                try {
                    for (Object[] objects : ParseUtil.getInfo(response, Object[].class)) {
                        ApplyMemberDto applyMemberDto = new ApplyMemberDto();
                        applyMemberDto.setId(((Double) objects[0]).intValue());
                        // time is read with longValue, so a value above 2147483647, which would
                        // overflow an int, is kept intact.
                        applyMemberDto.setTime(((Double) objects[1]).longValue());
                        Log.e("apply", objects[2] + " ");
                        applyMemberDto.setStatus(((Double) objects[2]).intValue());
                        applyMemberDto.setUserId(((Double) objects[3]).intValue());
                        applyMemberDto.setLogo((String) objects[4]);
                        applyMemberDto.setUserName((String) objects[5]);
                        list_member_apply.add(applyMemberDto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    actionCallBackListener.onFailure("ere", e.getMessage());
                    return;
                }
                actionCallBackListener.onSuccess(list_member_apply);
            }
        });


    }

    @Override
    public void getFriendActivityApply(String groupId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/group/getsendtomeactivitys.do")
                .addParams("groupId", groupId)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());


            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("apply", response);
                List<ApplyActivityDto> list_activity_apply = new ArrayList<>();
                try {
                    for (Object[] objects : ParseUtil.getInfo(response, Object[].class)) {
                        ApplyActivityDto applyActivityDto = new ApplyActivityDto();
                        applyActivityDto.setActivityId(((Double) objects[0]).intValue());
                        applyActivityDto.setTitle((String) objects[1]);
                        applyActivityDto.setTime(((Double) objects[2]).longValue());
                        applyActivityDto.setGroupId(((Double) objects[3]).intValue());
                        applyActivityDto.setGroupName((String) objects[4]);
                        applyActivityDto.setGroupLogo((String) objects[5]);
                        applyActivityDto.setApplyTime(((Double) objects[6]).longValue());
                        applyActivityDto.setStatus(((Double) objects[7]).intValue());
                        // Position 8 holds an id separate from the activity id at position 0, and
                        // both are stored.
                        applyActivityDto.setId(((Double) objects[8]).intValue());
                        applyActivityDto.setCover((String) objects[9]);
                        list_activity_apply.add(applyActivityDto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    actionCallBackListener.onFailure("ere", e.getMessage());
                    return;
                }
                actionCallBackListener.onSuccess(list_activity_apply);
            }
        });


    }

    @Override
    public void dealGroupFriendActivityApply(String applyId, String type, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/group/checkapplyactivityinfo.do")
                .addParams("applyId", applyId)
                .addParams("type", type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());


            }

            @Override
            public void onResponse(String response, int id) {
                actionCallBackListener.onSuccess("success");
            }
        });

    }
}
