/*
 * Second step of picking a group type. It loads the sub-types of the top-level type whose id
 * arrives in params, shows them in a grid with one cell selected at a time, and returns the chosen
 * type. typeId and typeName hold the current selection. The grid adapter writes both when the
 * selected cell is bound and when a cell is tapped, and the next-step button sends them back with
 * RESULT_OK. The back button and the back key end without data, which the caller reads as a
 * cancel.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.GroupSecTypeAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.io.IOException;
import java.util.List;

public class ChangeTypeStepTwoActivity extends BaseActivity {
    private LinearLayout ll_back;
    private LinearLayout ll_next_step;
    private GridView gridview_group_type;
    private BasicAction basicAction;
    private GroupSecTypeAdapter groupSecTypeAdapter;
    /**
     * Id of the parent type chosen in step one, read from the "id" params entry; it decides which
     * sub-types are fetched.
     */
    private int id;
    private List<GroupTypeDto> list;
    /**
     * Selected sub-type returned by next step. typeId stays 0 and typeName null until the cell at
     * the selected position is first bound, so pressing next before the list loads, or after a
     * failed load, returns those values.
     */
    private int typeId;
    private String typeName;

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl(this);
        id = params.getInt("id");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_change_type_step_two;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_next_step = $(R.id.ll_next_step);
        gridview_group_type = $(R.id.gridview_group_type);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_next_step.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                // The result is set to cancel with no intent, so the caller's data is null.
                setResult(RESULT_CANCELED);
                break;
            case R.id.ll_next_step:
                Intent intent = new Intent();
                // The caller reads these extras from the intent, and step one forwards this intent
                // unchanged to its own caller.
                intent.putExtra("typeId", typeId);
                intent.putExtra("typeName", typeName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        basicAction.getSecInterestList(id, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list = (List<GroupTypeDto>) data;
                groupSecTypeAdapter = new GroupSecTypeAdapter(ChangeTypeStepTwoActivity.this, list, R.layout.gridview_item_sec);
                groupSecTypeAdapter.setTypeChooseListener(new GroupSecTypeAdapter.TypeChooseListener() {
                    @Override
                    public void getType(int type) {
                        typeId = type;
                    }
                });
                gridview_group_type.setAdapter(new CommonAdapter<GroupTypeDto>(ChangeTypeStepTwoActivity.this, list, R.layout.gridview_item_sec) {
                    // Points at the cell view currently painted blue: convert sets it when the
                    // selected position is bound, and the click handler moves it.
                    private LinearLayout linearLayout;
                    private int selectedPosition = 0;
                    @Override
                    public void convert(ViewHolder helper, final GroupTypeDto item) throws IOException {
                        // The selected position (0 by default) is painted blue each time it is
                        // bound; every other cell is painted grey.
                        final int position = helper.getPosition();
                        LinearLayout cell = (LinearLayout) helper.getConvertView().findViewById(R.id.ll_sec);
                        if (position == selectedPosition) {
                            linearLayout = cell;
                            linearLayout.setBackgroundResource(R.drawable.drawable_radius_blue);
                            // Binding the selected cell also records its type, so with no tap at
                            // all the first sub-type is what next step returns.
                            typeId = item.getId();
                            typeName = item.getTypeName();
                        } else {
                            cell.setBackgroundResource(R.drawable.drawable_radius_grey);
                        }
                        TextView textView = (TextView) helper.getConvertView().findViewById(R.id.text);
                        textView.setText(item.getTypeName());
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Compares view objects by reference. For example, if position 0
                                // is blue and position 2 is tapped, cell 0 turns grey, cell 2
                                // turns blue, and selectedPosition, typeId and typeName switch to
                                // item 2. Tapping the blue cell again skips the repaint and only
                                // rewrites the same values.
                                if (linearLayout != helper.getConvertView().findViewById(R.id.ll_sec)) {
                                    linearLayout.setBackgroundResource(R.drawable.drawable_radius_grey);
                                    linearLayout = (LinearLayout) helper.getConvertView().findViewById(R.id.ll_sec);
                                    linearLayout.setBackgroundResource(R.drawable.drawable_radius_blue);
                                }
                                // Storing the position lets later rebinds of the grid paint the
                                // right cell blue.
                                selectedPosition = position;
                                typeId = item.getId();
                                typeName = item.getTypeName();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onActivityResult(Constant.CHANGE_GROUP_TYPE, RESULT_CANCELED, null);
        finish();
    }
}
