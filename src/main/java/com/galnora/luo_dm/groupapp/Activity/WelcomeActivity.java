/*
 * Splash screen that obtains permissions and location, then tries an automatic login and routes
 * the user onward. On Android M and newer, init requests location and storage permissions. If they
 * are granted, location() stores the current city in Constant.SELECTED_CITY and then calls
 * autoLogin; otherwise autoLogin runs directly. A successful login copies the saved user fields
 * into Constant, connects to RongIM with the token the login returns, and opens MainActivity. A
 * failed login opens GuideActivity on the first run and LoginActivity afterwards.
 */
package com.galnora.luo_dm.groupapp.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.LoginActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Badge.BadgeUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Maps.MapLocation;
import com.galnora.luo_dm.groupapp.Util.Permission.RxPermissionUtil;
import com.galnora.luo_dm.groupapp.View.City;
import com.galnora.luo_dm.model.SharePreference.SharePreferenceUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends Activity {
    private BasicAction basicAction; //用户操作接口
    private RongIMClient.ConnectCallback connectCallback;

    /**
     * Requested together in init; the success callback leads to location(), and the failure
     * callback skips location and goes straight to autoLogin.
     */
    private String[] PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private long curTime; //记录首次登陆的时间

    //加载控制位
    private Boolean locationFinish = false;
    private Boolean rongFinish = false;

    /**
     * When true, onResume locks the screen to portrait, restarts the timer and runs the whole init
     * flow again.
     */
    boolean reResume = false;

    private final String FILE_SEPARATOR = "/";
    private final String FILE_PATH = Environment.getExternalStorageDirectory() + "/autoupdate/";
    private final String FILE_NAME = FILE_PATH + "autoupdate.apk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basicAction = new BasicActionImpl(getApplicationContext());
        setContentView(R.layout.activity_welcome);
        init();

        //去掉未读数量
        BadgeUtil.setBadgeCount(getApplicationContext(), 0, R.mipmap.ic_launcher);


    }

    private void init () {
        // Below API 23 permissions are granted at install time, so no runtime request is made and
        // the location step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissionUtil.getInstance().requestPermission(this, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    location(); //获取位置信息
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    autoLogin();
                }
            }, PERMISSION);
        } else {
            autoLogin();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("permission","333");
        // Only the first grant result is checked, and autoLogin is called whatever the result.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            location(); //获取位置信息

        }
        autoLogin();
    }
    //自动登录
    public void autoLogin () {
        Log.e("onCreateLoginCost", "1");
        Log.e("permission","555");
        basicAction.autoLogin(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Log.e("permission","666");
//              login finish
                Log.e("onCreateLoginCost", String.valueOf(System.currentTimeMillis() - curTime) + "ms");

                //保存信息
                Constant.CURRENT_USER = String.valueOf(SharePreferenceUtil.getIntValue(getApplicationContext(), "SHAREPREFERENCE_USER", "userId"));
                // These fields are read from the "SHAREPREFERENCE_USER" store before MainActivity
                // starts, so later screens can read them from Constant.
                Constant.CURRENT_USER_NAME = SharePreferenceUtil.getStringValue(getApplicationContext(), "SHAREPREFERENCE_USER", "nickName");
                Constant.CURRENT_USER_LOGO = SharePreferenceUtil.getStringValue(getApplicationContext(), "SHAREPREFERENCE_USER", "avatar");
                Constant.CURRENT_USER_PHONE = SharePreferenceUtil.getStringValue(getApplicationContext(), "SHAREPREFERENCE_USER", "phone");

                //融云连接
                connectCallback = new RongConnectCallback(WelcomeActivity.this);
                // The login callback's data is cast to String and used as the RongIM token. The
                // connection completes asynchronously, so MainActivity opens without waiting for
                // it.
                RongIM.connect((String) data, connectCallback);

                Log.e("onCreateInSplash", String.valueOf(System.currentTimeMillis() - curTime) + "ms");

//              jump to mainActivity
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                WelcomeActivity.this.finish();

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                                Log.e("permission","777");
                SharedPreferences sharedPreferences =  getSharedPreferences("guide",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Intent intent;
                // "isGuide" defaults to "false", so the guide appears only when the flag has never
                // been saved. Every failed login then writes "true", so the next failure goes to
                // LoginActivity.
                if(sharedPreferences.getString("isGuide", "false").equals("false")) {
                    intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                } else {
                    intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                }
                editor.putString("isGuide","true");
                editor.apply();
                startActivity(intent);
                WelcomeActivity.this.finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        basicAction = null;
        // Both loading flags are set to null here, so they no longer hold a value after the
        // activity is destroyed.
        locationFinish = null;
        rongFinish = null;
        System.gc();

        setContentView(R.layout.view_null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reResume) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            curTime = System.currentTimeMillis();
            init();
        }
    }

    //定位
    private void location() {
        MapLocation mapLocation = new MapLocation();

        mapLocation.startLocation(getBaseContext(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                AMapLocation aMapLocation = (AMapLocation) data;
                // A null location leaves the previously selected city unchanged. Both callbacks
                // continue to autoLogin, so a location failure does not stop the login attempt.
                if(aMapLocation != null) {
                    Constant.SELECTED_CITY = new City(aMapLocation.getCity(), aMapLocation.getLongitude(), aMapLocation.getLatitude());
                }
                autoLogin();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Log.d("soul", "onFailure: "+errorEvent + "\n"+message);
                autoLogin();
            }
        });

    }

    private class RongConnectCallback extends RongIMClient.ConnectCallback {
        private WeakReference<WelcomeActivity> ref;
        /**
         * Limits the token refresh in onTokenIncorrect to a single successful fetch.
         */
        private boolean retry = false;//防止无限重试
        public RongConnectCallback(WelcomeActivity activity) {
            this.ref = new WeakReference<WelcomeActivity>(activity);
        }
        @Override
        public void onTokenIncorrect() {
            Log.e("token", "token incorrect");
            // retry becomes true only after a new token arrives, so a second incorrect-token
            // report from the reconnect does not fetch again. If getToken fails, nothing further
            // happens and retry stays false.
            if (!retry) {
                new BasicActionImpl(ref.get()).getToken(Constant.CURRENT_USER, new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        retry = true;
                        RongIM.connect(data, RongConnectCallback.this);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });
            }
        }

        @Override
        public void onSuccess(String s) {
            Log.e("token", "success  " + s);
            // ref.get() can be null here because the splash may already have been destroyed and
            // collected when RongIM reports success. Clearing the two fields releases the action
            // object and this callback.
            if(ref.get() != null) {
                ref.get().basicAction = null;
                ref.get().connectCallback = null;

                rongFinish = true;

                Log.e("onCreateRongCost", String.valueOf(System.currentTimeMillis() - ref.get().curTime) + "ms");

            }

        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            // Errors are only logged; this callback makes no further connection attempt.
            Log.e("token", "error  " + errorCode.toString());
        }
    }
}
