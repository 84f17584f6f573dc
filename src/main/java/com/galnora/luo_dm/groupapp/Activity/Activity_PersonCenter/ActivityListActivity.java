/*
 * Shows a paged list of PublishActivityDto rows requested for the userId passed in, 50 per page.
 * The list reloads from page 1 on every resume and on pull-to-refresh, and appends the next page
 * when scrolled to the bottom. doBusiness wires the listeners and builds the adapter over
 * list_activity. updateData sends each request and stores the reply in list_activity_new. Its
 * callback stops the spinner, chooses between the empty view and the list, and passes the tag to
 * updateListView. page and loadingMore are shared: a bottom scroll raises page before requesting,
 * and an empty MORE reply lowers it again.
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
import com.galnora.luo_dm.groupapp.View.DividerItemDecoration;
import com.galnora.luo_dm.model.Entity.Activity.PublishActivityDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActivityListActivity extends BaseActivity {


    private LinearLayout llBack;
    private RecyclerView rvMyActivity;
    private SwipeRefreshLayout srl_refresh;
    private CommonRecyclerAdapter<PublishActivityDto> adapter;

    private ArrayList<PublishActivityDto> list_activity;
    private ArrayList<PublishActivityDto> list_activity_new;
    private final Integer DEFAULT_PAGE = 1;
    /**
     * Sent as the page size with every request, so each page holds up to 50 rows.
     */
    private final Integer DEFAULT_SIZE = 50;
    private final int REFRESH = 1001;
    private final int MORE = 1002;

    private PersonalAction personalAction;
    private String userId;
    /**
     * Number of the last page requested; set back to 1 by pull-to-refresh and onResume.
     */
    private Integer page = DEFAULT_PAGE;
    private Integer size = DEFAULT_SIZE;
    /**
     * Set when a bottom scroll sends a MORE request and cleared by its reply or failure, so scroll
     * events in between send nothing.
     */
    private boolean loadingMore = false;

    private TextView text;
    private View empty_view;

    @Override
    public void initParams(Bundle params) {
        personalAction = new PersonalActionImpl();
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
                if (BaseUtil.rcvIsSlideToBottom(recyclerView) && !loadingMore) {
                    // A scroll event at the bottom, with no page request pending, advances page
                    // and requests it. An empty reply moves page back in updateListView.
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
                page = DEFAULT_PAGE;
                // Starting again at page 1 makes the next bottom scroll request page 2.
                updateData(REFRESH);
            }
        });

        list_activity = new ArrayList<>();
        rvMyActivity.setLayoutManager(new LinearLayoutManager(this));
        rvMyActivity.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Binds one PublishActivityDto per row: cover, title, applicant count, detail text, start
        // time and type names.
        adapter = new CommonRecyclerAdapter<PublishActivityDto>(getBaseContext(), R.layout.listview_item_group_activity, list_activity) {
            @Override
            public void doBusiness(CommonRecyclerViewHolder viewHolder, PublishActivityDto item) {
                SimpleDraweeView image_activity = (SimpleDraweeView) viewHolder.getView(R.id.image_activity);
                ImageLoader.loadImage(image_activity, item.getPublishCoverUrl(), 270, 360);

                TextView text_title = (TextView) viewHolder.getView(R.id.text_title);
                TextView text_person_number = (TextView) viewHolder.getView(R.id.text_person_number);
                TextView text_address = (TextView) viewHolder.getView(R.id.text_address);
                TextView text_time = (TextView) viewHolder.getView(R.id.text_time);
                TextView tv_type = (TextView) viewHolder.getView(R.id.tv_type);

                text_title.setText(item.getTitle());
                // A numLimit of 0 shows only the applicant count after a label; any other limit
                // shows count over limit, e.g. 3 applicants with a limit of 10 gives 3/10.
                if (item.getNumLimit() == 0) {
                    text_person_number.setText("参与人数：" + item.getApplicantsNum());
                } else {
                    text_person_number.setText(item.getApplicantsNum() + "/" + item.getNumLimit());
                }

                text_address.setText(item.getActivityDetail());
                // The start time is shown in the device's default time zone; a new formatter is
                // created for each bound row.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                Date date = new Date(item.getStartTime());
                text_time.setText(formatter.format(date));

                // Parent and child type names are joined with a dash, e.g. parent A and child B
                // gives A-B.
                tv_type.setText(item.getParentTypeName() + "-" + item.getChildTypeName());

            }
        };
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Bundle bundle = new Bundle();
                // Passes getId as activityId plus the cover URL, the same keys
                // ActivityJoinGroupActivity uses to open ActivityMainActivity.
                bundle.putInt("activityId", list_activity.get(position).getId());
                bundle.putString("activityCover", list_activity.get(position).getPublishCoverUrl());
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
    private void updateListView(int tag) {
        switch (tag) {
            case REFRESH:
                // A refresh replaces all rows; the spinner was already stopped in onSuccess before
                // this call.
                list_activity.clear();
                list_activity.addAll(list_activity_new);
                adapter.notifyDataSetChanged();
                break;
            case MORE:
                if (list_activity_new.size() > 0) {
                    // now is the old row count, so scrolling to now - 1 keeps the last old row in
                    // view: with 50 rows and 50 arriving, the list scrolls to index 49.
                    Integer now = list_activity.size();
                    list_activity.addAll(list_activity_new);
                    adapter.notifyDataSetChanged();
                    rvMyActivity.scrollToPosition(now - 1);
                } else {
                    // An empty page undoes the scroll listener's increment, so the same page is
                    // asked for again on the next bottom scroll.
                    page--;
                    showToast(getString(R.string.toast_no_more));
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
        personalAction.getPersonActivity(userId, page, size, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_activity_new = (ArrayList<PublishActivityDto>) data;
                if (tag == MORE) {
                    loadingMore = false;
                }
                // The spinner stops for every successful reply, whatever the tag, before any rows
                // are applied.
                srl_refresh.setRefreshing(false);

                // Only an empty non-MORE reply shows the empty view; an empty MORE reply leaves
                // the list visible and reaches updateListView, which steps page back.
                if (list_activity_new.size() == 0 && tag != MORE) {
                    rvMyActivity.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                } else {

                    switch (tag) {
                        case REFRESH:
                            // Visibility is restored only on REFRESH, undoing an earlier empty
                            // state; MORE leaves it unchanged.
                            rvMyActivity.setVisibility(View.VISIBLE);
                            empty_view.setVisibility(View.GONE);
                            updateListView(REFRESH);
                            break;
                        case MORE:
                            updateListView(MORE);
                            break;

                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Clearing loadingMore lets a later bottom scroll retry; page keeps its raised
                // value.
                if (tag == MORE) {
                    loadingMore = false;
                }
                srl_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, after super.onResume, starting again from the first page.
        page = DEFAULT_PAGE;
        updateData(REFRESH);
    }
}
