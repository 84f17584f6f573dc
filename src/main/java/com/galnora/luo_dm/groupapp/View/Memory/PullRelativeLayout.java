/*
 * Main body of the memory page, moved with the finger through translationY. In STATE_OPEN a
 * downward move past the touch slop is intercepted; each further move sets STATE_MOVE and reports
 * the offset. On release the layout either slides down by its parent's height and ends in
 * STATE_HIDE, or springs back to 0 and ends in STATE_OPEN; open() slides it back from hidden. All
 * motion runs through one ValueAnimator, and the final state is set only when an animation ends.
 */
package com.galnora.luo_dm.groupapp.View.Memory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 回忆页的主体：向下拉超过最大距离松手后整体滑出屏幕（收起，状态2000），露出后面的回忆资源；
 * 未超过则弹回（展开，状态1000）。open()滑回展开，hide(ms)滑出收起
 */
public class PullRelativeLayout extends RelativeLayout {
    public static final int STATE_OPEN = 1000;
    public static final int STATE_HIDE = 2000;
    /**
     * Set while the finger drags; the layout leaves it only when a settle animation finishes.
     */
    public static final int STATE_MOVE = 3000;
    /**
     * Milliseconds; HeaderFrameLayout uses it for its fade so the two animations last the same
     * time.
     */
    static final int ANIM_DURATION = 300;

    private int state = STATE_OPEN;
    /**
     * Release threshold in pixels; it starts at 0, so until setMaxOffset is called any downward
     * drag hides the layout on release.
     */
    private int maxOffset;
    /**
     * When false the layout neither intercepts nor handles drags, leaving touches to the base
     * RelativeLayout.
     */
    private boolean can_scroll = true;
    /**
     * Raw screen Y of the gesture start; raw coordinates don't shift while this layout translates
     * under the finger.
     */
    private float downY;
    private boolean dragging;
    /**
     * System touch slop in pixels; smaller vertical movement is not treated as a pull.
     */
    private final int touchSlop;
    private OnStateChangeListener onStateChangeListener;
    private ValueAnimator animator;

    public interface OnStateChangeListener {
        void pullViewShow(int state);

        void pullViewHide(int state);

        void pullViewMove(int state, int offset);

        void pullViewOpenStart();

        void pullViewOpenFinish();
    }

    public PullRelativeLayout(Context context) {
        this(context, null);
    }

    public PullRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setCan_scroll(boolean can_scroll) {
        this.can_scroll = can_scroll;
    }

    public int getState() {
        return state;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only an open, enabled layout can start a pull; while moving, animating or hidden, events
        // go to the children.
        if (!can_scroll || state != STATE_OPEN) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts, so upward drags never set dragging and stay with
                // the children.
                if (ev.getRawY() - downY > touchSlop) {
                    dragging = true;
                    // Stops OutScrollView and any other ancestor from taking the rest of this
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Becomes true on the first move beyond the slop, which sends the rest of the gesture to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A hidden or disabled layout falls back to plain RelativeLayout handling.
        if (!can_scroll || state == STATE_HIDE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                // Consuming the down event is what makes this view receive the following moves
                // when no child took the touch.
                return true;
            // After an intercept this method never sees ACTION_DOWN, so downY still holds the
            // value stored in onInterceptTouchEvent.
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0 so dragging above the start leaves the layout in place; e.g. start
                // at raw Y 500 and finger at 620 gives translationY 120.
                int offset = (int) Math.max(0, ev.getRawY() - downY);
                if (offset > 0) {
                    state = STATE_MOVE;
                    setTranslationY(offset);
                    if (onStateChangeListener != null) {
                        onStateChangeListener.pullViewMove(state, offset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // If the finger never moved down, state is still STATE_OPEN and nothing animates.
                if (state == STATE_MOVE) {
                    // E.g. with maxOffset 400, releasing at translation 450 slides the layout
                    // away, while releasing at 300 springs it back.
                    if (getTranslationY() > maxOffset) {
                        hide(ANIM_DURATION);
                    } else {
                        show();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 弹回展开位置
     */
    private void show() {
        animateTo(0, ANIM_DURATION, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = STATE_OPEN;
                if (onStateChangeListener != null) {
                    onStateChangeListener.pullViewShow(state);
                }
            }
        });
    }

    /**
     * 滑出屏幕收起
     */
    public void hide(int duration) {
        View parent = (View) getParent();
        // Target is a translation equal to the parent's height; the parent must be a View that has
        // already been laid out.
        animateTo(parent.getHeight(), duration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = STATE_HIDE;
                if (onStateChangeListener != null) {
                    onStateChangeListener.pullViewHide(state);
                }
            }
        });
    }

    /**
     * 从收起滑回展开
     */
    public void open() {
        // The listener hears the start before the slide, while state stays STATE_HIDE until
        // pullViewOpenFinish at the end.
        if (onStateChangeListener != null) {
            onStateChangeListener.pullViewOpenStart();
        }
        animateTo(0, ANIM_DURATION, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = STATE_OPEN;
                if (onStateChangeListener != null) {
                    onStateChangeListener.pullViewOpenFinish();
                }
            }
        });
    }

    private void animateTo(float y, int duration, AnimatorListenerAdapter listener) {
        // 新动画取代未完成的动画，旧动画不再回调
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // Starts from the current translation, so a release mid-drag or a cut-short animation
        // continues without a jump.
        animator = ValueAnimator.ofFloat(getTranslationY(), y).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(listener);
        animator.start();
    }
}
