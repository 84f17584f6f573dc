/*
 * Fills up to ten grid cells, each with a title and a small image read from a map in the list
 * under the keys "text" and "image". getCount caps how many cells appear, and convert binds each
 * cell by its holder position.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;

import java.util.List;
import java.util.Map;

/**
 * 圈子：新圈子新活动新记忆
 */

public class HomeFriendAdapter extends CommonAdapter{
    /**
     * 构造函数
     *
     * @param context
     * @param mDatas
     * @param itemLayoutId
     */
    public HomeFriendAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }
    @Override
    public int getCount() {
        // Caps the grid at ten cells: with 15 entries it returns 10, and with 4 it defers to the
        // base count.
        return list.size()<=10?super.getCount():10;
    }
    @Override
    public void convert(ViewHolder helper, Object item) {
        Map<String,Object> map= (Map<String, Object>) list.get(helper.getPosition());
        TextView tittle=(TextView)helper.getConvertView().findViewById(R.id.text);
        tittle.setText((String)map.get("text"));
        SimpleDraweeView iamge=(SimpleDraweeView)helper.getConvertView().findViewById(R.id.image);
        // Concatenating with "" turns a missing "image" value into the text "null" rather than
        // passing null.
        ImageLoader.loadImageSmall(iamge,""+map.get("image"),150,150);

    }
}
