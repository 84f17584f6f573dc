/*
 * Loads the join questions for one group, shows each with an answer field, and sends the typed
 * answers through submitApply. initParams takes the group id from the "groupId" parameter or falls
 * back to Constant.CURRENT_GROUP. doBusiness fetches the questions, fillListView builds the
 * answers array and the adapter, and toSubmitApply reads that array when the submit row is
 * clicked.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.MobileGroupQuestion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 填写申请表格
 */
public class GroupApplyActivity extends BaseActivity {


    private GroupAction groupAction;
    private LinearLayout ll_back;
    private LinearLayout ll_submit;
    private String groupId;
    private ListView listView_questions;
    /**
     * Stays empty until the questions load, so a submit before then sends an empty list.
     */
    private String[] answers = new String[0];

    @Override
    public void initParams(Bundle params) {
        groupAction = new GroupActionImpl();
        if (null != params) {
            // Falls back to Constant.CURRENT_GROUP when the bundle has no "groupId" key.
            groupId = params.getString("groupId", Constant.CURRENT_GROUP);
        } else {
            groupId = Constant.CURRENT_GROUP;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_apply;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_submit = $(R.id.ll_submit);
        listView_questions = $(R.id.listView_questions);
    }

    @Override
    public void setListener() {
        ll_submit.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_submit:
                toSubmitApply();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // On failure nothing is shown, and the list and answers stay empty.
        groupAction.getGroupApplyQuestions(groupId, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                fillListView(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void fillListView(Object data) {
        List<MobileGroupQuestion> list = (List<MobileGroupQuestion>) data;
        // One answer per question, kept as it is typed: a row scrolled out of sight is reused for
        // another question.
        answers = new String[list.size()];
        // Every question starts with an empty, non-null answer, so submit always sends one string
        // per question.
        Arrays.fill(answers, "");
        listView_questions.setAdapter(new CommonAdapter<MobileGroupQuestion>(getApplicationContext(), list, R.layout.listview_item_question_form) {
            @Override
            public void convert(final ViewHolder helper, MobileGroupQuestion item) {
                helper.setText(R.id.text_question, item.getContent());
                EditText et_answer = helper.getView(R.id.et_answer);
                if (et_answer.getTag() == null) {
                    // One watcher per row view; it writes to the question the row shows now.
                    et_answer.setTag(helper);
                    et_answer.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Reads the position when the text changes, not when the watcher is
                            // added, since the same row view may have moved to another question.
                            answers[helper.getPosition()] = s.toString();
                        }
                    });
                }
                // Restores the stored answer for the question now shown; this fires the watcher,
                // which writes the same value back to the same slot.
                et_answer.setText(answers[helper.getPosition()]);
            }
        });
    }

    private void toSubmitApply() {
        List<String> list_answer=new ArrayList<>();
        // One answer for every question in the adapter, in question order, whether its row is on
        // screen or not.
        for (int i=0;i<answers.length;i++){
            list_answer.add(answers[i]);
        }
        // Only the answers are passed, in question order; no group id is sent with them.
        groupAction.submitApply(list_answer, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The screen closes only on success; on failure it stays open with the answers
                // still in place.
                showToast("提交成功，等待审核");
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }
}
