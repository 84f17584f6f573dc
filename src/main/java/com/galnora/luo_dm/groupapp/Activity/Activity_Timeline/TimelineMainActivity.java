/*
 * Shows the current group's timeline as a vertical list and lets members at group level 3 or
 * higher add, edit and delete entries. initParams builds the shared timelineDtos list and an
 * adapter over it. The adapter binds each entry's decoded text, date, title and cover, plus edit
 * and delete controls that depend on the group level. doBusiness creates the callback that refills
 * that list, and onResume requests the group's timeline with it each time the screen comes back.
 * Deleting goes through a confirmation dialog, then a server delete, and then removes the matching
 * entry from the local list by id.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Timeline;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Timeline.Impl.TimelineActionImpl;
import com.galnora.luo_dm.core.Action.Action_Timeline.Interface.TimelineAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.MobileTimelineDto;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimelineMainActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CommonRecyclerAdapter adapter;
    private LinearLayout llNewStory, llGoBack;
    /**
     * One list instance shared with the adapter; after initParams it is only cleared, refilled or
     * shrunk in place, never reassigned.
     */
    private List<MobileTimelineDto> timelineDtos;
    /**
     * Assigned in doBusiness and reused by every onResume reload, so doBusiness must have run
     * before the first onResume.
     */
    private ActionCallBackListener<List<MobileTimelineDto>> callBackListener;
    private TimelineAction timelineAction;
    private BasicAction basicAction;

    @Override
    public void initParams(Bundle params) {
        timelineDtos = new ArrayList<>();
        timelineAction = new TimelineActionImpl();
        basicAction = new BasicActionImpl();
        adapter = new CommonRecyclerAdapter<MobileTimelineDto>(TimelineMainActivity.this, R.layout.listview_item_timeline, timelineDtos) {
            @Override
            public void doBusiness(final CommonRecyclerViewHolder viewHolder, final MobileTimelineDto item) {
                // The introduction is stored URL-encoded, so "a%20b" or "a+b" both decode to "a
                // b"; the exception only arises for an unknown charset name and is just logged.
                try {
                    ((EmojiconTextView) viewHolder.getView(R.id.tv_content)).setText(URLDecoder.decode(item.getIntroduction(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ((TextView) viewHolder.getView(R.id.tv_time)).setText(BaseUtil.formatDateInChinese(new Date(item.getTime().longValue())));
                ((TextView) viewHolder.getView(R.id.tv_title)).setText("「" + item.getActivityName() + "」");
                Log.e("timeline", item.getCover() + item.getActivityName());
                // The literal text "null" or an empty string means no cover and hides the image;
                // both branches set visibility because a recycled holder keeps whatever the
                // previous row left.
                if (item.getCover().equals("null") || item.getCover().equals("")) {
                    viewHolder.getView(R.id.sdv_cover).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.sdv_cover).setVisibility(View.VISIBLE);
                    // Any other value is loaded as the cover, requested at 600 by 400.
                    ImageLoader.loadImage((SimpleDraweeView) viewHolder.getView(R.id.sdv_cover), item.getCover(), 600, 400);
                }
                final ImageView imvEdit = (ImageView) viewHolder.getView(R.id.imv_edit);
                final ImageView imvDelete = (ImageView) viewHolder.getView(R.id.imv_delete);

                // Edit and delete controls appear only when the current group level is 3 or more,
                // the same check that shows the new-story button in doBusiness.
                if (Constant.CURRENT_GROUP_LEVEL >= 3) {
                    imvEdit.setVisibility(View.VISIBLE);
                    imvDelete.setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.ll_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The whole entry goes to the editor as a serializable extra under the
                            // key "timeline".
                            bundle.putSerializable("timeline", item);
                            startActivity(EditTimelineStoryActivity.class, bundle);
                        }
                    });

                    viewHolder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("positions", viewHolder.getAdapterPosition() + " " + viewHolder.getLayoutPosition() + " " + viewHolder.getOldPosition());
                            // The entry id drives the deletion; the adapter position is read at
                            // click time, not at bind time.
                            showCustomDialog(item.getId(), viewHolder.getAdapterPosition());
                        }
                    });
                } else {
                    imvEdit.setVisibility(View.GONE);
                    imvDelete.setVisibility(View.GONE);
                }

                ImageView imvOval = (ImageView) viewHolder.getView(R.id.imv_type);
                // Theme activities get the blue dot and a highlighted title colour, others the
                // grey dot and a dark title; both branches are set for the same recycling reason
                // as the cover.
                if (item.getIsThemeActivity()) {
                    imvOval.setBackgroundResource(R.drawable.blue_time_line_oval);
                    ((TextView) viewHolder.getView(R.id.tv_title)).setTextColor(Color.parseColor("#F6A623"));
                } else {
                    imvOval.setBackgroundResource(R.drawable.gray_timeline_oval);
                    ((TextView) viewHolder.getView(R.id.tv_title)).setTextColor(Color.parseColor("#4a4a4a"));
                }

            }
        };

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_timeline_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        recyclerView = $(R.id.rv_timeline);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        llNewStory = $(R.id.ll_new_story);
        llGoBack = $(R.id.ll_go_back);
    }

    @Override
    public void setListener() {
        llNewStory.setOnClickListener(this);
        llGoBack.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_back:
                finish();
                break;
            case R.id.ll_new_story:
                startActivity(CreateNewTimelineStoryActivity.class);
                break;
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        if (Constant.CURRENT_GROUP_LEVEL >= 3) {
            llNewStory.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            llNewStory.setVisibility(View.INVISIBLE);
        }
        callBackListener = new ActionCallBackListener<List<MobileTimelineDto>>() {
            @Override
            public void onSuccess(List<MobileTimelineDto> data) {
                // Filling the existing list in place keeps it the same object the adapter was
                // built with; the whole list is then redrawn.
                timelineDtos.clear();
                timelineDtos.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Failures only surface as a toast that joins the event and the message.
                showToast(errorEvent + message);

            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
//        加载最新的数据
        timelineAction.getGroupTimeline(Constant.CURRENT_GROUP, callBackListener);
        Log.e("timelineSize", "" + timelineDtos.size());

    }

    private void showCustomDialog(final int id, final int position) {
        // The delete request is sent only from the dialog's success callback, that is, after the
        // user confirms.
        basicAction.showBasicDialog(this, "提示", "你确定要删除这项时间轴吗?", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The id is sent as its decimal text, so 42 becomes "42".
                timelineAction.deleteGroupTimeLine(String.valueOf(id), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The row is looked up by id, since the list may have changed between
                        // the click and the server's reply.
                        for (int i = 0; i < timelineDtos.size(); i++) {
                            if (timelineDtos.get(i).getId() == id) {
                                timelineDtos.remove(i);
                                break;
                            }
                        }
                        // The list is redrawn even when no entry with the id was found, which
                        // leaves it unchanged.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }
}
