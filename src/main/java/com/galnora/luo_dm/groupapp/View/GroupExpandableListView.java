/*
 * Forces every row to be measured, so the list takes its full content height and an outer
 * scrolling parent does the scrolling.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在ScrollView或列表条目里的可展开列表：按全部内容的高度测量，自身不滚动
 */
public class GroupExpandableListView extends ExpandableListView {

    public GroupExpandableListView(Context context) {
        super(context);
    }

    public GroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size inside the 30 bits a MeasureSpec allows, because its
        // top two bits hold the mode. AT_MOST with this huge bound makes the list measure all of
        // its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
