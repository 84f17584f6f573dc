/*
 * Second step of choosing an activity type: fetches the second-level types under the first-level
 * id passed in as "id" and shows them in a grid. The grid's adapter reports the chosen type id and
 * name back through a listener. The next button then does one of two things. In memory mode it
 * returns that choice to the caller as "typeId" and "typeName". Otherwise it stores the type id in
 * the RegisterActivityDto from the "activity" extra and moves on to
 * ActivityCreateQuestionActivity.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.ActivitySecTypeAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Activity.RegisterActivityDto;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.List;

public class ActivityCreateChooseKindSecActivity extends BaseActivity {
    private LinearLayout ll_back,ll_next_step;

    private GridView gridview_group_type;

    private ActivitySecTypeAdapter typeAdapter;
    /**
     * Replaced by the incoming params when there are any, so their entries travel on to the
     * question screen.
     */
    Bundle bundle=new Bundle();
    /**
     * Used only on the non-memory path, which needs it passed in under "activity".
     */
    private RegisterActivityDto activityDto;

    private BasicAction basicAction;
    /**
     * typeId keeps its default 0 until the adapter reports a choice.
     */
    private int id,typeId;  // 上一级分类ID，所选二级分类ID
    private List<GroupTypeDto> list;

    private boolean isMemory;//是否是记忆创建进来的
    private TextView tv_next;

    /**
     * Name of the chosen type, returned as "typeName" in memory mode; null until a type is chosen.
     */
    private String typeString;

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl(this);
        if (params != null){
            activityDto = (RegisterActivityDto) params.getSerializable("activity");
            bundle = params;
            id = params.getInt("id");// 获得上一界面传入的分类ID
            isMemory = params.getBoolean("isMemory",false);//是否是记忆创建的活动
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_activity_type_sec;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_next_step = (LinearLayout) $(R.id.ll_next_step);
        gridview_group_type = (GridView) $(R.id.gridview_group_type);
        tv_next = (TextView) $(R.id.tv_next);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_next_step.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_next_step:
                if(isMemory){//点完成，返回typeId
                    Intent intent = new Intent();
                    // A new local bundle that hides the field, so only the two result entries go
                    // back to the caller.
                    Bundle bundle = new Bundle();
                    // If nothing was chosen this is 0, which the caller's -1 check treats as a
                    // real id.
                    bundle.putInt("typeId",typeId);
                    bundle.putString("typeName",typeString);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {//下一步到提问题界面
                    // Writes the type onto the same dto that was read from the extras, then puts
                    // it back under "activity".
                    activityDto.setTypeId(typeId);
                    bundle.putSerializable("activity",activityDto);
                    startActivity(ActivityCreateQuestionActivity.class,bundle);
                    // Finishing here means going back from the question screen skips this type
                    // picker.
                    finish();
                }
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        basicAction.getSecInterestList(id, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list = (List<GroupTypeDto>) data;
                typeAdapter = new ActivitySecTypeAdapter(ActivityCreateChooseKindSecActivity.this,list,R.layout.gridview_item_sec);
                typeAdapter.setTypeChooseListener(new ActivitySecTypeAdapter.TypeChooseListener() {
                    @Override
                    public void getType(int type) {
                        // Called by the adapter on each selection; the latest call wins.
                        typeId = type;
                    }

                    @Override
                    public void getTypeName(String typeName) {
                        typeString = typeName;
                    }
                });
                gridview_group_type.setAdapter(typeAdapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Toast.makeText(ActivityCreateChooseKindSecActivity.this, message, Toast.LENGTH_SHORT).show();
                // With no type list loaded the next button is disabled, so its click handler no
                // longer runs.
                ll_next_step.setEnabled(false);
            }
        });
        // Set right after the request is started, not when it answers, so the label changes even
        // if the load fails.
        if(isMemory){
            tv_next.setText("完成");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        typeAdapter=null;
    }
}
