/*
 * Full-screen pager over a list of image paths, with one zoomable SimpleDraweeView per path built
 * in loadImages; it opens at the passed index and shows a "current/total" counter. Deleting
 * removes the current path and its page. The back button, a key press, or deleting the last image
 * all return the remaining paths under "paths" with RESULT_OK. paths and pageview must stay
 * index-aligned, because a delete removes the same position from both.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

// 查看大图
public class CheckSimpleImageActivity extends BaseActivity {

    private LinearLayout ll_back, ll_delete;
    private ViewPager viewPager;
    private TextView text_number;
    /**
     * Zero-based page to open first; it is updated whenever the selected page changes.
     */
    private int index_current;

    @Override
    public void initParams(Bundle params) {
        paths = params.getStringArrayList("path");
        index_current = params.getInt("index");
        type = params.getInt("type");
        checkLast();
    }

    // type 为 1 时，去除末尾的添加图片按钮
    private void checkLast() {
        // For type 1, the list ends with an add-picture entry: with fewer than 5 entries the last
        // element is dropped unconditionally, and with 5 or more only index 4 is dropped, and only
        // if it equals "plus"; for example, [a, b, plus] becomes [a, b].
        if (type == 1) {
            if (paths.size() < 5)
                paths.remove(paths.size() - 1);
            else if (paths.get(4).equals("plus"))
                paths.remove(4);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_check_big_image;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        viewPager = $(R.id.viewPager_pics);
        ll_back = $(R.id.ll_back);
        ll_delete = $(R.id.ll_delete);
        text_number = $(R.id.text_number);
        // The counter is one-based: index 0 of 3 images shows "1/3".
        text_number.setText(index_current + 1 + "/" + paths.size());
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:
                intent = new Intent();
                intent.putStringArrayListExtra("paths", paths);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_delete:
                // If no path remains, the empty list is returned and the screen finishes before
                // pageview is touched.
                paths.remove(viewPager.getCurrentItem());
                if (paths.size() == 0) {
                    intent = new Intent();
                    intent.putStringArrayListExtra("paths", paths);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                // getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the pager
                // discard and rebuild every page from the shortened pageview.
                pageview.remove(viewPager.getCurrentItem());
                mPagerAdapter.notifyDataSetChanged();
                text_number.setText(viewPager.getCurrentItem() + 1 + "/" + paths.size());
                break;
        }
    }

    private ArrayList<String> paths;
    private List<View> pageview = new ArrayList<>();
    private PagerAdapter mPagerAdapter;
    private int type;

    @Override
    public void doBusiness(Context mContext) {
        loadImages();
    }

    public void loadImages() {
        pageview.clear();
        for (int i = 0; i < paths.size(); i++) {
            SimpleDraweeView imageView = new SimpleDraweeView(getApplicationContext());
            imageView.setImageURI(paths.get(i));
            // Attaches pinch-zoom and pan handling to each image view.
            new PhotoViewAttacher(imageView);
            pageview.add(imageView);
        }

        // Pages are the views prebuilt in pageview: instantiateItem adds the stored view to the
        // pager, destroyItem removes it, and isViewFromObject compares by identity.
        mPagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return pageview.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(View arg0, int arg1, Object arg2) {
                ((ViewPager) arg0).removeView((View) arg2);
            }

            @Override
            public Object instantiateItem(View arg0, int arg1) {

                ((ViewPager) arg0).addView(pageview.get(arg1));
                return pageview.get(arg1);
            }

            @Override
            public Parcelable saveState() {
                return null;
            }

            @Override
            public int getItemPosition(Object object) {

                return POSITION_NONE;

            }
        };

        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(index_current);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                text_number.setText(position + 1 + "/" + paths.size());
                index_current = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void setSteepStatusBar(boolean isSetStatusBar) {
        // Always passes true to the base class, whatever argument is given.
        super.setSteepStatusBar(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not only back, returns the current paths with RESULT_OK and finishes;
        // returning true consumes the event.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("paths", paths);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }
}
