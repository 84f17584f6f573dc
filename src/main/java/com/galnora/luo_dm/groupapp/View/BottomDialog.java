/*
 * A dialog that, each time it is shown, sticks to the bottom of the screen at full width and
 * content height, and replaces its window content with a given view. The view comes from a
 * constructor or from setView, and an animation style set beforehand is applied during show.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出Dialog
 *
 */
public class BottomDialog extends AlertDialog {

    private Context context;
    private View view;
    /**
     * -1 means none; any other value is passed to setWindowAnimations in configWindow.
     */
    private int animationRes = -1;

    public BottomDialog(@NonNull Context context, @StyleRes int themeResId, View view) {
        super(context, themeResId);
        this.context = context;
        this.view = view;
    }

    public BottomDialog(@NonNull Context context, View view) {
        super(context);
        this.context = context;
        this.view = view;
    }

    public BottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener, View view) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.view = view;
    }


    public void setAnimationRes(int animationRes) {
        this.animationRes = animationRes;
    }

    @Override
    public void setView(View view) {
        // Kept so that configWindow can put this same view in as the window content after showing.
        this.view = view;
        super.setView(view);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), which lets AlertDialog install its own layout first;
        // setContentView below then replaces that layout with view.
        configWindow();
    }

    private void configWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            if (animationRes != -1) {
                window.setWindowAnimations(animationRes);
            }
            try {
                // A NullPointerException here is only logged, so the padding and size settings
                // below still apply.
                window.setContentView(view);
            }catch (NullPointerException e){
                Log.d("soul", "setContentView Fail: "+e);
            }
            // Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (attributes != null) {
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
            }
        }
    }


}
