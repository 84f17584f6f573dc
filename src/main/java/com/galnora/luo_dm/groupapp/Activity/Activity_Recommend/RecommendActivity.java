/*
 * Builds a scrolling recommendation page for the selected city. It shows a banner carousel, a
 * paged grid of group types, horizontal grids of recommended groups, activities and memories, and
 * a tabbed list of nearby activities, memories and groups. doBusiness starts the banner, type and
 * three recommend loads, and each recommend loader posts message 4 to the handler whether it
 * succeeds or fails. onResume calls update, which fetches the three near lists and, after a city
 * change, refills the recommend lists in place. The selected near tab lives in currIndex and is
 * changed only through handler messages 1 to 3, while the adapter type 0, 1 or 2 picks which near
 * list the shared RecyclerView shows.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Recommend;

import android.app.Activity;
import android.content.Context;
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
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MyViewPagerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.RecommendActivityAdapter;
import com.galnora.luo_dm.groupapp.Adapter.RecommendAdapter;
import com.galnora.luo_dm.groupapp.Adapter.RecommendGroupAdapter;
import com.galnora.luo_dm.groupapp.Adapter.RecommendMemoryAdapter;
import com.galnora.luo_dm.groupapp.Adapter.RecommendThingsAdapter;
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
 * Screen controller that also receives item clicks from the near list, because it registers itself
 * as the adapter's onCustomClick callback in initView.
 */
public class RecommendActivity extends BaseActivity implements RecommendThingsAdapter.onCustomClick {

    private int offset = 0;
    private int bmpW;
    /**
     * Selected near tab: 1 is activities, 2 is memories, 3 is groups. It starts at 1 to match the
     * adapter type 0 set in initView. Handler cases 1 to 3 read it to know which cursor and text
     * to dim, then store the new value.
     */
    private int currIndex = 1;
    private int totalY = 0;

    /**
     * Starts true so the page is locked from the first touch until the recommend loads have
     * answered.
     */
    private boolean isLoading = true;
    /**
     * Counts answers from the three near requests of one getNearInfo run. It is reset to 0 at the
     * start of that run, and the near adapter is refreshed when the count reaches 3.
     */
    private int nearCount = 0;

    private LinearLayout ll_loading;
    private RelativeLayout rl_title_bar;
    private LinearLayout ll_back;
    private LinearLayout ll_choose_city;
    private LinearLayout ll_near;
    /**
     * Tab row whose visibility follows the scroll position in onScroll: hidden above the near
     * section and shown once the page scrolls past it.
     */
    private LinearLayout ll_near_title;
    /**
     * The title-row tabs text_activity, text_memory and text_group pair with img_cursor1,
     * img_cursor2 and img_cursor3 in that order. The handler restyles them together with the
     * in-section tabs.
     */
    private TextView text_activity;
    private TextView text_group;
    private TextView text_memory;
    private TextView text_city;

    //附近布局中的控件
    private ScrollRecycleView wrapView;

    /**
     * In-section near tabs bound by initView's sibling initNearView: cursor1/text1 is activities,
     * cursor2/text2 memories, cursor3/text3 groups.
     */
    private ImageView cursor1;
    private ImageView cursor2;
    private ImageView cursor3;

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private ImageView img_cursor1;
    private ImageView img_cursor2;
    private ImageView img_cursor3;

    private RecommendScrollView scrollView;

    //轮播图
    private CycleViewPager cycleViewPager;
    private List<ADInfo> list_infos;
    /**
     * Carousel pages. For n banners it holds n + 2 views, because the last banner is copied in
     * front and the first is copied at the end.
     */
    private List<SimpleDraweeView> list_ad_views;
    private List<View> list_tab_views;
    private LayoutInflater inflater;
    private List<View> list_type_views;
    private List<ImageView> list_points;
    private List<NearActivityDto> list_near_activity;
    private List<GroupNearDto> list_near_group;
    private List<NearMemoryDto> list_near_memory;
    private List<GroupTypeDto> list_group_type;
    private List<RecommendDto> list_recommend;
    private List<RecommendActivityDto> list_recommend_activity;
    private List<RecommendGroupDto> list_recommend_group;
    private List<RecommendMemoryDto> list_recommend_memory;
    private RecommendThingsAdapter recommendThingsAdapter;
    private RecommendGroupAdapter recommendGroupAdapter;
    private RecommendActivityAdapter recommendActivityAdapter;
    private RecommendMemoryAdapter recommendMemoryAdapter;

    private ScrollGridView scrollGridView_activity;

    private BasicAction basicAction;
    private GroupAction groupAction;
    private ActivityAction activityAction;

    private ArrayList<Integer> heights;

    /**
     * Creates the action objects and all lists before any view is bound. initView passes the three
     * near lists to the adapter, so they must exist first, and later refreshes clear and refill
     * these same list objects instead of replacing them.
     */
    @Override
    public void initParams(Bundle bundle) {
        basicAction = new BasicActionImpl();
        groupAction = new GroupActionImpl();
        activityAction = new ActivityActionImpl();
        list_near_activity = new ArrayList<>();
        list_near_group = new ArrayList<>();
        list_near_memory = new ArrayList<>();
        list_group_type = new ArrayList<>();
        list_recommend = new ArrayList<>();
        list_infos = new ArrayList<>();
        list_ad_views = new ArrayList<>();
        list_type_views = new ArrayList<>();
        list_points = new ArrayList<>();
        list_recommend_activity = new ArrayList<>();
        list_recommend_group = new ArrayList<>();
        list_recommend_memory = new ArrayList<>();
        list_tab_views = new ArrayList<>();
        heights = new ArrayList<>();
        heights.add(0);
        heights.add(0);
        heights.add(0);

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_recommend_new;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Binds the title row, the outer scroll view and the near list. It also installs the touch
     * lock and the scroll listener that hides or shows the near tab row.
     */
    @Override
    public void initView(View view) {
        ll_loading = $(R.id.ll_loading);
        rl_title_bar = $(R.id.rl_title_bar);
        ll_choose_city = $(R.id.ll_choose_city);
        text_city = $(R.id.text_city);
        ll_back = $(R.id.ll_back);
        ll_near_title = $(R.id.ll_near_title);
        text_activity = $(R.id.text_activity);
        text_group = $(R.id.text_group);
        text_memory = $(R.id.text_memory);

        img_cursor1 = $(R.id.cursor1);
        img_cursor2 = $(R.id.cursor2);
        img_cursor3 = $(R.id.cursor3);

        scrollView = $(R.id.scroll);

        wrapView = $(R.id.list_near);
        // The near list scrolls only with the outer page because nested scrolling is turned off.
        // Type 0 shows activities first, matching currIndex 1.
        wrapView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        wrapView.setItemAnimator(new DefaultItemAnimator());
        wrapView.setNestedScrollingEnabled(false);
        recommendThingsAdapter = new RecommendThingsAdapter(getApplicationContext(), list_near_activity, list_near_memory, list_near_group);
        recommendThingsAdapter.setType(0);
        recommendThingsAdapter.setOnCustomClick(this);
        wrapView.setAdapter(recommendThingsAdapter);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While isLoading is true the listener consumes every touch, so the page cannot be
                // dragged during loading. Handler message 4 sets it to false after three section
                // loads, and touches then reach the scroll view.
                return isLoading;
            }
        });

        // Call it T = dip2px(1150) for the current density. For y up to T - 1 the near tab row is
        // hidden, and from T + 1 it is shown. At y == T neither branch runs, so the row keeps its
        // last state. For example, if T is 3450, y = 3449 hides it, y = 3451 shows it, and y =
        // 3450 changes nothing. Visibility is only set when it differs.
        scrollView.setScrollViewListener(new RecommendScrollView.ScrollViewListener() {

            @Override
            public void onScroll(int y) {
                Log.e("scrolltrace11", "y" + y);
                if (y <= BasicUtil.dip2px(getApplicationContext(), 1150) - 1) {
                    Log.e("scrolltrace", "gone");
                    if (ll_near_title.getVisibility() != View.GONE) {
                        ll_near_title.setVisibility(View.GONE);
                    }
                }
                if (y >= BasicUtil.dip2px(getApplicationContext(), 1150) + 1) {
                    Log.e("scrolltrace", "visible");
                    if (ll_near_title.getVisibility() != View.VISIBLE) {
                        ll_near_title.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Each title-row view is registered with this activity as its listener, and widgetClick
     * switches on the view id.
     */
    @Override
    public void setListener() {
        ll_choose_city.setOnClickListener(this);
        text_memory.setOnClickListener(this);
        text_group.setOnClickListener(this);
        text_activity.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    /**
     * Back closes the screen, and the city area opens the city picker. The three title-row tabs
     * post the matching handler message to restyle both tab rows, switch the near adapter type and
     * jump the page to the near section.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_choose_city:
                startActivity(CityChoiceActivity.class);
                break;
            case R.id.text_activity:
                // Message and type pairs are kept in one order: activities use message 1 and type
                // 0, memories message 2 and type 1, groups message 3 and type 2. The message is
                // queued, so the tab restyling runs after this click handler returns.
                totalY = -1 - BasicUtil.dip2px(getApplicationContext(), 1150);
                handler.sendEmptyMessage(1);
                recommendThingsAdapter.setType(0);
                recommendThingsAdapter.notifyDataSetChanged();
                // 1155 dp lies 5 dp past the 1150 dp threshold in onScroll, so the page lands
                // inside the range where the near tab row is shown.
                scrollView.scrollTo(0, BasicUtil.dip2px(getApplicationContext(), 1155));
                break;
            case R.id.text_group:
                handler.sendEmptyMessage(3);
                totalY = -1 - BasicUtil.dip2px(getApplicationContext(), 1150);
                recommendThingsAdapter.setType(2);
                recommendThingsAdapter.notifyDataSetChanged();
                scrollView.scrollTo(0, BasicUtil.dip2px(getApplicationContext(), 1155));
                break;
            case R.id.text_memory:
                handler.sendEmptyMessage(2);
                totalY = -1 - BasicUtil.dip2px(getApplicationContext(), 1150);
                recommendThingsAdapter.setType(1);
                recommendThingsAdapter.notifyDataSetChanged();
                scrollView.scrollTo(0, BasicUtil.dip2px(getApplicationContext(), 1155));
                break;
            default:
                break;
        }
    }

    /**
     * inflater must be set before getGroupType's callback inflates its grid pages. initNearView
     * binds the in-section tab views that handler cases 1 to 3 use. The near lists themselves are
     * only fetched from update.
     */
    @Override
    public void doBusiness(Context mContext) {
        inflater = LayoutInflater.from(this);
        getBanner();
        getGroupType();
        getRecommendGroup();
        getRecommendActivity();
        getRecommendMemory();
        initNearView();
    }

    /**
     * Loads the banner list and hands it to initCircleView. On failure nothing is set up, so the
     * carousel stays without data.
     */
    private void getBanner() {
        basicAction.getBandder(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_recommend = (List<RecommendDto>) data;
                initCircleView();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    //轮播图初始化
    private void initCircleView() {
        FrameLayout frameLayout = $(R.id.frame_cycle);
        cycleViewPager = (CycleViewPager) ((Activity)frameLayout.getContext())
                .getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        for (int i = 0; i < list_recommend.size(); i++) {
            ADInfo adInfo = new ADInfo();
            adInfo.setUrl(list_recommend.get(i).getImage());
            adInfo.setContent(list_recommend.get(i).getUrl());
            list_infos.add(adInfo);
        }
        if (list_infos.size() != 0) {
            // Leading copy of the last banner; the first banner is copied again after the loop.
            list_ad_views.add(ViewFactory.getImageViewInRecommend(getApplicationContext(), list_infos.get(list_infos.size() - 1).getUrl()));
            for (int i = 0; i < list_infos.size(); i++) {
                list_ad_views.add(ViewFactory.getImageViewInRecommend(this, list_infos.get(i).getUrl()));
            }
            list_ad_views.add(ViewFactory.getImageViewInRecommend(getApplicationContext(), list_infos.get(0).getUrl()));
        }
        // 在加载数据前设置是否循环
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(list_ad_views, list_infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(true);
        // 设置轮播时间
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();
        // Resets the outer page to the top after the carousel is filled. Each recommend loader
        // does the same after its grid is laid out.
        scrollView.scrollTo(0, 0);
    }

    //轮播图监听器
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                int i = position - 1;
            }
        }
    };

    /**
     * Loads the interest types, puts an "all" entry first and splits the list into pages of eight.
     * Each page is a GridView in the pager, with one dot per page in page_choicer. Dots are
     * restyled as the pager scrolls.
     */
    private void getGroupType() {
        LinearLayout linearLayout = $(R.id.recommend_type);
        basicAction.getInterestList(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_group_type = (List<GroupTypeDto>) data;
                GroupTypeDto groupTypeDto = new GroupTypeDto();
                groupTypeDto.setId(0);
                groupTypeDto.setParentId(0);
                groupTypeDto.setIcoUrl("http://static.example/all_type.png");
                groupTypeDto.setTypeName("全部");
                // The added entry has id 0 and parent 0, so it sits at index 0 on the first page
                // ahead of every loaded type.
                list_group_type.add(0, groupTypeDto);
                ViewPager viewPager_group = (ViewPager) linearLayout.findViewById(R.id.vp_types);
                LinearLayout ll_point_manager = (LinearLayout) linearLayout.findViewById(R.id.page_choicer);
                // Comparing with size / 8f yields one page per started group of eight. With 11
                // entries, 11 / 8f = 1.375, so i runs 0 and 1: page 0 holds indices 0 to 7 and
                // page 1 holds 8 to 10. The upper bound uses Math.min so the last page does not
                // run past the list.
                for (int i = 0; i < list_group_type.size() / 8f; i++) {
                    GridView gridView = (GridView) inflater.inflate(R.layout.type_gridview, null, false);
                    // Each page adapter gets a subList view of its eight entries plus the whole
                    // list.
                    gridView.setAdapter(new RecommendAdapter(RecommendActivity.this,
                            list_group_type.subList(i * 8, Math.min(i * 8 + 8, list_group_type.size())),
                            R.layout.gridview_item, list_group_type));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // An item click only makes the pager non-focusable; no other action is
                            // taken here.
                            viewPager_group.setFocusable(false);
                        }
                    });
                    list_type_views.add(gridView);
                    // Dots are 20 by 20 pixels with a 20 pixel left margin. Only the first starts
                    // blue, matching page 0.
                    ImageView image_point = new ImageView(RecommendActivity.this);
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
                MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(list_type_views);
                viewPager_group.setAdapter(myViewPagerAdapter);
                viewPager_group.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // position is the page currently at the left edge during a drag. That
                        // page's dot becomes blue and all others weak, so the highlight follows
                        // the drag, not only the settled page.
                        for (ImageView point : list_points) {
                            if (point != list_points.get(position))
                                point.setBackground(getResources().getDrawable(R.drawable.point_weak));
                            else point.setBackground(getResources().getDrawable(R.drawable.point_blue));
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
     * Loads recommended groups for the current user and city name into a six-column grid laid out
     * as one wide strip. It counts toward the loading unlock through message 4 on both success and
     * failure.
     */
    private void getRecommendGroup() {
        LinearLayout linearLayout = $(R.id.recommend_group);
        groupAction.getSuggestGroup(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_recommend_group = (List<RecommendGroupDto>) data;
                recommendGroupAdapter = new RecommendGroupAdapter(getApplicationContext(), list_recommend_group, R.layout.activity_activity_item);
                ScrollGridView scrollGridView = (ScrollGridView) linearLayout.findViewById(R.id.scroll_group);
                // The width is six 80 dp columns plus 30 pixels. For example, if dip2px(80) is
                // 240, the grid is 1470 pixels wide. NO_STRETCH keeps each column at exactly that
                // width, and items after the sixth would start a second row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicUtil.dip2px(getApplicationContext(), 80) * 6 + 30, LinearLayout.LayoutParams.MATCH_PARENT);
                scrollGridView.setLayoutParams(params);
                scrollGridView.setColumnWidth(BasicUtil.dip2px(getApplicationContext(), 80));
                scrollGridView.setStretchMode(GridView.NO_STRETCH);
                scrollGridView.setAdapter(recommendGroupAdapter);
                scrollGridView.setNumColumns(6);
                scrollGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                scrollView.scrollTo(0, 0);
                scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Entries with a null or 0 id are ignored. The target screen reads the group
                        // from the Constant fields, which are set before it starts.
                        if (list_recommend_group.get(position).getId() == null || list_recommend_group.get(position).getId().equals(0))
                            return;
                        Constant.CURRENT_GROUP = list_recommend_group.get(position).getId() + "";
                        Constant.CURRENT_GROUP_NAME = list_recommend_group.get(position).getName();
                        Constant.CURRENT_GROUP_LOGO = list_recommend_group.get(position).getCover();
                        Intent intent = new Intent(RecommendActivity.this, GroupLightActivity.class);
                        startActivity(intent);
                    }
                });
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure an empty-state image replaces the grid, and the loader still reports
                // with message 4 so the page can unlock.
                ImageView imageView = (ImageView) linearLayout.findViewById(R.id.empty_group);
                imageView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Loads recommended activities into a six-column strip of 105 dp columns with a fixed height
     * of 210 dp. Like the other loaders, it posts message 4 whether it succeeds or fails.
     */
    private void getRecommendActivity() {
        final LinearLayout linearLayout = $(R.id.recommend_activity);
        activityAction.getSuggestActivity(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_recommend_activity = (List<RecommendActivityDto>) data;
                scrollGridView_activity = (ScrollGridView) linearLayout.findViewById(R.id.scroll_activity);
                recommendActivityAdapter = new RecommendActivityAdapter(getApplicationContext(), list_recommend_activity, R.layout.activity_publish_item);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicUtil.dip2px(getApplicationContext(), 105) * 6 + 30, BasicUtil.dip2px(getApplicationContext(), 210));
                scrollGridView_activity.setLayoutParams(params);
                scrollGridView_activity.setColumnWidth(BasicUtil.dip2px(getApplicationContext(), 105));
                scrollGridView_activity.setStretchMode(GridView.NO_STRETCH);
                scrollGridView_activity.setAdapter(recommendActivityAdapter);
                scrollGridView_activity.setNumColumns(6);
                scrollGridView_activity.setSelector(new ColorDrawable(Color.TRANSPARENT));
                scrollView.scrollTo(0, 0);
                scrollGridView_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Entries with a null or 0 id are skipped. Otherwise the id travels to the
                        // activity screen in the bundle under "activityId", and no Constant field
                        // is changed.
                        if (list_recommend_activity.get(position).getId() == null || list_recommend_activity.get(position).getId().equals(0))
                            return;
                        Intent intent = new Intent(RecommendActivity.this, ActivityMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("activityId", list_recommend_activity.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ImageView imageView = (ImageView) linearLayout.findViewById(R.id.empty_activity);
                imageView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Loads recommended memories into a six-column strip of 150 dp columns. A click passes the
     * memory id and cover in the bundle and sets the three group fields in Constant before the
     * memory screen starts.
     */
    private void getRecommendMemory() {
        LinearLayout linearLayout = $(R.id.recommend_memory);
        activityAction.getRemember(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_recommend_memory = (List<RecommendMemoryDto>) data;
                ScrollGridView scrollGridView = (ScrollGridView) linearLayout.findViewById(R.id.scroll_memory);
                recommendMemoryAdapter = new RecommendMemoryAdapter(getApplicationContext(), list_recommend_memory, R.layout.activity_summary_item);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicUtil.dip2px(getApplicationContext(), 150) * 6 + 30, LinearLayout.LayoutParams.MATCH_PARENT);
                scrollGridView.setLayoutParams(params);
                scrollGridView.setColumnWidth(BasicUtil.dip2px(getApplicationContext(), 150));
                scrollGridView.setStretchMode(GridView.NO_STRETCH);
                scrollGridView.setAdapter(recommendMemoryAdapter);
                scrollGridView.setNumColumns(6);
                scrollGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                scrollView.scrollTo(0, 0);
                scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (list_recommend_memory.get(position).getId() == null || list_recommend_memory.get(position).getId().equals(0))
                            return;
                        Intent intent = new Intent(RecommendActivity.this, GroupMemoryActivity.class);
                        Bundle bundle = new Bundle();
                        // The memory id is stored under the key "activityId", the same key the
                        // activity screen reads from the activity grid.
                        bundle.putInt("activityId", list_recommend_memory.get(position).getId());
                        bundle.putString("memoryCover", list_recommend_memory.get(position).getCover());
                        Constant.CURRENT_GROUP = list_recommend_memory.get(position).getGroupId() + "";
                        Constant.CURRENT_GROUP_NAME = list_recommend_memory.get(position).getGroupName();
                        Constant.CURRENT_GROUP_LOGO = list_recommend_memory.get(position).getGroupLogo();
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ImageView imageView = (ImageView) linearLayout.findViewById(R.id.empty_memory);
                imageView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(4);

                // Runs initNearView a second time after failure. It looks up the same views again
                // and gives the three tabs fresh listeners with the same indices.
                initNearView();
            }
        });
    }

    /**
     * Binds the in-section tab texts and cursors inside recommend_near. Each tab gets a
     * MyOnClickListener whose index is the handler message it posts. This must run before the
     * handler processes message 1, 2 or 3, because those cases read these fields.
     */
    private void initNearView() {
        ll_near = $(R.id.recommend_near);
        text1 = (TextView) ll_near.findViewById(R.id.text1);
        text2 = (TextView) ll_near.findViewById(R.id.text2);
        text3 = (TextView) ll_near.findViewById(R.id.text3);
        text1.setOnClickListener(new MyOnClickListener(1));
        text2.setOnClickListener(new MyOnClickListener(2));
        text3.setOnClickListener(new MyOnClickListener(3));
        cursor1 = (ImageView) ll_near.findViewById(R.id.cursor_one);
        cursor2 = (ImageView) ll_near.findViewById(R.id.cursor_second);
        cursor3 = (ImageView) ll_near.findViewById(R.id.cursor_third);
    }

    /**
     * Starts three independent requests for nearby activities, memories and groups, passing the
     * city's latitude and longitude as strings. Each callback posts message 0 on success or
     * failure, so nearCount reaches 3 only after all three have answered.
     */
    private void getNearInfo() {
        Log.e("recommendnear", "near");
        nearCount = 0;
        activityAction.getNearActivity(String.valueOf(Constant.SELECTED_CITY.getLat()),
                String.valueOf(Constant.SELECTED_CITY.getLng()), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        list_near_activity.clear();
                        // clear plus addAll keeps the list object the near adapter was built with,
                        // so notifyDataSetChanged shows the new items.
                        list_near_activity.addAll((List<NearActivityDto>) data);
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        handler.sendEmptyMessage(0);
                    }
                });
        activityAction.getNearRemember(String.valueOf(Constant.SELECTED_CITY.getLat()),
                String.valueOf(Constant.SELECTED_CITY.getLng()), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        list_near_memory.clear();
                        list_near_memory.addAll((List<NearMemoryDto>) data);
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        handler.sendEmptyMessage(0);
                    }
                });
        groupAction.getNearGroup(String.valueOf(Constant.SELECTED_CITY.getLat()),
                String.valueOf(Constant.SELECTED_CITY.getLng()), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        list_near_group.clear();
                        list_near_group.addAll((List<GroupNearDto>) data);
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        handler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * A Handler made with the no-argument constructor is bound to the looper of the thread that
     * builds the activity, so all messages are handled one at a time on that thread. Message 0 is
     * near loads, 1 to 3 are tab selection and 4 is recommend loads.
     */
    private Handler handler = new Handler() {

        // counts finished recommend loads; the page unlocks after all three
        private int y = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Log.e("animation", "currindex" + currIndex + "  " + bmpW);
            switch (msg.what) {
                // Message 0 comes from each of the three near requests in getNearInfo. The near
                // list refreshes once all three have answered; a failed request also sends 0,
                // and its list keeps its old data.
                case 0:
                    nearCount++;
                    if (nearCount == 3) {
                        recommendThingsAdapter.notifyDataSetChanged();
                    }
                    break;
                // Selects tab 1, activities. Coming from tab 2 or 3, it dims that tab in both rows
                // and highlights tab 1 in both. If tab 1 is already selected, no view changes and
                // only currIndex is set again.
                case 1:
                    if (currIndex == 2) {
                        cursor2.setVisibility(View.INVISIBLE);
                        text2.setTextColor(getResources().getColor(R.color.global_grey_text));
                        cursor1.setVisibility(View.VISIBLE);
                        text1.setTextColor(getResources().getColor(R.color.theme_color_dark));
                        img_cursor2.setVisibility(View.INVISIBLE);
                        text_memory.setTextColor(getResources().getColor(R.color.global_grey_text));
                        img_cursor1.setVisibility(View.VISIBLE);
                        text_activity.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    } else if (currIndex == 3) {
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
                // Selects tab 2, memories, with the same swap between the two tab rows as case 1,
                // dimming whichever of tab 1 or tab 3 was selected.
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
                    } else if (currIndex == 3) {
                        cursor3.setVisibility(View.INVISIBLE);
                        text3.setTextColor(getResources().getColor(R.color.global_grey_text));
                        cursor2.setVisibility(View.VISIBLE);
                        text2.setTextColor(getResources().getColor(R.color.theme_color_dark));
                        img_cursor3.setVisibility(View.INVISIBLE);
                        text_group.setTextColor(getResources().getColor(R.color.global_grey_text));
                        img_cursor2.setVisibility(View.VISIBLE);
                        text_memory.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    }
                    currIndex = 2;
                    break;
                // Selects tab 3, groups, dimming tab 1 or tab 2 in both rows before storing 3.
                case 3:
                    if (currIndex == 1) {
                        cursor1.setVisibility(View.INVISIBLE);
                        text1.setTextColor(getResources().getColor(R.color.global_grey_text));
                        cursor3.setVisibility(View.VISIBLE);
                        text3.setTextColor(getResources().getColor(R.color.theme_color_dark));
                        img_cursor1.setVisibility(View.INVISIBLE);
                        text_activity.setTextColor(getResources().getColor(R.color.global_grey_text));
                        img_cursor3.setVisibility(View.VISIBLE);
                        text_group.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    } else if (currIndex == 2) {
                        cursor2.setVisibility(View.INVISIBLE);
                        text2.setTextColor(getResources().getColor(R.color.global_grey_text));
                        cursor3.setVisibility(View.VISIBLE);
                        text3.setTextColor(getResources().getColor(R.color.theme_color_dark));
                        img_cursor2.setVisibility(View.INVISIBLE);
                        text_memory.setTextColor(getResources().getColor(R.color.global_grey_text));
                        img_cursor3.setVisibility(View.VISIBLE);
                        text_group.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    }
                    currIndex = 3;
                    break;
                // The three recommend loaders send 4 from both their onSuccess and onFailure
                // paths. The loading overlay goes away once all three have answered, and the
                // == test means this block runs once.
                case 4:
                    y++;
                    if (y == 3) {
                        isLoading = false;
                        scrollView.setCanScroll(true);
                        ll_loading.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Click handler for the in-section near tabs. index 1 to 3 is posted as the handler message
     * and index - 1 becomes the adapter type, the same pairing widgetClick uses. Unlike
     * widgetClick, it does not scroll the page.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;
        int one =bmpW;
        int two = one * 2;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 1:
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
                default:
                    break;
            }
        }
    }

    /**
     * Opens the activity screen for a near-list item. activityId must be a decimal integer string,
     * because Integer.valueOf throws NumberFormatException for anything else.
     */
    @Override
    public void onActivityClick(String activityId) {
        Bundle bundle = new Bundle();
        bundle.putInt("activityId", Integer.valueOf(activityId));
        startActivity(ActivityMainActivity.class, bundle);
    }

    @Override
    public void onMemoryClick(String activityId, String memoryCover, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putInt("activityId", Integer.valueOf(activityId));
        bundle.putString("memoryCover", memoryCover);
        Constant.CURRENT_GROUP = groupId;
        startActivity(GroupMemoryActivity.class, bundle);
    }

    /**
     * Passes the group id in the bundle under "groupId" rather than through Constant.
     * String.valueOf on a null String reference yields the text "null".
     */
    @Override
    public void onGroupClick(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", String.valueOf(groupId));
        startActivity(GroupLightActivity.class, bundle);
    }

    /**
     * Runs update every time the screen returns to the foreground, for example after the city
     * picker closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        update();
    }


    /**
     * Refreshes the city label and always refetches the near lists. When Constant.isCityChoice is
     * set, it also scrolls to the top and refills the three recommend lists for the new city name.
     * These refreshes send no message 4, so the loading counter and lock are not touched again.
     */
    public void update() {
        // text_city is null until initView has bound it, so the label is skipped in that case.
        if (text_city != null) {
            text_city.setText(Constant.SELECTED_CITY.getName());
        }
        if (Constant.isCityChoice) {
            // The flag is cleared before the reload, so one city choice triggers only one
            // recommend refresh.
            Constant.isCityChoice = false;
            scrollView.scrollTo(0, 0);
            getNearInfo();
            groupAction.getSuggestGroup(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // Refilled in place so the field keeps the same list object. The adapter may
                    // still be null if the first load of this section failed, hence the check
                    // before notifying. On failure the old entries stay.
                    list_recommend_group.clear();
                    list_recommend_group.addAll((List<RecommendGroupDto>) data);
                    if (recommendGroupAdapter != null) recommendGroupAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
            activityAction.getSuggestActivity(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    list_recommend_activity.clear();
                    list_recommend_activity.addAll((List<RecommendActivityDto>) data);
                    if (recommendActivityAdapter != null) recommendActivityAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
            activityAction.getRemember(Constant.CURRENT_USER, Constant.SELECTED_CITY.getName(), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    list_recommend_memory.clear();
                    list_recommend_memory.addAll((List<RecommendMemoryDto>) data);
                    if (recommendMemoryAdapter != null) recommendMemoryAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        } else {
            // With no city change, only the near lists are fetched again.
            getNearInfo();
        }
    }
}
