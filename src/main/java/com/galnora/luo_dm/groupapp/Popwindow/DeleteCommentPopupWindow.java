/*
 * A one-row popup that reuses the popwindow_change_cover layout and relabels its text to read
 * "delete this comment". Tapping ll_change dismisses the popup and calls
 * DeleteCommentListener.deleteDynamicComment. All wiring happens in initAttribute; initView,
 * setListener and widgetClick have empty bodies.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;

public class DeleteCommentPopupWindow extends BasePopupWindow {
    private Activity context;

    private View mView;
    private DeleteCommentListener listener;
    public DeleteCommentPopupWindow(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        initAttribute(context);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View view) {

    }

    private void initAttribute(Context context) {
        mView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_change_cover, null);
        ((TextView)mView.findViewById(R.id.text)).setText("删除该评论");
        // The handler uses listener without a null check, so setListener(DeleteCommentListener)
        // must be called before the row can be tapped.
        mView.findViewById(R.id.ll_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the window is already closed by the time the listener
                // handles the deletion.
                dismiss();
                listener.deleteDynamicComment();
            }
        });
        setContentView(mView);
        // Both dimensions wrap content, so the popup is only as large as the single relabeled row
        // in the shared layout.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
        setBackgroundDrawable(dw);

        setFocusable(true);
    }

    public DeleteCommentListener getListener() {
        return listener;
    }

    public void setListener(DeleteCommentListener listener) {
        this.listener = listener;
    }

    public interface DeleteCommentListener {
        void deleteDynamicComment();
    }
}
