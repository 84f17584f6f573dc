/*
 * A FrameLayout subclass that adds no behaviour of its own; its four constructors pass straight
 * through to the matching FrameLayout constructors, so it can be built in code or inflated from
 * XML with attributes, a default style attribute or a default style resource.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Main.RecommendNewWidget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecommedCycleViewLayout extends FrameLayout {
    public RecommedCycleViewLayout(@NonNull Context context) {
        super(context);
    }

    public RecommedCycleViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommedCycleViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * FrameLayout's four-argument constructor exists only from API level 21, so this form can only
     * be used on those platform versions.
     */
    public RecommedCycleViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
