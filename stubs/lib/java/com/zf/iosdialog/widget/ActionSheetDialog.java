// Stand-in for the iOS-style ActionSheetDialog (com.zf.iosdialog.widget): a sheet at the bottom of the
// screen with an optional title, the added items in their colours and a cancel row; a tap on an item
// closes the sheet and reports the item's number, counted from 1 in the order added.
package com.zf.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;
    }

    private Context context;
    private Dialog dialog;
    private LinearLayout content;
    private TextView txt_title;
    private List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        float density = context.getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#F2F2F2"));
        txt_title = newRow(Color.parseColor("#8F8F8F"), density);
        txt_title.setVisibility(View.GONE);

        dialog = new Dialog(context);
        // No style or slide-in animation is given to the dialog, unlike the library's bottom-sheet
        // style.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        SheetItem item = new SheetItem();
        item.name = strItem;
        item.color = color == null ? SheetItemColor.Blue : color;
        item.listener = listener;
        sheetItemList.add(item);
        return this;
    }

    private TextView newRow(int textColor, float density) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(18);
        row.setTextColor(textColor);
        row.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        params.bottomMargin = (int) density;
        content.addView(row, params);
        return row;
    }

    /**
     * Lays out the title, the items added so far and the cancel row, then shows the sheet.
     */
    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are rebuilt from the item list on each show, in one column with no scrolling; the
        // library puts the items in a scroll view and caps its height once there are many.
        content.removeAllViews();
        content.addView(txt_title);
        for (int i = 0; i < sheetItemList.size(); i++) {
            final SheetItem item = sheetItemList.get(i);
            final int index = i + 1;
            TextView row = newRow(Color.parseColor(item.color.getName()), density);
            row.setText(item.name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(index);
                    }
                }
            });
        }
        TextView cancel = newRow(Color.BLACK, density);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = (int) (8 * density);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
