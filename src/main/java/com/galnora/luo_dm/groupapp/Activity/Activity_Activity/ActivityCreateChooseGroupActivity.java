/*
 * First step of creating an activity: the user picks the group the new activity will belong to. On
 * the first visit, tracked by a shared-preferences flag, two guide texts fade in and out one after
 * the other before the title bar and group grid appear; on later visits those views are shown at
 * once. Either way the groups for the current user are fetched and shown in a three-column grid.
 * Tapping a group wraps its id in a new RegisterActivityDto under the "activity" key and opens
 * ActivityCreateDetailActivity with it.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.GroupSimpleInfoRecyclerViewAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Activity.RegisterActivityDto;
import com.galnora.luo_dm.model.Entity.GroupDto;

import java.util.ArrayList;

public class ActivityCreateChooseGroupActivity extends BaseActivity {

    /**
     * Reused for every tap, so each selection overwrites the previous "activity" entry before the
     * next screen is started.
     */
    private Bundle bundle;

    // 界面控件
    private TextView TXT_guidance;
    private TextView TXT_sec;
    private RelativeLayout rl_title_bar;
    private RecyclerView lv_group;  // 选择要创建活动所隶属的团体

    /**
     * Replaced by the fetched list on success; the click handler indexes into it with the adapter
     * position.
     */
    private ArrayList<GroupDto> dataBean;   // 后台获取的团体数据

    private GroupAction groupAction;
    private GroupSimpleInfoRecyclerViewAdapter groupSimpleInfoAdapter;

    private RegisterActivityDto activityDto;
    /**
     * Id of the tapped group, copied into the new RegisterActivityDto.
     */
    private int groupId;

    @Override
    public void initParams(Bundle params) {
        dataBean = new ArrayList<>();
        groupAction = new GroupActionImpl();
        bundle=new Bundle();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_activity_choose_group;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        TXT_guidance = (TextView) $(R.id.text_guidance);
        TXT_sec = (TextView) $(R.id.text_sec);
        rl_title_bar = (RelativeLayout) $(R.id.rl_title_bar);
        lv_group = (RecyclerView) $(R.id.gv_group_list);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        //判断是否第一次进入此界面
        String isFirstThis = BasicUtil.getSharedPreferences(getBaseContext(),"activityCreate","isFirst");

        // 第一次处理流程
        // 是否是第一次进入此界面，如果是，则播放动画效果，并将是已经动画的数据保存
        if(isFirstThis.equals("")){
            // The flag is written before the animation plays, so leaving the screen mid-animation
            // still counts as the first visit.
            BasicUtil.putSharedPreferences(getBaseContext(),"activityCreate","isFirst","false");
            setAnimation();
        }
        else {
            // Without the animation these views go straight to the state the second animation ends
            // in: guide texts hidden, title bar and grid visible.
            TXT_guidance.setVisibility(View.GONE);
            TXT_sec.setVisibility(View.GONE);
            rl_title_bar.setVisibility(View.VISIBLE);
            lv_group.setVisibility(View.VISIBLE);
        }
        // Started right away rather than after the animation, so the grid can be filled while it
        // is still hidden.
        getUserActivitySentGroups();
    }

    /**
     *  设置动画效果
     */
    private void setAnimation() {
        // 创建透明动画，参数0，是开始透明，参数1是完全显示
        AlphaAnimation alphaAnimationIn  = new AlphaAnimation(0f,1f);
        // Each set fades in for 800 ms, then fades out for 800 ms after an 800 ms offset, so each
        // text takes about 1600 ms and the whole guide about 3200 ms.
        AlphaAnimation alphaAnimationOut  = new AlphaAnimation(1f,0f);

        // 设置动画运行的时间
        alphaAnimationIn.setDuration(800);
        alphaAnimationOut.setDuration(800);

        // 设置偏移时间，淡入结束后再执行淡出
        alphaAnimationOut.setStartOffset(800);

        // 创建动画集合，顺序出现，交错变化
        AnimationSet animationSet = new AnimationSet(true);
        // Both sets hold the same two animation objects; the second set starts only from the first
        // set's end callback, so the two are not run at the same time.
        AnimationSet animationSet2 = new AnimationSet(true);

        // 将动画添加至集合
        animationSet.addAnimation(alphaAnimationIn);
        animationSet.addAnimation(alphaAnimationOut);

        // 将动画添加至集合
        animationSet2.addAnimation(alphaAnimationIn);
        animationSet2.addAnimation(alphaAnimationOut);

        // 第一段动画结束后隐藏引导文字，播放第二段文字动画
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TXT_guidance.setVisibility(View.GONE);
                TXT_guidance.clearAnimation();
                TXT_sec.setVisibility(View.VISIBLE);
                TXT_sec.startAnimation(animationSet2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 第二段动画结束后显示标题栏和团体列表
        animationSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TXT_sec.setVisibility(View.GONE);
                rl_title_bar.setVisibility(View.VISIBLE);
                lv_group.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only the first text is started here; everything after it is chained through the two end
        // listeners.
        TXT_guidance.startAnimation(animationSet);
    }

    private void getUserActivitySentGroups(){
        groupAction.getUserActivitySentGroups(Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                dataBean = (ArrayList<GroupDto>) data;
                // Logs only when there is at least one item; a null or empty result still reaches
                // the adapter.
                if (dataBean != null && !dataBean.isEmpty()) {
                    Log.d(TAG, "onSuccess: "+dataBean.get(0).getId());
                }
                groupSimpleInfoAdapter = new GroupSimpleInfoRecyclerViewAdapter(dataBean, getBaseContext());
                groupSimpleInfoAdapter.setOnItemClickListener(new GroupSimpleInfoRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(View view, int pos) {//带上所选团体，跳转到活动详情填写
                        // pos is the adapter position, which indexes dataBean because the adapter
                        // was built from that same list.
                        groupId = dataBean.get(pos).getId();
                        activityDto = new RegisterActivityDto();
                        activityDto.setGroupId(groupId);
                        bundle.putSerializable("activity",activityDto);
                        startActivity(ActivityCreateDetailActivity.class,bundle);
                    }
                });
                lv_group.setLayoutManager(new GridLayoutManager(getBaseContext(),3));
                lv_group.setAdapter(groupSimpleInfoAdapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Log.d(TAG, "onFailure: " + errorEvent + " " + message);
                // The message from the failed request is shown as it came back.
                Toast.makeText(ActivityCreateChooseGroupActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
