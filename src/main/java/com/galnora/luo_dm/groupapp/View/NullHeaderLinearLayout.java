/*
 * Has no children and inflates nothing, so used as a refresh header it draws no content.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 空的下拉刷新头部：刷新时不显示任何内容
 */
public class NullHeaderLinearLayout extends LinearLayout {

    public NullHeaderLinearLayout(Context context) {
        super(context);
    }
}
