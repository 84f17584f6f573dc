/*
 * Text editor screen for both article body entries and the title. It receives a type and
 * percent-encoded text, shows the decoded text, and on save returns the typed plain text as the
 * "content" extra with RESULT_OK. Type 2 switches to title mode, with its own heading, hint and
 * input filters.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.RemoveReturnFliter;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CompileContentActivity extends BaseActivity {


    private LinearLayout ll_back, ll_finish;
    private TextView text_title;
    private EmojiconEditText editText_content;

    private String content;
    private InputMethodManager imm;

    /*
      类型：0为插入编辑框，2为修改标题
     */
    private int type;

    @Override
    public void initParams(Bundle params) {
        // The caller always supplies "content"; an empty string means the editor starts blank.
        type = params.getInt("type");
        content = params.getString("content");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_activity_compile_content;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_finish = $(R.id.ll_save);
        text_title = $(R.id.text_title);
        editText_content = $(R.id.edit_content);
        // URLDecoder with UTF-8 reverses the caller's encoding. An UnsupportedEncodingException is
        // only logged, and the field stays empty.
        if (!content.equals("")) {
            try {
                editText_content.setText(URLDecoder.decode(content, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (type == 2) {
            text_title.setText("编辑标题");
            editText_content.setHint("输入美文标题（最大长度20字）");

            // LengthFilter caps the title at 20 characters. setFilters replaces any filters the
            // field already had.
            InputFilter[] filters = {new InputFilter.LengthFilter(20), new RemoveReturnFliter()};
            editText_content.setFilters(filters);

        }
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_finish.setOnClickListener(this);
        editText_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is shown only when the text contains a character other than a plain space.
                // For example, "  " becomes length 0 after spaces are removed, so Save is hidden;
                // tabs and line breaks still count as content.
                if (s.toString().replace(" ", "").length() > 0) {
                    ll_finish.setVisibility(View.VISIBLE);
                } else {
                    ll_finish.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The soft keyboard is hidden before finishing whenever the input method reports
                // that it is active.
                isOpen = imm.isActive();
                if (isOpen) {

                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                }
                // Finishing without setResult gives the caller RESULT_CANCELED, so the caller
                // changes nothing.
                finish();
                break;
            case R.id.ll_save:
                isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // The text is returned as typed, and the caller encodes it before storing it.
                Intent intent = new Intent();
                intent.putExtra("content", editText_content.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
    private boolean isOpen;
    @Override
    public void doBusiness(Context mContext) {

    }


}
