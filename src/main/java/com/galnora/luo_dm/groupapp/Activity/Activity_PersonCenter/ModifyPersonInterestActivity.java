/*
 * Lets the user pick interests from a server-loaded grid and returns the choice to the calling
 * activity. InterestAdapter reports each toggle through getChoosedId, getCancelId and
 * getChoosedName. These write into list_id and list_string at the index equal to the reported id.
 * Pressing finish joins the selected slots into comma-terminated strings and returns them with
 * RESULT_OK; back just finishes.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.GroupTypeAdapter;
import com.galnora.luo_dm.groupapp.Adapter.InterestAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改个人兴趣
 */
public class ModifyPersonInterestActivity extends BaseActivity implements InterestAdapter.GridClickListener {

    private GridView gridView_interest_list;
    private InterestAdapter interestAdapter;
    private GroupTypeAdapter groupTypeAdapter;
    private LinearLayout ll_back, ll_finish;
    private List<Boolean> list_check;
    private List<GroupTypeDto> list_interest;
    /**
     * Slot i of list_id holds i when that interest is selected and 0 otherwise, and list_string
     * holds its name. Both lists stay empty until the interest list loads.
     */
    private List<Integer> list_id;
    private List<String> list_string;

    private BasicAction basicAction;

    @Override
    public void initParams(Bundle params) {
        list_check = new ArrayList<>();
        list_interest = new ArrayList<>();
        list_id = new ArrayList<>();
        list_string = new ArrayList<>();
        basicAction = new BasicActionImpl(getApplicationContext());
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_person_interest_modify;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_finish = (LinearLayout) $(R.id.ll_finish);
        ll_back = (LinearLayout) $(R.id.ll_back);
        gridView_interest_list = (GridView) $(R.id.gridview_group_type);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_finish:
                commitInterests();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        basicAction.getInterestList(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                List<GroupTypeDto> list = (List<GroupTypeDto>) data;
                interestAdapter = new InterestAdapter(ModifyPersonInterestActivity.this, list, R.layout.gridview_item_person_interest);
                interestAdapter.setGridClickListener(ModifyPersonInterestActivity.this);
                gridView_interest_list.setAdapter(interestAdapter);
                list_interest.addAll(list);

                // 按兴趣数量多留两个空位
                for (int i = 0; i < ((List<GroupTypeDto>) data).size() + 2; i++) {
                    list_id.add(0);
                    list_string.add("");
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On load failure the server's message is shown and the finish button is hidden,
                // so nothing can be submitted.
                Toast.makeText(ModifyPersonInterestActivity.this, message, Toast.LENGTH_SHORT).show();
                ll_finish.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 提交所选兴趣
     */
    private void commitInterests() {
        String string = "";
        String name = "";
        // Example: slots 3 and 5 selected with names "Music" and "Art" give interest "3,5," and
        // name "Music,Art,". Every entry ends with a comma, the last one too. Order follows slot
        // index, not tap order, and with no selection both strings are empty.
        for (int i = 0; i < list_id.size(); i++) {
            if (list_id.get(i) != 0) {
                string += String.valueOf(list_id.get(i)) + ",";
                name += list_string.get(i) + ",";
            }
        }
        Intent intent = new Intent();
        intent.putExtra("interest", string);
        intent.putExtra("name", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getChoosedId(int id) {
        // The id doubles as the index, so a value of 0 reads the same as unselected. An id of at
        // least the slot count throws IndexOutOfBoundsException.
        list_id.set(id, id);
    }

    @Override
    public void getCancelId(int id) {
        // The name in list_string is left in place, but commitInterests skips it because it checks
        // only list_id.
        list_id.set(id, 0);
    }

    @Override
    public void getChoosedName(int id, String name) {
        list_string.set(id, name);
    }

}
