/*
 * A comment input popup with an emoji edit field and a send row. Typing recolors the send label:
 * grey while the text holds nothing but spaces, theme colored otherwise. Tapping send with real
 * content hands the raw text to a SendDynamicCommentListener, clears the field and dismisses. A
 * back press inside the field clears it and reports onKeyBack. The listener must be set before
 * either action, since both call it without a null check.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.View.KeyBackEmojiEditText;

public class CommentPopupWindow extends BasePopupWindow {
    private int commentType=-1;
    /**
     * Kept so the text watcher can look up color resources each time the text changes, long after
     * construction.
     */
    private Context mContext;

    private View mView;
    private LinearLayout ll_send;
    private TextView tv_sent;
    private KeyBackEmojiEditText edit_comment;

    private SendDynamicCommentListener listener;


    public CommentPopupWindow(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public void init(Context context) {
        initAttribute(context);
    }

    @Override
    public void initView() {
        // Reads mView, so init must already have inflated it through initAttribute before this
        // runs.
        ll_send = (LinearLayout) mView.findViewById(R.id.ll_send);
        tv_sent = (TextView) mView.findViewById(R.id.tv_sent);
        edit_comment=(KeyBackEmojiEditText)mView.findViewById(R.id.edit_comment);

        edit_comment.setBackListener(new KeyBackEmojiEditText.BackListener() {
            @Override
            public void back(TextView v) {
                // Clearing before onKeyBack means a later showing starts empty; this handler does
                // not dismiss the window itself.
                edit_comment.setText("");
                listener.onKeyBack();
            }
        });
    }

    @Override
    public void setListener() {
        ll_send.setOnClickListener(this);
        edit_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the plain space character is stripped, so "  " turns the label grey while "
                // a" or a lone tab counts as content and turns it dark.
                if(s.toString().replace(" ","").equals("")){
                    tv_sent.setTextColor(mContext.getResources().getColor(R.color.global_grey_text_light));
                }else{
                    tv_sent.setTextColor(mContext.getResources().getColor(R.color.theme_color_dark));
                }
            }
        });
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_send:
                // Same emptiness test as the watcher; when it fails, a toast asking for content
                // appears and the window stays open.
                if(edit_comment.getText().toString().replace(" ","").equals("")){
                    Toast.makeText(mContext, "请先输入内容", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The text is sent untrimmed; clearing it afterwards also fires the watcher, which
                // returns the label to grey before dismiss.
                listener.sendDynamicComment(edit_comment.getText().toString());
                edit_comment.setText("");
                dismiss();
                break;
        }
    }

    private void initAttribute(Context context) {
        mView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_dynamic_comment, null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
        setBackgroundDrawable(dw);
        // Focusable so the edit field inside the popup can take keyboard input while it is shown.
        setFocusable(true);
    }

    public SendDynamicCommentListener getListener() {
        return listener;
    }

    public void setListener(SendDynamicCommentListener listener) {
        this.listener = listener;
    }

    public interface SendDynamicCommentListener {
        void sendDynamicComment(String content);
        void onKeyBack();
    }
}
