/*
 * Shows the current user's like and comment messages for the current group in a vertical list, and
 * opens the matching dynamic when a row is tapped. initParams creates the two action objects and
 * the empty list_zan, and initView finds the views. doBusiness hands list_zan to the adapter,
 * starts the asynchronous fetch and calls updateFriendActive. The fetch callback fills list_zan,
 * and onItemClick later reads it by position to build the Bundle for the detail screen.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Compile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.DynamicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.DynamicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.DynamicMoreActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.OtherDynamicMoreActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.OtherDynamicOneActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.ZanCommentAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.DividerItemDecoration;
import com.galnora.luo_dm.model.Entity.Dynamic.ZanCommentDto;

import java.util.ArrayList;
import java.util.List;

public class DynamicZanCommentActivity extends BaseActivity implements ZanCommentAdapter.OnItemClickListener{
    private RecyclerView recyclerView;
    private LinearLayout ll_back;
    private TextView text_title;
    private ZanCommentAdapter zanCommentAdapter;
    /**
     * Shared between the adapter and onItemClick: only the fetch callback adds rows, and click
     * positions index into this list.
     */
    private List<ZanCommentDto> list_zan;
    private DynamicAction dynamicAction;
    private GroupAction groupAction;
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    public void initParams(Bundle params) {
        dynamicAction=new DynamicActionImpl();
        groupAction=new GroupActionImpl();
        list_zan=new ArrayList<>();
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
        ll_back=$(R.id.ll_back);
        recyclerView=$(R.id.rv_my_activity);
        text_title=$(R.id.text_title);
        text_title.setText("新的消息");
        swipeRefreshLayout=$(R.id.srl_refresh);
        // Pull to refresh is switched off, so the single fetch in doBusiness is the only load this
        // screen makes.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        zanCommentAdapter=new ZanCommentAdapter(getApplicationContext(),list_zan);
        zanCommentAdapter.setOnItemClickListener(this);
        // Relies on recyclerView having been found in initView before doBusiness runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(zanCommentAdapter);
        dynamicAction.getZanList(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The result is appended rather than replacing the list, and data is cast
                // unchecked to a ZanCommentDto list.
                list_zan.addAll((List<ZanCommentDto>) data);
                zanCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        // Called right after the fetch is started, without waiting for its callback, so it runs
        // whether or not the fetch succeeds.
        groupAction.updateFriendActive(Constant.CURRENT_USER,Constant.CURRENT_GROUP);
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        //传递数据
        bundle.putInt("id",list_zan.get(position).getId());
        bundle.putString("content",list_zan.get(position).getDynamicContent());
        // The media list decides the target. With no media, only id and content go to
        // DynamicMoreActivity. With exactly one entry, that entry goes as the string extra "image"
        // to OtherDynamicOneActivity. With two or more, the whole list goes under the same "image"
        // key, as a string ArrayList, to OtherDynamicMoreActivity; for example, three entries take
        // that path.
        if (list_zan.get(position).getMedia().isEmpty()) {
            //不带图片
            startActivity(DynamicMoreActivity.class, bundle);
        } else {
            if (list_zan.get(position).getMedia().size() != 1) {
                bundle.putStringArrayList("image", list_zan.get(position).getMedia());
                startActivity(OtherDynamicMoreActivity.class, bundle);
            } else {
                bundle.putString("image", list_zan.get(position).getMedia().get(0));
                startActivity(OtherDynamicOneActivity.class, bundle);
            }
        }
        // This screen closes after starting the detail screen, so going back from the detail does
        // not return here.
        finish();
    }

}
