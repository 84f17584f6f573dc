/*
 * A builder-style entry point for an update check. create(context) and the chained setters store
 * the checker, parser, prompter, listeners, URL, manual flag and notification id. check() passes
 * all of them to a new UpdateAgent together with a new UpdateDownloader, then starts the agent's
 * check. Nothing is validated here, so the setters must be called before check(), and a later
 * setter call only affects later checks. The two static flags are shared by every manager in the
 * process.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

import android.content.Context;

/**
 * describe：检查更新的入口。create(context) 后设置检查器、解析器、提示框与回调，check() 开始：
 * 后台检查 → 解析 → 有新版本时提示 → 下载 APK → 通过 UpdateFileProvider 安装
 */
public class UpdateManager {

    /**
     * Package-private and static, so classes in the update package read these directly, and one
     * call to setDebuggable or setWifiOnly applies to every manager.
     */
    static boolean sDebuggable = false;
    static boolean sWifiOnly = false;

    private Context context;
    private String url;
    private boolean isManual;
    private int notifyId;
    private IUpdateChecker checker;
    private IUpdateParser parser;
    private IUpdatePrompter prompter;
    private OnFailureListener onFailureListener;
    private OnCheckSuccessListener onCheckSuccessListener;

    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    public static void setWifiOnly(boolean wifiOnly) {
        sWifiOnly = wifiOnly;
    }

    public static UpdateManager create(Context context) {
        UpdateManager manager = new UpdateManager();
        manager.context = context;
        return manager;
    }

    public UpdateManager setChecker(IUpdateChecker checker) {
        this.checker = checker;
        return this;
    }

    public UpdateManager setParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public UpdateManager setOnFailureListener(OnFailureListener onFailureListener) {
        this.onFailureListener = onFailureListener;
        return this;
    }

    public UpdateManager setOnCheckSuccessListener(OnCheckSuccessListener onCheckSuccessListener) {
        this.onCheckSuccessListener = onCheckSuccessListener;
        return this;
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 是否为手动检查：手动检查时没有新版本也会回调 onFailure
     */
    public UpdateManager setManual(Boolean isManual) {
        // The parameter is a boxed Boolean, so passing null throws NullPointerException while it
        // is unboxed into the primitive field.
        this.isManual = isManual;
        return this;
    }

    public UpdateManager setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public UpdateManager setPrompter(IUpdatePrompter prompter) {
        this.prompter = prompter;
        return this;
    }

    public void check() {
        // Every call builds its own agent from the current field values, so repeated check() calls
        // don't share agent state.
        UpdateAgent agent = new UpdateAgent(context, url, isManual, notifyId, parser, prompter,
                onFailureListener, onCheckSuccessListener, new UpdateDownloader());
        agent.check(checker);
    }
}
