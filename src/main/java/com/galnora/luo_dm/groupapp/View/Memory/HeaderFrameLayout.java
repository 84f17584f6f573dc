/*
 * Header of the memory page that carries a boolean flag and a fade-in. Callers raise the flag with
 * setOpen(true); open() makes the header visible and fades alpha from 0 to 1 over
 * PullRelativeLayout's 300 ms duration, clearing the flag when the fade finishes.
 */
package com.galnora.luo_dm.groupapp.View.Memory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 回忆页的头部。open标记头部需要复位，open()把头部淡入显示并清除该标记
 */
public class HeaderFrameLayout extends FrameLayout {
    private boolean isOpen = false;

    public HeaderFrameLayout(Context context) {
        super(context);
    }

    public HeaderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void open() {
        setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(PullRelativeLayout.ANIM_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared at the end rather than the start, so isOpen() still reports true while
                // the fade is running.
                isOpen = false;
            }
        });
        animator.start();
    }
}
