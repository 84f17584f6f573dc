/*
 * Base for fragments that builds its root view once and keeps it when the view is created again.
 * On the first onCreateView it runs the setup hooks in order. On later calls it skips them and
 * detaches the kept view from its old parent before returning it, because a view can have only one
 * parent. Clicks go straight to widgetClick, and helpers cover view lookup in the kept root,
 * starting screens and toasts.
 */
package com.galnora.luo_dm.groupapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * describe：Fragment 基类
 * 第一次创建视图时依次调用 initParams → bindView → initView → setListener → doBusiness，
 * 之后重建视图时复用已创建的根视图
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected final String TAG = this.getClass().getSimpleName();
    private View mContextView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call, so arguments set afterwards are never read again and
        // fields set in the hooks survive when the view is created again.
        if (mContextView == null) {
            initParams(getArguments());
            mContextView = bindView(inflater);
            initView(mContextView);
            setListener();
            doBusiness();
        } else if (mContextView.getParent() != null) {
            ((ViewGroup) mContextView.getParent()).removeView(mContextView);
        }
        return mContextView;
    }

    /**
     * 初始化参数，bundle 为 getArguments()，可能为 null
     */
    protected abstract void initParams(Bundle bundle);

    protected abstract View bindView(LayoutInflater inflater);

    protected abstract void initView(View view);

    protected abstract void setListener();

    protected abstract void widgetClick(View v);

    protected abstract void doBusiness();

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int resId) {
        // Searches the kept root, so it works only after bindView has run; before that the root is
        // null.
        return (T) mContextView.findViewById(resId);
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(getActivity(), clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
