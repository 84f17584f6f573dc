/*
 * Checks a server for a newer app version and shows an update dialog through UpdateManager. The
 * manual and automatic entry points differ only in the isManual flag they pass to the private
 * checkUpdate. The checker fetches the version JSON, and the parser turns it into an UpdateInfo
 * while also storing the parsed AppVersionDto in Constant.appVersionDto. The prompter later reads
 * that shared field to fill the dialog, so parsing must run before prompting. Check failures and
 * successes are forwarded to the caller's ActionCallBackListener.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.AppVersionDto;

import java.io.IOException;

import okhttp3.Response;

public class AppUpdateUtil {

    /**
     * The single shared instance is built on the first getInstance call and returned after that;
     * the class keeps no other state.
     */
    private static AppUpdateUtil appUpdateUtil = null;

    public static AppUpdateUtil getInstance(){
        if (appUpdateUtil == null) {
            appUpdateUtil = new AppUpdateUtil();
        }
        return appUpdateUtil;
    }

    /**
     * @param isManual 是否为手动点击更新
     * @param actionCallBackListener
     */
    private void checkUpdate(final Context context, Boolean isManual , final ActionCallBackListener actionCallBackListener){
        UpdateManager.setDebuggable(true);
        UpdateManager.setWifiOnly(false);

        UpdateManager.create(context).setChecker(new IUpdateChecker() {
            @Override
            public void check(ICheckAgent agent , String url) {
                Response response;
                try {
                    // Runs the request synchronously with execute(), sending the current version
                    // from ExampleUtil.GetVersion and the fixed system name Android.
                    response = MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/index/checkversion.do").addParams("curVersion" , ExampleUtil.GetVersion(context)).addParams("appSys" , "Android").build().execute();
                    String result = response.body().string();
                    Log.e("appupdate" ,  result + "  update");
                    // If the data part is the literal string "null", neither setInfo nor setError
                    // is called, so the agent receives nothing. Otherwise a successful result is
                    // passed on whole, and an unsuccessful one becomes an UpdateError carrying the
                    // HTTP status code.
                    if (!"null".equals(ParseUtil.getDataInfo(result))){
                        if (ParseUtil.isSuccess(result)){
                            agent.setInfo(result);
                        }else{
                            agent.setError(new UpdateError(response.code() , "获取版本信息失败"));
                        }
                    }
                } catch (IOException e) {
                    agent.setError(new UpdateError(0 , "获取版本信息失败"));
                } catch (NullPointerException e){
                    agent.setError(new UpdateError(0 , "获取版本信息失败"));
                }
            }
        }).setParser(new IUpdateParser() {
            @Override
            public UpdateInfo parse(String source) throws Exception {
                final UpdateInfo info = new UpdateInfo();
                AppVersionDto appVersionDto = (AppVersionDto) ParseUtil.getObject(source , AppVersionDto.class);
                Log.e("appupdate" ,  "  update");

                // The parsed dto is kept in Constant.appVersionDto because the prompter reads its
                // version, content, size and force flag from there, not from UpdateInfo.
                Constant.appVersionDto = appVersionDto;
                info.versionName = appVersionDto.getVersion();
                info.updateContent = appVersionDto.getContent();
                info.url = appVersionDto.getDownloadUrl();
                // Converted with intValue for UpdateInfo, while the dialog prints getAppSize() as
                // is with an M suffix.
                info.size = appVersionDto.getAppSize().intValue();
                info.isForce = appVersionDto.getForceUpdate();
                info.md5 = appVersionDto.getApkMD5();
                info.isSilent = true;

                SharedPreferences versionPreferences = context.getSharedPreferences("dVersion" , Context.MODE_PRIVATE);
                String oldVersion = versionPreferences.getString("version" , "0.0");
                // True whenever the server version differs from the one stored under "version" in
                // the private "dVersion" preferences, which defaults to "0.0". A stored "1.2" with
                // server "1.2" gives false, and server "1.3" gives true. The test is plain string
                // equality, with no ordering of versions.
                info.hasUpdate = oldVersion.equals(Constant.appVersionDto.getVersion()) ? false : true;

                return info;
            }
        }).setOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(UpdateError update) {
                // Errors reach the caller with an empty event string and the UpdateError message.
                actionCallBackListener.onFailure("" , update.getMessage());
            }
        }).setOnCheckSuccessListener(new OnCheckSuccessListener() {
            @Override
            public void onSuccess(UpdateInfo update) {
                actionCallBackListener.onSuccess(update);
            }
        }).setUrl("https://203.0.113.10:9368/mobile/index/checkversion.do").setManual(isManual).setNotifyId(998).setPrompter(new IUpdatePrompter() {
            // The views and the dialog are fields of the prompter so the click listeners can reach
            // the dialog after it is created.
            private TextView text_message , text_apk , text_update_tip , text_version , text_network;
            private Button button_ignore , button_update;
            private AlertDialog dialog;

            @Override
            public void prompt(final IUpdateAgent agent) {
                View mView = LayoutInflater.from(context).inflate(R.layout.popwindow_check_new , null);
                button_ignore = (Button) mView.findViewById(R.id.button_ignore);
                if (Constant.appVersionDto.getForceUpdate()){ // 如果是强制升级 不显示忽略按钮
                    button_ignore.setVisibility(View.GONE);
                }
                button_update = (Button) mView.findViewById(R.id.button_update);
                text_message = (TextView) mView.findViewById(R.id.text_message);
                text_apk = (TextView) mView.findViewById(R.id.text_apk);
                text_update_tip = (TextView) mView.findViewById(R.id.text_update_tip);
                text_version = (TextView) mView.findViewById(R.id.text_version);
                text_network = (TextView) mView.findViewById(R.id.text_network);

                text_version.setText("V" + Constant.appVersionDto.getVersion());
                text_message.setText(Constant.appVersionDto.getContent());
                text_apk.setText("更新包大小：" + Constant.appVersionDto.getAppSize() + "M");

                if (Constant.appVersionDto.getForceUpdate()){//强制更新
                    text_update_tip.setVisibility(View.VISIBLE);
                    button_ignore.setVisibility(View.GONE);
                }else{
                    text_update_tip.setVisibility(View.GONE);
                    button_ignore.setVisibility(View.VISIBLE);
                }

                text_network.setVisibility(View.GONE);
                button_ignore.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Ignoring only closes the dialog, without calling any agent method.
                        dialog.dismiss();
                    }
                });
                button_update.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Starts the update through the agent before closing the dialog.
                        agent.update();
                        dialog.dismiss();
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(context , R.style.AlertDialogStyle);
                builder.setView(mView);

                // The dialog is assigned before show(), and both listeners read it only when
                // clicked, so it is set by then.
                dialog = builder.create();
                dialog.show();
            }
        }).check();
    }

    public void checkUpdateManual(final Context context, final ActionCallBackListener actionCallBackListener){
        // Passes isManual true; checkUpdateAuto differs only by passing false.
        checkUpdate(context , true , actionCallBackListener);
    }

    public void checkUpdateAuto(final Context context, final ActionCallBackListener actionCallBackListener){
        checkUpdate(context , false , actionCallBackListener);
    }
}
