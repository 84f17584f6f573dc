/*
 * Full-screen pager over local image paths, with a page counter and a delete action, that returns
 * the edited list to its caller. initParams reads "path", "index" and "type" from the params
 * bundle, and for type 1 trims a trailing extra entry. loadImages then builds one zoomable
 * ImageView per path into pageview, and the pager adapter serves views straight from that list.
 * Because of this, paths and pageview must keep the same length and order. Delete removes the
 * current index from both, and the back control, any key press, or deleting the last photo ends
 * with RESULT_OK and the list under "paths".
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Compile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CheckBigImageActivity extends BaseActivity {

    private LinearLayout ll_back, ll_delete;
    private ViewPager viewPager;
    /**
     * Mirrors paths index for index; the adapter's count and pages come only from this list.
     */
    private List<View> pageview = new ArrayList<View>();
    private ArrayList<String> paths;
    private PagerAdapter mPagerAdapter;
    /**
     * index_current starts as the page to open and follows page selection afterwards; type decides
     * whether checkLast trims the list.
     */
    private int index_current, type;
    private TextView text_number;

    @Override
    public void initParams(Bundle params) {
        paths = params.getStringArrayList("path");
        index_current = params.getInt("index");
        type = params.getInt("type");

        checkLast();
    }

    /**
     * For type 1 with fewer than 9 entries, the last entry is removed unconditionally, so 4
     * entries become 3; with 9 or more, only index 8 is removed, and only if it equals "plus". The
     * list from the bundle is changed in place, and an empty list would make remove(-1) throw.
     */
    private void checkLast() {
        if (type == 1) {
            if (paths.size() < 9) {
                paths.remove(paths.size() - 1);
            } else {
                if (paths.get(8).equals("plus")) {
                    paths.remove(8);
                }
            }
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
        // The counter is 1-based and uses the size after checkLast: opening index 0 of 5 shows
        // "1/5".
        text_number.setText((index_current + 1) + "/" + paths.size());
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                Intent intent = new Intent();
                intent.putStringArrayListExtra("paths", paths);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_delete:
                // The removal runs only in onSuccess of the dialog callback; onFailure leaves the
                // list untouched.
                new BasicActionImpl().showBasicDialog(this, "提示", "你确定要删除该照片吗？", 1, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // Removes by the pager's current position, which is valid for paths
                        // because pageview mirrors it.
                        paths.remove(viewPager.getCurrentItem());

                        // When the last photo is deleted, the empty list is returned at once, so
                        // the caller learns that every photo was removed.
                        if (paths.size() == 0) {
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("paths", paths);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // The same index must leave pageview so getCount matches paths;
                            // notifyDataSetChanged then rebuilds pages because getItemPosition
                            // reports POSITION_NONE.
                            pageview.remove(viewPager.getCurrentItem());
                            mPagerAdapter.notifyDataSetChanged();

                            text_number.setText((viewPager.getCurrentItem() + 1) + "/" + paths.size());
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }

                });
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        loadImages();
    }

    public void loadImages() {
        // Clearing first keeps a repeated call from appending a second set of pages.
        pageview.clear();
        for (int i = 0; i < paths.size(); i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setImageBitmap(BitmapUtils.getSmallBitmap(paths.get(i)));
            // PhotoViewAttacher adds pinch and double-tap zoom to the ImageView; the attacher
            // object is not kept in a field.
            new PhotoViewAttacher(imageView);
            pageview.add(imageView);
        }

        mPagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return pageview.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page's key is the view itself, as returned by instantiateItem, so identity
                // comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pageview.get(position));
                return pageview.get(position);
            }

            @Override
            public Parcelable saveState() {
                // Returns null, so the adapter saves no state of its own.
                return null;
            }

            @Override
            public int getItemPosition(Object object) {
                // Treating every page as changed forces a full rebuild after a delete; otherwise
                // the pager could keep showing the removed view.
                return POSITION_NONE;
            }
        };

        viewPager.setAdapter(mPagerAdapter);//绑定适配器
        // Set after the adapter is attached, so the requested index exists when the pager moves to
        // it.
        viewPager.setCurrentItem(index_current);//设置当前控件为指定索引的item
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                text_number.setText((position + 1) + "/" + paths.size());
                // Keeps index_current current, although delete reads viewPager.getCurrentItem
                // instead.
                index_current = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void setSteepStatusBar(boolean isSetStatusBar) {
        // Ignores the argument and always asks the base class for the immersive status bar.
        super.setSteepStatusBar(true);
    }

    /**
     * Every key, not only back, returns the current list with RESULT_OK and closes; returning true
     * consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("paths", paths);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }
}
