/*
 * Hit-tests touches on a TextView's text against ClickableSpans. DOWN on a span claims the
 * gesture, UP on a span runs its onClick, and any other touch returns false. getInstance hands out
 * one shared instance.
 */
package com.galnora.luo_dm.groupapp.Util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * describe：只响应 ClickableSpan 的点击，其余触摸交还给外层（列表行点击不受影响）
 */
public class ClickableMovementMethod extends BaseMovementMethod {

    private static ClickableMovementMethod sInstance;

    public static ClickableMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // View coordinates become layout coordinates by removing padding and adding scroll;
            // the line and character offset under the finger are then looked up.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
                // Returning true on DOWN keeps the gesture on this view so the matching UP
                // arrives; only the first span at the offset is clicked.
                return true;
            }
        }
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // With the TextView neither focusable nor clickable, touches this method returns false for
        // can be handled by the parent, such as a list row.
        widget.setFocusable(false);
        widget.setClickable(false);
        widget.setLongClickable(false);
    }
}
