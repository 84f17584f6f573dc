/*
 * A sort-order picker panel hosted by FindGroupActivity, which is inflated into this LinearLayout.
 * It fills a ListView with four fixed labels through RecomMiddleAdapter. Tapping a row stores the
 * row's label in Constant.TB2_TEXT and its position as the sort order in the shared Constant.cDto,
 * then asks the activity to dismiss its popup. The back view only dismisses the popup.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.Activity_Group.FindGroupActivity;
import com.galnora.luo_dm.groupapp.Adapter.RecomMiddleAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectedOneList extends LinearLayout{

    private FindGroupActivity mContext;
    private ListView listView;
    private View goBack;
    private String mDistance;
    private RecomMiddleAdapter adapter;
    /**
     * A row's position in this array is the value passed to setSortOrder, so reordering the
     * entries changes which sort each label selects; for example, the fourth entry sends 3.
     */
    private final String[] items = {"智能排序","人数最多","活动最多","距离最近"} ;
    private String showText = "item1";

    public SelectedOneList(FindGroupActivity context) {
        super(context);
        init(context);
    }

    private void init(final FindGroupActivity context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.popwindow_search_sort,this,true);
        listView = (ListView) findViewById(R.id.listview_sort);
        adapter = new RecomMiddleAdapter(context,new ArrayList<String>(Arrays.asList(items)),R.layout.item_sort);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.item_text);
                // The label is read from the tapped row's view, not from items, so it is whatever
                // text the adapter bound into item_text.
                Constant.TB2_TEXT = tv.getText().toString();
                Constant.cDto.setSortOrder(position);
                mContext.DismissPop();
            }
        });
        goBack = findViewById(R.id.back_view);
        goBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.DismissPop();
            }
        });
    }

}
