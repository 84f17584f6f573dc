/*
 * Fills each row of a list view with one group's name and logo, taken by position from the list
 * given to the constructor. getView inflates item_simple_group_info only when no recycled row is
 * offered. It then caches the two child views in a holder stored as the row's tag, and on reuse
 * reads that holder back, so findViewById runs once per row view.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupDto;

import java.util.ArrayList;

/**
 * 圈子简概信息：只有圈子名字+圈子logo
 */

public class GroupSimpleInfoAdapter extends BaseAdapter {

    /**
     * Held by reference, so entries added to or removed from this list outside the adapter appear
     * once the owning list view refreshes.
     */
    ArrayList<GroupDto> groupHolders;
    Context context;
    public GroupSimpleInfoAdapter(ArrayList<GroupDto> groupHolders,Context context) {
        this.groupHolders = groupHolders;
        this.context=context;
    }

    @Override
    public int getCount() {
        return groupHolders.size();
    }

    @Override
    public Object getItem(int i) {
        return groupHolders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when entries before it are
        // inserted or removed.
        return i;
    }

    private class GroupSimpleInfo
    {
        TextView name;
        SimpleDraweeView img;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        GroupDto itemData=groupHolders.get(i);
        GroupSimpleInfo holder;
        Log.d("tag", "getView: "+i);
        if(convertView==null)
        {
            holder = new GroupSimpleInfo();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_simple_group_info, parent,false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.sdv_group_logo);
            convertView.setTag(holder);
        }
        else
            {
                // The tag was set when this row was first inflated, so the cast holds as long as
                // this adapter is the only one that supplies its rows.
                holder = (GroupSimpleInfo) convertView.getTag();
            }

        holder.name.setText(itemData.getName());
        holder.img.setImageURI(itemData.getLogo());
        return convertView;
    }
}
