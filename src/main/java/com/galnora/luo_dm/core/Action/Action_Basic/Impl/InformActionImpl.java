/*
 * Wraps the server's notice endpoints behind the InformAction interface. Each method sends one
 * asynchronous GET or POST through MyOkHttpUtils and turns the string reply into model objects. It
 * then hands those objects to the caller's ActionCallBackListener. Replies are decoded with
 * ParseUtil in one of two ways: straight into a DTO class, or as rows of untyped arrays that are
 * unpacked by fixed position. Every method shares one eager singleton and keeps no per-call state,
 * so calls can overlap and results arrive in whatever order the requests complete. Nothing is
 * returned directly; callers get results only through the listener.
 */
package com.galnora.luo_dm.core.Action.Action_Basic.Impl;

import android.util.Log;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.InformAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.BasicUtil;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Apply.MyManageGroupDto;
import com.galnora.luo_dm.model.Entity.Inform.ActivityInformDto;
import com.galnora.luo_dm.model.Entity.Inform.ActivityInformMainDto;
import com.galnora.luo_dm.model.Entity.Inform.InformBasicDto;
import com.galnora.luo_dm.model.Entity.Inform.InformPersonDto;
import com.galnora.luo_dm.model.Entity.SystemInfoBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InformActionImpl implements InformAction {

    /**
     * Created when the class loads, so every getInstance call returns this same object without any
     * locking or lazy setup.
     */
    private static final InformAction informAction = new InformActionImpl();

    public static InformAction getInstance() {
        return informAction;
    }

    /**
     * Fetches the notices visible to one user and unpacks each array row into an InformBasicDto.
     * The listener receives a List, which is empty when the reply holds no rows.
     */
    @Override
    public void getUserInformList(String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/inform/finduserinforms.do")
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only transport-level failures reach here; the exception message is
                        // forwarded as the error text.
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("inform", response);
                        List<InformBasicDto> list_inform = new ArrayList<InformBasicDto>();
                        // Rows are decoded as untyped arrays, so each field below is found purely
                        // by its index; if the server reorders its columns, every setter in this
                        // loop reads the wrong value.
                        Class<Object[]> classz = Object[].class;
                        List<Object[]> list = ParseUtil.getInfo(response, classz);
                        for (Object[] objects : list) {
                            InformBasicDto informBasicDto = new InformBasicDto();
                            // Numbers decoded into an untyped array come back as Double, so each
                            // numeric column is cast to Double and then narrowed, for example 7.0
                            // becomes the int 7. A null or non-numeric value at that index throws
                            // inside this callback, and this method has no catch around it.
                            informBasicDto.setInformId(((Double) objects[0]).intValue());
                            informBasicDto.setContent((String) objects[1]);
                            informBasicDto.setType(((Double) objects[2]).intValue());
                            // Narrowed to long rather than int, so values beyond the int range
                            // survive; a value of 1.6E12 becomes 1600000000000.
                            informBasicDto.setSendTime(((Double) objects[3]).longValue());
                            informBasicDto.setUserId(((Double) objects[4]).intValue());
                            informBasicDto.setUserName((String) objects[5]);
                            informBasicDto.setAvatar((String) objects[6]);
                            informBasicDto.setGroupId(((Double) objects[7]).intValue());
                            informBasicDto.setGroupName((String) objects[8]);
                            informBasicDto.setLogo((String) objects[9]);
                            informBasicDto.setInformStatus(((Double) objects[10]).intValue());
                            informBasicDto.setLevel(((Double) objects[11]).intValue());
                            list_inform.add(informBasicDto);
                        }
                        // Called once, after every row has been converted, so the listener never
                        // sees a partly filled list from this method.
                        actionCallBackListener.onSuccess(list_inform);
                    }
                });
    }

    /**
     * Loads a single notice for the given user and notice id. The DTO class is handed to
     * ParseUtil, so no index-based unpacking happens here, unlike the list call above.
     */
    @Override
    public void getInformByID(String informId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/inform/findoneinform.do")
                .addParams("informId", informId)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("leon", response);
                        InformBasicDto inform = (InformBasicDto) ParseUtil.getObject(response, InformBasicDto.class);
                        actionCallBackListener.onSuccess(inform);
                    }
                });
    }

    /**
     * Posts the notice and user ids to change that notice's status for the user.
     */
    @Override
    public void changeInformStatus(String informId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.10:9368/mobile/inform/setinformstatus.do")
                .addParams("informId", informId)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw reply string is passed back unparsed, so the caller must
                        // interpret it.
                        actionCallBackListener.onSuccess(response);
                    }
                });
    }

    /**
     * Returns the members who have read a notice, decoded directly as InformPersonDto objects
     * rather than positional rows.
     */
    @Override
    public void getReadUserList(String informId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/inform/findreadmembers.do")
                .addParams("informId", informId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        List<InformPersonDto> list = ParseUtil.getInfo(response, InformPersonDto.class);
                        actionCallBackListener.onSuccess(list);
                    }
                });
    }

    /**
     * Same shape as getReadUserList but for members who have not read the notice; the two differ
     * only in the endpoint they call.
     */
    @Override
    public void getNoReadUserList(String informId, final ActionCallBackListener actionCallBackListener) {

        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/inform/findunreadmembers.do")
                .addParams("informId", informId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        List<InformPersonDto> list = ParseUtil.getInfo(response, InformPersonDto.class);
                        actionCallBackListener.onSuccess(list);
                    }
                });
    }

    /**
     * Fetches the groups this user can push notices to, with each row reduced to id, logo and
     * name.
     */
    @Override
    public void getInformGroupList(String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/group/getpushsupportedgroups.do")
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        List<MyManageGroupDto> list_group = new ArrayList<MyManageGroupDto>();
                        // Unpacking is guarded here, unlike getUserInformList. Any cast, null or
                        // index failure reports onFailure and returns, so one call never yields
                        // both a failure and a success.
                        try {
                            Class<Object[]> classz = Object[].class;
                            List<Object[]> list = ParseUtil.getInfo(response, classz);
                            for (Object[] objects : list) {
                                MyManageGroupDto myManageGroupDto = new MyManageGroupDto();
                                myManageGroupDto.setGroupId(((Double) objects[0]).intValue());
                                myManageGroupDto.setLogo((String) objects[1]);
                                myManageGroupDto.setName((String) objects[2]);
                                list_group.add(myManageGroupDto);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            actionCallBackListener.onFailure("getInformGroupList", e.getMessage());
                            return;
                        }
                        actionCallBackListener.onSuccess(list_group);
                    }
                });
    }

    /**
     * Posts a new notice to a group, sending all four values as form parameters exactly as given.
     */
    @Override
    public void sendInform(String type, String userId, String content, String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.10:9368/mobile/group/pushinform.do")
                .addParams("type", type)
                .addParams("userId", userId)
                .addParams("content", content)
                .addParams("groupId", groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success is recognised only by the exact message text "success". Any
                        // other message, including a different letter case, is forwarded as the
                        // failure text.
                        if (ParseUtil.getMessageInfo(response).equals("success")) {
                            actionCallBackListener.onSuccess("success");
                        } else {
                            actionCallBackListener.onFailure("sendInform", ParseUtil.getMessageInfo(response));
                        }

                    }
                });
    }

    /**
     * Asks for unread notice counts and forwards whatever ParseUtil.getDataInfo extracts, without
     * checking any success flag or message first.
     */
    @Override
    public void getSysAndGroupInform(String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/index/getunreadinformnum.do")
                .addParams("userId", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }


            @Override
            public void onResponse(String response, int id) {
                Log.e("informNumber", response);
                // The extracted value is passed on unchanged, so the caller decides how to read or
                // cast it.
                actionCallBackListener.onSuccess(ParseUtil.getDataInfo(response));
            }
        });
    }

    /**
     * Fetches system messages for the user and converts each row into a SystemInfoBean built
     * entirely from strings.
     */
    @Override
    public void getSystemInfo(String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/index/getsystemmsg.do")
                .addParams("userId", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("getSystemInfo", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("systeminfo", response);
                // The rows are parsed only when the message text is exactly "success". Otherwise
                // that message becomes the failure reason and no list is built.
                if (ParseUtil.getMessageInfo(response).equals("success")) {
                    List<SystemInfoBean> list_system_info = new ArrayList<SystemInfoBean>();
                    // A parse error part way through is only logged. The rows built before it are
                    // still delivered through onSuccess, so the listener can get a list shorter
                    // than the reply.
                    try {
                        Class<Object[]> classz = Object[].class;
                        List<Object[]> list = ParseUtil.getInfo(response, classz);
                        for (Object[] objects : list) {
                            Log.e("lyfs", ((Double) objects[6]).longValue() + "  1492164045000");
                            // Each value is turned into text by string concatenation, so a null
                            // becomes "null" and a numeric column such as 3.0 becomes "3.0".
                            // Column 6 is narrowed to long first, so a timestamp like 1.5E12
                            // becomes "1500000000000" instead of scientific notation.
                            SystemInfoBean systemInfoBean = new SystemInfoBean(
                                    "" + objects[0],
                                    "" + objects[1],
                                    "" + objects[2],
                                    "" + objects[3],
                                    "" + objects[4],
                                    "" + objects[5],
                                    "" + ((Double) objects[6]).longValue(),
                                    "" + objects[7]);
                            list_system_info.add(systemInfoBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("lyfs", "error inform sysInfo" + e.getMessage());
                    }
                    actionCallBackListener.onSuccess(list_system_info);
                } else {
                    actionCallBackListener.onFailure("getSystemInfo", ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * Loads the notice attached to an activity as one positional array of seven values, indexes 0
     * to 6.
     */
    @Override
    public void getActivityInform(String activityId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/inform/getactivityinform.do")
                .addParams("activityId", activityId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("getActivityInform", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // This gate reads the reply's success flag as text and compares it with
                        // "true", rather than checking the message text as sendInform does.
                        if (ParseUtil.getSuccessInfo(response).equals("true")) {
                            try {
                                ActivityInformDto activityInformDto = new ActivityInformDto();
                                Object[] result = ParseUtil.getObjects(response, null);
                                activityInformDto.setUserPic((String) result[0]);
                                // Time is narrowed to long milliseconds, while the activity and
                                // user ids at 5 and 6 are narrowed to int.
                                activityInformDto.setTime(((Double) result[1]).longValue());
                                activityInformDto.setUserName((String) result[2]);
                                activityInformDto.setActivityName((String) result[3]);
                                activityInformDto.setInformDetail((String) result[4]);
                                activityInformDto.setActivityId(((Double) result[5]).intValue());
                                activityInformDto.setUserId(((Double) result[6]).intValue());
                                actionCallBackListener.onSuccess(activityInformDto);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A decoding failure is still reported through onSuccess, with
                                // null as the result, so callers must check the received object
                                // for null.
                                actionCallBackListener.onSuccess(null);
                            }
                        }
                    }
                });
    }

    /**
     * Loads one activity push message, sending the given id under the "msgId" parameter. The reply
     * is decoded into ActivityInformMainDto from fifteen positional values, indexes 0 to 14.
     */
    @Override
    public void getActivityNewInform(String informId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/inform/getactivitypushmsg.do")
                .addParams("msgId", informId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("getActivityInform", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("informactivity", response);
                        if (ParseUtil.getSuccessInfo(response).equals("true")) {
                            try {
                                ActivityInformMainDto activityInformMainDto = new ActivityInformMainDto();
                                Object[] objects = ParseUtil.getObjects(response, null);
                                // Logs the first fifteen entries before any setter runs. A reply
                                // with fewer entries throws ArrayIndexOutOfBoundsException here,
                                // and the catch below reports it through onFailure.
                                for (int j = 0; j < 15; j++) {
                                    Log.e("informactivity", objects[j] + "");
                                }
                                activityInformMainDto.setActivityId(((Double) objects[0]).intValue()); // the screen reads getActivityId
                                activityInformMainDto.setActivityName((String) objects[1]);
                                activityInformMainDto.setActivityCover(((String) objects[2]));
                                activityInformMainDto.setGroupId(((Double) objects[3]).intValue());
                                // The timestamps at indexes 4 and 13 are first narrowed from
                                // Double to long milliseconds.
                                // BasicUtil.getDateTimeFromMillisecond then converts them, so the
                                // DTO stores the converted result, not the raw number.
                                activityInformMainDto.setActivityTime(BasicUtil.getDateTimeFromMillisecond(((Double) objects[4]).longValue()));
                                activityInformMainDto.setAddress(((String) objects[5]));
                                // Money stays a Double, so a fractional amount such as 12.5 passes
                                // through unchanged, unlike the other numeric columns, which are
                                // narrowed.
                                activityInformMainDto.setMoney(((Double) objects[6]));
                                activityInformMainDto.setPersonNumber(((Double) objects[7]).intValue());

                                activityInformMainDto.setGroupName(((String) objects[8]));
                                activityInformMainDto.setGroupLogo(((String) objects[9]));
                                activityInformMainDto.setUserId(((Double) objects[10]).intValue());
                                activityInformMainDto.setUserName(((String) objects[11]));

                                activityInformMainDto.setUserLogo(((String) objects[12]));
                                activityInformMainDto.setInformTime(BasicUtil.getDateTimeFromMillisecond(((Double) objects[13]).longValue()));
                                activityInformMainDto.setContent(((String) objects[14]));

                                // Reached only after all fifteen values have been cast without
                                // error, so the listener never gets a partly filled object.
                                actionCallBackListener.onSuccess(activityInformMainDto);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any cast or index failure while unpacking ends up here and is
                                // reported as a failure, unlike getActivityInform, which answers
                                // with a null success.
                                actionCallBackListener.onFailure("getActivityNewInform", e.getMessage());
                            }
                        } else {
                            // When the success flag is not "true", the server's message text
                            // becomes the failure reason.
                            actionCallBackListener.onFailure("getActivityNewInform",ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }
}
