/*
 * A two-item menu that launches nothing itself: tapping ll_create reports 2 and ll_search reports
 * 1 to an onMainMomentListener, then dismisses. It inflates popwindow_main_setting, the same
 * layout and 150 by 105 size used by MainSettingPopupWindow, with the set_popwindow_left
 * background. initAttribute, via init, must run before initView, which reads mView, and before
 * setListener, which reads the rows.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;

public class MainMomentPopupWindow extends BasePopupWindow {
    private Activity context;

    private View mView;
    private onMainMomentListener onMainMomentListener;
    private LinearLayout ll_create, ll_search;
    public MainMomentPopupWindow(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        initAttribute(context);
    }

    @Override
    public void initView() {
        ll_search = (LinearLayout) mView.findViewById(R.id.ll_search);
        ll_create = (LinearLayout) mView.findViewById(R.id.ll_create);
    }

    @Override
    public void setListener() {
        ll_create.setOnClickListener(this);
        ll_search.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_create:
                // The listener is used without a null check, so setOnMainMomentListener must be
                // called before a row is tapped; it is notified before the popup dismisses.
                onMainMomentListener.onItemClick(2);
                dismiss();
                break;
            case R.id.ll_search:
                onMainMomentListener.onItemClick(1);
                dismiss();
                break;
        }
    }

    public void setOnMainMomentListener(MainMomentPopupWindow.onMainMomentListener onMainMomentListener) {
        this.onMainMomentListener = onMainMomentListener;
    }

    private void initAttribute(Context context) {
        mView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_main_setting, null);

        setContentView(mView);
        setWidth(BasicUtil.dip2px(context, 150));
        setHeight(BasicUtil.dip2px(context, 105));
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_popwindow_left));
        setFocusable(true);


    }

    public interface onMainMomentListener{
        void onItemClick(int i);
    }
}
