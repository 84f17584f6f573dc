/*
 * Shows a four-page first-run guide in a ViewPager, then leads to login. initView inflates the
 * four page layouts and loads each page's images through ImageLoader. It hands the pages to
 * MyViewPagerAdapter and installs a listener that swaps the bottom indicator image as pages
 * change. Only the button on the last page leaves, by starting LoginActivity and finishing this
 * activity. The other BaseActivity hooks are left empty.
 */
package com.galnora.luo_dm.groupapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.LoginActivity;
import com.galnora.luo_dm.groupapp.Adapter.MyViewPagerAdapter;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
    private ViewPager viewpager;
    private ImageView iv_bottom_tag;
    private TextView button;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        viewpager = (ViewPager) $(R.id.viewpager);
        iv_bottom_tag = (ImageView) $(R.id.iv_bottom_tag);

        // Adapter order is view1 to view4, which is the page position tested in onPageSelected.
        ArrayList<View> views = new ArrayList<>();
        LayoutInflater lf = getLayoutInflater();

        // Inflated with no parent, so each page root's layout parameters from the XML are not
        // applied.
        View view1 = lf.inflate(R.layout.guide_page1, null);
        View view2 = lf.inflate(R.layout.guide_page2, null);
        View view3 = lf.inflate(R.layout.guide_page3, null);
        View view4 = lf.inflate(R.layout.guide_page4, null);

        SimpleDraweeView page1_bg = (SimpleDraweeView) view1.findViewById(R.id.page1_bg);
        SimpleDraweeView page1_phone = (SimpleDraweeView) view1.findViewById(R.id.page1_phone);
        SimpleDraweeView page1_bottom = (SimpleDraweeView) view1.findViewById(R.id.page1_bottom);

        SimpleDraweeView page2_bg = (SimpleDraweeView) view2.findViewById(R.id.page2_bg);
        SimpleDraweeView page2_phone = (SimpleDraweeView) view2.findViewById(R.id.page2_phone);
        SimpleDraweeView page2_bottom = (SimpleDraweeView) view2.findViewById(R.id.page2_bottom);

        SimpleDraweeView page3_bg = (SimpleDraweeView) view3.findViewById(R.id.page3_bg);
        SimpleDraweeView page3_phone = (SimpleDraweeView) view3.findViewById(R.id.page3_phone);
        SimpleDraweeView page3_bottom = (SimpleDraweeView) view3.findViewById(R.id.page3_bottom);

        SimpleDraweeView page4_bg = (SimpleDraweeView) view4.findViewById(R.id.page4_bg);

        // The background, phone and bottom slots get the same size arguments on each of pages 1 to
        // 3; page 4 loads only its background.
        ImageLoader.loadDrawable(page1_bg, R.drawable.page1, 750, 1334);
        ImageLoader.loadDrawable(page1_phone, R.drawable.page1_phone, 576, 1151);
        ImageLoader.loadDrawable(page1_bottom, R.drawable.page1_bottom, 750, 324);

        ImageLoader.loadDrawable(page2_bg, R.drawable.page2, 750, 1334);
        ImageLoader.loadDrawable(page2_phone, R.drawable.page2_phone, 576, 1151);
        ImageLoader.loadDrawable(page2_bottom, R.drawable.page2_bottom, 750, 324);

        ImageLoader.loadDrawable(page3_bg, R.drawable.page3, 750, 1334);
        ImageLoader.loadDrawable(page3_phone, R.drawable.page3_phone, 576, 1151);
        ImageLoader.loadDrawable(page3_bottom, R.drawable.page3_bottom, 750, 324);

        ImageLoader.loadDrawable(page4_bg, R.drawable.page4, 750, 1334);

        button = (TextView) view4.findViewById(R.id.next_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                // Finishing removes the guide from the back stack, so back from login does not
                // return here.
                finish();

            }
        });


        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(views);
        viewpager.setAdapter(myViewPagerAdapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener runs only on page changes, so page 0's indicator at launch comes
                // from the layout. Positions 0 to 2 show the matching dot image; position 3, the
                // last page, hides the indicator, which reappears when the user swipes back.
                switch (position){
                    case 0:
                        iv_bottom_tag.setVisibility(View.VISIBLE);
                        iv_bottom_tag.setImageDrawable(getResources().getDrawable(R.drawable.guide_page_control_1));
                        break;
                    case 1:
                        iv_bottom_tag.setVisibility(View.VISIBLE);
                        iv_bottom_tag.setImageDrawable(getResources().getDrawable(R.drawable.guide_page_control_2));
                        break;
                    case 2:
                        iv_bottom_tag.setVisibility(View.VISIBLE);
                        iv_bottom_tag.setImageDrawable(getResources().getDrawable(R.drawable.guide_page_control_3));
                        break;
                    case 3:
                        iv_bottom_tag.setVisibility(View.GONE);
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a request to the VM to collect, made whenever the guide leaves the foreground.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
