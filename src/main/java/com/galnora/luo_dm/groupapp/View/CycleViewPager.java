/*
 * A Fragment that pages caller-supplied image views in a ViewPager, with one indicator dot per
 * info item, and can wrap around and auto-advance. onCreateView must run before setData or
 * setWheel, because both use the pager and the handler it creates. In cycle mode onPageSelected
 * maps the padding pages at each end to their real counterparts, and the scroll-idle callback then
 * jumps there without animation. Auto-advance is a Runnable that re-posts itself every time ms,
 * and it skips a tick when the user released a drag within the last time − 500 ms.
 */
package com.galnora.luo_dm.groupapp.View;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限循环、自动轮播的广告栏。循环时views为[末张, 1..n, 首张]，infos只有n项
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * These exact view instances are paged. The adapter adds and returns them instead of inflating
     * new ones.
     */
    private List<SimpleDraweeView> imageViews = new ArrayList<SimpleDraweeView>();
    private List<ADInfo> infos;
    /**
     * There is one dot per info, so a dot index equals the real item index with no padding.
     */
    private ImageView[] indicators;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ViewPagerAdapter adapter;
    private CycleViewPagerHandler handler;
    private ImageCycleViewListener mImageCycleViewListener;
    private int time = 5000; // 默认轮播时间
    /**
     * The adapter position of the selected page, already moved off the padding pages in cycle
     * mode.
     */
    private int currentPosition = 0; // 轮播当前位置
    private boolean isCycle = false; // 是否循环
    private boolean isWheel = false; // 是否轮播
    private long releaseTime = 0; // 手指松开、页面不滚动的时间，防止手机松开后短时间进行切换

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.cycle_view_pager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        handler = new CycleViewPagerHandler(getActivity());
        return view;
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends, by not re-posting, once the activity is gone or finishing, or wheel
            // mode is off.
            if (getActivity() != null && !getActivity().isFinishing() && isWheel) {
                long now = System.currentTimeMillis();
                // 检测上一次滑动时间与本次之间是否有触击(手滑动)操作，有的话等待下次轮播
                if (now - releaseTime > time - 500 && imageViews.size() > 1) {
                    // With n = 3 infos there are 5 views. From page 3 this moves to page 4, the
                    // trailing padding page, which onPageSelected remaps to 1.
                    viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
                }
                handler.postDelayed(runnable, time);
            }
        }
    };

    /**
     * Rebuilds the dots from list and installs a fresh adapter. setCycle or setWheel must already
     * have been called, because the starting page below depends on isCycle.
     */
    public void setData(List<SimpleDraweeView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        mImageCycleViewListener = listener;
        infos = list;
        imageViews.clear();
        imageViews.addAll(views);
        int ivSize = infos.size();
        // 设置指示器
        indicators = new ImageView[ivSize];
        indicatorLayout.removeAllViews();
        for (int i = 0; i < ivSize; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
            indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
            indicatorLayout.addView(view);
        }
        adapter = new ViewPagerAdapter();
        setIndicator(0);
        viewPager.setOffscreenPageLimit(3);
        // Removing before adding keeps repeated setData calls from registering this listener more
        // than once.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // In cycle mode the pager starts at 1, the first real page, because page 0 is the padding
        // copy of the last one.
        if (isCycle && ivSize > 0) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 设置指示器居中
     */
    public void setIndicatorCenter() {
        indicatorLayout.setGravity(Gravity.CENTER);
    }

    public void setCycle(boolean cycle) {
        this.isCycle = cycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 设置是否轮播，默认不轮播，轮播一定是循环的
     */
    public void setWheel(boolean wheel) {
        // Turning the wheel on or off forces cycle mode. Removing pending callbacks first leaves
        // at most one runnable queued however often this is called.
        isWheel = wheel;
        isCycle = true;
        handler.removeCallbacks(runnable);
        if (wheel) {
            handler.postDelayed(runnable, time);
        }
    }

    public void setTime(int time) {
        // The new interval is used from the next time the runnable re-posts itself.
        this.time = time;
    }

    /**
     * 刷新数据，当外部视图更新后，通知刷新数据
     */
    public void refreshData() {
        if (adapter != null) {
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page rather than
            // keeping the current ones.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any queued auto-advance so it can't run after the fragment is destroyed.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Records when scrolling stopped, which the runnable uses to hold off auto-advance
            // after a drag.
            releaseTime = System.currentTimeMillis();
            // 首尾两张是补位的，停下时跳到对应的真实位置
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Example with 3 infos and 5 views, so max is 4: page 0 becomes 3 and page 4 becomes 1.
        // The dot is currentPosition − 1, so page 2 lights dot 1. Without cycle mode the page
        // index is the dot index.
        int max = imageViews.size() - 1;
        int position = arg0;
        currentPosition = arg0;
        if (isCycle) {
            if (arg0 == 0) {
                currentPosition = max - 1;
            } else if (arg0 == max) {
                currentPosition = 1;
            }
            position = currentPosition - 1;
        }
        setIndicator(position);
    }

    /**
     * 设置指示器
     */
    private void setIndicator(int selectedPosition) {
        // Every dot is reset and only the one at selectedPosition is highlighted. An out-of-range
        // index leaves all dots normal.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(i == selectedPosition ? R.drawable.cycle_indicator_selected : R.drawable.cycle_indicator_normal);
        }
    }

    /**
     * 页面适配器 返回对应的view
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            final SimpleDraweeView v = imageViews.get(position);
            if (mImageCycleViewListener != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The info is chosen from currentPosition when the click happens, minus 1
                        // in cycle mode to skip the leading padding page.
                        mImageCycleViewListener.onImageClick(infos.get(currentPosition - (isCycle ? 1 : 0)), currentPosition, v);
                    }
                });
            }
            // A view can only have one parent, so it is detached from any earlier container before
            // being added again.
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and re-instantiate every page on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    }
}
