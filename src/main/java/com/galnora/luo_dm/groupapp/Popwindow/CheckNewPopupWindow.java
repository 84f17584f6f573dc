/*
 * Shows the available app update held in Constant.appVersionDto and, when asked, downloads and
 * installs it. The base constructor inflates the window, fills it from that object and wires the
 * two buttons; ignoring stores the offered version in preferences, while updating opens a progress
 * dialog and starts a background download to a fixed file on external storage. The download thread
 * reports progress and completion through handler messages, so the progress bar and the install
 * step run on the handler's thread. The install screen is opened only for a downloaded archive
 * with this app's package name and signatures.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class CheckNewPopupWindow extends BasePopupWindow {
    private View mView;
    private Button button_ignore, button_update;
    private LinearLayout linearLayout;
    private TextView text_message, text_apk, text_update_tip, text_version, text_network;
    /**
     * Download directory on external storage; the archive is always written to the single file
     * FILE_NAME inside it.
     */
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/autoupdate/";
    private static final String FILE_NAME = FILE_PATH + "autoupdate.apk";
    /**
     * Message codes for the handler: UPDARE_TOKEN refreshes the progress bar and INSTALL_TOKEN
     * starts installation.
     */
    private static final int UPDARE_TOKEN = 0x29;
    private static final int INSTALL_TOKEN = 0x31;
    private static final String FILE_SEPARATOR = "/";
    private ProgressBar progressBar;
    /**
     * Written by the download thread and read by the handler when a progress message arrives; from
     * 0 to 100 when the length is known.
     */
    private int curProgress;
    /**
     * Set by the dialog's cancel button and checked by the download loop before each write.
     */
    private boolean isCancel;
    private Dialog dialog;
    /**
     * Assigned after the base constructor returns, so it is null while init, initView and
     * setListener run; only later callbacks use it.
     */
    private Context context;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the window.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDARE_TOKEN:
                    progressBar.setProgress(curProgress);
                    break;
                case INSTALL_TOKEN:
                    installApp();
                    break;
                default:
                    break;
            }
        }
    };

    public CheckNewPopupWindow(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popwindow_check_new, null);
        setContentView(mView);
        setWidth(BasicUtil.dip2px(context, 300));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);


    }

    @Override
    public void initView() {
        button_ignore = (Button) mView.findViewById(R.id.button_ignore);
        button_update = (Button) mView.findViewById(R.id.button_update);
        text_message = (TextView) mView.findViewById(R.id.text_message);
        text_apk = (TextView) mView.findViewById(R.id.text_apk);
        text_update_tip = (TextView) mView.findViewById(R.id.text_update_tip);
        text_version = (TextView) mView.findViewById(R.id.text_version);
        text_network = (TextView) mView.findViewById(R.id.text_network);
        // Text is filled only when update info exists; a forced update shows the warning tip and
        // hides the ignore button so the user cannot skip it.
        if (Constant.appVersionDto != null) {
            if (Constant.appVersionDto.getForceUpdate())
                button_ignore.setVisibility(View.GONE);
            text_version.setText("V" + Constant.appVersionDto.getVersion());
            text_message.setText(Constant.appVersionDto.getContent());
            text_apk.setText("更新包大小：" + Constant.appVersionDto.getAppSize() + "M");
            if (Constant.appVersionDto.getForceUpdate()) {
                text_update_tip.setVisibility(View.VISIBLE);
                button_ignore.setVisibility(View.GONE);
            } else {
                text_update_tip.setVisibility(View.GONE);
                button_ignore.setVisibility(View.VISIBLE);
            }
        }

        text_network.setVisibility(View.GONE);
        // a forced update exits the app when the window is closed
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Constant.appVersionDto.getForceUpdate())
                    System.exit(0);
            }
        });
    }

    @Override
    public void setListener() {
        button_ignore.setOnClickListener(this);
        button_update.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Ignoring closes the window before saving the version, while updating leaves the window
        // open and starts the download.
        switch (v.getId()) {
            case R.id.button_ignore:
                dismiss();
                saveVersion();
                break;
            case R.id.button_update:
                showDownloadDialog();
                break;
        }
    }

    /**
     * progressBar is assigned before downloadApp starts the thread, because the first progress
     * message updates it.
     */
    private void showDownloadDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.progress_bar, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件版本更新");
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isCancel = true;
            }
        });
        dialog = builder.create();
        dialog.show();
        // Cleared here so a previously cancelled attempt does not stop this one.
        isCancel = false;
        downloadApp();
    }

    private void downloadApp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                InputStream in = null;
                FileOutputStream out = null;
                HttpURLConnection conn = null;
                try {
                    url = new URL(Constant.appVersionDto.getDownloadUrl());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length; that case is
                    // handled after the loop.
                    long fileLength = conn.getContentLength();
                    long readedLength = 0;
                    int len;
                    in = conn.getInputStream();
                    File filePath = new File(FILE_PATH);
                    if (!filePath.exists()) {
                        // mkdir creates only the last directory level and its result is not
                        // checked.
                        filePath.mkdir();
                    }
                    // Overwrites any earlier download at the same path.
                    out = new FileOutputStream(new File(FILE_NAME));
                    byte[] buffer = new byte[1024];
                    while ((len = in.read(buffer)) != -1) {
                        if (isCancel) break;
                        out.write(buffer, 0, len);
                        readedLength += len;
                        // For example 512000 of 1024000 bytes gives 0.5 * 100 = 50; with an
                        // unknown length of -1 the value comes out negative.
                        curProgress = (int) (((float) readedLength / fileLength) * 100);
                        handler.sendEmptyMessage(UPDARE_TOKEN);
                        // Completion is judged by byte count against the Content-Length. Install
                        // is requested only when not cancelled, so a cancelled download never installs.
                        if (fileLength > 0 && readedLength >= fileLength) {
                            dialog.dismiss();
                            handler.sendEmptyMessage(INSTALL_TOKEN);
                            break;
                        }
                    }
                    out.flush();
                    // With no known length the loop ends only at end of stream or on cancel, so
                    // install is requested here unless cancelled.
                    if (fileLength <= 0 && !isCancel) {
                        dialog.dismiss();
                        handler.sendEmptyMessage(INSTALL_TOKEN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    // Stream and connection are released whether the download finished, was
                    // cancelled or failed.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the handler's thread when INSTALL_TOKEN arrives and does nothing if the file is
     * missing or fails the signature check.
     */
    private void installApp() {
        File appFile = new File(FILE_NAME);
        if (appFile.exists() && hasSameSignature(appFile)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(context, "com.galnora.luo_dm.groupapp.provider", appFile);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                data = Uri.parse("file://" + appFile.toString());
                intent.setDataAndType(Uri.parse("file://" + appFile.toString()), "application/vnd.android.package-archive");
            }
            // Each activity able to handle the install intent is granted read and write access to
            // the URI, which a content URI needs.
            List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            context.startActivity(intent);
        }
    }

    /**
     * False if the archive cannot be parsed, names another package, has no signatures, or its
     * signature array differs in content or order from the installed app's; a missing installed
     * package also gives false.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stores the offered version string under key "code" in the private "version" preferences.
     */
    private void saveVersion() {
        SharedPreferences sp = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("code", Constant.appVersionDto.getVersion());
        editor.commit();
    }

    /**
     * True only when there is an active network and its type is Wi-Fi.
     */
    private boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
