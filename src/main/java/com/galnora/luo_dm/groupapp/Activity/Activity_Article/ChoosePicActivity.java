/*
 * Shows the media of an activity in a grid so the user can tick pictures. The "number" param picks
 * the mode, -1 for a cover, 0 for a new article and anything else for returning pictures, and it
 * also feeds the running count in the label. The adapter keeps the per-item selection state and
 * reports each tick through onChoose, which updates the counter. On finish, mode 0 opens
 * CompileArticleActivity with the chosen image URLs, while the other modes return them as the
 * "path" result.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.ChooseMediaAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Memory.MemorySimpleDto;

import java.util.ArrayList;
import java.util.List;

public class ChoosePicActivity extends BaseActivity implements ChooseMediaAdapter.ChooseListener {
    private GridView recycleView;
    private ChooseMediaAdapter chooseMediaAdapter;
    private LinearLayout ll_back;
    private LinearLayout ll_finish;
    /**
     * Used both as the mode selector and as the count shown in the label, and passed to the
     * adapter; outside cover mode onChoose moves it up or down by one.
     */
    private int number = 0;
    private int currentPosition = -1;
    private MemoryAction memoryAction;
    private List<MemorySimpleDto> list_media;
    /**
     * Filled with one false per media item once loading succeeds, then replaced by the adapter's
     * status list on finish.
     */
    private List<Boolean> list_choose;
    private int activityId;
    private TextView text_number;
    /**
     * Falls back to "0" when the param is absent.
     */
    private String groupId="";
    private int type;

    @Override
    public void initParams(Bundle params) {
        list_choose = new ArrayList<>();
        list_media = new ArrayList<>();
        activityId = params.getInt("activityId");
        number = params.getInt("number");
        groupId = params.getString("groupId", "0");
        memoryAction = new MemoryActionImpl();
        // -1: choosing a cover, 0: choosing pictures for a new article, otherwise: returning picked pictures
        if (number == -1){
            type = -1;
        }else if (number == 0){
            type = 0;
        }else {
            type = 1;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_article_choose_pic;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_finish = $(R.id.ll_finish);
        recycleView = $(R.id.gridview);
        text_number = $(R.id.text_number);
        // Cover mode shows a plain prompt; the other modes show the running count.
        if(type == -1){
            text_number.setText("选择封面照片");
        }else {
            text_number.setText("选择图片(" + number + "张)");
        }
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_finish:
                // Modes 1 and -1 both return the picked URLs to the caller; only mode 0 continues
                // to the compile screen.
                if (type == 1)
                    finishForResult();
                else if (type ==0){
                    savePhotos();
                }else
                    finishForResult();
                break;
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        memoryAction.getSimpleMemoryMedia(String.valueOf(activityId), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_media = (List<MemorySimpleDto>) data;
                chooseMediaAdapter = new ChooseMediaAdapter(getApplicationContext(), list_media, R.layout.gridview_item_article_choose,number);
                chooseMediaAdapter.setChooseListener(ChoosePicActivity.this);
                recycleView.setAdapter(chooseMediaAdapter);
                for (int i = 0; i < list_media.size(); i++) {
                    list_choose.add(false);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure the adapter stays null and list_choose stays empty, so finishing
                // returns an empty path list.
                showToast(message);
            }
        });
    }

    private void finishForResult() {
        // Statuses line up with list_media by index, e.g. [false, true, true] picks the second and
        // third image URLs.
        if (chooseMediaAdapter != null)
            list_choose = chooseMediaAdapter.getList_status();
        ArrayList<String> path = new ArrayList<>();
        for (int i = 0; i < list_choose.size(); i++) {
            if (list_choose.get(i)) {
                path.add(list_media.get(i).getImageUrl());
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("path", path);
        // RESULT_OK is set even when nothing is ticked, so callers may receive an empty list.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void savePhotos() {
        if (chooseMediaAdapter != null)
            list_choose = chooseMediaAdapter.getList_status();
        ArrayList<String> path = new ArrayList<>();
        for (int i = 0; i < list_choose.size(); i++) {
            if (list_choose.get(i)) {
                path.add(list_media.get(i).getImageUrl());
            }
        }
        // Mode 0 needs at least one picture before the compile screen opens.
        if (path.size() == 0) {
            showToast("请选择美文编辑图片");
        } else {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("path", path);
            bundle.putInt("activityId",activityId);
            bundle.putString("groupId",""+groupId);
            startActivity(CompileArticleActivity.class, bundle);
            // Finishing here takes this picker off the back stack once the compile screen starts.
            finish();
        }
    }

    /**
     * type 0 means an item was unticked and 1 means it was ticked; any other value shows the
     * 20-item limit toast. In cover mode the counter is left alone, otherwise e.g. 3 with a tick
     * becomes 4 and the label is rewritten.
     */
    @Override
    public void onChoose(int type) {
        if (type == 0) {
            if (this.type != -1) {
                number--;
                text_number.setText("选择图片(" + number + "张)");
            }
        } else if (type == 1) {
            if (this.type != -1) {
                number++;
                text_number.setText("选择图片(" + number + "张)");
            }
        } else {
            showToast("美文最多选择20项");
        }
    }
}
