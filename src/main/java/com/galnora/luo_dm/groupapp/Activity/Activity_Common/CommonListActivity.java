/*
 * Provides a reusable paged list screen with a top bar (a back button and an optional right
 * button), a RecyclerView fed by a BaseQuickAdapter that the subclass supplies, pull-to-refresh
 * and load-more. Subclasses deliver rows through getNetworkData, which reports results via
 * ActionCallBackListener. The initial load and load-more append rows, while refresh replaces them.
 * The hooks initParam, setTitle, setCommonAdapter and doMoreBusiness run inside initParams,
 * initView and doBusiness. The three load paths share commonAdapter, currentPage and lastLoadOk.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;

/**
 * T is the row type passed to the click hooks; it is cast from the adapter data without a runtime
 * check here.
 */
public abstract class CommonListActivity<T> extends BaseActivity
        implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {
    /**
     * 顶部栏的组件
     */
    protected LinearLayout ll_back, ll_right;
    protected TextView text_title;
    protected ImageView image_right;
    /**
     * A failed initial load or load-more clears this. While it is false, the next successful
     * response is not appended; it is reported as a load-more failure, which sets the flag back to
     * true.
     */
    private boolean lastLoadOk = true;
    /**
     * Only setRightImageResource sets this; until then, widgetClick ignores taps on ll_right.
     */
    private boolean isRightEnable = false;

    /**
     * 下拉刷新组件
     */
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 列表组件
     */
    protected RecyclerView rv_list;

    /**
     * 加载
     */
    private int pageSize;
    /**
     * Last page appended by load-more. It starts at 1, so the first load-more asks for page 2, and
     * a successful refresh resets it to 1.
     */
    private int currentPage;
    /**
     * Read once in initView to enable the SwipeRefreshLayout; change it through
     * setNeedPullToRefresh before that point.
     */
    private boolean needPullToRefresh;

    /**
     * 适配器
     */
    protected BaseQuickAdapter commonAdapter;

    @Override
    public void initParams(Bundle params) {
        // Defaults are set first so that the subclass's initParam can override them, for example
        // by calling setNeedPullToRefresh(false).
        initBasicValues();
        initParam(params);
    }

    private void initBasicValues() {
        // A response with fewer items than this is treated as the last page.
        pageSize = 20;
        currentPage = 1;
        needPullToRefresh = true;
    }

    /**
     * The callbacks passed in expect one onSuccess or onFailure per call; isRefresh is true only
     * for pull-to-refresh, and page is 1 for the first load and for refresh.
     */
    public abstract void getNetworkData(boolean isRefresh, int page, ActionCallBackListener<ArrayList> actionCallBackListener);

    /**
     * Must assign commonAdapter, because doBusiness uses it right after this call.
     */
    public abstract void setCommonAdapter();

    public abstract void setTitle();


    public abstract void initParam(Bundle params);

    @Override
    public int bindLayout() {
        return R.layout.activity_common_new_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_right = $(R.id.ll_right);
        image_right = $(R.id.image_right);
        text_title = $(R.id.text_title);
        rv_list = $(R.id.rv_list);
        swipeRefreshLayout = $(R.id.swip_refresh);
        // Uses needPullToRefresh as it stands after initParams; later changes need
        // setSwipeRefreshLayoutEnable.
        swipeRefreshLayout.setEnabled(needPullToRefresh);
        // Runs after text_title is bound, so the subclass can set its text.
        setTitle();
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_right.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // The right button does nothing until setRightImageResource has enabled it.
                if (isRightEnable) {
                    rightClick();
                }
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

        // The adapter must exist before the listeners and the RecyclerView use it below.
        setCommonAdapter();
        //添加点击事件
        commonAdapter.setOnItemClickListener(this);
        commonAdapter.setOnItemChildClickListener(this);
        rv_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rv_list.setAdapter(commonAdapter);

        // The first page is requested before the load-more listener is attached.
        getListData();

        setLoadMoreListener();
        setRefreshListener();

        // Runs last, so subclasses can rely on the adapter and listeners being in place, for
        // example when setting an empty view.
        doMoreBusiness(mContext);
    }

    private void getListData() {
        // Appends page 1 without changing currentPage.
        getNetworkData(false, 1, new ActionCallBackListener<ArrayList>() {
            @Override
            public void onSuccess(ArrayList data) {
                Log.e(TAG, "load more");
                if (lastLoadOk) {
                    // With pageSize 20, a response of 12 items is appended and ends load-more,
                    // while exactly 20 items leave load-more open.
                    if (data.size() < pageSize) {
                        Log.e(TAG, "load success");
                        commonAdapter.addData(data);
                        commonAdapter.loadMoreEnd();
                    } else {
                        Log.e(TAG, "load complete");
                        commonAdapter.addData(data);
                        commonAdapter.loadMoreComplete();
                    }
                } else {
                    Log.e(TAG, "load fail");
                    lastLoadOk = true;
                    commonAdapter.loadMoreFail();
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Because the flag is cleared, the next successful response is dropped and
                // reported as a failure.
                lastLoadOk = false;
                commonAdapter.loadMoreFail();
            }
        });
    }

    private void setRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNetworkData(true, 1, new ActionCallBackListener<ArrayList>() {
                    @Override
                    public void onSuccess(ArrayList data) {
                        // Refresh replaces the whole list and restarts paging, so the next
                        // load-more asks for page 2.
                        commonAdapter.replaceData(data);
                        currentPage = 1;
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // Only the spinner stops; existing rows and currentPage stay unchanged.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    private void setLoadMoreListener() {
        commonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // The request runs 500 ms after the adapter asks for more, posted on the
                // RecyclerView's message queue.
                rv_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the page after the last one appended, for example page 3 when
                        // currentPage is 2.
                        getNetworkData(false, currentPage + 1, new ActionCallBackListener<ArrayList>() {
                            @Override
                            public void onSuccess(ArrayList data) {
                                Log.e(TAG, "load more");
                                if (lastLoadOk) {
                                    lastLoadOk = true;
                                    // currentPage advances only when a page is appended, so a
                                    // failed request retries the same page.
                                    currentPage++;
                                    if (data.size() < pageSize) {
                                        Log.e(TAG, "load success");
                                        commonAdapter.addData(data);
                                        commonAdapter.loadMoreEnd();
                                    } else {
                                        Log.e(TAG, "load complete");
                                        commonAdapter.addData(data);
                                        commonAdapter.loadMoreComplete();
                                    }
                                } else {
                                    Log.e(TAG, "load fail");
                                    lastLoadOk = true;
                                    commonAdapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                lastLoadOk = false;
                                commonAdapter.loadMoreFail();
                            }
                        });

                    }
                }, 500);
            }
        }, rv_list);

    }

    protected abstract void doMoreBusiness(Context mContext);

    /**
     * Needs commonAdapter, so call it from doMoreBusiness or later, not before setCommonAdapter.
     */
    public void setListEmptyView(int layoutResId) {
        commonAdapter.setEmptyView(layoutResId);
    }

    public View getListEmptyView() {
        return commonAdapter.getEmptyView();
    }

    public void rightClick() {

    }

    /**
     * Shows the right image and its container and lets widgetClick route taps to rightClick.
     */
    public void setRightImageResource(int id) {
        image_right.setImageResource(id);
        image_right.setVisibility(View.VISIBLE);
        ll_right.setVisibility(View.VISIBLE);
        ll_right.setClickable(true);
        isRightEnable = true;
    }

    /**
     * Takes effect only if called before initView, for example from initParam.
     */
    public void setNeedPullToRefresh(boolean needPullToRefresh) {
        this.needPullToRefresh = needPullToRefresh;
    }

    public void addListFooter(View view) {
        commonAdapter.addFooterView(view);
    }

    public void addListHeader(View view) {
        commonAdapter.addHeaderView(view);
    }

    public void setSwipeRefreshLayoutEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    /**
     * RecyclerView的item点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // position indexes the adapter data; exceptions from the subclass hook are caught and
            // printed rather than thrown.
            onListItemClick(adapter, view, position, (T) adapter.getData().get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RecyclerView的item中子View的点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // Same handling as onItemClick, for clicks on child views registered by the adapter.
            onListItemChildClick(adapter, view, position, (T) adapter.getData().get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position, T data) throws Exception {

    }

    protected void onListItemChildClick(BaseQuickAdapter adapter, View view, int position, T data) throws Exception {

    }


}
