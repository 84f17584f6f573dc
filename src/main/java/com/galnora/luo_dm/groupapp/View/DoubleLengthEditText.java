/*
 * Swaps every LengthFilter already on the view, such as one from maxLength in XML, for a
 * DoubleLengthFilter with the same max, in the same array slot. Filters are read only once, during
 * construction, so a LengthFilter added later through setFilters is not converted.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 按双字节长度计数的输入框：汉字等全角字符算2，其他算1。布局里的maxLength按这种长度限制
 */
public class DoubleLengthEditText extends EditText {

    public DoubleLengthEditText(Context context) {
        super(context);
        init();
    }

    public DoubleLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoubleLengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] filters = getFilters();
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] instanceof InputFilter.LengthFilter) {
                filters[i] = new DoubleLengthFilter(((InputFilter.LengthFilter) filters[i]).getMax());
            }
        }
        // The array is changed in place, so it is passed back to setFilters for the replacements
        // to take effect.
        setFilters(filters);
    }

    private static int charLength(char c) {
        // Characters below 128 count as 1 and all others as 2. Each surrogate half counts
        // separately, so an emoji outside the BMP costs 4.
        return c < 128 ? 1 : 2;
    }

    private static class DoubleLengthFilter implements InputFilter {
        private int max;

        DoubleLengthFilter(int max) {
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is max minus the length of the text that survives the edit, meaning every dest
            // character outside [dstart, dend).
            int keep = max;
            for (int i = 0; i < dest.length(); i++) {
                if (i < dstart || i >= dend) {
                    keep -= charLength(dest.charAt(i));
                }
            }
            int length = 0;
            // Example with max 10 and dest "ab中" (length 4): keep is 6. Inserting "中文中文" counts 2,
            // 4, 6, 8, so only "中文中" is inserted. A negative keep cuts the insertion to empty.
            for (int i = start; i < end; i++) {
                length += charLength(source.charAt(i));
                if (length > keep) {
                    return source.subSequence(start, i);
                }
            }
            return null;
        }
    }
}
