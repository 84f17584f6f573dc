/*
 * Lets the user choose groups from the current user's groups and returns the chosen ones to the
 * caller. doBusiness asks GroupAction for the groups of Constant.CURRENT_USER, and on success it
 * stores them and builds a DynamicAtAdapter. Send passes that list and the adapter's check list to
 * CompileAction.getCommitList. The resulting list goes back under "list" with RESULT_OK. Both
 * failure callbacks do nothing, so on failure the screen simply stays open.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Compile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.CompileActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.CompileAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.DynamicAtAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.MobileGroupDto;

import java.util.ArrayList;
import java.util.List;

public class CompileAtActivity extends BaseActivity {

    private LinearLayout ll_back, ll_send;
    private List<MobileGroupDto> list_group;
    private DynamicAtAdapter dynamicAtAdapter;
    private ListView listView_group;
    private ArrayList<MobileGroupDto> list_commit;
    private CompileAction compileAction;
    private GroupAction groupAction;

    @Override
    public void initParams(Bundle params) {
        // Empty until the group request succeeds, when it is replaced, not filled, by the returned
        // list.
        list_group = new ArrayList<>();
        compileAction = new CompileActionImpl();
        groupAction = new GroupActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_compile_activity_choose_group;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_send = $(R.id.ll_send);
        listView_group = $(R.id.listView_groups);
    }

    @Override
    public void setListener() {
        ll_send.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_send:
                sendDynamic();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The user id is converted with String.valueOf before the request.
        groupAction.getUserGroups(String.valueOf(Constant.CURRENT_USER), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: the callback's data is assumed to be a List<MobileGroupDto>.
                list_group = (List<MobileGroupDto>) data;

                // The adapter is created only here, so dynamicAtAdapter stays null until the
                // groups have loaded.
                dynamicAtAdapter = new DynamicAtAdapter(getApplicationContext(), list_group);
                listView_group.setAdapter(dynamicAtAdapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void sendDynamic() {
        // Send before the groups load does nothing instead of reading a null adapter.
        if (dynamicAtAdapter == null) {
            return;
        }
        // The full group list and the adapter's check list are passed together; CompileAction
        // works out the chosen groups from them.
        compileAction.getCommitList(list_group, dynamicAtAdapter.getCheckList(), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Held as an ArrayList because putParcelableArrayListExtra requires one, which
                // also means MobileGroupDto must be Parcelable.
                list_commit = (ArrayList<MobileGroupDto>) data;

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", list_commit);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }


}
