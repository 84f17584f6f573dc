/*
 * Lets the user rename a module: initParams reads the module id and current name from the launch
 * bundle, initView fills the field with that name, and the confirm button sends the new text
 * through TiebaAction.changeModuleName. initParams has to run before initView, because the field's
 * text and hint come from the name it stores. The inner watcher and the click handler use the same
 * blank test. It removes plain spaces and checks what is left. The watcher hides the confirm
 * button for blank input, and the handler refuses a blank submit.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Module;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Interface.TiebaAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.WatcherText;
import com.galnora.luo_dm.groupapp.View.DoubleLengthEditText;

public class ChangModuleNameActivity extends BaseActivity {
    private LinearLayout ll_back, ll_sure;
    private DoubleLengthEditText edit_text;
    private String name;
    private int moduleId;
    private TiebaAction tiebaAction;

    @Override
    public void initParams(Bundle bundle) {
        // Both extras are expected in the bundle; Bundle.getInt gives 0 if "id" is missing.
        moduleId = bundle.getInt("id");
        name = bundle.getString("name");
        tiebaAction = new TiebaActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_change_module_name;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_sure = (LinearLayout) $(R.id.ll_sure);
        edit_text = (DoubleLengthEditText) $(R.id.edit_text);
        edit_text.addTextChangedListener(new TextWatcher(20, edit_text));
        edit_text.setHint(name);
        edit_text.setText(name);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_sure.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_sure:
                // Spaces are stripped only for this test, and only plain spaces: "  " fails it,
                // while " ab " passes and is sent unchanged, spaces included.
                if (edit_text.getText().toString().replace(" ", "").length() > 0) {
                    tiebaAction.changeModuleName(moduleId, edit_text.getText().toString(), new ActionCallBackListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // Raises the shared static flag for other screens to check before
                            // closing; this class never resets it.
                            Constant.MODULE_FRAGMENT_REFRESH = true;
                            showToast("修改成功");
                            finish();
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            showToast("网络错误，请检查网络连接情况");
                        }
                    });

                } else {
                    showToast("板块名称不能为空,或全为空格");
                }
                break;
        }
    }

    /**
     * An inner, non-static class, so afterTextChanged can reach ll_sure. super runs first so
     * WatcherText's own handling with the maxLen passed in initView happens before visibility is
     * decided.
     */
    public class TextWatcher extends WatcherText {


        public TextWatcher(int maxLen, EditText editText) {
            super(maxLen, editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (s.toString().replace(" ", "").length() > 0) {
                ll_sure.setVisibility(View.VISIBLE);
            } else {
                ll_sure.setVisibility(View.GONE);
            }
        }
    }
}
