/*
 * Builds a list of city choices and writes the tapped one into static state in Constant before
 * closing. doBusiness puts Constant.LOCATION_CITY first when it has a name. It then asks
 * RegisterActionImpl for the province tree, appends every city of every province, and binds that
 * same list to the ListView. A tap stores the chosen City in Constant.SELECTED_CITY and sets
 * Constant.isCityChoice to true, so the choice outlives this screen.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.RegisterActionImpl;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.City;
import com.galnora.luo_dm.model.Entity.map.CityModel;
import com.galnora.luo_dm.model.Entity.map.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：定位到的城市在前，其后是各省的城市；选中后推荐页按该城市刷新
 */
public class CityChoiceActivity extends BaseActivity {
    private LinearLayout ll_back;
    private ListView listView_address;
    /**
     * Shared by the adapter and the click listener, so a row position i maps straight to
     * list.get(i). When the located city is present, it sits at position 0.
     */
    private final List<City> list = new ArrayList<>();

    @Override
    public void initParams(Bundle params) {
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
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // A located city with a null name is left out, so the list then starts with the first
        // province's first city.
        if (Constant.LOCATION_CITY.getName() != null) {
            list.add(Constant.LOCATION_CITY);
        }
        new RegisterActionImpl().getCityInfo(getApplicationContext(), null, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                for (ProvinceModel province : (List<ProvinceModel>) data) {
                    for (CityModel city : province.getCityList()) {
                        // Province cities are built from the name plus two nulls, unlike the
                        // located city, which is added as the Constant object itself.
                        list.add(new City(city.getName(), null, null));
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Toast.makeText(CityChoiceActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        listView_address.setAdapter(new CommonAdapter<City>(getApplicationContext(), list, R.layout.listview_item_address_choose) {
            @Override
            public void convert(ViewHolder helper, City item) {
                helper.setText(R.id.text_common, item.getName());
            }
        });
        listView_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The City object itself is stored, so choosing the located city puts the very
                // instance held in Constant.LOCATION_CITY into SELECTED_CITY.
                Constant.SELECTED_CITY = list.get(i);
                Constant.isCityChoice = true;
                finish();
            }
        });
    }
}
