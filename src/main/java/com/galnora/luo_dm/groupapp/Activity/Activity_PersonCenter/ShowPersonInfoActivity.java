/*
 * Shows another user's profile page, with a chat button and links to that user's articles, posts
 * and joined groups. It first settles relationShip and groupId, either from the start bundle or
 * from a server lookup. getPersonInfo must run only after that, because it sends groupId and
 * chooses between a short cross-community layout and a full same-community layout using
 * relationShip. The profile result is kept in personInfo, which the chat and posts buttons need. A
 * scroll listener fades the title bar in as the header image scrolls away.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.TranslucentScrollView;
import com.galnora.luo_dm.model.Entity.PersonInfo;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowPersonInfoActivity extends BaseActivity {
    private SimpleDraweeView sdv_user_pic,image_background;
    private TextView tv_main_name,tv_age,tv_sec_name,tv_mail,tv_qq,tv_wechat,tv_weibo;
    private EmojiconTextView tv_user_text;
    private ImageView iv_sex,back_oval_left;
    private LinearLayout ll_chat,ll_paper,ll_dynamic,ll_article,ll_memory,ll_tip,ll_ex_info,ll_social_info;
    private View view_bottom,split_view;
    private TranslucentScrollView scrollView;
    private RelativeLayout rl_title_bar;
    private FrameLayout fl_back;
    private int userId;
    private int groupId;
    /**
     * Null until the profile request succeeds.
     */
    private PersonInfo personInfo;
    private PersonalAction personalAction;
    /**
     * A value of -1 means the relationship is still unknown and doBusiness must fetch it from the
     * server.
     */
    private int relationShip;       //0为跨社区关系，1为同社区关系
    @Override
    public void initParams(Bundle params) {
        personalAction = new PersonalActionImpl();
        // With no bundle, every id keeps the int default 0. relationShip 0 then takes the
        // cross-community path with groupId 0.
        if (params != null) {
            userId = params.getInt("userId");
            // Both keys default to -1 when absent, and the two values are then made consistent.
            // Example: groupId 5 with no relationShip stays as (-1, 5) and gets resolved later.
            // relationShip 1 with no groupId becomes (0, -1).
            relationShip = params.getInt("relationShip",-1);
            groupId = params.getInt("groupId",-1);
            // A cross-community profile is requested without a community, so groupId is forced to
            // -1.
            if (relationShip == 0) {
                groupId = -1;
            } else {
                // A same-community relationship is meaningless without a community id, so it is
                // downgraded to cross-community.
                if (groupId == -1) {
                    relationShip = 0;
                }
            }




        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        sdv_user_pic = $(R.id.sdv_user_pic);
        iv_sex = $(R.id.iv_sex);
        tv_main_name = $(R.id.tv_main_name);
        tv_age = $(R.id.tv_age);
        tv_user_text = $(R.id.tv_user_text);
        tv_sec_name = $(R.id.tv_sec_name);
        ll_chat = $(R.id.ll_chat);
        ll_paper = $(R.id.ll_paper);
        ll_dynamic = $(R.id.ll_dynamic);
        ll_article = $(R.id.ll_article);
        ll_memory = $(R.id.ll_memory);
        ll_social_info = $(R.id.ll_social_info);
        view_bottom = $(R.id.view_bottom);
        ll_tip = $(R.id.ll_tip);
        tv_mail = $(R.id.tv_mail);
        tv_qq = $(R.id.tv_qq);
        tv_wechat = $(R.id.tv_wechat);
        tv_weibo = $(R.id.tv_weibo);
        ll_ex_info = $(R.id.ll_ex_info);
        scrollView = $(R.id.scroll_view);
        rl_title_bar=$(R.id.rl_title_bar);
        fl_back = $(R.id.fl_back);
        split_view = $(R.id.split_view);
        back_oval_left=$(R.id.back_oval_left);
        image_background=$(R.id.image_background);
        ImageLoader.loadDrawable(image_background,R.drawable.backgroud_personinfo,432,207);
    }

    @Override
    public void setListener() {
        ll_chat.setOnClickListener(this);
        ll_paper.setOnClickListener(this);
        ll_dynamic.setOnClickListener(this);
        ll_article.setOnClickListener(this);
        ll_memory.setOnClickListener(this);
        fl_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back :
                finish();
                break;
            case R.id.ll_chat:
                // Chat and the posts list use the loaded profile's id, name and avatar, so taps
                // before the load finishes do nothing.
                if (personInfo == null) break;
                RongIM.getInstance().startPrivateChat(this, String.valueOf(personInfo.getId()), personInfo.getNickName());
                break;
            case R.id.ll_paper:
                // This bundle variable is declared inside this case but is in scope for the later
                // cases. Each of them assigns a new Bundle before using it, because this
                // declaration has not run on their path.
                Bundle bundle = new Bundle();
                bundle.putString("userId","" + userId);
                bundle.putString("groupId","" + groupId);
                startActivity(MyArticleActivity.class, bundle);
                break;
            case R.id.ll_dynamic:
                if (personInfo == null) break;
                bundle = new Bundle();
                bundle.putString("userId","" + userId);
                bundle.putString("groupId","" + groupId);
                bundle.putString("userName", personInfo.getNickName());
                bundle.putString("logo", personInfo.getAvatar());
                startActivity(PersonDynamicListActivity.class, bundle);
                break;
            // Only the user id is passed here; the joined-groups screen gets no community id.
            case R.id.ll_memory:
                bundle = new Bundle();
                bundle.putString("userId", String.valueOf(userId));
                startActivity(ActivityJoinGroupActivity.class,bundle);
                break;
            case R.id.ll_article:
                bundle = new Bundle();
                bundle.putString("userId","" + userId);
                bundle.putString("groupId","" + groupId);
                startActivity(PersonArticleListActivity.class,bundle);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // When viewing your own profile, the chat button is hidden.
        if (Constant.CURRENT_USER.equals("" + userId)) {
            ll_chat.setVisibility(View.GONE);
        }
        // The relationship is looked up only when the bundle did not settle it. On success,
        // getPersonInfo is called from inside the callback so it sees the resolved values.
        if (relationShip == -1) {
            new HomePageActionImpl().getRelationship("" + groupId, Constant.CURRENT_USER, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // Keeps the text before the first dot, so a reply of "1.0" becomes "1" and
                    // parses to 1.
                    String relation = ((String) data).substring(0, ((String) data).indexOf("."));
                    try {
                        // Text that does not parse as an integer falls back to 0, the
                        // cross-community case.
                        relationShip = Integer.valueOf(relation);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        relationShip = 0;
                    }
                    // Same rule as in initParams: cross-community profiles are requested with
                    // groupId -1.
                    if (relationShip == 0) {
                        groupId = -1;
                    }
                    getPersonInfo();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // The profile cannot be requested without a relationship, so the screen
                    // closes.
                    showToast("网络错误");
                    finish();
                }
            });
        } else {
           getPersonInfo();
        }

        scrollView.setOnScrollChangedListener(new TranslucentScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                float scrollY = who.getScrollY();
                float imgHeight = getResources().getDimension(R.dimen.title_bar_background_height);
                float toolBarHeight = getResources().getDimension(R.dimen.title_bar_height);
                if (scrollY < 0) {
                    scrollY = 0;
                }
                // offset rises linearly from 0 to 1 as the scroll covers the header height minus
                // the title bar height, and then stays at 1. Example: with that gap at 200 px,
                // scrolling 50 px gives 1 - 150/200 = 0.25, so the alpha is 63.75 and is sent as
                // 63.
                float offset = 1 - Math.max((imgHeight - toolBarHeight - scrollY) / (imgHeight - toolBarHeight), 0);
                float alpha = 255 * offset;
                // The alpha is capped at 250. The divider appears only once offset passes about
                // 0.98, when the bar is almost fully opaque, and the visibility checks avoid
                // resetting an unchanged state.
                if (alpha > 250) {
                    alpha = 250;
                    if (split_view.getVisibility() != View.VISIBLE) split_view.setVisibility(View.VISIBLE);
                } else {
                    if (split_view.getVisibility() != View.GONE) split_view.setVisibility(View.GONE);
                }
                rl_title_bar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                // The round back button fades out as the white bar fades in.
                back_oval_left.setAlpha(1 - offset);
            }
        });
    }

    /**
     * Sends both ids as strings, so a groupId of -1 goes out as "-1".
     */
    public void getPersonInfo() {
        personalAction.getPersonalInfo("" + userId, "" + groupId, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                personInfo = (PersonInfo) data;
                if (personInfo != null) {
                    // A profile that has neither a nickname nor an avatar is treated like a failed
                    // request, and the screen closes.
                    if (personInfo.getNickName() == null && personInfo.getAvatar() == null) {
                        showToast("网络错误");
                        finish();
                        return;
                    }
                    // A null avatar passes a null Uri, so no picture is loaded.
                    Uri uri = personInfo.getAvatar() == null ? null : Uri.parse((personInfo.getAvatar()));
                    sdv_user_pic.setImageURI(uri);
                    //添加性别
                    Log.d(TAG,"onSuccess: ");
                    if (personInfo.getSex() != null) {
                        // A sex of 0 shows the male icon, any other non-null value shows the
                        // female icon, and null hides the icon.
                        if (personInfo.getSex().equals(0)) {
                            iv_sex.setImageResource(R.drawable.male);
                        } else {
                            iv_sex.setImageResource(R.drawable.female);
                        }
                    } else {
                        iv_sex.setVisibility(View.GONE);
                    }
                    // Cross-community viewers see only the nickname and the tip; contact details,
                    // the second name line and the bottom section are hidden. Same-community
                    // viewers see the in-community name first and the nickname below it.
                    if (relationShip == 0) {
                        tv_main_name.setText(personInfo.getNickName());
                        tv_sec_name.setVisibility(View.GONE);
                        ll_ex_info.setVisibility(View.GONE);
                        ll_social_info.setVisibility(View.GONE);
                        view_bottom.setVisibility(View.GONE);
                    } else {
                        ll_tip.setVisibility(View.GONE);
                        tv_main_name.setText(personInfo.getGroupUserName());
                        tv_sec_name.setText("用户名: " + personInfo.getNickName());
                    }
                    try {
                        // Birthdays must match "yyyy-MM-dd HH:mm:ss". If one fails to parse, the
                        // age field keeps its layout text.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        if (personInfo.getBirthday() != null) {
                            Date date = sdf.parse(personInfo.getBirthday());
                            tv_age.setText(BaseUtil.getAge(date));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (personInfo.getIntroduction() != null) {
                        try {
                            // The introduction is stored URL-encoded, so it is decoded as UTF-8
                            // before display; for example, "+" becomes a space.
                            tv_user_text.setText(URLDecoder.decode(personInfo.getIntroduction(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        tv_user_text.setText("暂无简介");
                    }
                    //添加联系方式
                    //Email
                    if (personInfo.getEmail() != null) {
                        tv_mail.setText(personInfo.getEmail());
                    } else {
                        tv_mail.setText("暂无");
                    }
                    //微信
                    if (personInfo.getWeixin() != null) {
                        tv_wechat.setText(personInfo.getWeixin());
                    } else {
                        tv_wechat.setText("暂无");
                    }
                    //微博
                    if (personInfo.getWeibo() != null) {
                        tv_weibo.setText(personInfo.getWeibo());
                    } else {
                        tv_weibo.setText("暂无");
                    }
                    //QQ
                    if (personInfo.getQQ() != null) {
                        tv_qq.setText(personInfo.getQQ());
                    } else {
                        tv_qq.setText("暂无");
                    }
                } else {
                    showToast("网络错误");
                    finish();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误");
                finish();
            }
        });
    }
}
