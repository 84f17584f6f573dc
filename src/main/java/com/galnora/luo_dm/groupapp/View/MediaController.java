/*
 * Playback control bar handed to the PLDroid video view; hide() sets it GONE, so it stops taking
 * layout space rather than just turning invisible.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;

/**
 * 交给PLVideoTextureView的播放控制条
 */
public class MediaController extends FrameLayout implements IMediaController {

    public MediaController(Context context) {
        super(context);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
