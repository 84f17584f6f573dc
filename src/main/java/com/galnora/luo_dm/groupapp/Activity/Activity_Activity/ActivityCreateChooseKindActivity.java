/*
 * Shows the first-level interest types as a grid and forwards the choice to
 * ActivityCreateChooseKindSecActivity, which picks the second-level type. The incoming extras are
 * reused as the outgoing bundle, with the chosen type id added under "id". In normal creation the
 * second screen is just started. In memory mode (the isMemory extra set) it is started for a
 * result. When that result carries a typeId other than -1, this screen adds the first-level type
 * name as "firstKind", passes the same intent back to its own caller and closes.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.ActivityTypeAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.List;

public class ActivityCreateChooseKindActivity extends BaseActivity {

    private LinearLayout ll_back;
    private GridView gridView_group_type;

    private ActivityTypeAdapter activityTypeAdapter;
    private BasicAction basicAction;

    /**
     * Same object as the incoming params; it stays null when the screen was opened without extras,
     * and then taps on a type do nothing.
     */
    private Bundle bundle= null;//实现跳转时的数据交换
    private boolean isMemory=false;//标记是否是记忆创建进来

    /**
     * Set just before the second screen is started in memory mode, and read back in
     * onActivityResult.
     */
    private String firstKind;//暂时存放上一页面的分类

    @Override
    public void initParams(Bundle params) {
        basicAction= new BasicActionImpl(this);
        if (params != null){
            bundle = params;
            isMemory = params.getBoolean("isMemory",false);//是否是记忆创建的活动
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_activity_type;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        gridView_group_type = (GridView) $(R.id.gridview_group_type);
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
        getGroupType();
    }

    // 获取团体分类信息
    private void getGroupType(){
        basicAction.getInterestList(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {// 以现在的逻辑，所回调的数据是团体的第一级分类，即团体的大类别分类
                // Final so the click listener can index it with the tapped grid position.
                final List<GroupTypeDto> list = (List<GroupTypeDto>) data;
                activityTypeAdapter = new ActivityTypeAdapter(ActivityCreateChooseKindActivity.this, list, R.layout.gridview_item);
                gridView_group_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(bundle!=null){
                            // Overwrites any earlier id, so tapping another type after coming back
                            // sends the new one.
                            bundle.putInt("id",list.get(position).getId());
                            Intent intent = new Intent(getBaseContext(),ActivityCreateChooseKindSecActivity.class);
                            intent.putExtras(bundle);

                            // 通过startForResult获得 返回的活动分类ID，这里通过id装入
                            if(isMemory){
                                firstKind = list.get(position).getTypeName();
                                // Written back into the shared bundle, so it is still present for
                                // any later tap.
                                bundle.putBoolean("isMemory",true);
                                // The chosen kind comes back in onActivityResult.
                                startActivityForResult(intent,Constant.MEMORY_CHOOSE_KIND_SEC);
                            }
                            else {
                                bundle.putBoolean("isMemory",false);
                                startActivity(intent);
                            }
                        }
                    }
                });
                gridView_group_type.setAdapter(activityTypeAdapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Only a toast is shown; the grid gets no adapter and stays empty.
                Toast.makeText(ActivityCreateChooseKindActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only when a typeId other than the -1 default came back.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case Constant.MEMORY_CHOOSE_KIND_SEC:
                    // -1 is the fallback used when the returned intent has no typeId entry.
                    Integer typeId = data.getIntExtra("typeId",-1);
                    // Added to the intent the second screen returned, so the caller gets typeId
                    // and typeName from there plus firstKind from here in one result.
                    data.putExtra("firstKind",firstKind);
                    if(typeId!=-1){
                        setResult(RESULT_OK,data);
                        finish();
                    }
                    break;
            }
        }
    }
}
