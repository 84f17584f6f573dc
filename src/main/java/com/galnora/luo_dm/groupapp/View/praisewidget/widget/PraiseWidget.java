/*
 * TextView that shows a heart followed by liker names separated by full-width commas, each name a
 * clickable span carrying that user's id. The built text is cached statically under a key made
 * from every id and name in order, so identical lists reuse one spannable across views until
 * clearPraiseWidgetCache() empties the cache.
 */
package com.galnora.luo_dm.groupapp.View.praisewidget.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Util.ClickableMovementMethod;
import com.galnora.luo_dm.groupapp.Util.ClickableUserName;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicPersonDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞人列表："♥ 张三，李四"，点名字进入个人信息。拼好的文字按点赞人缓存，退出群页面时清空
 */
public class PraiseWidget extends TextView {
    /**
     * Static, so entries outlive any one view and stay until clearPraiseWidgetCache() runs.
     */
    private static Map<String, SpannableStringBuilder> praiseCache = new HashMap<>();

    public PraiseWidget(Context context) {
        super(context);
    }

    public PraiseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void clearPraiseWidgetCache() {
        praiseCache.clear();
    }

    public void setDataByArray(List<DynamicPersonDto> list) {
        StringBuilder key = new StringBuilder();
        for (DynamicPersonDto person : list) {
            // E.g. ids 7 and 9 named A and B give the key "7,A;9,B;"; an empty list gives an empty
            // key and text holding only the heart.
            key.append(person.getId()).append(',').append(person.getName()).append(';');
        }
        SpannableStringBuilder builder = praiseCache.get(key.toString());
        if (builder == null) {
            builder = new SpannableStringBuilder("\u2665 ");
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    builder.append("，");
                }
                int start = builder.length();
                builder.append(list.get(i).getName());
                // The span covers only the name, not the comma; EXCLUSIVE_EXCLUSIVE stops it
                // spreading onto text appended after.
                builder.setSpan(new ClickableUserName(list.get(i).getId(), getContext()), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            praiseCache.put(key.toString(), builder);
        }
        setText(builder);
        // Without this movement method, taps would not reach the ClickableUserName spans.
        setMovementMethod(ClickableMovementMethod.getInstance());
    }
}
