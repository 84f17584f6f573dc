/*
 * A long press on the round head image toggles two side buttons between a grow-and-fade-in
 * animation and a shrink-and-fade-out animation. The getBigger flag records which animation the
 * next long press plays, and both buttons get the same one.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.View.RoundImageView;

public class GroupManagerActivity extends BaseActivity{
    /**
     * Starts true, so the first long press plays the grow animation.
     */
    boolean getBigger = true;
    RoundImageView headImg;
    ImageView leftButton,RightButton;
    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_manager_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        headImg = (RoundImageView)$(R.id.img_head);
        leftButton =(ImageView)$(R.id.img_left);
        RightButton = (ImageView)$(R.id.img_right);

        // Both buttons are given the shrink animation here, which matches getBigger's starting
        // value of true, whose next press grows them.
        leftButton.setAnimation(scaleSmallAnim(300));
        RightButton.setAnimation(scaleSmallAnim(300));
    }

    @Override
    public void setListener() {
        headImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Visibility is forced to VISIBLE on every press. Hiding is done only by the
                // shrink animation, whose fillAfter keeps the buttons at zero scale and alpha.
                leftButton.setVisibility(View.VISIBLE);
                RightButton.setVisibility(View.VISIBLE);
                if (!getBigger){
                    leftButton.startAnimation(scaleSmallAnim(300));
                    RightButton.startAnimation(scaleSmallAnim(300));
                }else {
                    leftButton.startAnimation(scaleBigAnim(300));
                    RightButton.startAnimation(scaleBigAnim(300));
                }
                getBigger =!getBigger;
                // Returning false reports the long press as not handled.
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
    //图标放大
    private Animation scaleBigAnim(int time) {
        // Scales from half size to full and fades from transparent to opaque around the view's
        // centre over time milliseconds. fillAfter keeps the final frame after it ends.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation anim =new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation a = new AlphaAnimation(0,1.0f);
        animationSet.addAnimation(anim);
        animationSet.addAnimation(a);
        animationSet.setDuration(time);
        animationSet.setFillAfter(true);
        return animationSet;
    }


    /**
     * Scales from full size down to zero about the centre and fades from opaque to transparent. It
     * holds the end frame, so the button stays invisible while still VISIBLE.
     */
    private Animation scaleSmallAnim(int time) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation anim =new ScaleAnimation(1.0f, 0.0f,1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation a = new AlphaAnimation(1,0);
        animationSet.addAnimation(anim);
        animationSet.addAnimation(a);
        animationSet.setDuration(time);
        animationSet.setFillAfter(true);
        return animationSet;
    }
}
