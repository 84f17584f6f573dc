/*
 * Shows a full-screen popup menu of five icon buttons that slide upward and fade in, each with a
 * label, and reports which one was tapped to a listener. The constructor inflates the layout,
 * binds the views, asks GroupActionImpl for the current group's power settings and builds every
 * animator once. After that, showAtLocation replays the stored opening animators, and a tap on the
 * centre button or the background replays the closing ones. Three buttons compare a power value
 * against Constant.CURRENT_GROUP_LEVEL; a higher value darkens the icon and makes that button's
 * click callback receive false.
 */
package com.galnora.luo_dm.groupapp.View.MainViews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;

import java.util.List;

/**
 * @ClassName GroupMainMenu
 * @Description 社团主页菜单选项
 * <p>
 *  activity_set ：
 *      activity_set > CURRENT_GROUP_LEVEL 置灰，点击时回调 false
 *
 */
public class GroupMainMenu extends PopupWindow implements View.OnClickListener {
    /**
     * Power values taken from the power-set list in initView; they keep their default of zero
     * until the success callback runs.
     */
    private int activity_set;
    private int memory_set;
    private int inform_set;
    private int video_set;
    private GroupMainMenuClickListener groupMainMenuClickListener;
    private GroupAction groupAction;

    /**
     * Receives menu taps; each boolean callback gets true only when the matching power value is
     * not above Constant.CURRENT_GROUP_LEVEL.
     */
    public interface GroupMainMenuClickListener {
        void onDynamicClickListener();

        void onMemoryClickListener(boolean isSet);

        void onActivityClickListener(boolean isSet);

        void onArticleClickListener();

        void onMomentClickListener(boolean isSet);
    }

    private ImageView imvDynamic;
    private ImageView imvActivity;
    private ImageView imvMemory;
    private ImageView imvMoment;
    private ImageView imvArticle;

    private TextView tvDynamic;
    private TextView tvActivity;
    private TextView tvMemory;
    private TextView tvMoment;
    private TextView tvArticle;
    private FrameLayout llRoot;
    private ImageView rotateButton;
    private Context context;
    /**
     * Turns the centre button from 0 to 45 degrees on show and back on close, each over 300 ms.
     */
    private ObjectAnimator showRotateAnimation;
    private ObjectAnimator dismissRotateAnimation;
    /**
     * Per-button show and dismiss sets made by getShowAnimator and getDismissAnimator; they are
     * built once in initAnimation and restarted on every open or close.
     */
    private AnimatorSet memoryShowAnimation;
    private AnimatorSet articleShowAnimation;
    private AnimatorSet momentShowAnimation;
    private AnimatorSet dynamicShowAnimation;
    private AnimatorSet activityShowAnimation;
    private AnimatorSet memoryDismissAnimation;
    private AnimatorSet articleDismissAnimation;
    private AnimatorSet momentDismissAnimation;
    private AnimatorSet dynamicDismissAnimation;
    private AnimatorSet activityDismissAnimation;
    private View rootView;
    //渐变过渡
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;

    /**
     * initView must run before setListener and initAnimation, because both use the view fields it
     * fills; groupAction must exist before initView calls getPowerSet.
     */
    public GroupMainMenu(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_main_menu, null),
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        this.context = context;
        groupAction = new GroupActionImpl();
        initView(getContentView());
        setListener();
        initAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Labels are hidden first, so they appear only when memoryShowAnimation's end listener
        // shows them after the icons finish moving.
        super.showAtLocation(parent, gravity, x, y);
        tvDynamic.setVisibility(View.GONE);
        tvMemory.setVisibility(View.GONE);
        tvActivity.setVisibility(View.GONE);
        tvMoment.setVisibility(View.GONE);
        tvArticle.setVisibility(View.GONE);
        showRotateAnimation.start();
        memoryShowAnimation.start();
        activityShowAnimation.start();
        articleShowAnimation.start();
        momentShowAnimation.start();
        dynamicShowAnimation.start();
        fadeInAnimator.start();
    }

    private void initAnimation() {
        showRotateAnimation = ObjectAnimator.ofFloat(rotateButton, "rotation", 0F, 45F);
        dismissRotateAnimation = ObjectAnimator.ofFloat(rotateButton, "rotation", 45F, 0F);
        showRotateAnimation.setDuration(300);
        dismissRotateAnimation.setDuration(300);

        float dynamicOriginalY = imvDynamic.getTranslationX();
        float memoryOriginalX = imvDynamic.getTranslationY();

        //按钮偏移量
        float powY_80 = BasicUtil.dip2px(context, 100f);
        float powX_170 = BasicUtil.dip2px(context, 150f);

        // Start positions are read from each view's layout translation at construction, before any
        // animation has moved it, so each show and dismiss pair shares one resting point. Article
        // and Activity travel 90 dp; the other three travel 180 dp.
        memoryShowAnimation = getShowAnimator(2, imvMemory.getTranslationY(), imvMemory);
        articleShowAnimation = getShowAnimator(1, imvArticle.getTranslationY(), imvArticle);
        momentShowAnimation = getShowAnimator(2, imvMoment.getTranslationY(), imvMoment);
        dynamicShowAnimation = getShowAnimator(2, imvDynamic.getTranslationY(), imvDynamic);
        activityShowAnimation = getShowAnimator(1, imvActivity.getTranslationY(), imvActivity);
        memoryShowAnimation.setDuration(200);
        articleShowAnimation.setDuration(200);
        momentShowAnimation.setDuration(200);
        activityShowAnimation.setDuration(200);
        dynamicShowAnimation.setDuration(200);
        // Only this set carries the listener that makes all five icons visible as the show begins
        // and all five labels visible when it ends; the other sets share its 200 ms duration, so
        // they finish together.
        memoryShowAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                imvActivity.setVisibility(View.VISIBLE);
                imvMoment.setVisibility(View.VISIBLE);
                imvArticle.setVisibility(View.VISIBLE);
                imvDynamic.setVisibility(View.VISIBLE);
                imvMemory.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvDynamic.setVisibility(View.VISIBLE);
                tvMemory.setVisibility(View.VISIBLE);
                tvActivity.setVisibility(View.VISIBLE);
                tvMoment.setVisibility(View.VISIBLE);
                tvArticle.setVisibility(View.VISIBLE);
            }
        });
        memoryDismissAnimation = getDismissAnimator(2, imvMemory.getTranslationY(), imvMemory);
        articleDismissAnimation = getDismissAnimator(1, imvArticle.getTranslationY(), imvArticle);
        momentDismissAnimation = getDismissAnimator(2, imvMoment.getTranslationY(), imvMoment);
        dynamicDismissAnimation = getDismissAnimator(2, imvDynamic.getTranslationY(), imvDynamic);
        activityDismissAnimation = getDismissAnimator(1, imvActivity.getTranslationY(), imvActivity);
        memoryDismissAnimation.setDuration(200);
        articleDismissAnimation.setDuration(200);
        momentDismissAnimation.setDuration(200);
        activityDismissAnimation.setDuration(200);
        dynamicDismissAnimation.setDuration(200);
        // Only the dynamic dismiss set hides the labels and closes the popup, calling dismiss()
        // when it ends after 200 ms; the other dismiss sets have the same length and end at about
        // the same time.
        dynamicDismissAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                tvMemory.setVisibility(View.GONE);
                tvDynamic.setVisibility(View.GONE);
                tvActivity.setVisibility(View.GONE);
                tvMoment.setVisibility(View.GONE);
                tvArticle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
            }
        });
        // Fades the backdrop to 0.97 alpha rather than fully opaque over 100 ms, and back to zero
        // on close.
        fadeInAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0, 0.97f);
        fadeInAnimator.setDuration(100);
        fadeOutAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0.97f, 0);
        fadeOutAnimator.setDuration(100);

    }

    /**
     * Builds a fade-in plus an upward slide for one icon: times 1 moves it 90 dp and any other
     * value 180 dp, converted to pixels by BasicUtil.dip2px. For example, with currentY 0 and
     * times 2 the icon slides from 0 to minus 180 dp while its alpha rises from 0 to 1.
     */
    private AnimatorSet getShowAnimator(int times, float currentY, ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (times == 1) {
            animatorSet.play(ObjectAnimator.ofFloat(imageView, "alpha", 0, 1))
                    .with(ObjectAnimator.ofFloat(imageView, "translationY", currentY, currentY - BasicUtil.dip2px(context, 90f)));
        } else {
            animatorSet.play(ObjectAnimator.ofFloat(imageView, "alpha", 0, 1))
                    .with(ObjectAnimator.ofFloat(imageView, "translationY", currentY, currentY - BasicUtil.dip2px(context, 180f)));
        }
        return animatorSet;
    }

    /**
     * Mirrors getShowAnimator: the icon starts at the raised position, currentY minus 90 dp or 180
     * dp, then slides back to currentY while fading out, so it must get the same times value as
     * the matching show set.
     */
    private AnimatorSet getDismissAnimator(int times, float currentY, ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (times == 1) {
            animatorSet.play(ObjectAnimator.ofFloat(imageView, "alpha", 1, 0))
                    .with(ObjectAnimator.ofFloat(imageView, "translationY", currentY - BasicUtil.dip2px(context, 90f), currentY));
        } else {
            animatorSet.play(ObjectAnimator.ofFloat(imageView, "alpha", 1, 0))
                    .with(ObjectAnimator.ofFloat(imageView, "translationY", currentY - BasicUtil.dip2px(context, 180f), currentY));
        }
        return animatorSet;
    }

    private void initView(View view) {
        rotateButton = view.findViewById(R.id.id_button);
        imvDynamic = view.findViewById(R.id.imv_dynamic);
        imvMemory = view.findViewById(R.id.imv_memory);
        imvActivity = view.findViewById(R.id.imv_activity);
        imvArticle = view.findViewById(R.id.imv_article);
        imvMoment = view.findViewById(R.id.imv_moment);
        tvDynamic = view.findViewById(R.id.tv_dynamic);
        tvMemory = view.findViewById(R.id.tv_memory);
        tvArticle = view.findViewById(R.id.tv_article);
        tvActivity = view.findViewById(R.id.tv_activity);
        tvMoment = view.findViewById(R.id.tv_moment);
        llRoot = view.findViewById(R.id.ll_root);
        rootView = view.findViewById(R.id.root_view);

        // The power values arrive through the callback; a click before onSuccess compares the
        // default zero against the level.
        groupAction.getPowerSet(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The list is read by index (0 activity, 1 memory, 2 inform, 3 video) and must
                // hold at least four entries, or get throws.
                List<Integer> powerSet = (List<Integer>) data;
                activity_set = powerSet.get(0);
                memory_set = powerSet.get(1);
                inform_set = powerSet.get(2);
                video_set = powerSet.get(3);
                ColorMatrix cMatrix = new ColorMatrix();
                // In this ColorMatrix each RGB row keeps its own channel and adds -100 while alpha
                // passes unchanged, so filtered icons are drawn darker.
                cMatrix.set(new float[]{1, 0, 0, 0, -100, 0, 1, 0, 0, -100, 0, 0, 1, 0, -100, 0, 0, 0, 1, 0});
                // Strictly greater than the level means not permitted; an equal or lower value
                // keeps the normal icon.
                if (activity_set > Constant.CURRENT_GROUP_LEVEL){
                    imvActivity.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                }
                if (memory_set > Constant.CURRENT_GROUP_LEVEL){
                    imvMemory.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                }
                if (video_set > Constant.CURRENT_GROUP_LEVEL){
                    imvMoment.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void setListener() {
        rotateButton.setOnClickListener(this);
        llRoot.setOnClickListener(this);
        imvDynamic.setOnClickListener(this);
        imvMemory.setOnClickListener(this);
        imvMoment.setOnClickListener(this);
        imvArticle.setOnClickListener(this);
        imvActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The centre button and the background share one branch that plays the closing animations;
        // the popup itself is dismissed in dynamicDismissAnimation's end listener.
        switch (v.getId()) {
            case R.id.id_button:
            case R.id.ll_root:
                // The isShowing check stops a tap from replaying the closing animations once the
                // popup is gone.
                if (isShowing()) {
                    dismissRotateAnimation.start();
                    dynamicDismissAnimation.start();
                    memoryDismissAnimation.start();
                    momentDismissAnimation.start();
                    articleDismissAnimation.start();
                    activityDismissAnimation.start();
                    fadeOutAnimator.start();
                }
                break;
            case R.id.imv_dynamic:
                if (groupMainMenuClickListener != null) {
                    groupMainMenuClickListener.onDynamicClickListener();
                }
                // Item taps call dismiss() directly, so the popup closes at once without the
                // closing animations; the listener is notified first.
                dismiss();
                break;
            case R.id.imv_memory:
                if (groupMainMenuClickListener != null) {
                    // Example: with memory_set 3 and CURRENT_GROUP_LEVEL 2 the callback gets
                    // false, and with memory_set 2 it gets true, because only strictly greater
                    // values are blocked.
                    if (memory_set > Constant.CURRENT_GROUP_LEVEL){
                        groupMainMenuClickListener.onMemoryClickListener(false);
                    }else{
                        groupMainMenuClickListener.onMemoryClickListener(true);
                    }
                }
                dismiss();
                break;
            case R.id.imv_activity:
                if (groupMainMenuClickListener != null) {
                    if (activity_set > Constant.CURRENT_GROUP_LEVEL){
                        groupMainMenuClickListener.onActivityClickListener(false);
                    }else{
                        groupMainMenuClickListener.onActivityClickListener(true);
                    }
                }
                dismiss();
                break;
            case R.id.imv_article:
                if (groupMainMenuClickListener != null) {
                    groupMainMenuClickListener.onArticleClickListener();
                }
                dismiss();
                break;
            case R.id.imv_moment:
                if (groupMainMenuClickListener != null) {
                    if (video_set > Constant.CURRENT_GROUP_LEVEL){
                        groupMainMenuClickListener.onMomentClickListener(false);
                    }else{
                        groupMainMenuClickListener.onMomentClickListener(true);
                    }
                }
                dismiss();
                break;
        }

    }

    /**
     * May be null; each click branch checks for null before calling and dismisses either way.
     */
    public void setGroupMainMenuClickListener(GroupMainMenuClickListener groupMainMenuClickListener) {
        this.groupMainMenuClickListener = groupMainMenuClickListener;
    }

}
