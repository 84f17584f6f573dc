/*
 * Shows the current user's own posts in a vertical RecyclerView, swapping in an empty placeholder
 * when there are none or the first load fails. doBusiness wires the adapter to the dynamics list
 * and fetches the posts once; onResume fetches again only while the global
 * Constant.DYNAMIC_PERSON_REFRESH flag is set and clears that flag after a successful reload.
 * Tapping a post packs its id, text, release time and media URLs into a Bundle and opens a detail
 * screen chosen by how many media URLs the post has.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MyDynamicAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Dynamic.MyDynamicDto;

import java.util.ArrayList;
import java.util.List;

public class DynamicListActivity extends BaseActivity implements MyDynamicAdapter.OnItemClickListener {

    private LinearLayout llBack;

    private View empty_view;
    private RecyclerView rvDynamic;

    /**
     * Handed to the adapter at construction; each load changes this same list in place and then
     * notifies the adapter.
     */
    private List<MyDynamicDto> dynamics;
    private MyDynamicAdapter myDynamicAdapter;

    private PersonalAction personalAction;
    /**
     * Page index sent with both requests; nothing in this class changes it, so every load asks for
     * page 1.
     */
    private int currPage = 1;
    private int everySize = 10;

    @Override
    public void initParams(Bundle params) {
        personalAction = new PersonalActionImpl();
        dynamics = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_dynamic;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        llBack = (LinearLayout) $(R.id.ll_back);
        rvDynamic = (RecyclerView) $(R.id.rv_dynamic);
        empty_view = $(R.id.empty);
    }

    @Override
    public void setListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

        rvDynamic.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request starts because onSuccess calls
        // notifyDataSetChanged on it.
        myDynamicAdapter = new MyDynamicAdapter(getApplicationContext(), dynamics);
        rvDynamic.setAdapter(myDynamicAdapter);
        myDynamicAdapter.setOnItemClickListener(this);

        //获取自己的动态列表
        personalAction.getMyDynamicList(Constant.CURRENT_USER, currPage, 1000, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Casts the callback payload to the post list; e.g. 0 posts hide the list and show
                // the placeholder, while 3 posts refresh the adapter and show the list.
                dynamics.addAll((List<MyDynamicDto>) data);
                if (dynamics.size() == 0) {
                    empty_view.setVisibility(View.VISIBLE);
                    rvDynamic.setVisibility(View.GONE);
                } else {
                    myDynamicAdapter.notifyDataSetChanged();
                    empty_view.setVisibility(View.GONE);
                    rvDynamic.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // A failed first load shows the placeholder together with the message text from
                // the failure.
                empty_view.setVisibility(View.VISIBLE);
                rvDynamic.setVisibility(View.GONE);
                Toast.makeText(DynamicListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // position indexes dynamics directly, so it has to match the order of the list the adapter
        // shows.
        bundle.putInt("id", dynamics.get(position).getId());
        bundle.putString("content", dynamics.get(position).getContent());
        bundle.putString("time", dynamics.get(position).getReleaseTime());
        if (dynamics.get(position).getMediaUrls().equals("")) {
            startActivity(DynamicMoreActivity.class, bundle);
        } else {
            // Exactly one media URL goes as a single "image" string to DynamicOneActivity; any
            // other count, zero included, goes as an "image" string list to DynamicMoreActivity.
            if (dynamics.get(position).getMediaUrls().size() != 1) {
                bundle.putStringArrayList("image", dynamics.get(position).getMediaUrls());
                startActivity(DynamicMoreActivity.class, bundle);
            } else {
                bundle.putString("image", dynamics.get(position).getMediaUrls().get(0));
                startActivity(DynamicOneActivity.class, bundle);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is global and set outside this class; the reload runs only while it is true.
        if (Constant.DYNAMIC_PERSON_REFRESH) {
            //重新获取自己的动态列表
            personalAction.getMyDynamicList(Constant.CURRENT_USER, currPage, 1000, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // Clearing before addAll replaces the contents instead of appending, so a
                    // reload does not duplicate posts.
                    dynamics.clear();
                    dynamics.addAll((List<MyDynamicDto>) data);
                    myDynamicAdapter.notifyDataSetChanged();
                    // The flag is reset only on success; after a failure it stays set, so the next
                    // onResume tries again.
                    Constant.DYNAMIC_PERSON_REFRESH = false;
                    if (dynamics.size() == 0) {
                        empty_view.setVisibility(View.VISIBLE);
                        rvDynamic.setVisibility(View.GONE);
                    } else {
                        empty_view.setVisibility(View.GONE);
                        rvDynamic.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                }
            });
        }
    }
}
