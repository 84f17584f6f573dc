/*
 * Base for screens that fixes the setup order in onCreate and sends every click through one
 * handler. Subclasses supply extras parsing, a view or layout id, view lookup, listeners and
 * startup work. onCreate calls them in that order, so each step can rely on the previous one; for
 * example, initView can read fields set in initParams. Clicks reach widgetClick through onClick,
 * which catches any exception and only prints its stack trace. Small helpers cover typed view
 * lookup, starting screens with an optional bundle, and short toasts.
 */
package com.galnora.luo_dm.groupapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * describe：所有界面的基类
 * onCreate 中依次调用 initParams → bindView/bindLayout → initView → setListener → doBusiness
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Simple name of the runtime subclass, so log lines show which screen wrote them.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * 是否沉浸状态栏
     */
    private boolean isSetStatusBar = false;
    private boolean isStandard = true;
    private View mContextView = null;
    /**
     * onCreate 收到的状态，子类转交给 MapView 等控件
     */
    protected Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any hook runs, so subclasses can use it from initParams onward; it is null
        // on a fresh start.
        this.savedInstanceState = savedInstanceState;
        Log.d(TAG, "BaseActivity-->onCreate()");
        //没有传参时为 null
        initParams(getIntent().getExtras());
        // A subclass that returns a ready view wins; only a null return falls back to inflating
        // bindLayout() with no parent.
        mContextView = bindView();
        if (mContextView == null) {
            mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        }
        // The translucent flags are added before setContentView, so setSteepStatusBar must be
        // called from initParams or bindView to take effect.
        if (isSetStatusBar) {
            steepStatusBar();
        }
        setContentView(mContextView);
        initView(mContextView);
        setListener();
        doBusiness(this);
    }

    /**
     * 沉浸状态栏
     */
    private void steepStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * 初始化参数
     */
    public abstract void initParams(Bundle params);

    /**
     * 绑定布局，bindView 返回 null 时使用
     */
    public abstract int bindLayout();

    /**
     * 绑定视图，返回 null 则按 bindLayout 加载
     */
    public abstract View bindView();

    /**
     * 初始化控件
     */
    public abstract void initView(final View view);

    /**
     * 绑定监听
     */
    public abstract void setListener();

    /**
     * View 点击
     */
    public abstract void widgetClick(View v) throws Exception;

    /**
     * 业务操作
     */
    public abstract void doBusiness(Context mContext);

    @Override
    public void onClick(View v) {
        // Any exception from a subclass handler is printed and dropped, so a failing click does
        // not crash the screen and the caller sees no error.
        try {
            widgetClick(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int resId) {
        return (T) super.findViewById(resId);
    }

    /**
     * 页面跳转
     */
    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    /**
     * 携带数据的页面跳转
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // A null bundle just starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 含有 Bundle 通过 Class 打开界面并等待返回
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否设置沉浸状态栏，须在 bindView 返回前调用
     */
    public void setSteepStatusBar(boolean isSetStatusBar) {
        this.isSetStatusBar = isSetStatusBar;
    }

    /**
     * 是否标准界面（GroupMemoryActivity 设为 false）；只记下设置
     */
    public void setStandard(boolean isStandard) {
        this.isStandard = isStandard;
    }
}
