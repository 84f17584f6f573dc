/*
 * A two-column category picker hosted by FindGroupActivity and built from the type list in a
 * GroupAllTypeTransDto. Entries with no parent id fill the left column, and entries whose parent
 * id equals the shared Constant.TB1_FATHER_ID fill the right column. Tapping a left row highlights
 * it, makes it the current parent, stores its id in Constant.cDto as a parent type and rebuilds
 * the right column for it. Tapping a right row stores the child id, colours its label blue and
 * dismisses the popup. The "all" entry clears the type filter with -1. Constant.TB1_TEXT always
 * holds the label of the latest choice.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.Activity_Group.FindGroupActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.RecomLeftFirstAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupAllTypeTransDto;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.ArrayList;
import java.util.List;

public class SelectedTwoList extends LinearLayout{

    /**
     * The child label most recently coloured blue. It is reset to plain text before another child
     * is coloured, so at most one label stays blue.
     */
    private TextView blueText = null;
    private FindGroupActivity mContext;
    private RecomLeftFirstAdapter adapter;
    private RecomLeftFirstAdapter adapterChild;
    private RecyclerView left;
    private RecyclerView right;
    private List<GroupTypeDto> item1 = null;
    private List<GroupTypeDto> item2 = null;
    private TextView all;
    private View goBack;
    private GroupAllTypeTransDto g;

    public SelectedTwoList(FindGroupActivity context, GroupAllTypeTransDto g) {
        super(context);
        this.g = g;
        init(context);
    }

    private void init(final FindGroupActivity context) {
        // initItems must run before the adapters below are created, because they are handed item1
        // and item2.
        initItems();
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.popwindow_search_category,this,true);
        left = (RecyclerView) findViewById(R.id.listview_first);
        right = (RecyclerView) findViewById(R.id.listview_sec);
        all = (TextView) findViewById(R.id.item_text);
        all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.TB1_TEXT = "全部";
                // -1 stands for no type filter, matching the "all" label set just above.
                Constant.cDto.setTypeId(-1);
                context.DismissPop();

            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        left.setLayoutManager(layoutManager);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(context);
        right.setLayoutManager(layoutManager2);
        adapter = new RecomLeftFirstAdapter(0,context,R.layout.item_select_simple,item1);
        adapterChild = new RecomLeftFirstAdapter(1,context,R.layout.item_select_lr,item2);
        left.setAdapter(adapter);
        right.setAdapter(adapterChild);

        //为左侧recyclerview添加点击事件，实现点击之后动态添加recyclerview
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //来之前其他列表设为初始颜色
                for(int i = 0;i<left.getChildCount();i++){
                    left.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.global_grey_background_light));
                }
                view.setBackgroundColor(Color.WHITE);
                // TB1_FATHER_ID must be set before initItem2, because initItem2 filters children
                // by it.
                Constant.TB1_FATHER_ID = item1.get(position).getId();
                Constant.cDto.setTypeId(item1.get(position).getId());
                // Marks the stored type id as a parent category; both child handlers set this back
                // to false.
                Constant.cDto.isFather = true;
                Constant.TB1_TEXT = item1.get(position).getTypeName();
                initItem2();
                // initItem2 builds a new list object, so a new adapter is needed to show it. The
                // listener set on the old adapter does not carry over, which is why a new listener
                // is attached just below.
                adapterChild = new RecomLeftFirstAdapter(1,context,R.layout.item_select_lr,item2);
                right.setAdapter(adapterChild);
                // This body matches the handler set on the first right adapter further down; keep
                // the two in step when changing either.
                adapterChild.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The previously highlighted row gets its own label back as plain text.
                        // This must run before blueText is overwritten below.
                        if(blueText != null){
                            // Setting a plain String drops the blue span that was applied when
                            // this label was chosen.
                            blueText.setText(blueText.getText().toString());
                        }
                        TextView tv = (TextView) view.findViewById(R.id.item_text);
                        Constant.TB1_TEXT = tv.getText().toString();
                        // position indexes the item2 list built by the latest initItem2 call,
                        // which is the same list this adapter was given.
                        Constant.cDto.setTypeId(item2.get(position).getId());
                        //这一行是干把展示的子类型设为false
                        Constant.cDto.isFather = false;
                        blueText = tv;
                        SpannableString spannableString = new SpannableString(blueText.getText      ().toString());    //获取TextView的文字
                        // The span covers the whole label because TB1_TEXT was just set to the
                        // same text; for example, a four-character label is coloured from 0 to 4.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1976d2")), 0, Constant.TB1_TEXT      .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        blueText.setText(spannableString);
                        context.DismissPop();
                    }
                });
            }
        });

        //为右侧recyclerview添加点击事件，实现点击之后修改
        adapterChild.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(blueText != null){
                    blueText.setText(blueText.getText().toString());
                }
                TextView tv = (TextView) view.findViewById(R.id.item_text);
                Constant.TB1_TEXT = tv.getText().toString();
                Constant.cDto.setTypeId(item2.get(position).getId());
                Constant.cDto.isFather = false;
                blueText = tv;
                SpannableString spannableString = new SpannableString(blueText.getText().toString());    //获取TextView的文字
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1976d2")), 0, Constant.TB1_TEXT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                blueText.setText(spannableString);
                context.DismissPop();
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
    //------------------初始化-----------------------------
    private void initItems() {
        // item1 keeps only the entries with a null parent id, so every top-level type appears in
        // the left column.
        item1 = new ArrayList<>();
        item1.clear();
        for (GroupTypeDto gtd : g.getFather()) {
            if (gtd.getParentId() == null)
                item1.add(gtd);
        }
        initItem2();
    }

    private void initItem2() {
        // Builds a fresh list instead of clearing the old one, so an adapter that already holds
        // the old list is not changed; the caller must create a new adapter to show the result.
        item2 = new ArrayList<>();
        item2.clear();
        for (GroupTypeDto gtd : g.getFather()) {
            // The null check comes first, so top-level entries are skipped before equals is called
            // on their parent id.
            if (gtd.getParentId() != null && gtd.getParentId().equals(Constant.TB1_FATHER_ID))
                item2.add(gtd);
        }
    }

}
