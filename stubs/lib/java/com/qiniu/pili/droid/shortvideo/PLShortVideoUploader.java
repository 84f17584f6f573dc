// Stand-in for PLShortVideo (com.qiniu.pili.droid.shortvideo.PLShortVideoUploader): a Qiniu form upload of
// the file to the backend stand-in, POST multipart (token, file) to http://<groupapp.server>/. The JSON
// reply ({"key":...,"hash":...}) goes to onUploadVideoSuccess; without the setting groupapp.server, or on a
// failed request, onUploadVideoFailed is called. Listeners hear back on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PLShortVideoUploader {

    private OkHttpClient client;
    private PLUploadProgressListener progressListener;
    private PLUploadResultListener resultListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Call call;

    /**
     * Only the two timeouts are read from the setting here; the real uploader also uses its chunk
     * size, threshold and zone.
     */
    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
        client = new OkHttpClient.Builder()
                .connectTimeout(setting.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(setting.getResponseTimeout(), TimeUnit.SECONDS)
                .build();
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        progressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        resultListener = listener;
    }

    public void startUpload(final String filePath, String token) {
        String server = System.getProperty("groupapp.server");
        if (server == null || server.isEmpty()) {
            failed(-1, "no upload host");
            return;
        }
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", String.valueOf(token))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        call = client.newCall(new Request.Builder().url("http://" + server + "/").post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body().string();
                if (!response.isSuccessful()) {
                    failed(response.code(), text);
                    return;
                }
                final JSONObject reply;
                try {
                    reply = new JSONObject(text);
                } catch (JSONException e) {
                    failed(response.code(), text);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is reported just once here, as 1.0 after success, while the
                        // real uploader reports it as the file goes out.
                        progressListener.onUploadProgress(filePath, 1.0);
                        resultListener.onUploadVideoSuccess(reply);
                    }
                });
            }
        });
    }

    private void failed(final int code, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                resultListener.onUploadVideoFailed(code, error);
            }
        });
    }

    public void cancelUpload() {
        if (call != null) {
            call.cancel();
        }
    }
}
