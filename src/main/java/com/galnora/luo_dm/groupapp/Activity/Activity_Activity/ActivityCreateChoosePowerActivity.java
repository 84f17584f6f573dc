/*
 * Second screen of the activity-creation flow: it receives a serialized RegisterActivityDto under
 * the "activity" key, lets the user set three on/off options with radio groups, and passes the
 * updated object on to ActivityCreateChooseKindActivity. Each radio-group listener stores a 1 or 0
 * in one int field and swaps the matching tip text. Nothing reaches the DTO until "next" is
 * tapped, when addBundle copies all three fields in and the same incoming bundle is forwarded.
 * Because of that, initParams must have received a non-null bundle carrying the DTO before "next"
 * is tapped.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Activity.RegisterActivityDto;

public class ActivityCreateChoosePowerActivity extends BaseActivity {

    /**
     * 1 when the "yes" button in rg_register is checked and 0 for "no". The default of 1 matches
     * rb_yes being checked in initView.
     */
    private int isPublic=1;
    /**
     * 1 for automatic and 0 for manual checking. The default of 1 matches rb_auto being checked in
     * initView.
     */
    private int verifyType=1;
    /**
     * 1 when certification is needed and 0 when it is not. The default of 0 matches rb_no_need
     * being checked in initView.
     */
    private int certification =0;
    /**
     * The incoming bundle is kept so it can be updated and forwarded as-is, with any other extras
     * it carries.
     */
    private Bundle bundle;
    private RegisterActivityDto activityDto;
    private RadioGroup rg_register;
    private RadioGroup rg_verifyType;
    private RadioGroup rg_certification;
    private RadioButton rb_yes;
    private RadioButton rb_no_need;
    private RadioButton rb_auto;
    private TextView tv_next;
    private LinearLayout ll_back;
    private TextView tv_tips_sign;
    private TextView tv_tips_check;
    private TextView tv_tips_verify;

    @Override
    public void initParams(Bundle params) {
        if (params != null) {
            bundle=params;
            activityDto=(RegisterActivityDto)params.getSerializable("activity");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_activity_choose;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        rg_register = (RadioGroup)$(R.id.rg_register);
        rg_verifyType=(RadioGroup)$(R.id.rg_verifytype);
        rg_certification=(RadioGroup)$(R.id.rg_certification);
        rb_yes=(RadioButton)$(R.id.rb_yes);
        rb_no_need=(RadioButton)$(R.id.rb_no_need);
        rb_auto=(RadioButton)$(R.id.rb_auto);
        tv_next = (TextView)$(R.id.tv_next);
        ll_back=(LinearLayout)$(R.id.ll_back);
        tv_tips_sign=(TextView)$(R.id.tv_tips_sign);
        tv_tips_check=(TextView)$(R.id.tv_tips_check);
        tv_tips_verify=(TextView)$(R.id.tv_tips_verify);

        // These checked buttons line up with the field defaults, so the flags and the buttons
        // agree even if the user changes nothing.
        rb_yes.setChecked(true);
        rb_no_need.setChecked(true);
        rb_auto.setChecked(true);
    }

    @Override
    public void setListener() {
        tv_next.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        rg_register.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two handled cases leaves isPublic and the tip text
                // unchanged. The same holds for the other two groups below.
                switch (checkedId) {
                    case R.id.rb_yes:
                        isPublic = 1;
                        tv_tips_sign.setText(getResources().getString(R.string.tips_create_activity_sign_can));
                        break;
                    case R.id.rb_no:
                        isPublic = 0;
                        tv_tips_sign.setText(getResources().getString(R.string.tips_create_activity_sign_can_not));
                        break;
                }
            }
        });


        rg_certification.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_need:
                        certification = 1;
                        tv_tips_verify.setText(getResources().getString(R.string.tips_create_activity_verify_need));
                        break;
                    case R.id.rb_no_need:
                        certification = 0;
                        tv_tips_verify.setText(getResources().getString(R.string.tips_create_activity_verify_need_not));
                        break;
                }
            }
        });
        rg_verifyType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_auto:
                        verifyType = 1;
                        tv_tips_check.setText(getResources().getString(R.string.tips_create_activity_check_auto));
                        break;
                    case R.id.rb_no_auto:
                        verifyType = 0;
                        tv_tips_check.setText(getResources().getString(R.string.tips_create_activity_check_hand));
                        break;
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
            case R.id.tv_next:
                // addBundle must run before putExtras, or the next screen would get the DTO
                // without this screen's choices.
                addBundle();
                Intent intent=new Intent(getApplication(),ActivityCreateChooseKindActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Writes the three current flags into the DTO and re-stores it under the "activity" key that
     * initParams reads. For example, choosing "no" and manual checking while leaving certification
     * alone gives isPublic 0, verifyType 0 and certification 0.
     */
    private void addBundle(){
        activityDto.setIsPublic(isPublic);
        activityDto.setVerifyType(verifyType);
        activityDto.setCertification(certification);
        bundle.putSerializable("activity",activityDto);
    }
}
