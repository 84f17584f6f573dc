/*
 * Lists the current user's interaction messages, with pull-to-refresh for newer items and
 * load-more for older ones, and on a tap opens the screen that matches the message's jump type and
 * marks the message read. doBusiness builds the adapter and makes the first fetch. The swipe
 * listener and the load-more listener both call getInteraction, which sends a boundary id to
 * InteractionAction and merges the reply into the adapter. After each successful fetch, the ids of
 * the top and bottom rows are kept in INTERACTION_MAX and INTERACTION_MIN, so the next request is
 * made relative to them. The refresh callback uses adapter, which only doBusiness creates.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.FeedActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.InteractionActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.InteractionAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.ArticleListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Feed.FeedCommentActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.MediaDetailNewActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryCommentActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.DynamicPersonActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.InteractionAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Feed.FeedMemoryPost;
import com.galnora.luo_dm.model.Entity.InteractionMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InteractionMessageActivity extends BaseActivity {

    private InteractionAction interactionAction;

    private List<InteractionMessage> interactionMessageList;
    private InteractionAdapter adapter;

    private RecyclerView rv_interaction;
    private LinearLayout ll_back;

    /**
     * Interaction id of the top row after the last successful fetch that left rows on screen. It
     * is null until then and is sent as the boundary for refreshes.
     */
    private String INTERACTION_MAX = null;
    /**
     * Interaction id of the bottom row, taken at the same moment as INTERACTION_MAX; it is the
     * boundary sent for load-more.
     */
    private String INTERACTION_MIN = null;
    /**
     * The boundary actually sent. While the matching MAX or MIN is null it keeps its previous
     * value, so the very first request sends null.
     */
    private String interactionId;
    private SwipeRefreshLayout srl_refresh;
    private Object interaction;

    @Override
    public void initParams(Bundle params) {
        interactionAction = new InteractionActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_interaction_message;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        rv_interaction = $(R.id.rv_interaction);
        ll_back = $(R.id.ll_back);
        srl_refresh = $(R.id.srl_refresh);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);

        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off while a refresh is pending so an older page isn't
                // requested at the same time; every callback path turns it back on.
                adapter.setEnableLoadMore(false);
                getInteraction(true);
            }
        });
    }

    @Override
    public void widgetClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // setNewData later replaces this list with the first fetched list, so this reference is
        // not kept in step with the adapter.
        interactionMessageList = new ArrayList<>();
        adapter = new InteractionAdapter(R.layout.item_interaction, interactionMessageList, getBaseContext());

        // The first call is a refresh with both bounds null, which the success branch treats as a
        // first load and so replaces the data.
        getInteraction(true);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // getItem yields null for a position outside the data, which the check below
                    // skips.
                    InteractionMessage interaction = (InteractionMessage) adapter.getItem(position);
                    if (interaction != null) {
                        // The global current group is set from the message before any target
                        // screen is opened; the recall branch later overwrites it with the post's
                        // group.
                        Constant.CURRENT_GROUP = interaction.getGroupId() + "";

                        // 8001 opens DynamicPersonActivity straight away. 8002 first fetches the
                        // recalled post and opens FeedCommentActivity only when that succeeds.
                        if (interaction.getJumpType() == 8001 || interaction.getJumpType() == 8002) {
                            Bundle bundle;
                            if (interaction.getJumpType() == 8001) {
                                bundle = new Bundle();
                                // A content id that isn't a plain integer throws here. The outer
                                // catch then ends the handler, so the read marking at the bottom
                                // is skipped too.
                                bundle.putInt("tieziId", Integer.parseInt(interaction.getContentId()));
                                startActivity(DynamicPersonActivity.class, bundle);
                            }
                            //调用召回接口
                            else {
                                new FeedActionImpl().getRecallUploadFeed(interaction.getContentId(), Constant.CURRENT_USER,
                                        new ActionCallBackListener() {
                                            @Override
                                            public void onSuccess(Object resultObject) {
                                                FeedMemoryPost post = (FeedMemoryPost) resultObject;
                                                Log.e("recall", post.toString());

                                                // The post travels as a sticky EventBus event, which
                                                // subscribers that register after this call still
                                                // receive. The bundle passed to startActivity
                                                // carries nothing.
                                                EventBus.getDefault().postSticky(post);

                                                Bundle bundle = new Bundle();
                                                Constant.CURRENT_GROUP = post.getGroupId() + "";
                                                startActivity(FeedCommentActivity.class, bundle);
                                            }

                                            @Override
                                            public void onFailure(String event, String msg) {

                                            }
                                        });
                            }
                        } else if (interaction.getJumpType() == 8003) {//媒体点赞
                            // 8003 and 8005 build the same bundle: numeric id, the url taken from
                            // extendParam's "mediaUrl", and the cover picture.
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", Integer.parseInt(interaction.getContentId()));
                            bundle.putString("url", (String) interaction.getExtendParam().get("mediaUrl"));
                            bundle.putString("cover", interaction.getContentPic());
                            startActivity(MediaDetailNewActivity.class, bundle);
                        } else if (interaction.getJumpType() == 8004) {//追忆点赞评论
                            Bundle bundle = new Bundle();
                            // 8004 and 8008 both pass "activityId" but open different screens;
                            // 8006 passes the same key to ActivityMainActivity.
                            bundle.putInt("activityId", Integer.parseInt(interaction.getContentId()));
                            startActivity(GroupMemoryCommentActivity.class, bundle);
                        } else if (interaction.getJumpType() == 8005) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", Integer.parseInt(interaction.getContentId()));
                            bundle.putString("url", (String) interaction.getExtendParam().get("mediaUrl"));
                            bundle.putString("cover", interaction.getContentPic());
                            startActivity(MediaDetailNewActivity.class, bundle);
                        } else if (interaction.getJumpType() == 8006) {//活动点赞评论
                            Bundle bundle = new Bundle();
                            bundle.putInt("activityId", Integer.parseInt(interaction.getContentId()));
                            startActivity(ActivityMainActivity.class, bundle);
                        } else if (interaction.getJumpType() == 8007) {//文章点赞评论
                            Bundle bundle = new Bundle();
                            bundle.putInt("articleId", Integer.parseInt(interaction.getContentId()));
                            startActivity(ArticleListActivity.class, bundle);
                        } else if (interaction.getJumpType() == 8008) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("activityId", Integer.parseInt(interaction.getContentId()));
                            startActivity(GroupMemoryActivity.class, bundle);
                        }

                        // Runs after every branch, including jump types that match none. The read
                        // call takes no callback, so the row is flagged read locally without
                        // waiting for the server.
                        new InteractionActionImpl().readInteractionMessage(Constant.CURRENT_USER, interaction.getInteractionId());
                        interaction.setRead(true);
                        // Redraws only the tapped row so it shows the read state.
                        adapter.notifyItemChanged(position);
                    }
                } catch (Exception e) {
                }
            }
        });

        rv_interaction.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // Binding first gives the adapter the RecyclerView into which setEmptyView(int) inflates
        // its layout. That view shows while the data list is empty.
        adapter.bindToRecyclerView(rv_interaction);
        adapter.setEmptyView(R.layout.empty_interaction_message);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getInteraction(false);
            }
        }, rv_interaction);
    }

    /**
     * isRefresh chooses which boundary to send. Refresh results are put at the top of the list and
     * load-more results at the bottom. Example: with rows 30 down to 21 shown, MAX is "30" and MIN
     * is "21", so a refresh sends "30" and a load-more sends "21".
     */
    public void getInteraction(boolean isRefresh) {
        if (isRefresh) {
            if (INTERACTION_MAX != null) {
                interactionId = INTERACTION_MAX;
            }
        } else {
            if (INTERACTION_MIN != null) {
                interactionId = INTERACTION_MIN;
            }
        }

        interactionAction.getInteractionMessage(Constant.CURRENT_USER, isRefresh, interactionId, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // An unchecked cast; a null reply falls to the failure branch below.
                ArrayList<InteractionMessage> messageArrayList = (ArrayList<InteractionMessage>) data;

                if (messageArrayList != null) {
                    if (isRefresh) {
                        // Both bounds being null means no fetch has yet left rows on screen. If
                        // the first reply is empty the bounds stay null, so the next refresh is
                        // again handled as a first load and the empty view keeps showing.
                        if (INTERACTION_MAX == null && INTERACTION_MIN == null) {
                            //首次进入
                            if (messageArrayList.size() > 0) {
                                adapter.setNewData(messageArrayList);
                            }
                            adapter.setEnableLoadMore(true);
                        } else {
                            //刷新新数据
                            if (messageArrayList.size() > 0) {
                                // New items are prepended and the list scrolls to the top so they
                                // come into view.
                                adapter.addData(0, messageArrayList);
                                rv_interaction.smoothScrollToPosition(0);
                            } else if (messageArrayList.size() == 0) {
                            }
                            adapter.setEnableLoadMore(true);
                        }
                    } else { //加载历史数据
                        // An empty page means there is nothing older. loadMoreEnd shows the end
                        // footer instead of marking the page complete.
                        if (messageArrayList.size() > 0) {
                            adapter.addData(messageArrayList);

                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    // The bounds are recomputed from the whole adapter list, not from the reply,
                    // so they follow the rows on screen. Index 0 gives the newest id and the last
                    // index gives the oldest.
                    ArrayList<InteractionMessage> nowData = (ArrayList<InteractionMessage>) adapter.getData();
                    if (nowData.size() > 0) {
                        INTERACTION_MAX = nowData.get(0).getInteractionId();
                        INTERACTION_MIN = nowData.get(nowData.size() - 1).getInteractionId();
                    }
                } else {
                    // A null reply is treated like a failed page, so the footer offers a retry.
                    adapter.loadMoreFail();
                }
                adapter.setEnableLoadMore(true);
                srl_refresh.setRefreshing(false);
            }

            @Override
            public void onFailure(String event, String msg) {
                // On failure the spinner is stopped and load-more is made usable again.
                if (isRefresh) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                srl_refresh.setRefreshing(false);
            }
        });
    }
}
