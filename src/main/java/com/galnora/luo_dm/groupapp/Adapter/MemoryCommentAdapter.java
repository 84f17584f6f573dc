/*
 * Binds a list of memory comments into RecyclerView rows and groups them under sticky headers,
 * with the first hotCommentNum rows labeled as hot and the rest as latest. onBindViewHolder fills
 * avatar, name, like count, time and text from commentData, builds clickable reply mentions with
 * the inner Clickable span, and sends like toggles through MemoryAction. A successful like updates
 * both the shared list and the row. Avatar, name and mention clicks all open
 * ShowPersonInfoActivity with the user id and the current group from Constant. setHotCommentNum
 * must be called before headers are requested, and setOnItemClickListener before binding, or row
 * and like clicks are not wired.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.ClickableMovementMethod;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Memory.MemoryCommentDto;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MemoryCommentAdapter extends RecyclerView.Adapter<MemoryCommentAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<MemoryCommentAdapter.HeadViewHolder>{



    //头布局
    private View mHeaderView;

    public static final int TYPE_HEADER = 0;  //说明是带有Header的item
    public static final int TYPE_NORMAL = 1;

    /**
     * Size of the leading hot section; it must be set through setHotCommentNum before any header
     * id is computed, because the comparison in getGroupPosition unboxes it.
     */
    private Integer hotCommentNum;
    /**
     * Backing list shared with the caller; like toggles change its entries in place.
     */
    private ArrayList<MemoryCommentDto> commentData;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Created in the constructor and used only for the like request.
     */
    private MemoryAction memoryAction;

    public MemoryCommentAdapter(ArrayList<MemoryCommentDto> commentData, Context context) {
        this.commentData = commentData;
        this.context = context;
        memoryAction=new MemoryActionImpl();
    }



    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller has to trigger
     * a refresh afterwards.
     */
    public void setData(ArrayList<MemoryCommentDto> commentData){
        this.commentData=commentData;
    }

    public ArrayList<MemoryCommentDto> getCommentData() {
        return commentData;
    }

    @Override
    public MemoryCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same comment layout; viewType is not consulted.
        final View view = LayoutInflater.from(context).inflate(R.layout.listview_item_memory_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemoryCommentAdapter.ViewHolder holder, final int position) {
        // A null avatar sets a null URI so a recycled row does not keep the previous user's
        // picture.
        if (commentData.get(position).getUserAvatar() != null) {
            Uri uri = Uri.parse( commentData.get(position).getUserAvatar());
            holder.sdv_user_pic.setImageURI(uri);
        } else {
            holder.sdv_user_pic.setImageURI((Uri) null);
        }
         holder.tv_user_name.setText(commentData.get(position).getUserName());
        //获取 点赞数
         holder.tv_praise_num.setText(commentData.get(position).getLikeNum() + "");
        //获取 评论时间
         holder.tv_comment_time.setText(BasicUtil.timeLogic(commentData.get(position).getTimestamp()));
        // Row and like listeners are attached only when a listener has been set; without one,
        // tapping the like area sends no request.
        if (onItemClickListener != null) {
            //为ItemView 设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The layout position is read at click time instead of the bound position, so
                    // it reflects later inserts or moves.
                    int pos = holder.getLayoutPosition();
                    // A whole-row click is reported with TAG_ITEM_VIEW.
                    onItemClickListener.OnItemClick(v, pos,Constant.TAG_ITEM_VIEW);
                }
            });

            //点赞监听
            holder.ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = holder.getLayoutPosition();
                    // The liked state from before the toggle is passed in, and the local entry
                    // changes only once onSuccess runs.
                    memoryAction.praiseMemoryComments(commentData.get(pos).getId() + "", Constant.CURRENT_USER, commentData.get(pos).isLiked(), new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // Flips the flag, then moves likeNum by one in the matching direction;
                            // for example, an unliked comment with 4 likes becomes liked with 5.
                            commentData.get(pos).setLiked(!commentData.get(pos).isLiked());
                            if (commentData.get(pos).isLiked()) {
                                commentData.get(pos).setLikeNum(commentData.get(pos).getLikeNum() + 1);
                                // The holder may have been recycled for another row while the
                                // request was in flight, so its views are touched only if it still
                                // shows pos; the data change is kept either way.
                                if (holder.getLayoutPosition() == pos) {
                                    holder.iv_praise_logo.setImageResource(R.drawable.ic_zan_hightlight);
                                    holder.tv_praise_num.setText(commentData.get(pos).getLikeNum() + "");
                                }
                            } else {
                                commentData.get(pos).setLikeNum(commentData.get(pos).getLikeNum() - 1);
                                if (holder.getLayoutPosition() == pos) {
                                    holder.iv_praise_logo.setImageResource(R.drawable.ic_zan);
                                    holder.tv_praise_num.setText(commentData.get(pos).getLikeNum() + "");
                                }

                            }
                        }

                        // A failed request leaves both the entry and the row unchanged.
                        @Override
                        public void onFailure(String errorEvent, String message) {

                        }
                    });
                }
            });
        }

        //显示是否点赞
        if (commentData.get(position).isLiked()) {
            holder.iv_praise_logo.setImageResource(R.drawable.ic_zan_hightlight);
        } else {
            holder.iv_praise_logo.setImageResource(R.drawable.ic_zan);

        }

        //获取 评论内容
        if (commentData.get(position).getReplyToUserId() == null) {
            try {
                 holder.tv_comment_text.setText(URLDecoder.decode(commentData.get(position).getContent(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
             holder.tv_origin_text.setVisibility(View.GONE);
        }else{
            String head="回复";
            String content=null;
            try {
                 // Reply text is head, then @ and the target's name, then a full-width colon and
                 // the decoded content.
                 content=head+"@"+commentData.get(position).getReplyToUserName()+"："+URLDecoder.decode(commentData.get(position).getContent(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            SpannableString contentSpan = new SpannableString(content);
             holder.tv_comment_text.setMovementMethod(ClickableMovementMethod.getInstance());
            if (commentData.get(position).getReplyToUserName()!=null) {
                Clickable clickable = new Clickable(commentData.get(position).getReplyToUserId());
                // The span starts right after head and covers the @ plus the name; with a name of
                // "Li" the text head@Li：… gets a span over [2, 5).
                contentSpan.setSpan(clickable, head.length(), head.length()+commentData.get(position).getReplyToUserName().length()+1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
             holder.tv_comment_text.setText(contentSpan);
             holder.tv_comment_text.setClickable(false);
             holder.tv_comment_text.setFocusable(false);
             holder.tv_comment_text.setLongClickable(false);

            String originContent=null;
            try {
                // The quoted original starts with @name, so its span covers [0, name length + 1).
                originContent="@"+commentData.get(position).getReplyToUserName()+"："+URLDecoder.decode(commentData.get(position).getReplyToContent(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            SpannableString originContentSpan = new SpannableString(originContent);
             holder.tv_origin_text.setMovementMethod(ClickableMovementMethod.getInstance());
            if (commentData.get(position).getReplyToUserName()!=null) {
                Clickable clickable = new Clickable(commentData.get(position).getReplyToUserId());
                originContentSpan.setSpan(clickable, 0, commentData.get(position).getReplyToUserName().length()+1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
             holder.tv_origin_text.setText(originContentSpan);
             // Made visible again here because a recycled holder may have hidden it in the
             // no-reply branch.
             holder.tv_origin_text.setVisibility(View.VISIBLE);
             holder.tv_origin_text.setClickable(false);
             holder.tv_origin_text.setFocusable(false);
             holder.tv_origin_text.setLongClickable(false);
        }



        //点击头像或用户名进入用户详情
        holder.sdv_user_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUser(commentData.get(position).getUserId());
            }
        });
        holder.tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUser(commentData.get(position).getUserId());
            }
        });


    }
    @Override
    public int getItemCount() {
        // Counts only comments; headers come from the sticky header adapter methods and take no
        // positions of their own.
        return commentData.size();
    }

    /**
     * 点击进入用户详情页面
     * @param userId
     */
    public void jumpToUser(Integer userId){
        // userId is unboxed into the bundle, and Constant.CURRENT_GROUP must hold a decimal
        // integer string or parseInt throws NumberFormatException.
        Intent intent = new Intent(context, ShowPersonInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        //需要判断用户是否为群里用户
        bundle.putInt("relationShip", Constant.CURRENT_GROUP_LEVEL);
        bundle.putInt("groupId", Integer.parseInt(Constant.CURRENT_GROUP));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void setOnItemClickListener(MemoryCommentAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //define interface
    public interface OnItemClickListener {
        /**
         * code tells the caller which control was clicked. Rows send Constant.TAG_ITEM_VIEW.
         */
        void OnItemClick(View view, int postion,int code);
    }

    /**
     * Looks up each child view once per inflated row so binds do not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_user_pic;
        TextView tv_user_name;
        TextView tv_praise_num;
        EmojiconTextView tv_comment_text;
        EmojiconTextView tv_origin_text;
        TextView tv_comment_time;
        ImageView iv_praise_logo;
        LinearLayout ll_praise;

        public ViewHolder(View itemView) {

            super(itemView);
            sdv_user_pic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_user_pic);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_praise_num=(TextView)itemView.findViewById(R.id.tv_praise_num);
            tv_comment_text=(EmojiconTextView)itemView.findViewById(R.id.tv_comment_text);
            tv_origin_text=(EmojiconTextView)itemView.findViewById(R.id.tv_origin_text);
            tv_comment_time=(TextView)itemView.findViewById(R.id.tv_comment_time);
            iv_praise_logo=(ImageView)itemView.findViewById(R.id.iv_praise_logo);
            ll_praise=(LinearLayout)itemView.findViewById(R.id.ll_praise);

        }
    }

    /**
     * Span that opens the profile of the user it was built for, filling the bundle the same way
     * jumpToUser does.
     */
    private class Clickable extends ClickableSpan {

        private int userId;
        /**
         * The Integer id is unboxed here, when the span is built, rather than at click time.
         */
        private Clickable(Integer userId) {
            this.userId=userId;
        }
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, ShowPersonInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userId);
            //需要判断用户是否为群里用户
            bundle.putInt("relationShip", Constant.CURRENT_GROUP_LEVEL);
            bundle.putInt("groupId", Integer.parseInt(Constant.CURRENT_GROUP));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the link color is set and super is not called, so the mention gets no
            // underline.
            ds.setColor(0xff576b95);
        }
    }

    @Override
    public long getHeaderId(int position) {

        // Header ids are 1 for hot rows and 0 for latest rows, and they change only once along the
        // list, so there are at most two sections.
        return getGroupPosition(position);
    }

    //按热门评论数划分头部分组：热门为1，最新为0
    private long getGroupPosition(int position) {
        Log.d("soul", "position: "+position );
        // With hotCommentNum 3, positions 0 to 2 return 1 and position 3 onward returns 0; with 0,
        // every row is latest.
        return  (position>=hotCommentNum)? 0:1;
    }

    @Override
    public HeadViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_comment_head, parent, false);
        HeadViewHolder viewHolder = new HeadViewHolder(view);
        // HeadViewHolder does not look up its label, so it is found here after construction.
        viewHolder.tv_tag =(TextView) view.findViewById(R.id.tv_tag);
            return viewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(HeadViewHolder holder, int position) {
        Log.d("soul", "headreturn: "+position );
        // position is an item position. Rows in the hot section get the hot label, and every
        // other row gets the latest label.
        if (getGroupPosition(position) == 1){
            holder.tv_tag.setText("热门评论");
        }else{
            holder.tv_tag.setText("最新评论");
        }

    }

    public void setHotCommentNum(Integer hotCommentNum) {
        this.hotCommentNum = hotCommentNum;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_tag;
        HeadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
