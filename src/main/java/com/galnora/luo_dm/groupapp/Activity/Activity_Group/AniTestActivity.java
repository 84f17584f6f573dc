/*
 * Runs a timed photo slideshow with background music for one activity's memory album, and lets
 * higher-level group members pick and save the music. initParams and initView read the activity
 * id, name and time and bind the views; doBusiness then calls getResource, which parses the server
 * reply into picture views stacked in one RelativeLayout. getResource then starts two worker
 * threads. One posts a message per slide to the main-thread handler, which fades the current
 * picture in and slides the timeline. The other keeps calling dealMusic to start or switch the
 * MediaPlayer track. The startThread flag, the index field and IS_PLAYING are shared between these
 * threads and the UI, and checkExit clears them in onDestroy.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMemorySetActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MusicPlayerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.PlayerTimeLineAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.DateUtils;
import com.galnora.luo_dm.model.Entity.MusicDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AniTestActivity extends BaseActivity {

    /**
     * Slides in display order; each entry's picNumBefore equals its position, so it also indexes
     * viewLists.
     */
    private ArrayList<Data> dataList;
    private TextView progress;
    private ArrayList<String> videoLists;
    /**
     * Created empty in getResource and never filled anywhere in this class, so the wait loop that
     * checks it ends on its first pass.
     */
    private ArrayList<Boolean> threadPool;
    private List<MusicDto> musicDtos;
    private ArrayList<SimpleDraweeView> viewLists;
    private TextView timeLeftTv;
    private LinearLayout linearLayout;
    private TextView ActNameTop;
    private LinearLayout normalBg;
    private RelativeLayout relativeLayout;
    private LinearLayout videoView2Layout;
    private RelativeLayout rl_title_bar;
    private LinearLayout adminBottom;
    private FrameLayout container;
    private FrameLayout frame;
    private RecyclerView timeLine;
    private RecyclerView musicLine;
    private LinearLayout ll_back;
    private ImageView edit;
    /**
     * Current slide position, read by the slideshow thread and runAni and advanced by the handler;
     * it wraps to 0 after the last slide.
     */
    private int index = 0;
    private View view;
    /**
     * Countdown shown in timeLeftTv; it starts at the number of slides and drops by one per slide.
     */
    private int timeLeftNum = 0;
    private TextView ActiviTimeTextView;
    private TextView ActiviNameTextView;
    /**
     * Running counter that gives each parsed picture its position number (picNumBefore).
     */
    private int PIC_NUM_BEFORE = 0;
    private int loadIndex = 0;
    /**
     * Pixels per dp used by playTimeLine; it starts at 3 and is replaced from the display density
     * once the pictures are loaded.
     */
    private int ConstantDP = 3;
    /**
     * Shared by music and slideshow: while false, the handler ignores slide messages, so the
     * pictures freeze along with the paused music.
     */
    private boolean IS_PLAYING = true;
    /**
     * Volatile so both worker loops see checkExit clear it and stop.
     */
    private volatile boolean startThread = true;
    /**
     * Set after the first playback attempt for ordinary members, whether it worked or not, so the
     * slideshow's own music is tried only once.
     */
    private boolean musicFlag = false;
    /**
     * Set when the last slide has been shown; ordinary members then leave the screen on the next
     * message.
     */
    private boolean exit = false;
    private boolean isVideo1Play = true;
    private boolean isVideoBefore = false;
    private Button play;
    private String musicUrl = "";
    private String ActivityId = "302";
    private String ActivityName = "示例活动";
    private String ActivityTime = "2016年12月12日";
    /**
     * theme is the music theme now playing and themeNow the one centred in the music picker;
     * dealMusic switches tracks only when they differ, and both start equal, so no picker music
     * plays until the picker is scrolled.
     */
    private String theme = "●";
    private String themeNow = "●";
    private int size;
    private Thread thread;
    private Thread musicThread;
    private MediaPlayer musicPlayer;
    private ImageView saveMusic;
    private View lineA, lineB;
    private FrameLayout normalBottom;
    private Button btn_player_normal;
    private TextView tv_act_name_top_normal;
    private RelativeLayout rl_title_bar_normal;
    private LinearLayout ll_back_normal;

    /**
     * Bundle.getInt returns 0 when "activityId" is absent, so the id becomes "0" rather than
     * keeping its default.
     */
    @Override
    public void initParams(Bundle params) {
        // 获取 数据list
        dataList = new ArrayList<>();
        viewLists = new ArrayList<>();
        videoLists = new ArrayList<>();
        // The id is kept as a String because the server calls and the editor intent take it in
        // that form.
        ActivityId = params.getInt("activityId") + "";
        ActivityName = params.getString("activityName");
        ActivityTime = params.getString("activityTime");
        musicPlayer = new MediaPlayer();
    }

    @Override
    public int bindLayout() {
        return R.layout.test_activity_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Keeps the screen on for the length of the slideshow, then binds the views; a group level
     * above 2 gets the editing layout.
     */
    @Override
    public void initView(View view) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This assigns the method parameter, which has the same name as the field and hides it, so
        // the field of that name is not set here.
        view = $(R.id.cen_view);
        progress = (TextView) $(R.id.progress);
        timeLeftTv = (TextView) $(R.id.time_left_tv);
        linearLayout = (LinearLayout) $(R.id.ll_layout);
        videoView2Layout = (LinearLayout) $(R.id.ll_layout_2);
        normalBg = (LinearLayout) $(R.id.normal_bg);
        relativeLayout = (RelativeLayout) $(R.id.rela_layout);
        rl_title_bar = (RelativeLayout) $(R.id.rl_title_bar);
        adminBottom = (LinearLayout) $(R.id.bottom_admin);
        container = (FrameLayout) $(R.id.time_line_container);
        lineA = $(R.id.line_above);
        lineB = $(R.id.line_below);
        frame = (FrameLayout) $(R.id.frame);
        saveMusic = (ImageView) $(R.id.save_music);
        edit = (ImageView) $(R.id.iv_edit_memory);
        ll_back = (LinearLayout) $(R.id.img_back);
        timeLine = (RecyclerView) $(R.id.rv_time_line);
        musicLine = (RecyclerView) $(R.id.rv_music_line);
        ActiviTimeTextView = (TextView) $(R.id.activity_time);
        ActiviNameTextView = (TextView) $(R.id.activity_name);
        ActNameTop = (TextView) $(R.id.tv_act_name_top);
        play = (Button) $(R.id.btn_player);
        normalBottom = (FrameLayout) $(R.id.bottom_normal);
        btn_player_normal = (Button) $(R.id.btn_player_normal);
        tv_act_name_top_normal = (TextView) $(R.id.tv_act_name_top_normal);
        ll_back_normal = (LinearLayout) $(R.id.ll_back_normal);
        rl_title_bar_normal = (RelativeLayout) $(R.id.rl_title_bar_normal);
        // Group level above 2 is treated as admin: the edit icon is shown and the centre view is
        // hidden; everyone else gets the reverse.
        if (Constant.CURRENT_GROUP_LEVEL > 2) {
            //admin
            edit.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        } else {
            edit.setVisibility(View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
        }
        ActNameTop.setText(ActivityName);
        tv_act_name_top_normal.setText(ActivityName);
        ActiviTimeTextView.setVisibility(View.GONE);
        ActiviNameTextView.setText(ActivityName + "\n" + DateUtils.numToStringtrans(ActivityTime));
    }

    @Override
    public void setListener() {
        frame.setOnClickListener(this);
        edit.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        play.setOnClickListener(this);
        saveMusic.setOnClickListener(this);
        btn_player_normal.setOnClickListener(this);
        ll_back_normal.setOnClickListener(this);
    }

    /**
     * The two play buttons share IS_PLAYING, so pausing from either pauses the music and, through
     * the handler, the slideshow.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_normal:
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_player:
                // The button shows the "stop" drawable while playing and the "play" drawable while
                // paused.
                if (IS_PLAYING) {
                    play.setBackgroundResource(R.drawable.player_blue);
                    musicPlayer.pause();
                    IS_PLAYING = false;
                } else {
                    play.setBackgroundResource(R.drawable.player_blue_stop);
                    musicPlayer.start();
                    IS_PLAYING = true;
                }
                break;
            case R.id.btn_player_normal:
                if (IS_PLAYING) {
                    btn_player_normal.setBackgroundResource(R.drawable.player_blue);
                    musicPlayer.pause();
                    IS_PLAYING = false;
                } else {
                    btn_player_normal.setBackgroundResource(R.drawable.player_blue_stop);
                    musicPlayer.start();
                    IS_PLAYING = true;
                }
                break;
            // Only ordinary members can hide and show their bars; onResume starts those bars
            // invisible, so the first tap shows them.
            case R.id.frame:
                // 点击屏幕显示或隐藏标题栏和底栏
                if (Constant.CURRENT_GROUP_LEVEL <= 2) {
                    if (rl_title_bar_normal.getVisibility() == View.INVISIBLE) {
                        normalBottom.setVisibility(View.VISIBLE);
                        rl_title_bar_normal.setVisibility(View.VISIBLE);
                    } else {
                        normalBottom.setVisibility(View.INVISIBLE);
                        rl_title_bar_normal.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // Opens the memory editor with the id, time and title, then finishes this screen so
            // onDestroy stops the music and the worker threads.
            case R.id.iv_edit_memory:
                Intent intent = new Intent();
                intent.setClass(AniTestActivity.this, ActivityMemorySetActivity.class);
                intent.putExtra("activityID", ActivityId);
                intent.putExtra("activityTime", ActivityTime);
                intent.putExtra("activityTitle", ActivityName);
                startActivity(intent);
                finish();
                break;
            case R.id.save_music:
                saveMusic();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        getResource();
    }

    /**
     * Loads the picture and music list for ActivityId, builds one image view per picture, then
     * starts music, slideshow and timeline in that order.
     */
    private void getResource() {
        ActivityAction activityAction = new ActivityActionImpl();
        activityAction.getRemenberSource(ActivityId, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                String response = data;
                Log.e(TAG, response);
                // Cuts out the text between the "data":[ marker and the ],"message" marker by
                // turning both into "!" and splitting; res[1] exists only when the reply contains
                // the data marker.
                String[] res = response.replace("\"data\":[", "!").replace("],\"message\"", "!").split("!");
                res[1] = res[1].replace("[", "");
                res[1] = res[1].replace("]", "");
                res[1] = res[1].replace("\"\"", " ");
                res[1] = res[1].replace("\"", "");
                // After the brackets and quotes are stripped, the values are split on commas.
                // Empty quoted strings become a single space first, so they stay as their own
                // items.
                String[] ans = res[1].split(",");
                // At least two items are needed: the loop then yields one picture (i = 0 < length
                // - 1), and the last item is the music URL. For example, 7 items u1,a,b,u2,c,d,m
                // give pictures u1 and u2 (i = 0 and 3; 6 is not below 6) and music m.
                if (ans.length >= 2) {
                    Log.e(TAG, "1111");
                    threadPool = new ArrayList<Boolean>();
                    // Only every third item is used as a picture URL, and it goes in as both
                    // source and pic; the last item is never taken, because the loop stops before
                    // length - 1.
                    for (int i = 0; i < ans.length - 1; i += 3) {
                        Data d = new Data(0, ans[i], ans[i]);
                        SimpleDraweeView imageView = new SimpleDraweeView(AniTestActivity.this);
                        ImageLoader.loadImage(imageView, d.source, 720, 500);
                        imageView.setLayoutParams(new RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        viewLists.add(imageView);
                        // Views are added in list order, so each later picture draws above the
                        // earlier ones; showPic depends on this when it fades a new picture in
                        // over the previous one.
                        relativeLayout.addView(imageView);
                        d.picNumBefore = PIC_NUM_BEFORE;
                        PIC_NUM_BEFORE++;
                        dataList.add(d);
                    }
                    Log.e(TAG, "2222");
                    // Both roles get the music picker data; the branches differ only in which
                    // admin controls stay visible.
                    timeLeftNum = dataList.size();
                    // size is read from the still-empty threadPool, so it is 0 and the loop below
                    // just hides the progress view and exits.
                    size = threadPool.size();
                    if (Constant.CURRENT_GROUP_LEVEL > 2) {
                        //admin
                        getMusic();

                        musicLine.setVisibility(View.VISIBLE);
                    } else {
                        //普通成员
                        getMusic();
                        lineB.setVisibility(View.GONE);
                        lineA.setVisibility(View.GONE);
                        container.setVisibility(View.GONE);
                        saveMusic.setVisibility(View.INVISIBLE);
                        edit.setVisibility(View.INVISIBLE);
                        musicLine.setVisibility(View.GONE);
                    }
                    // Waits for threadPool to drain, sleeping 500 ms per check; since this
                    // callback runs the UI updates above, a non-empty pool would block it here.
                    while (true) {
                        Log.e(TAG, "333");
                        if (size == 0) {
                            progress.setVisibility(View.INVISIBLE);
                            break;
                        } else {
                            if (threadPool.size() != 0) {
                                try {
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                progress.setVisibility(View.INVISIBLE);
                                break;
                            }
                        }
                    }
                    // The music URL is the last item of the parsed list, after all picture
                    // triples.
                    musicUrl = ans[ans.length - 1];
                    Log.e("lyfsMusic", musicUrl);
                    // The null checks keep a repeated callback from starting a second music or
                    // slideshow thread.
                    if (musicThread == null) {
                        musicThread = new Thread(musicRunnable);
                        musicThread.start();
                    }
                    // 显示图片
                    showPic(0, dataList.get(0).type);
                    // The first picture is shown directly before the slideshow thread starts; that
                    // thread's first message shows slide 0 again and only then advances index.
                    if (thread == null) {
                        thread = new Thread(runnable);
                        thread.start();
                    }
                    // Fades out the activity name and date overlay over 5.5 seconds while the
                    // first picture appears.
                    goneAni(ActiviNameTextView);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AniTestActivity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    timeLine.setLayoutManager(linearLayoutManager);
                    PlayerTimeLineAdapter playerTimeLineAdapter = new PlayerTimeLineAdapter(0, AniTestActivity.this, R.layout.item_time_line, dataList);
                    timeLine.setAdapter(playerTimeLineAdapter);
                    // Pixels per dp, so each slide moves the timeline by 80dp.
                    ConstantDP = BasicUtil.dip2px(AniTestActivity.this, 1);
                } else {
                    Log.e("antiactivity", ans.length + " 资源的数量");
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                progress.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves the music under the picker's centre slot as this activity's background music; if no
     * theme matches themeNow, an empty URL is sent. Failure is ignored silently.
     */
    private void saveMusic() {
        if (musicDtos == null) {
            return;
        }
        // Nothing is sent until getMusic has filled musicDtos, which the null check above ensures.
        String music = "";
        for (MusicDto musicDto : musicDtos) {
            if (musicDto.getTheme().equals(themeNow)) {
                music = musicDto.getUrl();
                break;
            }
        }
        ActivityAction activityAction = new ActivityActionImpl();
        activityAction.setMemoryMusic(ActivityId, music, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Toast.makeText(getApplicationContext(), "背景音乐已保存", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * One slide: type 0 is the only kind showPic and the handler act on, source is the image URL,
     * pic holds the same URL, and picNumBefore is the slide's position.
     */
    public class Data {
        public int type;
        public String source;
        public int picNumBefore;

        /**
         * The third argument is stored in pic, not in picNumBefore, which the caller sets
         * afterwards.
         */
        public Data(int t, String r, String p) {
            type = t;
            source = r;
            pic = p;
        }

        public String pic;
    }

    /**
     * Playback and threads are torn down after the base class's onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkExit();
    }

    /**
     * The player is stopped and released first. Clearing startThread then ends both worker loops,
     * and interrupt wakes the slideshow thread from its 3–5 second sleep so it exits at once.
     */
    private void checkExit() {
        musicPlayer.stop();
        musicPlayer.release();
        startThread = false;
        if (thread != null) {
            thread.interrupt();
        }
        if (musicThread != null) {
            musicThread.interrupt();
        }
    }

    /**
     * Created on the main thread, so slide messages from the worker thread run here and may touch
     * views; msg.what carries the slide's type.
     */
    Handler handler = new Handler() {
        // Each message shows the slide at index, animates the timeline one step and advances
        // index; when paused, the message is dropped and index stays put.
        @Override
        public void handleMessage(final Message msg) {
            if (IS_PLAYING) {
                // After one full pass, ordinary members see "·" in the countdown, playback is
                // marked stopped, and the screen closes 500 ms later through a Timer.
                if (exit && Constant.CURRENT_GROUP_LEVEL <= 2) {
                    IS_PLAYING = false;
                    timeLeftTv.setText("·");
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                            timer.cancel();
                        }
                    }, 500);
                } else {
                    // The counter is shown before it is decremented, so 4 slides display 4, 3, 2,
                    // 1.
                    timeLeftTv.setText(timeLeftNum + "");
                    timeLeftNum--;
                    // The timeline animation runs a millisecond shorter than the worker's sleep
                    // (4999 vs 5000 for the last slide, 2999 vs 3000 otherwise), so it ends before
                    // the next message.
                    switch (msg.what) {
                        case 0:
                            showPic(dataList.get(index).picNumBefore, 0);
                            if (index == dataList.size() - 1) {
                                playTimeLine(4999);
                            } else {
                                playTimeLine(2999);
                            }
                            break;
                    }
                    // Wrapping to 0 sets exit. For admins the countdown is reset to the slide
                    // count, so the slideshow loops; for ordinary members the next message closes
                    // the screen.
                    index++;
                    if (index > dataList.size() - 1) {
                        index = 0;
                        exit = true;
                        if (Constant.CURRENT_GROUP_LEVEL > 2) {
                            timeLeftNum = dataList.size();
                        }
                    }
                }
            }
        }
    };

    /**
     * Slides the timeline left by one 80 dp item per slide, moving it from the current slot to the
     * next.
     */
    private void playTimeLine(int time) {
        timeLine.clearAnimation();
        AnimationSet timeLineAni = new AnimationSet(true);
        // Offsets are in pixels: with ConstantDP = 3 and index = 2, the timeline moves from -480
        // to -720; fillAfter keeps it there until the next step.
        TranslateAnimation translate = new TranslateAnimation(-ConstantDP * 80 * index, -ConstantDP * 80 * (index + 1), 0, 0);
        timeLineAni.setDuration(time);
        timeLineAni.addAnimation(translate);
        timeLineAni.setFillAfter(true);
        timeLine.setAnimation(timeLineAni);
        timeLineAni.startNow();
    }

    /**
     * Slideshow loop on a worker thread: it posts the current slide's type to the handler, then
     * sleeps 3 s per slide or 5 s on the last, until startThread is cleared.
     */
    Runnable runnable = new Runnables() {
        int i = 0;

        @Override
        public void run() {
            while (startThread) {
                i++;
                Log.e("memoryanimation", i + "wwwwwww");
                // The modulo keeps the lookup inside the list even though the main thread may
                // change index between reads.
                int current = index % dataList.size();
                handler.obtainMessage(dataList.get(current).type).sendToTarget();
                try {
                    Log.e("memoryanimation", current + "wwwwwww" + dataList.size());
                    // Entries are only ever built with type 0, so every pass sleeps; an interrupt
                    // from checkExit is swallowed, and the loop then re-checks startThread.
                    if (dataList.get(current).type == 0) {
                        if (current == dataList.size() - 1) {
                            Thread.sleep(5000);
                        } else {
                            Thread.sleep(3000);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    };

    // 显示图片
    public void showPic(int index, int type) {
        // The parameter index hides the field here, while runAni reads the field; the handler
        // passes picNumBefore, which equals the field's value.
        if (type == 0) {
            for (int i = 0; i < viewLists.size(); i++) {
                SimpleDraweeView s = viewLists.get(i);
                // The current picture and the one before it stay opaque and all others are hidden,
                // so the new picture fades in over the old one instead of over black.
                if (i == index || i == index - 1) {
                    // i starts at 0, so this test always passes and the matched views always get
                    // full opacity.
                    if (i > -1) {
                        Log.e("memoryanimation", "1");
                        s.setAlpha(1.0f);
                    } else {
                        Log.e("memoryanimation", "2");
                        s.setAlpha(0.0f);
                    }
                    // Runs for each of the two matched views, so with index ≥ 1 the current view's
                    // animation is started twice, and the second start replaces the first.
                    runAni(viewLists.get(index));
                } else {
                    Log.e("memoryanimation", "3");
                    s.setAlpha(0.0f);
                }
            }
        }
    }


    /**
     * Builds a 2.5-second entrance for the picture from random choices of scale, fade, rotation
     * and slide; on the last slide it also chains a fade-out once the entrance ends.
     */
    public void runAni(final View v) {
        Random random = new Random();
        v.clearAnimation();
        // false lets each added animation keep its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        // isVideoBefore starts false and is only ever cleared here, so this branch runs only if
        // something else sets it.
        if (isVideoBefore) {
            isVideoBefore = false;
            Animation scaleAnimation2 = new ScaleAnimation(1.1f, 1f, 1.1f, 1f);
            scaleAnimation2.setDuration(2501);
            animationSet.addAnimation(scaleAnimation2);
        } else {
            // Index 0 gets no random effects, so the first picture appears plainly.
            if (index > 0) {
                // nextInt() can be negative, so % 3 gives -2..2: case 1 (about 1/6 of draws) zooms
                // in from 0.9, case 2 (about 1/6) adds nothing, and the rest (about 2/3) zoom out
                // from 1.1.
                switch (random.nextInt() % 3) {
                    case 1:
                        Animation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f);
                        scaleAnimation.setDuration(2501);
                        animationSet.addAnimation(scaleAnimation);
                        break;
                    case 2:
                        break;
                    default:
                        Animation scaleAnimation2 = new ScaleAnimation(1.1f, 1f, 1.1f, 1f);
                        scaleAnimation2.setDuration(2501);
                        animationSet.addAnimation(scaleAnimation2);
                        break;
                }
            }

            // Fade-in for every slide after the first; 2501 ms fits inside the 3-second slide
            // time.
            if (index != 0) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(2501);
                alphaAnimation.setFillAfter(true);
                animationSet.addAnimation(alphaAnimation);
            }
            // % 10 gives -9..9, so each of the two half-turn rotations is chosen about 1 draw in
            // 20, and most slides do not rotate.
            if (index > 0) {
                switch (random.nextInt() % 10) {
                    case 1:
                        RotateAnimation rotateAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(2501);
                        animationSet.addAnimation(rotateAnimation);
                        break;
                    case 2:
                        RotateAnimation rotateAnimation2 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation2.setDuration(2501);
                        animationSet.addAnimation(rotateAnimation2);
                        break;
                }
            }
            // % 9 gives -8..8; residues 1 to 8 each pick a slide-in from a half-size offset (down,
            // up, right, left and the four diagonals), about 1/18 each, and the rest (about 5/9)
            // add no slide.
            if (index > 0) {
                switch (random.nextInt() % 9) {
                    case 1:
                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f
                        );
                        translateAnimation.setDuration(2501);
                        animationSet.addAnimation(translateAnimation);
                        break;
                    case 2:
                        TranslateAnimation translateAnimation2 = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f
                        );
                        translateAnimation2.setDuration(2501);
                        animationSet.addAnimation(translateAnimation2);
                        break;
                    case 3:
                        TranslateAnimation translateAnimation3 = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
                        );
                        translateAnimation3.setDuration(2501);
                        animationSet.addAnimation(translateAnimation3);
                        break;
                    case 4:
                        TranslateAnimation translateAnimation4 = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
                        );
                        translateAnimation4.setDuration(2501);
                        animationSet.addAnimation(translateAnimation4);
                        break;
                    case 5:
                        TranslateAnimation translateAnimation5 = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f
                        );
                        translateAnimation5.setDuration(2501);
                        animationSet.addAnimation(translateAnimation5);
                        break;
                    case 6:
                        TranslateAnimation translateAnimation6 = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f
                        );
                        translateAnimation6.setDuration(2501);
                        animationSet.addAnimation(translateAnimation6);
                        break;
                    case 7:
                        TranslateAnimation translateAnimation7 = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f
                        );
                        translateAnimation7.setDuration(2501);
                        animationSet.addAnimation(translateAnimation7);
                        break;
                    case 8:
                        TranslateAnimation translateAnimation8 = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f
                        );
                        translateAnimation8.setDuration(2501);
                        animationSet.addAnimation(translateAnimation8);
                        break;
                }
            }
        }
        // On the last slide, the end of the entrance hides every earlier picture and fades this
        // one out. The timing is 2501 + 500 + 2001 ms, about the 5-second sleep the worker uses
        // for the last slide.
        if (index == dataList.size() - 1) {
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Stops before the last view, so only the earlier pictures are hidden and the
                    // fading one stays visible.
                    for (int i = 0; i < viewLists.size() - 1; i++) {
                        SimpleDraweeView s = viewLists.get(i);
                        s.setAlpha(0);
                    }
                    v.clearAnimation();
                    Log.e("animationend", "disappear");
                    // Starts 500 ms after the entrance ends; fillAfter leaves the picture
                    // invisible at the end of the pass.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setStartOffset(500);
                    alphaAnimation.setDuration(2001);
                    alphaAnimation.setFillAfter(true);
                    v.setAnimation(alphaAnimation);
                    alphaAnimation.startNow();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        v.startAnimation(animationSet);
    }

    /**
     * 5.5-second fade-out; fillAfter keeps the view invisible although its visibility is not
     * changed.
     */
    public void goneAni(View v) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setFillAfter(true);
        animation.setDuration(5500);
        v.startAnimation(animation);
    }

    /**
     * One-second fade-in that stays applied when it ends.
     */
    private void visibleAni(View v) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        v.startAnimation(animation);
    }

    /**
     * Fetches the music themes and builds the horizontal picker, whose fourth visible item is the
     * selection that sets themeNow.
     */
    private void getMusic() {
        ActivityAction activityAction = new ActivityActionImpl();
        activityAction.getMusicSource(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The list is changed in place; add(5, …) needs at least five entries, or it
                // throws.
                musicDtos = (List<MusicDto>) data;
                // Moves the first theme to the fifth slot: [a,b,c,d,e,f] becomes [a,b,c,d,e,a,f],
                // then [b,c,d,e,a,f] after remove(0).
                musicDtos.add(5, musicDtos.get(0));
                musicDtos.remove(0);
                MusicDto musicDto = new MusicDto(null, null, null, "●");
                // Three blank entries at each end let any real theme be scrolled into visible slot
                // 3; one more blank is added at the end. The same blank object is shared by all
                // these slots.
                for (int i = 0; i < 3; i++) {
                    MusicDto m = new MusicDto(null, null, null, " ");
                    musicDtos.add(0, m);
                    musicDtos.add(musicDtos.size(), m);
                }
                MusicDto m = new MusicDto(null, null, null, " ");
                musicDtos.add(musicDtos.size(), m);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AniTestActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                musicLine.setLayoutManager(linearLayoutManager);
                MusicPlayerAdapter musicPlayerAdapter = new MusicPlayerAdapter(AniTestActivity.this, R.layout.recycle_item_music, musicDtos);
                musicLine.setAdapter(musicPlayerAdapter);
                // Starts near the middle: with 6 themes the list has 13 entries, and 13 / 2 - 3 =
                // 3.
                musicLine.scrollToPosition(musicDtos.size() / 2 - 3);
                musicLine.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Greys every visible label, then colours the child in visible slot 3
                        // blue; its text becomes themeNow, which dealMusic and saveMusic read.
                        // getChildAt(3) assumes at least four items are on screen.
                        for (int i = 0; i < musicLine.getChildCount(); i++) {
                            View v = musicLine.getChildAt(i);
                            TextView tv = (TextView) v.findViewById(R.id.tv_theme);
                            tv.setTextColor(Color.parseColor("#9B9B9B"));
                        }
                        View v = musicLine.getChildAt(3);
                        TextView tv = (TextView) v.findViewById(R.id.tv_theme);
                        tv.setTextColor(Color.parseColor("#1976d2"));
                        themeNow = tv.getText().toString();
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Called over and over by the music thread. For ordinary members it plays the slideshow's own
     * music once; after that it switches tracks only when the picker's centred theme changes.
     */
    private void dealMusic() {
        //普通成员
        if (Constant.CURRENT_GROUP_LEVEL <= 2 && !musicFlag) {
            // reset is called before setDataSource because the player may already hold a track;
            // prepare blocks this worker thread, not the UI.
            try {
                musicPlayer.reset();
                musicPlayer.setDataSource(this, Uri.parse(musicUrl));
                musicPlayer.prepare();
                musicPlayer.setLooping(true);
                musicPlayer.start();
                // The flag is set on both success and failure, so a bad URL is logged once and not
                // retried every loop.
                musicFlag = true;
            } catch (Exception e) {
                Log.e("lyfs", "music error " + e + " url is " + musicUrl);
                musicFlag = true;
            }
        } else if (!themeNow.equals(theme)) {
            // themeNow changes only in the picker's scroll listener, which is installed after
            // musicDtos is set, so the list exists by the time this runs.
            theme = themeNow;
            for (MusicDto musicDto : musicDtos) {
                if (musicDto.getTheme().equals(theme)) {
                    // Blank padding entries and the "●" theme stop playback instead of loading a
                    // track.
                    if (!musicDto.getTheme().equals(" ") && !musicDto.getTheme().equals("●")) {
                        try {
                            musicPlayer.reset();
                            musicPlayer.setDataSource(this, Uri.parse(musicDto.getUrl()));
                            musicPlayer.prepare();
                            musicPlayer.setLooping(true);
                            musicPlayer.start();
                        } catch (Exception e) {
                            Log.e("lyfs", "music error" + e);
                        }
                    } else {
                        musicPlayer.stop();
                    }
                }
            }
        }
    }

    /**
     * Polls dealMusic without pausing until checkExit clears startThread.
     */
    Runnable musicRunnable = new MusicRunnable() {
        @Override
        public void run() {
            while (startThread) {
                dealMusic();
            }
        }
    };

    /**
     * Bar visibility is set again on every resume: ordinary members get a black background with
     * hidden bars, admins get the admin title and bottom bars.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.CURRENT_GROUP_LEVEL <= 2) {
            normalBg.setBackgroundColor(Color.BLACK);
            normalBottom.setVisibility(View.INVISIBLE);
            rl_title_bar_normal.setVisibility(View.INVISIBLE);
            adminBottom.setVisibility(View.GONE);
            rl_title_bar.setVisibility(View.GONE);
        } else {
            normalBottom.setVisibility(View.GONE);
            rl_title_bar_normal.setVisibility(View.GONE);
            adminBottom.setVisibility(View.VISIBLE);
            rl_title_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty base for the anonymous musicRunnable, which supplies the real run.
     */
    static class MusicRunnable implements Runnable {
        @Override
        public void run() {

        }
    }

    /**
     * Empty base for the anonymous slideshow runnable, which supplies the real run.
     */
    static class Runnables implements Runnable {
        @Override
        public void run() {

        }
    }
}
