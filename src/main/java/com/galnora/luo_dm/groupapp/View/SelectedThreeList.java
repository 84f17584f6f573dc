/*
 * A filter panel hosted by FindGroupActivity, with three groups of buttons where each group acts
 * as a single choice. Every button gets a listener that carries its index within its group. A tap
 * greys every button in that group, colours the tapped one with the theme colour, and writes the
 * index into one field of the shared Constant.cDto: group one sets the theme limit, group two
 * certification and group three the authed flag. Refresh greys every button and resets those three
 * fields to -1. Confirm and back both only dismiss the popup, because each choice is already
 * written when it is tapped.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.Activity_Group.FindGroupActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

import java.util.ArrayList;

public class SelectedThreeList extends LinearLayout{
    private FindGroupActivity mContext;
    private Button gl0;
    private Button g11;
    private Button g12;
    private Button g13;
    private Button g21;
    private Button g22;
    private Button g31;
    private Button g32;
    private Button confirm;
    private Button refresh;
    private View goBack;
    /**
     * These lists keep the same order as the indexes given to the listeners, so g1.get(index)
     * finds the tapped button; g1 holds four buttons, g2 and g3 hold two each.
     */
    private ArrayList<Button> g1 = new ArrayList<>();
    private ArrayList<Button> g2 = new ArrayList<>();
    private ArrayList<Button> g3 = new ArrayList<>();
    private FindGroupActivity f;


    public SelectedThreeList(FindGroupActivity context) {
        super(context);
        init(context);
    }

    private void init(final FindGroupActivity context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.popwindow_search_filter,this,true);
        goBack = findViewById(R.id.back_view);
        gl0 = (Button) findViewById(R.id.btn_g1_0);
        g11 = (Button) findViewById(R.id.btn_g1_1);
        g12 = (Button) findViewById(R.id.btn_g1_2);
        g13 = (Button) findViewById(R.id.btn_g1_3);
        g21 = (Button) findViewById(R.id.btn_g2_1);
        g22 = (Button) findViewById(R.id.btn_g2_2);
        g31 = (Button) findViewById(R.id.btn_g3_1);
        g32 = (Button) findViewById(R.id.btn_g3_2);
        refresh = (Button) findViewById(R.id.btn_refresh);
        confirm = (Button) findViewById(R.id.btn_confirm);


        // Indexes 0 to 2 go to the _1 to _3 buttons and index 3 goes to the _0 button; the add
        // calls below must follow the same order, or the highlighted button will not match the
        // stored value.
        g11.setOnClickListener(new g1ClickLis(0));
        g12.setOnClickListener(new g1ClickLis(1));
        g13.setOnClickListener(new g1ClickLis(2));
        gl0.setOnClickListener(new g1ClickLis(3));
        g21.setOnClickListener(new g2ClickLis(0));
        g22.setOnClickListener(new g2ClickLis(1));
        g31.setOnClickListener(new g3ClickLis(0));
        g32.setOnClickListener(new g3ClickLis(1));

        // The listeners look up these lists at click time, so the lists only need to be filled
        // before the first tap, which holds because this runs in the constructor.
        g1.add(g11);
        g1.add(g12);
        g1.add(g13);
        g1.add(gl0);
        g3.add(g31);
        g3.add(g32);
        g2.add(g21);
        g2.add(g22);



        // No commit step is needed here, since each group listener has already written its choice
        // into Constant.cDto.
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.DismissPop();
            }
        });

        goBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.DismissPop();
            }
        });

        // Clears both the visible selection and the stored filters together; -1 is written for a
        // group with nothing chosen, which matches every button in it being grey.
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for(Button b : g1){
                    b.setTextColor(getResources().getColor(R.color.global_black_text_light));
                }
                for(Button b : g2){
                    b.setTextColor(getResources().getColor(R.color.global_black_text_light));
                }
                for(Button b : g3){
                    b.setTextColor(getResources().getColor(R.color.global_black_text_light));
                }
                Constant.cDto.setIsCertification(-1);
                Constant.cDto.setIsAuthed(-1);
                Constant.cDto.setThemeLimit(-1);
            }
        });
    }

    /**
     * Single-choice handler for group one: greying every button first leaves at most one
     * highlighted. For example, tapping the _0 button (index 3) colours g1.get(3) and sets the
     * theme limit to 3.
     */
    class g1ClickLis implements OnClickListener{
        int index;
        public g1ClickLis(int index){
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            for(Button b : g1){
                b.setTextColor(getResources().getColor(R.color.global_black_text_light));
            }
            g1.get(index).setTextColor(getResources().getColor(R.color.theme_color_dark));
            Constant.cDto.setThemeLimit(index);
        }
    }

    /**
     * Same pattern for group two, which writes 0 or 1 as the certification filter.
     */
    class g2ClickLis implements OnClickListener{
        int index;
        public g2ClickLis(int index){
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            for(Button b : g2){
                b.setTextColor(getResources().getColor(R.color.global_black_text_light));
            }
            g2.get(index).setTextColor(getResources().getColor(R.color.theme_color_dark));
            Constant.cDto.setIsCertification(index);
        }
    }
    /**
     * Same pattern for group three, which writes 0 or 1 as the authed filter.
     */
    class g3ClickLis implements OnClickListener{
        int index;
        public g3ClickLis(int index){
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            for(Button b : g3){
                b.setTextColor(getResources().getColor(R.color.global_black_text_light));
            }
            g3.get(index).setTextColor(getResources().getColor(R.color.theme_color_dark));
            Constant.cDto.setIsAuthed(index);
        }
    }

}
