/*
 * Builds a recommendation page with a banner carousel, a paged grid of interest types, three
 * horizontal rows of suggested groups, activities and memories, and a three-tab "near" list.
 * doBusiness starts every load at once, and each callback fills a shared list, sets up its views
 * and posts a message to the fragment's handler. The handler counts three message 0 posts before
 * it builds the near adapter, and three message 4 posts before it hides the loading overlay and
 * frees scrolling. Messages 1 to 3 move the highlight in both tab bars using the shared currIndex.
 * The lists created in initParams must exist before getNearInfo's callbacks append to them.
 * onResume reloads the three rows when Constant.isCityChoice is set.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.CityChoiceActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupLightActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Adapter.MyViewPagerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.RecommendActivityAdapter;
import com.galnora.luo_dm.groupapp.Adapter.RecommendAdapter;
import com.galnora.luo_dm.groupapp.Adapter.RecommendGroupAdapter;
import com.galnora.luo_dm.groupapp.Adapter.RecommendMemoryAdapter;
import com.galnora.luo_dm.groupapp.Adapter.RecommendThingsAdapter;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.ADInfo;
import com.galnora.luo_dm.groupapp.View.CycleViewPager;
import com.galnora.luo_dm.groupapp.View.RecommendScrollView;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.groupapp.View.ScrollRecycleView;
import com.galnora.luo_dm.groupapp.View.ViewFactory;
import com.galnora.luo_dm.model.Entity.GroupNearDto;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;
import com.galnora.luo_dm.model.Entity.NearActivityDto;
import com.galnora.luo_dm.model.Entity.NearMemoryDto;
import com.galnora.luo_dm.model.Entity.Recommend.RecommendActivityDto;
import com.galnora.luo_dm.model.Entity.Recommend.RecommendGroupDto;
import com.galnora.luo_dm.model.Entity.Recommend.RecommendMemoryDto;
import com.galnora.luo_dm.model.Entity.RecommendDto;

import java.util.ArrayList;
import java.util.List;

/**
 * describe 推荐页面
 */

public class RecommendNewFragment extends BaseFragment implements RecommendThingsAdapter.onCustomClick {

    /**
     * text_city shows the selected city name. The other three are the sticky title-bar tabs:
     * text_activity is tab 1, text_memory is tab 2 and text_group is tab 3, which is how the
     * handler pairs them.
     */
    private TextView text_city,text_memory,text_group,text_activity;

    /**
     * ll_loading is the overlay hidden by the message 4 gate, ll_near_title is the sticky tab bar
     * toggled by the scroll listener, and ll_near holds the in-section tabs.
     */
    private LinearLayout ll_loading, ll_choose_city, ll_near, ll_near_title;
    private RelativeLayout rl_title_bar;
    /**
     * wrapView is the near list; its nested scrolling is turned off so the outer scroll view moves
     * it with the rest of the page.
     */
    private ScrollRecycleView wrapView;

    private CycleViewPager cycleViewPager;
    private RecommendScrollView scrollView;

    /**
     * The three row adapters are kept so update can notify them after refilling their lists in
     * place.
     */
    private RecommendGroupAdapter recommendGroupAdapter;
    private RecommendActivityAdapter recommendActivityAdapter;
    private RecommendMemoryAdapter recommendMemoryAdapter;
    /**
     * Null until the third message 0; every tab click checks it and does nothing while it is null.
     */
    private RecommendThingsAdapter recommendThingsAdapter;

    private ScrollGridView scrollGridView_activity;

    /**
     * Set in doBusiness before getGroupType runs, because that callback inflates one grid per page
     * with it.
     */
    private LayoutInflater inflater;

    /**
     * text1 to text3 and cursor1 to cursor3 are the in-section tabs found in initNearView;
     * img_cursor1 to img_cursor3 underline the title-bar tabs.
     */
    private TextView text1, text2, text3;
    private ImageView cursor, cursor1, cursor2, cursor3;
    private ImageView img_cursor1, img_cursor2, img_cursor3;

    /**
     * One indicator point per page of the type pager, so a point's index equals its page's index.
     */
    private List<ImageView> list_points;

    private int offset=0;

    /**
     * The highlighted tab: 1 for activity, 2 for memory, 3 for group. It starts at 1 to match the
     * near adapter's first type 0, and each handler tab case reads it to know which pair to grey.
     */
    private int currIndex=1;
    private int bmpW;
    private int totalY=0;
    /**
     * True while the page is loading; the touch listener set in initView consumes all touches
     * until the handler's message 4 gate sets it false.
     */
    private boolean isLoading=true;
    private ArrayList<Integer> heights;

    /**
     * Carousel page views. They hold one more view at each end than list_infos, so n banners give
     * n+2 views.
     */
    private List<SimpleDraweeView> list_ad_views;
    private List<View> list_type_views;
    /**
     * list_type_views holds one GridView per page of up to eight interest types; list_infos holds
     * one ADInfo per banner.
     */
    private List<View> list_tab_views;
    private List<ADInfo> list_infos;

    private List<GroupTypeDto> list_group_type;
    private List<RecommendDto> list_recommend;
    /**
     * The three recommend lists are replaced by the first successful load. After that, update only
     * clears and refills them, so each adapter keeps the same list object.
     */
    private List<RecommendGroupDto> list_recommend_group;
    private List<RecommendActivityDto> list_recommend_activity;
    private List<RecommendMemoryDto> list_recommend_memory;
    /**
     * The near lists are only appended to, so they must stay the instances made in initParams.
     */
    private List<NearActivityDto> list_near_activity;
    private List<GroupNearDto> list_near_group;
    private List<NearMemoryDto> list_near_memory;


    private BasicAction basicAction;
    private GroupAction groupAction;
    private ActivityAction activityAction;

    /**
     * All tab and loading state changes go through this handler. It is built with the no-argument
     * constructor, so its messages run on the looper of the thread that creates the fragment.
     */
    private Handler handler =new Handler(){
        // Counts message 0 posts and is never reset, so the near adapter is built once per
        // handler.
        private int i=0;
        // Counts message 4 posts and is never reset, so the overlay is dismissed once.
        private int y=0;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("animation","currindex"+currIndex+"  "+bmpW);
            // 0 means a near load answered, 1 to 3 select tabs 1 to 3, and 4 means a recommend row
            // answered.
            switch (msg.what) {
                case 0:
                    i++;
                    // Only the third message 0 builds the near list. A failed near load posts 0
                    // too, so the list is built once all three have answered. A fourth message
                    // does nothing.
                    if (i==3){
                        recommendThingsAdapter=new RecommendThingsAdapter(getContext(),list_near_activity,list_near_memory,list_near_group);
                        recommendThingsAdapter.setType(0);
                        recommendThingsAdapter.setOnCustomClick(RecommendNewFragment.this);
                        wrapView.setAdapter(recommendThingsAdapter);
                    }
                    break;
                // Selects the memory tab. It greys whichever of tab 1 or tab 3 is current in both
                // bars and colours both tab 2 views. When currIndex is already 2 no view changes.
                case 2:
                    if (currIndex == 1) {
                        cursor1.setVisibility(View.INVISIBLE);
                        text1.setTextColor(getResources().getColor(R.color.global_grey_text));
                        cursor2.setVisibility(View.VISIBLE);
                        text2.setTextColor(getResources().getColor(R.color.theme_color_dark));
                        img_cursor1.setVisibility(View.INVISIBLE);
                        text_activity.setTextColor(getResources().getColor(R.color.global_grey_text));
                        img_cursor2.setVisibility(View.VISIBLE);
                        text_memory.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    }else if (currIndex==3){
                        cursor3.setVisibility(View.INVISIBLE);
                        text3.setTextColor(getResources().getColor(R.color.global_grey_text));
                        cursor2.setVisibility(View.VISIBLE);
                        text2.setTextColor(getResources().getColor(R.color.theme_color_dark));
                        img_cursor3.setVisibility(View.INVISIBLE);
                        text_group.setTextColor(getResources().getColor(R.color.global_grey_text));
                        img_cursor2.setVisibility(View.VISIBLE);
                        text_memory.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    }
                    // Set after the swap, so the next tab message knows which pair to grey.
                    currIndex=2;
                    break;
                // Selects the activity tab in both bars, in the same way as case 2.
                case 1:
                    if (currIndex==2){
                        cursor2.setVisibility(View.INVISIBLE);
                        text2.setTextColor(getResources().getColor(R.color.global_grey_text));
                        cursor1.setVisibility(View.VISIBLE);
                        text1.setTextColor(getResources().getColor(R.color.theme_color_dark));
                        img_cursor2.setVisibility(View.INVISIBLE);
                        text_memory.setTextColor(getResources().getColor(R.color.global_grey_text));
                        img_cursor1.setVisibility(View.VISIBLE);
                        text_activity.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    }else if (currIndex==3){
                        cursor3.setVisibility(View.INVISIBLE);
                        text3.setTextColor(getResources().getColor(R.color.global_grey_text));
                        cursor1.setVisibility(View.VISIBLE);
                        text1.setTextColor(getResources().getColor(R.color.theme_color_dark));
                        img_cursor3.setVisibility(View.INVISIBLE);
                        text_group.setTextColor(getResources().getColor(R.color.global_grey_text));
                        img_cursor1.setVisibility(View.VISIBLE);
                        text_activity.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    }
                    currIndex=1;
                    break;
                // Selects the group tab in both bars, in the same way as case 2.
                case 3:
                    if (currIndex==1){
                        cursor1.setVisibility(View.INVISIBLE);
                        text1.setTextColor(getResources().getColor(R.color.global_grey_text));
                        cursor3.setVisibility(View.VISIBLE);
                        text3.setTextColor(getResources().getColor(R.color.theme_color_dark));
                        img_cursor1.setVisibility(View.INVISIBLE);
                        text_activity.setTextColor(getResources().getColor(R.color.global_grey_text));
                        img_cursor3.setVisibility(View.VISIBLE);
                        text_group.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    }else if (currIndex==2){
                        cursor2.setVisibility(View.INVISIBLE);
                        text2.setTextColor(getResources().getColor(R.color.global_grey_text));
                        cursor3.setVisibility(View.VISIBLE);
                        text3.setTextColor(getResources().getColor(R.color.theme_color_dark));
                        img_cursor2.setVisibility(View.INVISIBLE);
                        text_memory.setTextColor(getResources().getColor(R.color.global_grey_text));
                        img_cursor3.setVisibility(View.VISIBLE);
                        text_group.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    }
                    currIndex=3;
                    break;
                case 4:
                    y++;
                    // The group, activity and memory sections each post 4 on success and on
                    // failure. The third post unlocks scrolling and hides the loading overlay.
                    if (y==3){
                        isLoading=false;
                        scrollView.setCanScroll(true);
                        ll_loading.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    @Override
    protected void initParams(Bundle bundle) {
        basicAction=new BasicActionImpl();
        groupAction=new GroupActionImpl();
        activityAction=new ActivityActionImpl();
        list_near_activity=new ArrayList<>();
        list_near_group=new ArrayList<>();
        list_near_memory=new ArrayList<>();
        list_group_type = new ArrayList<>();
        list_recommend=new ArrayList<>();
        list_infos = new ArrayList<ADInfo>();
        list_ad_views=new ArrayList<>();
        list_type_views = new ArrayList<View>();
        list_points=new ArrayList<>();
        list_recommend_activity=new ArrayList<>();
        list_recommend_group=new ArrayList<>();
        list_recommend_memory=new ArrayList<>();
        list_tab_views = new ArrayList<View>();
        heights=new ArrayList<>();
        heights.add(0);
        heights.add(0);
        heights.add(0);
    }

    @Override
    protected View bindView(LayoutInflater inflater) {
        // With a null root, the inflated root gets no parent layout params at inflate time.
        return inflater.inflate(R.layout.fragment_recommend_new, null);
    }

    @Override
    protected void initView(final View view) {
        ll_loading = $(R.id.ll_loading);
        rl_title_bar = $(R.id.rl_title_bar);
        ll_choose_city = $(R.id.ll_choose_city);
        text_city = $(R.id.text_city);
        ll_near_title = $(R.id.ll_near_title);
        text_activity = $(R.id.text_activity);
        text_group = $(R.id.text_group);
        text_memory = $(R.id.text_memory);
        img_cursor1 = $(R.id.cursor1);
        img_cursor2 = $(R.id.cursor2);
        img_cursor3 = $(R.id.cursor3);
        scrollView = $(R.id.scroll);
        wrapView = $(R.id.list_near);
        // A vertical, non-reversed list.
        wrapView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        wrapView.setItemAnimator(new DefaultItemAnimator());
        wrapView.setNestedScrollingEnabled(false);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // Returning true consumes the touch, so while isLoading is true the scroll view
               // cannot be dragged. It turns false only after all three recommend sections have
               // loaded.
               return isLoading;
            }
        });
        // Show the sticky "near" tab bar only once the near section has scrolled past the top
        scrollView.setScrollViewListener(new RecommendScrollView.ScrollViewListener() {
            @Override
            public void onScroll(int y) {
                Log.e("devlog11","y"+y);
                // With T = dip2px(1150), the bar hides at y ≤ T-1 and shows at y ≥ T+1. If T is
                // 2300, y = 2299 hides it, 2301 shows it, and 2300 keeps its current state.
                if (y<=(BasicUtil.dip2px(getContext(),1150)-1)){
                    Log.e("devlog","gone");
                    // Visibility is compared first, so repeated scroll events do not set the same
                    // state again.
                    if (ll_near_title.getVisibility()!=View.GONE){
                        ll_near_title.setVisibility(View.GONE);
                    }
                }
                if (y>=(BasicUtil.dip2px(getContext(),1150)+1)){
                    Log.e("devlog","visible");
                    if (ll_near_title.getVisibility()!=View.VISIBLE){
                        ll_near_title.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // The city chooser and the three title-bar tabs all use the fragment itself as their click
        // listener.
        ll_choose_city.setOnClickListener(this);
        text_memory.setOnClickListener(this);
        text_group.setOnClickListener(this);
        text_activity.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_choose_city:
                Intent  intent =new Intent(getActivity(),CityChoiceActivity.class);
                startActivity(intent);
                break;
            case R.id.text_activity:
                if (recommendThingsAdapter==null) break;
                // With a density of 1 this is -1151, one pixel beyond minus the 1150dp threshold.
                totalY=-1-BasicUtil.dip2px(getContext(),1150);
                handler.sendEmptyMessage(1);
                recommendThingsAdapter.setType(0);
                recommendThingsAdapter.notifyDataSetChanged();
                // 1155dp is 5dp past the show threshold, so the scroll listener keeps the sticky
                // bar visible. At density 2 this gives 2310 against the show bound of 2301.
                scrollView.scrollTo(0, BasicUtil.dip2px(getContext(),1155));
                break;
            case R.id.text_group:
                if (recommendThingsAdapter==null) break;
                // The message runs later on the handler, so posting before or after setType makes
                // no difference to the views.
                handler.sendEmptyMessage(3);
                totalY=-1-BasicUtil.dip2px(getContext(),1150);
                recommendThingsAdapter.setType(2);
                recommendThingsAdapter.notifyDataSetChanged();
                scrollView.scrollTo(0, BasicUtil.dip2px(getContext(),1155));
                break;
            case R.id.text_memory:
                if (recommendThingsAdapter==null) break;
                handler.sendEmptyMessage(2);
                totalY=-1-BasicUtil.dip2px(getContext(),1150);
                recommendThingsAdapter.setType(1);
                recommendThingsAdapter.notifyDataSetChanged();
                scrollView.scrollTo(0, BasicUtil.dip2px(getContext(),1155));
                break;
        }
    }

    @Override
    protected void doBusiness() {

        // The inflater must be ready before getGroupType's callback inflates grids.
        inflater = LayoutInflater.from(getActivity());
        getBanner();
        getGroupType();
        // These three loads each post message 4, and together they release the loading overlay.
        getRecommendGroup();
        getRecommendActivity();
        getRecommendMemory();
        // Starts the three near loads, whose message 0 posts build the near list.
        initNearView();
    }

    /**
     * A failed banner load is ignored, and the carousel is then never set up.
     */
    private void getBanner() {
        basicAction.getBandder(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_recommend=(List<RecommendDto>) data;
                initCircleView();
            }
            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    private void initCircleView() {
        // The carousel is a framework fragment, found through the activity's FragmentManager. The
        // cast requires the frame's context to be an Activity.
        FrameLayout frameLayout = $(R.id.frame_cycle);
        cycleViewPager = (CycleViewPager) ((Activity) frameLayout.getContext()).getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        // Each banner's image becomes the ADInfo url and its link becomes the content.
        for (int i = 0; i < list_recommend.size(); i++) {
            ADInfo adInfo = new ADInfo();
            adInfo.setUrl(list_recommend.get(i).getImage());
            adInfo.setContent(list_recommend.get(i).getUrl());
            list_infos.add(adInfo);
        }
        // For banners a, b, c the views are [c, a, b, c, a], so the pager can wrap in either
        // direction. With no banners no views are added, but setData still gets the empty lists.
        if (list_infos.size() != 0) {
            // 将最后一个ImageView添加进来
            list_ad_views.add(ViewFactory.getImageViewInRecommend(getContext(), list_infos.get(list_infos.size() - 1).getUrl()));
            for (int i = 0; i < list_infos.size(); i++) {
                list_ad_views.add(ViewFactory.getImageViewInRecommend(getActivity(),list_infos.get(i).getUrl()));
            }
            // 将第一个ImageView添加进来
            list_ad_views.add(ViewFactory.getImageViewInRecommend(getContext(), list_infos.get(0).getUrl()));
        }
        // 在加载数据前设置是否循环
        cycleViewPager.setCycle(true);
        // Passes mAdCycleViewListener for image taps.
        cycleViewPager.setData(list_ad_views, list_infos, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        // 设置轮播时间
        cycleViewPager.setTime(5000);
        // 轮播设置指示器位置
        cycleViewPager.setIndicatorCenter();
        // Puts the page back at the top once the carousel is in place.
        scrollView.scrollTo(0, 0);
    }

    /**
     * In cycle mode the view list has an extra leading view, so a tapped position is shifted down
     * by one to match list_infos.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                position = position - 1;
            }
        }
    };

    /**
     * Loads the interest types into a paged grid of eight per page, with one indicator point per
     * page. A failed load leaves the pager empty.
     */
    private void getGroupType() {
        final LinearLayout linearLayout=$(R.id.recommend_type);
        basicAction.getInterestList(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_group_type=(List<GroupTypeDto>) data;
                // A synthetic "all" entry with id 0 and parentId 0 is appended last, so there is
                // always at least one page.
                GroupTypeDto groupTypeDto=new GroupTypeDto();
                groupTypeDto.setId(0);
                groupTypeDto.setParentId(0);
                groupTypeDto.setIcoUrl("http://static.recommend.example/all_type.png");
                groupTypeDto.setTypeName("全部");
                list_group_type.add(groupTypeDto);
                final ViewPager viewPager_group= linearLayout.findViewById(R.id.vp_types);
                LinearLayout  ll_point_manager=linearLayout.findViewById(R.id.page_choicer);
                // One page of up to 8 types per grid, with a page indicator point each
                for (int i = 0; i < list_group_type.size() / 8f; i++) {
                    GridView gridView = (GridView) inflater.inflate(R.layout.type_gridview, null, false);
                    // Each grid gets its page's slice and the full list.
                    gridView.setAdapter(new RecommendAdapter(getActivity(), list_group_type.subList(i * 8,Math.min(i * 8 + 8, list_group_type.size())), R.layout.gridview_item, list_group_type));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            viewPager_group.setFocusable(false);
                        }
                    });
                    list_type_views.add(gridView);
                    ImageView image_point = new ImageView(getActivity());
                    // The points are 20 by 20 pixels with a 20-pixel left margin; the first starts
                    // blue.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                    layoutParams.setMargins(20, 0, 0, 0);
                    if (i == 0) {
                        image_point.setBackground(getResources().getDrawable(R.drawable.point_blue));
                    } else {
                        image_point.setBackground(getResources().getDrawable(R.drawable.point_weak));
                    }
                    list_points.add(image_point);
                    ll_point_manager.addView(image_point, layoutParams);
                }
                MyViewPagerAdapter myViewPagerAdapter=new MyViewPagerAdapter(list_type_views);
                viewPager_group.setAdapter(myViewPagerAdapter);
                viewPager_group.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        for (ImageView point : list_points) {
                            if (point != list_points.get(position)) {
                                point.setBackground(getResources().getDrawable(R.drawable.point_weak));
                            } else {
                                point.setBackground(getResources().getDrawable(R.drawable.point_blue));
                            }
                        }
                    }
                    @Override
                    public void onPageSelected(int position) {
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Loads suggested groups for the current user and selected city into a one-row grid. Success
     * and failure both count toward the overlay gate.
     */
    private void getRecommendGroup() {

        final LinearLayout linearLayout=$(R.id.recommend_group);
        groupAction.getSuggestGroup(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_recommend_group=(List<RecommendGroupDto>) data;
                recommendGroupAdapter=new RecommendGroupAdapter(getContext(),list_recommend_group,R.layout.activity_activity_item);
                final ScrollGridView scrollGridView=linearLayout.findViewById(R.id.scroll_group);
                // The width holds six 80dp columns plus 30 pixels; at density 2 that is 160*6+30 =
                // 990 pixels. A seventh item would wrap to a second row.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(BasicUtil.dip2px(getContext(),80)*6+30,ViewGroup.LayoutParams.MATCH_PARENT);
                scrollGridView.setLayoutParams(params);
                scrollGridView.setColumnWidth(BasicUtil.dip2px(getContext(),80));
                scrollGridView.setStretchMode(GridView.NO_STRETCH);
                scrollGridView.setAdapter(recommendGroupAdapter);
                scrollGridView.setNumColumns(6);
                scrollGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // Each row load scrolls the page back to the top.
                scrollView.scrollTo(0,0);
                scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Entries with a null id or an id equal to 0 are ignored. The group id,
                        // name and cover are written to Constant before the next screen is
                        // started.
                        if (list_recommend_group.get(position).getId() != null && !list_recommend_group.get(position).getId().equals(0)) {
                            Constant.CURRENT_GROUP = list_recommend_group.get(position).getId()+"";
                            Constant.CURRENT_GROUP_NAME=list_recommend_group.get(position).getName();
                            Constant.CURRENT_GROUP_LOGO=list_recommend_group.get(position).getCover();
                            Intent intent = new Intent(getActivity(), GroupLightActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                // This counts toward the three answers that release the loading overlay.
                handler.sendEmptyMessage(4);
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure only the empty image is shown, and the adapter stays null.
                ImageView empty_img =linearLayout.findViewById(R.id.empty_group);
                empty_img.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(4);
            }
        });

    }

    /**
     * Loads suggested activities. A tap opens the activity screen with an int "activityId" extra;
     * null or 0 ids are ignored.
     */
    private void getRecommendActivity() {

       final LinearLayout linearLayout=$(R.id.recommend_activity);
        activityAction.getSuggestActivity(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_recommend_activity=(List<RecommendActivityDto>)data;
                scrollGridView_activity=linearLayout.findViewById(R.id.scroll_activity);
                recommendActivityAdapter=new RecommendActivityAdapter(getContext(),list_recommend_activity,R.layout.activity_publish_item);
                // Six 105dp columns plus 30 pixels wide and 210dp high; at density 2 that is 1290
                // by 420 pixels.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(BasicUtil.dip2px(getContext(),105)*6+30,BasicUtil.dip2px(getContext(),210));
                scrollGridView_activity.setLayoutParams(params);
                scrollGridView_activity.setColumnWidth(BasicUtil.dip2px(getContext(),105));
                scrollGridView_activity.setStretchMode(GridView.NO_STRETCH);
                scrollGridView_activity.setAdapter(recommendActivityAdapter);
                scrollGridView_activity.setNumColumns(6);
                scrollGridView_activity.setSelector(new ColorDrawable(Color.TRANSPARENT));
                scrollView.scrollTo(0,0);
                scrollGridView_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (list_recommend_activity.get(position).getId() != null && !list_recommend_activity.get(position).getId().equals(0)) {
                            Intent intent = new Intent(getActivity(), ActivityMainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("activityId",list_recommend_activity.get(position).getId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
                handler.sendEmptyMessage(4);
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                ImageView empty_img=linearLayout.findViewById(R.id.empty_activity);
                empty_img.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Loads memories. A tap passes the id and cover as extras and writes the memory's group id,
     * name and logo to Constant before starting the memory screen.
     */
    private void getRecommendMemory() {
        final LinearLayout linearLayout=$(R.id.recommend_memory);
        activityAction.getRemember(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_recommend_memory=(List<RecommendMemoryDto>)data;
                final ScrollGridView scrollGridView=linearLayout.findViewById(R.id.scroll_memory);
                recommendMemoryAdapter=new RecommendMemoryAdapter(getContext(),list_recommend_memory,R.layout.activity_summary_item);
                // Six 150dp columns plus 30 pixels; at density 1 that is 930 pixels.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(BasicUtil.dip2px(getContext(),150)*6+30,ViewGroup.LayoutParams.MATCH_PARENT);
                scrollGridView.setLayoutParams(params);
                scrollGridView.setColumnWidth(BasicUtil.dip2px(getContext(),150));
                scrollGridView.setStretchMode(GridView.NO_STRETCH);
                scrollGridView.setAdapter(recommendMemoryAdapter);
                scrollGridView.setNumColumns(6);
                scrollGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                scrollView.scrollTo(0,0);
                scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (list_recommend_memory.get(position).getId() != null && !list_recommend_memory.get(position).getId().equals(0)) {
                            Intent intent = new Intent(getActivity(), GroupMemoryActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("activityId",Integer.valueOf(list_recommend_memory.get(position).getId()));
                            bundle.putString("memoryCover",list_recommend_memory.get(position).getCover());
                            Constant.CURRENT_GROUP = list_recommend_memory.get(position).getGroupId()+"";
                            Constant.CURRENT_GROUP_NAME=list_recommend_memory.get(position).getGroupName();
                            Constant.CURRENT_GROUP_LOGO=list_recommend_memory.get(position).getGroupLogo();
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ImageView empty_img=linearLayout.findViewById(R.id.empty_memory);
                empty_img.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Wires the in-section tabs. Each listener keeps a fixed index from 1 to 3, then the near
     * loads start.
     */
    private void initNearView() {
        ll_near=$(R.id.recommend_near);
        text1=ll_near.findViewById(R.id.text1);
        text2=ll_near.findViewById(R.id.text2);
        text3=ll_near.findViewById(R.id.text3);
        text1.setOnClickListener(new MyOnClickListener(1));
        text2.setOnClickListener(new MyOnClickListener(2));
        text3.setOnClickListener(new MyOnClickListener(3));
        cursor1 =ll_near.findViewById(R.id.cursor_one);
        cursor2=ll_near.findViewById(R.id.cursor_second);
        cursor3=ll_near.findViewById(R.id.cursor_third);
        getNearInfo();
    }

    // Each of the three loads posts message 0; the near list is built after all three
    private void getNearInfo(){
        // The loads use Constant.xPosition and yPosition. Results are appended in place, so the
        // adapter built on the third answer sees every list that loaded; a failed list stays
        // empty.
        activityAction.getNearActivity(Constant.xPosition, Constant.yPosition, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_near_activity.addAll((List<NearActivityDto>)data);
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                handler.sendEmptyMessage(0);
        }
    });

        activityAction.getNearRemember(Constant.xPosition, Constant.yPosition, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_near_memory.addAll((List<NearMemoryDto>)data);
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                handler.sendEmptyMessage(0);
            }
        });

        groupAction.getNearGroup(Constant.xPosition, Constant.yPosition, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_near_group.addAll((List<GroupNearDto>)data);
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Called by the near list adapter. activityId must be decimal text, because Integer.valueOf
     * throws NumberFormatException otherwise.
     */
    @Override
    public void onActivityClick(String activityId) {
        Bundle bundle=new Bundle();
        bundle.putInt("activityId",Integer.valueOf(activityId));
        startActivity(ActivityMainActivity.class,bundle);
    }

    @Override
    public void onMemoryClick(String activityId,String memoryCover,String groupId) {
        Bundle bundle=new Bundle();
        bundle.putInt("activityId",Integer.valueOf(activityId));
        bundle.putString("memoryCover",memoryCover);
        Constant.CURRENT_GROUP=groupId;
        startActivity(GroupMemoryActivity.class,bundle);
    }

    @Override
    public void onGroupClick(String groupId) {
        Bundle bundle=new Bundle();
        bundle.putString("groupId",String.valueOf(groupId));
        startActivity(GroupLightActivity.class,bundle);
    }

    /**
     * This is the click handler for the in-section tabs text1-3. Until the near list is built a tap
     * does nothing; then an index of 1 to 3 posts the same tab message and sets adapter type index
     * minus 1.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index=0;
        int one = bmpW;
        int two = one * 2;
        public MyOnClickListener(int i) {
            index=i;
        }
        @Override
        public void onClick(View v) {
            if (recommendThingsAdapter==null) return;
            switch (index){
                case 1:
                    // Unlike the title tabs, these change neither the scroll position nor totalY.
                    handler.sendEmptyMessage(1);
                    recommendThingsAdapter.setType(0);
                    recommendThingsAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    handler.sendEmptyMessage(2);
                    recommendThingsAdapter.setType(1);
                    recommendThingsAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    handler.sendEmptyMessage(3);
                    recommendThingsAdapter.setType(2);
                    recommendThingsAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    public void update(){
        if (text_city!=null){
            text_city.setText(Constant.SELECTED_CITY.getName()+"  ");
        }
        // The flag is cleared before the reloads start, so a later resume does not repeat them for
        // the same city choice.
        if (Constant.isCityChoice){
            Log.e("devuser","aaa");
            Constant.isCityChoice=false;
            scrollView.scrollTo(0,0);
            // The reloads post no message 4 and leave the near list as it is. A failed reload
            // keeps the old rows.
            groupAction.getSuggestGroup(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // Clearing and refilling keeps the list object the adapter already holds, so
                    // notifyDataSetChanged shows the new rows. If the first load failed, the
                    // adapter is null and only the list is filled.
                    list_recommend_group.clear();
                    list_recommend_group.addAll((List<RecommendGroupDto>)data);
                    if (recommendGroupAdapter!=null) recommendGroupAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });

            activityAction.getSuggestActivity(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // Same in-place refill for the activity row.
                    list_recommend_activity.clear();
                    list_recommend_activity.addAll((List<RecommendActivityDto>)data);
                    if (recommendActivityAdapter!=null) recommendActivityAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });

            activityAction.getRemember(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // Same in-place refill for the memory row.
                    list_recommend_memory.clear();
                    list_recommend_memory.addAll((List<RecommendMemoryDto>)data);
                    if (recommendMemoryAdapter!=null) recommendMemoryAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }
}
