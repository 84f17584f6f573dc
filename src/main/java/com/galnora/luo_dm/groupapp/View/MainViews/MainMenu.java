/*
 * A full-screen popup menu that, when shown, fades in a backdrop, turns a center button by 45
 * degrees and slides five icon buttons upward while fading them in, then reveals their labels once
 * the icons have arrived. Tapping the backdrop or the center button plays the reverse animations,
 * and the popup dismisses itself when they finish. A list of started activities appears at the top
 * only when the list passed in is non-empty. Icon and row taps go to a caller-supplied
 * DynamicClickListener, and row taps also store the chosen group in Constant's static fields.
 */
package com.galnora.luo_dm.groupapp.View.MainViews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Activity.StartedActivityDto;

import java.util.List;

/**
 * Each view, animator and the adapter is built once in the constructor and reused on every later
 * show and dismiss.
 */
public class MainMenu extends PopupWindow implements View.OnClickListener {

    private ImageView rotateButton;
    private ImageView imvDynamic;
    private ImageView imvMemory;
    private ImageView imvActivity;
    private ImageView imvArticle;
    private ImageView imvMoment;
    private TextView tvDynamic;
    private TextView tvMemory;
    private TextView tvArticle;
    private TextView tvActivity;
    private TextView tvMoment;
    private ObjectAnimator showRotateAnimation;
    private ObjectAnimator dismissRotateAnimation;
    private AnimatorSet memoryShowAnimation;
    private AnimatorSet articleShowAnimation;
    private AnimatorSet momentShowAnimation;
    private AnimatorSet dynamicShowAnimation;
    private AnimatorSet activityShowAnimation;
    private AnimatorSet dynamicDismissAnimation;
    private AnimatorSet memoryDismissAnimation;
    private AnimatorSet momentDismissAnimation;
    private AnimatorSet articleDismissAnimation;
    private AnimatorSet activityDismissAnimation;
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;
    private DynamicClickListener dynamicClickListener;
    private Context context;
    private FrameLayout llRoot;
    private View rootView;
    private RecyclerView rvStartedActivity;
    private LinearLayout llTop;
    private CommonRecyclerAdapter<StartedActivityDto> adapter;
    /**
     * The same list is given to the adapter and indexed by position on row taps, so callers should
     * change this list in place and then call notifyDataChanged.
     */
    private List<StartedActivityDto> activities;

    public MainMenu(Context context, List<StartedActivityDto> list) {
        // The layout is inflated with no parent and sized MATCH_PARENT both ways, so the popup
        // covers the whole window and its root can catch taps outside the icons.
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_main_menu, null),
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.context = context;
        this.activities = list;
        // The order matters: setListener needs the adapter and initAnimation needs the view
        // fields, and initView creates both.
        initView(getContentView());
        setListener();
        initAnimation();
    }

    private void initAnimation() {
        showRotateAnimation = ObjectAnimator.ofFloat(rotateButton, "rotation", 0f, 45f);
        dismissRotateAnimation = ObjectAnimator.ofFloat(rotateButton, "rotation", 45f, 0f);
        showRotateAnimation.setDuration(300);
        dismissRotateAnimation.setDuration(300);

        float memoryStartY = imvDynamic.getTranslationX();
        float dynamicStartY = imvDynamic.getTranslationY();
        float dis1 = BasicUtil.dip2px(context, 100);
        float dis2 = BasicUtil.dip2px(context, 150);
        // The first argument picks the travel distance: 1 gives 90dp and anything else 180dp. So
        // article and activity form a lower row and memory, moment and dynamic a higher one. The
        // start Y is read once here, so each later show starts from the translation the icon had
        // when the popup was built.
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

        // Only the memory set has this listener. All five show sets start together and last 200ms,
        // so its start and end stand for the whole group: icons become visible as the motion
        // begins, and labels appear only after the icons stop.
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

        // Each dismiss set is the mirror of its show set. It moves from the raised position back
        // to the captured start Y while fading from 1 to 0.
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

        // Only the dynamic set ends the popup. Because all five dismiss sets run in parallel for
        // 200ms, dismissing when this one ends waits for the others as well. Labels and the top
        // list are hidden at the start so they do not stay in place while the icons slide away.
        dynamicDismissAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rvStartedActivity.setVisibility(View.GONE);
                llTop.setVisibility(View.GONE);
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

        // The backdrop fades only to 0.97 alpha, leaving it slightly see-through. It takes 100ms,
        // half the icon time, so the backdrop leads on show and clears first on dismiss.
        fadeInAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0, 0.97f);
        fadeInAnimator.setDuration(100);
        fadeOutAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0.97f, 0);
        fadeOutAnimator.setDuration(100);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Labels are hidden again on every show. Icon taps call dismiss() directly without the
        // reverse animation, which would otherwise leave the labels visible for the next show; the
        // show listener brings them back after the icons arrive.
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
        // A null or empty list hides both the header row and the recycler. This check runs only
        // here, so a list that changes while the popup is open does not change their visibility.
        if (activities != null && !activities.isEmpty()) {
            llTop.setVisibility(View.VISIBLE);
            rvStartedActivity.setVisibility(View.VISIBLE);
        } else {
            llTop.setVisibility(View.GONE);
            rvStartedActivity.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the icon in and moves it up from currentY. For example, with currentY 0 and times 2,
     * translationY goes from 0 to -dip2px(180), and negative Y moves the icon upward.
     */
    private AnimatorSet getShowAnimator(int times, float currentY, ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (times == 1) {
            animatorSet.play(ObjectAnimator.ofFloat(imageView, "alpha", 0, 1))
                    .with(ObjectAnimator.ofFloat(imageView, "translationY", currentY, currentY - BasicUtil.dip2px(context, 90)));
            return animatorSet;
        }
        animatorSet.play(ObjectAnimator.ofFloat(imageView, "alpha", 0, 1))
                .with(ObjectAnimator.ofFloat(imageView, "translationY", currentY, currentY - BasicUtil.dip2px(context, 180)));
        return animatorSet;
    }

    /**
     * Runs the reverse of getShowAnimator for the same times and currentY, so an icon returns
     * exactly to its starting translation and ends fully transparent.
     */
    private AnimatorSet getDismissAnimator(int times, float currentY, ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (times == 1) {
            animatorSet.play(ObjectAnimator.ofFloat(imageView, "alpha", 1, 0))
                    .with(ObjectAnimator.ofFloat(imageView, "translationY", currentY - BasicUtil.dip2px(context, 90), currentY));
            return animatorSet;
        }
        animatorSet.play(ObjectAnimator.ofFloat(imageView, "alpha", 1, 0))
                .with(ObjectAnimator.ofFloat(imageView, "translationY", currentY - BasicUtil.dip2px(context, 180), currentY));
        return animatorSet;
    }

    private void initView(View contentView) {
        rotateButton = (ImageView) contentView.findViewById(R.id.id_button);
        imvDynamic = (ImageView) contentView.findViewById(R.id.imv_dynamic);
        imvMemory = (ImageView) contentView.findViewById(R.id.imv_memory);
        imvActivity = (ImageView) contentView.findViewById(R.id.imv_activity);
        imvArticle = (ImageView) contentView.findViewById(R.id.imv_article);
        imvMoment = (ImageView) contentView.findViewById(R.id.imv_moment);
        tvDynamic = (TextView) contentView.findViewById(R.id.tv_dynamic);
        tvMemory = (TextView) contentView.findViewById(R.id.tv_memory);
        tvArticle = (TextView) contentView.findViewById(R.id.tv_article);
        tvActivity = (TextView) contentView.findViewById(R.id.tv_activity);
        tvMoment = (TextView) contentView.findViewById(R.id.tv_moment);
        llRoot = (FrameLayout) contentView.findViewById(R.id.ll_root);
        llTop = (LinearLayout) contentView.findViewById(R.id.ll_top);
        rootView = contentView.findViewById(R.id.root_view);

        // Rows show the activity cover, name and type, the member count and the source group name,
        // with fixed label prefixes before the count and the group name.
        rvStartedActivity = (RecyclerView) contentView.findViewById(R.id.rv_started_activity);
        rvStartedActivity.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonRecyclerAdapter<StartedActivityDto>(context, R.layout.listview_item_started_activity, activities) {
            @Override
            public void doBusiness(CommonRecyclerViewHolder viewHolder, StartedActivityDto item) {
                ((SimpleDraweeView) viewHolder.getView(R.id.sdv_activity_cover)).setImageURI(item.getActivityCover());
                ((TextView) viewHolder.getView(R.id.tv_activity_name)).setText(item.getActivityName());
                ((TextView) viewHolder.getView(R.id.tv_activity_type)).setText(item.getActivityType());
                ((TextView) viewHolder.getView(R.id.tv_joined_num)).setText("人数:" + item.getMemberNum() + "人");
                ((TextView) viewHolder.getView(R.id.text_member)).setText("来自:" + item.getGroupName());
            }
        };
        rvStartedActivity.setAdapter(adapter);
    }

    private void setListener() {
        // The center button and the full-screen root share one handler, so tapping anywhere
        // outside the icons closes the menu like the button does.
        rotateButton.setOnClickListener(this);
        llRoot.setOnClickListener(this);
        imvDynamic.setOnClickListener(this);
        imvMemory.setOnClickListener(this);
        imvMoment.setOnClickListener(this);
        imvArticle.setOnClickListener(this);
        imvActivity.setOnClickListener(this);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's group becomes the current group in Constant, and MAINPAGE_INIT
                // is set before the listener call so the listener sees the new group. The listener
                // is then called without a null check, so it must be set before any row can be
                // tapped.
                StartedActivityDto dto = activities.get(position);
                Constant.CURRENT_GROUP = String.valueOf(dto.getGroupId());
                Constant.CURRENT_GROUP_LOGO = dto.getGroupLogo();
                Constant.CURRENT_GROUP_NAME = dto.getGroupName();
                Constant.MAINPAGE_INIT = true;
                dynamicClickListener.uploadPics(dto.getActivityId(), dto.getGroupId());
                // This closes the popup at once, without the reverse animation.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
            case R.id.id_button:
                // The isShowing check means a tap does nothing if the popup is already closed.
                // When it is showing, all reverse animators start together, and the dynamic
                // dismiss set's end listener finally calls dismiss().
                if (this.isShowing()) {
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
                // Each icon tap calls its callback only if a listener is set, then closes the
                // popup at once without the reverse animation.
                if (dynamicClickListener != null) {
                    dynamicClickListener.onDynamicClickListener();
                }
                dismiss();
                break;
            case R.id.imv_memory:
                if (dynamicClickListener != null) {
                    dynamicClickListener.onMemoryClickListener();
                }
                dismiss();
                break;
            case R.id.imv_activity:
                if (dynamicClickListener != null) {
                    dynamicClickListener.onActivityClickListener();
                }
                dismiss();
                break;
            case R.id.imv_article:
                if (dynamicClickListener != null) {
                    dynamicClickListener.onArticleClickListener();
                }
                dismiss();
                break;
            case R.id.imv_moment:
                if (dynamicClickListener != null) {
                    dynamicClickListener.onMomentClickListener();
                }
                dismiss();
                break;
        }
    }

    public void setDynamicClickListener(DynamicClickListener dynamicClickListener) {
        this.dynamicClickListener = dynamicClickListener;
    }

    /**
     * Five callbacks match the five icons. uploadPics receives the activity id and group id of a
     * tapped row, in that order.
     */
    public interface DynamicClickListener {
        void onDynamicClickListener();

        void onMomentClickListener();

        void onMemoryClickListener();

        void onActivityClickListener();

        void onArticleClickListener();

        void uploadPics(int activity, int group);
    }

    /**
     * This only redraws the rows. Whether the header and list are visible is decided again on the
     * next showAtLocation.
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
