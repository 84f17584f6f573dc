// Stand-in for AigeStudio's WheelPicker (com.aigestudio.wheelpicker): a plain scrolling list of items in
// which a tap selects an item; the selected item is drawn in the selected colour.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AigeStudio's WheelPicker, which is a View that draws a scrolling wheel, this is a
 * ListView with one centred TextView row per item. A selection changes only by a tap or by
 * setSelectedItemPosition, and the row at currentItemPosition takes selectedItemTextColor while
 * the others take itemTextColor.
 */
public class WheelPicker extends ListView {

    private List data = new ArrayList();
    private int currentItemPosition;
    private int itemTextSize;
    private int itemTextColor = Color.parseColor("#888888");
    private int selectedItemTextColor = Color.BLACK;
    private boolean curved;
    private OnItemSelectedListener onItemSelectedListener;
    private ItemAdapter adapter = new ItemAdapter();

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTextSize = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
        setAdapter(adapter);
        // AigeStudio's picker tells its listener when a scroll settles on an item; here the
        // listener hears only taps.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedItemPosition(position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(WheelPicker.this, data.get(position), position);
                }
            }
        });
    }

    public void setData(List data) {
        this.data = data;
        currentItemPosition = 0;
        adapter.notifyDataSetChanged();
    }

    public List getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        currentItemPosition = position;
        adapter.notifyDataSetChanged();
        setSelection(position);
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        adapter.notifyDataSetChanged();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        adapter.notifyDataSetChanged();
    }

    /**
     * Kept for callers; the list is drawn flat.
     */
    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                int padding = itemTextSize / 2;
                view.setPadding(padding, padding, padding, padding);
            }
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            view.setText(String.valueOf(data.get(position)));
            view.setTextColor(position == currentItemPosition ? selectedItemTextColor : itemTextColor);
            return view;
        }
    }
}
