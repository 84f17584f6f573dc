/*
 * Lets the user pick one friend group to which an already published activity is pushed. On start
 * it asks the activity action for friend groups that have not yet received this activity. It uses
 * the activity id and its group id from the "activity" extra, and fills a grid with the groups it
 * gets back. Tapping a cell passes the position to the adapter's changeState, and the confirm
 * button reads the adapter's getGroupId and sends the share request. An empty result hides the
 * grid and the confirm button and shows the empty view instead; a successful share shows a toast
 * and closes the screen.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MyFriendGroupAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Activity.PublishActivityDto;
import com.galnora.luo_dm.model.Entity.Apply.MyManageGroupDto;

import java.util.ArrayList;
import java.util.List;

public class ActivityChooseFriendGroupActivity extends BaseActivity {

    private LinearLayout ll_back,ll_sure;
    private TextView text;

    /**
     * Backing list handed to the adapter; the load callback appends to it rather than replacing
     * it.
     */
    private ArrayList<MyManageGroupDto> list_manage;
    private GridView gridView;
    private MyFriendGroupAdapter myFriendGroupAdapter;
    /**
     * The activity being shared, read from the "activity" extra; it stays null when no params were
     * passed, and then commitApply sends nothing.
     */
    private PublishActivityDto publishActivityDto;
    private View empty_view;

    private ActivityAction activityAction;

    @Override
    public void initParams(Bundle params) {
        list_manage = new ArrayList<>();
        activityAction = new ActivityActionImpl();
        if (params!=null){
            publishActivityDto = (PublishActivityDto) params.getSerializable("activity");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_get_friend_group;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        gridView = (GridView) $(R.id.gv_group_list);
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_sure = (LinearLayout) $(R.id.ll_sure);
        empty_view = $(R.id.empty);
        text = (TextView) $(R.id.text);
        // Message for the case where no friend group is left to push this activity to.
        text.setText("该团体暂无可推送的友情团体");
    }

    @Override
    public void setListener() {
        ll_sure.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_sure:
                //确定申请友情团体
                commitApply();
                break;
        }
    }

    private void commitApply() {
        // 列表尚未加载成功时没有可选团体
        if (myFriendGroupAdapter == null) {
            return;
        }
        // Whatever group the adapter reports as chosen; null means nothing is chosen, and then the
        // click does nothing.
        String groupId = myFriendGroupAdapter.getGroupId();
        if(groupId!=null && publishActivityDto!=null){
            // The request is asynchronous; on failure only a toast is shown and the screen stays
            // open, so the user can press confirm again.
            activityAction.shareActivity(groupId, publishActivityDto.getId(), new ActionCallBackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    showToast("申请已经发出");
                    finish();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    showToast("网络错误，请检查网络连接情况");
                }
            });
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        getFriendGroups();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only reachable once the adapter is set, because the grid has no cells before the
                // first successful load.
                myFriendGroupAdapter.changeState(position);
            }
        });
    }

    //找到尚未推送该活动的友情团体
    private void getFriendGroups() {
        // Both ids are sent in their decimal string form, e.g. an id of 12 becomes "12".
        activityAction.findFriendGroupNotShare(""+publishActivityDto.getId(),""+publishActivityDto.getGroupId(),new ActionCallBackListener(){
            @Override
            public void onSuccess(Object data) {
                list_manage.addAll((List<MyManageGroupDto>) data);
                // Checked after appending, so the empty layout appears only when the list holds
                // nothing at all.
                if(list_manage.size()==0){
                    ll_sure.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                }else {
                    empty_view.setVisibility(View.GONE);
                    // The adapter is created only here, so the null check in commitApply also
                    // covers the empty and failed cases.
                    myFriendGroupAdapter = new MyFriendGroupAdapter(getApplicationContext(),list_manage,R.layout.gridview_item_manage_group);
                    gridView.setAdapter(myFriendGroupAdapter);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请检查网络连接情况");
            }
        });
    }
}
