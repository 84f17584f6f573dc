/*
 * Displays an article as a vertical list of content blocks, one RecyclerView row per
 * ArticleDetailDto in the list given to the constructor. Each row may show an image, a text
 * paragraph, both or neither. onBindViewHolder hides whichever part is empty and fills the other,
 * loading images through Glide and URL-decoding the text. The adapter reads the caller's list
 * directly, so changes to that list appear only after the caller notifies the adapter.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.View.ResizableImageView;
import com.galnora.luo_dm.model.Entity.Article.ArticleDetailDto;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ArticleShowAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ArticleDetailDto> list_detailDtos;
    private Uri uri;

    public ArticleShowAdapter(Context context, List<ArticleDetailDto> list){
        this.context = context;
        this.list_detailDtos = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.listview_item_article_content,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches set visibility because rows are recycled: a holder that last showed an
        // image must be hidden again when it is rebound to a text-only block. dontAnimate makes
        // Glide place the image without its default fade.
        if(!list_detailDtos.get(position).getImageUrl().equals("")){
            ((MyViewHolder)holder).imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(list_detailDtos.get(position).getImageUrl()).dontAnimate().into(((MyViewHolder)holder).imageView);
        }else {
            ((MyViewHolder)holder).imageView.setVisibility(View.GONE);
        }

        if(list_detailDtos.get(position).getContent().equals("")){
            ((MyViewHolder)holder).textView.setVisibility(View.GONE);
        }else {
            ((MyViewHolder)holder).textView.setVisibility(View.VISIBLE);
            // Content is stored URL-encoded, so it is decoded as UTF-8 before display; for example
            // "a+b%21" becomes "a b!". Every Java platform must support UTF-8, so the catch is not
            // expected to run.
            try {
                ((MyViewHolder)holder).textView.setText(URLDecoder.decode(list_detailDtos.get(position).getContent(),"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return list_detailDtos.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        EmojiconTextView textView;
        ResizableImageView imageView;
        public MyViewHolder(View view){
            super(view);
            textView = (EmojiconTextView) view.findViewById(R.id.text);
            imageView = (ResizableImageView) view.findViewById(R.id.image);
        }
    }
}
