/*
 * Collects feedback text from the user and submits it for Constant.CURRENT_USER. The submit button
 * is shown only while the text contains something other than spaces. Tapping it sends the text,
 * shows a thank-you toast and closes the screen at once without waiting for any result from
 * BasicAction.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.CustomEditText;

public class AdviceBackActivity extends BaseActivity {
    private BasicAction basicAction;

    private LinearLayout ll_back, linearLayout;
    private CustomEditText et_advice;


    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_advice_commit;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        et_advice = (CustomEditText) $(R.id.et_advice);
        linearLayout = (LinearLayout) $(R.id.linearLayout);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        linearLayout.setOnClickListener(this);

        // Re-evaluates the submit button's visibility after every edit, so clearing the text hides
        // it again.
        et_advice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only ASCII spaces are stripped, so text made only of tabs or newlines still
                // shows the button.
                if (s.toString().replace(" ", "").length() > 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.linearLayout:
                // commitSuggestion takes no callback, so the toast and finish happen whatever the
                // outcome of the submission.
                basicAction.commitSuggestion(Constant.CURRENT_USER, et_advice.getText().toString());
                showToast("感谢您提交的意见");
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
