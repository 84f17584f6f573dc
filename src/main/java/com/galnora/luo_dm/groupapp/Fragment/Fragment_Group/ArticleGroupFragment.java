/*
 * Shows the current group's forum modules in a list and opens TiebaMainActivity for a tapped
 * module. The list is requested through TiebaAction when the view is set up and again on every
 * resume. A shared listener parses the JSON reply into Tieba objects and swaps them into the
 * tiebas list that the adapter renders. Each row combines the module's icon, posting-permission
 * level, article count and name with the user's own level taken from Constant. Back taps go to the
 * host activity, which must implement ActivityFragmentInterface.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.TiebaMainActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.ActivityFragmentInterface;
import com.galnora.luo_dm.groupapp.Util.ClickMoreConstant;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Tieba;

import java.util.ArrayList;
import java.util.List;

public class ArticleGroupFragment extends BaseFragment {
    private ListView listView;
    private LinearLayout llBack;

    private ArrayList<Tieba> tiebas;
    private CommonAdapter<Tieba> adapter;
    private TiebaAction tiebaAction;

    private ActionCallBackListener<String> listener;
    private ActivityFragmentInterface clickListener;

    @Override
    protected View bindView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_group_tieba, null);
    }

    @Override
    protected void initParams(Bundle bundle) {
        tiebaAction = new TiebaActionImpl();
        tiebas = new ArrayList<>();

        // The adapter wraps the tiebas list itself, so the listener changes rows by mutating that
        // list and calling notifyDataSetChanged rather than installing a new adapter.
        adapter = new CommonAdapter<Tieba>(getActivity(), tiebas, R.layout.listview_item_group_tieba) {
            @Override
            public void convert(ViewHolder helper, Tieba item) {
                // With a null icon, setImageURI is skipped and the drawee keeps whatever image it
                // already showed.
                if (item.getIcon() != null) {
                    SimpleDraweeView sdvTiebaPhoto = helper.getView(R.id.sdv_tieba_photo);
                    sdvTiebaPhoto.setImageURI(item.getIcon());
                    Log.e("tieba icon", "https://203.0.113.10:9368/mobile/" + item.getIcon());
                }

                // Maps the module's minimum posting level to a permission label; any value outside
                // 1 to 4 leaves the text_module label untouched.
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
                        helper.setText(R.id.text_module, "发表权限:管理员以上");
                        break;
                }
                // The user's level comes from the global Constant.CURRENT_GROUP_LEVEL, so every
                // row shows the same text; values outside 1 to 4 set nothing.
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
                TextView tvArticleCount = helper.getView(R.id.tv_article_count);
                // For example, a count of 12 renders as 共12篇文章.
                tvArticleCount.setText("共" + item.getTieziCount() + "篇文章");

                TextView textTiebaName = helper.getView(R.id.text_tieba_name);
                textTiebaName.setText("「" + item.getName() + "」");
            }
        };

        listener = new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String res) {
                // A parse failure is only printed and leaves data null, so the list is cleared and
                // no modules show. A successful parse replaces the old rows wholesale, so repeated
                // fetches never stack duplicate rows.
                List<Tieba> data = null;
                try {
                    data = ParseUtil.fromJsonArray(res, Tieba.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tiebas.clear();
                if (data != null) {
                    tiebas.addAll(data);
                }
                // keep the list's scroll position across the refresh
                int position = listView.getScrollY();
                adapter.notifyDataSetChanged();
                listView.scrollTo(0, position);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        };
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(this);

    }

    @Override
    protected void initView(View view) {
        listView = (ListView) $(R.id.listview_tieba);
        llBack = (LinearLayout) $(R.id.ll_back);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TiebaMainActivity.class);
                // Reads the item back through the view's adapter; the cast to Tieba matches the
                // CommonAdapter<Tieba> installed below.
                CommonAdapter adapter = (CommonAdapter) adapterView.getAdapter();
                Tieba tieba = (Tieba) adapter.getItem(position);
                intent.putExtra("tieba", tieba);
                startActivity(intent);
            }
        });
        // Uses tiebaAction and listener, so initParams must have run before initView. The request
        // goes out before setAdapter, but listView and adapter are both assigned by the time the
        // listener touches them.
        tiebaAction.getModuleList(Constant.CURRENT_GROUP, Constant.CURRENT_USER, listener);
        listView.setAdapter(adapter);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The host activity interprets this code.
                clickListener.clickButton(ClickMoreConstant.BACK);
                break;
            default:
                break;
        }
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, for example after returning from TiebaMainActivity, so
        // changed counts show up. The clear-then-add in onSuccess makes overlapping replies
        // overwrite each other rather than append.
        tiebaAction.getModuleList(Constant.CURRENT_GROUP, Constant.CURRENT_USER, listener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host. A host that does not implement ActivityFragmentInterface throws
        // ClassCastException here, and widgetClick depends on this field being set.
        clickListener = (ActivityFragmentInterface) context;
    }
}
