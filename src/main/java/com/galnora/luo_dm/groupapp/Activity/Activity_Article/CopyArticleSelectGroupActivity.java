/*
 * Lists the current user's groups so an article can be copied into one, then hands the chosen
 * group to CopyArticleSelectModuleActivity. Groups load asynchronously in doBusiness, and the same
 * list backs both the adapter and the click handler. When the module screen reports RESULT_OK,
 * this screen finishes too, so a completed copy returns past both pickers.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.MobileGroupDto;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class CopyArticleSelectGroupActivity extends BaseActivity {
    private LinearLayout llGoBack;
    private ListView lvGroup;
    /**
     * groups stays null until the load succeeds. It is assigned together with the adapter, so a
     * row click only ever indexes a loaded list.
     */
    private List<MobileGroupDto> groups;
    private int articleId;
    @Override
    public void initParams(Bundle params) {
        articleId = params.getInt("articleId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_copy_article_select_group;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        lvGroup=$(R.id.listview_group);
        llGoBack=$(R.id.ll_back);
    }

    @Override
    public void setListener() {
        llGoBack.setOnClickListener(this);
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", articleId);
                // Passes the article id, the chosen group's id and the user's level in that group.
                // The module screen turns the level into a label.
                bundle.putSerializable("groupId",groups.get(position).getId());
                bundle.putInt("grade", groups.get(position).getUserGroupLevel());
                startActivityForResult(CopyArticleSelectModuleActivity.class, bundle, Constant.SELECT_MODULE);
            }
        });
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
        // A failed load shows no message and leaves the list empty.
        new GroupActionImpl().getUserGroups(String.valueOf(Constant.CURRENT_USER), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                groups= (List<MobileGroupDto>) data;
                lvGroup.setAdapter(new CommonAdapter<MobileGroupDto>(CopyArticleSelectGroupActivity.this,groups,R.layout.listview_item_groups) {
                    @Override
                    public void convert(ViewHolder helper, MobileGroupDto item) {
                        helper.setDraweeView(R.id.image_group_icon, item.getLogo());
                        helper.setText(R.id.text_groups_item, item.getName());
                        try {
                            // Group intros are stored percent-encoded. A null intro shows as empty
                            // text, and malformed encoding raises IllegalArgumentException, which
                            // falls back to showing the raw intro.
                            helper.setText(R.id.text_group_info, item.getGroupIntro() == null ? "" : URLDecoder.decode(item.getGroupIntro(), "UTF-8"));
                        } catch (IllegalArgumentException e) {
                            helper.setText(R.id.text_group_info, item.getGroupIntro());
                        } catch (UnsupportedEncodingException e) {

                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts. A cancelled module pick keeps this screen open so another group
        // can be chosen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
