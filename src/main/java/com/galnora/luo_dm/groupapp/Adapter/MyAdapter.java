/*
 * Shows memory media as a waterfall of images, each given a random height that is kept per
 * position. Items live in list, which addData appends to, resetData replaces and clearData
 * empties, each followed by notifyDataSetChanged. Binding sizes each image to half the screen
 * width and its stored height, loads its URL through ImageLoader, and reports a tap to
 * LoadMoreListener with the row position.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.Memory.MemoryMediaDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流 adapter的实现
 */
public class MyAdapter extends RecyclerView.Adapter{
    private Context context;
    // 数据源
    private List<MemoryMediaDto> list;
    private static final int TYPE_NORMAL = 1000;
    /**
     * Heights by position, grown during binding; resetData and clearData leave it as is, so a
     * position keeps its height across data changes.
     */
    private List<Integer> height;
    private LoadMoreListener loadMoreListener;

    public MyAdapter(Context context){
        this.context = context;
        list = new ArrayList<>();
        height = new ArrayList<>();

    }

    /**
     * Uses the caller's list directly, so later add, reset and clear calls change that same list.
     */
    public MyAdapter(Context context,List<MemoryMediaDto> list){
        this.context = context;
        this.list = list;
        height = new ArrayList<>();
    }


    public void setLoadMoreListener(LoadMoreListener loadMoreListener){
        this.loadMoreListener=loadMoreListener;
    }

    public void addData(List<MemoryMediaDto> newList){
        list.size();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void resetData(List<MemoryMediaDto> newList){
        // A null list is ignored and the current items stay.
        if (newList!=null) {
            this.list.clear();
            this.list.addAll(newList);
            notifyDataSetChanged();
        }
    }

    public void clearData(){
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item_memory, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Adds heights until position has one. For example, with size 5 and
            // position 5, a value in [400, 600) is appended.
            while (height.size() < position + 1) {
                // 随机高度
                height.add((int) (400 + Math.random() * 200));
            }

            ViewGroup.LayoutParams layoutParams = ((MyViewHolder)holder).imageView.getLayoutParams();

            // The image view's context is cast to Activity to read the display width, so the
            // adapter has to be shown inside an Activity.
            int screenWidth = ((Activity)((MyViewHolder)holder).imageView.getContext()).getWindowManager().getDefaultDisplay().getWidth();
            layoutParams.width = screenWidth/2;
            layoutParams.height = height.get(position);

            ((MyViewHolder)holder).imageView.setLayoutParams(layoutParams);

            ImageLoader.loadImage(((MyViewHolder)holder).imageView, list.get(position).getFileUrl(), 400, 400);


            ((MyViewHolder)holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setLoadMoreListener must have been called before any tap; position is the
                    // one captured at bind time.
                    loadMoreListener.onLoad(position);
                }
            });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);

        }
    }

    public  interface LoadMoreListener{
        public void onLoad(int position);
    };

}
