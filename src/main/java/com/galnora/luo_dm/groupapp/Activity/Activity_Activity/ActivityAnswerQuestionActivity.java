/*
 * Shows up to three sign-up questions for one activity and sends the typed answers to join it.
 * initParams reads activityId from the launch bundle. doBusiness fetches the questions and reveals
 * a row for each one with non-empty text. Each revealed answer field gets a watcher that re-runs
 * applyEnableCommit to enable or disable the confirm button. Pressing confirm calls joinActivity,
 * which packs the answers into a JSON object keyed by question id and, on success, hands the
 * resulting sign-up status back to the caller through setResult before finishing.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.CustomEditText;
import com.galnora.luo_dm.model.Entity.Activity.ActivityQuestionDto;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityAnswerQuestionActivity extends BaseActivity{
    private ArrayList<ActivityQuestionDto> questions ;
    private int activityId;

    /**
     * Values put into the "userStatus" result extra: SIGNED for an accepted sign-up, UNDER_REVIEW
     * when approval is still pending.
     */
    private static final int SIGNED = -1;
    private static final int UNDER_REVIEW = -2;

    private ActivityAction activityAction;

    private LinearLayout ll_back;
    private TextView tv_confirm;
    private RelativeLayout rl_question_first;
    private RelativeLayout rl_question_second;
    private RelativeLayout rl_question_third;
    private TextView tv_question_first;
    private TextView tv_question_second;
    private TextView tv_question_third;
    private CustomEditText et_answer_first;
    private CustomEditText et_answer_second;
    private CustomEditText et_answer_third;

    private AVLoadingIndicatorView avi;

    /**
     * True from the moment a join request is sent until one of its callbacks runs; widgetClick
     * ignores confirm taps while it is set, so one tap sends at most one request.
     */
    private Boolean isJoining = false;

    @Override
    public void initParams(Bundle params) {
        activityAction = new ActivityActionImpl();

        if (params != null) {
            // Bundle.getInt returns 0 when the key is absent, so activityId stays 0 without that
            // extra.
            activityId = params.getInt("activityId");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_activity_answer_question;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        rl_question_first = $(R.id.rl_question_first);
        rl_question_second = $(R.id.rl_question_second);
        rl_question_third = $(R.id.rl_question_third);

        tv_question_first = $(R.id.tv_question_first);
        tv_question_second = $(R.id.tv_question_second);
        tv_question_third = $(R.id.tv_question_third);

        et_answer_first = $(R.id.et_answer_first);
        et_answer_second = $(R.id.et_answer_second);
        et_answer_third = $(R.id.et_answer_third);

        ll_back = $(R.id.ll_back);
        tv_confirm = $(R.id.tv_confirm);

        // The indicator starts hidden and is shown only while a join request is in flight.
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.hide();
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_confirm:
                if (!isJoining)
                    joinActivity();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        activityAction.getQuestion(activityId, new ActionCallBackListener<List<ActivityQuestionDto>>() {
            @Override
            public void onSuccess(List<ActivityQuestionDto> data) {
                 questions = new ArrayList<>();
                 questions.addAll(data);
                // All three rows are hidden first, then the switch falls through from the highest
                // index down, so a list of size 2 reveals rows two and one. A question with null
                // or "" text keeps its row hidden, and isAnswered then treats that row as
                // answered. A size above three matches no case, so every row stays hidden.
                if (questions != null && questions.size() != 0) {
                    rl_question_first.setVisibility(View.GONE);
                    rl_question_second.setVisibility(View.GONE);
                    rl_question_third.setVisibility(View.GONE);

                    switch (questions.size()) {
                        case 3:
                            if (questions.get(2).getQuestion() != null && !questions.get(2).getQuestion().equals("")) {
                                rl_question_third.setVisibility(View.VISIBLE);
                                tv_question_third.setText(questions.get(2).getQuestion());

                                // Watchers are attached only to fields in shown rows, so typing in
                                // a hidden field never re-evaluates the confirm button.
                                et_answer_third.addTextChangedListener(new textChangeListener());
                                rl_question_third.setVisibility(View.VISIBLE);
                            }
                        case 2:
                            if (questions.get(1).getQuestion() != null && !questions.get(1).getQuestion().equals("")) {
                                rl_question_second.setVisibility(View.VISIBLE);
                                tv_question_second.setText(questions.get(1).getQuestion());

                                et_answer_second.addTextChangedListener(new textChangeListener());
                                rl_question_second.setVisibility(View.VISIBLE);
                            }

                        case 1:
                            if (questions.get(0).getQuestion() != null && !questions.get(0).getQuestion().equals("")) {
                                rl_question_first.setVisibility(View.VISIBLE);
                                tv_question_first.setText(questions.get(0).getQuestion());

                                et_answer_first.addTextChangedListener(new textChangeListener());
                            }
                            break;



                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // If the questions cannot be loaded, confirm is disabled and the server message is
                // shown.
                tv_confirm.setEnabled(false);
                showToast(message);
            }
        });
    }

    //报名申请
    public void joinActivity() {
        HashMap<Integer,String> answers = new HashMap<>();

        // Answers are keyed by question id written as a string, for example {"12":"yes","7":"no"}
        // for ids 12 and 7. The cases fall through, so every fetched question up to index 2 gets
        // an entry, including one whose row was hidden; that entry holds whatever text its field
        // contains.
        JsonObject json = new JsonObject();

        switch (questions.size()) {
            case 3:
                json.addProperty(questions.get(2).getId() + "", et_answer_third.getText().toString());

            case 2:
                json.addProperty(questions.get(1).getId() + "", et_answer_second.getText().toString());

            case 1:
                json.addProperty(questions.get(0).getId() + "", et_answer_first.getText().toString());
                break;

        }

        // The indicator and the flag are set before the asynchronous call so confirm taps stay
        // ignored until a callback clears isJoining.
        avi.show();
        isJoining = true;

        activityAction.joinActivity(activityId, Constant.CURRENT_USER, json.toString(), new ActionCallBackListener<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                avi.hide();
                isJoining = false;

                // A result of 0 maps to SIGNED and 1 maps to UNDER_REVIEW. Any other number keeps
                // the SIGNED default and shows no toast. For example, data 1 returns -2 to the
                // caller.
                Integer userStatus = SIGNED;

                if(data == 0){

                    showToast("报名成功");
                    userStatus = SIGNED;
                } else if(data == 1){
                    showToast("报名成功等待审核");
                    userStatus = UNDER_REVIEW;
                }

                Intent intent = new Intent();
                intent.putExtra("userStatus", userStatus);
                setResult(RESULT_OK, intent);


                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure the page stays open with the typed answers intact, so the user can
                // press confirm again.
                avi.hide();
                isJoining = false;
                showToast(message);

            }
        });
    }
    //根据用户输入判断是否可以点击
    private void applyEnableCommit() {

        // Confirm is enabled only when every shown answer up to questions.size() has a non-space
        // character. For example, " a " counts but "   " does not. Only spaces are stripped, so
        // tabs or newlines count as content.
        switch (questions.size()) {
            // Cases follow the number of fetched questions; a size above three matches none and
            // leaves the button state unchanged.
            case 1:
                if (isAnswered(rl_question_first, et_answer_first)) {
                    tv_confirm.setEnabled(true);
                } else {
                    tv_confirm.setEnabled(false);
                }
                break;
            case 2:
                if (isAnswered(rl_question_first, et_answer_first) && isAnswered(rl_question_second, et_answer_second)) {
                    tv_confirm.setEnabled(true);
                } else {
                    tv_confirm.setEnabled(false);
                }
                break;

            case 3:
                if (isAnswered(rl_question_first, et_answer_first) && isAnswered(rl_question_second, et_answer_second) && isAnswered(rl_question_third, et_answer_third)) {
                    tv_confirm.setEnabled(true);
                } else {
                    tv_confirm.setEnabled(false);
                }
                break;
        }
    }

    // A hidden question row needs no answer.
    private boolean isAnswered(RelativeLayout row, CustomEditText answer) {
        return row.getVisibility() != View.VISIBLE || answer.getText().toString().replace(" ", "").length() > 0;
    }

    private class textChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit of any watched field, so the button follows the current text
            // of all shown rows.
            applyEnableCommit();
        }
    }

}
