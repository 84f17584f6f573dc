/*
 * Lists the current group's modules on the group home page and opens TiebaMainActivity for a
 * tapped one. The list is fetched in doBusiness and refetched on resume only when
 * Constant.MODULE_FRAGMENT_REFRESH has been set. Each successful reply builds a fresh
 * GroupHomeModulesAdapter around the returned ModuleDto list and installs it on the
 * ScrollListView.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Interface.TiebaAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.TiebaMainActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.GroupHomeModulesAdapter;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.ScrollListView;
import com.galnora.luo_dm.model.Entity.ModuleDto;
import com.galnora.luo_dm.model.Entity.Tieba;

import java.util.List;

public class ArticleHomeFragment extends BaseFragment {
    private ScrollListView listView;
    private GroupHomeModulesAdapter adapter;
    private TiebaAction tiebaAction;

    private ActionCallBackListener<List<ModuleDto>> listener;

    @Override
    protected View bindView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_tieba, null);
    }

    @Override
    protected void initParams(Bundle bundle) {
        tiebaAction = new TiebaActionImpl();
        listener = new ActionCallBackListener<List<ModuleDto>>() {
            @Override
            public void onSuccess(List<ModuleDto> data) {
                // the response is dropped when the fragment is not attached
                if (!isAdded())
                    return;
                // A new adapter is built for each reply, so the rows are rebuilt from the returned
                // data every time; getActivity() would be null once detached, which the isAdded
                // check rules out.
                adapter = new GroupHomeModulesAdapter(getActivity(), data, R.layout.listview_item_group_home_article);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        };
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(View view) {
        listView = (ScrollListView) $(R.id.listview_tieba);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TiebaMainActivity.class);
                // The installed adapter is read back and cast to CommonAdapter to fetch the
                // ModuleDto at the tapped position.
                CommonAdapter adapter = (CommonAdapter) adapterView.getAdapter();
                ModuleDto module = (ModuleDto) adapter.getItem(position);
                // Copies the ModuleDto fields into a Tieba so TiebaMainActivity receives the same
                // "tieba" extra that ArticleGroupFragment sends; articleCount maps to tieziCount
                // and releaseLeastLevel maps to release_least_level.
                Tieba tieba = new Tieba();
                tieba.setId(module.getId());
                tieba.setName(module.getName());
                tieba.setIcon(module.getIcon());
                tieba.setTieziCount(module.getArticleCount());
                tieba.setRelease_least_level(module.getReleaseLeastLevel());
                intent.putExtra("tieba", tieba);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void doBusiness() {
        tiebaAction.getGroupHomeModules(Constant.CURRENT_GROUP, listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request, so each time it is set it produces one refetch;
        // while it stays false, resuming keeps the list loaded earlier.
        if (Constant.MODULE_FRAGMENT_REFRESH) {
            Constant.MODULE_FRAGMENT_REFRESH = false;
            tiebaAction.getGroupHomeModules(Constant.CURRENT_GROUP, listener);
        }
    }
}
