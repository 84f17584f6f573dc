/*
 * Shows the districts passed in by the caller as a list and, when one is tapped, returns the full
 * address and its province, city and district parts to the caller as an activity result, then
 * closes. initParams reads the extras that doBusiness later binds to the list, and the same
 * district list backs both the adapter and the tap handler.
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
import com.galnora.luo_dm.model.Entity.map.DistrictModel;

import java.util.List;

/**
 * 地址选择界面
 * 第三级界面
 */
public class ChooseThirAddressActivity extends BaseActivity {
    private LinearLayout ll_back;
    private ListView listView_address;
    private List<DistrictModel> list_district;
    private String city_name, district_name, province_name;

    @Override
    public void initParams(Bundle params) {
        city_name = params.getString("cityName");
        province_name = params.getString("provinceName");
        // The extra key here is "distinct", so the caller must store a Serializable List of
        // DistrictModel under that exact key for the unchecked cast to work.
        list_district = (List<DistrictModel>) params.getSerializable("distinct");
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
            case R.id.ll_back://返回
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Each row shows only the district name in text_common; list_district is also used by the
        // click handler, so row position i maps to the same model in both places.
        final CommonAdapter<DistrictModel> commonAdapter = new CommonAdapter<DistrictModel>(getApplicationContext(),list_district,R.layout.listview_item_address_choose) {
            @Override
            public void convert(ViewHolder helper, DistrictModel item) {
                helper.setText(R.id.text_common,item.getName());
            }
        };
        listView_address.setAdapter(commonAdapter);

        listView_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                district_name = list_district.get(i).getName();

                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // The parts are joined with no separators, e.g. province "A", city "B" and
                // district "C" give "ABC"; the parts are also sent separately for callers that
                // need them.
                bundle.putString("address",province_name+city_name +list_district.get(i).getName());
                bundle.putString("province",province_name);
                bundle.putString("city",city_name);
                bundle.putString("area",list_district.get(i).getName());
                // The whole bundle is nested under one extra, so the caller reads it back with
                // getBundleExtra("address").
                intent.putExtra("address",bundle);
                // The result is set before finish() so the caller receives RESULT_OK with this
                // intent.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
}
