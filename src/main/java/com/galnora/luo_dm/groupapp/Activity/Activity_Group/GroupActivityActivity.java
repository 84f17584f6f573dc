/*
 * Shows a group activity's resources as a three-column grid and lets the user pick photos to add
 * to it. doBusiness asks GroupAction for the resource strings of activityId, then binds the grid
 * and scrolls to the top. The floating button opens PhotoPicker with request code 1002, and
 * onActivityResult forwards the picked paths to ActivitySourceActivity under the "path" extra. The
 * back bar closes the screen and the article bar opens ActivitySumArticleActivity.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.ActivitySumArticleActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.ActivitySourceActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.ActivityRecycleAdapter;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class GroupActivityActivity extends BaseActivity {
    private NestedScrollView scrollView;
    private LinearLayout ll_back;
    private LinearLayout ll_complie_article;
    private RecyclerView recyclerView;
    private FloatingActionButton actionButton;
    /**
     * Sent as the id to getActivityResource in doBusiness; nothing in this class changes it from
     * "add".
     */
    private String activityId="add";
    private GroupAction groupAction;
    /**
     * Holds the resource strings shown in the grid; initParams creates it empty and onSuccess
     * replaces it with the fetched list.
     */
    private List<String> list_resource;

    /**
     * 初始化数据
     *
     * @param params
     */
    @Override
    public void initParams(Bundle params) {
        list_resource = new ArrayList<>();
        groupAction = new GroupActionImpl();
    }

    /**
     * 绑定布局
     *
     * @return
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_activity_detail;
    }

    /**
     * 绑定控件(返回View)
     *
     * @return
     */
    @Override
    public View bindView() {
        return null;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_complie_article = $(R.id.ll_compile_article);
        recyclerView = $(R.id.recycleView);
        actionButton = $(R.id.ll_post);
        scrollView = $(R.id.scrollView);
    }

    /**
     * 设置监听器
     */
    @Override
    public void setListener() {

        ll_back.setOnClickListener(this);
        ll_complie_article.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * 处理控件点击事件
     *
     * @param v
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.ll_compile_article:
                startActivity(ActivitySumArticleActivity.class);
                break;
            case R.id.ll_post:
                choosePics();
                break;

        }
    }

    /**
     * 执行程序
     *
     * @param mContext
     */
    @Override
    public void doBusiness(Context mContext) {
        groupAction.getActivityResource(activityId, new ActionCallBackListener<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> data) {
                list_resource=data;

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        // Three items per row, so e.g. seven resources fill two full rows and one cell of a third.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ActivityRecycleAdapter(getApplicationContext(), list_resource));
        // Moves the NestedScrollView back to its top so the page opens at its start.
        scrollView.smoothScrollTo(0, 0);

    }

    /**
     * 打开相册选择图片
     */
    private void choosePics() {
        // This code must match the 1002 case in onActivityResult, or picked photos are never
        // forwarded.
        int REQUEST_CODE = 1002;
        // Allows up to 20 photos, shows a camera entry and GIFs, and turns the preview off.
        PhotoPicker.builder()
                .setPhotoCount(20)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(GroupActivityActivity.this, REQUEST_CODE);
    }

    /**
     * Activity对应的回调函数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (any result other than RESULT_OK) or an unknown request code is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择图片
                case 1002:
                    if (data != null) {
                        // PhotoPicker returns the chosen paths under SELECTED_PHOTOS; they are
                        // passed on unchanged as the "path" extra.
                        ArrayList<String> strings = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        Intent intent = new Intent(GroupActivityActivity.this,ActivitySourceActivity.class);
                        intent.putStringArrayListExtra("path",strings);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }
}
