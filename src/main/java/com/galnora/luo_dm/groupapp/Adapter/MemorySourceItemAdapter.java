/*
 * Binds memory media items as image tiles with a selection mark, using choiceList as a parallel
 * list of flags indexed like datas. Each bind loads the item's file URL and shows the blue icon
 * for a selected entry and the normal icon otherwise.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Memory.MemoryMediaDto;

import java.util.ArrayList;
import java.util.List;

public class MemorySourceItemAdapter extends CommonRecyclerAdapter {

    ArrayList<Boolean> choiceList;
    public MemorySourceItemAdapter(Context context, int layoutId, List datas, ArrayList<Boolean> choiceList) {
        super(context, layoutId, datas);
        this.choiceList=choiceList;
    }

    /**
     * The new choiceList must hold one flag per item, appended ones included, because doBusiness
     * reads it by the same position as datas.
     */
    public void addData(List<MemoryMediaDto> newList,ArrayList<Boolean> choiceList){
        datas.addAll(newList);
        this.notifyDataSetChanged();
        this.choiceList=choiceList;
    }



    @Override
    public void doBusiness(CommonRecyclerViewHolder viewHolder, Object item) {

        // The item is taken from datas by holder position rather than from the item argument.
        MemoryMediaDto media = (MemoryMediaDto) datas.get(viewHolder.getPosition());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewHolder.getView(R.id.sdv_item_pic);
        Uri ImageUrl = Uri.parse(media.getFileUrl());
        simpleDraweeView.setImageURI(ImageUrl);
        ImageView imageView=(ImageView)viewHolder.getView(R.id.select_btn);
        if (choiceList.get(viewHolder.getPosition())) {
            imageView.setBackgroundResource(R.drawable.icon_sure_blue);
        }else{
            imageView.setBackgroundResource(R.drawable.icon_sure_normal);
        }
    }
}
