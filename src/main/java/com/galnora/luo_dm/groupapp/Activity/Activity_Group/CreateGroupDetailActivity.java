/*
 * Shows the group types returned by BasicAction.getInterestList in a grid, with a one-time intro
 * on the first run. doBusiness reads a stored "notFirst" flag. When it is true, the title bar and
 * grid appear at once. Otherwise setAnimation plays the two guidance texts in turn and the flag is
 * saved. Both paths then call getGroupType to fill the grid. Item choice is handled by
 * GroupTypeAdapter, which calls back to close this screen. initView must have bound the views
 * before doBusiness touches them.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.GroupTypeAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;
import com.galnora.luo_dm.model.SharePreference.SharePreferenceUtil;

import java.util.List;

public class CreateGroupDetailActivity extends BaseActivity {
    private LinearLayout ll_back, ll_bottom;
    private RelativeLayout rl_title_bar;
    private GridView gridView_group_type;

    private GroupTypeAdapter groupTypeAdapter;
    private TextView text_guidance, text_sec;

    private BasicAction basicAction;
    /**
     * Intent extra read in initParams, and null when the extra is absent, which "back".equals
     * handles. Only the value "back" changes behaviour: in setAnimation it skips the fades and
     * also reveals ll_bottom.
     */
    private String type = "";

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl(this);
        type = getIntent().getStringExtra("type");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_group_last;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        rl_title_bar = $(R.id.rl_title_bar);
        ll_back = $(R.id.ll_back);
        gridView_group_type = $(R.id.gridview_group_type);
        text_guidance = $(R.id.text_guidance);
        text_sec = $(R.id.text_sec);
        ll_bottom = $(R.id.ll_bottom);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The else branch writes true under the same file name and key passed here. This path
        // never touches ll_bottom.
        if (SharePreferenceUtil.getBoolValue(getApplicationContext(),
                "SHAREPREFERENCE_LOCAL", "notFirst")) {
            text_guidance.setVisibility(View.GONE);
            text_sec.setVisibility(View.GONE);
            rl_title_bar.setVisibility(View.VISIBLE);
            gridView_group_type.setVisibility(View.VISIBLE);
        } else {
            // The flag is committed right after the animation starts, so leaving mid-intro still
            // counts as shown. setAnimation is only reached here, so its "back" case applies only
            // while the flag is unset.
            setAnimation();
            SharedPreferences pref = getSharedPreferences("SHAREPREFERENCE_LOCAL", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("notFirst", true);
            editor.commit();
        }
        // Called on both paths, so the fetch overlaps the intro rather than waiting for it to end.
        getGroupType();

    }

    private void getGroupType(){
        // Each success builds a new adapter. Its finish callback closes this screen. onFailure
        // shows the message, and the grid keeps whatever adapter it had.
        basicAction.getInterestList(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                List<GroupTypeDto> list = (List<GroupTypeDto>) data;
                groupTypeAdapter = new GroupTypeAdapter(
                        CreateGroupDetailActivity.this, list, R.layout.gridview_item);
                groupTypeAdapter.setFinishCallBack(new GroupTypeAdapter.FinishCallBack() {
                    @Override
                    public void finishActivity() {
                        CreateGroupDetailActivity.this.finish();
                    }
                });
                gridView_group_type.setAdapter(groupTypeAdapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Toast.makeText(CreateGroupDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chains two fades. text_guidance fades in over 1500 ms and out over the next 1500 ms. Its end
     * listener hides it and starts the same 3000 ms pair on text_sec. That listener then reveals
     * the title bar and grid, about 6000 ms after the start. With type "back" all of this is
     * skipped and the final layout, plus ll_bottom, is shown at once.
     */
    private void setAnimation() {
        if (!"back".equals(type)) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeIn.setDuration(1500);
            fadeOut.setDuration(1500);
            // The offset starts the fade-out when the fade-in ends, at 1500 ms, so each set runs
            // from 0 to 3000 ms and the text is fully opaque only at the midpoint.
            fadeOut.setStartOffset(1500);
            // true makes the children of each set share one interpolator.
            final AnimationSet guidanceAnimation = new AnimationSet(true);
            final AnimationSet secAnimation = new AnimationSet(true);
            guidanceAnimation.addAnimation(fadeIn);
            guidanceAnimation.addAnimation(fadeOut);
            secAnimation.addAnimation(fadeIn);
            secAnimation.addAnimation(fadeOut);
            guidanceAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden before text_sec starts, so only one guidance text shows at a time.
                    text_guidance.setVisibility(View.GONE);
                    text_guidance.clearAnimation();
                    text_sec.setVisibility(View.VISIBLE);
                    text_sec.startAnimation(secAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            secAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Last step of the chain. Only here, on the first-run path, do the title bar
                    // and grid become visible.
                    text_sec.setVisibility(View.GONE);
                    rl_title_bar.setVisibility(View.VISIBLE);
                    gridView_group_type.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            text_guidance.startAnimation(guidanceAnimation);
        }else{
            text_guidance.setVisibility(View.GONE);
            text_sec.setVisibility(View.GONE);
            rl_title_bar.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            gridView_group_type.setVisibility(View.VISIBLE);
        }
    }
}
