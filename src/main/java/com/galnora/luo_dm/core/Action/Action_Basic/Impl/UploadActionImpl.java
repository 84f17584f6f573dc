/*
 * Uploads a local file to Qiniu cloud storage under a random key, then starts a background content
 * check on the stored image and reports flagged images to the app server. Uploads read the token
 * from the shared static Constant.FILE_TOKEN, and the check builds its URL from
 * Constant.MEDIA_URL. Both values are filled from the token endpoint's reply, either in
 * getTokenUrl or in the retry path. If the first upload fails, the code fetches a fresh token and
 * uploads once more, so one uploadFile call makes at most two upload attempts. The listener then
 * hears the outcome of the second attempt.
 */
package com.galnora.luo_dm.core.Action.Action_Basic.Impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.UploadAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.Constant;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.groupapp.MyApplication;
import com.galnora.luo_dm.model.Entity.MediaTokenDto;
import com.galnora.luo_dm.model.Entity.PuplDto;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * describe：上传文件
 */

public class UploadActionImpl implements UploadAction {

    //七牛上传管理类
    private Configuration config = new Configuration.Builder()
            .chunkSize(256 * 1024)        // 分片上传时，每片的大小
            .putThreshhold(512 * 1024)   // 启用分片上传阀值
            .connectTimeout(10)           // 链接超时
            .responseTimeout(60)          // 服务器响应超时
            .zone(FixedZone.zone0)
            .urlConverter(MyApplication::serverUrl)
            .build();

    /**
     * One manager is built from config and reused for both the first upload and the retry. Files
     * over 512 KB are uploaded in 256 KB chunks, so a 1 MB file is sent as four chunks.
     */
    private UploadManager uploadManager = new UploadManager(config);
    /**
     * This suffix is appended to the stored file's URL in auditPic to request the check result,
     * whose JSON carries a "pulp" field.
     */
    private final String suffix = "?pulp";
    @Override
    public void uploadFile(final String filePath, final ActionCallBackListener actionCallBackListener) {
        //上传到七牛云
        String key=UUID.randomUUID().toString().substring(0,15);
        // The key is the first 15 characters of a random UUID: 8 hex digits, a dash, 4 hex digits,
        // a dash and one more character. The completion handler receives the same key back.
        uploadManager.put(filePath, key, Constant.FILE_TOKEN, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // On success the check is started and onSuccess fires with the key at once,
                // without waiting for the check result.
                if (info.isOK()) {
                    auditPic(key);
                    actionCallBackListener.onSuccess(key);
                } else {
                    // Any non-OK response, including one caused by a missing or stale token, leads
                    // to one retry with a freshly fetched token.
                    tryOneMoreTime(filePath,actionCallBackListener);
                }
            }
        }, null);
    }

    @Override
    public void getTokenUrl() {
        // This refreshes the shared token and media URL. onError does nothing, so on a failed
        // request the previous values stay in place.
        OkHttpUtils.get().url("https://203.0.113.10:9368/register/user/getqiniutoken.do").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                MediaTokenDto mediaTokenDto=(MediaTokenDto)ParseUtil.getObject(response,MediaTokenDto.class);
                // These static fields are shared by every instance, so later uploads and audits
                // pick up these values.
                Constant.FILE_TOKEN=mediaTokenDto.getToken();
                Constant.MEDIA_URL=mediaTokenDto.getUrl();
            }
        });
    }

    @Override
    public void commitPicReview(String userId, String picPath, final ActionCallBackListener actionCallBackListener) {
        // Posts the user id and the full image URL. The raw response string is passed to onSuccess
        // without parsing.
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/index/saveillegalpic.do")
                .addParams("userId", userId)
                .addParams("url", picPath)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                            actionCallBackListener.onFailure("fail", e.getMessage());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(response);
                    }
                });
    }

    /**
     * The second attempt fetches a new token first, then uploads under a full 36-character UUID
     * key rather than the 15-character one. A failed token fetch or a failed upload here goes to
     * onFailure, and no third upload is made.
     */
    private void tryOneMoreTime(final String filePath, final ActionCallBackListener actionCallBackListener) {
        OkHttpUtils.get()
                .url("https://203.0.113.10:9368/register/user/getqiniutoken.do")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("fail", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The shared token and media URL are overwritten before uploading, so the
                        // retry uses the fresh token and auditPic uses the fresh URL.
                        MediaTokenDto mediaTokenDto=(MediaTokenDto)ParseUtil.getObject(response,MediaTokenDto.class);
                        Constant.FILE_TOKEN=mediaTokenDto.getToken();
                        Constant.MEDIA_URL=mediaTokenDto.getUrl();
                        //重新上传一次
                        String key=UUID.randomUUID().toString();
                        uploadManager.put(filePath, key, Constant.FILE_TOKEN, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info.isOK()) {
                                    auditPic(key);
                                    actionCallBackListener.onSuccess(key);
                                }else {
                                    // The token is refreshed once more so the next uploadFile call
                                    // starts with a new one, and the upload error text is reported
                                    // to the caller.
                                    getTokenUrl();
                                    actionCallBackListener.onFailure("fail", info.error);
                                }
                            }
                        }, null);

                    }
                });
    }

    /**
     * Checks the stored image by fetching MEDIA_URL + key + "?pulp". The request is asynchronous,
     * so the returned 2 is a constant and does not carry the check result.
     */
    private int auditPic(final String key){
        OkHttpUtils.get()
                .url(Constant.MEDIA_URL+key+suffix)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Gson maps the JSON to a Map of Object with numbers as Double.
                        // Re-serializing the "pulp" entry and binding it to PuplDto restores the
                        // declared field types. The reply must contain a "pulp" object, because
                        // getAsJsonObject needs one.
                        Map<String, Object> mapData=gson.fromJson(response, new TypeToken<HashMap<String, Object>>() {}.getType());
                        String baseData = gson.toJson(mapData.get("pulp"));
                        JsonElement jsonElement = new JsonParser().parse(baseData).getAsJsonObject();
                        PuplDto puplDto=new Gson().fromJson(jsonElement,PuplDto.class);
                        // The null check must come first. getLabel is compared with null, so it
                        // returns a boxed value, and comparing a null value with 2 would unbox it
                        // and throw.
                        if(puplDto.getLabel()!=null){
                            // Any label other than 2 sends the current user id and image URL to
                            // commitPicReview. For example, labels 0 and 1 are reported and 2 is
                            // not. The empty listener discards the outcome.
                            if(puplDto.getLabel()!=2){
                                commitPicReview(Constant.USERID,Constant.MEDIA_URL+key, new ActionCallBackListener() {
                                    @Override
                                    public void onSuccess(Object data) {

                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {

                                    }
                                });
                            }
                        }
                    }
                });
        return 2;
    }
}
