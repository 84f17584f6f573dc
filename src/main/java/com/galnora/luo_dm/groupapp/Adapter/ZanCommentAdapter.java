/*
 * Shows comment and like notifications in a RecyclerView, with one layout for every row.
 * onCreateViewHolder inflates the row and wraps its child views in a ZanCommentHolder.
 * onBindViewHolder fills the name, avatar and relative time, then either the comment text or a
 * heart icon, then either the post's first image or its decoded text. Row clicks go to the
 * listener given through setOnItemClickListener, which must be set before any row is clicked.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.model.Entity.Dynamic.ZanCommentDto;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Declared with the raw adapter type, so onBindViewHolder receives the base ViewHolder and casts
 * it to ZanCommentHolder.
 */
public class ZanCommentAdapter extends RecyclerView.Adapter {
    private List<ZanCommentDto> datas;
    private Context context;

    /**
     * Null until setOnItemClickListener is called; every row's click handler calls it directly.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public ZanCommentAdapter(Context context, List<ZanCommentDto> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_zan_comment, parent, false);
        return new ZanCommentHolder(mView, parent.getContext());
    }

    //关联holder中数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, final int position) {
        ZanCommentDto zanCommentDto = datas.get(position);
        ZanCommentHolder holder = (ZanCommentHolder) mHolder;
        //名字
        holder.text_user.setText(zanCommentDto.getUserName());
        //头像
        ImageLoader.loadImageSmall(holder.image_user, zanCommentDto.getUserLogo());
        //时间 type-0 用户评论 1-点赞
        holder.text_time.setText(BasicUtil.timeLogic(zanCommentDto.getTime()));
        //判断动态评论还是点赞
        if (zanCommentDto.getType() == 0) {


            holder.text_content.setVisibility(View.VISIBLE);
            try {
                // Content is URL-decoded as UTF-8; for example "a%20b" and "a+b" both become "a
                // b". UTF-8 is a charset every Java platform must support, so the catch only logs.
                holder.text_content.setText(URLDecoder.decode(zanCommentDto.getContent(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }
            holder.image_heart.setVisibility(View.GONE);
            // Expects getMedia() to hold at least one entry. A non-empty first entry shows that
            // image and hides the post text; an empty one shows the decoded post text instead.
            if (!zanCommentDto.getMedia().get(0).toString().isEmpty()) {

                holder.image_one.setVisibility(View.VISIBLE);
                holder.text_user_content.setVisibility(View.GONE);
                ImageLoader.loadImageSmall(holder.image_one, zanCommentDto.getMedia().get(0).toString());
            } else {
                holder.image_one.setVisibility(View.GONE);
                holder.text_user_content.setVisibility(View.VISIBLE);
                try {
                    holder.text_user_content.setText(URLDecoder.decode(zanCommentDto.getDynamicContent(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }


        } else {
            holder.text_content.setVisibility(View.GONE);
            holder.image_heart.setVisibility(View.VISIBLE);

            if (!zanCommentDto.getMedia().get(0).toString().isEmpty()) {

                holder.image_one.setVisibility(View.VISIBLE);
                holder.text_user_content.setVisibility(View.GONE);
                ImageLoader.loadImageSmall(holder.image_one, zanCommentDto.getMedia().get(0).toString());
            } else {
                holder.image_one.setVisibility(View.GONE);
                holder.text_user_content.setVisibility(View.VISIBLE);
                try {
                    holder.text_user_content.setText(URLDecoder.decode(zanCommentDto.getDynamicContent(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }

        // The handler captures the position passed at bind time and reports that value on click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is kept by reference, not copied.
        return datas.size();
    }


    //创建holder
    class ZanCommentHolder extends CommonRecyclerViewHolder {
        public TextView text_user;
        public SimpleDraweeView image_user;
        public EmojiconTextView text_content;
        public ImageView image_heart;
        public TextView text_time;
        public EmojiconTextView text_user_content;
        public SimpleDraweeView image_one;

        public ZanCommentHolder(View itemView, Context context) {
            super(itemView, context);
            text_user = (TextView) itemView.findViewById(R.id.text_name);
            image_user = (SimpleDraweeView) itemView.findViewById(R.id.image_user);
            text_content = (EmojiconTextView) itemView.findViewById(R.id.text_content);
            image_heart = (ImageView) itemView.findViewById(R.id.image_heart);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            text_user_content = (EmojiconTextView) itemView.findViewById(R.id.text_user_content);
            image_one = (SimpleDraweeView) itemView.findViewById(R.id.image_one);
        }
    }


    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        onItemClickListener = mOnItemClickListener;
    }


}
