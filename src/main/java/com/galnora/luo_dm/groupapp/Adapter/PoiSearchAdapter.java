/*
 * Lists POI search results and tints the first match of the query text in each row's name and in
 * its address line. The address line is built from the city name followed by the snippet. Rows
 * reuse views through a tag-held PoiViewHolder. getView reads the query only when a row is bound,
 * so after setText, rows already on screen keep the old highlight until they are rebound.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.galnora.luo_dm.groupapp.R;

import java.util.List;

public class PoiSearchAdapter extends BaseAdapter {
    private List<PoiItem> list;
    private Context context;
    /**
     * The query to highlight; its length also sets where the colored span ends.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiItem poiItem = list.get(position);
        PoiViewHolder poiViewHolder = null;
        if (convertView == null) {
            poiViewHolder = new PoiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_poi, parent, false);
            poiViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            poiViewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(poiViewHolder);
        } else
            poiViewHolder = (PoiViewHolder) convertView.getTag();

        // indexOf gives the first match or -1; for the title "Central Park" and the text "Park" it
        // returns 8, so the span covers 8 to 12.
        int pos = poiItem.getTitle().indexOf(text);
        Log.d("soul", "getView: " + text + " in " + pos);
        // Base colors are set at each bind; only the matched range gets the theme color, through
        // the span.
        poiViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.location_text));
        if (pos >= 0) {
            SpannableString sp = new SpannableString(poiItem.getTitle());
            ForegroundColorSpan fcp = new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color_dark));
            sp.setSpan(fcp, pos, pos + text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            poiViewHolder.tv_name.setText(sp);
        } else
            poiViewHolder.tv_name.setText(poiItem.getTitle());

        // The search runs on the city name joined straight to the snippet with no separator, so a
        // match can cross the boundary between them. The same joined string is what gets
        // displayed.
        pos = (poiItem.getCityName() + poiItem.getSnippet()).indexOf(text);
        poiViewHolder.tv_address.setTextColor(context.getResources().getColor(R.color.location_text_light));
        if (pos >= 0) {
            SpannableString sp = new SpannableString(poiItem.getCityName() + poiItem.getSnippet());
            ForegroundColorSpan fcp = new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color_dark));
            sp.setSpan(fcp, pos, pos + text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            poiViewHolder.tv_address.setText(sp);
        } else
            poiViewHolder.tv_address.setText(poiItem.getCityName() + poiItem.getSnippet());

        return convertView;
    }

    private class PoiViewHolder {
        TextView tv_name;
        TextView tv_address;
    }

    public PoiSearchAdapter(List<PoiItem> list, Context context, String text) {
        this.list = list;
        this.context = context;
        this.text = text;
    }
}
