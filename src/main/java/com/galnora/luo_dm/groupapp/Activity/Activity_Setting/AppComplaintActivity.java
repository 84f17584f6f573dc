/*
 * Shows complaint categories fetched through GroupSettingAction.findComplaintType. Tapping one
 * opens ComplaintActivity with type 3 and that category's id, then closes this screen. initParams
 * creates the action object. initView looks up the back row, the list and the contact row, and
 * setListener sends their clicks to widgetClick. doBusiness starts the fetch and attaches the item
 * handler, so it needs groupSettingAction and listView_complaint to be set already.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.ComplaintActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.ReportTypeDto;

import java.io.IOException;
import java.util.List;

public class AppComplaintActivity extends BaseActivity {

    private LinearLayout ll_back;
    private ListView listView_complaint;
    private GroupSettingAction groupSettingAction;
    /**
     * Set only in onSuccess and shared with the adapter, so a tapped row's position indexes
     * straight into it.
     */
    private List<ReportTypeDto> list;
    private LinearLayout ll_contact;

    @Override
    public void initParams(Bundle params) {
        groupSettingAction  = new GroupSettingActionImpl();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_app_complaint;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        listView_complaint = $(R.id.listview);
        ll_contact=$(R.id.ll_contact);

    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_contact.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_contact:
                // The contact row only shows a toast; it opens no screen.
                showToast("联系客服");
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        groupSettingAction.findComplaintType(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                        // The callback hands over an untyped Object, which is cast unchecked to
                        // the category list.
                        list = (List<ReportTypeDto>)data;
                        listView_complaint.setAdapter(new CommonAdapter<ReportTypeDto>(getApplicationContext(),list,R.layout.listview_item_complaint){

                            @Override
                            public void convert(ViewHolder helper, ReportTypeDto item) throws IOException {
                                // Each row shows only the category's content text.
                                helper.setText(R.id.text_content,item.getContent());

                            }
                        });
            }

            // Failure sets nothing, so the list stays empty and there are no rows to tap.
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

        listView_complaint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // This screen sends 3 under "type", while the group complaint screen sends 1.
                bundle.putInt("type",3);
                bundle.putInt("id",list.get(position).getId());
                startActivity(ComplaintActivity.class,bundle);
                // Finishing after the start removes this picker, so backing out of
                // ComplaintActivity does not return here.
                finish();
            }
        });
    }
}
