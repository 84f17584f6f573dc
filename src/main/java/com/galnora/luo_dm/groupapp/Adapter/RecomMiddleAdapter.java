/*
 * Shows string labels, each paired with an icon chosen by the same position from four fixed
 * drawables added in the constructor.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;

public class RecomMiddleAdapter extends CommonAdapter {

    /**
     * The order matters: position 0 gets the first drawable, and so on through the four entries.
     */
    ArrayList<Integer> drawables = new ArrayList<>();

    public RecomMiddleAdapter(Context context, ArrayList<String> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        drawables.add(R.drawable.activitytab_high_light);
        drawables.add(R.drawable.personnum);
        drawables.add(R.drawable.profile_info_dynamic);
        drawables.add(R.drawable.local_image);
    }

    @Override
    public void convert(ViewHolder helper, Object item) {
        // The label is read from list by holder position rather than from item.
        String ans = (String) list.get(helper.getPosition());

        TextView tittle = (TextView) helper.getConvertView().findViewById(R.id.item_text);
        ImageView imageView = (ImageView) helper.getConvertView().findViewById(R.id.icon_sort);
        imageView.setBackground(mContext.getResources().getDrawable(drawables.get(helper.getPosition())));
        tittle.setText(ans);
    }
}
