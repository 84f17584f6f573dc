/*
 * Collects one question as text and hands it back to the screen that launched it. The confirm
 * button returns the text under the extra "question" with result code 9, while the back button
 * only finishes.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

public class AddQuestionActivity extends BaseActivity {
    private LinearLayout ll_back;
    private Button button_sure;
    private EditText editText_question;
    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_question_single;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        button_sure = (Button) $(R.id.button_sure);
        editText_question=(EditText)$(R.id.edit_question);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        button_sure.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // No result is set here, so the caller receives Android's default RESULT_CANCELED.
                finish();
                break;
            case R.id.button_sure:
                Intent intent=new Intent();
                intent.putExtra("question",editText_question.getText().toString());
                // The result code is 9 rather than RESULT_OK, so the caller must test for 9. An
                // empty field is still returned, as an empty string.
                setResult(9,intent);
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
