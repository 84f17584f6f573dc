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
 * Lists the modules of the group in Constant.CURRENT_GROUP and opens the post screen for those the
 * user's level allows.
 */
public class GroupMainArticleActivity extends BaseActivity {
    private LinearLayout ll_back;
    private ListView listView;
    private LinearLayout ll_tip;
    private View empty;


    private CommonAdapter<Tieba> commonAdapter;
    private TiebaAction tiebaAction;

    @Override
    public void initParams(Bundle params) {
        tiebaAction=new TiebaActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_main_article;
    }


    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        listView = (ListView) $(R.id.listview);
        ll_tip = (LinearLayout) $(R.id.ll_tip);
        ll_tip.setVisibility(View.GONE);
        empty = $(R.id.empty);
        // Set before any adapter exists. A ListView with no adapter counts as empty, so this view
        // shows while loading, when the request fails, and when no modules come back.
        listView.setEmptyView(empty);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        getModule();
    }

    private void getModule() {
        // The group is taken from the global Constant.CURRENT_GROUP at the moment the request
        // starts, not from a bundle extra.
        tiebaAction.getModuleList(Constant.CURRENT_GROUP, Constant.CURRENT_USER, new ActionCallBackListener<String>() {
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
                // hides it. Every branch sets visibility so a row never keeps an earlier badge
                // state.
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
                // Levels 3 and 4 both read as admin-only. Any other value leaves the text
                // unchanged.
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
                // The user's level is the global Constant.CURRENT_GROUP_LEVEL, identical on every
                // row.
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posting needs the user's level to be at least the module's. A module at 3 blocks
                // a level-2 user with a toast. Equal levels pass, and a level-4 owner passes every
                // module up to 4.
                if(list.get(position).getRelease_least_level()>Constant.CURRENT_GROUP_LEVEL){
                    showToast("没有在该板块发帖权限");
                }else{
                    Bundle bundle = new Bundle();
                    // finish() removes this list, so back from the post screen skips it.
                    bundle.putInt("tiebaId", list.get(position).getId());
                    startActivity(PostTieziActivity.class, bundle);
                    finish();
                }

            }
        });
    }
}
