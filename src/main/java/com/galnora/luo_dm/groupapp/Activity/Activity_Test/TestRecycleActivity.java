/*
 * Displays MemoryMediaDto items in a single-column RecyclerView. initParams creates the action,
 * the adapter and an empty backing list. initView finds the RecyclerView. doBusiness attaches a
 * layout manager and the adapter, then requests media through MemoryAction and passes the results
 * to the adapter in the success callback.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Test;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MyAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Memory.MemoryMediaDto;

import java.util.ArrayList;
import java.util.List;

public class TestRecycleActivity extends BaseActivity {
    RecyclerView recyclerView;
    MyAdapter myAdapter;
    MemoryAction memoryAction;
    List<MemoryMediaDto> list;

    @Override
    public void initParams(Bundle params) {
        memoryAction = new MemoryActionImpl();
        myAdapter = new MyAdapter(TestRecycleActivity.this);
        list = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_test;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        // doBusiness calls methods on this field, so it must be assigned here first.
        recyclerView = $(R.id.view);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // A staggered grid with one span in vertical orientation puts the items in a single
        // column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(myAdapter);
        memoryAction.getMemoryMedia("302", "1", "1", "10", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The data is cast without a check to a list of MemoryMediaDto. Its items are
                // appended to the list field, and the whole list is then given to the adapter.
                list.addAll((List<MemoryMediaDto>) data);
                myAdapter.addData(list);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }
}
