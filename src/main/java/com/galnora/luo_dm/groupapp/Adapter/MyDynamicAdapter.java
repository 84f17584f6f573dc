/*
 * Lists a user's posts in a RecyclerView, each shown as a placeholder row, a text-only row or a
 * row with a picture grid. getItemViewType picks the type from the post's id and its first media
 * URL, onCreateViewHolder inflates the layout for that type, and onBindViewHolder routes to
 * bindTextItem or bindPicItem. Both binders show the release month and day, and hide them when the
 * previous post has the same release day, so the date appears once per run of same-day posts. Taps
 * on a row or on any picture in its grid go to one OnItemClickListener, which must be set before
 * use.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Dynamic.MyDynamicDto;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MyDynamicAdapter extends RecyclerView.Adapter {
    private List<MyDynamicDto> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MyDynamicAdapter(Context context, List<MyDynamicDto> datas){
        this.datas = datas;
        this.context = context;
    }
    /**
     * View-type ids returned by getItemViewType; any value other than BLANK or DYNAMIC_TEXT
     * inflates the picture layout.
     */
    private final int BLANK = 0;
    private final int DYNAMIC_TEXT = 1;
    private final int DYNAMIC_PICS = 2;
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonRecyclerViewHolder holder = null;
        if (viewType == BLANK) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_item_my_dynamic_blank, parent, false);
            holder = new BlankViewHolder(view, parent.getContext());
        }else if (viewType == DYNAMIC_TEXT){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_item_my_dynamic_text, parent, false);
            holder = new DynamicTextViewHolder(view, parent.getContext());
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_item_my_dynamic_pic, parent, false);
            holder = new DynamicPicViewHolder(view, parent.getContext());
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyDynamicDto myDynamicDto = datas.get(position);
        if (myDynamicDto != null) {
            if (!(holder instanceof BlankViewHolder)) {
                // The picture holder is tested first because it extends DynamicTextViewHolder and
                // would otherwise be bound as text only.
                if (holder instanceof DynamicPicViewHolder) {
                    bindPicItem((DynamicPicViewHolder) holder,position);
                } else {
                    bindTextItem((DynamicTextViewHolder) holder,position);
                }
            }
            // Taps on placeholder rows are ignored; other rows report the position captured when
            // they were bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(holder instanceof BlankViewHolder)) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Content is stored URL-encoded and is decoded as UTF-8 here. The release time is read as
     * "YYYY-MM-DD hh:mm" text: splitting on "-" gives the month as the second part, and the third
     * part cut at the first space gives the day.
     */
    private void bindTextItem(DynamicTextViewHolder holder, int position) {
        int last = position - 1;
        try {
            holder.text_content.setText(URLDecoder.decode(datas.get(position).getContent(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String [] strings = datas.get(position).getReleaseTime().split("-");
        holder.text_day.setText(strings[2].split(" ")[0]);
        holder.text_month.setText(strings[1]);
        // Both date views are made visible first because a recycled holder may still have them
        // hidden from an earlier row.
        holder.text_month.setVisibility(View.VISIBLE);
        holder.text_day.setVisibility(View.VISIBLE);
        // hide the date when the previous item was released on the same day
        if (position != 0 ) {
            // Only the text before the first space is compared, so two posts on the same day at
            // different times count as the same date.
            String data_last = datas.get(last).getReleaseTime().split(" ")[0];
            String date_current = datas.get(position).getReleaseTime().split(" ")[0];
            if (data_last.equals(date_current)){
                holder.text_month.setVisibility(View.INVISIBLE);
                holder.text_day.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does the same content and date handling as bindTextItem, then adds the picture count and a
     * grid whose layout depends on how many media URLs the post has.
     */
    private void bindPicItem(final DynamicPicViewHolder holder, final int position) {
        int last = position -1;
        try {
            holder.text_content.setText(URLDecoder.decode(datas.get(position).getContent(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String [] strings = datas.get(position).getReleaseTime().split("-");
        holder.text_day.setText(strings[2].split(" ")[0]);
        holder.text_month.setText(strings[1]);
        holder.text_month.setVisibility(View.VISIBLE);
        holder.text_day.setVisibility(View.VISIBLE);
        // Shows the full number of pictures, even when the grid below shows at most four of them.
        holder.text_pic_number.setText("共" + datas.get(position).getMediaUrls().size() + "张");
        if (position != 0 ) {
            Log.e("datatime",datas.get(last).getReleaseTime() + " " + datas.get(position).getReleaseTime());
            String data_last = datas.get(last).getReleaseTime().split(" ")[0];
            String date_current = datas.get(position).getReleaseTime().split(" ")[0];
            if (data_last.equals(date_current)){
                holder.text_month.setVisibility(View.INVISIBLE);
                holder.text_day.setVisibility(View.INVISIBLE);
            }
        }
        // One picture fills a single-column grid at 400 by 400; two or more use two columns at 200
        // by 200 each.
        if (datas.get(position).getMediaUrls().size() == 1){
            holder.grid_pic.setNumColumns(1);
            holder.grid_pic.setAdapter(new CommonAdapter<String>(context, datas.get(position).getMediaUrls(), R.layout.gridview_item_my_dynamic_one) {
                @Override
                public void convert(ViewHolder helper, String item) throws IOException {
                    helper.setDraweeView(R.id.image, item,400,400);
                }
            });
        }else if (datas.get(position).getMediaUrls().size() == 2){
            holder.grid_pic.setNumColumns(2);
            holder.grid_pic.setAdapter(new CommonAdapter<String>(context, datas.get(position).getMediaUrls(), R.layout.gridview_item_my_dynamic_two) {
                @Override
                public void convert(ViewHolder helper, String item) throws IOException {
                    helper.setDraweeView(R.id.image, item,200,200);
                }

                @Override
                public int getCount() {
                    // Caps the grid at four cells; with five pictures this returns 4, so only the
                    // first four show, while with exactly two it returns 2.
                    return datas.get(position).getMediaUrls().size() > 4 ? 4 : datas.get(position).getMediaUrls().size();
                }
            });
        }else {
            // Three or more pictures use their own cell layout but keep the same two columns and
            // four-cell limit.
            holder.grid_pic.setNumColumns(2);
            holder.grid_pic.setAdapter(new CommonAdapter<String>(context, datas.get(position).getMediaUrls(), R.layout.gridview_item_my_dynamic_more) {
                @Override
                public void convert(ViewHolder helper, String item) throws IOException {
                    helper.setDraweeView(R.id.image, item,200,200);
                }

                @Override
                public int getCount() {
                    return datas.get(position).getMediaUrls().size() > 4 ? 4 : datas.get(position).getMediaUrls().size();
                }
            });
        }
        // A tap on any picture reports the post's position rather than the picture index p, so it
        // acts the same as tapping the row.
        holder.grid_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * A post with id 0 becomes a placeholder row. Otherwise, an empty first media URL marks a
     * text-only post and anything else marks a picture post. Every non-placeholder post has its
     * first media URL read, so its media list needs at least one entry.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if(datas.get(position).getId() == 0){
            viewType = BLANK;
        }else if(datas.get(position).getMediaUrls().get(0).equals("")){
            viewType = DYNAMIC_TEXT;
        }else {
            viewType = DYNAMIC_PICS;
        }
        return viewType;
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Receives the list position of the tapped post.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    class BlankViewHolder extends CommonRecyclerViewHolder {

        public BlankViewHolder(View itemView,Context context) {
            super(itemView,context);
        }
    }

    /**
     * Holds the date and content views that text rows and picture rows share; EmojiconTextView
     * renders emoji in the decoded content.
     */
    class DynamicTextViewHolder extends CommonRecyclerViewHolder {


        public TextView text_day;
        public TextView text_month;
        public EmojiconTextView text_content;

        public DynamicTextViewHolder(View itemView,Context context) {
            super(itemView,context);
            text_day = (TextView) itemView.findViewById(R.id.text_day);
            text_month = (TextView) itemView.findViewById(R.id.text_month);
            text_content = (EmojiconTextView) itemView.findViewById(R.id.text_content);
        }
    }

    /**
     * Adds the picture grid and count label, so bindPicItem can reuse the inherited date and
     * content fields.
     */
    class DynamicPicViewHolder extends DynamicTextViewHolder {
        public GridView grid_pic;
        public TextView text_pic_number;

        public DynamicPicViewHolder(View itemView,Context context) {
            super(itemView,context);
            grid_pic = (GridView) itemView.findViewById(R.id.grid_pics);
            text_pic_number = (TextView) itemView.findViewById(R.id.text_pic_number);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
