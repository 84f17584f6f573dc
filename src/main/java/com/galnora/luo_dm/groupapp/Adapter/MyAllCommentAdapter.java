/*
 * Shows a list of comments in a RecyclerView and puts a group-name header on each row whose group
 * differs from the row above. getItemViewType decides between a header row and a plain row by
 * comparing neighbouring group names. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it through initGroupItem or initNormalItem and attaches a tap handler.
 * All of these read the shared list_comment, so addList is the way to swap in new data and rebuild
 * the views. The listener must be set through setOnItemClickListener before rows are tapped, since
 * every tap on a bound row calls it.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Dynamic.CommentAllDto;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MyAllCommentAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list object itself; the positions passed to the listener index into it.
     */
    private List<CommentAllDto> list_comment;
    private Context context;
    /**
     * Distinct view-type ids that getItemViewType returns and onCreateViewHolder matches.
     */
    private final int NORMAL = 1001;
    private final int GROUP = 1002;
    private final int BLANK = 1003;

    public MyAllCommentAdapter(List<CommentAllDto> list, Context context) {
        list_comment = list;
        this.context = context;
    }

    /**
     * Replaces the whole list reference and redraws every row; since a row's header depends on its
     * neighbour, a full refresh keeps every row's type consistent.
     */
    public void addList(List<CommentAllDto> list) {
        list_comment = list;
        notifyDataSetChanged();
    }

    /**
     * Row tap callbacks; onBindViewHolder calls deleteComment for the current user's own comments
     * and commentReply for anyone else's, passing the list position along with the ids.
     */
    public interface onItemClickListener{
        void commentReply(int position,int personId,int groupId);
        void deleteComment(int position,int id);
        void onClick(int position);
    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    private MyAllCommentAdapter.onItemClickListener onItemClickListener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than BLANK or GROUP falls to the plain comment layout, so NORMAL is
        // handled by the last branch.
        CommonRecyclerViewHolder holder = null;
        if (viewType == BLANK) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_item_my_dynamic_blank, parent, false);
            holder = new MyAllCommentAdapter.BlankViewHolder(view, parent.getContext());
        } else if (viewType == GROUP) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_item_comment_group, parent, false);
            holder = new MyAllCommentAdapter.GroupViewHolder(view, parent.getContext());
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_item_comment_only, parent, false);
            holder = new MyAllCommentAdapter.NormalViewHolder(view, parent.getContext());
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Captured as final so the click handler created below reads the comment of this binding.
        final CommentAllDto commentAllDto = list_comment.get(position);
        if (commentAllDto != null) {
            // Blank rows get no content, only the click handler; GroupViewHolder is tested before
            // the else because it is also a NormalViewHolder.
            if (!(holder instanceof MyAllCommentAdapter.BlankViewHolder)) {
                if (holder instanceof MyAllCommentAdapter.GroupViewHolder) {
                    initGroupItem((MyAllCommentAdapter.GroupViewHolder) holder, position);
                } else {
                    initNormalItem((MyAllCommentAdapter.NormalViewHolder) holder, position);
                }
            }
            // A new listener is set on each bind, replacing the one a recycled view carried for
            // its previous row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // own comments can be deleted, others can be replied to
                    if (commentAllDto.getPersonId() == Integer.valueOf(Constant.CURRENT_USER)){
                        onItemClickListener.deleteComment(position,commentAllDto.getCommentId());
                    }else {
                        onItemClickListener.commentReply(position,commentAllDto.getPersonId(),commentAllDto.getGroupId());
                    }
                }
            });
        }
    }

    /**
     * Fills a plain row; the reply marker and the replied-to name show only when prePersonId is
     * non-null, that is, when the comment answers someone. Content arrives URL-encoded and is
     * decoded as UTF-8, so stored "a%20b" shows as "a b"; an encoding failure is only printed.
     */
    private void initNormalItem(MyAllCommentAdapter.NormalViewHolder holder, int position) {
        if (list_comment.get(position).getPrePersonId() == null){
            holder.text_reply.setVisibility(View.GONE);
            holder.text_pre_user.setVisibility(View.GONE);
        }else {
            holder.text_reply.setVisibility(View.VISIBLE);
            holder.text_pre_user.setVisibility(View.VISIBLE);
            holder.text_pre_user.setText(list_comment.get(position).getPrePersonName());
        }
        holder.text_time.setText(list_comment.get(position).getTime());
        try {
            holder.text_content.setText(URLDecoder.decode(list_comment.get(position).getContent(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.text_user.setText(list_comment.get(position).getPersonName());
        ImageLoader.loadImageSmall(holder.image_user,list_comment.get(position).getImageUser());
    }

    /**
     * Does the same filling as initNormalItem, then also sets the group name shown in the header
     * part of the row.
     */
    private void initGroupItem(MyAllCommentAdapter.GroupViewHolder holder, int position) {
        if (list_comment.get(position).getPrePersonId() == null){
            holder.text_reply.setVisibility(View.GONE);
            holder.text_pre_user.setVisibility(View.GONE);
        }else {
            holder.text_reply.setVisibility(View.VISIBLE);
            holder.text_pre_user.setVisibility(View.VISIBLE);
            holder.text_pre_user.setText(list_comment.get(position).getPrePersonName());
        }
        holder.text_time.setText(list_comment.get(position).getTime());
        try {
            holder.text_content.setText(URLDecoder.decode(list_comment.get(position).getContent(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.text_user.setText(list_comment.get(position).getPersonName());
        ImageLoader.loadImageSmall(holder.image_user,list_comment.get(position).getImageUser());
        holder.text_group.setText(list_comment.get(position).getGroupName());
    }

    @Override
    public int getItemCount() {
        return list_comment.size();
    }

    /**
     * Row 0 always starts a group; any later row starts one only when its group name differs from
     * the row above. For group names A, A, B, B the types are GROUP, NORMAL, GROUP, NORMAL, so
     * each group gets a single header only when its rows are adjacent.
     */
    @Override
    public int getItemViewType(int position) {
        int result;
        if (position == 0){
            result = GROUP;
        }else {
            String current_group = list_comment.get(position).getGroupName();
            String last_group = list_comment.get(position-1).getGroupName();
            if(last_group.equals(current_group)){
                result = NORMAL;
            }else{
                result = GROUP;
            }
        }
        return result;
    }

    /**
     * Looks up the plain comment row's views once, so binding does not repeat findViewById.
     */
    class NormalViewHolder extends CommonRecyclerViewHolder {


        public SimpleDraweeView image_user;
        public TextView text_content;
        public TextView text_pre_user;
        public TextView text_reply;
        public TextView text_user;
        public TextView text_time;

        public NormalViewHolder(View itemView,Context context) {
            super(itemView,context);
            image_user = (SimpleDraweeView) itemView.findViewById(R.id.image_user);
            text_content = (TextView) itemView.findViewById(R.id.text_content);
            text_reply = (TextView) itemView.findViewById(R.id.text_reply);
            text_user = (TextView) itemView.findViewById(R.id.text_comment_person);
            text_pre_user = (TextView) itemView.findViewById(R.id.text_pre_person);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
        }
    }

    /**
     * Adds only the group-name view; inheriting the plain row's fields lets initGroupItem set the
     * same views as initNormalItem.
     */
    class GroupViewHolder extends NormalViewHolder {


        public TextView text_group;

        public GroupViewHolder(View itemView,Context context) {
            super(itemView,context);
            text_group = (TextView) itemView.findViewById(R.id.text_group_name);
        }
    }

    /**
     * Wraps an empty placeholder layout with no bound views.
     */
    class BlankViewHolder extends CommonRecyclerViewHolder {

        public BlankViewHolder(View itemView,Context context) {
            super(itemView,context);
        }
    }

    public void setOnItemClickListener(MyAllCommentAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
