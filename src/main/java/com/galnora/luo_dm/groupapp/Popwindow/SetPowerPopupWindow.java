/*
 * Shows a small fixed-size popup of three choice rows, reports the picked row to a
 * ChooseTypeListener as a number, then closes. init inflates the layout into mView and sizes the
 * window. initView looks up the rows inside mView and setListener routes their clicks to this
 * class, so init has to run before those two.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;

public class SetPowerPopupWindow extends BasePopupWindow {

    private LinearLayout ll_manager,ll_first,ll_all;
    private View mView;
    private Activity context;
    private ChooseTypeListener chooseTypeListener;


    public SetPowerPopupWindow(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void initView() {
        ll_manager = (LinearLayout) mView.findViewById(R.id.ll_manager);
        ll_first = (LinearLayout) mView.findViewById(R.id.ll_first);
        ll_all = (LinearLayout) mView.findViewById(R.id.ll_all);
    }

    @Override
    public void setListener() {
        ll_manager.setOnClickListener(this);
        ll_first.setOnClickListener(this);
        ll_all.setOnClickListener(this);
    }

    /**
     * Maps each row to a code: manager gives 3, first gives 2 and all gives 1. The listener is
     * used without a null check, so setChooseTypeListener must be called before any row is
     * clicked.
     */
    @Override
    public void widgetClick(View view) {
        switch (view.getId()){
            case R.id.ll_manager:
                chooseTypeListener.getType(3);
                dismiss();
                break;
            case R.id.ll_first:
                chooseTypeListener.getType(2);
                dismiss();
                break;
            case R.id.ll_all:
                chooseTypeListener.getType(1);
                dismiss();
                break;
        }
    }

    @Override
    public void init(Context context) {
        initAttribute(context);
    }


    private void initAttribute(Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflate.inflate(R.layout.popwindow_power_set, null);
        setContentView(mView);
        // Sizes are given in dp and converted to pixels, 150 wide by 125 high, so the popup keeps
        // the same physical size across screen densities.
        setWidth(BasicUtil.dip2px(context, 150));
        setHeight(BasicUtil.dip2px(context,125));
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_back));
        setFocusable(true);
    }

    public interface ChooseTypeListener{
        void getType(int type);
    }

    public void setChooseTypeListener(ChooseTypeListener chooseTypeListener) {
        this.chooseTypeListener = chooseTypeListener;
    }
}
