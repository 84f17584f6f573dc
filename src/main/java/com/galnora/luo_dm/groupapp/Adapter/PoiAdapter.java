/*
 * Lists points of interest from an AMap search in a ListView, showing each one's title and
 * snippet. Rows reuse inflated views through a PoiViewHolder kept in the view's tag. The first row
 * gets a colored bracketed label before its title, so the order of the list decides which entry
 * carries it.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;

public class PoiAdapter extends BaseAdapter {
    /**
     * The caller's list itself; position indexes straight into it, and getItemId returns the
     * position as the id.
     */
    private ArrayList<PoiItem> list;
    private Context context;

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
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiItem poiItem = list.get(position);
        PoiViewHolder poiViewHolder = null;
        // With no view to recycle, inflate the layout and cache both TextViews in a tag holder so
        // later reuse skips findViewById.
        if (convertView == null) {
            poiViewHolder = new PoiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_poi, parent, false);
            poiViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            poiViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(poiViewHolder);
        } else
            poiViewHolder = (PoiViewHolder) convertView.getTag();

        // Only position 0 is labeled; the plain setText in the other branch replaces any span left
        // on a recycled view from row 0.
        if (position == 0) {
            SpannableString spannableString = new SpannableString("[当前]" + poiItem.getTitle());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color_dark));
            // The span from 0 to 4 covers exactly the four characters of the bracketed prefix, so
            // only the label is tinted.
            spannableString.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            poiViewHolder.tv_name.setText(spannableString);
        } else
            poiViewHolder.tv_name.setText(poiItem.getTitle());
        poiViewHolder.tv_address.setText(poiItem.getSnippet());

        return convertView;
    }

    private class PoiViewHolder {
        TextView tv_name;
        TextView tv_address;
    }

    public PoiAdapter(ArrayList<PoiItem> list, Context context) {
        this.list = list;
        this.context = context;
    }
}
