/*
 * Lets the user pick a secondary group type from a grid, then moves on to the next creation step.
 * initParams stores the parent id from the launch bundle, and doBusiness uses that id to fetch the
 * list. The adapter reports each pick through a callback that overwrites typeId, and the next-step
 * click forwards that value as "typeId". The back button and the hardware back key both reopen
 * CreateGroupDetailActivity with type "back" and close this screen.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.GroupSecTypeAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.List;

public class CreateGroupSecTypeActivity extends BaseActivity {
    private BasicAction basicAction;
    private LinearLayout ll_back;
    private LinearLayout ll_next_step;
    private GridView gridview_group_type;
    private GroupSecTypeAdapter groupSecTypeAdapter;
    /**
     * Holds the last type the adapter reported. It stays 0 if the user never picks one, and 0 is
     * then what gets forwarded.
     */
    private int typeId;
    /**
     * Parent type id taken from the launch bundle; Bundle.getInt yields 0 when the key is absent.
     */
    private int id;
    private List<GroupTypeDto> list;

    @Override
    public void initParams(Bundle params) {
        basicAction=new BasicActionImpl(CreateGroupSecTypeActivity.this);
        id = params.getInt("id");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_group_type_sec;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back= $(R.id.ll_back);
        ll_next_step= $(R.id.ll_next_step);
        gridview_group_type=$(R.id.gridview_group_type);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_next_step.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Back starts the detail screen with a "back" extra and finishes this one, the
                // same path the back key takes below.
                Intent intent = new Intent(CreateGroupSecTypeActivity.this,CreateGroupDetailActivity.class);
                intent.putExtra("type","back");
                startActivity(intent);
                finish();
                break;
            case R.id.ll_next_step:
                Bundle bundle=new Bundle();
                // Sends whatever typeId holds at the moment of the tap.
                bundle.putInt("typeId",typeId);
                startActivity(CreateGroupNewActivity.class,bundle);
                finish();
                break;
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        // The grid has no adapter until this request succeeds; onFailure is empty, so a failed
        // request leaves the grid empty.
        basicAction.getSecInterestList(id, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: the callback's Object must be a List of GroupTypeDto, or a
                // ClassCastException surfaces here.
                list=(List<GroupTypeDto>)data;
                groupSecTypeAdapter=new GroupSecTypeAdapter(CreateGroupSecTypeActivity.this,list,R.layout.gridview_item_sec);
                // Each pick overwrites typeId, so only the latest selection is kept.
                groupSecTypeAdapter.setTypeChooseListener(new GroupSecTypeAdapter.TypeChooseListener() {
                    @Override
                    public void getType(int type) {
                        typeId=type;
                    }
                });
                gridview_group_type.setAdapter(groupSecTypeAdapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Intent intent = new Intent(CreateGroupSecTypeActivity.this,CreateGroupDetailActivity.class);
        intent.putExtra("type","back");
        startActivity(intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }
}
