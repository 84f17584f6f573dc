/*
 * A text box that handles embedded images as units and scrolls inside scroll containers. A
 * TextWatcher works in two steps: beforeTextChanged records every ImageSpan that a deletion would
 * cut into, and afterTextChanged deletes each recorded span's whole remaining text range. In this
 * way no partial <img …/> text is left behind. onTouchEvent stops the parent from intercepting
 * touches while the box itself can scroll.
 */
package com.lormenix.richtext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * RichEditText的基类：内容超出高度时自己滚动而不被外层ScrollView抢走手势；
 * 图片以整段img标签文字加ImageSpan保存，删除图片的一部分时把整个标签一起删掉
 */
public class MyEditText extends EditText {
    /**
     * Filled in beforeTextChanged and emptied in afterTextChanged of the same edit; the watcher is
     * the only writer.
     */
    private List<ImageSpan> deletingSpans = new ArrayList<>();

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only edits that remove characters qualify, whether pure deletes or replacements
                // shorter than what they replace; typing with after >= count skips the check.
                if (count > 0 && after < count && s instanceof Editable) {
                    ImageSpan[] spans = ((Editable) s).getSpans(start, start + count, ImageSpan.class);
                    for (ImageSpan span : spans) {
                        int spanStart = ((Editable) s).getSpanStart(span);
                        int spanEnd = ((Editable) s).getSpanEnd(span);
                        // 只删到标签外边界的不算
                        if (spanEnd > start && spanStart < start + count) {
                            deletingSpans.add(span);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (deletingSpans.isEmpty()) {
                    return;
                }
                // A copy is taken and the field cleared before deleting, because s.delete fires
                // this watcher again; the nested beforeTextChanged then adds to an empty list
                // instead of the one being iterated.
                List<ImageSpan> spans = new ArrayList<>(deletingSpans);
                deletingSpans.clear();
                for (ImageSpan span : spans) {
                    int spanStart = s.getSpanStart(span);
                    int spanEnd = s.getSpanEnd(span);
                    // The span is removed before its text, so the nested callback from delete no
                    // longer finds it and cannot queue it a second time.
                    s.removeSpan(span);
                    // A start of -1 means the span is no longer attached, and an empty range means
                    // its text is already gone; both leave nothing to delete.
                    if (spanStart >= 0 && spanEnd > spanStart) {
                        s.delete(spanStart, spanEnd);
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only when the content can scroll in some direction: the parent is told not to intercept
        // for every event except UP and CANCEL, which hand gestures back to it.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
