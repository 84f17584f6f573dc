/*
 * Second step of copying an article: lists the modules of the chosen group and copies the article
 * into the tapped one. initParams turns the numeric member level into a label that every row
 * shows. doBusiness fetches the modules as JSON and parses them into Tieba objects. A successful
 * copy returns RESULT_OK so CopyArticleSelectGroupActivity closes as well; the back button returns
 * RESULT_CANCELED, which keeps the group picker open.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Article;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Tieba;

import java.util.List;

public class CopyArticleSelectModuleActivity extends BaseActivity {

    private LinearLayout llGoBack;
    private ListView listView;
    private TiebaAction tiebaAction;
    /**
     * data is filled by doBusiness, and the click handler indexes it by row position.
     */
    private List<Tieba> data;
    private int groupId;
    private String grade;
    private int articleId;

    @Override
    public void initParams(Bundle params) {
        articleId = params.getInt("articleId");
        groupId = params.getInt("groupId");
        // Levels 1 to 4 map to ordinary member, elite member, administrator and group owner. Any
        // other value, including 0 when the extra is missing, gives the unknown label.
        switch (params.getInt("grade")) {
            case 1:
                grade = "我的等级:普通成员";
                break;
            case 2:
                grade = "我的等级:精英成员";
                break;
            case 3:
                grade = "我的等级:管理员";
                break;
            case 4:
                grade = "我的等级:群主";
                break;
            default:
                grade = "我的等级:未知";
        }
        tiebaAction = new TiebaActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_copy_article_select_module;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        llGoBack = $(R.id.ll_back);
        listView = $(R.id.listview_module);
    }

    @Override
    public void setListener() {
        llGoBack.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies using the article id, the current user and the tapped module's id.
                // Success shows the server's text and closes with RESULT_OK. Failure only shows
                // the message, so another module can be tried.
                tiebaAction.copyArticle(articleId, Constant.CURRENT_USER, data.get(position).getId(), new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String res) {
                        showToast(res);
                        setResult(RESULT_OK, null);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showToast(message);
                    }
                });
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                setResult(RESULT_CANCELED, null);
                finish();
                break;
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        // groupId is sent as a string built by concatenation, for example 12 becomes "12".
        tiebaAction.getModuleList("" + groupId, Constant.CURRENT_USER, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String res) {
                try {
                    // A parse exception is only logged, and data keeps whatever value it held
                    // before.
                    data = ParseUtil.fromJsonArray(res, Tieba.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listView.setAdapter(new CommonAdapter<Tieba>(CopyArticleSelectModuleActivity.this, data, R.layout.listview_item_group_tieba) {
                    @Override
                    public void convert(ViewHolder helper, Tieba item) {
                        // The icon is set only when it is not null; otherwise the view keeps its
                        // layout default.
                        if (item.getIcon() != null) {
                            ((SimpleDraweeView) helper.getView(R.id.sdv_tieba_photo)).setImageURI(item.getIcon());
                            Log.e("tieba icon", item.getIcon());
                        }
                        // Each of levels 1 to 4 has its own label. Values outside 1 to 4 set no text.
                        switch (item.getRelease_least_level()) {
                            case 1:
                                helper.setText(R.id.text_module, "发表权限:所有人");
                                break;
                            case 2:
                                helper.setText(R.id.text_module, "发表权限:精英成员以上");
                                break;
                            case 3:
                                helper.setText(R.id.text_module, "发表权限:管理员以上");
                                break;
                            case 4:
                                helper.setText(R.id.text_module, "发表权限:群主");
                                break;
                        }
                        // Every row shows the same grade label because it describes the user's
                        // level in the group, not the module.
                        helper.setText(R.id.text_mine, grade);

                        // The article count view is hidden on this screen.
                        helper.getView(R.id.tv_article_count).setVisibility(View.GONE);
                        ((TextView) helper.getView(R.id.text_tieba_name)).setText(item.getName());
                    }

                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {



            }
        });
    }
}
