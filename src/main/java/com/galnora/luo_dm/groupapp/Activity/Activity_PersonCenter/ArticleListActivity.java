/*
 * Lists the MemoryArticleDto articles returned for the activityId passed in and the current user,
 * loaded once when the screen starts. doBusiness builds an adapter and requests the list. On
 * success, an empty reply shows the empty view; otherwise the adapter is built again over the
 * loaded list, and initListView attaches it with a click handler. Tapping a row opens the article
 * screen of the same simple name in the Activity_Article package with that article's id.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Memory.MemoryArticleDto;

import java.util.List;

public class ArticleListActivity extends BaseActivity {
    private LinearLayout ll_back;
    private TextView text_tieba_name;
    private RecyclerView rv_dynamic;
    private CommonRecyclerAdapter<MemoryArticleDto> adapter;
    private List<MemoryArticleDto> list_memoryArticleDto;
    private MemoryAction memoryAction;
    private int activityId;
    private View empty_view;
    private TextView text;

    @Override
    public void initParams(Bundle params) {
        memoryAction = new MemoryActionImpl();
        // activityId is later sent as a string to getActivityArticles.
        activityId = params.getInt("activityId");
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
        ll_back = $(R.id.ll_back);
        text_tieba_name=$(R.id.text_tieba_name);
        // The header title and the empty-state message are set once here and not changed later.
        text_tieba_name.setText("回忆美文");
        rv_dynamic=$(R.id.rv_dynamic);
        empty_view=$(R.id.empty);
        text=$(R.id.text);
        text.setText("未编写美文");

    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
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
        // initAdapter runs here before list_memoryArticleDto has been assigned, so this first
        // adapter is built while the field is still null; the success callback builds a new one
        // over the loaded list before any adapter is attached.
        initAdapter();
        getArticleList();
    }
     private void initAdapter(){
        adapter = new CommonRecyclerAdapter<MemoryArticleDto>(getApplicationContext(), R.layout.listview_item_article_list, list_memoryArticleDto) {
            @Override
            public void doBusiness(CommonRecyclerViewHolder viewHolder, MemoryArticleDto item) {
                 ((TextView)viewHolder.getView(R.id.text_article_title)).setText(item.getTitle());
                 ((TextView)viewHolder.getView(R.id.text_read)).setText(item.getVisitNum()+"次");
                 ((TextView)viewHolder.getView(R.id.text_appreciate)).setText(item.getZanNum()+"次");
                 viewHolder.setSmallDraweeView(R.id.image_article_cover,item.getCover());

                 ((TextView)viewHolder.getView(R.id.text_writer)).setText("作者: " + item.getUserName());
            }
        };

    }

     private void getArticleList(){
         // Called only from doBusiness, so the list is loaded once and not reloaded on resume.
         memoryAction.getActivityArticles(String.valueOf(activityId), Constant.CURRENT_USER, new ActionCallBackListener() {
             @Override
             public void onSuccess(Object data) {

                 list_memoryArticleDto=(List<MemoryArticleDto>)data;
                 // An empty reply hides the list and shows the empty view, and no adapter is
                 // attached.
                 if(list_memoryArticleDto.size()==0){
                     empty_view.setVisibility(View.VISIBLE);
                     rv_dynamic.setVisibility(View.GONE);
                 }
                 else {
                     // The adapter must be rebuilt after list_memoryArticleDto is assigned because
                     // it is created over that list; initListView then attaches it and sets the
                     // click handler.
                     initAdapter();
                     initListView();
                 }
             }

             @Override
             public void onFailure(String errorEvent, String message) {
                 // On failure only a toast is shown; the views keep their current state.
                 showToast("网络错误，请确认网络连接情况");
             }
         });
     }

    private void initListView() {
        rv_dynamic.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rv_dynamic.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", list_memoryArticleDto.get(position).getId());
                // The fully qualified name is needed because this class has the same simple name;
                // the target receives the tapped article's id as articleId.
                startActivity(com.galnora.luo_dm.groupapp.Activity.Activity_Article.ArticleListActivity.class, bundle);

            }
        });
    }

}
