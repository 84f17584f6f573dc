/*
 * Sends group-related requests to a fixed HTTP server through MyOkHttpUtils, each as a GET or POST
 * with named parameters. These cover joining a group, join applications and replies, level names,
 * join method, permission levels, reports and complaints, slide images, releasing a group, and
 * reading the join settings. Each method returns at once, and the outcome arrives later through an
 * anonymous StringCallback that forwards to the caller's ActionCallBackListener. Every network
 * error goes to onFailure with the tag "ere" and the exception message, which can be null. A
 * response is passed on raw, reduced to its message, parsed into DTO lists, or checked for
 * success, depending on the method.
 */
package com.galnora.luo_dm.core.Action.Action_Group.Impl;

import android.util.Log;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Apply.GroupApplyDto;
import com.galnora.luo_dm.model.Entity.Apply.MyGroupApplyDto;
import com.galnora.luo_dm.model.Entity.ReportTypeDto;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Holds no fields, so one instance can serve any number of concurrent calls, and the methods can
 * be called in any order.
 */
public class GroupSettingActionImpl implements GroupSettingAction {
    @Override
    public void toJoinGroup(String userId, String groupId, final ActionCallBackListener actionCallBackListener) {
        // Posts groupId and userId together; the listener's onSuccess fires for any HTTP response,
        // carrying only the server's message text, so callers must read that text to tell
        // acceptance from refusal.
        MyOkHttpUtils.post().
                url("https://203.0.113.1:9368/mobile/group/joingroup.do").
                addParams("groupId",groupId).
                addParams("userId",userId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Logs the full raw response at error level under the tag "response" before
                // extracting the message.
                Log.e("response",response);
                String message = ParseUtil.getMessageInfo(response);
                actionCallBackListener.onSuccess(message);
            }
        });
    }

    @Override
    public void getGroupApply(String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/group/getgroupapply.do").
                addParams("groupId",groupId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // ParseUtil.getInfo turns the response into a list of GroupApplyDto, the pending
                // applications to this group, and that list is what onSuccess receives.
                actionCallBackListener.onSuccess(ParseUtil.getInfo(response, GroupApplyDto.class));
            }
        });
    }

    @Override
    public void getMyGroupApply(String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/user/getmygroupapply.do").
                addParams("userId",userId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The same parsing as getGroupApply, but into MyGroupApplyDto, for the
                // applications the given user has sent.
                actionCallBackListener.onSuccess(ParseUtil.getInfo(response, MyGroupApplyDto.class));
            }
        });
    }

    @Override
    public void replyGroupApply(String userId, String groupId, String type, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().
                url("https://203.0.113.1:9368/mobile/group/replyjoingroup.do").
                addParams("groupId",groupId).
                addParams("userId",userId).
                addParams("type",type).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The only method here that checks ParseUtil.isSuccess: on success the listener
                // gets the literal string "success", otherwise onFailure gets the server's
                // message, so a refused reply does not look like a success.
                if (ParseUtil.isSuccess(response)) actionCallBackListener.onSuccess("success");
                else actionCallBackListener.onFailure("ere", ParseUtil.getMessageInfo(response));
            }
        });
    }

    @Override
    public void modifyGroupGradeName(Integer groupId, String groupOneName, String groupTwoName, final ActionCallBackListener actionCallBackListener) {
        // The Integer groupId is sent through String.valueOf, so a null groupId travels as the
        // text "null" rather than failing locally.
        MyOkHttpUtils.post().
                url("https://203.0.113.1:9368/mobile/group/setlevelnames.do").
                addParams("groupId",String.valueOf(groupId)).
                addParams("levelonename",groupOneName).
                addParams("leveltwoname",groupTwoName).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("leon",response);
                // The raw response string is handed over unparsed, so the caller must decode it to
                // learn whether the names were stored.
                actionCallBackListener.onSuccess(response);
            }
        });
    }

    @Override
    public void setType(Integer groupId, Integer isNeed, Integer verifyType, final ActionCallBackListener actionCallBackListener) {
        // Sends isNeed and verifyType as the lower-case parameters isneed and verifytype; the
        // order they are added in differs from the signature, but the names alone decide which
        // value the server reads.
        MyOkHttpUtils.post().
                url("https://203.0.113.1:9368/mobile/group/setjoingroupmethod.do").
                addParams("groupId",String.valueOf(groupId)).
                addParams("verifytype",String.valueOf(verifyType)).
                addParams("isneed",String.valueOf(isNeed)).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("leon",response);
                actionCallBackListener.onSuccess(response);
            }
        });
    }

    @Override
    public void setAuthLevel(Integer groupId, Integer set_activity, Integer set_inform, Integer set_memory, Integer set_moment, final ActionCallBackListener actionCallBackListener) {
        // Maps the arguments to server fields: set_activity to activityrelease, set_inform to
        // informrelease, set_memory to activityarrange, and set_moment to videoUploadLevel.
        MyOkHttpUtils.post().
                url("https://203.0.113.1:9368/mobile/group/setauthlevels.do").
                addParams("groupId",String.valueOf(groupId)).
                addParams("activityrelease",String.valueOf(set_activity)).
                addParams("informrelease",String.valueOf(set_inform)).
                addParams("activityarrange",String.valueOf(set_memory)).
                addParams("videoUploadLevel",String.valueOf(set_moment)).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The unparsed response is returned as success whatever its content.
                actionCallBackListener.onSuccess(response);
            }
        });
    }

    @Override
    public void commitReportGroup(String groupId, String userId, Integer type, String content, final ActionCallBackListener actionCallBackListener) {
        // Sent as a GET, so the free-text content goes in the query string; String.valueOf on the
        // String arguments leaves them unchanged except that null becomes "null".
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/index/savereportgroup.do").
                addParams("groupId",String.valueOf(groupId)).
                addParams("userId",String.valueOf(userId)).
                addParams("typeId",String.valueOf(type)).
                addParams("content",content).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                actionCallBackListener.onSuccess(response);
            }
        });
    }

    @Override
    public void getReportType(final ActionCallBackListener actionCallBackListener) {
        // Parses the report categories into ReportTypeDto objects; the caller receives a List of
        // them.
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/index/findreporttype.do").
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                List<ReportTypeDto> list = ParseUtil.getInfo(response,ReportTypeDto.class);
                actionCallBackListener.onSuccess(list);
            }
        });
    }

    @Override
    public void findComplaintType(final ActionCallBackListener actionCallBackListener) {
        // Uses the complaint-type endpoint, but the response is parsed into the same ReportTypeDto
        // list shape as the report types.
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/index/findcomplainttype.do").
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                List<ReportTypeDto> list = ParseUtil.getInfo(response,ReportTypeDto.class);
                actionCallBackListener.onSuccess(list);
            }
        });
    }

    @Override
    public void commitComplaint(String userId, Integer type, String content, final ActionCallBackListener actionCallBackListener) {
        // Files a complaint with no group attached: only the user, the numeric type as typeId, and
        // the text are sent.
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/index/appcomplaint.do").
                addParams("userId",String.valueOf(userId)).
                addParams("typeId",String.valueOf(type)).
                addParams("content",content).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                actionCallBackListener.onSuccess(response);
            }
        });
    }

    @Override
    public void commitPersonComplaint(String userId, String reportUsreId, String content, String typeId, final ActionCallBackListener actionCallBackListener) {
        // The reportUsreId argument goes out as reportedId and typeId as type, unlike the typeId
        // name used by the other report calls.
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/index/savereportuser.do").
                addParams("userId",String.valueOf(userId)).
                addParams("reportedId",reportUsreId).
                addParams("type",String.valueOf(typeId)).
                addParams("content",content).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                actionCallBackListener.onSuccess(response);
            }
        });
    }

    @Override
    public void saveGroupSlides(String groupId, String userId,String urls,final ActionCallBackListener actionCallBackListener) {
        // All image URLs are sent in one imageUrl parameter, so the caller must build that single
        // string in the format the server expects.
        MyOkHttpUtils.post().
                url("https://203.0.113.1:9368/mobile/group/savegroupslideimageinfo.do").
                addParams("groupId",groupId).
                addParams("userId",userId).
                addParams("imageUrl",urls).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
            }
        });
    }

    @Override
    public void deleteGroupSlide(String slideId, final ActionCallBackListener actionCallBackListener) {
        // The slide id is sent under the parameter name imageId.
        MyOkHttpUtils.post().
                url("https://203.0.113.1:9368/mobile/group/deletegroupslideimage.do").
                addParams("imageId",slideId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
            }
        });
    }

    @Override
    public void deleteGroup(String userId, String groupId, final ActionCallBackListener actionCallBackListener) {
        // Releasing the group goes to releasegroup.do as a GET; the listener receives only the
        // server's message, for both success and refusal.
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/group/releasegroup.do").
                addParams("userId",userId).
                addParams("groupId",groupId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                 actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
            }
        });
    }

    @Override
    public void getGroupSet(String groupId,final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().
                url("https://203.0.113.1:9368/mobile/group/getgroupjointypeandisneedauth.do").
                addParams("groupId",groupId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Logs the raw response under the "setting" tag, then expects the data part to be
                // a two-element array of numbers.
                Log.e("setting",response);
                List<Integer> list_int=new ArrayList<>();
                // ParseUtil.getDataInfo yields the data field as text, or null when there is none,
                // in which case the whole response goes to onFailure.
                String data =ParseUtil.getDataInfo(response);
                Log.e("setting",response+"  "+data);
                if (data == null) {
                    actionCallBackListener.onFailure("ere",response);
                    return;
                }
                // Brackets are stripped and the rest split on commas, so a data value of
                // "[2.0,1.0]" becomes the pieces "2.0" and "1.0".
                data = data.replace("[","").replace("]","");
                String[] strings = data.split(",");
                // Fewer than two pieces, or a second piece that reads null, cannot produce the
                // setting pair, so the raw response is reported as a failure.
                if (strings.length < 2 || "null".equals(strings[1].trim())) {
                    actionCallBackListener.onFailure("ere",response);
                    return;
                }
                Log.e("setting",response+"  "+data+"  "+strings[0]+"  "+strings[1]);
                try {
                    if (!"null".equals(strings[0])) {
                        // Parsing through Double and casting to int accepts numbers sent as "2.0"
                        // and keeps 2; a fraction such as "1.9" is truncated to 1.
                        list_int.add((int) (double) Double.valueOf(strings[0]));
                        list_int.add((int) (double) Double.valueOf(strings[1]));
                    }else{
                        // join type not set: fall back to 1
                        list_int.add(1);
                        list_int.add((int) (double) Double.valueOf(strings[1]));
                    }
                } catch (NumberFormatException e) {
                    actionCallBackListener.onFailure("ere",response);
                    return;
                }
                // The listener receives a two-element List of Integer: the first from the first
                // piece, or 1 when that piece was null, and the second from the second piece; any
                // further pieces are ignored.
                actionCallBackListener.onSuccess(list_int);
            }
        });
    }
}
