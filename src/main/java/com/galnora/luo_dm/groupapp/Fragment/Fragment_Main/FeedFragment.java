/*
 * Shows two swipeable feed lists, one for the user's own groups and one location-based "hot" list,
 * as the two pages of a ViewPager under one pull-to-refresh layout and a two-button tab bar. The
 * overridden fragment hooks split the setup: initParams creates the action object and backing
 * lists, bindView inflates the layout, initView and initRecycleView build both RecyclerViews,
 * setListener wires tabs and refresh, and doBusiness starts the first loads using views found in
 * initView. The my-groups feed pages by feed-id cursors kept in static Constant fields, while the
 * hot feed pages by index through an IndexSizePage. Row clicks go through two shared listener
 * classes that open detail screens, join groups or toggle likes. Scroll, orientation and lifecycle
 * hooks manage inline video playback.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Article.Impl.ArticleActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.FeedActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.FeedAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.core.Action.Action_Media.Impl.MediaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.ArticleListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.ScanActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.SearchGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicCheckActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Feed.FeedCommentActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.CreateGroupDetailActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupLightActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.MediaDetailNewActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.DynamicPersonActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.TiebaMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.VerifyUserActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.Adapter.Feed.BaseFeedAdapter;
import com.galnora.luo_dm.groupapp.Adapter.Feed.HotFeedAdapter;
import com.galnora.luo_dm.groupapp.Adapter.Feed.MyFeedAdapter;
import com.galnora.luo_dm.groupapp.Adapter.MyViewPagerAdapter;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Page.IPage;
import com.galnora.luo_dm.groupapp.Util.Page.IndexSizePage;
import com.galnora.luo_dm.groupapp.View.DividerItemDecoration;
import com.galnora.luo_dm.groupapp.View.HeartPraiseView;
import com.galnora.luo_dm.groupapp.View.ViewPagerCursorViewWithAnimation;
import com.galnora.luo_dm.groupapp.View.ViewPagerSwipeRefreshLayout;
import com.galnora.luo_dm.model.Entity.Feed.FeedActivity;
import com.galnora.luo_dm.model.Entity.Feed.FeedArticle;
import com.galnora.luo_dm.model.Entity.Feed.FeedBaseBean;
import com.galnora.luo_dm.model.Entity.Feed.FeedMemory;
import com.galnora.luo_dm.model.Entity.Feed.FeedMemoryPost;
import com.galnora.luo_dm.model.Entity.Feed.FeedTiezi;
import com.galnora.luo_dm.model.Entity.Feed.FeedVideo;
import com.galnora.luo_dm.model.Entity.Tieba;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态显示页面
 */
    public class FeedFragment extends BaseFragment {
    /**
     * Network entry point for both feeds; created in initParams, so every loader below needs
     * initParams to have run first.
     */
    private FeedAction feedAction;

    //我的群动态
    private MyFeedAdapter myDynamicAdapter;
    /**
     * Initial backing list handed to the my-groups adapter when it is built; later pages arrive
     * through setNewData and addData on the adapter.
     */
    private ArrayList<Object> myDynamicData;

    //热门群动态
    private HotFeedAdapter hotDynamicAdapter;
    /**
     * Initial backing list for the hot-feed adapter, filled later through setNewData and addData.
     */
    private ArrayList<Object> hotDynamicData;
        /**
         * Pager for the hot feed; stays null until doBusiness builds it, which is why the
         * swipe-refresh handler checks it before use.
         */
        private IPage iPageHot = null;
        /**
         * Both fields are reassigned on every initAdapter call, so they end up holding the
         * instances made for the second adapter; each adapter keeps its own instance.
         */
        private OnItemClickListener onItemClickListener;private OnDetailClickListener onPicClickListener;

        //全局View
    private ViewPager vp_recommend;
    private RadioGroup rg_tab;
    private RadioButton rb_my;
    private RadioButton rb_hot;
    private ViewPagerCursorViewWithAnimation tab_select;
    private ImageView iv_animation;
    private LinearLayout ll_code;
    private LinearLayout ll_search;
    private LinearLayout ll_without_net;
    private LinearLayout ll_loading;
    private RecyclerView.RecycledViewPool recycledViewPool;
        private RecyclerView rv_my_dynamic;
        private RecyclerView rv_hot_dynamic;
        /**
         * The AnimatorSet is built by initSlideAnimation and only started when a refresh of the
         * my-groups feed returns an empty list.
         */
        private ViewPagerSwipeRefreshLayout srl_refresh;private AnimatorSet animatorSet;
        /**
         * The dialog is filled by initBoringDialog; the two TextViews live inside the my-groups
         * empty view and offer search and group creation.
         */
        private AlertDialog boringDialog;private TextView llAddGroup;
        private TextView llCreateGroup;

    @Override
    protected void initParams(Bundle bundle) {
        // The lists must exist before initRecycleView, since the adapters are constructed around
        // them.
        feedAction = new FeedActionImpl();
        myDynamicData = new ArrayList<>();
        hotDynamicData = new ArrayList<>();
    }

    @Override
    protected View bindView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container here.
        return inflater.inflate(R.layout.fragment_feed,null);
    }

    @Override
    protected void initView(View view) {
        vp_recommend = $(R.id.vp_recommend);
        rg_tab = $(R.id.rg_tab);
        rb_my = $(R.id.rb_my);
        rb_hot = $(R.id.rb_hot);
        tab_select = $(R.id.tab_select);
        srl_refresh = $(R.id.srl_refresh);
        iv_animation = $(R.id.iv_animation);
        // The slide-hint image starts fully transparent and only shows while the alpha animators
        // in initSlideAnimation run.
        iv_animation.setAlpha(0);
        ll_code = $(R.id.ll_code);
        ll_search = $(R.id.ll_search);
        ll_without_net = $(R.id.ll_without_net);
        ll_loading = $(R.id.ll_loading);
        // Starts on the first tab and bolds its label; onPageSelected keeps the check state and
        // bold text in step afterwards.
        rg_tab.check(R.id.rb_my);
        rb_my.getPaint().setFakeBoldText(true);
        // The cursor indicator is told there are two tabs and given 40dp of padding;
        // onPageScrolled then moves it with the pager.
        tab_select.setCounts(2);
        tab_select.setPadding(BasicUtil.dip2px(getContext(),40));
        // Both RecyclerViews are created in code here rather than inflated, so they must exist
        // before being added to the pager's view list.
        initRecycleView();
        // Order in this list fixes the page index: page 0 is the my-groups feed and page 1 the hot
        // feed, which onPageSelected, the tab clicks, swipe refresh and refreshList all rely on.
        ArrayList<View> views = new ArrayList<>();
        views.add(rv_my_dynamic);
        views.add(rv_hot_dynamic);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(views);
        vp_recommend.setAdapter(myViewPagerAdapter);

    }
    /**
     * Builds the two RecyclerViews with their adapters, load-more callbacks, empty view and scroll
     * listeners that stop videos scrolled off screen.
     */
    private void initRecycleView(){
        recycledViewPool = new RecyclerView.RecycledViewPool();
        //---我的群动态
        rv_my_dynamic = new RecyclerView(getContext());
        myDynamicAdapter = new MyFeedAdapter(myDynamicData, getContext());
        // Gives the adapter the shared item-click and detail-click listeners and the load
        // animation.
        initAdapter(myDynamicAdapter);
        myDynamicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for older items, so getMyGroupFeed uses the stored minimum feed
                // id as its cursor.
                getMyGroupFeed(false);
            }
        }, rv_my_dynamic);
        // Keeps the load-more footer from triggering when the first page does not fill the screen.
        myDynamicAdapter.disableLoadMoreIfNotFullPage();
        rv_my_dynamic.setAdapter(myDynamicAdapter);
        rv_my_dynamic.setLayoutManager(new LinearLayoutManager(getContext()));
        // Shown when the my-groups adapter has no rows; its two text views are looked up below so
        // taps can open search or group creation.
        myDynamicAdapter.setEmptyView(R.layout.empty_first_dongtai);
            llAddGroup = myDynamicAdapter.getEmptyView().findViewById(R.id.text_search);
            llCreateGroup = myDynamicAdapter.getEmptyView().findViewById(R.id.text_create);
        llAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchGroupActivity.class);
                startActivity(intent);
            }
        });
        llCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CreateGroupDetailActivity.class);
                // The "type" extra with the value "first" is passed to the group-creation screen
                // so it can tell this entry point apart.
                intent.putExtra("type","first");
                startActivity(intent);
            }
        });



        //---热门群动态
            rv_hot_dynamic = new RecyclerView(getContext());
        hotDynamicAdapter = new HotFeedAdapter(hotDynamicData, getContext());
        initAdapter(hotDynamicAdapter);
        hotDynamicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 请求下页数据
                iPageHot.loadPage(false);
            }
        }, rv_hot_dynamic);
        // Same guard as for the first list: no load-more footer while the first page is shorter
        // than the screen.
        hotDynamicAdapter.disableLoadMoreIfNotFullPage();
        rv_hot_dynamic.setAdapter(hotDynamicAdapter);
        rv_hot_dynamic.setLayoutManager(new LinearLayoutManager(getContext()));
        // Stops inline video playback once the playing row leaves the visible range of the hot
        // list.
        rv_hot_dynamic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem,lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // First and last visible adapter positions; a playing row outside this range has
                // been scrolled off screen.
                firstVisibleItem = ((LinearLayoutManager)rv_hot_dynamic.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager)rv_hot_dynamic.getLayoutManager()).findLastVisibleItemPosition();
                // A negative play position means nothing is playing, so the check ends there.
                if(GSYVideoManager.instance().getPlayPosition()>=0){
                    int position = GSYVideoManager.instance().getPlayPosition();
                    // Only players tagged with the BaseQuickAdapter simple name are handled, so
                    // videos started elsewhere with another tag are left alone.
                    if(GSYVideoManager.instance().getPlayTag().equals(BaseQuickAdapter.class.getSimpleName())){
                        if((position < firstVisibleItem || position > lastVisibleItem)){
                            // While the device is in landscape mFull is true and playback is kept,
                            // because the video is then shown full screen rather than in the row.
                            if(!mFull){
                                GSYVideoPlayer.releaseAllVideos();
                                // Rebinding every row resets the released player views back to
                                // their idle state.
                                hotDynamicAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        // Same off-screen video release as for the hot list, applied to the my-groups list and its
        // adapter.
        rv_my_dynamic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem,lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = ((LinearLayoutManager)rv_my_dynamic.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager)rv_my_dynamic.getLayoutManager()).findLastVisibleItemPosition();
                if(GSYVideoManager.instance().getPlayPosition()>=0){
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if(GSYVideoManager.instance().getPlayTag().equals(BaseQuickAdapter.class.getSimpleName())){
                        if((position < firstVisibleItem || position > lastVisibleItem)){
                            if(!mFull){
                                GSYVideoPlayer.releaseAllVideos();
                                // Rows are rebound so the released player in the my-groups list
                                // returns to its idle state.
                                myDynamicAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Set from the device orientation in onConfigurationChanged: true in landscape, false
     * otherwise; the scroll listeners read it.
     */
    boolean mFull;
    /**
     * Accepts any BaseFeedAdapter, so both feed adapters share the same click handling; the
     * listeners read rows from the adapter passed to them, not from a fixed list.
     */
    private void initAdapter(BaseFeedAdapter adapter){
        onItemClickListener = new OnItemClickListener();
        onPicClickListener = new OnDetailClickListener();
        adapter.setOnItemChildClickListener(onItemClickListener);
        adapter.setOnDetailClickListener(onPicClickListener);
        adapter.openLoadAnimation();
    }

    /**
     * Sends a join request for the row's group and reacts to the server's text reply; position is
     * the row to redraw in the hot-feed adapter.
     */
    private void toJoinGroup(final FeedBaseBean feedBaseBean, final Integer position) {
        GroupSettingAction groupSettingAction = new GroupSettingActionImpl();
        // The group id is turned into a String by concatenation with an empty string, as the
        // action method expects.
        groupSettingAction.toJoinGroup(Constant.CURRENT_USER,""+feedBaseBean.getGroupId(),new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                String response = (String)data;
                // A reply meaning the user has joined marks the bean as in-group and redraws only
                // that row, so its join button state updates without a full reload.
                if(response.equals("已加入")){
                    showToast("加入成功");
                    feedBaseBean.setInGroup(true);
                    hotDynamicAdapter.notifyItemChanged(position);
                }
                else if(response.equals("已申请")){
                    new BasicActionImpl().showBasicDialog(getContext(), "提示", "加群申请已经发送到管理者", 0, new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            
                        }
                        @Override
                        public void onFailure(String errorEvent, String message) {
                        }
                    });
                } else if (response.equals("需要认证")) {
                    new AlertDialog.Builder(getContext()).setMessage("该团体要求实名认证才可加入").setTitle("提示").setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(VerifyUserActivity.class);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else {
                    // Any other reply text is reported as a network error toast.
                    showToast("网络错误，请检查网络连接情况");
                }
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                // Failures show the message supplied by the action layer.
                showToast(message);
            }
        });
    }

    /**
     * Builds the "not interested" dialog: a list of four fixed reasons shown in a RecyclerView
     * with a divider and a rounded background; the item-click handler has no body, so tapping a
     * reason does nothing.
     */
    private void initBoringDialog(){
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_boring,null,false);
        RecyclerView recyclerView = layout.findViewById(R.id.rv_boring);
        ArrayList<String> item = new ArrayList<>();
        item.add("不感兴趣");
        item.add("内容质量差");
        item.add("减少该群组的内容");
        item.add("举报");
        BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_boring, item) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_text, item);
                // Registers the text view as a child-click target so taps reach the adapter's
                // item-child listener.
                helper.addOnClickListener(R.id.tv_text);
            }
        };
        baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setAdapter(baseQuickAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AlertDialog.Builder customizeDialog=  new AlertDialog.Builder(getContext())
                .setView(recyclerView);
        boringDialog =customizeDialog.create();
        // The dialog window must exist after create() for the background drawable to be applied.
        boringDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_boring_bg);
    }

    @Override
    protected void setListener() {
        /**
         * 以下为万恶的tablayout头部和viewPager关联成就
         */
        vp_recommend.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position plus fractional offset lets the cursor indicator slide smoothly between
                // the two tab positions during a swipe.
                tab_select.setXY(position,positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio group and bold label on the page that ended up selected, whether
                // the user swiped or tapped a tab.
                switch (position){
                    case 0:
                        rg_tab.check(R.id.rb_my);
                        rb_my.getPaint().setFakeBoldText(true);
                        rb_hot.getPaint().setFakeBoldText(false);
                        // Fake-bold is a Paint flag, so the buttons are invalidated to redraw with
                        // the new weight.
                        rb_my.invalidate();
                        rb_hot.invalidate();
                        break;
                    case 1:
                        rg_tab.check(R.id.rb_hot);
                        rb_my.getPaint().setFakeBoldText(false);
                        rb_hot.getPaint().setFakeBoldText(true);
                        rb_my.invalidate();
                        rb_hot.invalidate();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rb_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already showing refreshes or scrolls that list to the
                // top through refreshList; tapping the other tab switches pages.
                if(vp_recommend.getCurrentItem()==0){
                    refreshList();
                }else{
                    vp_recommend.setCurrentItem(0);
                }
            }
        });
        rb_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vp_recommend.getCurrentItem()==1){
                    refreshList();
                }else{
                    vp_recommend.setCurrentItem(1);
                }
            }
        });
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.rb_my:

                }
            }
        });
        // The pull-to-refresh gesture reloads whichever page is currently showing.
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(vp_recommend.getCurrentItem()==0){
                    // Load-more is turned off during a my-groups refresh so a footer request
                    // cannot run alongside it; the callbacks in getMyGroupFeed turn it back on.
                    myDynamicAdapter.setEnableLoadMore(false);
                    getMyGroupFeed(true);
                }else{
                    // The hot pager is only built in doBusiness, so a pull before then is ignored.
                    if(iPageHot != null){
                        iPageHot.loadPage(true);
                    }
                }
            }
        });
        // Both header views use the fragment as click listener; their taps are dispatched by id in
        // widgetClick.
        ll_code.setOnClickListener(this);
        ll_search.setOnClickListener(this);
    }

    /**
     * Loads the my-groups feed. A refresh passes a null cursor, while load-more passes the last
     * stored minimum feed id. After any non-null result the first and last feed ids on screen are
     * saved back to Constant.
     */
    private void getMyGroupFeed(final boolean isRefresh){
        String min = null;
        if(isRefresh){
            if(Constant.MY_GROUP_FEED_MAX!=null){
            }
        }else{
            // The stored minimum is the id of the last row now in the adapter, so the server is
            // asked for items after it.
            if(Constant.MY_GROUP_FEED_MIN!=null){
                min = Constant.MY_GROUP_FEED_MIN;
            }
        }
        feedAction.getMyGroupFeed(Constant.CURRENT_USER,isRefresh, min, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Any successful reply, even an empty one, hides the loading and error views and
                // shows both lists.
                showSuccessView();
                ArrayList<Object> feedBaseBeanArrayList = (ArrayList<Object>)data;
                if(feedBaseBeanArrayList!=null){
                    if(isRefresh){
                        // A non-empty refresh replaces all rows and hides the slide hint; an empty
                        // refresh keeps the old rows.
                        if(feedBaseBeanArrayList.size()>0){
                            myDynamicAdapter.setNewData(feedBaseBeanArrayList);
                            iv_animation.setAlpha(0);
                        }else{
                            // On an empty refresh the slide-hint animation starts after a
                            // one-second delay, only if initSlideAnimation has already built
                            // animatorSet.
                            iv_animation.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(animatorSet != null){
                                        animatorSet.start();
                                    }
                                }
                            },1000);
                        }
                        myDynamicAdapter.setEnableLoadMore(true);
                    }else{
                        // Extra rows are appended and the footer reset; an empty page ends
                        // load-more, so the footer stops asking for more.
                        if(feedBaseBeanArrayList.size()>0){
                            myDynamicAdapter.addData(feedBaseBeanArrayList);
                            myDynamicAdapter.loadMoreComplete();
                        }else{
                            myDynamicAdapter.loadMoreEnd();
                        }
                    }
                    // The cursors are read from the adapter's whole list, not just the new page.
                    // For example, rows with feed ids 120 down to 101 store 120 as MAX and 101 as
                    // MIN, and the next load-more sends 101.
                    ArrayList<Object> nowData = (ArrayList<Object>)myDynamicAdapter.getData();
                    if(nowData.size()>0){
                        // Both cursors are static fields in Constant, so they outlive this
                        // fragment instance and are shared with any other code reading them.
                        Constant.MY_GROUP_FEED_MAX = ((FeedBaseBean)nowData.get(0)).getFeedId();
                        Constant.MY_GROUP_FEED_MIN = ((FeedBaseBean)nowData.get(nowData.size()-1)).getFeedId();
                    }
                }else{
                    // A null result counts as a failed load-more, letting the footer offer a
                    // retry.
                    myDynamicAdapter.loadMoreFail();
                }
                // Load-more is re-enabled on every success path, which also undoes the disable
                // done when a pull-to-refresh started.
                myDynamicAdapter.setEnableLoadMore(true);
                srl_refresh.setRefreshing(false);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // A failure swaps both lists for the no-network view, even though only the
                // my-groups request failed.
                showErrorView();
                myDynamicAdapter.loadMoreFail();
                myDynamicAdapter.setEnableLoadMore(true);
                srl_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Hides loading and both lists and shows the no-network view; each change is skipped when the
     * view is already in that state.
     */
    private void showErrorView(){
        if(ll_loading.getVisibility() == View.VISIBLE){
            ll_loading.setVisibility(View.GONE);
        }
        if(ll_without_net.getVisibility() == View.GONE){
            ll_without_net.setVisibility(View.VISIBLE);
        }
        if(rv_my_dynamic.getVisibility() == View.VISIBLE){
            rv_my_dynamic.setVisibility(View.GONE);
        }
        if(rv_hot_dynamic.getVisibility() == View.VISIBLE){
            rv_hot_dynamic.setVisibility(View.GONE);
        }
    }

    /**
     * Opposite of showErrorView: hides loading and the no-network view and makes both lists
     * visible again.
     */
    private void showSuccessView(){
        if(ll_loading.getVisibility() == View.VISIBLE){
            ll_loading.setVisibility(View.GONE);
        }
        if(ll_without_net.getVisibility() == View.VISIBLE){
            ll_without_net.setVisibility(View.GONE);
        }
        if(rv_my_dynamic.getVisibility() == View.GONE){
            rv_my_dynamic.setVisibility(View.VISIBLE);
        }
        if(rv_hot_dynamic.getVisibility() == View.GONE){
            rv_hot_dynamic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_code:
                Intent codeIntent = new Intent(getContext(), ScanActivity.class);
                // The scan screen is started through the host activity rather than the fragment.
                getActivity().startActivity(codeIntent);
                break;
            case R.id.ll_search:
                startActivity(SearchGroupActivity.class);
                break;
        }
    }

    @Override
    protected void doBusiness() {
        // Start state before any reply: only the loading view is visible, so nothing shows until
        // the first callback calls showSuccessView or showErrorView.
        ll_loading.setVisibility(View.VISIBLE);
        ll_without_net.setVisibility(View.GONE);
        rv_my_dynamic.setVisibility(View.GONE);
        rv_hot_dynamic.setVisibility(View.GONE);
        // The animator set is built before the first my-groups load, so an empty first reply can
        // start it.
        initSlideAnimation();
        getMyGroupFeed(true);
        // Hot-feed pager: the pager supplies page index, size and whether this is the first page,
        // and load sends the request with the user's location.
        iPageHot = new IndexSizePage() {
            @Override
            public void load(int pageIndex, int pageSize, final boolean isFirstPage) {

                // With no location city set, no request is made and none of the callbacks below
                // run.
                if(Constant.LOCATION_CITY != null){
                    // Index and size are sent as strings; latitude and longitude come from the
                    // stored city.
                    feedAction.getHotFeed(Constant.CURRENT_USER,""+pageIndex, ""+pageSize, Constant.LOCATION_CITY.getLat(), Constant.LOCATION_CITY.getLng(), new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            showSuccessView();
                            ArrayList<Object> feedBaseBeanArrayList = (ArrayList<Object>)data;
                            if(feedBaseBeanArrayList !=null){

                                // The first page replaces all rows and scrolls back to the top;
                                // finishLoad(true) tells the pager the load worked so it can move
                                // its index on.
                                if(isFirstPage){
                                    if(feedBaseBeanArrayList.size()>0){
                                        hotDynamicAdapter.setNewData(feedBaseBeanArrayList);
                                        rv_hot_dynamic.smoothScrollToPosition(0);
                                        iPageHot.finishLoad(true);
                                    }else {
                                        // An empty first page keeps the old rows, reports the load
                                        // as unsuccessful to the pager, shows a "no hot feed
                                        // updates" toast and sets the empty layout.
                                        if(feedBaseBeanArrayList.size() == 0){

                                        iPageHot.finishLoad(false);
                                        showToast("暂无热门动态更新");
                                            hotDynamicAdapter.setEmptyView(R.layout.empty_first_dongtai);
                                        }

                                    }
                                    hotDynamicAdapter.setEnableLoadMore(true);
                                }else{
                                    // A later page is appended; an empty one ends load-more and
                                    // reports failure to the pager so its index does not advance.
                                    if(feedBaseBeanArrayList.size()>0){
                                        hotDynamicAdapter.addData(feedBaseBeanArrayList);
                                        hotDynamicAdapter.loadMoreComplete();
                                        iPageHot.finishLoad(true);
                                    }else{
                                        hotDynamicAdapter.loadMoreEnd();
                                        iPageHot.finishLoad(false);
                                    }
                                }
                                hotDynamicAdapter.setEnableLoadMore(true);
                                srl_refresh.setRefreshing(false);
                            }else{
                                // A null result marks load-more as failed; on this path the
                                // refresh spinner is not stopped.
                                hotDynamicAdapter.loadMoreFail();
                            }
                        }
                        @Override
                        public void onFailure(String errorEvent, String message) {
                            // Network failure shows the no-network view for both lists and lets
                            // the pager and footer retry.
                            showErrorView();
                            iPageHot.finishLoad(false);
                            hotDynamicAdapter.loadMoreFail();
                            hotDynamicAdapter.setEnableLoadMore(true);
                            srl_refresh.setRefreshing(false);
                        }
                    });
                }
            }
        };
        // First hot-feed request, made after the my-groups request has been sent.
        iPageHot.loadPage(true);
    }

    //处理视频播放逻辑
    public  boolean onBackPressed() {
        // Returns whether the video player left full-screen mode, so a caller handling the back
        // key can tell if it was consumed here.
        return StandardGSYVideoPlayer.backFromWindowFull(getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape clears mFull, so the scroll listeners go back to
        // releasing off-screen videos.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused and resumed with the fragment so video does not keep playing while it
        // is hidden.
        GSYVideoManager.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All players are released when the fragment is destroyed.
        GSYVideoPlayer.releaseAllVideos();
    }

    /**
     * Builds, but does not start, a two-pass hint animation: the image fades in, slides left while
     * rocking from +10 to -10 degrees, fades out, then repeats once.
     */
    public void initSlideAnimation(){
        int delta = BasicUtil.dip2px(getContext(),50);
        // Slide length is twice 50dp plus half of 82dp in pixels. For example, if dip2px returns
        // 100 for 50dp and 164 for 82dp, the image slides 100*2+164/2 = 282 pixels.
        final int distances = delta*2+BasicUtil.dip2px(getContext(),82)/2;
        final int angle = 10;
        // The rotation pivot sits 35dp from the image's left edge, so the rocking swings around
        // that point rather than the centre.
        iv_animation.setPivotX(BasicUtil.dip2px(getContext(),35));
        ObjectAnimator translationOutAnimator = ObjectAnimator.ofFloat(iv_animation,"translationX", 0, -distances).setDuration(1100);
        ObjectAnimator alphaInAnimator = ObjectAnimator.ofFloat(iv_animation, "alpha", 0.0f,1.0f).setDuration(300);
        ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(iv_animation, "alpha", 1.0f,0.0f).setDuration(300);
        ObjectAnimator rotateOutAnimator = ObjectAnimator.ofFloat(iv_animation,"rotation", angle, -angle).setDuration(1100);
        final ObjectAnimator translationOutAnimatorRepeat = ObjectAnimator.ofFloat(iv_animation,"translationX", 0, -distances).setDuration(1100);
        final ObjectAnimator rotateOutAnimatorRepeat = ObjectAnimator.ofFloat(iv_animation,"rotation", angle, -angle).setDuration(1100);
        final ObjectAnimator alphaInAnimatorRepeat = ObjectAnimator.ofFloat(iv_animation, "alpha", 0.0f,1.0f).setDuration(300);
        final ObjectAnimator alphaOutAnimatorRepeat = ObjectAnimator.ofFloat(iv_animation, "alpha", 1.0f,0.0f).setDuration(300);
        //方便起见，alpha随便创建两个就行了
        animatorSet = new AnimatorSet();
        // First pass starts at 0 ms: 1100 ms slide and rotation run together with a 300 ms
        // fade-in.
        animatorSet.play(translationOutAnimator).with(alphaInAnimator).with(rotateOutAnimator);
        // The fade-out starts 800 ms into the set and ends at 1100 ms, when the first slide
        // finishes.
        animatorSet.play(alphaOutAnimator).after(800);
        // The second slide starts when the first fade-out ends, at about 1100 ms, and runs until
        // about 2200 ms.
        animatorSet.play(translationOutAnimatorRepeat).after(alphaOutAnimator);
        // The second fade-in and rotation are tied to the second slide so all three start
        // together.
        animatorSet.play(translationOutAnimatorRepeat).with(alphaInAnimatorRepeat).with(rotateOutAnimatorRepeat);
        // The last fade-out starts at 1900 ms and ends at 2200 ms, in step with the end of the
        // second slide.
        animatorSet.play(alphaOutAnimatorRepeat).after(1900);
    }

    /**
     * Handles taps on child views inside feed rows, for both adapters. Most cases cast the tapped
     * row to its bean type, write the group into shared Constant fields and open a detail screen
     * with ids in a Bundle.
     */
    class OnItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                try {
                    // Rows are read straight from the adapter, so position must index the
                    // adapter's current data list.
                    List<Object> data = adapter.getData();
                    switch (view.getId()){
                        case R.id.iv_group_add:
                            // The add-group button starts the join flow for that row's group.
                            toJoinGroup((FeedBaseBean)adapter.getData().get(position),position);
                            break;
                        case R.id.sdv_user_pic:
                        case R.id.tv_user_name:
                            FeedBaseBean feedBaseBean = (FeedBaseBean)data.get(position);
                            bundle.putInt("groupId",feedBaseBean.getGroupId());
                            bundle.putInt("userId",feedBaseBean.getUserId());
                            bundle.putInt("relationShip",-1);
                            // Constant.CURRENT_GROUP is a shared static value; it is overwritten
                            // before each screen is opened.
                            Constant.CURRENT_GROUP = ""+feedBaseBean.getGroupId();
                            startActivity(ShowPersonInfoActivity.class,bundle);
                            break;

                        case R.id.cv_memory:
                            Bundle nBundle = new Bundle();
                            // Memory rows also set the group name and logo in Constant, and pass
                            // the activity id in the Bundle.
                            FeedMemory bean =(FeedMemory)data.get(position);
                            Constant.CURRENT_GROUP = String.valueOf(bean.getGroupId());
                            Constant.CURRENT_GROUP_NAME = bean.getGroupName();
                            Constant.CURRENT_GROUP_LOGO = bean.getGroupPic();
                            nBundle.putInt("activityId",bean.getActivityId());
                            startActivity(GroupMemoryActivity.class,nBundle);
                            break;
                        case R.id.cv_post_memory:
                        case R.id.ll_memory_comment:
                            Bundle eBundle = new Bundle();
                            FeedMemoryPost memoryPostBean = (FeedMemoryPost)data.get(position);
                            // The post bean is posted as a sticky EventBus event instead of being
                            // put in the Bundle; sticky events stay available to subscribers that
                            // register after posting, and eBundle stays empty.
                            EventBus.getDefault().postSticky(memoryPostBean);
                            Constant.CURRENT_GROUP = ""+memoryPostBean.getGroupId();
                            startActivity(FeedCommentActivity.class,eBundle);
                            break;
                        case R.id.ll_memory_post_memory:
                            Bundle tBundle = new Bundle();
                            FeedMemoryPost memoryPostBeanT =(FeedMemoryPost)data.get(position);
                            Constant.CURRENT_GROUP = String.valueOf(memoryPostBeanT.getGroupId());
                            Constant.CURRENT_GROUP_NAME = memoryPostBeanT.getGroupName();
                            Constant.CURRENT_GROUP_LOGO = memoryPostBeanT.getGroupPic();
                            tBundle.putInt("activityId",memoryPostBeanT.getActivityId());
                            startActivity(GroupMemoryActivity.class,tBundle);
                            break;
                        case R.id.cv_article:
                            Bundle cBundle = new Bundle();
                            FeedArticle articleBean = (FeedArticle)data.get(position);
                            cBundle.putInt("articleId",articleBean.getArticleId());
                            Constant.CURRENT_GROUP = ""+articleBean.getGroupId();
                            startActivity(ArticleListActivity.class,cBundle);
                            break;
                        case R.id.ll_aritcle_memory:
                            Bundle aBundle = new Bundle();
                            FeedArticle articleBeanAA =(FeedArticle)data.get(position);
                            Constant.CURRENT_GROUP = String.valueOf(articleBeanAA.getGroupId());
                            Constant.CURRENT_GROUP_NAME = articleBeanAA.getGroupName();
                            Constant.CURRENT_GROUP_LOGO = articleBeanAA.getGroupPic();
                            aBundle.putInt("activityId",articleBeanAA.getActivityId());
                            startActivity(GroupMemoryActivity.class,aBundle);
                            break;
                        case R.id.cv_activity:
                            Bundle dBundle = new Bundle();
                            // Activity cards pass only the activity id; the group goes through
                            // Constant as in the other cases.
                            FeedActivity activityBean = (FeedActivity)data.get(position);
                            dBundle.putInt("activityId",activityBean.getActivityId());
                            Constant.CURRENT_GROUP = ""+activityBean.getGroupId();
                            startActivity(ActivityMainActivity.class,dBundle);
                            break;

                        case R.id.sdv_memory_pic:
                            Bundle fBundle = new Bundle();
                            // A tap on the memory picture previews only the first picture URL, at
                            // index 0.
                            fBundle.putInt("index",0);
                            ArrayList<String> urlList = new ArrayList<>();
                            FeedMemoryPost feedMemoryPost = (FeedMemoryPost)adapter.getData().get(position);
                            urlList.add(feedMemoryPost.getPicUrls().get(0));
                            fBundle.putStringArrayList("list",urlList);
                            startActivity(DynamicCheckActivity.class,fBundle);
                            break;
                        case R.id.cv_tiezi:
                            Bundle iBundle = new Bundle();
                            FeedTiezi feedTiezi = (FeedTiezi)data.get(position);
                            iBundle.putInt("tieziId",feedTiezi.getTieziId());
                            Constant.CURRENT_GROUP = ""+feedTiezi.getGroupId();
                            startActivity(DynamicPersonActivity.class,iBundle);
                            break;
                        case R.id.ll_video_all:
                            // Video rows pass the id, size, URL and cover so the detail screen
                            // gets them with the intent.
                            FeedVideo feedVideo = (FeedVideo)adapter.getData().get(position);
                            Bundle gBundle = new Bundle();
                            gBundle.putInt("id",feedVideo.getVideoId());
                            gBundle.putInt("width",feedVideo.getVideoWidth());
                            gBundle.putInt("height",feedVideo.getVideoHeight());
                            gBundle.putString("url",feedVideo.getVideoUrl());
                            gBundle.putString("cover",feedVideo.getVideoCoverUrl());
                            Constant.CURRENT_GROUP = ""+feedVideo.getGroupId();
                            startActivity(MediaDetailNewActivity.class,gBundle);
                            break;
                        case R.id.ll_group_bottom_info:
                        case R.id.ll_group_top_info:
                            FeedBaseBean feedBaseBeanAA = (FeedBaseBean) adapter.getData().get(position);
                            Constant.CURRENT_GROUP = String.valueOf(feedBaseBeanAA.getGroupId());
                            Constant.CURRENT_GROUP_NAME = feedBaseBeanAA.getGroupName();
                            Constant.CURRENT_GROUP_LOGO = feedBaseBeanAA.getGroupPic();
                            // A null in-group flag is treated as membership and opens the full
                            // group screen; only an explicit false opens the preview screen.
                            if(feedBaseBeanAA.getInGroup() == null || feedBaseBeanAA.getInGroup()){
                                startActivity(GroupActivity.class);
                            }else {
                                //跳转到预览
                                startActivity(GroupLightActivity.class);
                            }
                            break;
                        case R.id.ll_module:
                            //贴吧跳转
                            Constant.CURRENT_GROUP = ""+((FeedTiezi) adapter.getData().get(position)).getGroupId();
                            TiebaActionImpl tiebaAction = new TiebaActionImpl();
                            tiebaAction.getTiebaById(((FeedTiezi) adapter.getData().get(position)).getModuleId(), new ActionCallBackListener<Tieba>() {
                                @Override
                                public void onSuccess(Tieba data) {
                                    if(data != null){
                                        Intent intent = new Intent(getActivity(),TiebaMainActivity.class);
                                        // The fetched Tieba object itself is put into the intent
                                        // as an extra.
                                        intent.putExtra("tieba",data);
                                        startActivity(intent);
                                    }
                                }
                                @Override
                                public void onFailure(String errorEvent, String message) {
                                }
                            });
                            break;
                    }
                } catch (ClassCastException | IndexOutOfBoundsException e) {
                } catch (Exception e) {
                }
            
        }
    }
    /**
     * Handles picture previews, likes and video plays raised by the feed adapters.
     */
    private class OnDetailClickListener implements BaseFeedAdapter.OnDetailClickListener{
        @Override
        public void onPicClick(ArrayList<String> paths, int pos) {
            Bundle fBundle = new Bundle();
            fBundle.putInt("index",pos);
            ArrayList<String> list = new ArrayList<>();
            for(String s:paths){
                list.add(s);
            }
            fBundle.putStringArrayList("list",list);
            startActivity(DynamicCheckActivity.class,fBundle);
        }
        @Override
        public void onZanClick(View view, Object item) {
            FeedBaseBean feedBaseBean = (FeedBaseBean)item;
            // Each item-type branch casts the row to its concrete bean and calls that type's like
            // or unlike action; for any other type only the heart view toggles.
            switch (feedBaseBean.getItemType()){
                case 9003:
                    final FeedMemoryPost feedMemoryPost = (FeedMemoryPost)item;
                    if (((HeartPraiseView)view).getStatus()){
                        //已点赞，需取消
                        FeedActionImpl feedAction = new FeedActionImpl();
                        feedAction.cancelZanFeedMemory(Constant.CURRENT_USER, feedBaseBean.getFeedId(), new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                            }
                            @Override
                            public void onFailure(String errorEvent, String message) {
                            }
                        });
                        feedMemoryPost.setZan(false);
                        // The decrement is clamped at zero, so a count of 0 stays 0 after an
                        // unlike; a like on a count of 3 makes it 4.
                        feedMemoryPost.setZanNum(feedMemoryPost.getZanNum()-1>=0? feedMemoryPost.getZanNum()-1:0);
                    }else{
                        //需点赞
                        FeedActionImpl feedAction = new FeedActionImpl();
                        feedAction.zanFeedMemory(Constant.CURRENT_USER, feedBaseBean.getFeedId(), new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                            }
                            @Override
                            public void onFailure(String errorEvent, String message) {
                            }
                        });
                        feedMemoryPost.setZan(true);
                        feedMemoryPost.setZanNum(feedMemoryPost.getZanNum()+1);
                    }
                    break;
                case 9004:
                    final FeedArticle feedArticle = (FeedArticle)item;
                    if (((HeartPraiseView)view).getStatus()){
                        ArticleActionImpl articleAction = new ArticleActionImpl();
                        // Article likes are sent without a callback, so their result is not
                        // observed here.
                        articleAction.cancelArticle(""+feedArticle.getArticleId(), Constant.CURRENT_USER);
                        feedArticle.setZan(false);
                        feedArticle.setZanNum(feedArticle.getZanNum()-1>=0?feedArticle.getZanNum()-1:0);
                    }else{
                        ArticleActionImpl articleAction = new ArticleActionImpl();
                        articleAction.appreciateArticle(""+feedArticle.getArticleId(), Constant.CURRENT_USER);
                        feedArticle.setZan(true);
                        feedArticle.setZanNum(feedArticle.getZanNum()+1);
                    }
                    break;
                case 9005:
                    FeedTiezi feedTiezi = (FeedTiezi)item;
                    if (((HeartPraiseView)view).getStatus()){
                        TiebaActionImpl tiebaAction = new TiebaActionImpl();
                        tiebaAction.cancelLikeArticle(Constant.CURRENT_USER, feedTiezi.getTieziId(), new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                            }
                            @Override
                            public void onFailure(String errorEvent, String message) {
                            }
                        });
                        feedTiezi.setZan(false);
                        feedTiezi.setZanNum(feedTiezi.getZanNum()-1>=0? feedTiezi.getZanNum()-1:0);
                    }else{
                        TiebaActionImpl tiebaAction = new TiebaActionImpl();
                        tiebaAction.likeArticle(Constant.CURRENT_USER, feedTiezi.getTieziId(), new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                            }
                            @Override
                            public void onFailure(String errorEvent, String message) {
                            }
                        });
                        feedTiezi.setZan(true);
                        feedTiezi.setZanNum(feedTiezi.getZanNum()+1);
                    }
                    break;
                case 9006:
                    final FeedVideo feedVideo = (FeedVideo)item;
                    if (((HeartPraiseView)view).getStatus()){
                        MediaActionImpl mediaAction = new MediaActionImpl();
                        mediaAction.cancelZanVideo(Constant.CURRENT_USER, ""+feedVideo.getVideoId(), new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                            }
                            @Override
                            public void onFailure(String errorEvent, String message) {
                            }
                        });
                        feedVideo.setZan(false);
                        feedVideo.setZanNum(feedVideo.getZanNum()-1>=0?feedVideo.getZanNum()-1:0);
                    }else{
                        MediaActionImpl mediaAction = new MediaActionImpl();
                        mediaAction.zanVideo(Constant.CURRENT_USER, ""+feedVideo.getVideoId(), new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                            }
                            @Override
                            public void onFailure(String errorEvent, String message) {
                            }
                        });
                        feedVideo.setZan(true);
                        feedVideo.setZanNum(feedVideo.getZanNum()+1);
                    }
                    break;
            }
            ((HeartPraiseView)view).changeStatus();
        }
        @Override
        public void onVideoClick(Integer id) {
            //点击视频以播放，统计+1
            MediaActionImpl mediaAction = new MediaActionImpl();
            // Each video tap sends one request to raise that video's watch count; the id becomes a
            // string by concatenation.
            mediaAction.addMediaWatchNumber(""+id);
        }
    }

    /**
     * Called when the current tab is tapped again. At the top of a non-empty list it pulls to
     * refresh; lower down it scrolls back to the top instead; an empty list or one still settling
     * from a fling is left alone.
     */
    public void refreshList(){
        if(rg_tab.getCheckedRadioButtonId() == R.id.rb_hot){
            // A list still settling from a fling is skipped so a new scroll does not fight the
            // running one.
            if(rv_hot_dynamic.getScrollState() != RecyclerView.SCROLL_STATE_SETTLING){
                if(rv_hot_dynamic.getAdapter().getItemCount() != 0){
                    if(!rv_hot_dynamic.canScrollVertically(-1)){
                        // The spinner is shown by hand because this refresh does not come from a
                        // pull gesture, and the loader's callbacks stop it.
                        srl_refresh.setRefreshing(true);
                        iPageHot.loadPage(true);
                    }else{
                        // With five or more rows the list first jumps to position 5, so the smooth
                        // scroll to the top only covers a few rows however far down it was.
                        if(rv_hot_dynamic.getAdapter().getItemCount() >= 5){
                            rv_hot_dynamic.scrollToPosition(5);
                            rv_hot_dynamic.smoothScrollToPosition(0);
                        }else{
                            rv_hot_dynamic.smoothScrollToPosition(0);
                        }
                    }
                }
            }
        }else{
            // Same logic for the my-groups list, which refreshes through getMyGroupFeed instead of
            // the hot pager.
            if(rv_my_dynamic.getScrollState() != RecyclerView.SCROLL_STATE_SETTLING){
                if(rv_my_dynamic.getAdapter().getItemCount() != 0){
                    if(!rv_my_dynamic.canScrollVertically(-1)){
                        srl_refresh.setRefreshing(true);
                        getMyGroupFeed(true);
                    }else{
                        if(rv_my_dynamic.getAdapter().getItemCount() >= 5){
                            rv_my_dynamic.scrollToPosition(5);
                            rv_my_dynamic.smoothScrollToPosition(0);
                        }else{
                            rv_my_dynamic.smoothScrollToPosition(0);
                        }
                    }
                }
            }
        }
    }
}
