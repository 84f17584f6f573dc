/*
 * Shows interest categories as a grid of tappable cells that allows several selections. list_mark
 * holds one selection flag per position, all false at the start, and convert draws the check image
 * from that flag. A tap flips the flag, updates the check at once and reports the change through
 * GridClickListener. Selecting a cell reports getChoosedId and then getChoosedName; deselecting it
 * reports only getCancelId.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends CommonAdapter {

    /**
     * Runs parallel to the data by position and is sized from mDatas in the constructor; nothing
     * here resizes it when the data changes later.
     */
    private List<Boolean> list_mark = new ArrayList<Boolean>();

    /**
     * 构造函数
     *
     * @param context
     * @param mDatas
     * @param itemLayoutId
     */
    public InterestAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        for (int i = 0; i < mDatas.size(); i++){
            list_mark.add(false);
        }
    }

    @Override
    public void convert(final ViewHolder helper, Object item) {
        final GroupTypeDto typeInfo= (GroupTypeDto) list.get(helper.getPosition());
        TextView textView=(TextView)helper.getConvertView().findViewById(R.id.text);
        textView.setText(typeInfo.getTypeName());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView)helper.getConvertView().findViewById(R.id.image);
        // Sets the icon URI directly instead of going through ImageLoader.
        simpleDraweeView.setImageURI(typeInfo.getIcoUrl());
        helper.getConvertView().findViewById(R.id.image_sure).setVisibility(
                list_mark.get(helper.getPosition()) ? View.VISIBLE : View.INVISIBLE);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the flag that is toggled matches the row
                // currently shown; the grid listener is expected to be set before the first tap.
                if (list_mark.get(helper.getPosition())){
                    list_mark.set(helper.getPosition(), false);
                    helper.getConvertView().findViewById(R.id.image_sure).setVisibility(View.INVISIBLE);
                    gridClickListener.getCancelId(typeInfo.getId());
                }else {
                    list_mark.set(helper.getPosition(), true);
                    helper.getConvertView().findViewById(R.id.image_sure).setVisibility(View.VISIBLE);
                    // The id is reported before the id and name pair.
                    gridClickListener.getChoosedId(typeInfo.getId());
                    gridClickListener.getChoosedName(typeInfo.getId(),typeInfo.getTypeName());
                }
            }
        });
    }

    private GridClickListener gridClickListener;
    public GridClickListener getGridClickListener() {
        return gridClickListener;
    }
    public void setGridClickListener(GridClickListener gridClickListener) {
        this.gridClickListener = gridClickListener;
    }

    public interface GridClickListener {
        void getChoosedId(int id);
        void getCancelId(int id);
        void getChoosedName(int typeId,String typeName);
    }
}
