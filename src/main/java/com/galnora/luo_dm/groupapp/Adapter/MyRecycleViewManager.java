package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * 自定义RecycleView的Layout
 */
public class MyRecycleViewManager extends StaggeredGridLayoutManager {
    /**
     * Creates a StaggeredGridLayoutManager with given parameters.
     *
     * @param context       Current context, will be used to access resources.
     * @param attrs         AttributeSet passed from constructor.
     * @param defStyleAttr  Default Style attribute to be used to resolve style attributes.
     * @param defStyleRes   Resource ID that should be used if layout should be inflated from XML.
     */
    public MyRecycleViewManager (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only delegates. Span count, orientation and reverse layout are read from the XML
        // attributes passed in.
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
