/*
 * Collects two 0/1 flags, is_need and is_auto, for the current group and submits them before
 * moving to the banner step. Each pair of buttons acts as a two-way toggle: the status setters
 * store the flag and swap focused and normal styling within the pair, while widgetClick also sets
 * the matching tip text. The power and grade buttons open side screens for the same group id
 * without finishing this one. Only a successful submit advances and closes this screen; a failure
 * shows the returned message.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

public class CreateGroupSetActivity extends BaseActivity {
    private GroupSettingAction groupSettingAction;
    private RelativeLayout root;
    private Button button_auto;
    private Button button_need;
    private Button button_grade;
    private Button button_needless;
    private Button button_hand;
    private Button button_power;
    private LinearLayout ll_next_step;
    private TextView tv_tips_check;
    private TextView tv_tips_identify;
    /**
     * commitType sends this flag as it is. It starts at 0, so if neither button_need nor
     * button_needless is tapped, 0 is submitted.
     */
    private int is_need = 0;
    /**
     * Starts at 1, so if neither auto nor hand is tapped, the submitted value is 1.
     */
    private int is_auto = 1;

    @Override
    public void initParams(Bundle params) {
        groupSettingAction=new GroupSettingActionImpl();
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
        root= $(R.id.root);
        button_auto= $(R.id.button_auto);
        button_need= $(R.id.button_need);
        button_grade= $(R.id.button_grade);
        button_needless= $(R.id.button_needless);
        button_hand= $(R.id.button_hand);
        button_power= $(R.id.button_power);
        ll_next_step= $(R.id.ll_next_step);
        tv_tips_check= $(R.id.tv_tips_check);
        tv_tips_identify= $(R.id.tv_tips_identify);
    }

    @Override
    public void setListener() {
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
        switch (v.getId()){
            case R.id.button_auto:
                // The setter updates only the flag and the button styles, so the tip text for each
                // choice is set here instead.
                setButtonAutoStatus(1);
                tv_tips_check.setText(getResources().getString(R.string.tips_create_group_check_auto));
                break;
            case R.id.button_hand:
                setButtonAutoStatus(0);
                tv_tips_check.setText(getResources().getString(R.string.tips_create_group_check_hand));
                break;
            case R.id.button_need:
                setButtonNeedStatus(1);
                tv_tips_identify.setText(getResources().getString(R.string.tips_create_group_identify_need));
                break;
            case R.id.button_needless:
                setButtonNeedStatus(0);
                tv_tips_identify.setText(getResources().getString(R.string.tips_create_group_identify_needless));
                break;
            case R.id.button_power:
                Bundle bundle1=new Bundle();
                // The group id is read from Constant.CURRENT_GROUP at tap time and is not cached
                // in this activity.
                bundle1.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
                // No finish here, so returning from the power screen comes back to this one.
                startActivity(GroupPowerActivity.class,bundle1);
                break;
            case R.id.ll_next_step:
                commitType();
                break;
            case R.id.button_grade:
                Bundle bundle2=new Bundle();
                bundle2.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
                startActivity(CreateGroupGradeNameActivity.class,bundle2);
                break;
        }
    }

    private void commitType() {
        // Logs the auto flag at error level before each submit.
        Log.e("hand",is_auto +"");
        // The arguments go in the order group id, is_need, is_auto; swapping the last two would
        // submit each flag in the other's place.
        groupSettingAction.setType(Integer.valueOf(Constant.CURRENT_GROUP), is_need,
                is_auto, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        Bundle bd=new Bundle();
                        bd.putInt("groupId",Integer.valueOf(Constant.CURRENT_GROUP));
                        // The banner step receives the same group id, and this screen is finished
                        // so it is not returned to.
                        startActivity(CreateGroupBannerActivity.class,bd);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // On failure the user stays here with their choices intact and can tap
                        // next again.
                        Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Any value other than 0 counts as selecting button_need; for example, 1 and 2 both focus
     * button_need, and is_need keeps the exact value passed.
     */
    public void setButtonNeedStatus(int isNeed) {
        this.is_need = isNeed;
        if (isNeed == 0) {
            button_need.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_need.setTextColor(getResources().getColor(R.color.weak_color));
            button_needless.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_needless.setTextColor(getResources().getColor(R.color.theme_color_dark));
        } else{
            button_need.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_need.setTextColor(getResources().getColor(R.color.theme_color_dark));
            button_needless.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_needless.setTextColor(getResources().getColor(R.color.weak_color));
        }
    }
    /**
     * Follows the same pattern as setButtonNeedStatus for the auto/hand pair: 0 highlights
     * button_hand, and any other value highlights button_auto.
     */
    public void setButtonAutoStatus(int isAuto) {
        this.is_auto = isAuto;
        if (isAuto == 0) {
            Log.e("hand",is_auto +"");
            button_auto.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_auto.setTextColor(getResources().getColor(R.color.weak_color));
            button_hand.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_hand.setTextColor(getResources().getColor(R.color.theme_color_dark));
        } else{
            Log.e("hand",is_auto +"");
            button_auto.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_auto.setTextColor(getResources().getColor(R.color.theme_color_dark));
            button_hand.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_hand.setTextColor(getResources().getColor(R.color.weak_color));
        }
    }


    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super for every key, so each press, back included, shows
        // this hint and the superclass's default back handling never runs.
        Snackbar.make(root, "还有一步创建成功，继续吧", Snackbar.LENGTH_SHORT).show();
        return false;
    }
}
