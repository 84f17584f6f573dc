/*
 * Shows the videos queued in UploadVideoService and lets the user cancel one. doBusiness binds to
 * the service. Once connected, it reads the queue and the video being uploaded from the binder,
 * builds the adapter and registers a listener that redraws the list when an upload ends. Row 0
 * shows the video being uploaded and each later row shows a queued video, shifted by one. Tapping
 * a row stores its position and opens a one-item action sheet, and choosing that item passes the
 * position to cancelUploading. onDestroy clears the listener and unbinds.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Service.UploadVideoService;
import com.galnora.luo_dm.groupapp.Util.Photo.BitmapEntity;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.util.List;

public class CheckingUploadingActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener {

    private LinearLayout ll_back;
    private RecyclerView rvUploadingVideo;
    private List<BitmapEntity> videoList;
    private BitmapEntity curVideo;
    private CommonRecyclerAdapter<BitmapEntity> adapter;
    private UploadVideoService.UploadVideoBinder uploadVideoBinder;
    private ServiceConnection conn;
    private ActionSheetDialog actionSheetDialog;
    /**
     * Adapter position of the last tapped row: 0 is the uploading video and n is queue entry n-1.
     * It goes to cancelUploading unchanged, so the binder receives display positions, not queue
     * indexes.
     */
    private int selectedVideoIndex;


    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_checking_uploading;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        rvUploadingVideo = $(R.id.rv_uploading_video);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        rvUploadingVideo.setLayoutManager(new LinearLayoutManager(this));
        rvUploadingVideo.setItemAnimator(new DefaultItemAnimator());
        actionSheetDialog = new ActionSheetDialog(this).builder()
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, this);

        Intent intent = new Intent(this, UploadVideoService.class);

        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                uploadVideoBinder = (UploadVideoService.UploadVideoBinder) service;
                videoList = uploadVideoBinder.getUploadingVideo();
                curVideo = uploadVideoBinder.getCurVideo();
                adapter = new UploadingVideoAdapter(CheckingUploadingActivity.this, R.layout.listview_item_uploading_video, videoList);
                rvUploadingVideo.setAdapter(adapter);
                // This listener is the only path from the service back to this screen, and it runs
                // when the video being uploaded finishes.
                uploadVideoBinder.setUploadingListener(new UploadVideoService.uploadListener() {
                    @Override
                    public void onUploadingFinish() {    //正在上传的视频上传完毕
                        // The finished video is no longer current, so the binder is asked again;
                        // row 0 then shows its successor, and a null result makes getItemCount
                        // return 0 so the whole list empties.
                        curVideo = uploadVideoBinder.getCurVideo();
                        adapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running; until onServiceConnected runs
        // there is no adapter and so no rows to tap.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);


    }

    @Override
    public void onClick(int which) {
        switch (which) {
            // Index 1 is the only sheet item handled; it cancels the row chosen in the click
            // listener below.
            case 1:
                uploadVideoBinder.cancelUploading(selectedVideoIndex);
                break;
        }
    }

    private class UploadingVideoAdapter extends CommonRecyclerAdapter<BitmapEntity> {

        public UploadingVideoAdapter(Context context, int layoutId, List<BitmapEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public int getItemCount() {
            // The extra row is the uploading video. With a current video and 2 queued ones there
            // are 3 rows; with no current video there are 0 rows even if the queue holds entries.
            return curVideo == null ? 0 : super.getItemCount() + 1;
        }

        /**
         * Left empty because onBindViewHolder is overridden and does all the binding itself.
         */
        @Override
        public void doBusiness(CommonRecyclerViewHolder viewHolder, BitmapEntity item) {

        }

        @Override
        public void onBindViewHolder(final CommonRecyclerViewHolder holder, int position) {

            BitmapEntity data = null;

            if (position == 0) {
                data = curVideo;
                ((TextView) holder.getView(R.id.tv_status)).setText("上传中");
                ((ProgressBar) holder.getView(R.id.progress_bar)).setVisibility(View.VISIBLE);

            } else {
                // Row positions are one ahead of the queue, so position 2 reads datas.get(1).
                data = datas.get(position - 1);
                ((ProgressBar) holder.getView(R.id.progress_bar)).setVisibility(View.INVISIBLE);
                ((TextView) holder.getView(R.id.tv_status)).setText("排队中");
            }
            ((SimpleDraweeView) holder.getView(R.id.image)).setImageURI("file://" + data.getUri());
            ((TextView) holder.getView(R.id.text_name)).setText(data.getName());

            holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time instead of being captured at bind time, so
                    // it stays correct after rows shift.
                    selectedVideoIndex = holder.getAdapterPosition();
                    actionSheetDialog.show();
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared so the service no longer calls into this destroyed screen; the
        // binder is null if the connection never completed.
        if (uploadVideoBinder != null) {
            uploadVideoBinder.setUploadingListener(null);
        }
        unbindService(conn);
    }

}
