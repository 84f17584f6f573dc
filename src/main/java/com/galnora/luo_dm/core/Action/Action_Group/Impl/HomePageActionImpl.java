package com.galnora.luo_dm.core.Action.Action_Group.Impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Activity.ActivityDto;
import com.galnora.luo_dm.model.Entity.GroupDto;
import com.galnora.luo_dm.model.Entity.GroupUserDto;
import com.galnora.luo_dm.model.Entity.Memory.GroupMemoryDto;
import com.galnora.luo_dm.model.Entity.MobileGroupSlideDto;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomePageActionImpl implements HomePageAction {
    @Override
    public void getGroupSlides(String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/group/findgroupslides.do").
                addParams("id",groupId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("leon ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("homepage",response);
                try{
                    List<MobileGroupSlideDto> list = ParseUtil.getInfo(response,MobileGroupSlideDto.class);
                    actionCallBackListener.onSuccess(list);
                }catch (Exception e){
                    Log.e("leon",e.getMessage());
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void getUserGroupInfo(String userId, String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/group/findusergroupinfo.do").
                addParams("groupId",groupId).
                addParams("userId",userId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("homepage userinfo",response);
                if (!ParseUtil.getMessageInfo(response).equals("success")) {
                    actionCallBackListener.onFailure("ere","delete");
                }else{
                    GroupDto groupDto = (GroupDto) ParseUtil.getObject(response,GroupDto.class);
                    actionCallBackListener.onSuccess(groupDto);
                }
            }
        });
    }

    @Override
    public void getGroupMembers(String userId, String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/group/findgroupusers.do").
                addParams("userId",userId).
                addParams("id",groupId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("homepage member",response);
                List<GroupUserDto> list = ParseUtil.getInfo(response,GroupUserDto.class);
                actionCallBackListener.onSuccess(list);
            }
        });
    }

    @Override
    public void getGroupNewActivity(String groupId,String page,String size,String userId, String isInGroup,final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/activity/findnewactivity.do").
                addParams("id",groupId).
                addParams("page",page).
                addParams("size",size).
                addParams("userId",userId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("homepagenew",response);
                List<ActivityDto> list_activity = new ArrayList<>();

                    try {
                        // each row comes back as a positional array of column values
                        List<Object[]> list = ParseUtil.getInfo(response,Object[].class);
                        for (Object[] objects:list) {
                            ActivityDto activityDto=new ActivityDto();
                            activityDto.setId(((Double)objects[0]).intValue());
                            activityDto.setTitle((String) objects[1]);
                            activityDto.setPublishCoverUrl((String) objects[2]);
                            activityDto.setStartTime(((Double)objects[3]).longValue());
                            activityDto.setActivityDetail((String) objects[4]);
                            activityDto.setParticipatorNumber(((Double)objects[5]).intValue());
                            activityDto.setIsPublic(((Double)objects[6]).intValue());
                            activityDto.setGroupId(((Double)objects[7]).intValue());
                            activityDto.setIsFriend(((Double)objects[8]).intValue());
                            activityDto.setIsRead(((Double)objects[9]).intValue());
                            list_activity.add(activityDto);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                actionCallBackListener.onSuccess(list_activity);
            }
        });
    }

    @Override
    public void getGroupMemory(String groupId, Integer page, Integer everySize, String userId, String inGroup, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/activity/findstartedactivity.do").
                addParams("groupId",groupId).
                addParams("page",String.valueOf(page)).
                addParams("everySize",String.valueOf(everySize)).
                addParams("userId",userId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("homepagememory",response);
                List<GroupMemoryDto> list_memory = new ArrayList<>();

                try {
                    // each row comes back as a positional array of column values
                    List<Object[]> list = ParseUtil.getInfo(response,Object[].class);
                    for (Object[] objects:list) {
                        GroupMemoryDto groupMemoryDto=new GroupMemoryDto();
                        groupMemoryDto.setActivityId(((Double)objects[0]).intValue());
                        groupMemoryDto.setTitle((String) objects[1]);
                        groupMemoryDto.setCover((String) objects[2]);
                        groupMemoryDto.setPersonNumber(((Double)objects[3]).intValue());
                        groupMemoryDto.setProvince((String) objects[4]);
                        groupMemoryDto.setCity((String) objects[5]);
                        groupMemoryDto.setArea((String) objects[6]);
                        groupMemoryDto.setDetail((String) objects[7]);
                        groupMemoryDto.setTime(((Double)objects[8]).longValue());
                        groupMemoryDto.setGroupId(((Double)objects[9]).intValue());
                        groupMemoryDto.setIsTheme(((Double)objects[10]).intValue());
                        groupMemoryDto.setBigType((String) objects[11]);
                        groupMemoryDto.setSecType((String) objects[12]);
                        groupMemoryDto.setIsRead(((Double)objects[13]).intValue());
                        list_memory.add(groupMemoryDto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                actionCallBackListener.onSuccess(list_memory);
            }
        });
    }

    @Override
    public void getModulesWithArticle(String groupId, ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/tieba/findmoduleswitharticles.do").
                addParams("groupId",groupId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }

    @Override
    public void getGroupFriends(String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/group/findfriendgroups.do").
                addParams("groupId",groupId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("homepage groupfriend",response);
                List<GroupDto> list = ParseUtil.getInfo(response,GroupDto.class);
                actionCallBackListener.onSuccess(list);
            }
        });
    }

    @Override
    public void getRelationship(String groupId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/user/getusergrouplevel.do").
                addParams("groupId",groupId).
                addParams("userId",userId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("homepag relation",response);
                String relation;
                Gson gson = new Gson();
                Map<String,Object> data= gson.fromJson(response,new TypeToken<HashMap<String, Object>>(){}.getType());
                relation = gson.toJson(data.get("data"));
                if (relation==null) {
                    relation="0.0";
                }
                if ("null".equals(relation)) {
                    relation="0.0";
                }

                actionCallBackListener.onSuccess(relation);
            }
        });
    }

    @Override
    public void getGroupUnreadMemory(String userId, String groupId, ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/activity/getgroupuserrecallupdatecount.do").
                addParams("userId",userId).
                addParams("groupId",groupId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                int count;
                count = Double.valueOf(ParseUtil.getDataInfo(response)).intValue();
                actionCallBackListener.onSuccess(count);
            }
        });
    }

    @Override
    public void getGroupUnreadActivity(String userId, String groupId, ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/activity/getgroupuseractivityupdatecount.do").
                addParams("userId",userId).
                addParams("groupId",groupId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                int count;
                count = Double.valueOf(ParseUtil.getDataInfo(response)).intValue();
                actionCallBackListener.onSuccess(count);
            }
        });
    }

    @Override
    public void getTiebaUnread(String userId, String groupId, ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/tieba/getgroupuserunreadtiebacount.do").
                addParams("userId",userId).
                addParams("groupId",groupId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                int count;
                count = Double.valueOf(ParseUtil.getDataInfo(response)).intValue();
                actionCallBackListener.onSuccess(count);
            }
        });
    }
}
