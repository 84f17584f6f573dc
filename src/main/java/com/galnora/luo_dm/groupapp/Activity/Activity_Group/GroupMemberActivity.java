/*
 * Loads the members of the current group, shows them in a RecyclerView with the count in the
 * title, and opens a person's profile when a row is tapped. The adapter is only created in the
 * load callback, so no row clicks can arrive before list_member holds the loaded data. onItemClick
 * then indexes that same list the adapter was built from.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MemberNewAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.DividerItemDecoration;
import com.galnora.luo_dm.model.Entity.GroupUserDto;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends BaseActivity implements MemberNewAdapter.OnItemClickListener {

    private LinearLayout ll_back;
    private RecyclerView rv_group_member;
    private MemberNewAdapter memberNewAdapter;
    private HomePageAction homePageAction;
    private List<GroupUserDto> list_member;
    private TextView textView;

    @Override
    public void initParams(Bundle params) {
        homePageAction=new HomePageActionImpl();
        // Empty until the load succeeds, when it is replaced by the returned list.
        list_member=new ArrayList<>();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_member_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back= (LinearLayout) $(R.id.ll_go_back);
        rv_group_member= (RecyclerView) $(R.id.rv_group_member);
        textView=(TextView)$(R.id.text_title);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this) ;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_go_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The layout manager and divider are set before the request so the list is ready when the
        // adapter arrives.
        rv_group_member.setLayoutManager(new LinearLayoutManager(this));
        rv_group_member.addItemDecoration(new DividerItemDecoration(
                this, LinearLayoutManager.VERTICAL));
        //创建适配器类
        homePageAction.getGroupMembers(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The returned data is cast unchecked to List<GroupUserDto>. For example, 12
                // members give the title 群组成员信息展示(12人).
                list_member=(List<GroupUserDto>)data;
                textView.setText("群组成员信息展示("+list_member.size()+"人)");
                // A new adapter is built and attached on each successful load rather than
                // notifying an existing one. This activity registers itself as the adapter's item
                // click listener.
                memberNewAdapter = new MemberNewAdapter(getApplicationContext(), list_member);
                memberNewAdapter.setOnItemClickListener(GroupMemberActivity.this);
                rv_group_member.setAdapter(memberNewAdapter);
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                // Only the message is shown, and the error event is dropped.
                Toast.makeText(GroupMemberActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onItemClick(int position) {
        // The profile screen receives the member's id, the current group level as relationShip,
        // and the group id.
        Intent intent = new Intent(GroupMemberActivity.this, ShowPersonInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", list_member.get(position).getId());
        bundle.putInt("relationShip", Constant.CURRENT_GROUP_LEVEL);
        // CURRENT_GROUP is a string here, and Integer.parseInt throws NumberFormatException if it
        // isn't a decimal integer. For example, "42" gives 42.
        bundle.putInt("groupId", Integer.parseInt(Constant.CURRENT_GROUP));
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
