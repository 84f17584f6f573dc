/*
 * First step of picking a group type. It loads the top-level interest list and shows each entry's
 * name and icon in a grid. A tap opens ChangeTypeStepTwoActivity for that entry's id with request
 * code CHANGE_GROUP_TYPE. When step two returns, onActivityResult copies its result code and data
 * onto this activity's own result and finishes, so the second step's choice reaches whoever opened
 * step one. Any return from step two, including a cancel, therefore closes this screen too.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.GroupTypeAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.io.IOException;
import java.util.List;

public class ChangeTypeStepOneActivity extends BaseActivity {
    private LinearLayout ll_back;
    private GridView gridView_group_type;
    private GroupTypeAdapter groupTypeAdapter;
    private BasicAction basicAction;
    private String type = "";

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl(this);
        type = getIntent().getStringExtra("type");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_change_type_step_one;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        gridView_group_type = $(R.id.gridview_group_type);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Runs this class's own onActivityResult, which sets RESULT_CANCELED with null data
                // and finishes. The caller therefore sees a cancel.
                onActivityResult(Constant.CHANGE_GROUP_TYPE, RESULT_CANCELED, null);
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        getGroupType();
    }

    private void getGroupType() {
        // Asynchronous: the grid stays empty until onSuccess runs, and on failure nothing is
        // shown.
        basicAction.getInterestList(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                final List<GroupTypeDto> list = (List<GroupTypeDto>) data;
                groupTypeAdapter = new GroupTypeAdapter(ChangeTypeStepOneActivity.this, list, R.layout.gridview_item);
                groupTypeAdapter.setFinishCallBack(new GroupTypeAdapter.FinishCallBack() {
                    @Override
                    public void finishActivity() {
                        ChangeTypeStepOneActivity.this.finish();
                    }
                });
                // The grid gets this anonymous CommonAdapter over the same list, and its convert
                // binds each cell's text, icon and click target.
                gridView_group_type.setAdapter(new CommonAdapter<GroupTypeDto>(ChangeTypeStepOneActivity.this, list, R.layout.gridview_item) {
                    @Override
                    public void convert(ViewHolder helper, final GroupTypeDto item) throws IOException {
                        TextView textView = (TextView) helper.getConvertView().findViewById(R.id.text);
                        textView.setText(item.getTypeName());
                        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getConvertView().findViewById(R.id.image);
                        simpleDraweeView.setImageURI(item.getIcoUrl());
                        // A new listener is attached on each convert call and captures the item
                        // being bound, so a reused cell view opens the item it currently shows.
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", item.getId());
                                // Only the type id goes to step two, which reads it from its
                                // params under "id".
                                startActivityForResult(ChangeTypeStepTwoActivity.class, bundle, Constant.CHANGE_GROUP_TYPE);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
