/*
 * Shows the memory articles of one activity, whose id arrives in the launch bundle as
 * "activityId", in a vertical list, and opens an article when one is tapped. doBusiness builds an
 * adapter over the field list and then asks MemoryAction for the articles. A non-empty answer
 * replaces the field list, so a new adapter is built on it before the RecyclerView is set up.
 * onResume repeats the request only while Constant.MEMORY_ARTICLE_REFRESH_LIST is set, refills the
 * field list in place and clears the flag. Both paths show the empty view instead of the list when
 * no articles come back.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.ArticleListActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Memory.MemoryArticleDto;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MemoryArticleListActivity extends BaseActivity {

    private TextView text_tieba_name;
    private LinearLayout ll_back;
    private RecyclerView rv_dynamic;
    /**
     * Read with getInt in initParams, so an absent key gives 0; it is sent to the backend as a
     * string.
     */
    private int activityId;
    // empty until the first load answers, so a refresh that answers first (onResume) has a list to fill
    private List<MemoryArticleDto> list_memoryArticleDto = new ArrayList<>();
    private CommonRecyclerAdapter<MemoryArticleDto> adapter;
    private View emopty_view;
    private MemoryAction memoryAction;
    private TextView text;

    @Override
    public void initParams(Bundle params) {
        memoryAction = new MemoryActionImpl();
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
        text_tieba_name = $(R.id.text_tieba_name);
        text_tieba_name.setText("回忆美文");
        rv_dynamic = $(R.id.rv_dynamic);
        emopty_view = $(R.id.empty);
        text = $(R.id.text);
        text.setText("暂无回忆美文");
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
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        initAdapter();
        getArticleList();
    }

    private void initAdapter() {
        // Passes whatever list object the field holds at this moment; getArticleList swaps the
        // field for the response list and so calls this again before attaching.
        adapter = new CommonRecyclerAdapter<MemoryArticleDto>(getApplicationContext(), R.layout.listview_item_article_list, list_memoryArticleDto) {
            @Override
            public void doBusiness(final CommonRecyclerViewHolder viewHolder, final MemoryArticleDto item) {
                try {
                    ((EmojiconTextView) viewHolder.getView(R.id.text_article_title)).setText(URLDecoder.decode(item.getTitle(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ((TextView) viewHolder.getView(R.id.text_read)).setText(item.getVisitNum() + "次");
                ((TextView) viewHolder.getView(R.id.text_appreciate)).setText(item.getZanNum() + "次");
                viewHolder.setSmallDraweeView(R.id.image_article_cover, item.getCover(), 660, 300);
                ((TextView) viewHolder.getView(R.id.text_writer)).setText("作者: " + item.getUserName());
            }

        };
    }


    /**
     * First load: a failure and an empty answer both show the empty view and hide the list.
     */
    private void getArticleList() {
        memoryAction.getActivityArticles(String.valueOf(activityId), Constant.CURRENT_USER, new ActionCallBackListener() {

            @Override
            public void onFailure(String errorEvent, String message) {
                emopty_view.setVisibility(View.VISIBLE);
                rv_dynamic.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object data) {
                // The field now points at the response list, not at the list the doBusiness
                // adapter was built on, which is why initAdapter runs again below.
                list_memoryArticleDto = (List<MemoryArticleDto>) data;
                Log.e("size", "" + list_memoryArticleDto.size());
                if (list_memoryArticleDto.size() == 0) {
                    emopty_view.setVisibility(View.VISIBLE);
                    rv_dynamic.setVisibility(View.GONE);
                } else {
                    initAdapter();
                    // The RecyclerView gets its layout manager and adapter only here, so it stays
                    // without an adapter until a non-empty answer arrives.
                    initListView();
                }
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
                // The position is looked up in the field list, which is the same list the attached
                // adapter was built on.
                bundle.putInt("articleId", list_memoryArticleDto.get(position).getId());
                startActivity(ArticleListActivity.class, bundle);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is a static set outside this activity; it is cleared only after a successful
        // refresh, so a failed request is retried on the next resume.
        if (Constant.MEMORY_ARTICLE_REFRESH_LIST) {
            memoryAction.getActivityArticles(String.valueOf(activityId), Constant.CURRENT_USER, new ActionCallBackListener() {
                @Override
                public void onFailure(String errorEvent, String message) {

                }

                @Override
                public void onSuccess(Object data) {
                    // Refilling in place keeps the list object the current adapter was built on,
                    // so notifyDataSetChanged is enough when that adapter is already attached.
                    list_memoryArticleDto.clear();
                    list_memoryArticleDto.addAll((List<MemoryArticleDto>) data);
                    Log.e("size", "" + list_memoryArticleDto.size());
                    adapter.notifyDataSetChanged();
                    if (list_memoryArticleDto.size() == 0) {
                        emopty_view.setVisibility(View.VISIBLE);
                        rv_dynamic.setVisibility(View.GONE);
                    } else {
                        emopty_view.setVisibility(View.GONE);
                        rv_dynamic.setVisibility(View.VISIBLE);
                        // If the first load found nothing or has not answered yet, the
                        // RecyclerView has no adapter or a different one, so a fresh adapter is
                        // built on the refilled list and attached.
                        if (rv_dynamic.getAdapter() != adapter) {
                            initAdapter();
                            initListView();
                        }
                    }
                    Constant.MEMORY_ARTICLE_REFRESH_LIST = false;
                }
            });
        }
    }
}
