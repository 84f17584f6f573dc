/*
 * An input filter that strips line feeds from typed or pasted text.
 */
package com.galnora.luo_dm.groupapp.Util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * describe：输入时去掉换行
 */
public class RemoveReturnFliter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        // Returning null keeps the input as typed; pasting "ab\ncd" inserts "abcd". Carriage
        // returns are not removed.
        if (text.contains("\n")) {
            return text.replace("\n", "");
        }
        return null;
    }
}
