/*
 * Shows the people who joined a memory in a five-column grid, as an in-group or an out-of-group
 * view chosen by the type extra. doBusiness builds one adapter over list_select and wires
 * swipe-to-refresh and bottom-of-list loading. It then creates an IndexSizePage whose load
 * callback fetches pages of 100 through MemoryAction. Each successful page replaces or extends
 * list_select in place and notifies whichever adapter was built, while dataSize, the count of the
 * last page, decides whether scrolling may ask for more. Tapping a cell opens
 * ShowPersonInfoActivity for that person.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Page.IPage;
import com.galnora.luo_dm.groupapp.Util.Page.IndexSizePage;
import com.galnora.luo_dm.model.Entity.Memory.MemoryUserDto;

import java.util.ArrayList;
import java.util.List;

public class MemoryPersonListActivity extends BaseActivity {

    private LinearLayout ll_back;

    private TextView text_title;
    private TextView text_tip;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout srl_refresh;
    /**
     * Holds only the most recent page returned by the server; it is reassigned in each success
     * callback.
     */
    private List<MemoryUserDto> list;
    /**
     * List handed to the adapter; it is cleared and appended to, never reassigned, so the instance
     * passed to the adapter constructor is the one being filled.
     */
    private List<MemoryUserDto> list_select;

    private CommonRecyclerAdapter<MemoryUserDto> personInAdapter;
    private CommonRecyclerAdapter<MemoryUserDto> personOutAdapter;

    private int type;//0 群内成员，1 群外成员
    private int activityId;
    private int groupId;


    private MemoryAction memoryAction;

    private IPage iPage = null;
    /**
     * Page size sent with each request and also the load-more threshold: a page with fewer items
     * is treated as the last one.
     */
    private int currPageSize = 100;
    /**
     * Size of the last page received; it is 0 before any load, after a refresh starts, or when a
     * page comes back null.
     */
    private int dataSize;

    /**
     * Set from each scroll delta and reused when a later page arrives.
     */
    private Integer xPosition;
    private Integer yPosition;


    @Override
    public void initParams(Bundle params) {
        list = new ArrayList<>();
        list_select = new ArrayList<>();
        type=params.getInt("type");
        activityId=params.getInt("activityId");
        groupId=params.getInt("groupId");
        memoryAction = new MemoryActionImpl();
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
        ll_back = $(R.id.ll_back);

        text_title = $(R.id.tv_title_text);

        recyclerView = $(R.id.gv_group_list);
        srl_refresh = $(R.id.srl_refresh);
        text_tip=$(R.id.text_tip);
        text_tip.setText("可以通过上传回忆照片或活动签到加入到回忆的参与人员列表");

        if(type==0){
            text_title.setText("群内参与人员");
        }else {
            text_title.setText("群外参与人员");
        }


    }

    @Override
    public void setListener() {

        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ll_back:
                finish();
                break;
         }
        }

        @Override
        public void doBusiness (Context mContext){
            // Only the adapter matching type is created, so the other adapter field stays null and
            // onSuccess must branch on type the same way.
            if(type==0){
                initInPersonList();
            }else{
                initOutPersonList();
            }


            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));


            srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Zeroing dataSize stops the scroll listener from requesting another page
                    // while the refresh is in flight.
                    dataSize = 0;
                    iPage.loadPage(true);
                }
            });
            /**
             * 监听滑动到了最后一条
             */
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    xPosition = dx;
                    yPosition = dy;
                    boolean isBottom = BaseUtil.rcvIsSlideToBottom(recyclerView);

                    // Example: a first page of 100 sets dataSize to 100, so reaching the bottom
                    // asks for the next page; if that page returns 20, dataSize becomes 20 and
                    // further scrolling asks for nothing.
                    if (isBottom && (dataSize >= currPageSize)) {
                        iPage.loadPage(false);
                    }
                }
            });
            // Created after the listeners are registered, which only touch iPage when they fire;
            // it must exist before the loadPage call below.
            iPage = new IndexSizePage(1, currPageSize) {
                @Override
                public void load(int pageIndex, int pageSize, final boolean isFirstPage) {
                    memoryAction.getJoinMemoryPerson(String.valueOf(activityId), Constant.CURRENT_USER, pageIndex, pageSize, new ActionCallBackListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    list = (List<MemoryUserDto>) data;
                                    dataSize = 0;
                                    if (list != null) {
                                        dataSize = list.size();

                                        //重新加载
                                        if (isFirstPage) {
                                           // A first page replaces the whole list, so a refresh
                                           // leaves no earlier people behind; later pages append
                                           // after them.
                                           list_select.clear();
                                            list_select.addAll(list);
                                        } else {//加载更多
                                            list_select.addAll(list);
                                        }

                                        // An empty follow-up page falls to the else branch, which
                                        // ends loading and shows a toast; an empty first page
                                        // still notifies the adapter so the grid shows as empty.
                                        if (isFirstPage || dataSize > 0) {    //刷新列表
                                            if(type==0){
                                                personInAdapter.notifyDataSetChanged();
                                            }else{
                                                personOutAdapter.notifyDataSetChanged();
                                            }
                                            if (!isFirstPage) {
                                                recyclerView.scrollTo(xPosition, yPosition);
                                            }
                                            iPage.finishLoad(true);

                                        } else {//如果没有更多数据了
                                            iPage.finishLoad(false);
                                            showToast("没有更多了");
                                        }
                                    }
                                    // The refresh spinner is stopped on every success, including
                                    // when the returned data is null.
                                    srl_refresh.setRefreshing(false);
                                }
                                @Override
                                public void onFailure(String errorEvent, String message) {
                                    // On failure list_select is left as it was, so the grid keeps
                                    // the people it already had.
                                    iPage.finishLoad(false);
                                    srl_refresh.setRefreshing(false);
                                    showToast("网络错误，请检查网络连接情况");
                                }
                            }

                    );
                }
            };
            iPage.setStartPageIndex(1);
            iPage.loadPage(true);
        }
    /**
     * Builds the in-group adapter: each cell shows a 100 by 100 avatar and the person's name.
     */
    private void initInPersonList(){
        personInAdapter = new CommonRecyclerAdapter<MemoryUserDto>(getApplicationContext(), R.layout.gridview_item_activity_member_more, list_select) {
            @Override
            public void doBusiness(CommonRecyclerViewHolder viewHolder, MemoryUserDto item) {
                viewHolder.setSmallDraweeView(R.id.sdv_avatar, item.getAvatar(), 100, 100);
                TextView tv_user_name = (TextView) viewHolder.getView(R.id.tv_user_name);
                tv_user_name.setText(item.getName());
            }
        };


        //设置每一项的监听
        recyclerView.setAdapter(personInAdapter);
        personInAdapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // position is looked up in list_select, the list handed to the adapter, and the
                // current groupId goes with it.
                bundle.putInt("userId", list_select.get(position).getId());
                bundle.putInt("groupId", groupId);
                bundle.putInt("relationShip", Constant.CURRENT_GROUP_LEVEL);
                startActivity(ShowPersonInfoActivity.class, bundle);
            }
        });
    }

    /**
     * Same cell layout and binding as the in-group list; only the tap handling differs.
     */
    private void initOutPersonList(){
        personOutAdapter = new CommonRecyclerAdapter<MemoryUserDto>(getApplicationContext(), R.layout.gridview_item_activity_member_more, list_select) {
            @Override
            public void doBusiness(CommonRecyclerViewHolder viewHolder, MemoryUserDto item) {
                viewHolder.setSmallDraweeView(R.id.sdv_avatar, item.getAvatar(), 100, 100);
                TextView tv_user_name = (TextView) viewHolder.getView(R.id.tv_user_name);
                tv_user_name.setText(item.getName());
            }
        };


        //设置每一项的监听
        recyclerView.setAdapter(personOutAdapter);
        personOutAdapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", list_select.get(position).getId());
                // Out-of-group people are opened with groupId -1 instead of this screen's groupId.
                bundle.putInt("groupId", -1);
                bundle.putInt("relationShip", Constant.CURRENT_GROUP_LEVEL);
                startActivity(ShowPersonInfoActivity.class, bundle);
            }
        });
    }
}
