/*
 * Shows one applicant's profile and their answers to the activity's sign-up questions, and lets
 * the organizer approve or reject that application. initParams takes the member object and the
 * activity id from the bundle built by the list screen. doBusiness shows the approve and reject
 * bar only when the status is 0, creates the action object and requests the answers. The profile
 * fields and up to three question blocks are filled only once that request succeeds with a
 * non-null list. On success, approving or rejecting closes the screen, and the list screen reloads
 * on resume.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.model.Entity.Activity.ActivityQuestionBean;
import com.galnora.luo_dm.model.Entity.Apply.ActivityApplyMemberDto;

import java.util.List;

/**
 * 验证申请
 **/
public class ActivityCheckApplyDetailActivity extends BaseActivity {
    private LinearLayout ll_back, ll_info;
    private SimpleDraweeView sdv_user_pic;
    private TextView tv_name, tv_sex, tv_age, tv_time;
    private TextView tv_question_first, tv_answer_first, tv_question_second, tv_answer_second, tv_question_third, tv_answer_third;
    private RelativeLayout rl_question_first, rl_question_second, rl_question_third;
    private LinearLayout ll_none_check;
    private TextView tv_reject, tv_agree;

    /**
     * Stays null when no bundle arrives; doBusiness then does nothing, and activityAction is never
     * created.
     */
    private ActivityApplyMemberDto member = null;
    private Integer activityId;

    private ActivityAction activityAction;

    @Override
    public void initParams(Bundle params) {
        if (params != null) {
            member = (ActivityApplyMemberDto) params.getSerializable("member");
            // Bundle.getInt returns 0 when the key is absent.
            activityId = params.getInt("activityId");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_activity_apply_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        sdv_user_pic = (SimpleDraweeView) $(R.id.sdv_user_pic);
        tv_name = (TextView) $(R.id.tv_name);
        tv_sex = (TextView) $(R.id.tv_sex);
        tv_age = (TextView) $(R.id.tv_age);
        tv_time = (TextView) $(R.id.tv_time);
        tv_question_first = (TextView) $(R.id.tv_question_first);
        tv_answer_first = (TextView) $(R.id.tv_answer_first);
        tv_question_second = (TextView) $(R.id.tv_question_second);
        tv_answer_second = (TextView) $(R.id.tv_answer_second);
        tv_question_third = (TextView) $(R.id.tv_question_third);
        tv_answer_third = (TextView) $(R.id.tv_answer_third);
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_info = (LinearLayout) $(R.id.ll_info);
        rl_question_first = (RelativeLayout) $(R.id.rl_question_first);
        rl_question_second = (RelativeLayout) $(R.id.rl_question_second);
        rl_question_third = (RelativeLayout) $(R.id.rl_question_third);
        ll_none_check = (LinearLayout) $(R.id.ll_none_check);
        tv_reject = (TextView) $(R.id.tv_reject);
        tv_agree = (TextView) $(R.id.tv_agree);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_info.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_info:
                // Opening the profile needs a member; without one the click is ignored.
                if (member == null) break;
                Bundle bundle = new Bundle();
                bundle.putInt("userId", member.getUserId());
                startActivity(ShowPersonInfoActivity.class, bundle);
                break;
            case R.id.tv_agree:
                // The approve and reject buttons live in ll_none_check, which doBusiness shows
                // only for a non-null member with status 0; these calls use that member and the
                // activityAction created in the same branch.
                agreeApply(member.getUserId());
                break;
            case R.id.tv_reject:
                disagreeApply(member.getUserId());
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        if (member != null) {
            // Status 0 means the application is still pending; any other value hides the action
            // bar here.
            if (member.getStatus() == 0) {
                ll_none_check.setVisibility(View.VISIBLE);
            } else {
                ll_none_check.setVisibility(View.GONE);
            }

            // Created here rather than in initParams, so agreeApply and disagreeApply work only
            // after this branch has run.
            activityAction = new ActivityActionImpl();
            activityAction.getActivitySignAnswer(activityId + "", member.getUserId() + "", new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        // The cast fails with ClassCastException if data is not a List, and
                        // element casts happen later at get(); both throw inside this try block
                        // and end in the toast.
                        List<ActivityQuestionBean> questionList = (List<ActivityQuestionBean>) data;
                        if (questionList != null) {
                            // The profile header is filled only in this success path, so a failed
                            // request leaves it empty.
                            sdv_user_pic.setImageURI(member.getLogo());
                            tv_name.setText(member.getUserName());
                            if (member.getSex() != null) {
                                // Sex is stored as a string code: "0" shows the male label, "1"
                                // the female label, and any other value or null hides the field.
                                if (member.getSex().equals("0")) {
                                    tv_sex.setText("男");
                                } else if (member.getSex().equals("1")) {
                                    tv_sex.setText("女");
                                } else {
                                    tv_sex.setVisibility(View.GONE);
                                }
                            } else {
                                tv_sex.setVisibility(View.GONE);
                            }

                            // With no birthday the age text is left unset.
                            if (member.getBirthday() != null)
                                tv_age.setText(BaseUtil.getAge(member.getBirthday()) + "岁");
                            tv_time.setText(BasicUtil.timeLogic(member.getApplyTime()));

                            Log.d("soul", "size: " + questionList.size());

                            // All three blocks are hidden first so that only the ones filled below
                            // become visible.
                            rl_question_third.setVisibility(View.GONE);
                            rl_question_second.setVisibility(View.GONE);
                            rl_question_first.setVisibility(View.GONE);

                            // 按问题数量依次向下显示，超过三个则不显示
                            switch (questionList.size()) {
                                // The cases fall through on purpose. A size of 2 enters at case 2,
                                // fills the second and first blocks, and stops at the break under
                                // case 1. A size of 0, or more than 3, matches no case, so every
                                // block stays hidden.
                                case 3:
                                    tv_question_third.setText(questionList.get(2).getQuestion());
                                    tv_answer_third.setText(questionList.get(2).getAnswer());
                                    rl_question_third.setVisibility(View.VISIBLE);
                                case 2:
                                    tv_question_second.setText(questionList.get(1).getQuestion());
                                    tv_answer_second.setText(questionList.get(1).getAnswer());
                                    rl_question_second.setVisibility(View.VISIBLE);
                                case 1:
                                    tv_question_first.setText(questionList.get(0).getQuestion());
                                    tv_answer_first.setText(questionList.get(0).getAnswer());
                                    rl_question_first.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    } catch (ClassCastException e) {
                        showToast("数据异常，请重试");
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    showToast("网络错误，请重试");
                }
            });
        }
    }

    private void agreeApply(final int userId) {
        activityAction.agreeActivityApply(activityId + "", userId + "", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Sets status 2 on the member held by this screen, then closes it.
                member.setStatus(2);
                ll_none_check.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }

    private void disagreeApply(final int userId) {
        activityAction.rejectActivityApply(activityId + "", userId + "", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Sets status 1 for rejected, then closes the screen the same way as agreeApply.
                member.setStatus(1);
                ll_none_check.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }
}
