/*
 * Checks the whole text after each edit and cuts it at the first character that takes the running
 * count past maxLen. For example, with maxLen 5, "ab中文" counts 1, 2, 4, 6, so the text becomes
 * "ab中" and the cursor moves to index 3. setText fires afterTextChanged again, but the shorter
 * text passes, so it doesn't loop.
 */
package com.galnora.luo_dm.groupapp.Util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * describe：输入长度限制，中文等非 ASCII 字符按 2 计，超出部分截掉
 */
public class WatcherText implements TextWatcher {

    private int maxLen;
    private EditText editText;

    public WatcherText(int maxLen, EditText editText) {
        this.maxLen = maxLen;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) > 0x7f ? 2 : 1;
            if (len > maxLen) {
                editText.setText(s.subSequence(0, i));
                editText.setSelection(i);
                return;
            }
        }
    }
}
