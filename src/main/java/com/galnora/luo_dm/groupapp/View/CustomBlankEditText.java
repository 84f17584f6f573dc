/*
 * Each constructor adds one more InputFilter after whatever filters already exist, such as
 * maxLength from XML. The added filter removes whitespace from any inserted or pasted text.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不能输入空格和换行的输入框（名称、标题等）
 */
public class CustomBlankEditText extends EditText {

    public CustomBlankEditText(Context context) {
        super(context);
        init();
    }

    public CustomBlankEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBlankEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 在布局里设置的过滤器（如maxLength）之后追加空白过滤
     */
    private void init() {
        InputFilter[] filters = getFilters();
        // The filters are copied into an array one slot longer, so the existing filters keep their
        // order and run first.
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // This removes spaces, tabs, line breaks and the full-width ideographic space
                    // U+3000.
                    if (Character.isWhitespace(c) || c == '\u3000') {
                        changed = true;
                    } else {
                        builder.append(c);
                    }
                }
                // Returning null accepts the insertion unchanged. Returning the rebuilt string
                // replaces it, so pasting "a b\nc" inserts "abc". Only the inserted range is
                // filtered; text already in the field is untouched.
                return changed ? builder.toString() : null;
            }
        };
        setFilters(newFilters);
    }
}
