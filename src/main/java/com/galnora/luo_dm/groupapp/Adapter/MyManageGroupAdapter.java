/*
 * Shows managed groups with a check mark and allows at most one to be selected at a time. Each row
 * has one boolean flag, all false at first. changeState clears the previous choice, toggles the
 * tapped row and redraws, and convert draws the blue or plain check icon from the row's flag.
 * getSelectedPosition scans the flags to report the choice.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Apply.MyManageGroupDto;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * 我管理的组织详情
 */

public class MyManageGroupAdapter extends CommonAdapter<MyManageGroupDto> {
    private Vector<Boolean> vector = new Vector<>();
    /**
     * Position of the last tapped row, -1 before the first tap.
     */
    private int lastPosition = -1;
    public MyManageGroupAdapter(Context context, List<MyManageGroupDto> mDatas, int itemLayoutId ) {
        super(context, mDatas, itemLayoutId);
        for (int i = 0; i < mDatas.size(); i++) {
            vector.add(false);
        }
    }

    @Override
    public void convert(ViewHolder helper, MyManageGroupDto item) throws IOException {
        // Loads the group logo at 150 by 150 into the row's SimpleDraweeView.
        ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.image), item.getLogo(), 150, 150);
        helper.setText(R.id.text,item.getName());
        if (vector.elementAt(helper.getPosition())){
            helper.setImageResource(R.id.image_status,R.drawable.icon_sure_blue);
        }else {
            helper.setImageResource(R.id.image_status,R.drawable.icon_sure_normal);
        }
    }

    public void changeState(int position){
        // single selection: clear the previously selected item first
        if (lastPosition != -1) {
            vector.setElementAt(false,lastPosition);
        }
        // Tapping the row that is already selected clears it in the step above and then toggles it
        // back to true, so it stays selected; tapping row 3 after row 1 leaves only row 3 set.
        vector.setElementAt(!vector.elementAt(position),position);
        lastPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Returns the list position of the selected row, or -1 when nothing is selected.
     */
    public int getSelectedPosition(){
        int i = -1;
        // Keeps the last true index found; changeState lets at most one flag be true.
        for (int j = 0; j < vector.size(); j++) {
            if (vector.get(j)){
                i = j;
            }
        }
        return i;
    }
}
