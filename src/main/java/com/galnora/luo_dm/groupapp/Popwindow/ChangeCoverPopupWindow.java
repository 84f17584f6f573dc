/*
 * Fixed-content popup that inflates the change-cover layout, sizes itself to wrap that content on
 * a white background and takes focus; its view, listener and click hooks do nothing.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnora.luo_dm.groupapp.R;

public class ChangeCoverPopupWindow extends BasePopupWindow {

    private View mView;

    private Activity context;

    public ChangeCoverPopupWindow(Activity context) {
        super(context);
        // Assigned only after the base constructor has already run init, so that path relies on
        // its parameter rather than this field.
        this.context = context;
    }

    @Override
    public void init(Context context) {
        initAttribute(context);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    private void initAttribute(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popwindow_change_cover, null);
        setContentView(mView);
        /*设置弹窗的属性*/
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
        setBackgroundDrawable(dw);
        setFocusable(true);
    }
}
