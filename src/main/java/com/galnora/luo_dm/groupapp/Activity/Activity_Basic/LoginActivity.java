/*
 * Signs a user in with phone number and password, or starts a QQ, Weibo or WeChat authorization,
 * and on success registers push and chat before opening MainActivity. QQ goes login, union-id
 * lookup, profile fetch in userInfoListener, then registerOtherPlatform; Weibo goes SSO authorize,
 * AuthListener, a worker-thread profile request, SinaRequestListener, then registerOtherPlatform.
 * Every account result fills the static Constant.CURRENT_USER* fields, then basicAction.getToken
 * leads to a JPush alias and RongIM.connect, whose callback opens MainActivity. Constant.token and
 * Constant.uid carry the third-party identity between steps, and onActivityResult must forward SDK
 * results for QQ and Weibo to finish.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.RegisterActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.RegisterAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.ResetPasswordPhoneNumActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Activity.MainActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.OtherPlatform.AccessTokenKeeper;
import com.galnora.luo_dm.groupapp.Util.OtherPlatform.BaseUiListener;
import com.galnora.luo_dm.groupapp.Util.UsersAPI;
import com.galnora.luo_dm.model.Entity.MobileLoginUser;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.vdurmont.emoji.EmojiParser;
import com.wang.avi.AVLoadingIndicatorView;
import com.zf.iosdialog.widget.ActionSheetDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener {

    public static final String SINA_REDIRECT_URL = "http://www.sharesdk.cn";
    /**
     * Comma-separated Weibo permission list handed to AuthInfo together with the app id and
     * redirect URL in doWeiboLogin.
     */
    public static final String SINA_SCOPE =
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write," +
                    "statuses_to_me_read,follow_app_official_microblog,invitation_write";

    private LinearLayout ll_login;
    private LinearLayout ll_register;
    private EditText et_login_name;
    private EditText et_login_password;
    private TextView text_forget;
    private LinearLayout ll_qq;
    private LinearLayout ll_weibo;
    private LinearLayout ll_weixin;
    public AVLoadingIndicatorView avi;
    private SimpleDraweeView image_cover;
    private LinearLayout ll_wait;

    /**
     * Weibo token from the last authorization; written in AuthListener.onComplete and read
     * afterwards by the worker thread that fetches the profile.
     */
    private Oauth2AccessToken accessToken;

    /**
     * Creates or logs in the server account for a third-party identity; used by both the QQ and
     * the Weibo profile callbacks.
     */
    private RegisterAction registerAction;

    /**
     * Handles password login, the QQ union-id lookup and the chat token; RongConnectCallback
     * reaches it through its activity reference to fetch a fresh token.
     */
    private BasicAction basicAction;

    @Override
    public void initParams(Bundle params) {
        // basicAction gets this activity as its context; registerAction takes none and instead
        // receives the application context on each registerOtherPlatform call.
        basicAction = new BasicActionImpl(LoginActivity.this);
        registerAction = new RegisterActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // mTencent is created here and used by doQQlogin, the QQ callbacks and initOpenIdAndToken,
        // so QQ login needs initView to have run first.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

        ll_login = (LinearLayout) $(R.id.ll_login);
        ll_register = (LinearLayout) $(R.id.ll_register);
        et_login_name = (EditText) $(R.id.et_login_name);
        et_login_password = (EditText) $(R.id.et_login_password);
        text_forget = (TextView) $(R.id.text_forget);
        ll_qq = (LinearLayout) $(R.id.ll_qq);
        ll_weibo = (LinearLayout) $(R.id.ll_weibo);
        ll_weixin = (LinearLayout) $(R.id.ll_weixin);
        ll_wait = (LinearLayout) $(R.id.ll_wait);
        avi = (AVLoadingIndicatorView) $(R.id.avi);

        image_cover = (SimpleDraweeView) $(R.id.image_cover);

        ImageLoader.loadDrawable(image_cover, R.drawable.login_logo, 320, 320);
    }

    @Override
    public void setListener() {
        // Registers this activity on the six clickable views; widgetClick handles the same six
        // ids, each leading to one action.
        ll_login.setOnClickListener(this);
        ll_register.setOnClickListener(this);
        text_forget.setOnClickListener(this);
        ll_weibo.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login:
                // TextUtils.isEmpty counts null and zero length as empty, so a field holding only
                // spaces still passes. The wait panel shown here is hidden again only by failure
                // callbacks, while the success path finishes the activity.
                if (!TextUtils.isEmpty(et_login_name.getText()) && !TextUtils.isEmpty(et_login_password.getText())) {
                    avi.show();
                    ll_wait.setVisibility(View.VISIBLE);
                    toLogin();
                } else {
                    showToast("请填写登陆手机号和密码");
                }
                break;
            case R.id.ll_register:
                startActivity(RegisterNewActivity.class);
                break;
            case R.id.text_forget:
                startActivity(ResetPasswordPhoneNumActivity.class);
                break;
            case R.id.ll_qq:
                doQQlogin();
                break;
            case R.id.ll_weibo:
                doWeiboLogin();
                break;
            case R.id.ll_weixin:
                doWeixinLogin();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Starts the upload action's token request as soon as the screen's business setup runs.
        UploadActionImpl uploadAction = new UploadActionImpl();
        uploadAction.getTokenUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login request code
        if (requestCode == 11101) {
            // The listener is the one created by the latest doQQlogin call.
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
        // Forwarded for every request code once doWeiboLogin has created the handler, so a result
        // from the QQ flow also reaches it.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests a garbage collection whenever the screen leaves the foreground, and again on
        // destroy.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onClick(int which) {

    }

    /**
     * Message code that mHandler uses to retry setting the JPush alias.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Kept as a field because the Weibo SSO result arrives in onActivityResult, which must pass it
     * back through this same handler.
     */
    private SsoHandler ssoHandler;


    private String SINA_APP_ID = "YOUR_SINA_APP_ID";

    /**
     * Unlike the other paths, no wait panel is shown here; it appears only when
     * SinaRequestListener receives the profile.
     */
    private void doWeiboLogin() {
        WeiboShareSDK.createWeiboAPI(getApplicationContext(), SINA_APP_ID);
        AuthInfo authInfo = new AuthInfo(getApplicationContext(), SINA_APP_ID, SINA_REDIRECT_URL, SINA_SCOPE);
        ssoHandler = new SsoHandler(LoginActivity.this, authInfo);
        ssoHandler.authorize(new AuthListener());
    }

    private void doWeixinLogin() {
        ll_wait.setVisibility(View.VISIBLE);
        // The WeChat API object goes into the static Constant.wx_api, where code outside this
        // activity can reach it; registerApp is called before sendReq.
        Constant.wx_api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);

        Constant.wx_api.registerApp("YOUR_WECHAT_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        Constant.wx_api.sendReq(req);

    }

    private Tencent mTencent;//qq
    private IUiListener listener;

    /**
     * Each call makes a new listener, which onActivityResult passes to Tencent. On completion,
     * initOpenIdAndToken must run first so that mTencent.getAccessToken returns the new token for
     * the union-id lookup.
     */
    private void doQQlogin() {
        listener = new BaseUiListener() {
            @Override
            protected void doComplete(JSONObject values) {
                initOpenIdAndToken(values);
                basicAction.getQQUnionId(mTencent.getAccessToken(),new ActionCallBackListener(){
                    @Override
                    public void onSuccess(Object data) {
                        // Rechecked because the session may have lapsed while the union-id request
                        // was running; if it is no longer valid, the flow stops here.
                        if (mTencent != null && mTencent.isSessionValid()) {
                            Constant.token  = mTencent.getAccessToken();
                            Log.e("uidddd",""+data);
                            // Constant.uid now holds the QQ union id and Constant.token the QQ
                            // access token; userInfoListener later sends both to
                            // registerOtherPlatform.
                            Constant.uid  = (String) data;
                            UserInfo qqInfo = new UserInfo(LoginActivity.this, mTencent.getQQToken());
                            qqInfo.getUserInfo(userInfoListener);
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // A failed union-id lookup shows the server message; no wait panel was
                        // shown on this path, so none needs hiding.
                        showToast(message);
                    }
                });
            }
        };
        mTencent.login(this, "all", listener);
    }

    /**
     * Receives the QQ profile. A JSONException stops parsing at the failing key but keeps earlier
     * values: if gender is missing, userName keeps the nickname while sex and header stay empty
     * strings, and registration still goes ahead.
     */
    IUiListener userInfoListener = new IUiListener() {
        @Override
        public void onComplete(final Object response) {
            ll_wait.setVisibility(View.VISIBLE);
            Log.e("LEON QQ", response.toString());

            String userName = "";
            String sex = "";
            String header = "";
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                userName = jsonObject.getString("nickname");
                sex = jsonObject.getString("gender");
                header = jsonObject.getString("figureurl_qq_2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("param",userName+" "+sex+" "+header+" "+Constant.uid+" com");
            // Emoji are stripped from the nickname before it is sent to the server; the Weibo path
            // does the same.
            userName = EmojiParser.removeAllEmojis(userName);
            // sex is assigned inside the try block, so it is not effectively final; this copy lets
            // the anonymous callback capture it.
            final String finalSex = sex;
            registerAction.registerOtherPlatform(getApplicationContext(), "QQ", userName, sex, header,
                    Constant.token, Constant.uid, new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // The sex saved here is the raw QQ gender string.
                            SharedPreferences sp= getSharedPreferences("SHAREPREFERENCE_USER", MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("sex", finalSex);
                            edit.apply();

                            // isPhone set to the string "false" records in local preferences that
                            // the session came from a third-party platform.
                            SharedPreferences sp_local= getSharedPreferences("SHAREPREFERENCE_LOCAL", MODE_PRIVATE);
                            SharedPreferences.Editor edit_local = sp_local.edit();
                            edit_local.putString("isPhone", "false");
                            edit_local.apply();

                            // data is cast to MobileLoginUser; any other type from
                            // registerOtherPlatform would throw ClassCastException.
                            Constant.CURRENT_USER =
                                    String.valueOf(((MobileLoginUser) data).getId());
                            Constant.CURRENT_USER_NAME =
                                    ((MobileLoginUser) data).getNickName();
                            Constant.CURRENT_USER_LOGO = ((MobileLoginUser) data).getAvatar();
                            Constant.CURRENT_USER_PHONE =
                                    ((MobileLoginUser) data).getPhone();

                            // Only this QQ path sets LOGIN_TYPE; the Weibo and password paths
                            // leave whatever value it already holds.
                            Constant.LOGIN_TYPE = 0;

                            // The chat token drives the last step: on success JPush is resumed,
                            // the alias is set to the user id, and RongConnectCallback opens
                            // MainActivity once connected. On failure MainActivity opens anyway,
                            // without a chat connection.
                            basicAction.getToken(Constant.CURRENT_USER, new ActionCallBackListener<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    JPushInterface.resumePush(getApplicationContext());
                                    JPushInterface.setAlias(getApplicationContext(), Constant.CURRENT_USER, mAliasCallback);
                                    RongIM.connect(data, new RongConnectCallback(LoginActivity.this));

                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                    showToast(message);
                                    startActivity(MainActivity.class);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            // Hides the wait panel that onComplete showed; the third-party session
                            // values in Constant stay set.
                            ll_wait.setVisibility(View.GONE);
                            showToast(message);
                        }
                    });
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Applies the token, expiry and openid from the QQ login result only when all three are
     * non-empty. A missing key throws JSONException, which is caught, so mTencent keeps its
     * previous session.
     */
    private void initOpenIdAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && 
                    !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles Weibo SSO authorization. Token and uid are copied into Constant before the validity
     * check, so they change even for an invalid session. A valid token is saved through
     * AccessTokenKeeper and the profile request runs on a new thread.
     */
    public class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            Constant.token = accessToken.getToken();
            Constant.uid = accessToken.getUid();
            if (accessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(LoginActivity.this, accessToken);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UsersAPI usersAPI = new UsersAPI(getApplicationContext(),
                                SINA_APP_ID, accessToken);
                        // The uid string is parsed as a long for the UsersAPI.show call; its
                        // result arrives in SinaRequestListener.
                        usersAPI.show(Long.valueOf(accessToken.getUid()).longValue(), new SinaRequestListener());
                    }
                }).start();
            } else {
                String code = values.getString("code");
                if (!TextUtils.isEmpty(code)) {
                }
            }
        }


        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }

    }

    /**
     * Receives the Weibo profile and mirrors the QQ flow with platform name "BLOG". Unlike the QQ
     * listener, a JSONException here aborts the whole registration, since the call sits inside the
     * try block.
     */
    public class SinaRequestListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            // The wait panel is shown only now, after the Weibo profile has arrived.
            ll_wait.setVisibility(View.VISIBLE);
            try {
                Log.e("LEON", response);
                JSONObject jsonObject = new JSONObject(response);
                String userName = jsonObject.getString("name");
                String header = jsonObject.getString("avatar_hd");
                String sex = jsonObject.getString("gender");
                // Gender "m" maps to 男 (male); every other value, such as "f", maps to 女 (female).
                if (sex.equals("m")) {
                    sex = "男";
                } else {
                    sex = "女";
                }
                userName = EmojiParser.removeAllEmojis(userName);
                final String finalSex = sex;
                registerAction.registerOtherPlatform(getApplicationContext(), "BLOG", userName, sex, header,
                        Constant.token, Constant.uid, new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                SharedPreferences sp= getSharedPreferences("SHAREPREFERENCE_USER", MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("sex", finalSex);
                                edit.apply();

                                SharedPreferences sp_local= getSharedPreferences("SHAREPREFERENCE_LOCAL", MODE_PRIVATE);
                                SharedPreferences.Editor edit_local = sp_local.edit();
                                edit_local.putString("isPhone", "false");
                                edit_local.apply();

                                Constant.CURRENT_USER = String.valueOf(((MobileLoginUser) data).getId());
                                Constant.CURRENT_USER_NAME =
                                        ((MobileLoginUser) data).getNickName();
                                Constant.CURRENT_USER_LOGO = ((MobileLoginUser) data).getAvatar();
                                Constant.CURRENT_USER_PHONE =
                                        ((MobileLoginUser) data).getPhone();

                                basicAction.getToken(Constant.CURRENT_USER, new ActionCallBackListener<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        JPushInterface.resumePush(getApplicationContext());
                                        JPushInterface.setAlias(getApplicationContext(), Constant.CURRENT_USER, mAliasCallback);
                                        RongIM.connect(data, new RongConnectCallback(LoginActivity.this));

                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        showToast(message);
                                        startActivity(MainActivity.class);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                ll_wait.setVisibility(View.GONE);
                                showToast(message);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Log.i("mylog", "Auth exception : " + e.getMessage());
        }
    }

    /**
     * Sends the raw field text without trimming. On success it follows the same token, JPush and
     * chat steps as the third-party paths but writes no SharedPreferences. Any failure shows the
     * fixed wrong-credentials message, ignoring the server's message.
     */
    private void toLogin() {
        basicAction.toLogin(et_login_name.getText().toString(),
                et_login_password.getText().toString(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Constant.CURRENT_USER = String.valueOf(((MobileLoginUser) data).getId());
                Constant.CURRENT_USER_NAME = ((MobileLoginUser) data).getNickName();
                Constant.CURRENT_USER_LOGO = ((MobileLoginUser) data).getAvatar();
                Constant.CURRENT_USER_PHONE = ((MobileLoginUser) data).getPhone();

                basicAction.getToken(Constant.CURRENT_USER, new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        JPushInterface.resumePush(getApplicationContext());
                        JPushInterface.setAlias(getApplicationContext(), Constant.CURRENT_USER, mAliasCallback);
                        RongIM.connect(data, new RongConnectCallback(LoginActivity.this));
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showToast(message);
                        startActivity(MainActivity.class);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ll_wait.setVisibility(View.GONE);
                showToast("账号或密码错误");
            }
        });
    }
    /**
     * 设置tag 和 alias
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        // Result handler for every alias request made here, including the handler's retries. Code
        // 0 is logged as success, code 6002 schedules a retry with the same alias, and any other
        // code is only logged.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("push", logs);
                    break;

                case 6002:
                    logs = "Set tag ";
                    Log.i("push", logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("push", logs);
            }

        }

    };

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the activity. A MSG_SET_ALIAS message resends the alias from msg.obj with null tags and the
     * same mAliasCallback, so each further 6002 schedules one more retry.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("push", "Set alias in handler.");
                    JPushInterface.resumePush(getApplicationContext());
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i("push", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Connection callback for the first chat connect. It holds the activity weakly so a pending
     * SDK callback does not keep a finished activity alive, and each method checks for null. On an
     * incorrect token it fetches one fresh token and reconnects with RongReConnectCallback.
     */
    static class RongConnectCallback extends RongIMClient.ConnectCallback {
        private WeakReference<LoginActivity> ref;

        RongConnectCallback(LoginActivity activity) {
            ref = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void onTokenIncorrect() {
            Log.e("token", "token incorrect");
            if (ref.get() != null) {
                ref.get().basicAction.getToken(Constant.CURRENT_USER, new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // If the activity has been collected by now, ref.get() is null and every
                        // method of the new callback finds no activity and does nothing.
                        RongIM.connect(data, new RongReConnectCallback(ref.get()));

                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // Reads the reference again because the activity may have been collected
                        // while the token request ran.
                        LoginActivity activity = ref.get();
                        if (activity != null) {
                            activity.ll_wait.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public void onSuccess(String s) {
            Log.e("token", "success  " + s);
            LoginActivity activity = ref.get();
            if (activity != null) {
                // Finishing after starting MainActivity removes the login screen from the back
                // stack.
                activity.startActivity(MainActivity.class);
                activity.finish();
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            Log.e("token", "error  " + errorCode.toString());
            LoginActivity activity = ref.get();
            if (activity != null) {
                activity.ll_wait.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used only for the reconnect after an incorrect token. Its onTokenIncorrect just hides the
     * wait panel and fetches no new token, so the chat connection is retried at most once.
     */
    static class RongReConnectCallback extends RongIMClient.ConnectCallback {
        private WeakReference<LoginActivity> ref;

        RongReConnectCallback(LoginActivity activity) {
            ref = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void onTokenIncorrect() {
            // Ends the attempt here: the wait panel is hidden and the user stays on the login
            // screen.
            LoginActivity activity = ref.get();
            if (activity != null) {
                activity.ll_wait.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(String s) {
            Log.e("token", "success  " + s);
            LoginActivity activity = ref.get();
            if (activity != null) {
                activity.startActivity(MainActivity.class);
                activity.finish();
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            Log.e("token", "error  " + errorCode.toString());
            LoginActivity activity = ref.get();
            if (activity != null) {
                activity.ll_wait.setVisibility(View.GONE);
            }
        }
    }

}
