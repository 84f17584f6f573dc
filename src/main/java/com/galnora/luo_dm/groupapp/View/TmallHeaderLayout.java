/*
 * Refresh header whose content comes wholly from the tmall_header_loadinglayout resource, inflated
 * into this FrameLayout on construction.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galnora.luo_dm.groupapp.R;

/**
 * 下拉刷新的头部，刷新时显示在列表上方，与TmallFooterLayout配对
 */
public class TmallHeaderLayout extends FrameLayout {

    public TmallHeaderLayout(Context context) {
        super(context);
        // Passing this as root attaches the inflated views as children.
        LayoutInflater.from(context).inflate(R.layout.tmall_header_loadinglayout, this);
    }
}
