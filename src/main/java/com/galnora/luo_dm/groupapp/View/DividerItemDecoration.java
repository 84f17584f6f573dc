/*
 * Passes the context and orientation straight to the support-library decoration and adds nothing
 * of its own.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;

/**
 * 列表分割线，使用主题的listDivider
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
