/*
 * Row holder for CommonAdapter that inflates an item layout once, stores itself as the root view's
 * tag, and hands itself back when that view is reused. get either builds a new holder or takes the
 * one from the recycled view's tag and updates its position, so getPosition always refers to the
 * row being bound. Each child view is found once per id and cached. The setters return the holder
 * so calls can be chained.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;

/**
 * CommonAdapter的通用ViewHolder：条目布局只加载一次，子View按id缓存，自身作为convertView的tag。
 */
public class ViewHolder {
    private SparseArray<View> mViews;
    /**
     * Row index of the latest bind; click handlers read it later through getPosition.
     */
    private int mPosition;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // Inflated with the parent for layout params but not attached; the list view adds it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how a recycled convertView finds its holder again.
        mConvertView.setTag(this);
    }

    /**
     * 取得一个ViewHolder：convertView为空时新建，否则复用其tag并更新位置
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Assumes the recycled view came from this class, so its tag is a ViewHolder; any other
        // tag fails the cast.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 通过控件的Id获取控件，没有则加入缓存
     */
    public <T extends View> T getView(int viewId) {
        // A cached view is reused. An id not in the layout yields null, which is stored, and a
        // later call searches again.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public ViewHolder setDraweeView(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        ImageLoader.loadImage(view, url);
        return this;
    }

    public ViewHolder setDraweeView(int viewId, String url, int width, int height) {
        SimpleDraweeView view = getView(viewId);
        ImageLoader.loadImage(view, url, width, height);
        return this;
    }
}
