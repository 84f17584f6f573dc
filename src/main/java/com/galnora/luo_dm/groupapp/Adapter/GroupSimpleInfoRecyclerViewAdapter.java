/*
 * Binds group names and logos into a RecyclerView grid using the gridview_item_group_simple_info
 * layout. onCreateViewHolder inflates a row and looks up both child views once, storing them on
 * the holder. onBindViewHolder then writes the entry at the given position into those views. If a
 * click listener has been set, it also attaches a handler that reports the row's view and
 * position. The listener is read at bind time, so one set after rows are bound only reaches rows
 * bound afterwards.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupDto;

import java.util.ArrayList;

public class GroupSimpleInfoRecyclerViewAdapter extends RecyclerView.Adapter<GroupSimpleInfoRecyclerViewAdapter.ViewHolder>
{
    private LayoutInflater layoutInflater;
    private ArrayList<GroupDto> groupData;
    //点击事件监听器
    private OnItemClickListener onItemClickListener;
    //构造函数
    public GroupSimpleInfoRecyclerViewAdapter(ArrayList<GroupDto> groupData , Context context)
    {
        // The inflater is built once from the constructor's context and reused for every row.
        layoutInflater = LayoutInflater.from(context);
        this.groupData = groupData;
    }
    @Override
    public GroupSimpleInfoRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = layoutInflater.inflate(R.layout.gridview_item_group_simple_info,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.sdv_group_logo=(SimpleDraweeView)view.findViewById(R.id.sdv_group_logo);
        viewHolder.tv_group_name=(TextView)view.findViewById(R.id.tv_name);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        holder.tv_group_name.setText(groupData.get(position).getName());
        // A null logo string becomes a null Uri rather than being passed to Uri.parse.
        Uri uri=groupData.get(position).getLogo()==null?null:Uri.parse(groupData.get(position).getLogo());
        Log.d("soul","onBindViewHolder: "+uri);
        holder.sdv_group_logo.setImageURI(uri);

        if (onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound; if items move
                    // without a rebind, the reported position is still the one from that bind.
                    onItemClickListener.OnItemClick(holder.itemView,position);
                }
            });
        }
    }
    @Override
    public int getItemCount()
    {
        return groupData.size();
    }
    //自定义类ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Filled by onCreateViewHolder rather than by the constructor.
         */
        SimpleDraweeView sdv_group_logo;
        TextView tv_group_name;
        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }
    //点击事件的接口
    public interface OnItemClickListener{
        void OnItemClick(View view ,int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
