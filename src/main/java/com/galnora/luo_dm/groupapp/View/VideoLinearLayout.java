/*
 * A LinearLayout that adds no behaviour and has only the code-only Context constructor.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.widget.LinearLayout;

public class VideoLinearLayout extends LinearLayout {
    public VideoLinearLayout(Context context) {
        super(context);
    }

}
