/*
 * Only the one-argument constructor exists, so instances are created in code. Inflating from a
 * layout needs the two-argument constructor.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.view.TextureView;

/**
 * 画视频的TextureView，AniTestVideoView的基类（它只改了测量）
 */
public class FixedTextureVideoView extends TextureView {

    public FixedTextureVideoView(Context context) {
        super(context);
    }
}
