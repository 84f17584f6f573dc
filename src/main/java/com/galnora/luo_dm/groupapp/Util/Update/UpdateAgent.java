/*
 * Runs one update cycle. check starts a thread for the given checker, which reports back through
 * setInfo or setError. setInfo parses the response and, on the main thread, either reports that no
 * newer version exists (manual checks only) or hands the info to the success listener and the
 * prompter. update passes the downloader a file in the cache directory. onStart, onProgress and
 * onFinish keep a progress notification, and onFinish verifies the MD5 and opens the package
 * installer. info, apkFile and notification are shared across these steps, so update needs a
 * parsed info and onProgress needs onStart to have run.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * describe：一次更新检查的全过程：检查结果 → 提示 → 下载（通知栏显示进度） → 校验 → 安装
 * 检查与下载在后台线程，回调与提示在主线程
 */
public class UpdateAgent implements ICheckAgent, IUpdateAgent, IDownloadAgent {

    private static final String CHANNEL_ID = "update";
    private static final String AUTHORITY = "com.galnora.luo_dm.groupapp.provider";

    /**
     * Bound to the main looper, so listener, prompter and installer calls run on the UI thread
     * whichever thread reports in.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String url;
    private boolean isManual;
    private int notifyId;
    private IUpdateParser parser;
    private IUpdatePrompter prompter;
    private OnFailureListener onFailureListener;
    private OnCheckSuccessListener onCheckSuccessListener;
    private IUpdateDownloader downloader;
    private UpdateInfo info;
    private File apkFile;
    private NotificationCompat.Builder notification;

    public UpdateAgent(Context context, String url, boolean isManual, int notifyId, IUpdateParser parser,
                       IUpdatePrompter prompter, OnFailureListener onFailureListener,
                       OnCheckSuccessListener onCheckSuccessListener, IUpdateDownloader downloader) {
        this.context = context;
        this.url = url;
        this.isManual = isManual;
        this.notifyId = notifyId;
        this.parser = parser;
        this.prompter = prompter;
        this.onFailureListener = onFailureListener;
        this.onCheckSuccessListener = onCheckSuccessListener;
        this.downloader = downloader;
    }

    public void check(final IUpdateChecker checker) {
        // Each call starts a new thread; only setInfo or setError lead to the listeners.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checker.check(UpdateAgent.this, url);
            }
        }).start();
    }

    @Override
    public UpdateInfo getInfo() {
        return info;
    }

    /**
     * 检查器拿到服务器返回后调用：解析后回到主线程提示
     */
    @Override
    public void setInfo(String result) {
        try {
            // Any exception from the parser is reported as a CHECK_PARSE error and nothing is
            // prompted.
            info = parser.parse(result);
        } catch (Exception e) {
            setError(new UpdateError(UpdateError.CHECK_PARSE, "版本信息解析失败"));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!info.hasUpdate) {
                    // An automatic check stays silent when there is no update; only a manual check
                    // reports that the version is current.
                    if (isManual) {
                        onFailureListener.onFailure(new UpdateError(UpdateError.UPDATE_NO_NEWER, "已是最新版本"));
                    }
                    return;
                }
                onCheckSuccessListener.onSuccess(info);
                prompter.prompt(UpdateAgent.this);
            }
        });
    }

    @Override
    public void setError(final UpdateError e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The notification is cancelled only if onStart has built one, so a check failure
                // leaves notifications alone.
                if (notification != null) {
                    getNotificationManager().cancel(notifyId);
                }
                onFailureListener.onFailure(e);
            }
        });
    }

    @Override
    public void update() {
        // The file name carries the version, so version name X is saved as update_X.apk.
        apkFile = new File(context.getCacheDir(), "update_" + info.versionName + ".apk");
        downloader.download(this, info.url, apkFile);
    }

    /**
     * 忽略该版本：之后的检查不再提示
     */
    @Override
    public void ignore() {
        // Stores the version name under the same preferences key that a completed download writes.
        saveVersion();
    }

    @Override
    public void onStart() {
        NotificationManager manager = getNotificationManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from API level O; creating one again with the same id is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本 V" + info.versionName)
                .setProgress(100, 0, false)
                .setOngoing(true);
        manager.notify(notifyId, notification.build());
    }

    @Override
    public void onProgress(int progress) {
        // Reuses the builder made in onStart, so this must follow onStart; progress is a
        // percentage out of 100.
        notification.setProgress(100, progress, false).setContentText(progress + "%");
        getNotificationManager().notify(notifyId, notification.build());
    }

    /**
     * 下载完成：校验 md5 后记下已下载的版本并安装
     */
    @Override
    public void onFinish() {
        getNotificationManager().cancel(notifyId);
        // The check runs only when an MD5 was supplied and ignores case. A hash that cannot be
        // computed comes back empty and fails the comparison.
        if (info.md5 != null && !info.md5.isEmpty() && !info.md5.equalsIgnoreCase(getFileMD5(apkFile))) {
            setError(new UpdateError(UpdateError.DOWNLOAD_VERIFY, "安装包校验失败"));
            return;
        }
        saveVersion();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = UpdateFileProvider.getUriForFile(context, AUTHORITY, apkFile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is needed to start an activity from a plain Context. The read grant
                // lets the installer open the file through the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        });
    }

    private void saveVersion() {
        context.getSharedPreferences("dVersion", Context.MODE_PRIVATE).edit()
                .putString("version", info.versionName).apply();
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String getFileMD5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits; masking to 0..255 makes -1 print as
                // ff and 10 as 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }
}
