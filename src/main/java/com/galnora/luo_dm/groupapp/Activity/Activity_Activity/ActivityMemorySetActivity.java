/*
 * Lets the user choose up to 40 photos from an activity's memories and save that choice on the
 * server. Media is fetched in pages of 18, and the next page is requested when scrolling reaches
 * the last loaded item. Each result is added to the adapter and to the parallel choiceList of
 * selection flags; choiceNum counts the true flags. Tapping an item flips its flag and icon, and
 * the save button shows only while 1 to 40 items are chosen. savememory joins the ids of the
 * chosen items and posts them with saveMemory.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.MemorySourceItemAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Memory.MemoryMediaDto;

import java.util.ArrayList;
import java.util.List;

public class ActivityMemorySetActivity extends BaseActivity {
    private LinearLayout back;
    private TextView save;
    private RecyclerView content;
    private MemorySourceItemAdapter memorySourceItemAdapter;
    /**
     * Handed to the adapter. savememory reads ids from it by choiceList position, so the two lists
     * must stay index-aligned.
     */
    private ArrayList<MemoryMediaDto> UrlData;
    /**
     * One selection flag per loaded item, shared with the adapter, which reads it for each item's
     * state.
     */
    public ArrayList<Boolean> choiceList;
    private MemoryAction memoryAction;
    private String ActivityID = "";
    private String ActivityName = "";
    private String ActivityTime = "";
    /**
     * Next page to request. It goes up as soon as a request is sent and back down if that request
     * fails.
     */
    private int currentPage = 1;
    private LinearLayout ll_save;
    /**
     * Count of true flags in choiceList, kept in step by the tap handler and by each loaded page.
     */
    int choiceNum = 0;
    @Override
    public void initParams(Bundle params) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_set_memory;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        back = (LinearLayout) $(R.id.ll_back);
        content = (RecyclerView) $(R.id.gv_content);
        ll_save = (LinearLayout) $(R.id.ll_save);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savememory();
            }
        });

        Intent intent = getIntent();
        // Reads the activity id, time and title from the launching intent, whose extras must be
        // present.
        ActivityID = intent.getExtras().getString("activityID");
        ActivityTime = intent.getExtras().getString("activityTime");
        ActivityName = intent.getExtras().getString("activityTitle");
        UrlData = new ArrayList<>();
        choiceList = new ArrayList<>();
        getMemoryMedia();
        memorySourceItemAdapter = new MemorySourceItemAdapter(this, R.layout.gridview_item_set_memory, UrlData, choiceList);
        content.setLayoutManager(new GridLayoutManager(this, 3));
        content.setAdapter(memorySourceItemAdapter);
        content.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager g = (GridLayoutManager) recyclerView.getLayoutManager();
                // Request the next page when the last loaded item becomes visible
                if (g.findLastVisibleItemPosition() + 1 == (currentPage - 1) * 18) {
                    // Example: after the first request currentPage is 2, so page 2 is requested
                    // only when the last visible position is exactly 17, the 18th item.
                    getMemoryMedia();
                }
            }
        });
        memorySourceItemAdapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageView imageView = (ImageView) view.findViewById(R.id.select_btn);
                // Flips the tapped flag, swaps the tick icon to match and adjusts choiceNum by
                // one.
                if (choiceList.get(position)) {
                    choiceList.set(position,false);
                    imageView.setBackgroundResource(R.drawable.icon_sure_normal);
                    choiceNum--;
                } else {
                    choiceList.set(position,true);
                    imageView.setBackgroundResource(R.drawable.icon_sure_blue);
                    choiceNum++;
                }
                // Save is visible only for 1 to 40 chosen items. Otherwise it is hidden, and the
                // 40-photo toast is shown when more than 40 are chosen.
                if (choiceNum > 0 && choiceNum < 41) {
                    ll_save.setVisibility(View.VISIBLE);
                } else {
                    if (choiceNum > 40) {
                        showToast("照片数量最多设置40张");
                    }
                    ll_save.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    public void getMemoryMedia() {
        // A new MemoryAction is created for every page request.
        memoryAction = new MemoryActionImpl();
        // Asks for page currentPage, 18 items, for the current group.
        memoryAction.getMemoryMediaForPpt(ActivityID, Constant.CURRENT_GROUP, String.valueOf(currentPage), String.valueOf(18), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Items come back with their saved selection, so preselected ones get a true flag
                // and count toward choiceNum.
                memorySourceItemAdapter.addData((List<MemoryMediaDto>) data, choiceList);
                for (int i = 0; i < ((List<MemoryMediaDto>) data).size(); i++) {
                    choiceList.add(((List<MemoryMediaDto>) data).get(i).getChoiced());
                    if (((List<MemoryMediaDto>) data).get(i).getChoiced()) {
                        choiceNum++;
                    }
                }
                // Same 1-to-40 visibility rule as the tap handler, but without the toast.
                if (choiceNum > 0 && choiceNum < 41) {
                    ll_save.setVisibility(View.VISIBLE);
                } else {
                    ll_save.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Undoes the increment below, so the next trigger asks for the same page again.
                currentPage--;
            }
        });
        // Incremented when the request is sent, not when it succeeds, so the scroll threshold
        // already reflects the page in flight.
        currentPage++;
    }

    public void savememory() {
        ActivityAction activityAction = new ActivityActionImpl();
        // Builds a comma-separated id list in list order. Example: flags true, false, true over
        // ids "12.0", "7", "30.0" give "12,30", since every ".0" is removed.
        String ids = "";
        boolean hasFirstChar = false;
        for (int i = 0; i < choiceList.size(); i++) {
            if (choiceList.get(i)) {
                if (!hasFirstChar){
                    ids = UrlData.get(i).getId().replace(".0", "");
                    hasFirstChar = true;
                } else {
                    ids = ids + "," + UrlData.get(i).getId().replace(".0", "");
                }
            }
        }
        // On success it shows a toast and closes the screen; on failure it shows a toast and stays
        // open.
        activityAction.saveMemory(ActivityID, ids, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Toast.makeText(ActivityMemorySetActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("保存失败");
            }
        });
    }
}
