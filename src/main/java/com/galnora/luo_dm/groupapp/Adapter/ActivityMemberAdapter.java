/*
 * Binds event participants into a grid of avatar and name cells, greying the avatar of anyone not
 * signed in once the event has started. The data list and the started flag are fixed at
 * construction. getItemCount reads the list's current size, so changes to it show after the usual
 * adapter notification. An optional click listener, set through setOnItemClickListener, is
 * attached to each cell as it binds.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Activity.ParticipatorDto;

import java.util.ArrayList;

public class ActivityMemberAdapter extends RecyclerView.Adapter<ActivityMemberAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ParticipatorDto> data;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * A boxed flag, unboxed in onBindViewHolder, that decides whether unsigned participants are
     * greyed.
     */
    private Boolean activityStart;

    public ActivityMemberAdapter(Context context, ArrayList<ParticipatorDto> data, Boolean activityStart) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.activityStart = activityStart;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.gridview_item_activity_member_more, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.sdv_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        viewHolder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        viewHolder.v_mask = view.findViewById(R.id.iv_avatar_mask);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.sdv_avatar.setImageURI(data.get(position).getAvatar());
        holder.tv_user_name.setText(data.get(position).getName());

        if (activityStart && !data.get(position).isSigned()) {
            Log.d("soul", "onBindViewHolder: position " + position);
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 turns the avatar grey; the else branch clears the filter, since a
            // recycled holder would otherwise keep a previous row's grey.
            cm.setSaturation(0);
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
            holder.sdv_avatar.setColorFilter(grayColorFilter);
        } else {
            holder.sdv_avatar.setColorFilter(null);
        }
        // Only cells bound after the listener is set get a click handler; the position is read at
        // click time, so it follows later moves of the row.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdv_avatar;
        TextView tv_user_name;
        View v_mask;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
