/*
 * Lists group members in a swipe-menu RecyclerView where each entry becomes either a section
 * header or a member row, decided by its level. Levels above 4 are headers showing a role caption,
 * and levels 1–4 are member rows with a name, an avatar and a level badge. The swipe adapter first
 * asks onCreateContentView for the content view of a view type, then onCompatCreateViewHolder
 * wraps it in the holder for that type. Clicking any non-null entry, header or member, sends its
 * position and level to the listener. The click handler calls the listener directly, so one has to
 * be set before any row is clicked.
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class MemberManageAdapter extends SwipeMenuAdapter {
    private List<GroupUserDto> list;
    private Context context;

    /**
     * These two distinct ints are the only view types getItemViewType returns. The create methods
     * compare against TITLE, so any other value is treated as a member row.
     */
    private final int TITLE = 1001;
    private final int CONTENT = 1002;

    public MemberManageAdapter(Context context, List<GroupUserDto> list) {
        Log.e("cicle", "init");
        this.context = context;
        this.list = list;
    }

    class MemberTitleViewHolder extends CommonRecyclerViewHolder {
        public TextView text_title;

        public MemberTitleViewHolder(View itemView, Context context) {
            super(itemView, context);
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

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view = null;
        if(viewType == TITLE){
            Log.e("cicle", "view title");
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_member_manage_title, null);
        }else {
            Log.e("cicle", "view content");
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_member, null);
        }

        return view;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        CommonRecyclerViewHolder holder = null;
        if(viewType == TITLE){
            Log.e("cicle", "vh title");
            holder = new MemberTitleViewHolder(realContentView, context);
        }else {
            Log.e("cicle", "vh content");
            holder = new MemberViewHolder(realContentView, context);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry is skipped completely. The recycled holder keeps its old contents and its
        // old click listener.
        final GroupUserDto groupUserDto = list.get(position);
        if (groupUserDto != null) {

            // The instanceof check agrees with getItemViewType, because holders are created per
            // view type: level > 4 gives a title holder.
            if (holder instanceof MemberTitleViewHolder) {
                Log.e("cicle", "bind title");
                initMemberTitleView((MemberTitleViewHolder) holder, position);
            } else {
                Log.e("cicle", "bind content");
                initMemberView((MemberViewHolder) holder, position);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The position is the one captured at bind time. For example, a header entry
                    // with level 7 reports (position, 7).
                    onItemClickListener.onItemClick(position,list.get(position).getLevel());

                }
            });
        }
    }


    /**
     * Badge by level: 1 class2, 2 class1, 3 admin, 4 manager. Any other level sets no background,
     * so the badge keeps whatever the recycled holder showed.
     */
    private void initMemberView(MemberViewHolder holder, int position) {
        holder.textView.setText(list.get(position).getName());
        // The avatar is requested at 100 by 100.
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
     * Header captions by level: 5 normal member, 6 elite member, 7 administrator, 8 group owner.
     * Any level other than 5–8 leaves the previous text in place.
     */
    private void initMemberTitleView(MemberTitleViewHolder holder,int position) {
        Log.e("power", list.get(position).getLevel() + "  ");
        holder.text_title.setTextColor(context.getResources().getColor(R.color.text_more_lighter));
        switch (list.get(position).getLevel()) {
            case 5:
                holder.text_title.setText("普通成员");
                break;
            case 6:
                holder.text_title.setText("精英成员");
                break;
            case 7:
                holder.text_title.setText("管理员" );

                break;
            case 8:
                holder.text_title.setText("群主");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header or member choice depends only on level, so headers must be entries of their
        // own in the list. For example, levels [7, 3, 3, 5, 1] give TITLE, CONTENT, CONTENT,
        // TITLE, CONTENT.
        return list.get(position).getLevel()>4?TITLE:CONTENT;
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
        void onItemClick(int position, int power);
    }
}
