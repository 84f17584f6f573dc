/*
 * A white, full-width popup that only displays the popwindow_search_category layout.
 * initAttribute, reached through init, inflates it, sets width to match parent and height to wrap
 * content, and makes the window focusable. initView, setListener and widgetClick are empty, so no
 * view in the layout is looked up or given a click handler here.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnora.luo_dm.groupapp.R;

public class SearchCategoryPopupWindow extends BasePopupWindow {
    private Activity context;

    private View mView;
    public SearchCategoryPopupWindow(Activity context) {
        super(context);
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
    public void widgetClick(View view) {

    }

    private void initAttribute(Context context) {
        mView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_search_category, null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
        setBackgroundDrawable(dw);
        setFocusable(true);
    }
}
