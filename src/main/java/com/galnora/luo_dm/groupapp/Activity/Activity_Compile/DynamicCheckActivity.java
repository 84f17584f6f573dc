/*
 * Read-only pager over image paths or URLs with a page counter; the delete, download and bottom
 * controls are hidden. initParams reads "index" and "list" from the params bundle. doBusiness
 * wraps each entry in a MemoryCheckFragment and hands those fragments to BillFragmentAdapter,
 * which serves them by position. Page changes update index and the counter, and the back control
 * or a click on the pager closes the screen.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Compile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.FragmentAdapter;
import com.galnora.luo_dm.groupapp.Fragment.Fragment_Activity.MemoryCheckFragment;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicCheckActivity extends BaseActivity {

    private List<String> list_pic;
    /**
     * One fragment per list_pic entry, in the same order, filled in doBusiness.
     */
    private List<Fragment> list_fragment;
    private LinearLayout ll_back, ll_delete, ll_bottom, ll_download;
    private ViewPager viewPager;
    private int index;
    private TextView text_number;

    @Override
    public void initParams(Bundle params) {
        list_fragment = new ArrayList<>();
        index = params.getInt("index");
        // Null when "list" is absent, in which case the size call in initView throws.
        list_pic = params.getStringArrayList("list");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_check_memory_media;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_download = $(R.id.ll_download);
        // GONE frees the space of the download and bottom bars, while INVISIBLE keeps ll_delete's
        // space so the top bar keeps its layout.
        ll_download.setVisibility(View.GONE);
        ll_back = $(R.id.ll_back);
        ll_delete = $(R.id.ll_delete);
        ll_bottom = $(R.id.ll_bottom);
        text_number = $(R.id.text_number);
        // 1-based, with spaces around the slash: index 2 of 5 shows "3 / 5".
        text_number.setText((index + 1) + " / " + list_pic.size());
        ll_bottom.setVisibility(View.GONE);
        ll_delete.setVisibility(View.INVISIBLE);
        viewPager = $(R.id.viewPager_pics);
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
        // Clearing first keeps a repeated call from stacking duplicate fragments.
        list_fragment.clear();

        for (int i = 0; i < list_pic.size(); i++) {
            MemoryCheckFragment memoryCheckFragment = new MemoryCheckFragment();
            Bundle bundle = new Bundle();
            // Every page gets the same empty videoUrl and type 0; only fileUrl differs from page
            // to page.
            bundle.putString("videoUrl", "");
            bundle.putString("fileUrl", list_pic.get(i));
            bundle.putInt("type", 0);
            memoryCheckFragment.setArguments(bundle);
            list_fragment.add(memoryCheckFragment);
        }

        // The adapter keeps this same list instance, so the fragments it serves are the ones built
        // above.
        viewPager.setAdapter(new BillFragmentAdapter(getSupportFragmentManager(), list_fragment));

        // Set after the adapter, so the caller's index exists when the pager moves to it.
        viewPager.setCurrentItem(index);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the shown page, and the counter uses the unchanged list size.
                index = position;
                text_number.setText((position + 1) + " / " + list_pic.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void setSteepStatusBar(boolean isSetStatusBar) {
        // Ignores the argument and always asks the base class for the immersive status bar.
        super.setSteepStatusBar(true);
    }

    /**
     * Serves the prebuilt fragments by position: getItem returns the stored instance instead of
     * creating a new one, and getCount is the list size.
     */
    public class BillFragmentAdapter extends FragmentAdapter {

        /**
         * The initial empty list is replaced by the constructor argument.
         */
        List<Fragment> list = new ArrayList<Fragment>();

        public BillFragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

    }

}
