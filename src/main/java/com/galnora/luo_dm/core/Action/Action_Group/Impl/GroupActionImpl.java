/*
 * Wraps the group-related server calls. Each method sends one asynchronous HTTP request to a fixed
 * endpoint and turns the reply into a call to the listener's onSuccess or onFailure. Most methods
 * build the request with MyOkHttpUtils, receive the body as a String through a StringCallback, and
 * decode it with ParseUtil or Gson. toRegisterGroup instead builds a multipart request on its own
 * OkHttpClient. The class has no fields, so calls share no state and need no particular order.
 * Several responses arrive as positional arrays, and the code maps them into DTOs by fixed index.
 */
package com.galnora.luo_dm.core.Action.Action_Group.Impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Activity.ActivityDto;
import com.galnora.luo_dm.model.Entity.Apply.GroupApplyDto;
import com.galnora.luo_dm.model.Entity.Apply.MyGroupApplyDto;
import com.galnora.luo_dm.model.Entity.ConditionDto;
import com.galnora.luo_dm.model.Entity.GroupBasicInfoDto;
import com.galnora.luo_dm.model.Entity.GroupDto;
import com.galnora.luo_dm.model.Entity.GroupNearDto;
import com.galnora.luo_dm.model.Entity.GroupSerchDto;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;
import com.galnora.luo_dm.model.Entity.GroupTypeInfoBean;
import com.galnora.luo_dm.model.Entity.GroupUserDetailDto;
import com.galnora.luo_dm.model.Entity.GroupUserDto;
import com.galnora.luo_dm.model.Entity.MenuGroupDto;
import com.galnora.luo_dm.model.Entity.MobileGroupDto;
import com.galnora.luo_dm.model.Entity.MobileGroupQuestion;
import com.galnora.luo_dm.model.Entity.MyGroupDto;
import com.galnora.luo_dm.model.Entity.Recommend.RecommendGroupDto;
import com.galnora.luo_dm.model.Entity.RongGroupInfo;
import com.galnora.luo_dm.model.Entity.UserInterest;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The first argument passed to onFailure differs from method to method: "ere", "error", a method
 * name, or a fixed localized label. Callers should not branch on one expected label value.
 */
public class GroupActionImpl implements GroupAction {
    /**
     * Posts the group registration form and reports the new group's id as an int. isPublic,
     * longitude and latitude are unboxed, so each must be non-null or the call throws before any
     * request is sent. A null typeId is sent as the text "null", because String.valueOf picks its
     * Object overload for an Integer.
     */
    @Override
    public void registerGroup(String userId, String groupName, String province, String city, String cityCode, String area, String detailAddress, Double longitude, Double latitude, String introduction, Integer typeId, String fileUrl, Boolean isPublic, final ActionCallBackListener actionCallBackListener) {
        // The server receives "1" for a public group and "0" otherwise. setGroupBasicInfo sends
        // the same flag as "true" or "false" instead.
        String isPublicFlag = "0";
        if (isPublic) {
            isPublicFlag = "1";
        }
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.10:9368/mobile/group/register.do")
                .addParams("userId", userId)
                .addParams("groupName", groupName)
                .addParams("province", province)
                .addParams("city", city)
                .addParams("cityCode", cityCode)
                .addParams("area", area)
                .addParams("detailAddress", detailAddress)
                .addParams("longitude", Double.toString(longitude))
                .addParams("latitude", Double.toString(latitude))
                .addParams("isPublic", isPublicFlag)
                .addParams("introduction", introduction)
                .addParams("typeId", String.valueOf(typeId))
                .addParams("logoUrl", fileUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // With an Object value type, Gson reads every JSON number as a Double. A
                        // data field of 42 in the reply therefore comes back as 42.0.
                        Map<String, Double> resultMap = gson.fromJson(response, new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        // Re-serializing the value gives "42.0" for a number, "null" when data is
                        // missing or null, and a quoted string when data is text.
                        String groupId = gson.toJson(resultMap.get("data"));
                        // Text without a decimal point did not come from a numeric id. In that
                        // case the whole raw response goes to onFailure so the caller can inspect
                        // what the server said.
                        if (groupId.indexOf(".") < 0) {
                            actionCallBackListener.onFailure("ere", response);
                            return;
                        }
                        // Keeps only the digits before the point, so "42.0" becomes "42", which
                        // parseInt turns into 42 for onSuccess.
                        String tem = groupId.substring(0, groupId.indexOf("."));
                        int id_int = Integer.parseInt(tem);
                        actionCallBackListener.onSuccess(id_int);
                    }
                });
    }

    /**
     * Fetches group information for the given group and user ids. A parse exception is printed and
     * swallowed, so the listener still receives onSuccess, carrying null in that case.
     */
    @Override
    public void getGroupInfo(Context context, String id, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/groupInfo.do")
                .addParams("groupId", id)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Starts as null so that a failed parse still leaves a defined value to
                        // hand to onSuccess.
                        List<UserInterest> userInterests = null;
                        try {
                            userInterests = ParseUtil.getInfo(response, UserInterest.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        actionCallBackListener.onSuccess(userInterests);
                    }
                });
    }

    /**
     * Serializes the whole answers list into one JSON array string, for example ["a","b"], and
     * posts it as the single answers field. No other parameter is attached here.
     */
    @Override
    public void submitApply(List<String> inputList, final ActionCallBackListener actionCallBackListener) {
        Gson gson = new Gson();
        String str = gson.toJson(inputList);
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.10:9368/mobile/groupApply.do")
                .addParams("answers", str)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // As in getGroupInfo, a parse failure is only printed, and onSuccess then
                        // receives null.
                        List<UserInterest> userInterests = null;
                        try {
                            userInterests = ParseUtil.getInfo(response, UserInterest.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        actionCallBackListener.onSuccess(userInterests);
                    }
                });
    }

    /**
     * Reads a group's application entries as GroupApplyDto items. There is no try block here, so
     * any exception from ParseUtil.getInfo escapes the callback instead of reaching onFailure.
     */
    @Override
    public void getApplyMember(String id, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.10:9368/mobile/user/getapplyformanager.do")
                .addParams("groupId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(ParseUtil.getInfo(response, GroupApplyDto.class));
                    }
                });
    }

    /**
     * Same shape as getApplyMember, keyed by the user id and decoded as MyGroupApplyDto. A parse
     * exception is likewise not turned into onFailure.
     */
    @Override
    public void getApplyGroup(String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.10:9368/mobile/user/getmygroupapply.do")
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(ParseUtil.getInfo(response, MyGroupApplyDto.class));
                    }
                });
    }

    @Override
    public void postActivityPic(String groupId, String activityId, String userId, final List<String> paths, final ActionCallBackListener actionCallBackListener) {
        Map<String, File> files = new HashMap<>();
        for(String str : paths){
            files.put(str,new File(str));
        }
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/groupInfo.do")
                .files("images",files)
                .addHeader("content-type", "multipart/form-data")
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });

    }

    @Override
    public void getActivityResource(String activityId, final ActionCallBackListener actionCallBackListener) {
        List<String> resultPaths = new ArrayList<>();
        actionCallBackListener.onSuccess(resultPaths);
    }

    /**
     * Looks up a user's groups, sending the user id under the key id. Unlike several sibling
     * methods, a parse failure here is reported through onFailure with the exception message
     * rather than as onSuccess(null).
     */
    @Override
    public void getUserGroups(String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/user/findusergroups.do")
                .addParams("id", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("usergroups", response);
                        try {
                            List<MobileGroupDto> groups = ParseUtil.fromJsonArray(response, MobileGroupDto.class);
                            actionCallBackListener.onSuccess(groups);
                        } catch (Exception e) {
                            e.printStackTrace();
                            actionCallBackListener.onFailure("ere", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Has three outcomes. A success flag other than the text "true" gives onFailure with "not
     * success". A parse exception gives onFailure with its message. Otherwise the listener
     * receives the decoded GroupDto list.
     */
    @Override
    public void getUserActivitySentGroups(String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/getActivityReleaseableGroups.do")
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("error", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("soul", "onResponse: "+ParseUtil.getSuccessInfo(response));
                // The flag is compared as a string, so only the exact text "true" counts as
                // success.
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    try {
                        List<GroupDto> groups = ParseUtil.getInfo(response, GroupDto.class);
                        // If getInfo returned null, this size call throws, and the catch below
                        // turns that into onFailure.
                        Log.d("soul", "onResponse: "+groups.size());
                        actionCallBackListener.onSuccess(groups);
                    } catch (Exception e) {
                        e.printStackTrace();
                        actionCallBackListener.onFailure("error", e.getMessage());
                    }
                } else {
                    actionCallBackListener.onFailure("error", "not success");
                }
            }
        });
    }

    /**
     * Fetches the MobileGroupQuestion list for a group. Both network errors and parse exceptions
     * reach onFailure, so onSuccess always carries a parsed list.
     */
    @Override
    public void getGroupApplyQuestions(String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/findgroupquestions.do")
                .addParams("groupId", groupId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    List<MobileGroupQuestion> questions = ParseUtil.getInfo(response, MobileGroupQuestion.class);
                    actionCallBackListener.onSuccess(questions);
                } catch (Exception e) {
                    e.printStackTrace();
                    actionCallBackListener.onFailure("ere", e.getMessage());
                }
            }
        });
    }

    /**
     * Lists GroupTypeDto entries under the given parent id, read with fromJsonArray. A parse
     * failure is printed and reported as onSuccess(null), so callers must null-check the result.
     */
    @Override
    public void getChildInterest(String parent, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/findsubinterests.do")
                .addParams("parentId", parent)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                List<GroupTypeDto> groups = null;
                try {
                    groups = ParseUtil.fromJsonArray(response, GroupTypeDto.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                actionCallBackListener.onSuccess(groups);
            }
        });
    }

    /**
     * Registers a group with a multipart form built directly on OkHttp instead of the
     * MyOkHttpUtils builder, which allows an optional logo file part. The listener receives the
     * fixed string "success" on any 2xx reply and the HTTP status message otherwise.
     */
    @Override
    public void toRegisterGroup(Context mContext, Map<String, String> map, final ActionCallBackListener callBackListener) {
        // A fresh client is created per call. The newBuilder call further down derives a copy with
        // a 5-second read timeout and leaves this instance unchanged.
        OkHttpClient client = new OkHttpClient();

        // The "file" entry is an optional local file path. When it is absent, no logo part is
        // added and only text fields are sent.
        File file = map.get("file") == null ? null : new File(map.get("file"));

        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (file != null) {
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            requestBody.addFormDataPart("logoFile", file.getName(), body);
        }
        if (map != null) {
            // Unlike registerGroup, this form carries no user id, coordinates, city code or type
            // id, and it adds verifyType. Each value is looked up in the map by its fixed key.
            requestBody.addFormDataPart("groupName", map.get("groupName"))
                    .addFormDataPart("province",map.get("province"))
                    .addFormDataPart("area",map.get("area"))
                    .addFormDataPart("city", map.get("city"))
                    .addFormDataPart("detailAddress", map.get("detailAddress"))
                    .addFormDataPart("isPublic", map.get("isPublic"))
                    .addFormDataPart("introduction", map.get("introduction"))
                    .addFormDataPart("verifyType", map.get("verifyType")).build();
        }
        // Tagging the request with the context attaches that object to the call, so code holding
        // the tag can recognize the request later.
        Request request = new Request.Builder().url("https://203.0.113.10:9368/mobile/group/register.do")
                .post(requestBody.build()).tag(mContext).build();

        // enqueue runs the call asynchronously, and OkHttp delivers these callbacks on its own
        // worker thread rather than the Android main thread. Listeners that update views must
        // switch threads themselves.
        client.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("TAG", "onFailure");
                callBackListener.onFailure("toRegisterGroup", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means an HTTP status from 200 to 299. The body text is only logged
                // here; the listener gets the literal "success", not the server's reply.
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    Log.i("TAG", response.message() + " , body " + str);
                    callBackListener.onSuccess("success");
                } else {
                    // The body is read once in each branch, because an OkHttp response body can be
                    // consumed only once.
                    Log.i("TAG", response.message() + " error : body " + response.body().string());
                    callBackListener.onFailure("toRegisterGroup", response.message());
                }
            }
        });
    }

    /**
     * Fetches recommended groups for a user and city. It returns RecommendGroupDto objects built
     * by hand from positional rows, not from named JSON fields.
     */
    @Override
    public void getSuggestGroup(String userId, String currentCity, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/index/getrecommendgroups.do")
                .addParams("userId", userId)
                .addParams("city",currentCity)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("lyfs","error"+e.getMessage()+"url:https://203.0.113.10:9368/mobile/index/getrecommendgroups.do userid:"+userId);
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("recommendsuggestgroup",response);
                        // Rows are parsed only when the success flag is the text "true". Otherwise
                        // the server's message from getMessageInfo is passed to onFailure.
                        if(ParseUtil.getSuccessInfo(response).equals("true")) {
                            List<RecommendGroupDto> list_group = new ArrayList<>();
                            try {
                                // Each data row is an array read by position: [id, name, cover,
                                // category, activityNum, personNum]. Numeric cells must arrive as
                                // Double for the casts below to succeed.
                                List<Object[]> list = ParseUtil.getInfo(response,Object[].class);
                                for (Object[] objects : list) {
                                    RecommendGroupDto recommendGroupDto = new RecommendGroupDto();
                                    // intValue truncates toward zero, so an id cell of 12.0
                                    // becomes 12.
                                    recommendGroupDto.setId(((Double) objects[0]).intValue());
                                    recommendGroupDto.setName((String) objects[1]);
                                    recommendGroupDto.setCover((String) objects[2]);
                                    recommendGroupDto.setCategory((String) objects[3]);
                                    recommendGroupDto.setActivityNum(((Double) objects[4]).intValue());
                                    recommendGroupDto.setPersonNum(((Double) objects[5]).intValue());
                                    list_group.add(recommendGroupDto);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            actionCallBackListener.onSuccess(list_group);
                        } else {
                            actionCallBackListener.onFailure("getSuggestGroup", ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    /**
     * Finds groups near the given coordinates, sent as strings under lat and lon. It maps
     * positional rows into GroupNearDto objects.
     */
    @Override
    public void getNearGroup(String lat,String lon, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/findnearbygroup.do")
                .addParams("lat", lat)
                .addParams("lon", lon)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("nearGroup",response);
                        if(ParseUtil.getSuccessInfo(response).equals("true")) {
                            List<GroupNearDto> list_group = new ArrayList<>();
                            try {
                                // Row layout by index: 0 id, 1 name, 2 type, 3 icon, 4 member
                                // count, 5 position, 7 authed flag, 8 distance, 9 theme activity
                                // count. Index 6 is never read.
                                List<Object[]> list = ParseUtil.getInfo(response,Object[].class);
                                for (Object[] objects : list) {
                                    GroupNearDto groupNearDto = new GroupNearDto();
                                    // The id and the member count are stored as strings of the
                                    // truncated integer, for example 37.0 becomes "37".
                                    groupNearDto.setId(String.valueOf (((Double) objects[0]).intValue()));
                                    groupNearDto.setName((String) objects[1]);
                                    groupNearDto.setType((String) objects[2]);
                                    groupNearDto.setIcon((String) objects[3]);
                                    groupNearDto.setMember("" + ((Double) objects[4]).intValue());
                                    groupNearDto.setPosition((String) objects[5]);
                                    // The authed cell must be a JSON boolean. A number or string
                                    // there throws ClassCastException and ends the loop.
                                    groupNearDto.setIsAuthed((Boolean) objects[7]);
                                    // The distance keeps whatever toString yields, so a Double
                                    // cell of 1.25 becomes "1.25". A null cell throws here.
                                    groupNearDto.setDistance( objects[8].toString());
                                    groupNearDto.setThemeActivityNum(((Double)objects[9]).intValue());
                                    list_group.add(groupNearDto);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            actionCallBackListener.onSuccess(list_group);
                        } else {
                            actionCallBackListener.onFailure("getNearGroup", ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    /**
     * Sends the group id under the key id and passes the decoded ActivityDto list straight to
     * onSuccess. There is no success-flag check and no try block, so a parse exception escapes the
     * callback.
     */
    @Override
    public void getNewActivityList(String group_id,final ActionCallBackListener actionCallBackListener) {

        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/activity/findnewactivity.do")
                .addParams("id", group_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("group",response);
                        actionCallBackListener.onSuccess(ParseUtil.getInfo(response, ActivityDto.class));
                    }
                });
    }

    /**
     * Mirrors getNewActivityList against the started-activity endpoint, with the same unchecked
     * decode.
     */
    @Override
    public void getStartedActivityList(String group_id,final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/activity/findstartedactivity.do")
                .addParams("id", group_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("started",response);
                        actionCallBackListener.onSuccess(ParseUtil.getInfo(response, ActivityDto.class));
                    }
                });
    }

    /**
     * Fetches the enabled child group types. It extracts the first JSON array from the body by
     * string surgery rather than by parsing the whole reply.
     */
    @Override
    public void getAllType(final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/findenablechildtype.do")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                List<GroupTypeDto> splitData = null;
                try {
                    // Both bracket characters become ';' before splitting. For {"data":[{"id":1}]}
                    // the pieces are {"data":, then {"id":1}, then }, so ans[1] is the text inside
                    // the first array.
                    String[] ans = response.replace("[", ";").replace("]", ";").split(";");
                    // The brackets are added back around the first piece. This only works when
                    // array elements hold no nested arrays. A body without '[' leaves no ans[1],
                    // and the catch then leaves splitData null.
                    splitData = ParseUtil.fromJsonArray("["+ans[1]+"]", GroupTypeDto.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reported as success even when splitData is null after a failed decode.
                actionCallBackListener.onSuccess(splitData);
            }
        });
    }

    /**
     * Pins a friend group entry. friendId is joined to an empty string, so a null id is sent as
     * "null". Success is judged by ParseUtil.isSuccess and reported with an empty string. Both
     * failure paths pass fixed localized texts rather than the server's message.
     */
    @Override
    public void stickGroupFriend(String groupId, Integer friendId, final ActionCallBackListener<String> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/stickFriendGroup.do")
                .addParams("groupId",groupId)
                .addParams("targetId",""+friendId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                         listener.onFailure("置顶失败，","网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if(ParseUtil.isSuccess(response)){
                            listener.onSuccess("");
                        } else {
                            listener.onFailure("置顶失败","操作错误");
                        }
                    }
                });
    }

    /**
     * Removes a friend group entry, with the same parameter handling and the same isSuccess-based
     * outcome as stickGroupFriend.
     */
    @Override
    public void deleteGroupFriend(String groupId, Integer friendId, final ActionCallBackListener<String> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/deleteFriendGroup.do")
                .addParams("groupId",groupId)
                .addParams("targetId",""+friendId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("删除失败，","网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if(ParseUtil.isSuccess(response)){
                            listener.onSuccess("");
                        } else {
                            listener.onFailure("删除失败","操作错误");
                        }
                    }
                });

    }

    /**
     * Builds one of three queries on the same search endpoint. A typeId below 1 adds no type
     * filter. When isFather is set, the type is sent as parentId; otherwise it is sent as typeId.
     * For example, typeId 5 with isFather true adds parentId=5. Paging always goes as currPage and
     * everySize.
     */
    @Override
    public void selectGroup(ConditionDto cdt, int page, int pageSize, final ActionCallBackListener actionCallBackListener) {
        if(cdt.getTypeId() < 1) {
            MyOkHttpUtils.get()
                    .url("https://203.0.113.10:9368/mobile/group/findgroupbymanycondition.do")
                    .addParams("isAuthed", cdt.getIsAuthed() + "")
                    .addParams("Latitude", cdt.getLatitude())
                    .addParams("longitude", cdt.getLongitude())
                    .addParams("isCertification", cdt.getIsCertification() + "")
                    .addParams("sortOrder", cdt.getSortOrder() + "")
                    .addParams("themeLimit", cdt.getThemeLimit() + "")
                    .addParams("currPage", page + "")
                    .addParams("everySize", pageSize + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only this branch appends the endpoint path to the error message
                            // handed to onFailure.
                            actionCallBackListener.onFailure("ere", e.getMessage()+"https://203.0.113.10:9368/mobile/group/findgroupbymanycondition.do");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("groupselect",response);
                            // In all three branches a parse failure is printed and still ends in
                            // onSuccess, carrying null.
                            List<GroupSerchDto> splitData = null;
                            try {
                                splitData = ParseUtil.getInfo(response, GroupSerchDto.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            actionCallBackListener.onSuccess(splitData);
                        }
                    });
        } else {
            if(cdt.isFather) {
                MyOkHttpUtils.get()
                        .url("https://203.0.113.10:9368/mobile/group/findgroupbymanycondition.do")
                        .addParams("isAuthed", cdt.getIsAuthed() + "")
                        .addParams("Latitude", cdt.getLatitude())
                        .addParams("longitude", cdt.getLongitude())
                        .addParams("isCertification", cdt.getIsCertification() + "")
                        .addParams("sortOrder", cdt.getSortOrder() + "")
                        .addParams("themeLimit", cdt.getThemeLimit() + "")
                        .addParams("parentId",cdt.getTypeId()+ "")
                        .addParams("currPage", page + "")
                        .addParams("everySize", pageSize + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                actionCallBackListener.onFailure("ere", e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("groupselect",response);
                                List<GroupSerchDto> splitData = null;
                                try {
                                    splitData = ParseUtil.getInfo(response, GroupSerchDto.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                actionCallBackListener.onSuccess(splitData);
                            }
                        });
            } else {
                MyOkHttpUtils.get()
                        .url("https://203.0.113.10:9368/mobile/group/findgroupbymanycondition.do")
                        .addParams("isAuthed", cdt.getIsAuthed() + "")
                        .addParams("Latitude", cdt.getLatitude())
                        .addParams("longitude", cdt.getLongitude())
                        .addParams("isCertification", cdt.getIsCertification() + "")
                        .addParams("sortOrder", cdt.getSortOrder() + "")
                        .addParams("themeLimit", cdt.getThemeLimit() + "")
                        .addParams("typeId",cdt.getTypeId()+ "")
                        .addParams("currPage", page + "")
                        .addParams("everySize", pageSize + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                actionCallBackListener.onFailure("ere", e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("groupselect",response);
                                List<GroupSerchDto> splitData = null;
                                try {
                                    splitData = ParseUtil.getInfo(response, GroupSerchDto.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                actionCallBackListener.onSuccess(splitData);
                            }
                        });
            }
        }
    }

    /**
     * Changes a member's level. The user id and level are joined to empty strings, so nulls become
     * "null". On success the listener receives the raw response text.
     */
    @Override
    public void setGroupUserLevel(String groupId,Integer userId,Integer level,final ActionCallBackListener<String> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/setgroupuserlever.do")
                .addParams("groupId",groupId)
                .addParams("userId",""+userId)
                .addParams("level",""+level)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("调整团员等级","失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A bare body of exactly true is accepted first. Any other body must pass
                        // ParseUtil.isSuccess to count as success.
                        if("true".equals(response)) {
                            listener.onSuccess(response);
                        } else if(ParseUtil.isSuccess(response)) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailure("调整团员等级","失败");
                        }
                    }
                });
    }

    /**
     * Only a body that passes isSuccess is decoded into GroupUserDetailDto items. An exception
     * from getInfo is not caught and escapes the callback.
     */
    @Override
    public void getGroupUsersDetail(String groupId, final ActionCallBackListener<List<GroupUserDetailDto>> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/findGroupUsersDetail.do")
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("获取成员信息","失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(ParseUtil.isSuccess(response)) {
                            List<GroupUserDetailDto> dtos = ParseUtil.getInfo(response,GroupUserDetailDto.class);
                            listener.onSuccess(dtos);
                        } else {
                            listener.onFailure("获取成员信息","失败");
                        }
                    }
                });
    }

    /**
     * Sends a logo URL string, not a file, as a query parameter. On success the listener gets
     * ParseUtil.getDataInfo of the body.
     */
    @Override
    public void setGroupLogo(String groupId, String logoUrl, final ActionCallBackListener<String> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/setGroupLogo.do")
                .addParams("groupId",groupId)
                .addParams("logoUrl",logoUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("修改群组头像","失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(ParseUtil.isSuccess(response)) {
                            listener.onSuccess(ParseUtil.getDataInfo(response));
                        } else {
                            listener.onFailure("修改群组头像","失败");
                        }
                    }
                });
    }

    /**
     * On success the object from getObject is cast to GroupBasicInfoDto. Network errors pass the
     * exception message, while a rejected reply passes a fixed text instead of the server's
     * message.
     */
    @Override
    public void getGroupBasicInfo(String groupId, final ActionCallBackListener<GroupBasicInfoDto> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/findGroupBasicInfo.do")
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("获取团体信息失败", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(ParseUtil.isSuccess(response)) {
                            listener.onSuccess((GroupBasicInfoDto)ParseUtil.getObject(response,GroupBasicInfoDto.class));
                        } else {
                            listener.onFailure("获取团体信息失败", " 服务器错误");
                        }
                    }
                });
    }

    /**
     * Every field travels as a query parameter of a GET request. Booleans and boxed numbers are
     * turned into text by concatenation: isPublic becomes "true" or "false", and a null typeId,
     * longitude or latitude becomes "null". On success the listener receives getDataInfo of the
     * body.
     */
    @Override
    public void setGroupBasicInfo(String groupId, boolean isPublic, String notice, String introduction, String groupName, Integer typeId, String rule,String address,String province,String city,String cityCode,String area, Double longitude, Double latitude,final ActionCallBackListener<String> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/setGroupBasicInfo.do")
                .addParams("groupId",groupId)
                .addParams("isPublic",""+isPublic)
                .addParams("notice",notice)
                .addParams("introduction",introduction)
                .addParams("groupName",groupName)
                .addParams("typeId",""+typeId)
                .addParams("rule",rule)
                .addParams("address",address)
                .addParams("province",province)
                .addParams("city",city)
                .addParams("cityCode",cityCode)
                .addParams("area",area)
                .addParams("longitude",""+longitude)
                .addParams("latitude",""+latitude)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("修改团体信息失败","网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("groupinfosss",response);
                        if(ParseUtil.isSuccess(response)) {
                            listener.onSuccess(ParseUtil.getDataInfo(response));
                        } else {
                            listener.onFailure("修改团体信息失败","服务器错误");
                        }
                    }
                });
    }

    /**
     * Unlike getGroupBasicInfo, a rejected reply forwards the server's own message from
     * getMessageInfo to onFailure.
     */
    @Override
    public void getRongGroupInfo(String groupId, final ActionCallBackListener<RongGroupInfo> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/findRongGroupInfo.do")
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("获取团体信息失败","网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(ParseUtil.isSuccess(response)) {
                            listener.onSuccess((RongGroupInfo) ParseUtil.getObject(response,RongGroupInfo.class));
                        } else {
                            listener.onFailure("获取团体信息失败",ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    /**
     * Looks up one user's GroupUserDto within a group. The cast assumes getObject built that type
     * from the reply.
     */
    @Override
    public void getGroupUserInfo(String groupId, String userId,final ActionCallBackListener<GroupUserDto> listener) {

        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/findGroupUserInfo.do")
                .addParams("groupId",groupId)
                .addParams("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("获取团体信息失败","网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(ParseUtil.isSuccess(response)) {
                            listener.onSuccess((GroupUserDto) ParseUtil.getObject(response, GroupUserDto.class));
                        } else {
                            listener.onFailure("获取团体信息失败", ParseUtil.getMessageInfo(response));
                        }
                    }
                });

    }

    /**
     * A network error gives a fixed label and the text "on error", not the exception message.
     */
    @Override
    public void getMyGroups(String userId, final ActionCallBackListener<List<GroupDto>> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/findMyGroups.do")
                .addParams("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("获取我的尚群失败","on error");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(ParseUtil.isSuccess(response)) {
                            // The rows are MyGroupDto, as the my-groups lists read them; raw List for the declared type.
                            listener.onSuccess((List) ParseUtil.getInfo(response,MyGroupDto.class));
                        } else {
                            listener.onFailure("获取我的尚群失败","not success");
                        }
                    }
                });
    }

    /**
     * The flag is forwarded unchanged as the type parameter next to the user and group ids.
     * Success reports the literal "success" rather than any server data.
     */
    @Override
    public void quitGroup(String memberId, String groupId,String flag,final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/removefromgroup.do")
                .addParams("userId",memberId)
                .addParams("groupId",groupId)
                .addParams("type",flag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("获取我的尚群失败","on error");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(ParseUtil.isSuccess(response)) {
                            actionCallBackListener.onSuccess("success");
                        } else {
                            actionCallBackListener.onFailure("quitGroup", "not success");
                        }
                    }
                });
    }

    /**
     * Always asks for page 1 with up to 100 results. The raw body goes to onSuccess unparsed, so
     * callers do the JSON decoding themselves.
     */
    @Override
    public void searchGroup(String keyWord, String lat,String lon,final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/searchgroup.do")
                .addParams("keyWord",keyWord)
                .addParams("lat",lat)
                .addParams("lon",lon)
                .addParams("page","1")
                .addParams("everySize","100")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("searchGroup", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("groupsearch",response);
                        actionCallBackListener.onSuccess(response);
                    }
                });
    }

    /**
     * Passes the raw body through on success. A request error is only logged and the listener
     * receives no call at all, so callers get no signal in that case.
     */
    @Override
    public void getHotKeyWord(final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/group/searchhotwords.do")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("lyfs","error get keyword"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(response);
                    }
                });
    }

    /**
     * Both outcomes carry the server's message text. onSuccess gets it when the success flag is
     * the text "true", and onFailure gets it otherwise.
     */
    @Override
    public void modifyUserGroupName(String userId, String groupId, String newName, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/group/changegroupnickname.do")
                .addParams("userId",userId)
                .addParams("groupId",groupId)
                .addParams("nickName",newName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("modifyUserGroupName",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(ParseUtil.getSuccessInfo(response).equals("true")) {
                            actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                        } else {
                            actionCallBackListener.onFailure("modifyUserGroupName",ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    /**
     * Posts the group and user ids. It uses the same flag test and the same message forwarding as
     * modifyUserGroupName.
     */
    @Override
    public void checkGroupIdentity(String groupId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile//group/applytoauthedgroup.do")
                .addParams("groupId",groupId)
                .addParams("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("checkGroupIdentity",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("verify",response);
                        if(ParseUtil.getSuccessInfo(response).equals("true")) {
                            actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                        } else {
                            actionCallBackListener.onFailure("checkGroupIdentity",ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    /**
     * Reads the group's permission levels as a list of ints. It works on the re-serialized data
     * array as text instead of decoding a typed list.
     */
    @Override
    public void getPowerSet(String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/getreleaseinfolevel.do")
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("checkGroupIdentity",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("power",response);
                        List<Integer> list = new ArrayList<>();
                        Gson gson = new Gson();
                        // As in registerGroup, Gson turns the numbers in data into Doubles, so a
                        // reply array of [1,null,2] is held as [1.0,null,2.0].
                        Map<String, Double> resultMap = gson.fromJson(response, new TypeToken<HashMap<String, Object>>() {}.getType());
                        String str1 = gson.toJson(resultMap.get("data"));
                        // The brackets are stripped and the text is split on commas, so
                        // "[1.0,null,2.0]" gives the tokens 1.0, null and 2.0.
                        String str2[] = str1.replace("[", "").replace("]","").split(",");
                        for (int i = 0; i < str2.length; i++) {
                            Double flag;
                            // A JSON null entry is treated as level 1, so the example above yields
                            // the list [1, 1, 2].
                            if("null".equals(str2[i])) {
                               flag = 1.0;
                            } else {
                                flag = Double.valueOf(str2[i]);
                            }
                            // The cast truncates any fraction, so a value of 2.0 becomes the int
                            // 2.
                            list.add((int)(flag.doubleValue()));
                        }
                        actionCallBackListener.onSuccess(list);
                    }
                });
    }

    /**
     * Sends whatever ParseUtil.getInt returns for the body to onSuccess. A request error produces
     * no callback.
     */
    @Override
    public void getFriendNewNum(String memberId, String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/getnewdynamicnum.do")
                .addParams("userId",memberId)
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(ParseUtil.getInt(response));
                    }
                });
    }

    /**
     * Fire-and-forget: there is no listener and both callbacks are empty, so the caller learns
     * neither success nor failure.
     */
    @Override
    public void updateFriendActive(String memberId, String groupId) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/updateviewfriendcircletime.do")
                .addParams("userId",memberId)
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    /**
     * On success the listener gets getDataInfo of the body; otherwise it gets the server's message
     * from getMessageInfo.
     */
    @Override
    public void getGroupAuthed(String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile//group/authed.do")
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("getGroupAuthed",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(ParseUtil.getSuccessInfo(response).equals("true")) {
                            actionCallBackListener.onSuccess(ParseUtil.getDataInfo(response));
                        } else {
                            actionCallBackListener.onFailure("getGroupAuthed",ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    /**
     * Reads a group's type as a GroupTypeInfoBean built from a three-cell array rather than from
     * named fields.
     */
    @Override
    public void getGroupType(String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/group/getgrouptype.do")
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("getGroupType",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(ParseUtil.getSuccessInfo(response).equals("true")) {
                            GroupTypeInfoBean groupTypeInfoBean = null;
                            try {
                                // The cells are, in order, the parent type name, the child type
                                // name, and the numeric type id, which must arrive as a Double.
                                Object[] objects = ParseUtil.getObjects(response,Object.class);
                                groupTypeInfoBean = new GroupTypeInfoBean();
                                groupTypeInfoBean.setParentType((String)objects[0]);
                                groupTypeInfoBean.setChildType((String)objects[1]);
                                groupTypeInfoBean.setTypeId(((Double)objects[2]).intValue());
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            actionCallBackListener.onSuccess(groupTypeInfoBean);
                        } else {
                            actionCallBackListener.onFailure("getGroupType",ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    /**
     * Builds the list of groups a user can pick for the given type. Groups with permission come
     * first, then a marker entry, then groups without permission.
     */
    @Override
    public void getMenuGroupList(String userId, String type, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/index/getusergroupreleaseauth.do")
                .addParams("userId",userId)
                .addParams("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("getGroupType",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // list_group_temp holds every decoded row in server order, and list_group
                        // receives the reordered result.
                        List<MenuGroupDto> list_group_temp = new ArrayList<>();
                        List<MenuGroupDto> list_group = new ArrayList<>();
                        try {
                            // Row layout by index: 0 group id, 1 logo, 2 name, 3 permission flag.
                            // Note that the logo comes before the name.
                            List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                            for (Object[] objects : list) {
                                MenuGroupDto menuGroupDto = new MenuGroupDto();
                                menuGroupDto.setGroupId(((Double) objects[0]).intValue());
                                menuGroupDto.setGroupName((String)objects[2]);
                                menuGroupDto.setGroupLogo((String)objects[1]);
                                menuGroupDto.setHasPower(((Double) objects[3]).intValue());
                                list_group_temp.add(menuGroupDto);
                            }
                        } catch (Exception e) {
                            // A malformed row stops decoding, but rows read before it still go
                            // through the reordering below.
                            e.printStackTrace();
                        }
                        // First pass: copies groups whose flag is 1, keeping their server order.
                        for (int i = 0; i < list_group_temp.size(); i++)
                        {
                            if(list_group_temp.get(i).getHasPower() == 1)
                            {
                                //有权限
                                list_group.add(list_group_temp.get(i));
                            }
                        }

                        // The sizes differ whenever any row has a flag other than 1. Only then are
                        // the marker and the remaining groups appended.
                        if(list_group.size() != list_group_temp.size())
                        {
                            //添加选项
                            MenuGroupDto tempDto = new MenuGroupDto();
                            // The marker uses id 0, name "0", logo "0" and flag 2, so a list
                            // reader can tell it apart from real groups by the flag.
                            tempDto.setGroupId(0);
                            tempDto.setGroupName("0");
                            tempDto.setGroupLogo("0");
                            tempDto.setHasPower(2);
                            list_group.add(tempDto);
                            // Second pass: appends only rows with flag 0. For flags 1, 0, 1 on
                            // groups a, b, c the result is [a, c, marker, b]. A row with any other
                            // flag value still triggers the marker but is left out of the list.
                            for (int i = 0; i < list_group_temp.size(); i++)
                            {
                                if(list_group_temp.get(i).getHasPower() == 0)
                                {
                                    //无权限
                                    list_group.add(list_group_temp.get(i));
                                }
                            }
                        }

                        // The reordered list goes to onSuccess even when decoding failed part way.
                        // If no row decoded at all, it is empty.
                        actionCallBackListener.onSuccess(list_group);
                    }
                });
    }
}
