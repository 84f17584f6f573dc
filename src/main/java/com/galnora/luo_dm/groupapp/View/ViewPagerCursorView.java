/*
 * Alias of ViewPagerCursorViewWithAnimation under a shorter name: the three standard view
 * constructors pass straight through, so it inflates from XML exactly like its parent.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * ViewPager标签下的游标，即ViewPagerCursorViewWithAnimation
 */
public class ViewPagerCursorView extends ViewPagerCursorViewWithAnimation {

    public ViewPagerCursorView(Context context) {
        super(context);
    }

    public ViewPagerCursorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerCursorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
