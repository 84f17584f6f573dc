/*
 * First step of an address chooser. It loads a province list through RegisterAction.getCityInfo,
 * shows the names in a list, and on a tap passes the province name and its cities to
 * ChooseSecAddressActivity. A successful result coming back under Constant.GET_ADDRESS is handed
 * unchanged to this screen's caller, so each level of the chain finishes in turn.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.RegisterActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.RegisterAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.map.ProvinceModel;

import java.io.Serializable;
import java.util.List;

/**
 * 选择省
 */

public class ChooseFirstAddressActivity extends BaseActivity {
    private LinearLayout ll_back;
    private ListView listView_address;
    private List<ProvinceModel> list;
    private RegisterAction registerAction;

    @Override
    public void initParams(Bundle params) {
        // Created here and used only by doBusiness to fetch the province data.
        registerAction = new RegisterActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_choose_address;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        listView_address = $(R.id.listView_address);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // On success the data is cast to a province list and stored in list, which the item-click
        // handler reads by position; on failure the returned message is shown as a toast.
        registerAction.getCityInfo(getApplicationContext(), "fd", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list = (List<ProvinceModel>) data;
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Toast.makeText(ChooseFirstAddressActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        // province list adapter
        CommonAdapter<ProvinceModel> commonAdapter = new CommonAdapter<ProvinceModel>(getApplicationContext(), list, R.layout.listview_item_address_choose) {
            @Override
            public void convert(ViewHolder helper, ProvinceModel item) {
                helper.setText(R.id.text_common, item.getName());
            }
        };
        listView_address.setAdapter(commonAdapter);
        listView_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The tapped row index i selects the province whose name and city list are
                // forwarded.
                bundle.putString("provinceName", list.get(i).getName());
                // The cast requires the runtime city list to implement Serializable; otherwise a
                // ClassCastException is thrown.
                bundle.putSerializable("cities", (Serializable) list.get(i).getCityList());
                startActivityForResult(ChooseSecAddressActivity.class, bundle, Constant.GET_ADDRESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful GET_ADDRESS result is relayed; a cancel leaves this screen open so
        // another province can be picked.
        if (resultCode == RESULT_OK && requestCode == Constant.GET_ADDRESS) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
