/*
 * Lists the sign-up applications for one activity, page by page, and lets the organizer approve or
 * reject each one in its row. doBusiness builds the row adapter over list_member, the refresh and
 * scroll listeners, and an IndexSizePage pager whose load fetches a page through getActivitySign.
 * Each successful load either replaces or extends list_member and then redraws the adapter. The
 * approve and reject callbacks change a row's status in that same list. onResume reloads page one
 * every time the screen shows, and it relies on doBusiness having already created iPage. Tapping a
 * row opens ActivityCheckApplyDetailActivity with that member and the activity id.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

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
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Page.IPage;
import com.galnora.luo_dm.groupapp.Util.Page.IndexSizePage;
import com.galnora.luo_dm.groupapp.View.DividerItemDecoration;
import com.galnora.luo_dm.model.Entity.Apply.ActivityApplyMemberDto;

import java.util.ArrayList;

/**
 * 活动审核申请
 **/
public class ActivityCheckApplyActivity extends BaseActivity {
    private LinearLayout ll_back;
    private RecyclerView rv_apply_list;
    private SwipeRefreshLayout srl_refresh;
    private View empty_view;
    private TextView text;

    /**
     * Default that is kept only when initParams gets a null bundle; when a bundle exists, getInt
     * overwrites it.
     */
    private Integer activityId = 302;

    /**
     * Shared by the adapter, the pager callback, the item-click handler and the approve and reject
     * callbacks; adapter positions index straight into it, so loads change it with clear and
     * addAll instead of assigning a new list.
     */
    private ArrayList<ActivityApplyMemberDto> list_member = null;
    private CommonRecyclerAdapter<ActivityApplyMemberDto> commonAdapter;
    /**
     * Hold the dx and dy of the latest onScrolled call, and stay null until the first scroll
     * event; onSuccess passes them to scrollTo after a later page is appended.
     */
    private Integer xPosition, yPosition;

    /**
     * Null until doBusiness assigns it; only the refresh listener checks for null.
     */
    private IPage iPage = null;

    private ActivityAction activityAction;

    @Override
    public void initParams(Bundle params) {
        activityAction = new ActivityActionImpl();
        if (params != null) {
            // Bundle.getInt returns 0 when the key is absent.
            activityId = params.getInt("activityId");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_activity_check_apply;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        rv_apply_list = (RecyclerView) $(R.id.rv_apply_list);
        srl_refresh = (SwipeRefreshLayout) $(R.id.srl_refresh);
        empty_view = $(R.id.empty);
        text = (TextView) $(R.id.text);
        // The empty-state message is set once here; the load callback only toggles the visibility
        // of empty_view.
        text.setText("暂无用户申请报名活动");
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
        list_member = new ArrayList<>();
        // Row binder: the status branch below picks whether the approve and reject buttons or a
        // fixed status label is shown, so a row changes look as soon as its status is updated and
        // the adapter is notified.
        commonAdapter = new CommonRecyclerAdapter<ActivityApplyMemberDto>(getBaseContext(), R.layout.listview_apply_group_member, list_member) {
            @Override
            public void doBusiness(CommonRecyclerViewHolder helper, ActivityApplyMemberDto item) {
                // 状态：1 已拒绝，2 已同意，其他为待审核
                if (item.getStatus() == 1) {
                    helper.getView(R.id.text_disagree).setVisibility(View.GONE);
                    helper.getView(R.id.text_agree).setVisibility(View.GONE);
                    helper.getView(R.id.text_status).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.text_status)).setText("已拒绝");
                } else if (item.getStatus() == 2) {
                    helper.getView(R.id.text_disagree).setVisibility(View.GONE);
                    helper.getView(R.id.text_agree).setVisibility(View.GONE);
                    helper.getView(R.id.text_status).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.text_status)).setText("已同意");
                } else {
                    helper.getView(R.id.text_disagree).setVisibility(View.VISIBLE);
                    helper.getView(R.id.text_agree).setVisibility(View.VISIBLE);
                    helper.getView(R.id.text_status).setVisibility(View.GONE);
                }

                // Name and avatar are shown only when the name is present and not the literal
                // text "null". Otherwise these views are cleared.
                boolean hasName = item.getUserName() != null && !item.getUserName().equals("null");
                ((TextView) helper.getView(R.id.text_name)).setText(hasName ? item.getUserName() : "");
                // When applyTime is null, the time text is not touched.
                if (item.getApplyTime() != null)
                    ((TextView) helper.getView(R.id.text_time)).setText(BasicUtil.timeLogic(item.getApplyTime()));
                ((SimpleDraweeView) helper.getView(R.id.image_user)).setImageURI(hasName ? item.getLogo() : null);

                // Listeners are attached again on every bind, and the position is read when the
                // click happens, so the index passed on is the row's current adapter position.
                helper.getView(R.id.text_agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreeApply(item.getUserId(), helper.getPosition());
                    }
                });

                helper.getView(R.id.text_disagree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disagreeApply(item.getUserId(), helper.getPosition());
                    }
                });
            }
        };
        commonAdapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The position is used directly as an index into list_member, which holds the rows
                // in adapter order.
                bundle.putSerializable("member", list_member.get(position));
                bundle.putInt("activityId", activityId);
                startActivity(ActivityCheckApplyDetailActivity.class, bundle);
            }
        });
        rv_apply_list.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        rv_apply_list.setAdapter(commonAdapter);
        rv_apply_list.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh listener is registered before iPage is assigned further down, hence
                // the null check.
                if (iPage != null) {
                    iPage.loadPage(true);
                }
            }
        });
        rv_apply_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                xPosition = dx;
                yPosition = dy;
                // Reaching the bottom asks for the next page; loadPage(true) is used instead where
                // the list should restart at the start index.
                if (BaseUtil.rcvIsSlideToBottom(recyclerView)) {
                    iPage.loadPage(false);
                }
            }
        });
        iPage = new IndexSizePage() {
            @Override
            public void load(int pageIndex, int pageSize, final boolean isFirstPage) {
                // The activity id, page index and page size are all sent as strings; with the
                // start index set below, the first request carries pageIndex "1".
                activityAction.getActivitySign(String.valueOf(activityId), pageIndex + "", pageSize + "", new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The first page replaces the whole list, for example after a pull to
                        // refresh or on resume; later pages are appended.
                        if (isFirstPage) {
                            list_member.clear();
                            list_member.addAll((ArrayList<ActivityApplyMemberDto>) data);
                        } else {
                            list_member.addAll((ArrayList<ActivityApplyMemberDto>) data);
                        }

                        commonAdapter.notifyDataSetChanged();

                        // The size of the returned batch decides the outcome. A non-empty batch
                        // reports finishLoad(true). An empty batch reports finishLoad(false), and
                        // the "no more" toast appears only for later pages. For example, a refresh
                        // that returns 0 items clears the list and shows the empty view, with no
                        // toast.
                        if (((ArrayList) data).size() > 0) {
                            if (!isFirstPage) {
                                rv_apply_list.scrollTo(xPosition, yPosition);
                            }
                            iPage.finishLoad(true);
                        } else {
                            iPage.finishLoad(false);

                            if (!isFirstPage) {
                                showToast("没有更多了");
                            }
                        }

                        // The total list size is checked, not the batch size, so an empty later
                        // page leaves the rows already loaded on screen.
                        if (list_member.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            rv_apply_list.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            rv_apply_list.setVisibility(View.VISIBLE);
                        }

                        // The spinner is stopped on both the success and the failure path,
                        // whichever triggered the load.
                        srl_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // On failure list_member is left as it was, so rows from earlier loads
                        // stay visible.
                        iPage.finishLoad(false);

                        srl_refresh.setRefreshing(false);

                        showToast("网络错误，请重试");
                    }
                });
            }
        };

        // Pages are numbered from 1.
        iPage.setStartPageIndex(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading from page one on every resume is what makes approvals or rejections done in the
        // detail screen appear when the user comes back.
        iPage.loadPage(true);
    }

    /**
     * On success only the local status is changed to 2 (approved), without reloading, so the row
     * hides its buttons and shows the approved label; index is the adapter position captured at
     * click time.
     */
    private void agreeApply(final Integer userId, final int index) {
        activityAction.agreeActivityApply(activityId + "", userId + "", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_member.get(index).setStatus(2);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }

    /**
     * Same flow as agreeApply, but it sets status 1, which the binder shows as rejected.
     */
    private void disagreeApply(final Integer userId, final int index) {
        activityAction.rejectActivityApply(activityId + "", userId + "", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_member.get(index).setStatus(1);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }
}
