/*
 * Second step of the address chooser. It lists the cities received under "cities" together with
 * the province name received under "provinceName". A tap forwards the province name, the city name
 * and that city's district list (key "distinct") to ChooseThirAddressActivity. A successful result
 * coming back is relayed unchanged to this screen's caller.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.map.CityModel;

import java.io.Serializable;
import java.util.List;

/**
 * 选择市
 */

public class ChooseSecAddressActivity extends BaseActivity {
    private String province_name;
    private List<CityModel> list_cities;
    private ListView listView_address;
    private LinearLayout ll_back;

    @Override
    public void initParams(Bundle params) {
        province_name = params.getString("provinceName");
        // Unchecked cast: the caller must put a serializable list of CityModel under "cities", as
        // ChooseFirstAddressActivity does.
        list_cities = (List<CityModel>) params.getSerializable("cities");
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
        // city list adapter
        CommonAdapter<CityModel> commonAdapter = new CommonAdapter<CityModel>(getApplicationContext(), list_cities, R.layout.listview_item_address_choose) {
            @Override
            public void convert(ViewHolder helper, CityModel item) {
                helper.setText(R.id.text_common, item.getName());
            }
        };
        listView_address.setAdapter(commonAdapter);
        listView_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                bundle.putString("provinceName", province_name);
                // The tapped row index i selects the city; the province name is passed along so
                // the next step holds the full path.
                bundle.putString("cityName", list_cities.get(i).getName());
                // The cast requires the runtime district list to implement Serializable, otherwise
                // a ClassCastException is thrown.
                bundle.putSerializable("distinct", (Serializable) list_cities.get(i).getDistrictList());
                startActivityForResult(ChooseThirAddressActivity.class, bundle, Constant.GET_ADDRESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful GET_ADDRESS result is passed up; a cancel keeps this city list open
        // for another choice.
        if (resultCode == RESULT_OK && requestCode == Constant.GET_ADDRESS) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
