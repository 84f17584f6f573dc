/*
 * Sends the personal-center requests: each method builds one GET or form POST through
 * MyOkHttpUtils, adds its arguments as string parameters and hands the reply to a StringCallback
 * that calls the given listener. All requests except ID-card recognition use the callback()
 * factory, where a kind constant and a target class decide how ParseUtil reads the
 * success/data/message envelope. Requests are asynchronous and independent, so the class keeps no
 * state and needs no call order; results arrive only through the listener's onSuccess or
 * onFailure.
 */
package com.galnora.luo_dm.core.Action.Action_personalCenter.Impl;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Activity.PublishActivityDto;
import com.galnora.luo_dm.model.Entity.Article.ArticleListDto;
import com.galnora.luo_dm.model.Entity.Dynamic.CommentAllDto;
import com.galnora.luo_dm.model.Entity.Dynamic.MyDynamicDto;
import com.galnora.luo_dm.model.Entity.Dynamic.ZanUserDto;
import com.galnora.luo_dm.model.Entity.IDCardFrontInfo;
import com.galnora.luo_dm.model.Entity.PersonInfo;
import com.galnora.luo_dm.model.Entity.UserActivityDto;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * describe：个人中心动作实现类
 */

public class PersonalActionImpl implements PersonalAction {

    /**
     * Reply kinds for callback(): OBJECT parses data into one object, LIST into a list, MESSAGE
     * passes the message text, DATA passes the data text. The values are only compared with each
     * other, so any distinct ints would work.
     */
    private static final int OBJECT = 0, LIST = 1, MESSAGE = 2, DATA = 3;

    /**
     * Uses the OBJECT kind, so a reply whose success is not true reaches the listener as
     * onSuccess(null), not onFailure; callers must check for null.
     */
    @Override
    public void getPersonalInfo(String userId, String groupId, ActionCallBackListener listener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/user/findgroupuserinfo.do")
                .addParams("userId", userId)
                .addParams("groupId", groupId)
                .build()
                .execute(callback(OBJECT, PersonInfo.class, listener));
    }

    @Override
    public void modifyUserInfo(PersonInfo personInfo, ActionCallBackListener listener) {
        // Every field goes through text(), so a null field is sent as an empty string rather than
        // left out; the form always carries all ten parameters.
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/user/updateuserinfo.do")
                .addParams("userId", text(personInfo.getId()))
                .addParams("nickName", text(personInfo.getNickName()))
                .addParams("avatar", text(personInfo.getAvatar()))
                .addParams("sex", text(personInfo.getSex()))
                .addParams("birthday", text(personInfo.getBirthday()))
                .addParams("province", text(personInfo.getProvince()))
                .addParams("city", text(personInfo.getCity()))
                .addParams("area", text(personInfo.getArea()))
                .addParams("introduction", text(personInfo.getIntroduction()))
                .addParams("groupTypes", text(personInfo.getGroupTypeString()))
                .build()
                .execute(callback(MESSAGE, null, listener));
    }

    @Override
    public void modifySocialAccount(String userId, String account, String type, ActionCallBackListener listener) {
        // MESSAGE kind: the server's message text goes to onSuccess when success is true and to
        // onFailure otherwise.
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/user/saveuserthirdpathaccount.do")
                .addParams("userId", userId)
                .addParams("account", account)
                .addParams("type", type)
                .build()
                .execute(callback(MESSAGE, null, listener));
    }

    @Override
    public void getMyDynamicList(String userId, int page, int size, ActionCallBackListener listener) {
        // page and size are sent as decimal strings ("" + 2 gives "2"); size goes out under the
        // name everySize.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/dynamic/findmydynamics.do")
                .addParams("userId", userId)
                .addParams("page", "" + page)
                .addParams("everySize", "" + size)
                .build()
                .execute(callback(LIST, MyDynamicDto.class, listener));
    }

    @Override
    public void checkOtherDynamic(String userId, String groupId, int page, int size, ActionCallBackListener listener) {
        // Same paging as getMyDynamicList, narrowed by groupId; items are also parsed as
        // MyDynamicDto, so both lists share one item type.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/dynamic/findmygroupdynamics.do")
                .addParams("userId", userId)
                .addParams("groupId", groupId)
                .addParams("page", "" + page)
                .addParams("everySize", "" + size)
                .build()
                .execute(callback(LIST, MyDynamicDto.class, listener));
    }

    /**
     * LIST kind: data must be a JSON array, and each item becomes a ZanUserDto.
     */
    @Override
    public void getMyDynamicAllAppreciate(String dynamicId, ActionCallBackListener listener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/dynamic/findallzanusers.do")
                .addParams("dynamicId", dynamicId)
                .build()
                .execute(callback(LIST, ZanUserDto.class, listener));
    }

    @Override
    public void getMyDynamicAllComment(String dynamicId, ActionCallBackListener listener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/dynamic/getdynamiccomentall.do")
                .addParams("dynamicId", dynamicId)
                .build()
                .execute(callback(LIST, CommentAllDto.class, listener));
    }

    @Override
    public void getUserJoinGroupActivity(String userId, String groupId, Integer page, ActionCallBackListener listener) {
        // page is a boxed Integer, so a null page is concatenated as the text "null" instead of
        // failing here; no page size is sent for this query.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/activity/getmyjoinactivity.do")
                .addParams("userId", userId)
                .addParams("groupId", groupId)
                .addParams("page", "" + page)
                .build()
                .execute(callback(LIST, UserActivityDto.class, listener));
    }

    @Override
    public void getPersonActivity(String userId, Integer page, Integer size, ActionCallBackListener listener) {
        // Both page and size are boxed; "" + null yields "null", so real values must be passed.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/activity/getuserjoinedactivitys.do")
                .addParams("userId", userId)
                .addParams("page", "" + page)
                .addParams("everySize", "" + size)
                .build()
                .execute(callback(LIST, PublishActivityDto.class, listener));
    }

    @Override
    public void checkOtherArticle(String userId, String groupId, ActionCallBackListener listener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/activity/getusergrouparticles.do")
                .addParams("userId", userId)
                .addParams("groupId", groupId)
                .build()
                .execute(callback(LIST, ArticleListDto.class, listener));
    }

    @Override
    public void getIdentityInfo(String userId, ActionCallBackListener listener) {
        // Reads stored identity data into the same IDCardFrontInfo type that getIdentityCardInfo
        // produces, with OBJECT handling (null on a failed reply).
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/user/finduserinfo.do")
                .addParams("userId", userId)
                .build()
                .execute(callback(OBJECT, IDCardFrontInfo.class, listener));
    }

    /**
     * 身份证识别（apix）：结果在 data 中（name、number），没有则为 null
     */
    @Override
    public void getIdentityCardInfo(String side, String imgType, String image, final ActionCallBackListener listener) {
        // Does not use callback(): the success flag is never checked and data is parsed straight
        // into IDCardFrontInfo. Network errors are tagged "idCard" rather than "personal".
        MyOkHttpUtils.post()
                .url("http://a.apix.cn/apixlab/idcardrecog/idcardimage")
                .addParams("side", side)
                .addParams("type", imgType)
                .addParams("image", image)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("idCard", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.onSuccess(ParseUtil.getObject(response, IDCardFrontInfo.class));
                    }
                });
    }

    @Override
    public void saveIdentityInfo(String userId, String identity, String name, ActionCallBackListener listener) {
        // Only the message text comes back, through onSuccess or onFailure depending on success.
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/user/realnameauthent.do")
                .addParams("userId", userId)
                .addParams("identity", identity)
                .addParams("name", name)
                .build()
                .execute(callback(MESSAGE, null, listener));
    }

    @Override
    public void getUserPhone(String userId, ActionCallBackListener listener) {
        // DATA kind: the listener gets data as text; missing or null data arrives as the string
        // "null", and numeric data is written as a Double, so 5 becomes "5.0".
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/user/getuserphone.do")
                .addParams("userId", userId)
                .build()
                .execute(callback(DATA, null, listener));
    }

    @Override
    public void saveUserPhone(String userId, String phone, String checkCode, ActionCallBackListener listener) {
        // Phone and check code are sent as given; RegexValidateUtil.isPhoneNum can check the
        // number beforehand.
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/user/setusermobilephone.do")
                .addParams("userId", userId)
                .addParams("phone", phone)
                .addParams("checkCode", checkCode)
                .build()
                .execute(callback(MESSAGE, null, listener));
    }

    @Override
    public void getUserEmail(String userId, ActionCallBackListener listener) {
        // Same DATA handling as getUserPhone.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/user/finduseremail.do")
                .addParams("userId", userId)
                .build()
                .execute(callback(DATA, null, listener));
    }

    @Override
    public void bindUserEmail(String userId, String email, ActionCallBackListener listener) {
        // RegexValidateUtil.checkEmail can check the address before this call.
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/user/saveuseremail.do")
                .addParams("userId", userId)
                .addParams("email", email)
                .build()
                .execute(callback(MESSAGE, null, listener));
    }

    /**
     * Prepares an optional field for addParams: null becomes "", anything else its toString().
     */
    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * success 为 true 时按 kind 交出 data：OBJECT 为 cls 对象（否则 null），LIST 为 cls 的 ArrayList，
     * MESSAGE 为 message 文本，DATA 为 data 文本（空为 "null"）；其余情况 onFailure
     */
    private StringCallback callback(final int kind, final Class<?> cls, final ActionCallBackListener listener) {
        // Each call builds a fresh callback that captures kind, cls and listener, so concurrent
        // requests never share one.
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors reported by the HTTP library go to onFailure tagged "personal", whatever
                // the kind.
                listener.onFailure("personal", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // True only when success reads as the text "true": {"success":true} and
                // {"success":"true"} pass, and a missing key gives "null" and fails.
                boolean success = ParseUtil.isSuccess(response);
                // OBJECT is tested before success, so for this kind a failed reply becomes
                // onSuccess(null) and its message is dropped.
                if (kind == OBJECT) {
                    listener.onSuccess(success ? ParseUtil.getObject(response, cls) : null);
                } else if (!success) {
                    listener.onFailure("personal", ParseUtil.getMessageInfo(response));
                } else if (kind == LIST) {
                    listener.onSuccess(ParseUtil.getInfo(response, cls));
                } else if (kind == MESSAGE) {
                    listener.onSuccess(ParseUtil.getMessageInfo(response));
                } else {
                    // DATA, and any unrecognised kind value, ends here.
                    listener.onSuccess(ParseUtil.getDataInfo(response));
                }
            }
        };
    }
}
