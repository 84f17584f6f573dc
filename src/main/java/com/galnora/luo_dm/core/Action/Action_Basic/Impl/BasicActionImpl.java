/*
 * Wraps the app's server calls for account, profile, interest and group data. It also covers the
 * QQ union-id lookup, an alert dialog helper and crash or suggestion reports. Each network method
 * builds an OkHttp-style request, sends it asynchronously, parses the string body with ParseUtil
 * or Gson, and reports through the caller's ActionCallBackListener. Login and registration also
 * write the process-wide Constant fields and two SharedPreferences files. autoLogin later reads
 * those files back and replays toLogin or the third-party registration. Methods that touch
 * SharedPreferences dereference the weakly held Context, so they need an instance built with the
 * Context constructor.
 */
package com.galnora.luo_dm.core.Action.Action_Basic.Impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.BasicUtil;
import com.galnora.luo_dm.core.Util.Constant;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.core.Util.RegexValidateUtil;
import com.galnora.luo_dm.model.Entity.AppVersionDto;
import com.galnora.luo_dm.model.Entity.GroupStatusInfoDto;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;
import com.galnora.luo_dm.model.Entity.MobileLoginUser;
import com.galnora.luo_dm.model.Entity.RecommendDto;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the optional Context, so one instance can serve many calls. Results arrive
 * later on the callback, never as return values. Callers must not assume the listener has run when
 * a method returns.
 */
public class BasicActionImpl implements BasicAction {

    /**
     * Shared instance built with the no-arg constructor, so its context field stays null. Use it
     * only for methods that never read SharedPreferences: not toLogin's success path, not
     * toRegister and not autoLogin.
     */
    private static final BasicAction basicAction = new BasicActionImpl();

    public static BasicAction getInstance() {
        return basicAction;
    }

    /**
     * Held weakly so this object does not keep an Activity alive. get() returns null once the
     * Context has been collected, and every context.get() call below depends on it still being
     * reachable.
     */
    private WeakReference<Context> context;

    public BasicActionImpl() {
    }

    /**
     * Use this constructor whenever login, registration or autoLogin will run, because those paths
     * read or write SharedPreferences through the stored Context.
     */
    public BasicActionImpl(Context context) {
        this.context = new WeakReference<Context>(context);
    }


    @Override
    public void uploadFile(String filePath, String storagePath, String fileName, final ActionCallBackListener actionCallBackListener) {
        // The File's own name becomes the multipart file name. The separate fileName argument
        // travels as the "name" form field next to "path", so the server can store the upload
        // under a different name than the local one.
        final File file = new File(filePath);
        OkHttpUtils.post()
                .addFile("file", file.getName(), file)
                .url("http://203.0.113.20:8081/upload.do")
                .addParams("path", storagePath)
                .addParams("name", fileName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("uploadPhoto", e.getMessage() + "");
                        actionCallBackListener.onFailure("uploadPhoto", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("leon upload", response);
                        // Only a body that is exactly "success" counts as success. Any other body,
                        // such as server error text, goes to onFailure as the message, and
                        // onSuccess carries null.
                        if ("success".equals(response))
                            actionCallBackListener.onSuccess(null);
                        else
                            actionCallBackListener.onFailure("uploadPhoto", response);
                    }
                });
    }

    @Override
    public void toLogin(final String userName, final String password, final ActionCallBackListener actionCallBackListener) {
        // The password is passed through BasicUtil.getMD5Code before sending. The raw value is
        // kept for storeLoginInfo, so autoLogin can later pass it back into this method and have
        // getMD5Code applied exactly once again.
        OkHttpUtils.post()
                .url("https://203.0.113.10:9368/login")
                .addParams("phone", userName)
                .addParams("password", BasicUtil.getMD5Code(password))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("leon login", response);
                        // Success is decided by comparing the server message text with the exact
                        // login-success literal. Any other message, or a different wording of it,
                        // ends in onFailure with "fail".
                        if (ParseUtil.getMessageInfo(response).equals("登录成功")) {
                            MobileLoginUser loginUser = null;
                            try {
                                // Parsing and reading getId happen inside the try, so a malformed
                                // body or a missing id ends in onFailure and returns. This keeps
                                // storeLoginInfo from running with a null user.
                                loginUser = (MobileLoginUser) ParseUtil.getObject(response, MobileLoginUser.class);
                                Constant.USERID = loginUser.getId().toString();
                                Constant.LOGIN_TIME = System.currentTimeMillis();
                            } catch (Exception e) {
                                e.printStackTrace();
                                actionCallBackListener.onFailure("ere", "fail");
                                return;
                            }
                            // Preferences are written before onSuccess. SharedPreferences.apply
                            // updates the in-memory copy immediately, so code run from the
                            // listener already reads the new login flags and profile values.
                            BasicActionImpl.this.storeLoginInfo(loginUser, userName, password);
                            actionCallBackListener.onSuccess(loginUser);
                        } else {
                            actionCallBackListener.onFailure("ere", "fail");
                        }
                    }
                });
    }

    /**
     * Splits login data across two preference files. SHAREPREFERENCE_LOCAL holds the flags and
     * credentials that autoLogin replays. SHAREPREFERENCE_USER holds profile fields for display.
     * Both use apply, so disk writes finish in the background.
     */
    private void storeLoginInfo(MobileLoginUser loginUser, String userName, String password) {
        //存储登陆模式(SHAREPREFERENCE_LOCAL)

        SharedPreferences sharedPreferences = context.get().getSharedPreferences("SHAREPREFERENCE_LOCAL", context.get().MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The values "isLogin" and "isPhone" are stored as the strings "true", not as booleans.
        // autoLogin compares them with equals("true"), so the two sides must keep the same string
        // form.
        editor.putString("isLogin", "true");
        editor.putString("userPhone", userName);
        editor.putString("psw", password);
        editor.putString("isPhone", "true");
        editor.apply();

        //存储相关信息(SHAREPREFERENCE_USER)
        SharedPreferences sharedPreferences_user = context.get().getSharedPreferences("SHAREPREFERENCE_USER", context.get().MODE_PRIVATE);
        SharedPreferences.Editor editor_user = sharedPreferences_user.edit();
        editor_user.putString("nickName", loginUser.getNickName());
        editor_user.putString("realName", loginUser.getRealName());
        editor_user.putString("email", loginUser.getEmail());
        editor_user.putString("account", loginUser.getAccount());
        editor_user.putString("phone", loginUser.getPhone());
        editor_user.putString("avatar", loginUser.getAvatar());
        editor_user.putString("sex", loginUser.getSex());
        editor_user.putInt("userId", loginUser.getId());
        editor_user.putInt("platformScore", loginUser.getPlatformScore());
        editor_user.putBoolean("authed", loginUser.getAuthed());
        editor_user.apply();
        // These static fields are shared by the whole process and are overwritten on every
        // successful login. Code that reads them before a login completes sees whatever value they
        // held before.
        Constant.FILE_TOKEN = loginUser.getQiNiuToken();
        Constant.MEDIA_URL = loginUser.getQiNiuUrl();
    }

    @Override
    public void toRegister(final String phone, final String password, String verifyCode, final ActionCallBackListener actionCallBackListener) {
        // As in toLogin, the password goes through getMD5Code for the request. The raw value is
        // the one stored in preferences.
        OkHttpUtils.post()
                .url("https://203.0.113.10:9368/register/user/checkphonecode.do")
                .addParams("phone", phone)
                .addParams("pwd", BasicUtil.getMD5Code(password))
                .addParams("code", verifyCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A wrong verification code is reported through onSuccess, carrying the
                        // server's message literal instead of a user id. Callers must compare the
                        // result with that literal before treating it as an id.
                        if (ParseUtil.getMessageInfo(response).equals("验证码错误")) {
                            actionCallBackListener.onSuccess("验证码错误");
                        } else {
                            Gson gson = new Gson();
                            // Gson reads untyped JSON numbers into a Map<String, Object> as
                            // Double. Re-serialising "data" therefore turns an id such as 42 into
                            // the text "42.0".
                            Map<String, Object> map = gson.fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
                            String data = gson.toJson(map.get("data"));
                            // Example: data 42 becomes "42.0", and cutting at the first dot gives
                            // "42". A non-numeric or missing data value has no dot, for instance
                            // "null", and goes to onFailure with the server message.
                            if (data.indexOf(".") < 0) {
                                actionCallBackListener.onFailure("ere", ParseUtil.getMessageInfo(response));
                                return;
                            }
                            data = data.substring(0, data.indexOf("."));
                            // Only userPhone, psw and isLogin are written here, not isPhone.
                            // autoLogin therefore takes its phone branch after registration only
                            // if an earlier storeLoginInfo already set isPhone to "true".
                            SharedPreferences sharedPreferences = context.get().getSharedPreferences("SHAREPREFERENCE_LOCAL", context.get().MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("userPhone", phone);
                            editor.putString("psw", password);
                            editor.putString("isLogin", "true");
                            editor.apply();
                            Constant.USERID = data;
                            actionCallBackListener.onSuccess(data);
                        }
                    }
                });
    }

    @Override
    public void autoLogin(final ActionCallBackListener actionCallBackListener) {
        // Chooses a replay path from stored flags. If isLogin is not "true", it fails with
        // "login". If isPhone is "true", it calls toLogin with the stored phone and raw password.
        // Otherwise it uses stored third-party fields, or fails with "login" when third_type is
        // empty.
        SharedPreferences sharedPreferences = context.get().getSharedPreferences("SHAREPREFERENCE_LOCAL", context.get().MODE_PRIVATE);
        if (sharedPreferences.getString("isLogin", "false").equals("true")) {
            Log.e("login", "1");
            if (sharedPreferences.getString("isPhone", "false").equals("true")) {
                Log.e("login", "2");
                // The default " " is passed when phone or password keys are missing. The server
                // then sees a single-space phone and a hashed single space, not an empty value.
                toLogin(sharedPreferences.getString("userPhone", " "),
                        sharedPreferences.getString("psw", " "),
                        new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // The caller receives the user's token string from getToken, not
                                // the MobileLoginUser object that toLogin delivered.
                                Constant.USERID = ((MobileLoginUser) data).getId().toString();
                                Constant.LOGIN_TIME = System.currentTimeMillis();
                                actionCallBackListener.onSuccess(((MobileLoginUser) data).getToken());
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                Log.e("login", "3");
                                actionCallBackListener.onFailure("ere", message);
                            }
                        });
            } else {
                // An empty third_type means no third-party login was ever saved. That case and a
                // missing isLogin both fail with the same "login" message.
                if (sharedPreferences.getString("third_type", "").equals("")) {
                    Log.e("login", "4");
                    actionCallBackListener.onFailure("ere", "login");
                } else {
                    // Passes the Context and the six saved third-party fields, each defaulting to
                    // "", to a fresh RegisterActionImpl. Its success data is cast to
                    // MobileLoginUser below, so it must deliver that type.
                    new RegisterActionImpl().registerOtherPlatform(context.get(), sharedPreferences.getString("third_type", ""),
                            sharedPreferences.getString("third_name", ""),
                            sharedPreferences.getString("third_sex", ""),
                            sharedPreferences.getString("third_head", ""),
                            sharedPreferences.getString("third_token", ""),
                            sharedPreferences.getString("third_uid", ""),
                            new ActionCallBackListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    Constant.USERID = ((MobileLoginUser) data).getId().toString();
                                    Constant.LOGIN_TIME = System.currentTimeMillis();
                                    actionCallBackListener.onSuccess(((MobileLoginUser) data).getToken());
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                    Log.e("loginerro", message);
                                    Log.e("login", "5");
                                    // Only a failure whose message is exactly "fail" is forwarded.
                                    // For any other message this listener logs and returns without
                                    // calling the caller's listener.
                                    if (message.equals("fail")) {
                                        actionCallBackListener.onFailure("ere", message);
                                    }
                                }
                            });
                }
            }
        } else {
            Log.e("login", "6");
            actionCallBackListener.onFailure("ere", "login");
        }
    }

    @Override
    public void getQQUnionId(String token, final ActionCallBackListener actionCallBackListener) {
        // Asks the QQ OAuth "me" endpoint for the token's owner with unionid set to "1". Only the
        // unionid field of the reply is used.
        OkHttpUtils.post()
                .url("https://graph.qq.com/oauth2.0/me?")
                .addParams("access_token", token)
                .addParams("unionid", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("qqlogin", response);
                        String unionId = "";
                        try {
                            // The reply wraps its JSON in a JSONP-style callback. Removing
                            // "callback( " and " )" leaves text that JSONObject can parse. If the
                            // wrapper's spacing differs, parsing fails and the catch reports
                            // onFailure.
                            JSONObject jsonObject = new JSONObject(response.replace("callback( ", "").replace(" )", "").toString());
                            // getString throws JSONException when the key is absent. That case is
                            // handled like a parse error, so onSuccess fires only with a real
                            // unionid.
                            unionId = jsonObject.getString("unionid");
                        } catch (JSONException e) {
                            Log.e("qqlogin", e.getMessage());
                            e.printStackTrace();
                            actionCallBackListener.onFailure("ere", e.getMessage());
                            return;
                        }
                        actionCallBackListener.onSuccess(unionId);
                    }
                });
    }

    @Override
    public void toStorage(String fileUrl, String userId, String nickName, String birthDay, String sex, String province, String city, String area, String detailAddress, final ActionCallBackListener actionCallBackListener) {
        // Every argument is sent as a form field. Any HTTP-level success forwards the raw body to
        // onSuccess without inspecting it, so server-side rejections also arrive as success.
        OkHttpUtils.post()
                .url("https://203.0.113.10:9368/register/user/saveuserinfo.do")
                .addParams("headerUrl", fileUrl)
                .addParams("id", String.valueOf(userId))
                .addParams("nickName", nickName)
                .addParams("province", province)
                .addParams("city", city)
                .addParams("area", area)
                .addParams("detailAddress", detailAddress)
                .addParams("birthDay", birthDay)
                .addParams("sex", String.valueOf(sex))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("leon", response);
                        actionCallBackListener.onSuccess(response);
                    }
                });
    }

    @Override
    public void deletePersonInfo(String userId, String phone, final ActionCallBackListener actionCallBackListener) {
        // A GET with userId and phone as query parameters. As in toStorage, any body counts as
        // success and is passed through unparsed.
        OkHttpUtils.get()
                .url("https://203.0.113.10:9368/register/user/deleteucu.do")
                .addParams("userId", userId)
                .addParams("phone", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(response);
                    }
                });
    }

    @Override
    public void showBasicDialog(Context context, String title, String message, int type,
                                ActionCallBackListener actionCallBackListener) {
        // Builds the dialog with the given Context, not the stored one, so it works on the shared
        // instance. The Context must be one that can show a window.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                actionCallBackListener.onSuccess("");
            }
        });
        // type 1 adds a cancel button that reports onFailure("negative", ...). Any other type
        // shows only the confirm button, which reports onSuccess with an empty string.
        if (type == 1) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actionCallBackListener.onFailure("negative", "hi");
                }
            });
        }
        builder.show();
    }

    @Override
    public void getInterestList(final ActionCallBackListener actionCallBackListener) {
        // Top-level interest types. A parse exception is printed and swallowed, so onSuccess may
        // receive null instead of a list.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/group/getbiggrouptypes.do")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        List<GroupTypeDto> list = null;
                        try {
                            list = ParseUtil.fromJsonArray(response, GroupTypeDto.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        actionCallBackListener.onSuccess(list);
                    }
                });
    }

    @Override
    public void getSecInterestList(Integer id, final ActionCallBackListener actionCallBackListener) {
        // String.valueOf turns a null id into the text "null", which is sent as the parameter
        // rather than throwing.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/group/getgrouptypebyparentid.do")
                .addParams("id", String.valueOf(id))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("leon", response);
                        List<GroupTypeDto> list = null;
                        try {
                            list = ParseUtil.fromJsonArray(response, GroupTypeDto.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        actionCallBackListener.onSuccess(list);
                    }
                });
    }

    @Override
    public void commitInterests(String userId, String strings, final ActionCallBackListener actionCallBackListener) {
        // strings is sent unchanged as "typeIds", so the caller must already have joined the
        // selected ids into the server's expected format.
        Log.d("commit", userId + " ： " + strings);
        OkHttpUtils.post()
                .url("https://203.0.113.10:9368/register/user/saveuserfavor.do")
                .addParams("userId", userId)
                .addParams("typeIds", strings)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("leon", response);
                        // Reports "success" for any HTTP-level success, whatever the server body
                        // says.
                        actionCallBackListener.onSuccess("success");
                    }
                });
    }

    @Override
    public void verifyUserName(String userName, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/user/checkaccount.do")
                .addParams("account", userName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Maps the plain-text body to "1" only when it is exactly "true", and to
                        // "0" otherwise. Both outcomes go through onSuccess, and onFailure means a
                        // network error.
                        if (response.equals("true")) actionCallBackListener.onSuccess("1");
                        else actionCallBackListener.onSuccess("0");
                    }
                });
    }

    @Override
    public void verifyPhone(String phone, final ActionCallBackListener actionCallBackListener) {
        OkHttpUtils.get()
                .url("https://203.0.113.10:9368/register/user/checkphone.do")
                .addParams("phone", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("leon", e.getMessage());
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The server's message text is passed through for every response, so
                        // callers decide availability by comparing that string.
                        actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                        Log.e("leon", response);
                    }
                });

    }

    @Override
    public void verifyEmail(String email, final ActionCallBackListener actionCallBackListener) {
        // The format check runs locally first. An address rejected by RegexValidateUtil never
        // reaches the server and fails with the "validate" event instead of "ere".
        if (RegexValidateUtil.checkEmail(email)) {
            OkHttpUtils.get()
                    .url("https://203.0.113.10:9368/register/user/checkemail.do")
                    .addParams("email", email)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            actionCallBackListener.onFailure("ere", e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.equals("true")) actionCallBackListener.onSuccess("1");
                            else actionCallBackListener.onSuccess("0");
                        }
                    });
        } else {
            // This is the only branch in the class that uses the "validate" event name, so
            // listeners can tell format errors from network errors.
            actionCallBackListener.onFailure("validate", "邮箱格式错误");
        }
    }

    @Override
    public void getPicture(String url, final ActionCallBackListener actionCallBackListener) {
        // A GET to the caller-supplied URL. The body is decoded as a string by StringCallback and
        // returned whole.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(response);
                    }
                });
    }

    @Override
    public void getToken(String userId, final ActionCallBackListener<String> listener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/user/getToken.do")
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors and an empty body give the same "getToken" failure
                        // message, so the listener cannot tell them apart.
                        listener.onFailure("getToken", "登陆即时聊天失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is treated as no token. Any non-empty body is passed on
                        // unchanged as the token.
                        if (response.isEmpty()) {
                            listener.onFailure("getToken", "登陆即时聊天失败");
                            return;
                        }
                        listener.onSuccess(response);
                    }
                });
    }

    @Override
    public void getBandder(final ActionCallBackListener listener) {
        // Each banner row is read positionally: index 0 is the image and index 1 is the link URL.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/index/getbanners.do")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("get Bunnder", "轮播失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("recommendbanner", response);
                        List<RecommendDto> list_recommend = new ArrayList<>();
                        try {
                            // Rows come back as Object arrays, so column order in the server
                            // response is what maps values to fields.
                            List<Object[]> recommend = ParseUtil.getInfo(response, Object[].class);
                            for (Object[] row : recommend) {
                                RecommendDto dto = new RecommendDto();
                                dto.setUrl((String) row[1]);
                                dto.setImage((String) row[0]);
                                list_recommend.add(dto);
                            }
                        } catch (Exception e) {

                        }
                        // Parse and cast exceptions are swallowed. onSuccess then receives the
                        // rows converted before the exception, possibly an empty list, and never a
                        // failure.
                        listener.onSuccess(list_recommend);
                    }
                });
    }

    @Override
    public void getGroupStatusInfo(String userId, final ActionCallBackListener listener) {
        // Converts each positional row of the user's group list into a GroupStatusInfoDto. Columns
        // 0 to 11 map in a fixed order.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/user/findusergrouplist.do")
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("mainpage", response);
                        List<GroupStatusInfoDto> list_group_status = new ArrayList<GroupStatusInfoDto>();
                        List<Object[]> rows = null;
                        try {
                            // Gson gives JSON numbers as Double, so numeric columns are cast to
                            // Double and narrowed. For example, 12.0 becomes 12 through intValue.
                            rows = ParseUtil.getInfo(response, Object[].class);
                            for (Object[] group : rows) {
                                GroupStatusInfoDto dto = new GroupStatusInfoDto();
                                dto.setGroupId(((Double) group[0]).intValue());
                                dto.setGroupName((String) group[1]);
                                dto.setGroupLogo((String) group[2]);
                                dto.setCertification((Boolean) group[3]);
                                dto.setGrade(((Double) group[4]).intValue());
                                dto.setGroupUserName((String) group[5]);
                                dto.setPersonNumber(((Double) group[6]).intValue());
                                dto.setNumber(((Double) group[7]).intValue());
                                dto.setContent((String) group[8]);
                                // Column 9 may be null for a group without a time. That case
                                // stores 0L, while every other numeric column must be present or
                                // the cast throws.
                                if (group[9] != null) dto.setTime(((Double) group[9]).longValue());
                                else dto.setTime(0L);
                                dto.setViewNumber(((Double) group[10]).intValue());
                                dto.setPptString((String) group[11]);

                                list_group_status.add(dto);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike the banner parser, any bad row fails the whole request, and
                            // no partial list is delivered.
                            listener.onFailure("ere", e.getMessage());
                            return;
                        }

                        listener.onSuccess(list_group_status);
                    }
                });
    }

    @Override
    public void resetPassword(String phoneNum, String code, String newPassword, final ActionCallBackListener actionCallBackListener) {
        // newPassword is sent exactly as given, without getMD5Code.
        OkHttpUtils.post()
                .url("https://203.0.113.10:9368/register/user/resetpasswd.do")
                .addParams("phone", phoneNum)
                .addParams("code", code)
                .addParams("newPasswd", newPassword)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("resetPassword", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("passwordreset", response);
                        // Success depends on the response's success field reading "true". The
                        // server message is returned in both branches, so the UI can show it
                        // either way.
                        if (ParseUtil.getSuccessInfo(response).equals("true")) {
                            actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                        } else actionCallBackListener.onFailure("ere", ParseUtil.getMessageInfo(response));
                    }
                });
    }

    @Override
    public void updatePassword(String userId, String oldPassword, String newPassword, final ActionCallBackListener actionCallBackListener) {
        Log.e("paramspassword", "userid " + userId);
        // The old and new passwords are sent as given, without getMD5Code.
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/user/updatepasswd.do")
                .addParams("userId", userId)
                .addParams("oldPasswd", oldPassword)
                .addParams("newPasswd", newPassword)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("resetpassword", e.getMessage());
                        actionCallBackListener.onFailure("resetPassword", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("resetpassword", response);
                        // Same rule as resetPassword: a success field of "true" sends the message
                        // to onSuccess, and anything else sends it to onFailure under
                        // "resetPassword".
                        if (ParseUtil.getSuccessInfo(response).equals("true")) {
                            actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                        } else {
                            actionCallBackListener.onFailure("resetPassword", ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    @Override
    public void getCheckCode(String phoneNum, final ActionCallBackListener actionCallBackListener) {
        // Requests a verification code for phoneNum. The server's success field decides the
        // branch, and the message text is forwarded in both.
        OkHttpUtils.get()
                .url("https://203.0.113.10:9368/register/user/getcheckcode.do")
                .addParams("phoneNum", phoneNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("getCheckCode", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.getSuccessInfo(response).equals("true")) {
                            actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                        } else {
                            actionCallBackListener.onFailure("getCheckCode", ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    @Override
    public void checkUpdate(String version, final ActionCallBackListener actionCallBackListener) {
        // Sends the current version and the fixed platform "Android". The reply's data is parsed
        // into AppVersionDto only when the success flag is set.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/index/checkversion.do")
                .addParams("curVersion", version)
                .addParams("appSys", "Android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("appversion", response);
                        // A data field whose text is "null" means there is nothing to offer. In
                        // that case neither onSuccess nor onFailure is called, and the caller
                        // simply hears nothing.
                        if (!"null".equals(ParseUtil.getDataInfo(response))) {
                            if (ParseUtil.isSuccess(response)) {
                                actionCallBackListener.onSuccess(ParseUtil.getObject(response, AppVersionDto.class));
                            } else {
                                actionCallBackListener.onFailure("获取版本信息失败", " 服务器错误");
                            }
                        }
                    }
                });
    }

    @Override
    public void crashCommit(String platType, String osVersion, String appVersion, String phoneType, String content) {
        // Sends a report with no listener. The caller gets no result, and both callbacks ignore
        // the outcome.
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/errlog/report.do")
                .addParams("platType", "0")
                .addParams("osVersion", osVersion)
                .addParams("appVersion", appVersion)
                .addParams("phoneType", phoneType)
                .addParams("content", content)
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

    @Override
    public void commitSuggestion(String userId, String content) {
        // Sends userId and content with no listener. The body is only logged.
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/user/savesuggestion.do")
                .addParams("userId", userId)
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("advice", response);
                    }
                });
    }

    @Override
    public void getUpdateNum(String userId, final ActionCallBackListener actionCallBackListener) {
        // Returns the count as an int. For example, a data value of "3.0" parses to 3.0 and
        // becomes 3.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/user/getgroupupdatenums.do")
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        int num;
                        try {
                            // Double.valueOf throws NullPointerException on null data and
                            // NumberFormatException on non-numeric text. Both are mapped to
                            // onFailure "fail" instead of crashing the callback.
                            num = Double.valueOf(ParseUtil.getDataInfo(response)).intValue();
                        } catch (NumberFormatException | NullPointerException e) {
                            actionCallBackListener.onFailure("ere", "fail");
                            return;
                        }
                        actionCallBackListener.onSuccess(num);

                    }
                });
    }

    @Override
    public void getGroupUnReadMsg(String userId, String groupId, final ActionCallBackListener actionCallBackListener) {
        // Same parsing rules as getUpdateNum, applied to the unread count for one user in one
        // group.
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/group/getusergroupunreadnum.do")
                .addParams("userId", userId)
                .addParams("groupId", groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        int num;
                        try {
                            // Numbers arrive as decimal text such as "5.0". Going through Double
                            // before intValue accepts that form, where Integer.valueOf would
                            // reject it.
                            num = Double.valueOf(ParseUtil.getDataInfo(response)).intValue();
                        } catch (NumberFormatException | NullPointerException e) {
                            actionCallBackListener.onFailure("ere", "fail");
                            return;
                        }
                        actionCallBackListener.onSuccess(num);
                    }
                });
    }

}
