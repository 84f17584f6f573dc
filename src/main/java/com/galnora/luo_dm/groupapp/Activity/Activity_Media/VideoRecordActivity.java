/*
 * Lists video files from the public Movies directory, newest first, and hands the tapped one to
 * onVideoChosen. Subclasses override the title, the hint and that handler. doBusiness registers
 * with EventBus and onDestroy unregisters, so a "finish" event can close this page while a later
 * screen is on top.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Media;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.Event.MyEvent;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.Util.Media.Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 拍摄瞬间。没有相机时，本机 Movies 目录里选中的视频就是拍好的视频：复制为 Config.EDITED_FILE_PATH
 * （预览页存草稿时复制它），再像录制完成一样交给预览发布页：RECORD_PATH 为 "IN"（群内）时
 * PlaybackActivity（发布成功后它自己打开群的瞬间列表，不发事件，所以交给它后本页即关闭），否则
 * PlaybackGroupActivity（先选群）。预览页结束时发出 MyEvent("finish")，本页随之关闭。
 */
public class VideoRecordActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView text_title_name, text_tip, text_empty;
    private ListView list_video;
    /**
     * Filled once in doBusiness and read by both the adapter and the click listener, so after
     * sorting, a row position indexes straight into it.
     */
    private List<File> videos = new ArrayList<>();

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_record;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        text_title_name = $(R.id.text_title_name);
        text_tip = $(R.id.text_tip);
        text_empty = $(R.id.text_empty);
        list_video = $(R.id.list_video);
        // Subclasses supply their own title and hint by overriding these two methods.
        text_title_name.setText(getTitleText());
        text_tip.setText(getTipText());
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        list_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goes through the overridable hook, so RecordVideoActivity's upload path runs in
                // place of the preview flow.
                onVideoChosen(videos.get(position));
            }
        });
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
        // The registration lasts until onDestroy, so the "finish" event reaches this page even
        // while a preview page is in front of it.
        EventBus.getDefault().register(this);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
        // listFiles returns null when the directory is missing or unreadable, which leaves the
        // list empty and shows text_empty.
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                // The extension check uses the lowercased name, so "CLIP.MP4" is accepted;
                // directories are skipped.
                if (file.isFile() && (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mov"))) {
                    videos.add(file);
                }
            }
        }
        // 最新的在前
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a gives descending time: files modified at 2000 and 1000 ms
                // sort as 2000 then 1000. Long.compare avoids the overflow of a subtraction cast
                // to int.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        list_video.setAdapter(new CommonAdapter<File>(this, videos, R.layout.listview_item_record_video) {
            @Override
            public void convert(ViewHolder helper, File item) {
                helper.setText(R.id.text_video_name, item.getName());
                // Size in megabytes with one decimal: 5,242,880 bytes / 1,048,576 gives 5.0, shown
                // as "5.0M".
                helper.setText(R.id.text_video_info, String.format("%.1fM  %s", item.length() / 1048576.0,
                        BasicUtil.getDateTimeFromMillisecond(item.lastModified())));
            }
        });
        text_empty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected String getTitleText() {
        return "拍摄瞬间";
    }

    protected String getTipText() {
        return "选择一段本机视频作为拍摄的瞬间";
    }

    /**
     * 选中的视频当作录好并编辑完成的视频交给预览发布页
     */
    protected void onVideoChosen(File video) {
        // Copied to the one fixed EDITED_FILE_PATH, so each choice replaces the file left by the
        // previous one. Both preview pages get that path, not the original file.
        FileUtil.copyfile(video, new File(Config.EDITED_FILE_PATH), true);
        if ("IN".equals(Constant.RECORD_PATH)) {
            PlaybackActivity.start(this, Config.EDITED_FILE_PATH);
            finish();
        } else {
            // On this path the page stays open under the group picker and is closed by the
            // "finish" event instead.
            PlaybackGroupActivity.start(this, Config.EDITED_FILE_PATH);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        // Events with any other message are ignored.
        if ("finish".equals(event.getMsg())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
