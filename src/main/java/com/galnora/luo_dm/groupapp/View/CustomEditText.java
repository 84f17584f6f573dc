/*
 * Each constructor adds one more InputFilter after the existing ones. It removes emoji-like
 * characters from any inserted or pasted text, judged by their Unicode category.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不能输入表情符号的输入框（举报、反馈等正文）
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        // The copy keeps existing filters such as maxLength ahead of the symbol filter.
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // The category is checked per UTF-16 unit. An emoji outside the BMP arrives as
                    // two units of type SURROGATE, so both halves are dropped. BMP symbols such as
                    // ☀ or © are OTHER_SYMBOL and are dropped too.
                    int type = Character.getType(c);
                    // 表情是代理对或其他符号
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        changed = true;
                    } else {
                        builder.append(c);
                    }
                }
                // null keeps the insertion as typed. Otherwise only the kept characters are
                // inserted, so "hi😀!" becomes "hi!".
                return changed ? builder.toString() : null;
            }
        };
        setFilters(newFilters);
    }
}
