/*
 * Binds each local video entry to a thumbnail, title, mm:ss duration, size in megabytes, a check
 * mark when selected, and a play button that reports the row position to an optional listener.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Photo.BitmapEntity;

import java.util.List;
import java.util.Locale;

/**
 * 本地视频列表：缩略图、标题、时长、大小和播放按钮
 */
public class VideodetailListviewAdapter extends CommonAdapter<BitmapEntity> {
    private PlayListener playListener;

    public interface PlayListener {
        void play(int position);
    }

    public VideodetailListviewAdapter(Context context, List<BitmapEntity> datas) {
        super(context, datas, R.layout.listview_item_local_video);
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void convert(final ViewHolder helper, BitmapEntity item) {
        // The thumbnail is loaded only for a non-empty path, at 200 by 200.
        if (!"".equals(item.getUri_thum())) {
            ImageLoader.loadFile(helper.getView(R.id.image_video_thumb), item.getUri_thum(), 200, 200);
        }
        helper.setText(R.id.text_video_title, item.getTitle());
        long second = item.getDuration() / 1000;
        // Duration is in milliseconds and is cut to whole seconds, e.g. 125000 ms gives 125 s and
        // shows 02:05.
        helper.setText(R.id.text_video_duration, String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60));
        // Size is in bytes and is divided by 1024 twice, e.g. 1572864 bytes shows 1.5M.
        helper.setText(R.id.text_video_size, String.format(Locale.CHINA, "%.1fM", item.getSize() / 1024f / 1024f));
        ImageView imageSure = helper.getView(R.id.image_sure);
        if (item.isChecked()) {
            imageSure.setImageResource(R.drawable.icon_sure_blue);
        } else {
            // The image is cleared when the item is not selected, so a recycled row does not keep
            // another item's check mark.
            imageSure.setImageBitmap(null);
        }
        helper.getView(R.id.image_video_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null) {
                    playListener.play(helper.getPosition());
                }
            }
        });
    }
}
