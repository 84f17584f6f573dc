package com.galnora.luo_dm.groupapp.Activity.Activity_GroupMenu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Interface.TiebaAction;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.PostTieziActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Tieba;

import java.util.List;

/**
 * 功能：主菜单-文章发布界面选择版块
 */

public class ChooseGroupMoudleActivity extends BaseActivity {
    private ListView listView;
    private LinearLayout ll_back;
    private CommonAdapter commonAdapter;
    private TiebaAction tiebaAction;
    private String groupId;

    @Override
    public void initParams(Bundle params) {
        tiebaAction = new TiebaActionImpl();
        // The group id arrives as a String. ChooseMainMenuGroupActivity stores it with putString,
        // and an int under this key would not be read here, leaving "0".
        groupId = params.getString("groupId", "0");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_menu_choose_moudle;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        listView = (ListView) $(R.id.listview);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) throws Exception {

    }

    @Override
    public void doBusiness(Context mContext) {
        // Modules are fetched for the group chosen on the previous screen, not for
        // Constant.CURRENT_GROUP. The adapter is only created once this request succeeds, so the
        // list has no adapter until then.
        tiebaAction.getModuleList(groupId, Constant.CURRENT_USER, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                List<Tieba> list_tieba = ParseUtil.fromJsonArray(data, Tieba.class);
                initModuleList(list_tieba);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }


    private void initModuleList(final List<Tieba> list) {
        commonAdapter = new CommonAdapter<Tieba>(getApplicationContext(), list, R.layout.listview_item_group_tieba) {
            @Override
            public void convert(ViewHolder helper, Tieba item) {
                // The badge shows at most "99": a count of 150 displays as "99". Zero or less
                // hides it. Every branch sets visibility, so a row's badge never depends on what
                // it showed before.
                if (item.getUnReadCount() > 99) {
                    helper.getView(R.id.text_num).setVisibility(View.VISIBLE);
                    helper.setText(R.id.text_num, "99");
                } else if (item.getUnReadCount() > 0) {
                    helper.getView(R.id.text_num).setVisibility(View.VISIBLE);
                    helper.setText(R.id.text_num, item.getUnReadCount() + "");
                } else {
                    helper.getView(R.id.text_num).setVisibility(View.GONE);
                }

                if (item.getIcon() != null) {
                    ((SimpleDraweeView) helper.getView(R.id.sdv_tieba_photo)).setImageURI(item.getIcon());
                } else {
                    ((SimpleDraweeView) helper.getView(R.id.sdv_tieba_photo)).setBackgroundResource(R.drawable.defaultarticle);
                }
                // Levels 3 and 4 both read as admin-only. Any other value leaves the text as it
                // was.
                switch (item.getRelease_least_level()) {
                    case 1:
                        helper.setText(R.id.text_module, "发表权限:所有人");
                        break;
                    case 2:
                        helper.setText(R.id.text_module, "发表权限:精英成员以上");
                        break;
                    case 3:
                        helper.setText(R.id.text_module, "发表权限:仅管理员");
                        break;
                    case 4:
                        helper.setText(R.id.text_module, "发表权限:仅管理员");
                        break;
                }
                // The user's level comes from the global Constant.CURRENT_GROUP_LEVEL and is the
                // same on every row. It is not looked up for groupId.
                switch (Constant.CURRENT_GROUP_LEVEL) {
                    case 1:
                        helper.setText(R.id.text_mine, "我的等级:普通成员");
                        break;
                    case 2:
                        helper.setText(R.id.text_mine, "我的等级:精英成员");
                        break;
                    case 3:
                        helper.setText(R.id.text_mine, "我的等级:管理员");
                        break;
                    case 4:
                        helper.setText(R.id.text_mine, "我的等级:群主");
                        break;
                }
                ((TextView) helper.getView(R.id.tv_article_count)).setText("共" + item.getTieziCount() + "篇文章");
                ((TextView) helper.getView(R.id.text_tieba_name)).setText(item.getName());
                }
        };
        listView.setAdapter(commonAdapter);
        // No level check is made here, unlike GroupMainArticleActivity. Any module goes on to the
        // post screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes the same list the adapter was built from. finish() drops this
                // chooser, so back from the post screen skips it.
                bundle.putInt("tiebaId",list.get(position).getId());
                startActivity(PostTieziActivity.class, bundle);
                finish();
            }
        });
    }
}
