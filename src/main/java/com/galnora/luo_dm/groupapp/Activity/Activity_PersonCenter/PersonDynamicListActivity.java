/*
 * Lists the posts ("dynamics") another user has published, then opens a detail screen for
 * whichever one is tapped. The caller supplies the user's id, community id, nickname and avatar in
 * the start bundle, all as strings. initParams stores them, and initView binds the views; both
 * must run before doBusiness, which wires the adapter to the shared dynamics list and makes a
 * single fetch. onItemClick reads the same list, so positions line up with what the adapter shows.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MyDynamicAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Dynamic.MyDynamicDto;

import java.util.ArrayList;
import java.util.List;

public class PersonDynamicListActivity extends BaseActivity implements MyDynamicAdapter.OnItemClickListener {

    private LinearLayout llBack;
    private RecyclerView rvDynamic;
    private PersonalAction personalAction;
    /**
     * Shared by the adapter, the fetch callback and onItemClick. The adapter receives this same
     * list object, so it must be filled in place rather than reassigned.
     */
    private List<MyDynamicDto> dynamics;
    private MyDynamicAdapter myDynamicAdapter;
    /**
     * Only currPage is read, as the page argument of the one fetch in doBusiness.
     */
    private int currPage = 1,everySize = 10;
    private String userId;//个人id
    private String groupId;//好友所在社区Id
    private String nickName;//个人昵称
    private String avatar;//个人头像
    private TextView text_tieba_name,text;
    private View empty_view;

    @Override
    public void initParams(Bundle params) {
        this.personalAction = new PersonalActionImpl();
        this.dynamics = new ArrayList<>();
        // Read with getString because ShowPersonInfoActivity puts these values as strings. That
        // includes groupId, which is "-1" when the two users are not in the same community.
        groupId = params.getString("groupId");
        userId = params.getString("userId");
        nickName = params.getString("userName");
        avatar = params.getString("logo");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_dynamic;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        llBack = $(R.id.ll_back);
        rvDynamic = $(R.id.rv_dynamic);
        text_tieba_name = $(R.id.text_tieba_name);
        text_tieba_name.setText("发表的动态");
        empty_view = $(R.id.empty);
        text = $(R.id.text);
        text.setText("未发布动态");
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
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        rvDynamic.setLayoutManager(new LinearLayoutManager(this));
        myDynamicAdapter = new MyDynamicAdapter(getApplicationContext(), dynamics);
        rvDynamic.setAdapter(myDynamicAdapter);
        myDynamicAdapter.setOnItemClickListener(this);
        // Requests page currPage, passing 1000 as the size, so one call is meant to bring back the
        // whole list.
        personalAction.checkOtherDynamic(userId, groupId, currPage, 1000,new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The callback result is cast unchecked to a list of MyDynamicDto and appended to
                // the shared list.
                dynamics.addAll((List<MyDynamicDto>) data);
                // An empty result swaps the list for the empty view, whose text initView set to
                // the "no posts" message. Otherwise the adapter is told its list has grown.
                if (dynamics.size() == 0) {
                    rvDynamic.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    myDynamicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // The empty view is shown only if nothing was loaded before, but the error message
                // is toasted in every case.
                if (dynamics.size() == 0) {
                    rvDynamic.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void getMoreDynamic() {

    }

    /**
     * Forwards the author's name and avatar along with the tapped post's id, content and time. The
     * detail screen is chosen by how many media URLs the post has: zero, exactly one (sent as a
     * single string), or several (sent as a string list).
     */
    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("name", nickName);
        bundle.putString("logo", avatar);
        bundle.putInt("id", dynamics.get(position).getId());
        bundle.putString("content", dynamics.get(position).getContent());
        bundle.putString("time", dynamics.get(position).getReleaseTime());
        if (dynamics.get(position).getMediaUrls().isEmpty()) {
            startActivity(DynamicMoreActivity.class, bundle);
        } else if (dynamics.get(position).getMediaUrls().size() == 1) {
            bundle.putString("image", dynamics.get(position).getMediaUrls().get(0));
            startActivity(OtherDynamicOneActivity.class, bundle);
        } else {
            // The same "image" key carries a list here and a single string in the one-image case,
            // so each target screen must read it with the matching getter.
            bundle.putStringArrayList("image", dynamics.get(position).getMediaUrls());
            startActivity(OtherDynamicMoreActivity.class, bundle);
        }
    }
}
