/*
 * Template for popups: the constructor calls init, initView and setListener in that order, and
 * clicks on views given this window as listener go to widgetClick.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {

    public BasePopupWindow(Context context) {
        super(context);
        init(context);
        initView();
        setListener();
    }

    public abstract void init(Context context);

    public abstract void initView();

    public abstract void setListener();

    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
