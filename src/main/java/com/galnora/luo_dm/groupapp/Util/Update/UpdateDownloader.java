/*
 * Downloads a URL into a local file on a new background thread and reports to the agent. It calls
 * onStart, then onProgress with integer percentages, then either onFinish or setError with a
 * DOWNLOAD_HTTP UpdateError. Every agent callback runs on that background thread, not on the
 * thread that called download.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * describe：在后台线程下载安装包，进度以百分比通知 agent
 */
public class UpdateDownloader implements IUpdateDownloader {

    @Override
    public void download(final IDownloadAgent agent, final String url, final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                agent.onStart();
                try {
                    Response response = OkHttpUtils.getInstance().getOkHttpClient()
                            .newCall(new Request.Builder().url(url).build()).execute();
                    if (!response.isSuccessful()) {
                        // A non-2xx status is reported with its code in the message. The response
                        // is closed and onFinish is not reached.
                        agent.setError(new UpdateError(UpdateError.DOWNLOAD_HTTP, "下载失败：" + response.code()));
                        response.close();
                        return;
                    }
                    // contentLength is -1 when the server sends no length. The total > 0 guard
                    // below then suppresses every progress callback, but onFinish still fires.
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int progress = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // Progress is sent only when the whole percent changes. For example,
                            // with total 200000, the first 8192 bytes give 4 and the next chunk
                            // gives 8. The product done * 100 is computed in long, so it cannot
                            // overflow int.
                            if (total > 0 && (int) (done * 100 / total) != progress) {
                                progress = (int) (done * 100 / total);
                                agent.onProgress(progress);
                            }
                        }
                    } finally {
                        // The nested finally closes the input stream even when out.close() throws.
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    }
                    agent.onFinish();
                } catch (IOException e) {
                    // Any IOException from the call, a read, a write or a close ends here with a
                    // message that has no status code.
                    agent.setError(new UpdateError(UpdateError.DOWNLOAD_HTTP, "下载失败"));
                }
            }
        }).start();
    }
}
