/*
 * Lists the current user's saved media drafts and opens a chosen draft in MediaDraftPostActivity.
 * doBusiness binds a CommonRecyclerAdapter to list_mediaDrafts and then fills that list through
 * MediaAction.getMediaDraftList. When the post screen returns RESULT_OK for request code 9, the
 * list is reloaded straight from MediaDraftDAO. Both loading paths switch between the empty view
 * and the list according to the resulting size.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Media.Impl.MediaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Media.Interface.MediaAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Ormlite.Bean.MediaDraft;
import com.galnora.luo_dm.model.Ormlite.DAO.MediaDraftDAO;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class MediaDraftActivity extends BaseActivity {

    private LinearLayout ll_back;
    private CommonRecyclerAdapter<MediaDraft> commonRecyclerAdapter;
    /**
     * Shared with the adapter, so every change to it must be followed by notifyDataSetChanged.
     */
    private List<MediaDraft> list_mediaDrafts;
    private MediaAction mediaAction;
    private RecyclerView listview;
    /**
     * Shown instead of the RecyclerView when no drafts are loaded.
     */
    private LinearLayout ll_empty_view;

    @Override
    public void initParams(Bundle params) {
        mediaAction = new MediaActionImpl();
        list_mediaDrafts = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_media_draft_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        listview = $(R.id.listview);
        ll_empty_view = $(R.id.ll_empty_view);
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
        // Each row shows the draft text with emoji support, its cover loaded as a file through
        // ImageLoader, and its time string.
        commonRecyclerAdapter = new CommonRecyclerAdapter<MediaDraft>(getApplicationContext(), R.layout.listview_item_media_draft, list_mediaDrafts) {
            @Override
            public void doBusiness(CommonRecyclerViewHolder viewHolder, MediaDraft item) {
                ((EmojiconTextView) viewHolder.getView(R.id.text_media_content)).setText(item.getContent());
                ImageLoader.loadFile(((SimpleDraweeView) viewHolder.getView(R.id.image_media_cover)), item.getMediaCover());
                ((TextView) viewHolder.getView(R.id.text_time)).setText(item.getTime());
            }
        };
        listview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        listview.setAdapter(commonRecyclerAdapter);

        // The drafts are requested only once, here, for the user id stored in
        // Constant.CURRENT_USER.
        mediaAction.getMediaDraftList(getApplicationContext(), Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Log.e(TAG, ((List<MediaDraft>) data).size() + "FFFF");
                // Results are appended rather than replacing the list; the list starts empty, so
                // the first load fills it.
                list_mediaDrafts.addAll((List<MediaDraft>) data);
                commonRecyclerAdapter.notifyDataSetChanged();
                // The size is checked after the notify, so zero drafts hides the list and shows
                // the empty view.
                if (list_mediaDrafts.size() == 0) {
                    ll_empty_view.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);

                } else {
                    ll_empty_view.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);

                }
            }

            // On failure nothing changes, so both views keep the visibility they had in the
            // layout.
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        commonRecyclerAdapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The whole draft object goes to the post screen as a Serializable under the
                // "draft" key.
                bundle.putSerializable("draft", list_mediaDrafts.get(position));
                // Request code 9 is the one onActivityResult looks for to refresh the list.
                startActivityForResult(MediaDraftPostActivity.class, bundle, 9);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled or failed post screen leaves the current list and
        // views untouched.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 9://更新草稿列表
                    list_mediaDrafts.clear();
                    // After the post screen returns, the list is rebuilt from the current user's
                    // drafts, as the action used at start-up reads them. Any other
                    // result code leaves the list as it was.
                    list_mediaDrafts.addAll(new MediaDraftDAO(getApplicationContext()).queryForUser(Constant.CURRENT_USER));
                    commonRecyclerAdapter.notifyDataSetChanged();
                    // The same empty-or-list switch as the first load, so deleting the last draft
                    // brings back the empty view.
                    if (list_mediaDrafts.size() == 0) {
                        ll_empty_view.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);

                    } else {
                        ll_empty_view.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);

                    }

                    break;
            }
    }
}
