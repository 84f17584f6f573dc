/*
 * Turns activity-related requests into HTTP calls and hands the results back through
 * ActionCallBackListener. Each method builds a GET or POST request with MyOkHttpUtils, attaches
 * its arguments as query or form parameters, and passes a callback to execute, so results arrive
 * only through that callback and not as a return value. Every response is read through ParseUtil.
 * Most methods compare its success flag with the text "true", then send either a parsed value to
 * onSuccess or the server message, tagged with an operation name, to onFailure. Many list
 * endpoints return rows as positional arrays, which are copied cell by cell into DTOs.
 */
package com.galnora.luo_dm.core.Action.Action_Activity.Impl;

import android.util.Log;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyGetBuilder;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyPostFormBuilder;
import com.galnora.luo_dm.core.Util.BasicUtil;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Activity.ActivityQuestionBean;
import com.galnora.luo_dm.model.Entity.Activity.ActivityQuestionDto;
import com.galnora.luo_dm.model.Entity.Activity.ParticipatorDto;
import com.galnora.luo_dm.model.Entity.Activity.PublishActivityDto;
import com.galnora.luo_dm.model.Entity.Activity.RegisterActivityDto;
import com.galnora.luo_dm.model.Entity.Apply.ActivityApplyMemberDto;
import com.galnora.luo_dm.model.Entity.Apply.MyManageGroupDto;
import com.galnora.luo_dm.model.Entity.MusicDto;
import com.galnora.luo_dm.model.Entity.NearActivityDto;
import com.galnora.luo_dm.model.Entity.NearMemoryDto;
import com.galnora.luo_dm.model.Entity.Recommend.RecommendActivityDto;
import com.galnora.luo_dm.model.Entity.Recommend.RecommendMemoryDto;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * Declares no fields, so calls share no state and may be made in any order. Each method finishes
 * its work only inside the callbacks it passes to execute.
 */
public class ActivityActionImpl implements ActivityAction {
    @Override
    public void createNewActivity(RegisterActivityDto dto, ArrayList<String> list,
                                  final ActionCallBackListener<Integer> callBackListener) {
        // questions ends up as comma-separated text of the question strings, or empty when there
        // are none. A null list throws NullPointerException here, before any request is built.
        String questions;
        if(list.size()==0){
            questions="";
        }else {
            // "[a, b]" -> "a,b"
            questions = list.toString();
            // Strips the brackets that List.toString adds, then removes every space, including
            // spaces inside a question. For example, ["How old are you", "City"] prints as "[How
            // old are you, City]", is cut to "How old are you, City", and is sent as
            // "Howoldareyou,City".
            questions=questions.substring(1,questions.length()-1).replace(" ","");
        }
        // Concatenating with the empty string, or calling String.valueOf on a boxed value, turns a
        // null field into the text "null" instead of leaving the parameter out. Only numLimit and
        // the picture path below are omitted when absent.
        MyPostFormBuilder builder = MyOkHttpUtils.post()
                .url("https://203.0.113.1:9368/mobile/activity/createnewactivity.do")
                .addParams("title", "" + dto.getTitle())
                .addParams("detailAddress", "" +dto.getDetailAddress())
                .addParams("activityTheme", "" + dto.getActivityTheme())
                .addParams("province", "" + dto.getProvince())
                .addParams("city", "" + dto.getCity())
                .addParams("area", "" + dto.getArea())
                .addParams("isPublic", String.valueOf(dto.getIsPublic()))
                .addParams("verifyType", String.valueOf(dto.getVerifyType()))
                .addParams("certification", String.valueOf(dto.getCertification()))
                .addParams("latitude", String.valueOf(dto.getLatitude()))
                .addParams("longitude", String.valueOf(dto.getLongitude()))
                .addParams("startTime", "" + dto.getStartTime())
                .addParams("launcher", String.valueOf(dto.getLauncher()))
                .addParams("groupId", String.valueOf(dto.getGroupId()))
                .addParams("questions", "" + questions)
                .addParams("typeId", String.valueOf(dto.getTypeId()));
        // numLimit is added only when it is set, so a request built without it has no numLimit
        // parameter at all.
        if (dto.getNumLimit() != null) {
            builder.addParams("numLimit", String.valueOf(dto.getNumLimit()));
        }
        // The picture path goes out under the name picUrl, and only when it is neither null nor
        // empty.
        if (dto.getPicPath() != null && !dto.getPicPath().equals("")) {
            builder.addParams("picUrl", dto.getPicPath());
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures, such as a refused connection or a timeout, reach onFailure
                // with the exception's message, which can be null.
                callBackListener.onFailure("createActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("create ActivityBean", response);
                // On success, the integer that ParseUtil.getInt reads from the response is passed
                // on. Any other flag value reports the server's message instead.
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    callBackListener.onSuccess(ParseUtil.getInt(response));
                } else {
                    callBackListener.onFailure("createActivity", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Sends the edited fields of the activity identified by dto.getId(). The parameter names
     * differ from createNewActivity: the title goes as name, the cover URL as cover, the detail
     * text as address and the theme as theme.
     */
    @Override
    public void editActivity(PublishActivityDto dto, final ActionCallBackListener<String> callBackListener) {
        // The start time is sent as formatted text rather than milliseconds. SimpleDateFormat uses
        // the device's default time zone, so 0 ms becomes "1970-01-01 08:00:00" on a device set to
        // UTC+8.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        // dto.getStartTime() must not be null, because longValue is called on it while the request
        // is still being built.
        MyPostFormBuilder builder = MyOkHttpUtils.post()
                .url("https://203.0.113.1:9368/mobile/activity/editactivity.do")
                .addParams("id", "" + dto.getId())
                .addParams("name", dto.getTitle())
                .addParams("cover", "" + dto.getPublishCoverUrl())
                .addParams("address", dto.getActivityDetail())
                .addParams("province", dto.getProvince())
                .addParams("city", dto.getCity())
                .addParams("area", dto.getArea())
                .addParams("theme", dto.getActivityTheme())
                .addParams("startTime", sdf.format(new Date(dto.getStartTime().longValue())));
        // Each coordinate is added only when it is present, so an edit without coordinates sends
        // neither parameter.
        if (dto.getLatitude() != null) {
            builder.addParams("latitude", "" + dto.getLatitude());
        }
        if (dto.getLongitude() != null) {
            builder.addParams("longitude", "" + dto.getLongitude());
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBackListener.onFailure("editActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The value handed to onSuccess is the success flag text itself, which is "true"
                // in this branch, not a message.
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    callBackListener.onSuccess(ParseUtil.getSuccessInfo(response));
                } else {
                    callBackListener.onFailure("editActivity", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Loads one activity by its number. ParseUtil.getObject maps the response data onto
     * PublishActivityDto by field, not by position.
     */
    @Override
    public void findActivityByID(Integer activityId,
                                 final ActionCallBackListener<PublishActivityDto> callBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/findoneactivity.do")
                .addParams("activityId", "" + activityId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBackListener.onFailure("findActivityByID", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    // getObject's result is cast to PublishActivityDto, so if it produces any
                    // other class, ClassCastException is thrown inside this callback.
                    callBackListener.onSuccess((PublishActivityDto) ParseUtil.getObject(response, PublishActivityDto.class));
                } else {
                    callBackListener.onFailure("findActivityByID", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Has the same result type as findActivityByID but calls a different endpoint that also takes
     * userId. Both identifiers are passed as text exactly as given.
     */
    @Override
    public void findActivity(String activityId, String userId,
                             final ActionCallBackListener<PublishActivityDto> callBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/findactivity.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBackListener.onFailure("findActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    Log.d("soul", "onResponse: " + response);
                    callBackListener.onSuccess((PublishActivityDto) ParseUtil.getObject(response, PublishActivityDto.class));
                } else {
                    callBackListener.onFailure("findActivity", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Lists participants page by page. isInGroup chooses between two endpoints that take the same
     * parameters. Because isInGroup is unboxed in the if below, passing null throws
     * NullPointerException before any request is made.
     */
    @Override
    public void getSignUserInOrOut(String activityId, String userId, String currPage, String everySize,
                                   final Boolean isInGroup, final ActionCallBackListener<List<ParticipatorDto>> callBackListener) {
        // The URL is set on the builder first and the shared parameters afterwards, so both
        // branches send an identical query apart from the address.
        MyGetBuilder builder = MyOkHttpUtils.get();
        if (isInGroup) {
            builder.url("https://203.0.113.1:9368/mobile/activity/findingroupparticipator.do");
        } else {
            builder.url("https://203.0.113.1:9368/mobile/activity/findoutgroupparticipator.do");
        }
        // The page number goes out under the name page with everySize as the page length.
        // getActivitySign uses currPage and pageSize instead.
        builder.addParams("activityId", activityId)
                .addParams("page", currPage)
                .addParams("everySize", everySize)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBackListener.onFailure("getSignUser", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("soul", "getSignUserInOrOut: " + response + "isInGroup: " + String.valueOf(isInGroup));
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    // Each row is a positional array: 0 id, 1 name, 2 avatar, 3 signed flag. Every
                    // cell is checked for null, so a missing cell leaves the DTO's default for
                    // that field.
                    ArrayList<ParticipatorDto> list_dtos = new ArrayList<>();
                    try {
                        // Numeric cells must arrive as Double objects. The cast through double
                        // unboxes them, so 17.0 becomes id 17; any other boxed type would throw
                        // ClassCastException into the catch below.
                        for (Object[] items : ParseUtil.getInfo(response, Object[].class)) {
                            ParticipatorDto Dto = new ParticipatorDto();
                            if (items[0] != null) {
                                Dto.setId((int) (double) items[0]);
                            }
                            if (items[1] != null) {
                                Dto.setName((String) items[1]);
                            }
                            if (items[2] != null) {
                                Dto.setAvatar((String) items[2]);
                            }
                            if (items[3] != null) {
                                // The flag is truncated to int before comparing, so a cell of 1.0
                                // gives true, 0.0 or 2.0 gives false, and 1.9 also counts as 1.
                                Dto.setSigned((int) (double) items[3] == 1);
                            }
                            list_dtos.add(Dto);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When the data holds no rows, the loop does nothing and an empty list goes to
                    // onSuccess.
                    callBackListener.onSuccess(list_dtos);
                } else {
                    callBackListener.onFailure("getSignUser", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Asks for the user's status within an activity and passes back the integer that
     * ParseUtil.getInt reads from the response.
     */
    @Override
    public void findUserStatus(Integer activityId, Integer userId,
                               final ActionCallBackListener<Integer> callBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/finduserstatus.do")
                .addParams("activityId", "" + activityId)
                .addParams("userId", "" + userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBackListener.onFailure("findUserStatus", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    callBackListener.onSuccess(ParseUtil.getInt(response));
                } else {
                    Log.d("soul", "onResponse: " + ParseUtil.getMessageInfo(response));
                    callBackListener.onFailure("findUserStatus", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Requests recommended memories for a city and a user. The listener is raw-typed; on success
     * it receives an ArrayList of RecommendMemoryDto.
     */
    @Override
    public void getRemember(String userID, String city, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/findadvancedactivities.do")
                .addParams("city", city)
                .addParams("userId", userID)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("lyfs", "https://203.0.113.1:9368/mobile/activity/findadvancedactivities.do");
                // Transport failures here are tagged with the fixed text "ere", as in several
                // other list methods, rather than with the method name.
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("recommendsuggestmemory", response);
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    ArrayList<RecommendMemoryDto> list_memory = new ArrayList<>();
                    try {
                        // Row layout: 0 id, 1 name, 2 cover, 3 time in milliseconds, 4 group id, 5
                        // group name, 6 group logo, 7 category. No cell is null-checked, so a null
                        // numeric cell throws NullPointerException on unboxing and ends the loop
                        // with the rows converted so far.
                        for (Object[] items : ParseUtil.getInfo(response, Object[].class)) {
                            RecommendMemoryDto recommendMemoryDto = new RecommendMemoryDto();
                            recommendMemoryDto.setId((int) (double) items[0]);
                            recommendMemoryDto.setName((String) items[1]);
                            recommendMemoryDto.setCover((String) items[2]);
                            // A time cell of 1.5E12 truncates to the long 1500000000000. Going
                            // through double keeps whole milliseconds exact up to 2^53.
                            recommendMemoryDto.setTime((long) (double) items[3]);
                            recommendMemoryDto.setGroupId((int) (double) items[4]);
                            recommendMemoryDto.setGroupName((String) items[5]);
                            recommendMemoryDto.setGroupLogo((String) items[6]);
                            recommendMemoryDto.setCategory((String) items[7]);
                            list_memory.add(recommendMemoryDto);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Success is reported even when conversion stopped early, so the list may hold
                    // fewer entries than the response.
                    actionCallBackListener.onSuccess(list_memory);
                } else {
                    actionCallBackListener.onFailure("getRemember", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Requests activities near a coordinate. lat and lon are passed as text already formatted by
     * the caller.
     */
    @Override
    public void getNearActivity(String lat, String lon, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/findnearbyactivity.do")
                .addParams("lat", lat)
                .addParams("lon", lon)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

            @Override
            public void onResponse(String response, int id) {
                Log.e("nearActivity", response);
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    ArrayList<NearActivityDto> list_activity = new ArrayList<>();
                    try {
                        // Cell 7 is never read, so each row needs at least 12 cells or conversion
                        // stops at that row.
                        for (Object[] items : ParseUtil.getInfo(response, Object[].class)) {
                            NearActivityDto nearActivityDto = new NearActivityDto();
                            // The id becomes text without a fraction: 42.0 is cast to 42, then
                            // appended to an empty string, giving "42". The cast binds tighter
                            // than the concatenation.
                            nearActivityDto.setId((int) (double) items[0] + "");
                            nearActivityDto.setName((String) items[1]);
                            nearActivityDto.setIcon((String) items[2]);
                            nearActivityDto.setLocation((String) items[3]);
                            // The start time cell is truncated to a long and then turned into
                            // display text by BasicUtil.getDateTimeFromMillisecond.
                            nearActivityDto.setDate(BasicUtil.getDateTimeFromMillisecond((long) (double) items[4]));
                            nearActivityDto.setGroup((String) items[5]);
                            nearActivityDto.setType((String) items[6]);
                            // Cost and distance keep the text form of the double, so 12.5 gives
                            // "12.5" and a whole cost of 3 gives "3.0".
                            nearActivityDto.setCost((double) items[8] + "");
                            nearActivityDto.setDistance((double) items[9] + "");
                            nearActivityDto.setAutho((int) (double) items[10]);
                            nearActivityDto.setGroupIcon((String) items[11]);

                            list_activity.add(nearActivityDto);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    actionCallBackListener.onSuccess(list_activity);
                } else {
                    actionCallBackListener.onFailure("getNearActivity", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Requests memories near a coordinate and builds NearMemoryDto entries, with most numbers
     * stored as text.
     */
    @Override
    public void getNearRemember(String lat, String lon, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/findnearbyadvancedactivities.do")
                .addParams("lat", lat)
                .addParams("lon", lon)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("nearmemory", response);
                        if (ParseUtil.getSuccessInfo(response).equals("true")) {
                            ArrayList<NearMemoryDto> list_memory = new ArrayList<>();
                            try {
                                // Row layout: 0 activity id, 1 name, 2 icon, 3 position, 4 time, 5
                                // group id, 6 group name, 7 group icon, 8 group type, 9 member
                                // count, 11 the value for setAutho, 12 theme flag. Cell 10 is
                                // skipped, so every row needs at least 13 cells.
                                for (Object[] items : ParseUtil.getInfo(response, Object[].class)) {
                                    NearMemoryDto nearMemoryDto = new NearMemoryDto();
                                    nearMemoryDto.setActivityId((int) (double) items[0] + "");
                                    nearMemoryDto.setActivityName((String) items[1]);
                                    nearMemoryDto.setMemoryIcon((String) items[2]);
                                    nearMemoryDto.setPosition((String) items[3]);
                                    // The date stays in milliseconds but is stored as text: 1.5E12
                                    // becomes "1500000000000".
                                    nearMemoryDto.setDate((long) (double) items[4] + "");
                                    nearMemoryDto.setGroupId((int) (double) items[5] + "");
                                    nearMemoryDto.setGroupName((String) items[6]);
                                    nearMemoryDto.setGroupIcon((String) items[7]);
                                    nearMemoryDto.setGroupType((String) items[8]);
                                    nearMemoryDto.setMemberNum((int) (double) items[9] + "");
                                    nearMemoryDto.setAutho((int) (double) items[11]);
                                    // Only a theme cell equal to 1 after truncation sets the
                                    // theme; 0 or any other value clears it.
                                    if ((int) (double) items[12] == 1) {
                                        nearMemoryDto.setTheme(true);
                                    } else {
                                        nearMemoryDto.setTheme(false);
                                    }

                                    list_memory.add(nearMemoryDto);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            actionCallBackListener.onSuccess(list_memory);
                        } else {
                            actionCallBackListener.onFailure("getNearRemember", ParseUtil.getMessageInfo(response));
                        }
                    }
                });

    }

    /**
     * groupIds is sent unchanged as the single groupId parameter. A null string would be sent as
     * the text "null".
     */
    @Override
    public void shareActivity(String groupIds, Integer activityId, final ActionCallBackListener<String> callBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/shareactivitytofriend.do")
                .addParams("groupId", "" + groupIds)
                .addParams("activityId", "" + activityId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBackListener.onFailure("shareActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("textactivity", response);
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    // On success, the server's message text is handed back rather than a parsed
                    // value.
                    callBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                } else {
                    callBackListener.onFailure("shareActivity", ParseUtil.getMessageInfo(response));
                }

            }
        });
    }

    /**
     * Requests recommended activities. userId is read inside the callback's log line, which is
     * allowed because the parameter is never reassigned and so is effectively final.
     */
    @Override
    public void getSuggestActivity(String userId, String city, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/index/getrecommendactivitys.do")
                .addParams("userId", userId)
                .addParams("city", city)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("lyfs", "error" + e.getMessage() + "url:https://203.0.113.1:9368/mobile/index/getrecommendactivitys.do userid:" + userId);
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("recommendsuggestactivi", response);
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    ArrayList<RecommendActivityDto> list_activity = new ArrayList<>();
                    try {
                        // Row layout: 0 id, 1 name, 2 cover, 3 time in milliseconds, 4 category.
                        // As in getRemember, no null checks are made, so a bad row ends conversion
                        // early while success is still reported.
                        for (Object[] items : ParseUtil.getInfo(response, Object[].class)) {
                            RecommendActivityDto recommendActivityDto = new RecommendActivityDto();
                            recommendActivityDto.setId((int) (double) items[0]);
                            recommendActivityDto.setName((String) items[1]);
                            recommendActivityDto.setCover((String) items[2]);
                            recommendActivityDto.setTime((long) (double) items[3]);
                            recommendActivityDto.setCategory((String) items[4]);

                            list_activity.add(recommendActivityDto);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    actionCallBackListener.onSuccess(list_activity);
                } else {
                    actionCallBackListener.onFailure("getSuggestActivity", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Signs the user up for an activity and passes on the server's message on success.
     */
    @Override
    public void signUpActivity(Integer activityId, String userId,
                               final ActionCallBackListener<String> actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/signup.do")
                .addParams("activityId", "" + activityId)
                .addParams("userId", "" + userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("signUpActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                } else {
                    actionCallBackListener.onFailure("signUpActivity", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Joins an activity, sending the caller's answers to its questions as a single text.
     */
    @Override
    public void joinActivity(Integer activityId, String userId, String arr_answer,
                             final ActionCallBackListener<Integer> actionCallBackListener) {

        // The builder is kept in a variable so the answers parameter can be chosen after the fixed
        // ones are added.
        MyGetBuilder builder = MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/joinactivitywithanswer.do")
                .addParams("activityId", "" + activityId)
                .addParams("userId", "" + userId);
        // A null or empty answer text is replaced with the empty JSON object "{}", so the answers
        // parameter is always present.
        if (arr_answer==null||arr_answer.equals("")) {
            builder.addParams("answers", "{}");
        } else {
            builder.addParams("answers", arr_answer);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("joinActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    // The integer read from the response is passed on. Failures from the server
                    // use the tag "false" rather than the method name.
                    actionCallBackListener.onSuccess(ParseUtil.getInt(response));
                } else {
                    actionCallBackListener.onFailure("false", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Fetches the questions an activity asks on joining. Unlike the row-array methods,
     * ParseUtil.getInfo maps the data by field directly into ActivityQuestionDto.
     */
    @Override
    public void getQuestion(Integer activityId, final ActionCallBackListener<List<ActivityQuestionDto>> actionCallBackListener) {
        Log.d("soul", "getQuestion: " + activityId);
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/findjoinquestions.do")
                .addParams("activityId", "" + activityId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("getQuestion", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getInfo(response, ActivityQuestionDto.class));
                } else {
                    actionCallBackListener.onFailure("getQuestion", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    @Override
    public void deleteActivity(Integer activityId, final ActionCallBackListener<String> actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/deleteactivity.do")
                .addParams("activityId", "" + activityId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("deleteActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    // The success value is a fixed Chinese text set here, not the server's
                    // message, so callers get the same text whatever the server replies.
                    actionCallBackListener.onSuccess("删除成功");
                } else {
                    actionCallBackListener.onFailure("deleteActivity", ParseUtil.getMessageInfo(response));
                }
            }
        });


    }

    /**
     * Cancels the user's participation. A null activityId is sent as the text "null".
     */
    @Override
    public void exitActivity(Integer activityId, String userId, final ActionCallBackListener<String> actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/canceljoinorder.do")
                .addParams("activityId", "" + activityId)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("exitActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                } else {
                    actionCallBackListener.onFailure("exitActivity", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Fetches the memory material for an activity and passes the whole response body on success.
     */
    @Override
    public void getRemenberSource(String activityId, final ActionCallBackListener<String> actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/getacitivityppt.do")
                .addParams("activityId", activityId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("exitActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    // The entire body, success flag included, goes to the caller, which must parse
                    // the data itself.
                    actionCallBackListener.onSuccess(response);
                } else {
                    actionCallBackListener.onFailure("getRemenberSource", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Loads the list of background music entries. The success flag is never checked; success means
     * that a data array could be cut out of the body and parsed.
     */
    @Override
    public void getMusicSource(final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/getactivitybackmusic.do")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("exitActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // cut the "data" array out of the raw response text
                    List<MusicDto> list = ParseUtil.fromJsonArray(response.replace("\"data\":", "!！").replace(",\"message\":", "!！").split("!！")[1], MusicDto.class);
                    actionCallBackListener.onSuccess(list);
                } catch (Exception e) {
                    actionCallBackListener.onFailure("getMusicSource", e.getMessage());
                    Log.e("lyfs", e.getMessage());
                }

            }
        });
    }

    /**
     * Saves the chosen images for an activity's memory by POST. The imageId argument is sent under
     * the name imageIds.
     */
    @Override
    public void saveMemory(String activityId, String imageId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post()
                .url("https://203.0.113.1:9368/mobile/activity/saveactivitypptinfo.do")
                .addParams("activityId", activityId)
                .addParams("imageIds", imageId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("exitActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Everything in this block, including the listener's own callbacks, is inside the
                // try, so an exception from either is only logged.
                try {
                    if (ParseUtil.getSuccessInfo(response).equals("true")) {
                        actionCallBackListener.onSuccess(response);
                    } else {
                        actionCallBackListener.onFailure("saveMemory", ParseUtil.getMessageInfo(response));
                    }
                } catch (Exception e) {
                    Log.e("lyfs", "save " + e.getMessage());
                }

            }
        });
    }

    /**
     * Lists friend groups for an activity and a group. The success flag is not examined; rows are
     * read from the data directly.
     */
    @Override
    public void findFriendGroupNotShare(String activityId, String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/findfriendgroupnotshare.do")
                .addParams("activityId", activityId)
                .addParams("groupId", groupId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("textactivity", response);
                // If the data cannot be read as rows, the catch below leaves this list empty or
                // partial, and it is still passed to onSuccess.
                List<MyManageGroupDto> list_group = new ArrayList<>();
                try {
                    // Row layout: 0 group id, 1 name, 2 logo. The setters run in a different order
                    // from the cells, but each cell goes to its own field.
                    for (Object[] items : ParseUtil.getInfo(response, Object[].class)) {
                        MyManageGroupDto myManageGroupDto = new MyManageGroupDto();
                        myManageGroupDto.setGroupId((int) (double) items[0]);
                        myManageGroupDto.setLogo((String) items[2]);
                        myManageGroupDto.setName((String) items[1]);
                        list_group.add(myManageGroupDto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                actionCallBackListener.onSuccess(list_group);
            }
        });
    }

    /**
     * Asks for an activity to become a theme activity. The success flag is not examined, so the
     * server's message always arrives through onSuccess.
     */
    @Override
    public void applyThemeActivity(String activityId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/applyactivitytobetheme.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("applyThemeActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));

            }
        });
    }

    /**
     * Saves a background music URL for an activity by POST.
     */
    @Override
    public void setMemoryMusic(String activityId, String musicUrl, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post()
                .url("https://203.0.113.1:9368/mobile/activity/saveactivitybackgroundmusic.do")
                .addParams("activityId", activityId)
                .addParams("musicUrl", musicUrl)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("setMemoryMusic", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                // onSuccess receives the success flag text for every response, so callers must
                // compare it with "true" themselves.
                actionCallBackListener.onSuccess(ParseUtil.getSuccessInfo(response));
            }
        });
    }

    /**
     * Gets the user's activities as nested lists of objects. It uses ParseUtil.isSuccess and
     * getDataObjectList instead of the cell-by-cell conversion used elsewhere.
     */
    @Override
    public void getMyStartedActivity(String userId, final ActionCallBackListener<List<List<Object>>> listener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/getcurdayactivitys.do")
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both failure paths use the same fixed Chinese title. Concatenating with "" sends
                // "null" when the exception has no message, and the server-side failure below
                // sends an empty message.
                listener.onFailure("获取已开始的活动失败", "" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("startedactivity", response);
                if (ParseUtil.isSuccess(response)) {
                    listener.onSuccess(ParseUtil.getDataObjectList(response));
                } else {
                    listener.onFailure("获取已开始的活动失败", "");
                }
            }
        });
    }

    /**
     * Lists the sign-up applicants for an activity, paged by currPage and pageSize.
     */
    @Override
    public void getActivitySign(String activityId, String currPage, String pageSize, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/getactivitysign.do")
                .addParams("activityId", activityId)
                .addParams("currPage", currPage)
                .addParams("pageSize", pageSize)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("getActivitySign", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    ArrayList<ActivityApplyMemberDto> list_applyDto = new ArrayList<>();
                    try {
                        // Row layout: 0 user id, 1 logo, 2 user name, 3 sex, 4 birthday in
                        // milliseconds, 5 apply time in milliseconds, 6 status. Each cell is
                        // null-checked, as in getSignUserInOrOut.
                        for (Object[] items : ParseUtil.getInfo(response, Object[].class)) {
                            ActivityApplyMemberDto applyDto = new ActivityApplyMemberDto();
                            if (items[0] != null) {
                                applyDto.setUserId((int) (double) items[0]);
                            }
                            if (items[1] != null) {
                                applyDto.setLogo((String) items[1]);
                            }
                            if (items[2] != null) {
                                applyDto.setUserName((String) items[2]);
                            }
                            if (items[3] != null) {
                                // String.valueOf keeps the cell's own text form: a text cell
                                // passes through unchanged, while a numeric cell such as 1.0
                                // becomes "1.0".
                                applyDto.setSex(String.valueOf(items[3]));
                            }
                            if (items[4] != null) {
                                // The birthday is stored as a Date built from the truncated
                                // millisecond value, while the apply time below stays a raw long.
                                applyDto.setBirthday(new Date((long) (double) items[4]));
                            }
                            if (items[5] != null) {
                                applyDto.setApplyTime((long) (double) items[5]);
                            }
                            if (items[6] != null) {
                                applyDto.setStatus((int) (double) items[6]);
                            }
                            list_applyDto.add(applyDto);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    actionCallBackListener.onSuccess(list_applyDto);
                }
            }
        });
    }

    /**
     * Fetches the questions and the answers one user gave when applying.
     */
    @Override
    public void getActivitySignAnswer(String activityId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/getactivitysignanswer.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("getActivitySignAnswer", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    List<ActivityQuestionBean> questionList = new ArrayList<>();
                    try {
                        // Each row is a pair of text cells, 0 question and 1 answer. A non-text
                        // cell throws ClassCastException and ends conversion with the pairs read
                        // so far.
                        for (Object[] items : ParseUtil.getInfo(response, Object[].class)) {
                            ActivityQuestionBean questionBean = new ActivityQuestionBean();
                            questionBean.setQuestion((String) items[0]);
                            questionBean.setAnswer((String) items[1]);
                            questionList.add(questionBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    actionCallBackListener.onSuccess(questionList);
                }
            }
        });
    }

    /**
     * Approves a user's application by POST and passes on the server's message.
     * rejectActivityApply below is the same apart from its endpoint and tag.
     */
    @Override
    public void agreeActivityApply(String activityId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post()
                .url("https://203.0.113.1:9368/mobile/activity/agreejoinactivity.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("agreeActivityApply", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                } else {
                    actionCallBackListener.onFailure("agreeActivityApply", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    @Override
    public void rejectActivityApply(String activityId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post()
                .url("https://203.0.113.1:9368/mobile/activity/rejectjoinactivity.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("rejectActivityApply", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                } else {
                    actionCallBackListener.onFailure("rejectActivityApply", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Sends a message text to an activity. The content travels as a query parameter of a GET
     * request rather than in a body.
     */
    @Override
    public void sentActivityMessage(String activityId, String userId, String content, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/pushmsg.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .addParams("content", content)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("sentActivityMessage", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                } else {
                    actionCallBackListener.onFailure("sentActivityMessage", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Returns the count the server reports for this activity, read with ParseUtil.getInt.
     */
    @Override
    public void findUnCheckJoinCount(String activityId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/finduncheckjoincount.do")
                .addParams("activityId", activityId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("findUnCheckJoinCount", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getInt(response));
                } else {
                    actionCallBackListener.onFailure("findUnCheckJoinCount", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Sends activityId and groupId to the delete endpoint and passes on the server's message when
     * the flag is "true".
     */
    @Override
    public void deleteFromFriendActivity(String activityId, String groupId, final ActionCallBackListener<String> actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/deletefromfriendactivity.do")
                .addParams("activityId", activityId)
                .addParams("groupId", groupId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("deleteFromFriendActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                } else {
                    actionCallBackListener.onFailure("deleteFromFriendActivity", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * The recall identifier goes out as recallId. Inside the callbacks, their own int parameter
     * named id hides this String parameter.
     */
    @Override
    public void deleteRecall(String id, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/activity/deleterecall.do")
                .addParams("recallId", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("deleteFromFriendActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

}
