/*
 * Shows a paged list of UserActivityDto rows fetched for the userId passed in and the current
 * group. The list reloads on resume, refreshes on pull, and appends the next page when scrolled to
 * the bottom. initParams reads userId and creates the action object. doBusiness wires the scroll
 * and refresh listeners and builds the adapter over list_activity. Every load goes through
 * updateData, whose callback stores the reply in list_activity_new and hands it to initListView by
 * tag. page and loadingMore are shared by these paths: a bottom scroll raises page before its
 * request, and an empty MORE reply lowers it again.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.DividerItemDecoration;
import com.galnora.luo_dm.model.Entity.UserActivityDto;

import java.util.ArrayList;

public class ActivityJoinGroupActivity extends BaseActivity {


    private LinearLayout llBack;
    private RecyclerView rvMyActivity;
    private SwipeRefreshLayout srl_refresh;
    private CommonRecyclerAdapter<UserActivityDto> adapter;

    /**
     * list_activity is only changed in place (clear and addAll), and row clicks index it by
     * adapter position, so the adapter and click handler read the same rows.
     */
    private ArrayList<UserActivityDto> list_activity;
    /**
     * Holds the latest reply set in onSuccess; initListView reads it, so it is only meaningful
     * after a successful reply.
     */
    private ArrayList<UserActivityDto> list_activity_new;
    private final Integer DEFAULT_PAGE = 1;
    private final Integer DEFAULT_SIZE = 10;
    private final int INIT = 1000;
    /**
     * REFRESH and MORE tag a request in updateData and pick the branch both in its callback and in
     * initListView.
     */
    private final int REFRESH = 1001;
    private final int MORE = 1002;

    private PersonalAction personalAction;
    private String userId;
    /**
     * Number of the last page requested; starts at 1 and is set back to 1 by pull-to-refresh and
     * onResume.
     */
    private Integer page = DEFAULT_PAGE;
    private Integer size = DEFAULT_SIZE;
    /**
     * True from the moment a bottom scroll sends a MORE request until its reply or failure
     * arrives, so further scroll events don't request the same page twice.
     */
    private boolean loadingMore = false;

    private TextView text;
    private View empty_view;

    @Override
    public void initParams(Bundle params) {
        personalAction = new PersonalActionImpl();
        // userId is passed unchanged to every request in updateData.
        userId = params.getString("userId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_activity;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        llBack = $(R.id.ll_back);
        rvMyActivity = $(R.id.rv_my_activity);
        srl_refresh = $(R.id.srl_refresh);
        empty_view = $(R.id.empty);
    }

    @Override
    public void setListener() {
        // The back row is the only view given a click listener here; widgetClick closes the screen
        // for it.
        llBack.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // 活动列表
        rvMyActivity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A scroll event that lands at the bottom while no page load is pending advances
                // page and sends a request.
                // An empty reply steps page back in initListView.
                if (!loadingMore && BaseUtil.rcvIsSlideToBottom(recyclerView)) {
                    loadingMore = true;
                    page++;
                    updateData(MORE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before the request means the next bottom scroll asks for page 2
                // again.
                page = DEFAULT_PAGE;
                updateData(REFRESH);
            }
        });

        list_activity=new ArrayList<>();

        rvMyActivity.setLayoutManager(new LinearLayoutManager(this));
        rvMyActivity.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Each row shows one UserActivityDto: cover image, name, person count with a 人 suffix,
        // address and a formatted time.
        adapter = new CommonRecyclerAdapter<UserActivityDto>(getBaseContext(), R.layout.listview_item_group_activity, list_activity) {
            @Override
            public void doBusiness(CommonRecyclerViewHolder viewHolder, UserActivityDto item) {

                ImageLoader.loadImage((SimpleDraweeView) viewHolder.getView(R.id.image_activity),item.getCover(),270,360);

                ((TextView) viewHolder.getView(R.id.text_title)).setText(item.getActivityName());
                ((TextView) viewHolder.getView(R.id.text_person_number)).setText(item.getPersonNumber()+"人");
                ((TextView) viewHolder.getView(R.id.text_address)).setText(item.getAddress());
                ((TextView) viewHolder.getView(R.id.text_time)).setText(BasicUtil.timeLogic((item.getTime())));

            }
        };
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Bundle bundle = new Bundle();
                // position is read from list_activity, the same list given to the adapter, so the
                // id and cover passed on come from the tapped row.
                bundle.putInt("activityId",list_activity.get(position).getActivityId());
                bundle.putString("activityCover",list_activity.get(position).getCover());
                startActivity(ActivityMainActivity.class, bundle);

            }
        });
        rvMyActivity.setAdapter(adapter);


    }

    /**
     * 数据加载到列表
     *
     * @param tag
     */
    private void initListView(int tag) {
        switch (tag) {
            case REFRESH:
                // A refresh replaces all rows, dropping those appended by earlier MORE pages, and
                // stops the pull spinner.
                list_activity.clear();
                list_activity.addAll(list_activity_new);
                adapter.notifyDataSetChanged();
                srl_refresh.setRefreshing(false);
                break;
            case MORE:
                if (list_activity_new.size() > 0) {
                    // now is the first index of the appended page: with 10 rows shown and 10
                    // arriving, now is 10 and the list scrolls to the first new row.
                    Integer now=list_activity.size();
                    list_activity.addAll(list_activity_new);
                    adapter.notifyDataSetChanged();
                    rvMyActivity.scrollToPosition(now);
                } else {
                    // An empty page undoes the increment made by the scroll listener, so the next
                    // bottom scroll asks for the same page again instead of skipping one.
                    page--;
                    showToast("没有更多啦");
                }
                break;
        }
    }

    /**
     * 加载数据
     *
     * @param tag
     */
    private void updateData(final int tag) {
        //获取JSON数据
        personalAction.getUserJoinGroupActivity(userId, Constant.CURRENT_GROUP,page, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_activity_new = (ArrayList<UserActivityDto>) data;
                // Cleared before any branch so the next bottom scroll can load again, even when
                // this reply is empty.
                if (tag == MORE) loadingMore = false;

                    // An empty refresh hides the list and shows the empty view; list_activity
                    // keeps its earlier rows, just hidden. An empty MORE reply takes the else
                    // branch and is handled in initListView.
                    if( list_activity_new.size() == 0&&tag == REFRESH ){
                        srl_refresh.setRefreshing(false);
                        rvMyActivity.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    }else {
                        rvMyActivity.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                        switch (tag) {
                            case REFRESH:
                                initListView(REFRESH);
                                break;
                            case MORE:
                                initListView(MORE);
                                break;
                        }
                    }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Stops the spinner and ends a pending page load; the list and page keep the
                // values they had.
                if (tag == MORE) loadingMore = false;
                srl_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads on every return to the screen, restarting from the first page.
        page = DEFAULT_PAGE;
        updateData(REFRESH);

        super.onResume();
    }

}
