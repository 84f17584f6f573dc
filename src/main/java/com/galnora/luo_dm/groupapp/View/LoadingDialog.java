/*
 * A dialog that users cannot cancel, showing a loading layout with a message that can be changed.
 */
package com.galnora.luo_dm.groupapp.View;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;

public class LoadingDialog extends Dialog {

    private TextView tvContent;

    public LoadingDialog(Context context) {
        super(context);
        // Back presses and outside touches do not dismiss it, so code must call dismiss.
        this.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        // The dialog_view element of loading_dialog must be a LinearLayout; it becomes the content
        // and fills the window.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The message can be set here because the other constructor has already found tvContent.
     */
    public LoadingDialog(Context context, String content) {
        this(context);
        setContent(content);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

}
