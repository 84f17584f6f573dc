/*
 * Shows a grid of pictures being prepared for publishing. Each item is a file path loaded through
 * the Fresco helper, and the special item "plus" shows an add-picture tile instead. The list
 * belongs to the caller: addPhoto appends to it and redraws, while setList only swaps the
 * reference.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;
import java.util.List;

public class CompilePicAdapter extends BaseAdapter {
    private List<String> list = new ArrayList<>();
    /**
     * Default cell layout. The two-argument constructor keeps it and also leaves width at 0.
     */
    private int resourseId = R.layout.gridview_item_publish_pic;
    private Context context;
    private SimpleDraweeView imageView;
    private int width;
    private Uri uri;
    private Bitmap bitmap;
    public CompilePicAdapter(Context context, List<String> list){
        this.context = context;
        this.list = list;
    }

    public CompilePicAdapter(Context context,List<String> list,int resId,int width){
        this.context = context;
        this.list = list;
        this.resourseId = resId;
        this.width = width;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh cell is inflated for each position, so imageView only ever refers to the cell
        // built most recently.
        View gridView = inflater.inflate(resourseId, null);
        imageView = (SimpleDraweeView)gridView.findViewById(R.id.image);
        // The literal item "plus" is drawn from the bundled drawable through a res: URI whose path
        // is the resource id.
        if(list.get(position).equals("plus")){
            imageView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.choose_pic_plus)).build());
        }else {
            // Files are requested at width by width, giving a square cell.
            ImageLoader.loadFile(imageView,list.get(position),width,width);
        }
        return gridView;
    }

    /**
     * Does not call notifyDataSetChanged; callers must do so for the grid to show the new list.
     */
    public void setList(List<String> list){
        this.list = list;
    }

    /**
     * Appends to the end of the list, so a photo added to a list ending in "plus" appears after
     * the plus tile.
     */
    public void addPhoto(String url){
        list.add(url);
        notifyDataSetChanged();
    }
}
