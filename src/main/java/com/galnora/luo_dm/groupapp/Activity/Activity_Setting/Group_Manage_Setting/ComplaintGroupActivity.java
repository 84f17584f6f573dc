/*
 * Lists report categories fetched through GroupSettingAction.getReportType. Tapping one opens
 * ComplaintActivity with type 1 and the category's id, then closes this screen. The only other
 * control is the back row, which finishes the activity. doBusiness both starts the fetch and
 * registers the item handler, so initParams and initView must already have set groupSettingAction
 * and listView_complaint.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting;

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

public class ComplaintGroupActivity extends BaseActivity {

    private LinearLayout ll_back;
    private ListView listView_complaint;
    private GroupSettingAction groupSettingAction;
    /**
     * Filled by onSuccess with the same list the adapter shows, which lets onItemClick look up a
     * row by its position.
     */
    private List<ReportTypeDto> list;

    @Override
    public void initParams(Bundle params) {
        groupSettingAction  = new GroupSettingActionImpl();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_complaint_group;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        listView_complaint = $(R.id.listview_complaint);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
       // Uses getReportType rather than findComplaintType, the call the app complaint screen uses,
       // so the categories come from a different call.
       groupSettingAction.getReportType(new ActionCallBackListener() {
           @Override
           public void onSuccess(Object data) {
                // The untyped callback data is cast unchecked to the category list.
                list = (List<ReportTypeDto>)data;
                listView_complaint.setAdapter(new CommonAdapter<ReportTypeDto>(getApplicationContext(),list,R.layout.listview_item_complaint){

                    @Override
                    public void convert(ViewHolder helper, ReportTypeDto item) throws IOException {
                        helper.setText(R.id.text_content,item.getContent());

                    }
                });
           }

           // Failure leaves the adapter unset, so no rows appear and none can be tapped.
           @Override
           public void onFailure(String errorEvent, String message) {

           }
       });

        listView_complaint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // Sends 1 under "type" where the app complaint screen sends 3, together with the
                // tapped category's id.
                bundle.putInt("type",1);
                bundle.putInt("id",list.get(position).getId());
                startActivity(ComplaintActivity.class,bundle);
                // Finishing here means going back from ComplaintActivity skips this picker.
                finish();
            }
        });

    }
}
