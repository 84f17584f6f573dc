/*
 * RecyclerView that asks to be as tall as all its items so an outer ScrollView scrolls them.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在ScrollView里的RecyclerView：按全部条目的高度测量，滚动交给外层
 */
public class ScrollRecycleView extends RecyclerView {

    public ScrollRecycleView(Context context) {
        super(context);
    }

    public ScrollRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The incoming height spec is ignored; an AT_MOST cap of Integer.MAX_VALUE >> 2, the
        // largest size a MeasureSpec can carry, lets the view grow to its content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
