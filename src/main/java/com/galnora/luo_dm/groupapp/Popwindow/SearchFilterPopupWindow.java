/*
 * Shows the search filter layout as a popup that spans the screen width, is as tall as its content
 * and has a white background; init does all of the setup, while the view, listener and click hooks
 * have empty bodies.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.galnora.luo_dm.groupapp.R;

public class SearchFilterPopupWindow extends BasePopupWindow {

    private View mView;
    private Activity context;

    public SearchFilterPopupWindow(Activity context) {
        super(context);
        this.context = context;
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

    @Override
    public void init(Context context) {
        initAttribute(context);
    }


    private void initAttribute(Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout params on the layout's root are ignored and the
        // window size comes from the setWidth and setHeight calls below.
        mView = inflate.inflate(R.layout.popwindow_search_filter, null);
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
        setBackgroundDrawable(dw);
        setFocusable(true);
    }

}
