/*
 * Lists the people signed up for one activity, either those inside the group or those outside it,
 * in a five-column grid with pull-to-refresh and paged loading. initParams reads the launch
 * bundle, and doBusiness wires the refresh and scroll listeners, the adapter and an IndexSizePage
 * whose load method calls getSignUserInOrOut. That callback fills the shared participatorDtos list
 * and records the size of the last page in dataSize, which the scroll listener reads to decide
 * whether another page can exist. onResume reloads the first page, so it relies on doBusiness
 * having already assigned iPage.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.ActivityMemberAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Page.IPage;
import com.galnora.luo_dm.groupapp.Util.Page.IndexSizePage;
import com.galnora.luo_dm.model.Entity.Activity.ParticipatorDto;

import java.util.ArrayList;
import java.util.List;

public class ActivityMemberListActivity extends BaseActivity {
    private RecyclerView gv_group_list;
    private LinearLayout ll_back;
    private TextView tv_title_text;
    private SwipeRefreshLayout srl_refresh;
    private ActivityMemberAdapter activityMemberAdapter;
    private TextView text_tip;
    private ActivityAction activityAction;
    private Bundle bundle;
    private String activityId;
    /**
     * Chooses both the title text and which sign-up list getSignUserInOrOut returns.
     */
    private Boolean isInGroup;
    private Boolean activityStart;
    private Integer groupId;
    /**
     * Numeric text, parsed with Integer.parseInt when a participant is tapped; null means no
     * relationship is passed on.
     */
    private String userRelationship;
    private ArrayList<ParticipatorDto> participatorDtos;
    /**
     * xPosition and yPosition hold the last scroll deltas, not absolute offsets, and are replayed
     * with scrollTo after a later page is appended.
     */
    private Integer xPosition;
    private Integer yPosition;
    private IPage iPage = null;
    /**
     * Page size of 100, sent to the server and also used as the threshold for deciding that more
     * pages may follow.
     */
    private int currPageSize = 100;
    /**
     * Number of items in the most recently loaded page, or 0 after a refresh starts or when a null
     * page arrives.
     */
    private int dataSize;


    @Override
    public void initParams(Bundle params) {
        if (params != null) {
            bundle = params;
            // When a key is missing, getBoolean returns false and getInt returns 0.
            isInGroup = bundle.getBoolean("isInGroup");
            activityId = bundle.getString("activityId");
            activityStart = bundle.getBoolean("activityStart");
            groupId = bundle.getInt("groupId");
            userRelationship = bundle.getString("userRelationship");
        }
        activityAction = new ActivityActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_activity_member_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        gv_group_list = (RecyclerView) $(R.id.gv_group_list);
        ll_back = (LinearLayout) $(R.id.ll_back);
        tv_title_text = (TextView) $(R.id.tv_title_text);
        srl_refresh = (SwipeRefreshLayout) $(R.id.srl_refresh);
        text_tip = (TextView) $(R.id.text_tip);
        text_tip.setText("活动当天可以通过签到或在对应的回忆中上传图片点亮头像");
        // isInGroup is unboxed here, so initParams must have set it from the bundle.
        if (isInGroup) {
            tv_title_text.setText("尚群内报名人员");
        } else {
            tv_title_text.setText("尚群外报名人员");
        }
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

        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Zeroing dataSize first stops the scroll listener from requesting a next page
                // while the reload is in flight.
                dataSize = 0;
                iPage.loadPage(true);
            }
        });

        gv_group_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                xPosition = dx;
                yPosition = dy;
                // Load the next page once the bottom is reached and the last page was full
                if (BaseUtil.rcvIsSlideToBottom(recyclerView) && dataSize >= currPageSize) {
                    iPage.loadPage(false);
                }
            }
        });
        participatorDtos = new ArrayList<>();
        // The adapter gets the same list object that the load callback clears and fills, so
        // notifyDataSetChanged is enough to redraw it.
        activityMemberAdapter = new ActivityMemberAdapter(getBaseContext(), participatorDtos, activityStart);
        activityMemberAdapter.setOnItemClickListener(new ActivityMemberAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int pos) {
                Bundle bundle = new Bundle();
                // With a relationship, the profile screen gets its parsed value and the tapped
                // participant's id. Without one, it gets relationship 0 and user id -1.
                if (userRelationship != null) {
                    bundle.putInt("relationShip", Integer.parseInt(userRelationship));
                    bundle.putInt("groupId", groupId);
                    bundle.putInt("userId", participatorDtos.get(pos).getId());
                    startActivity(ShowPersonInfoActivity.class, bundle);
                } else {
                    bundle.putInt("relationShip", 0);
                    bundle.putInt("groupId", groupId);
                    bundle.putInt("userId", -1);
                    startActivity(ShowPersonInfoActivity.class, bundle);
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseContext(), 5);
        gv_group_list.setLayoutManager(gridLayoutManager);
        gv_group_list.setAdapter(activityMemberAdapter);

        // Pages start at index 1. load receives the page number and size, which are sent to the
        // server as strings.
        iPage = new IndexSizePage(1, currPageSize) {
            @Override
            public void load(int page, int pageSize, boolean isFirstPage) {
                activityAction.getSignUserInOrOut(activityId, Constant.CURRENT_USER, ("" + page), ("" + pageSize), isInGroup,
                        new ActionCallBackListener<List<ParticipatorDto>>() {
                            @Override
                            public void onSuccess(List<ParticipatorDto> data) {
                                // Example: a full page of 100 sets dataSize to 100, so reaching
                                // the bottom loads the next page; a page of 37 sets it to 37 and
                                // stops further loads.
                                dataSize = 0;
                                if (data != null) {
                                    dataSize = data.size();
                                    // A first page replaces the list, and any later page is
                                    // appended to it.
                                    if (isFirstPage) {
                                        participatorDtos.clear();
                                        participatorDtos.addAll(data);
                                    } else {
                                        participatorDtos.addAll(data);
                                    }
                                    if (participatorDtos != null) {
                                        activityMemberAdapter.notifyDataSetChanged();
                                        if (!isFirstPage) {
                                            // Only appended pages replay the stored scroll deltas.
                                            gv_group_list.scrollTo(xPosition, yPosition);
                                        }
                                        // Reports success so IndexSizePage can track the page;
                                        // onFailure reports false instead.
                                        iPage.finishLoad(true);
                                    } else {
                                        iPage.finishLoad(false);
                                        showToast("没有更多了");
                                    }
                                }
                                // Stops the refresh spinner on every success, including a null
                                // page.
                                srl_refresh.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                iPage.finishLoad(false);
                                srl_refresh.setRefreshing(false);
                            }
                        });
            }
        };
        iPage.setStartPageIndex(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example from a profile page, reloads the list from the
        // first page.
        iPage.loadPage(true);
    }

}
