/*
 * Handles registration-related actions. It shows a confirmation dialog, loads province data from a
 * bundled XML asset, calls an OAuth2 token endpoint and a user-info endpoint, and registers a
 * third-party login with the app server. The HTTP calls are asynchronous and report back through
 * ActionCallBackListener; the two OAuth2 calls pass the raw response string through unparsed.
 * registerOtherPlatform is the only method that stores state. It keeps its Context in a weak field
 * that its callback reads later, writes two SharedPreferences files and updates static fields in
 * Constant before calling onSuccess.
 */
package com.galnora.luo_dm.core.Action.Action_Basic.Impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.RegisterAction;
import com.galnora.luo_dm.core.Util.Constant;
import com.galnora.luo_dm.core.Util.LocationHandler;
import com.galnora.luo_dm.model.Entity.MobileLoginUser;
import com.galnora.luo_dm.model.Entity.map.ProvinceModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;

public class RegisterActionImpl implements RegisterAction {

    /**
     * Written by registerOtherPlatform and read in its response callback. Every call overwrites
     * it, so a callback that finishes late reads the Context passed by the most recent call.
     */
    private WeakReference<Context> context;

    /**
     * Shows a dialog with a single confirm button. Pressing the button calls onSuccess with an
     * empty string. Dismissing the dialog any other way calls nothing on the listener.
     */
    @Override
    public void toExitRegister(Context context, String titleString, String messageString, final ActionCallBackListener actionCallBackListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleString);
        builder.setMessage(messageString);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                actionCallBackListener.onSuccess("");
            }
        });
        builder.show();
    }

    /**
     * Parses the asset on the calling thread before returning. The listener may receive null if
     * reading or parsing fails.
     */
    @Override
    public void getCityInfo(Context context, String province, ActionCallBackListener actionCallBackListener) {
        actionCallBackListener.onSuccess(initLocationData(context));
    }

    @Override
    public void getAreaInfo(String city, ActionCallBackListener actionCallBackListener) {

    }

    @Override
    public void commitGroupInterest(String groupId, String messages, ActionCallBackListener actionCallBackListener) {

    }

    @Override
    public void commitGroupRight(String groupId, String myGroupLevel, String calendarState, String storageState, String msgFromGroup, ActionCallBackListener actionCallBackListener) {

    }

    /**
     * Exchanges an authorization code for an access token using the authorization_code grant. The
     * response body goes to onSuccess as an unparsed string.
     */
    @Override
    public void WXRegister(String apiID, String apiSecret, String getCode, final ActionCallBackListener actionCallBackListener) {
        OkHttpUtils
                .get()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParams("appid",apiID)
                .addParams("secret",apiSecret)
                .addParams("code",getCode)
                .addParams("grant_type","authorization_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(response);
                    }});
    }

    /**
     * Requests the user profile for the given token and openid, and passes the raw response body
     * to onSuccess.
     */
    @Override
    public void getWXUerInfo(String access_token, String openid, final ActionCallBackListener actionCallBackListener) {
        Log.e("WXTest3", openid);
        OkHttpUtils
                .get()
                .url("https://api.weixin.qq.com/sns/userinfo")
                .addParams("access_token",access_token)
                .addParams("openid",openid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(response);

                    }});

    }

    /**
     * Posts the third-party login details to the server. The JSON response is deserialised into a
     * MobileLoginUser, which is then used to fill preferences and Constant before the listener is
     * told of success.
     */
    @Override
    public void registerOtherPlatform(final Context context, final String type, final String userName, final String sex, final String header, final String token, final String uid, final ActionCallBackListener actionCallBackListener) {
        // A weak reference lets the pending request hold the Context without keeping it alive.
        this.context = new WeakReference<Context>(context);
        OkHttpUtils.post()
                .url("https://203.0.113.1:9368/register/user/thirdpartylogin.do")
                .addParams("loginType", type)
                .addParams("userName", userName)
                .addParams("sex", sex)
                .addParams("header", header)
                .addParams("token", token)
                .addParams("uid", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        MobileLoginUser mobileLoginUser = gson.fromJson(response, MobileLoginUser.class);
                        Context ctx = RegisterActionImpl.this.context.get();
                        // If the Context has already been collected, the callback returns without
                        // writing anything and without calling the listener.
                        if (ctx == null) {
                            return;
                        }
                        // This file stores the login flag plus the arguments passed to this call,
                        // not values from the response.
                        SharedPreferences sharedPreferences = ctx.getSharedPreferences("SHAREPREFERENCE_LOCAL", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("isLogin", "true");

                        editor.putString("third_type", type);
                        editor.putString("third_name", userName);
                        editor.putString("third_sex", sex);
                        editor.putString("third_head", header);
                        editor.putString("third_token", token);
                        editor.putString("third_uid", uid);

                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so later reads in the process see the new values
                        // straight away.
                        editor.apply();

                        // This file stores the profile fields returned by the server.
                        sharedPreferences = ctx.getSharedPreferences("SHAREPREFERENCE_USER", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putString("nickName", mobileLoginUser.getNickName());
                        editor.putString("realName", mobileLoginUser.getRealName());
                        editor.putString("email", mobileLoginUser.getEmail());
                        editor.putString("account", mobileLoginUser.getAccount());
                        editor.putString("phone", mobileLoginUser.getPhone());
                        editor.putString("avatar", mobileLoginUser.getAvatar());
                        editor.putString("sex", mobileLoginUser.getSex());
                        editor.putInt("userId", mobileLoginUser.getId());
                        editor.putInt("platformScore", mobileLoginUser.getPlatformScore());
                        editor.putBoolean("authed", mobileLoginUser.getAuthed());
                        editor.apply();
                        // The user id, file token and media URL are set before onSuccess runs, so
                        // the listener can rely on them.
                        Constant.USERID = mobileLoginUser.getId()+"";
                        Constant.FILE_TOKEN = mobileLoginUser.getQiNiuToken();
                        Constant.MEDIA_URL = mobileLoginUser.getQiNiuUrl();
                        actionCallBackListener.onSuccess(mobileLoginUser);
                    }
                });
    }


    /**
     * 从assets目录中读取并解析省市区数据
     *
     * @param  context  Context
     */
    private List<ProvinceModel> initLocationData(Context context) {
        // Stays null if any step below throws, and that null is what the caller receives.
        List<ProvinceModel> mProvinceList = null;
        AssetManager mgr = context.getAssets();
        try {
            InputStream is = mgr.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            LocationHandler handler = new LocationHandler();
            // The SAX parser drives LocationHandler over the whole stream, and the result is read
            // from the handler once parsing ends.
            parser.parse(is, handler);
            is.close();
            mProvinceList = handler.getDataList();
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
        return mProvinceList;
    }
}
