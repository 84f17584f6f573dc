/*
 * Shows each slide image URL in a grid cell sized 480 by 300 and reports taps on the cell's delete
 * button, with the cell's position, to an optional listener.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;

import com.galnora.luo_dm.groupapp.R;

import java.util.List;

/**
 * 群轮播图列表：每格显示一张轮播图，右上角的删除按钮回调deleteSlide
 */
public class GroupSlideAdapter extends CommonAdapter<String> {
    private DeletePicListener deletePicListener;

    public interface DeletePicListener {
        void deleteSlide(int position);
    }

    public GroupSlideAdapter(Context context, List<String> photos) {
        super(context, photos, R.layout.gridview_item_group_slide);
    }

    public void setDeletePicListener(DeletePicListener deletePicListener) {
        this.deletePicListener = deletePicListener;
    }

    @Override
    public void convert(final ViewHolder helper, String item) {
        helper.setDraweeView(R.id.image_slide, item, 480, 300);
        // The listener and the position are both read at tap time, so setting the listener later
        // or recycling cells still reports the current row; with no listener the tap does nothing.
        helper.getView(R.id.image_slide_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletePicListener != null) {
                    deletePicListener.deleteSlide(helper.getPosition());
                }
            }
        });
    }
}
