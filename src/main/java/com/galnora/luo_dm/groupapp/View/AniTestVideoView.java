/*
 * A texture video view that measures to the size its parent offers and ignores the video's aspect
 * ratio.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;

public class AniTestVideoView extends FixedTextureVideoView {
    public AniTestVideoView(Context context) {
        super(context);
    }

    // resize VideoView Size to measured Width
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST or EXACTLY this gives the spec size; only UNSPECIFIED falls back to the
        // last measured width.
        int width = getDefaultSize(getMeasuredWidth(), widthMeasureSpec);
        int height = getDefaultSize(getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
