/*
 * Shows the current user's system notices in a SystemInfoAdapter list with pull-to-refresh, and
 * switches to an empty view when none come back. On each success, initSysList replaces
 * systemInfoBeen and the adapter contents. onClick, which the adapter calls with a row position,
 * reads that same list to pick a destination. Notices of type "2.0" carry a comma-separated uri
 * whose first field chooses the target screen; a tap on any other type does nothing.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.InformActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.InformAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Inform.ActivityInformMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.SystemInfoAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.SystemInfoBean;

import java.util.ArrayList;

public class SystemMessageActivity extends BaseActivity implements SystemInfoAdapter.OnMultiClickListener {

    private LinearLayout ll_back;

    /**
     * onClick indexes this list by adapter position, so it must hold the same items in the same
     * order as the adapter. Both are filled from the same reply.
     */
    private ArrayList<SystemInfoBean> systemInfoBeen;
    private InformAction informAction;
    private SystemInfoAdapter systemInfoAdapter;
    private RecyclerView lv_message_list;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;

    @Override
    public void initParams(Bundle params) {
        informAction = new InformActionImpl();
        systemInfoBeen = new ArrayList<SystemInfoBean>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_system_message;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);

        lv_message_list = $(R.id.list_system_message);
        swipeRefreshLayout = $(R.id.swipeRefreshLayout);
        emptyView = $(R.id.empty);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        lv_message_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The activity is passed as the click listener; the adapter reports taps through
        // onClick(int).
        systemInfoAdapter = new SystemInfoAdapter(getApplicationContext(), SystemMessageActivity.this);
        lv_message_list.setAdapter(systemInfoAdapter);

        initSysList();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, before the fetch returns, rather than in the
                // callback.
                swipeRefreshLayout.setRefreshing(false);
                initSysList();
            }
        });
    }

    public void initSysList() {
        informAction.getSystemInfo(Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The adapter is cleared first. On failure nothing here runs, so the old rows
                // stay.
                systemInfoAdapter.clearData();
                try {
                    // A reply that isn't an ArrayList leaves the previous list in place.
                    systemInfoBeen = (ArrayList<SystemInfoBean>) data;
                } catch (Exception ignored) {
                }
                // An empty reply hides the list and shows emptyView; any other reply does the
                // reverse and loads the rows.
                if (systemInfoBeen.size() == 0) {
                    lv_message_list.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    lv_message_list.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    systemInfoAdapter.addData(systemInfoBeen);
                }
            }

            @Override
            public void onFailure(String event, String msg) {
            }
        });
    }

    @Override
    public void onClick(int position) {
        // Types are matched as the exact strings "1.0" and "2.0". "1.0" does nothing, and
        // unmatched values fall through.
        switch (systemInfoBeen.get(position).getType()) {
            case "1.0":
                break;
            case "2.0":
                // Example uri "1,12,c.jpg,5,Name,l.png": target 1 with activity 12, cover c.jpg,
                // and group 5 named Name with logo l.png. Targets "1" and "2" need at least six
                // fields.
                String[] strings = systemInfoBeen.get(position).getUri().split(",");
                if (strings[0].equals("1")) {
                    Bundle bundle = new Bundle();
                    // The global group id, name and logo are set from fields 3 to 5 before the
                    // screen opens.
                    Constant.CURRENT_GROUP = strings[3];
                    Constant.CURRENT_GROUP_NAME = strings[4];
                    Constant.CURRENT_GROUP_LOGO = strings[5];
                    // Field 1 must be a plain integer string for Integer.valueOf.
                    bundle.putInt("activityId", Integer.valueOf(strings[1]));
                    bundle.putString("activityCover", strings[2]);
                    startActivity(ActivityMainActivity.class, bundle);
                } else if (strings[0].equals("2")) {
                    Bundle bundle = new Bundle();
                    Constant.CURRENT_GROUP = strings[3];
                    Constant.CURRENT_GROUP_NAME = strings[4];
                    Constant.CURRENT_GROUP_LOGO = strings[5];
                    bundle.putInt("activityId", Integer.valueOf(strings[1]));
                    bundle.putString("memoryCover", strings[2]);
                    startActivity(GroupMemoryActivity.class, bundle);
                } else if (strings[0].equals("3")) {
                    Bundle bundle = new Bundle();
                    // Target "3" uses only the first uri field. The notice id is parsed as a
                    // double and truncated, so "7.0" becomes 7.
                    bundle.putInt("informId", Double.valueOf(systemInfoBeen.get(position).getId()).intValue());
                    startActivity(ActivityInformMainActivity.class, bundle);
                }
                break;
        }
    }
}
