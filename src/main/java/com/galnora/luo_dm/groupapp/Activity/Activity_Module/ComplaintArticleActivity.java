/*
 * Files a complaint about one post. The post id comes from the launch bundle and the user types a
 * reason. The confirm button passes the current user, the text and the id as a string to
 * TiebaAction.complaintArticle. An anonymous text watcher shows the confirm button while the text
 * holds a character other than a plain space, and hides it otherwise. The click handler does no
 * blank check of its own and relies on that hidden button; on success the screen closes.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Module;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Interface.TiebaAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.CustomEditText;

public class ComplaintArticleActivity extends BaseActivity {
    private LinearLayout ll_back, ll_sure;
    private CustomEditText customEditText;
    private int tieziId;
    private TiebaAction tiebaAction;

    @Override
    public void initParams(Bundle bundle) {
        tiebaAction = new TiebaActionImpl();
        // Defaults to 0 when the extra is missing; it becomes a string only when the complaint is
        // sent.
        tieziId = bundle.getInt("tieziId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_article_complaint;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_sure = (LinearLayout) $(R.id.ll_sure);
        customEditText = (CustomEditText) $(R.id.et_advice);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_sure.setOnClickListener(this);
        customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "   " becomes "" and hides the button, while " x" keeps it shown.
                if (s.toString().replace(" ", "").length() > 0) {
                    ll_sure.setVisibility(View.VISIBLE);
                } else {
                    ll_sure.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_sure:
                // The raw text is sent, spaces included, and the reporting user is read from the
                // static Constant.CURRENT_USER at click time.
                tiebaAction.complaintArticle(Constant.CURRENT_USER, customEditText.getText().toString(), String.valueOf(tieziId), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        showToast("举报成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // On failure the screen stays open with the typed text and the message is shown.
                        showToast(message);

                    }
                });
                break;
        }
    }
}
