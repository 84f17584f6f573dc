/*
 * Shows activity participants in a horizontal RecyclerView, each with a name and a small avatar,
 * and never more than six of them. Once the activity has started, the avatar of any participant
 * who has not signed is drawn in grayscale. If a click listener is set before rows are bound, it
 * receives the clicked item view and its current adapter position.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Activity.ParticipatorDto;

import java.util.ArrayList;

/**
 * 显示活动参与者的横向列表adapter（最多显示6个）
 */
public class MemberHorRecyclerViewAdapter extends RecyclerView.Adapter<MemberHorRecyclerViewAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;

    private ArrayList<ParticipatorDto> userData;

    /**
     * The condition in onBindViewHolder unboxes this flag, so it has to be non-null when rows are
     * bound.
     */
    private Boolean activityStart;

    public MemberHorRecyclerViewAdapter(Context context, ArrayList<ParticipatorDto> userData, Boolean activityStart)
    {
        layoutInflater = LayoutInflater.from(context);
        this.userData = userData;
        this.activityStart = activityStart;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView sdv_user_pic;
        TextView tv_user_name;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.gridview_item_activity_members, parent,false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.sdv_user_pic = (SimpleDraweeView) view.findViewById(R.id.image);
        viewHolder.tv_user_name = (TextView) view.findViewById(R.id.text);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_user_name.setText(userData.get(position).getName());
        // Concatenating with "" turns a null avatar into the string "null" instead of passing null
        // to the loader.
        ImageLoader.loadImageSmall(holder.sdv_user_pic,""+userData.get(position).getAvatar());

        // The else branch clears the filter so a recycled holder does not keep the gray tint from
        // a row it showed before.
        if (activityStart && !userData.get(position).isSigned()) {
            //set Grayscale
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 keeps the brightness of each pixel and removes all colour.
            cm.setSaturation(0);
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
            holder.sdv_user_pic.setColorFilter(grayColorFilter);
        } else {
            holder.sdv_user_pic.clearColorFilter();
        }

        //点击参与者头像
        if (onItemClickListener != null){
            // The handler is attached only if a listener existed when this row was bound. Rows
            // bound before setOnItemClickListener get no click handling until they are bound
            // again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // getAdapterPosition is read at click time, so the reported position follows
                    // inserts and removals made after binding.
                    onItemClickListener.OnItemClick(holder.itemView,holder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The count is capped, not the data: 9 participants give 6 items, and 4 give 4.
        return userData.size()<=6? userData.size():6;
    }

    /**
     * set OnItemClickListener
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void OnItemClick(View view, int position);
    }
}
