/*
 * Shows groups, each with a check mark, and lets any number of them be selected. The vector holds
 * one selection flag per row, all false at first. changeState flips one flag and redraws, convert
 * picks the blue or plain check icon from the flag at the row's position, and getGroupId joins the
 * selected ids. The flags are sized from the list given to the constructor.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Apply.MyManageGroupDto;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class MyFriendGroupAdapter extends CommonAdapter<MyManageGroupDto> {
    private Vector<Boolean> vector = new Vector<>();
    public MyFriendGroupAdapter(Context context, List<MyManageGroupDto> mDatas, int itemLayoutId ) {
        super(context, mDatas, itemLayoutId);
        for (int i = 0; i < mDatas.size(); i++) {
            vector.add(false);
        }
    }

    @Override
    public void convert(ViewHolder helper, MyManageGroupDto item) throws IOException {
        helper.setDraweeView(R.id.image, item.getLogo());
        helper.setText(R.id.text,item.getName());
        // Reads the flag by the holder's position rather than by item, so selection is tied to
        // list positions.
        if (vector.elementAt(helper.getPosition())){
            helper.setImageResource(R.id.image_status,R.drawable.icon_sure_blue);
        }else {
            helper.setImageResource(R.id.image_status,R.drawable.icon_sure_normal);
        }
    }

    /**
     * Toggles one row without touching the others, so several groups can be selected together.
     */
    public void changeState(int position){
        vector.setElementAt(!vector.elementAt(position),position);
        notifyDataSetChanged();
    }

    /**
     * Comma-separated ids of all selected groups.
     */
    public String getGroupId(){
        String string = "";
        boolean first = true;
        // Ids are appended in list order, with a comma before all but the first: rows 0 and 2
        // selected with ids 5 and 9 give "5,9", and with nothing selected the result stays empty.
        for (int i = 0; i < vector.size(); i++) {
            if (vector.get(i)){
                if (first) {
                    string += getList().get(i).getGroupId();
                    first = false;
                }else {
                    string += ","  + getList().get(i).getGroupId();
                }
            }
        }
        return string;
    }
}
