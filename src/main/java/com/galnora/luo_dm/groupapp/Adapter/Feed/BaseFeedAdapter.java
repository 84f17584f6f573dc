/*
 * Binds a mixed feed list to six row layouts through BaseQuickAdapter's multi-type support; each
 * item's FeedBaseBean item type picks the layout. For each row, convert fills the shared header
 * through setBaseInfo and then fills the views for that row's type. Ordinary taps are registered
 * as child clicks for the host to handle. Like, picture and video-start taps are sent straight to
 * the OnDetailClickListener, so it has to be set before those views are tapped. Memory posts with
 * several pictures get a nested grid from initGridView, and subclasses override setBaseInfo to
 * change the header.
 */
package com.galnora.luo_dm.groupapp.Adapter.Feed;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.View.HeartPraiseView;
import com.galnora.luo_dm.groupapp.View.Media_Views.MyStandardPlayer;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.model.Entity.Feed.FeedActivity;
import com.galnora.luo_dm.model.Entity.Feed.FeedArticle;
import com.galnora.luo_dm.model.Entity.Feed.FeedBaseBean;
import com.galnora.luo_dm.model.Entity.Feed.FeedMemory;
import com.galnora.luo_dm.model.Entity.Feed.FeedMemoryPost;
import com.galnora.luo_dm.model.Entity.Feed.FeedTiezi;
import com.galnora.luo_dm.model.Entity.Feed.FeedVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseFeedAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Screen density used by dip2px. It stays 0 unless a subclass assigns it, as HotFeedAdapter
     * does from the display metrics.
     */
    protected float scale;
    /**
     * Set through setOnDetailClickListener; the click handlers built in convert and initGridView
     * call it directly when a view is tapped.
     */
    private OnDetailClickListener onDetailClickListener;

    public BaseFeedAdapter(@Nullable List<Object> data) {
        super(data);
        // Every item is cast to FeedBaseBean, so although the list is typed as Object, it may only
        // hold FeedBaseBean subclasses; any other object throws ClassCastException when its row
        // type is looked up.
        setMultiTypeDelegate(new MultiTypeDelegate<Object>() {
            @Override
            protected int getItemType(Object feedBaseBean) {

                return ((FeedBaseBean) feedBaseBean).getItemType();
            }
        });
        // Each type number maps to one layout, and convert's switch uses the same numbers, so a
        // new feed type needs both a registration here and a case there.
        getMultiTypeDelegate().registerItemType(9001, R.layout.item_feed_activity)
                .registerItemType(9002, R.layout.item_feed_memory_create)
                .registerItemType(9003, R.layout.item_feed_memory_post)
                .registerItemType(9004, R.layout.item_feed_article)
                .registerItemType(9005, R.layout.item_feed_tiezi)
                .registerItemType(9006, R.layout.item_feed_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Object t) {
        // The shared header is filled first for every row type, so a subclass override of
        // setBaseInfo takes effect before the type-specific views are bound.
        setBaseInfo(helper, t);
        switch (helper.getItemViewType()) {
            case 9001:
                //FeedActivity
                final FeedActivity feedActivity = (FeedActivity) t;
                // Covers are requested at 360x360 here, while header thumbnails use 100x100 and
                // the large single pictures use 720x720.
                ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.sdv_activity_cover), feedActivity.getCoverUrl(), 360, 360);
                helper.setText(R.id.tv_activity_name, feedActivity.getActivityTitle())
                        .setText(R.id.tv_activity_time, feedActivity.getStartTime())
                        .setText(R.id.tv_location, feedActivity.getAddress());
                helper.addOnClickListener(R.id.cv_activity);
                break;
            case 9002:
                //FeedMemory
                final FeedMemory feedMemory = (FeedMemory) t;
                ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.sdv_memory_cover), feedMemory.getCoverUrl(), 360, 360);
                helper.setText(R.id.tv_kind, feedMemory.getActivityType())
                        .setText(R.id.tv_memory_name, feedMemory.getTitle())
                        .setText(R.id.tv_memory_time, feedMemory.getStartTime());
                if (feedMemory.getTheme())
                    helper.setVisible(R.id.tv_theme, true);
                else
                    helper.setVisible(R.id.tv_theme, false);
                helper.addOnClickListener(R.id.cv_memory);

                break;
            case 9003:
                //FeedMemoryPost
                final FeedMemoryPost feedMemoryPost = (FeedMemoryPost) t;
                ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.sdv_memory_cover), feedMemoryPost.getCoverUrl(), 100, 100);
                helper.setText(R.id.tv_memory_pic_num, "共 " + feedMemoryPost.getPicNum() + " 张照片")
                        .setText(R.id.tv_memory_comment_num, "" + BasicUtil.numLogic(feedMemoryPost.getCommentNum()))
                        .setText(R.id.tv_memory_name, feedMemoryPost.getTitle());
                // These ids, like every addOnClickListener id in this adapter, reach the host's
                // child click listener on the adapter, not OnDetailClickListener.
                helper.addOnClickListener(R.id.cv_post_memory)
                        .addOnClickListener(R.id.ll_memory_post_memory)
                        .addOnClickListener(R.id.ll_memory_comment);
                // A single picture is shown as one large image and the grid is hidden. Two or more
                // pictures, or an empty list, hide the large image and fill the grid. A null list
                // hides both.
                if (feedMemoryPost.getPicUrls() != null) {
                    if (feedMemoryPost.getPicUrls().size() == 1) {
                        // setGone's flag means visible: true shows the view, and false sets it to
                        // GONE.
                        helper.setGone(R.id.sdv_memory_pic, true);
                        helper.setGone(R.id.gv_memory_pic, false);
                        ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.sdv_memory_pic), feedMemoryPost.getPicUrls().get(0), 720, 720);
                        helper.addOnClickListener(R.id.sdv_memory_pic);
                    } else {
                        helper.setGone(R.id.sdv_memory_pic, false);
                        helper.setGone(R.id.gv_memory_pic, true);
                        // With maxLine 3 the grid shows at most nine cells; initGridView adds the
                        // label for any pictures beyond that.
                        initGridView((ScrollGridView) helper.getView(R.id.gv_memory_pic), feedMemoryPost.getPicUrls(), 3, feedMemoryPost.getPicUrls().size());

                    }

                } else {
                    helper.setGone(R.id.sdv_memory_pic, false);//不显示图片也不显示相册
                    helper.setGone(R.id.gv_memory_pic, false);
                }
                final HeartPraiseView hpv_memory_zan = (HeartPraiseView) helper.getView(R.id.hpv_memory_zan);
                // The whole like row takes the tap and passes the heart view together with the
                // post to the listener.
                helper.getView(R.id.ll_memory_zan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDetailClickListener.onZanClick(hpv_memory_zan, feedMemoryPost);

                    }
                });
                // The heart's count and liked state are set again on every bind, because row views
                // are recycled and would otherwise keep the previous item's state.
                hpv_memory_zan.setZan(feedMemoryPost.getZanNum());
                if (feedMemoryPost.getZan())
                    hpv_memory_zan.setStatus(true);
                else
                    hpv_memory_zan.setStatus(false);
                break;
            case 9004:
                //FeedArticle
                final FeedArticle feedArticle = (FeedArticle) t;
                ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.sdv_article_cover), feedArticle.getArticleCover(), 720, 720);
                ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.sdv_memory_cover), feedArticle.getMemoryCover(), 100, 100);
                helper.setText(R.id.tv_article_visit_num, "" + BasicUtil.numLogic(feedArticle.getViewNum()))
                        .setText(R.id.tv_article_title, feedArticle.getArticleTitle())
                        .setText(R.id.tv_article_content, feedArticle.getArticleContent())
                        .setText(R.id.tv_memory_name, feedArticle.getTitle())
                        .setText(R.id.tv_memory_pic_num, "共 " + feedArticle.getPicNum() + " 张照片");
                helper.addOnClickListener(R.id.ll_aritcle_memory)
                        .addOnClickListener(R.id.cv_article);

                final HeartPraiseView hpv_article_zan = (HeartPraiseView) helper.getView(R.id.hpv_article_zan);
                helper.getView(R.id.ll_article_zan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDetailClickListener.onZanClick(hpv_article_zan, feedArticle);

                    }
                });
                hpv_article_zan.setZan(feedArticle.getZanNum());
                if (feedArticle.getZan())
                    hpv_article_zan.setStatus(true);
                else
                    hpv_article_zan.setStatus(false);

                // A title made only of spaces counts as empty and hides the view. Only the space
                // character is removed, so a title containing a tab or newline still shows. The
                // title must not be null, because replace is called on it.
                if (feedArticle.getArticleTitle().replace(" ", "").equals(""))
                    helper.setGone(R.id.tv_article_title, false);//空标题
                else
                    helper.setGone(R.id.tv_article_title, true);

                if (feedArticle.getArticleContent().replace(" ", "").equals(""))
                    helper.setGone(R.id.tv_article_content, false);//空内容
                else
                    helper.setGone(R.id.tv_article_content, true);
                break;
            case 9005:
                //FeedTiezi
                final FeedTiezi feedTiezi = (FeedTiezi) t;

                // Only a null URL hides the cover; an empty string still shows the view and is
                // handed to the loader.
                if (feedTiezi.getPicUrl() != null) {
                    helper.getView(R.id.sdv_tiezi_cover).setVisibility(View.VISIBLE);
                    ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.sdv_tiezi_cover), feedTiezi.getPicUrl(), 720, 720);
                } else
                    helper.getView(R.id.sdv_tiezi_cover).setVisibility(View.GONE);

                helper.setText(R.id.tv_tiezi_title, feedTiezi.getTitle())
                        .setText(R.id.tv_module_name, "来自版块：" + feedTiezi.getModuleName())
                        .setText(R.id.tv_tiezi_num, "共 " + feedTiezi.getTieziNum() + " 篇文章")
                        .setText(R.id.tv_tiezi_comment_num, "" + BasicUtil.numLogic(feedTiezi.getCommentNum()));
                helper.addOnClickListener(R.id.cv_tiezi)
                        .addOnClickListener(R.id.ll_module);

                // A missing module picture, whether null, empty or the literal text "null", falls
                // back to the bundled default drawable, which is passed to the loader as a res:
                // URI built from its resource id.
                if (feedTiezi.getModulePic() == null || feedTiezi.getModulePic().equals("") || feedTiezi.getModulePic().equals("null"))
                    ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.sdv_module_cover), new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.defaultarticle)).build().toString(), 100, 100);
                else
                    ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.sdv_module_cover), feedTiezi.getModulePic(), 100, 100);


                final HeartPraiseView hpv_tiezi_zan = (HeartPraiseView) helper.getView(R.id.hpv_tiezi_zan);
                helper.getView(R.id.ll_tiezi_zan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDetailClickListener.onZanClick(hpv_tiezi_zan, feedTiezi);

                    }
                });
                hpv_tiezi_zan.setZan(feedTiezi.getZanNum());
                if (feedTiezi.getZan())
                    hpv_tiezi_zan.setStatus(true);
                else
                    hpv_tiezi_zan.setStatus(false);

                // The content text is set only when something besides spaces remains; a hidden
                // view keeps its old text, which is not seen while it is GONE.
                if (feedTiezi.getContent().replace(" ", "").equals(""))
                    helper.setGone(R.id.tv_tiezi_content, false);//空内容
                else
                    helper.setGone(R.id.tv_tiezi_content, true).setText(R.id.tv_tiezi_content, feedTiezi.getContent());

                break;
            case 9006:
                //FeedVideo
                final FeedVideo feedVideo = (FeedVideo) t;
                // The description arrives URL-encoded and is decoded as UTF-8 before display, so a
                // '+' becomes a space and percent escapes become characters.
                try {
                    helper.setText(R.id.tv_video_content, URLDecoder.decode(feedVideo.getDescription(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.tv_video_comment_num, "" + BasicUtil.numLogic(feedVideo.getCommentNum()));
                // A new cover ImageView and option builder are made on every bind, and build
                // applies them to the recycled player, replacing the URL and cover from the row it
                // showed before.
                final MyStandardPlayer standardGSYVideoPlayer = (MyStandardPlayer) helper.getView(R.id.video);
                //增加封面
                GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) imageView.getParent();
                    parent.removeView(imageView);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(mContext).load(feedVideo.getVideoCoverUrl()).crossFade().centerCrop().into(imageView);
                // The play position and tag let GSYVideoManager tell which row owns the current
                // playback when rows scroll off and are rebound.
                gsyVideoOptionBuilder
                        .setIsTouchWiget(false)
                        .setThumbImageView(imageView)
                        .setUrl(feedVideo.getVideoUrl())
                        .setVideoTitle("")
                        .setCacheWithPlay(true)
                        .setRotateViewAuto(true)
                        .setShowPauseCover(true)
                        .setLooping(true)
                        .setLockLand(true)
                        .setPlayTag(TAG)
                        .setShowFullAnimation(true)
                        .setNeedLockFull(true)
                        .setPlayPosition(helper.getAdapterPosition())
                        .setStandardVideoAllCallBack(new SampleListener() {
                            // Audio is muted inline and unmuted only in fullscreen. Preparing
                            // mutes unless the player is already fullscreen, entering fullscreen
                            // unmutes, and leaving fullscreen mutes again. The flag lives on the
                            // GSYVideoManager singleton, so it applies to whichever video is
                            // playing.
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                if (!standardGSYVideoPlayer.isIfCurrentIsFullscreen()) {
                                    //静音
                                    GSYVideoManager.instance().setNeedMute(true);
                                }
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                GSYVideoManager.instance().setNeedMute(true);
                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                GSYVideoManager.instance().setNeedMute(false);
                            }

                            // Pressing start plays the video as usual and also reports the video
                            // id to the listener.
                            @Override
                            public void onClickStartIcon(final String url, final Object... objects) {
                                super.onClickStartIcon(url, objects);
                                onDetailClickListener.onVideoClick(feedVideo.getVideoId());
                            }
                        })
                        .build(standardGSYVideoPlayer);
                standardGSYVideoPlayer.getTitleTextView().setVisibility(View.GONE);
                standardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);
                standardGSYVideoPlayer.getFullscreenButton().setVisibility(View.GONE);

                final HeartPraiseView hpv_video_zan = (HeartPraiseView) helper.getView(R.id.hpv_video_zan);
                hpv_video_zan.setZan(feedVideo.getZanNum());
                // Video rows handle likes through the heart view's own click listener rather than
                // a surrounding row, and pass on the view that HeartPraiseView hands back.
                hpv_video_zan.setOnZanClickListener(new HeartPraiseView.OnZanClickListener() {
                    @Override
                    public void onZanClick(View view) {
                        onDetailClickListener.onZanClick(view, feedVideo);
                    }
                });
                if (feedVideo.getZan())
                    hpv_video_zan.setStatus(true);
                else
                    hpv_video_zan.setStatus(false);

                helper.addOnClickListener(R.id.ll_video_all);

                break;
        }
    }

    /**
     * Fills the grid with at most maxLine * 3 thumbnails and labels the last visible cell with how
     * many pictures are hidden. For example, maxLine 3 with 12 pictures gives getCount 9, and
     * position 8 shows "+3". maxPicNum is the full list size, so it controls the label, while the
     * cell count comes from the list itself.
     */
    private void initGridView(ScrollGridView rv, final ArrayList<String> paths, final int maxLine, final int maxPicNum) {
        rv.setAdapter(new CommonAdapter<String>(mContext, paths, R.layout.gridview_item_memory_pic) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setDraweeView(R.id.image, item);
                ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.image), item, 360, 360);
                // Every cell other than the overflow cell hides tv_num explicitly, because grid
                // cells are recycled and could keep a label from an earlier bind.
                if (maxPicNum > maxLine * 3) {
                    if (helper.getPosition() == maxLine * 3 - 1) {
                        TextView textView = (TextView) helper.getView(R.id.tv_num);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("+" + (maxPicNum - maxLine * 3));
                    } else
                        helper.getView(R.id.tv_num).setVisibility(View.GONE);
                } else
                    helper.getView(R.id.tv_num).setVisibility(View.GONE);
            }

            @Override
            public int getCount() {
                if (super.getCount() > maxLine * 3) {
                    return maxLine * 3;
                }
                return super.getCount();
            }
        });

        // Cells appear in list order, so the grid position is the index into paths. Tapping the
        // overflow cell reports that cell's own index, not a hidden picture.
        rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDetailClickListener.onPicClick(paths, position);
            }
        });
    }


    public BaseFeedAdapter.OnDetailClickListener getOnDetailClickListener() {
        return onDetailClickListener;
    }

    public void setOnDetailClickListener(OnDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }

    /**
     * @param feedBaseBean 基础信息
     */
    public void setBaseInfo(BaseViewHolder helper, Object feedBaseBean) {
        // The time label is formatted when the release time parses as "yyyy-MM-dd HH:mm". An
        // unparsable time is shown as given, and a null time leaves the label's earlier text in place.
        final FeedBaseBean base = (FeedBaseBean) feedBaseBean;
        ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.sdv_user_pic), base.getHeaderUrl(), 100, 100);
        helper.setText(R.id.tv_user_name, base.getUserGroupName());
        if (base.getReleaseTime() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);//时间
            try {
                // timeLogic receives the parsed time in epoch milliseconds, with the text read in
                // the device's default time zone.
                helper.setText(R.id.tv_post_time, BasicUtil.timeLogic(sdf.parse(base.getReleaseTime()).getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                helper.setText(R.id.tv_post_time, base.getReleaseTime());
            }
        }
        helper.addOnClickListener(R.id.sdv_user_pic)
                .addOnClickListener(R.id.tv_user_name);
    }

    /**
     * Converts dp to pixels by multiplying by scale and rounding half up. At scale 2.0, 14dp gives
     * 14 * 2 + 0.5 = 28.5, truncated to 28. While scale is unset, every input gives 0.
     */
    public int dip2px(float dpValue) {
        return (int) (dpValue * this.scale + 0.5F);
    }

    /**
     * Callbacks for the taps that convert and initGridView handle themselves. onZanClick receives
     * the bound item as a plain Object, so the receiver must tell the feed types apart.
     */
    public interface OnDetailClickListener {
        void onPicClick(ArrayList<String> picUrls, int position);

        void onZanClick(View view, Object feedBase);

        void onVideoClick(Integer videoId);


    }
}
