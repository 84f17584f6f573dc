/*
 * Shows a grid of memory images from which the user picks several, with a check mark on each
 * picked cell. Selection is held in list_status, one Boolean per item at the same index, and the
 * running count of picked items is held in number, which starts from the value the caller passes
 * in. A tap flips the cell's entry, updates the count and the check icon, and reports the outcome
 * to ChooseListener. Callers read the final choices through getList_status, and the listener must
 * be set before the first tap.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Memory.MemorySimpleDto;

import java.util.ArrayList;
import java.util.List;

public class ChooseMediaAdapter extends BaseAdapter {

    private ChooseListener chooseListener;
    private List<MemorySimpleDto> list_memory;
    /**
     * Sized once in the constructor to the length of list_memory, with every entry false.
     * list_memory must not change length afterwards, or lookups by position go out of step.
     */
    private List<Boolean> list_status = new ArrayList<>();
    private Context context;
    private int resId;
    /**
     * Count of chosen items. It is seeded by the caller so that picks made elsewhere count toward
     * the limit of 20 checked in the click handler.
     */
    private int number;

    public ChooseMediaAdapter(Context context, List<MemorySimpleDto> list_memory, int resourseId,int number) {
        this.context = context;
        this.list_memory = list_memory;
        this.resId = resourseId;
        this.number = number;
        for(int i=0;i<list_memory.size();i++){
            list_status.add(false);
        }
    }

    public void setChooseListener(ChooseListener chooseListener){
        this.chooseListener = chooseListener;
    }

    public List<Boolean> getList_status(){
        return list_status;
    }

    @Override
    public int getCount() {
        return list_memory.size();
    }

    @Override
    public Object getItem(int position) {
        return list_memory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call and convertView is ignored. The check icon is
        // redrawn from list_status each time, so a cell's state survives scrolling.
        final View gridView = inflater.inflate(resId, null);
        ImageLoader.loadImage((SimpleDraweeView) gridView.findViewById(R.id.image),list_memory.get(position).getImageUrl(),300,300);
        if(list_status.get(position)){
            gridView.findViewById(R.id.image_status).setBackgroundResource(R.drawable.icon_sure_blue);
        }else {
            gridView.findViewById(R.id.image_status).setBackgroundResource(R.drawable.icon_sure_normal);
        }
        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list_status.get(position)){
                    chooseListener.onChoose(0);
                    list_status.set(position,false);
                    number--;
                    gridView.findViewById(R.id.image_status).setBackgroundResource(R.drawable.icon_sure_normal);
                }else {
                    // A tap on an unchosen cell when the count is exactly 20 only reports 2 and
                    // changes nothing. For example, seeded with 19, the first new pick raises the
                    // count to 20 and the next unchosen tap is refused. Unchoosing one cell drops
                    // the count to 19 and allows another pick.
                    if(number == 20){
                        chooseListener.onChoose(2);
                    }else {
                        chooseListener.onChoose(1);
                        list_status.set(position,true);
                        number++;
                        gridView.findViewById(R.id.image_status).setBackgroundResource(R.drawable.icon_sure_blue);
                    }
                }
            }
        });

        return gridView;
    }

    public interface ChooseListener{
        /*
        *参数解释
        *0--status false
        *1--status true
        *2--最大了
        * */
        void onChoose(int status);
    }
}
