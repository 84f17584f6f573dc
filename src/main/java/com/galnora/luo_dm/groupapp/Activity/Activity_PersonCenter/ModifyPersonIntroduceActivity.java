/*
 * Lets the user edit a personal introduction that arrives URL-encoded under "text" and returns the
 * edited text, encoded again, under the same key with RESULT_OK. A counter shows how many of 100
 * characters remain, and the finish control is shown only when the text holds something besides
 * spaces. doBusiness relies on initParams having stored text and on initView having bound the
 * widgets.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ModifyPersonIntroduceActivity extends BaseActivity {
    private LinearLayout ll_back;
    //   完成
    private LinearLayout ll_finish;
    //  文本框
    private EditText et_person_text;
    //  限制数
    private TextView tv_num_limit;
    /**
     * The counter is 100 minus the current length and is not clamped here, so it goes negative if
     * the field holds more than 100 characters.
     */
    private final Integer DEFAULT_NUM_LIMIT = 100;
    private Integer numLimit = DEFAULT_NUM_LIMIT;
    private String text;

    @Override
    public void initParams(Bundle params) {
        if (params != null) {
            // The caller is expected to pass the text URL-encoded, since doBusiness decodes it; a
            // missing key gives "".
            text = params.getString("text", "");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_person_introduce_modify;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_finish = $(R.id.ll_finish);
        et_person_text = $(R.id.et_person_text);
        tv_num_limit = $(R.id.tv_num_limit);
        ll_back = (LinearLayout) $(R.id.ll_back);
    }

    @Override
    public void setListener() {
        ll_finish.setOnClickListener(this);
        ll_back.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_finish:
                Intent intent = new Intent();
                // Encoding with Uri.encode hands back the text in the same encoded form this
                // screen decoded on entry, and the result reaches the starting activity through
                // setResult before finish.
                intent.putExtra("text", Uri.encode(et_person_text.getText().toString(), "UTF-8"));
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

        try {
            // For example "hi%20there" decodes to "hi there", 8 characters, so the counter starts
            // at 92; a '+' also decodes to a space.
            String textDecode = URLDecoder.decode(text, "UTF-8");
            et_person_text.setText(textDecode);
            // Puts the caret after the last character so typing continues at the end.
            et_person_text.setSelection(textDecode.length());
            numLimit=DEFAULT_NUM_LIMIT-textDecode.length();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tv_num_limit.setText("" + numLimit);
        // The watcher is attached after the initial setText, so filling the field does not fire
        // it; until the first edit the finish control keeps its visibility from the layout.
        et_person_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                numLimit = DEFAULT_NUM_LIMIT -s.toString().length();
                tv_num_limit.setText(""+String.valueOf(numLimit));
                // Only plain spaces are stripped, so "   " gives length 0 and hides finish while
                // the counter reads 97; tabs or newlines still count as content.
                if(s.toString().replace(" ","").length()>0){
                    ll_finish.setVisibility(View.VISIBLE);
                }else{
                    ll_finish.setVisibility(View.GONE);
                }
            }
        });


    }
}
