/*
 * Lets the user set three level thresholds for one tieba (enter, reply and post) with left and
 * right arrow buttons that step each value within 0 to maxLevel and show it in the matching
 * TextView. Both values come from the launch Bundle in initParams, before doBusiness fetches the
 * tieba by id. When that fetch succeeds it fills in the name and seeds the post counter from the
 * tieba's release level; the enter and reply counters start at 0.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Module;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Tieba;

/**
 * 贴吧的权限设置界面
 */

public class TiebaAuthorityActivity extends BaseActivity {

    /**
     * Each counter has a left (decrement) and a right (increment) container; widgetClick tells
     * them apart by view id.
     */
    private LinearLayout llEnterRight, llEnterLeft, llReplyLeft, llReplyRight, llPostLeft, llPostRight;
    private TextView tvTiebaName, tvLevelRemind, tvEnter, tvReply, tvPost;
    private Button btnConfirm;
    /**
     * Upper bound for every counter, read in initParams; levelUp clamps to it and doBusiness shows
     * it in the hint text.
     */
    private int maxLevel = 0;
    /**
     * The three counters shown on screen; only post is overwritten by the server data in
     * doBusiness.
     */
    private int enter = 0, reply = 0, post = 0;

    private int tiebaId;

    @Override
    public void initParams(Bundle params) {
        // Falls back to 10 when the caller did not put "maxLevel" in the Bundle; tiebaId has no
        // such fallback and reads as 0 if absent.
        maxLevel = params.getInt("maxLevel", 10);
        tiebaId = params.getInt("tiebaId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_tieba_authority;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        tvTiebaName = (TextView) $(R.id.tv_tieba_name);
        tvLevelRemind = (TextView) $(R.id.tv_level_remind);
        tvEnter = (TextView) $(R.id.tv_enter);
        llEnterLeft = (LinearLayout) $(R.id.ll_enter_left);
        llEnterRight = (LinearLayout) $(R.id.ll_enter_right);
        tvReply = (TextView) $(R.id.tv_reply);
        llReplyLeft = (LinearLayout) $(R.id.ll_reply_left);
        llReplyRight = (LinearLayout) $(R.id.ll_reply_right);
        tvPost = (TextView) $(R.id.tv_post);
        llPostLeft = (LinearLayout) $(R.id.ll_post_left);
        llPostRight = (LinearLayout) $(R.id.ll_post_right);
        btnConfirm = (Button) $(R.id.btn_confirm);
    }

    @Override
    public void setListener() {
        llEnterLeft.setOnClickListener(this);
        llEnterRight.setOnClickListener(this);
        llPostRight.setOnClickListener(this);
        llPostLeft.setOnClickListener(this);
        llReplyRight.setOnClickListener(this);
        llReplyLeft.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Each arrow case updates its counter through the clamping helpers and then rewrites the
        // label, so the text always shows the stored value.
        switch (v.getId()) {
            case R.id.ll_enter_left:
                enter = levelDown(enter);
                tvEnter.setText("" + enter);
                break;
            case R.id.ll_enter_right:
                enter = levelUp(enter);
                tvEnter.setText("" + enter);
                Log.e("enter ", "" + enter);
                break;
            case R.id.ll_reply_left:
                reply = levelDown(reply);
                tvReply.setText("" + reply);
                break;
            case R.id.ll_reply_right:
                reply = levelUp(reply);
                tvReply.setText("" + reply);
                break;
            case R.id.ll_post_left:
                post = levelDown(post);
                tvPost.setText("" + post);
                break;
            case R.id.ll_post_right:
                post = levelUp(post);
                tvPost.setText("" + post);
                break;
            case R.id.btn_confirm:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        tvLevelRemind.setText("提示：该群组的最高级别为" + maxLevel
                + "级");
        // The callback replaces post with the tieba's release level, so arrow taps on post made
        // before the response arrives are discarded.
        new TiebaActionImpl().getTiebaById(tiebaId, new ActionCallBackListener<Tieba>() {
            @Override
            public void onSuccess(Tieba data) {
                tvTiebaName.setText(data.getName());
                post = (data.getRelease_least_level());
                tvPost.setText(post + "");
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Log.e("getTiebaById", errorEvent + ": " + message);
                Toast.makeText(TiebaAuthorityActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Steps down by one but never below 0, e.g. 1 gives 0 and 0 stays 0.
     */
    private int levelDown(int n) {
        if (n <= 0)
            n = 0;
        else
            n--;
        return n;
    }

    /**
     * Steps up by one but never above maxLevel, e.g. with maxLevel 3, 2 gives 3 and 3 stays 3; a
     * value already above maxLevel is pulled down to it.
     */
    private int levelUp(int n) {
        if (n >= maxLevel) {
            n = maxLevel;
        } else
            n++;
        return n;
    }


}
