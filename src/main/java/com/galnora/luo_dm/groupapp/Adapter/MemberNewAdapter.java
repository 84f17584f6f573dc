/*
 * Shows a group member list in a plain RecyclerView. Each member whose level differs from the
 * previous entry's is drawn with a title layout, which adds a role caption to its own name, avatar
 * and badge. All other members use the ordinary row layout. Because only neighbouring entries are
 * compared, members of one level share a single caption only when they sit next to each other in
 * the list. Clicks on non-null entries report only the position to a listener, which the handler
 * calls directly.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.View.ResizableImageView;
import com.galnora.luo_dm.model.Entity.GroupUserDto;

import java.util.List;

public class MemberNewAdapter extends RecyclerView.Adapter {

    private List<GroupUserDto> list;
    private Context context;

    private final int TITLE = 1001;
    private final int CONTENT = 1002;

    public MemberNewAdapter(Context context, List<GroupUserDto> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonRecyclerViewHolder holder = null;
        if (viewType == TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.listview_item_member_title, null);
            holder = new MemberTitleViewHolder(view, context);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.listview_item_member, null);
            holder = new MemberViewHolder(view, context);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // A null entry is skipped, leaving the recycled holder's old contents and click handler in
        // place.
        final GroupUserDto groupUserDto = list.get(position);
        if (groupUserDto != null) {

            if (holder instanceof MemberTitleViewHolder) {
                initMemberTitleView((MemberTitleViewHolder) holder, position);
            } else {
                initMemberView((MemberViewHolder) holder, position);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The position is the one captured when this row was bound.
                    onItemClickListener.onItemClick(position);

                }
            });
        }

    }


    /**
     * A title row is also a member row, so this holder binds the member fields plus the caption
     * view.
     */
    class MemberTitleViewHolder extends CommonRecyclerViewHolder {
        public TextView textView;
        public SimpleDraweeView simpleDraweeView;
        public ResizableImageView image_set;
        public TextView text_title;

        public MemberTitleViewHolder(View itemView, Context context) {
            super(itemView, context);
            textView = (TextView) itemView.findViewById(R.id.text_user_name);
            simpleDraweeView = itemView.findViewById(R.id.image_user_head);
            image_set = itemView.findViewById(R.id.image_set);
            text_title = itemView.findViewById(R.id.text_power);
        }
    }

    class MemberViewHolder extends CommonRecyclerViewHolder {
        public TextView textView;
        public SimpleDraweeView simpleDraweeView;
        public ResizableImageView image_set;

        public MemberViewHolder(View itemView, Context context) {
            super(itemView, context);
            textView = (TextView) itemView.findViewById(R.id.text_user_name);
            simpleDraweeView = itemView.findViewById(R.id.image_user_head);
            image_set = itemView.findViewById(R.id.image_set);
        }
    }

    /**
     * Badge by level: 1 class2, 2 class1, 3 admin, 4 manager. Other levels leave the recycled
     * badge unchanged. The avatar is loaded at 100 by 100.
     */
    private void initMemberView(MemberViewHolder holder, int position) {
        holder.textView.setText(list.get(position).getName());
        ImageLoader.loadImage(holder.simpleDraweeView, list.get(position).getIcon(), 100, 100);

        switch (list.get(position).getLevel()) {
            case 1:
                holder.image_set.setBackgroundResource(R.drawable.group_member_class2);
                break;
            case 2:
                holder.image_set.setBackgroundResource(R.drawable.group_member_class1);
                break;
            case 3:
                holder.image_set.setBackgroundResource(R.drawable.group_member_admin);
                break;
            case 4:
                holder.image_set.setBackgroundResource(R.drawable.group_member_manager);
                break;
        }
    }

    /**
     * Caption and badge are chosen from the same level 1–4 mapping as plain rows. Other levels
     * leave both unchanged.
     */
    private void initMemberTitleView(MemberTitleViewHolder holder, int position) {
        Log.e("power", list.get(position).getLevel() + "  ");
        holder.text_title.setTextColor(context.getResources().getColor(R.color.text_more_lighter));
        switch (list.get(position).getLevel()) {
            case 1:
                holder.text_title.setText("普通成员");
                holder.image_set.setBackgroundResource(R.drawable.group_member_class2);
                break;
            case 2:
                holder.text_title.setText("精英成员");
                holder.image_set.setBackgroundResource(R.drawable.group_member_class1);
                break;
            case 3:
                holder.text_title.setText("管理员");
                holder.image_set.setBackgroundResource(R.drawable.group_member_admin);
                break;
            case 4:
                holder.text_title.setText("群主");
                holder.image_set.setBackgroundResource(R.drawable.group_member_manager);
                break;
        }
        // Name and avatar are set after the switch for every level. The avatar goes straight to
        // setImageURI and skips the sized ImageLoader request that plain rows use.
        holder.textView.setText(list.get(position).getName());
        holder.simpleDraweeView.setImageURI(list.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a title, and every later entry is a title only when its level
        // differs from the previous entry's. For example, levels [4, 4, 3, 3, 1] give TITLE,
        // CONTENT, TITLE, CONTENT, TITLE.
        return position == 0 ? TITLE :
                list.get(position - 1).getLevel() != list.get(position).getLevel() ? TITLE : CONTENT;
    }


    /**
     * set OnItemClickListener
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
