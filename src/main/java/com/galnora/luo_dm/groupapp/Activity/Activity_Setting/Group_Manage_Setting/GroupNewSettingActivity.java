/*
 * Lets a group's join settings be viewed and changed: whether joining needs identity verification,
 * and whether join requests are approved automatically or by hand. doBusiness loads the current
 * pair with getGroupSet and paints two toggle pairs. The toggle buttons then store each choice in
 * is_need and is_auto while restyling themselves. Only the next-step control sends both values,
 * through setType, and the screen closes whether that call succeeds or fails. The grade and power
 * buttons open other screens, passing along the same groupId.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.CreateGroupGradeNameActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupPowerActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

import java.util.List;

public class GroupNewSettingActivity extends BaseActivity{

    private LinearLayout ll_back, ll_next_step;
    private TextView text_finish,tv_tips_check, tv_tips_identify;
    private Button button_auto, button_need, button_grade, button_needless, button_hand, button_power;
    private RelativeLayout root;

    private int groupId;//群ID
    private GroupSettingAction groupSettingAction;

    /**
     * These defaults (need 0, auto 1) stay in force until getGroupSet succeeds. If it fails, the
     * finish step is hidden, so they are never sent.
     */
    private int is_need = 0; //是否需要验证 0不需要 1需要
    private int is_auto = 1; //是否自动通过  1自动 0手动

    @Override
    public void initParams(Bundle params) {
        Log.e("groupssss", Constant.CURRENT_GROUP);
        if(params != null){
            // The fallback argument is evaluated before getInt runs, so Constant.CURRENT_GROUP is
            // parsed with Integer.valueOf even when the bundle carries "groupId", and a
            // non-numeric value throws NumberFormatException here. With a null bundle this line is
            // skipped and groupId keeps its default of 0.
            groupId = params.getInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
        }
        // Both doBusiness and commitType call through this field, so initParams must run before
        // either of them.
        groupSettingAction = new GroupSettingActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_group_sec;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        root = $(R.id.root);
        ll_back = $(R.id.ll_back);
        button_auto = $(R.id.button_auto);
        button_need = $(R.id.button_need);
        button_grade = $(R.id.button_grade);
        button_needless = $(R.id.button_needless);
        button_hand = $(R.id.button_hand);
        button_power = $(R.id.button_power);
        ll_next_step = $(R.id.ll_next_step);
        text_finish = $(R.id.text_finish);
        text_finish.setText("完成");

        ll_back.setClickable(true);
        ll_back.setVisibility(View.VISIBLE);

        tv_tips_check = $(R.id.tv_tips_check);
        tv_tips_identify = $(R.id.tv_tips_identify);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        button_auto.setOnClickListener(this);
        button_grade.setOnClickListener(this);
        button_hand.setOnClickListener(this);
        button_need.setOnClickListener(this);
        button_needless.setOnClickListener(this);
        button_power.setOnClickListener(this);
        ll_next_step.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // The four toggle buttons only change the local fields and the tip texts. Nothing reaches
        // the server until ll_next_step calls commitType.
        switch (v.getId()){
            case R.id.button_auto: // 自动通过
                setButtonAutoStatus(1);
                tv_tips_check.setText(getResources().getString(R.string.tips_create_group_check_auto));
                break;
            case R.id.button_grade: // 群等级
                Bundle bundle = new Bundle();
                bundle.putInt("groupId", groupId);
                startActivity(CreateGroupGradeNameActivity.class, bundle);
                break;
            case R.id.button_hand: // 手动通过
                setButtonAutoStatus(0);
                tv_tips_check.setText(getResources().getString(R.string.tips_create_group_check_hand));
                break;
            case R.id.button_need: // 需要身份验证
                setButtonNeedStatus(1);
                tv_tips_identify.setText(getResources().getString(R.string.tips_create_group_identify_need));
                break;
            case R.id.button_needless: // 不要身份验证
                setButtonNeedStatus(0);
                tv_tips_identify.setText(getResources().getString(R.string.tips_create_group_identify_needless));
                break;
            case R.id.button_power: // 加群权限
                Bundle bundle1 = new Bundle();
                bundle1.putInt("groupId",groupId);
                startActivity(GroupPowerActivity.class, bundle1);
                break;
            case R.id.ll_next_step:
                commitType();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }
    private void commitType(){
        // setType takes is_need before is_auto, the reverse of the order in which getGroupSet
        // returns them. Success and failure both finish the activity, so a failed save leaves only
        // a toast behind.
        groupSettingAction.setType(groupId, is_need, is_auto, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                showToast("修改成功");
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误");
                finish();
            }
        });

    }
    @Override
    public void doBusiness(Context mContext) {
        // The id goes out as a string here, while setType takes it as an int.
        groupSettingAction.getGroupSet(String.valueOf(groupId), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Element 0 is the auto-approve flag and element 1 is the verification flag. The
                // unchecked cast assumes the result is a List<Integer> with at least two entries.
                // Copying both values into the fields means that a user who changes nothing
                // resends the loaded values on commit.
                List<Integer> list = (List<Integer>) data;
                is_auto = list.get(0);
                is_need = list.get(1);
                //设置数据加群选项按钮
                if(list.get(0) == 0){
                    tv_tips_check.setText(getResources().getString(R.string.tips_create_group_check_hand));
                    button_auto.setBackgroundResource(R.drawable.repair_select_btnnormal);
                    button_auto.setTextColor(getResources().getColor(R.color.weak_color));
                    button_hand.setBackgroundResource(R.drawable.repair_select_btnfocus);
                    button_hand.setTextColor(getResources().getColor(R.color.theme_color_dark));
                }else{
                    tv_tips_check.setText(getResources().getString(R.string.tips_create_group_check_auto));
                    button_auto.setBackgroundResource(R.drawable.repair_select_btnfocus);
                    button_auto.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    button_hand.setBackgroundResource(R.drawable.repair_select_btnnormal);
                    button_hand.setTextColor(getResources().getColor(R.color.weak_color));
                }
                // Only 0 selects "needless"; any other value highlights the "need" button, the
                // same split that setButtonNeedStatus uses.
                if(list.get(1) == 0){
                    tv_tips_identify.setText(getResources().getString(R.string.tips_create_group_identify_needless));
                    button_need.setBackgroundResource(R.drawable.repair_select_btnnormal);
                    button_need.setTextColor(getResources().getColor(R.color.weak_color));
                    button_needless.setBackgroundResource(R.drawable.repair_select_btnfocus);
                    button_needless.setTextColor(getResources().getColor(R.color.theme_color_dark));
                }else {
                    tv_tips_identify.setText(getResources().getString(R.string.tips_create_group_identify_need));
                    button_need.setBackgroundResource(R.drawable.repair_select_btnfocus);
                    button_need.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    button_needless.setBackgroundResource(R.drawable.repair_select_btnnormal);
                    button_needless.setTextColor(getResources().getColor(R.color.weak_color));
                }
            }

            // On failure the finish step is hidden, so the unloaded defaults are never sent.
            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误");
                ll_next_step.setVisibility(View.GONE);
            }
        } );

    }

    /**
     * 设置是否需要验证按钮状态
     * @param status    0:不要验证   1:需要验证
     */
    public void setButtonNeedStatus(int status){

        // Stores the choice for commitType before restyling. Only 0 highlights "needless", so any
        // other status is treated as requiring verification.
        is_need = status;

        if(status == 0){
            button_need.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_need.setTextColor(getResources().getColor(R.color.weak_color));
            button_needless.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_needless.setTextColor(getResources().getColor(R.color.theme_color_dark));
        }else {
            button_need.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_need.setTextColor(getResources().getColor(R.color.theme_color_dark));
            button_needless.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_needless.setTextColor(getResources().getColor(R.color.weak_color));
        }
    }

    /**
     * 设置手动和自动按钮状态
     * @param status 1：自动   0:手动
     */
    public void setButtonAutoStatus(int status){

        // Only 1 highlights the automatic button; any other status shows manual, while is_auto
        // keeps the raw value that commitType later sends.
        is_auto = status;

        if(status == 1){
            button_auto.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_auto.setTextColor(getResources().getColor(R.color.theme_color_dark));
            button_hand.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_hand.setTextColor(getResources().getColor(R.color.weak_color));
        }else {
            button_auto.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_auto.setTextColor(getResources().getColor(R.color.weak_color));
            button_hand.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_hand.setTextColor(getResources().getColor(R.color.theme_color_dark));
        }
    }
}
