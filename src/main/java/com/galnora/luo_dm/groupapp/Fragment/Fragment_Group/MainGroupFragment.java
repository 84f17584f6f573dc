/*
 * Builds a group's home page from a series of server requests: its banner slides, basic info,
 * members, media, recent activities, memories, friend groups and the flag behind image_symbol.
 * Each request has its own success callback, which refills a list and resizes a horizontal grid
 * for that section. Every section fetch's success callback first returns if the fragment has lost
 * its context. The requests are keyed by the shared Constant fields for current user, group and
 * level, and getRelation runs only from inside getGroupBasicInfo's success. onResume puts this
 * group's level back into the shared field, reruns only the sections whose shared refresh flags
 * are set, and refreshes the unread badges and the settings red dot.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.ApplyActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.ApplyAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.core.Action.Action_Media.Impl.MediaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Media.Interface.MediaAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupLightActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupMemberActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupPrivateActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupSettingActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.ListCheckMoreActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.GroupMediaListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.MediaDetailNewActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.GroupBaseMessageActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Timeline.TimelineMainActivity;
import com.galnora.luo_dm.groupapp.Adapter.HomeFriendAdapter;
import com.galnora.luo_dm.groupapp.Adapter.HomeMediaAdapter;
import com.galnora.luo_dm.groupapp.Adapter.HomeMemoryAdapter;
import com.galnora.luo_dm.groupapp.Adapter.HomeNewActivityAdapter;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.ActivityFragmentInterface;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Share.ShareCustomCallBack;
import com.galnora.luo_dm.groupapp.View.ADInfo;
import com.galnora.luo_dm.groupapp.View.CycleViewPager;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.groupapp.View.ViewFactory;
import com.galnora.luo_dm.model.Entity.Activity.ActivityDto;
import com.galnora.luo_dm.model.Entity.GroupBasicInfoDto;
import com.galnora.luo_dm.model.Entity.GroupDto;
import com.galnora.luo_dm.model.Entity.GroupUserDto;
import com.galnora.luo_dm.model.Entity.Media.MediaListItemDto;
import com.galnora.luo_dm.model.Entity.Memory.GroupMemoryDto;
import com.galnora.luo_dm.model.Entity.MobileGroupSlideDto;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * doBusiness reads the lists made in initParams and the widgets found in initView, so it can only
 * run after both. Tapping a friend group overwrites the shared current-group fields before another
 * group's page opens.
 */
public class MainGroupFragment extends BaseFragment {

    /**
     * Null until getGroupBasicInfo succeeds. showShare returns early while it is null, because the
     * share description reads the member count and address from it.
     */
    private GroupDto groupDto;

    //各控件组
    private LinearLayout ll_back, ll_back_top, ll_setting_top, ll_time_go, ll_person_more, ll_activity_more,
            ll_memory_more, ll_module_more, ll_friend_more, ll_intro_check, ll_basic_info,ll_share,ll_share_top,ll_top;
    private FrameLayout ll_setting;
    private TextView text_number, text_group_address, text_intro_title_change, text_groups,
            text_activity_red, text_memory_red, text_article_red, text_moment_red;
    private EmojiconTextView text_intro_change_content;
    private DisplayMetrics dm;
    /**
     * Replaced by reference, not refilled, on each slide fetch. An empty reply shows the default
     * banner instead of the pager.
     */
    private List<MobileGroupSlideDto> list_view;
    private ImageView image_symbol, red_point_set;
    /**
     * Padded slide views handed to the pager. initPagerAdapter only appends to this list, so
     * onResume clears it before a banner refetch; otherwise old and new slides would pile up.
     */
    private List<SimpleDraweeView> views;
    WindowManager wm;
    /**
     * Row maps behind the friend-group, member, activity and memory grids, keyed by strings such
     * as "image", "text" and "id". The adapters are built over these same list objects, so the
     * fetches clear and refill them in place rather than assigning new lists.
     */
    private List<Map<String, Object>> data_list, data_list_member, data_list_apply, data_list_memory;
    /**
     * Media items behind the moment grid. It is refilled in place with clear and addAll for the
     * same reason as the map lists.
     */
    private List<MediaListItemDto> data_list_moment;
    private ScrollGridView gridview_group_friend, gridview_person, gridview_activity_apply, gridview_activity_memory,
            gridview_moment;
    private LinearLayout ll_moment_more, ll_group_friend, empty_activity, empty_memory, empty_moment, empty_group_friend;
    private HomeFriendAdapter homeFriendAdapter, homeMemberAdapter;
    private HomeMemoryAdapter homeMemoryAdapter, memoryAdapter;
    private HomeNewActivityAdapter homeNewActivityAdapter, activityAdapter;
    private HomeMediaAdapter homeMediaAdapter;
    /**
     * Found in initView. initPagerAdapter gives it the padded views and infos, and onResume calls
     * refreshData on it before a banner refetch.
     */
    private CycleViewPager cycleViewPager;
    private FloatingActionButton floatingActionButton;
    private ActivityFragmentInterface clickMoreListener;
    /**
     * is_joined becomes true when getRelation reads a level from 1 to 4. Nothing in this class
     * sets it back to false.
     */
    private boolean is_moved = false, is_joined = false;
    // This group's level: the shared value at creation, then what getRelation reads. onResume
    // writes it back, since a friend group's page overwrites the shared level.
    private int groupLevel;
    private List<SimpleDraweeView> list_simpleView;
    private FrameLayout frameLayout;
    /**
     * Receives the default banner drawable when the group has no slides.
     */
    private SimpleDraweeView image_default_ppt;
    /**
     * Request wrappers created in initParams. All section fetches and badge requests in this class
     * go through these fields, except the friend-group tap, which makes its own
     * HomePageActionImpl, and the apply count, which uses an ApplyActionImpl made in onResume.
     */
    private BasicAction basicAction;
    private GroupAction groupAction;
    private HomePageAction homePageAction;
    private GroupSettingAction groupSettingAction;
    private MediaAction mediaAction;

    private List<ADInfo> infos = new ArrayList<>();
    /**
     * Slide taps reach this listener and are ignored.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {

        }
    };

    @Override
    protected View bindView(LayoutInflater inflater) {
        // Inflating with a null root means the layout's root params are not resolved against a
        // parent container at this point.
        return inflater.inflate(R.layout.fragment_group_main, null);
    }

    @Override
    protected void initParams(Bundle bundle) {
        // Creates every list before initAdapters binds them and before any callback fills them.
        // groupLevel takes a snapshot of the shared level so that onResume can write it back
        // later.
        views = new ArrayList<>();
        list_view = new ArrayList<>();
        data_list = new ArrayList<>();
        data_list_member = new ArrayList<>();
        data_list_apply = new ArrayList<>();
        data_list_memory = new ArrayList<>();
        data_list_moment = new ArrayList<>();
        list_simpleView = new ArrayList<>();
        groupLevel = Constant.CURRENT_GROUP_LEVEL;

        basicAction = new BasicActionImpl(getContext());
        groupAction = new GroupActionImpl();
        homePageAction = new HomePageActionImpl();
        groupSettingAction = new GroupSettingActionImpl();
        mediaAction = new MediaActionImpl();

        wm = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);

        // ShareSDK is initialised once here, ahead of any showShare call building a OnekeyShare
        // dialog.
        ShareSDK.initSDK(getContext());

    }

    @Override
    protected void initView(View view) {

        frameLayout = $(R.id.frame_background);
        image_default_ppt = $(R.id.image_default_ppt);
        ll_top = $(R.id.ll_top);
        ll_share = $(R.id.ll_share);
        ll_share_top = $(R.id.ll_share_top);
        ll_back = $(R.id.ll_back);
        ll_back_top = $(R.id.ll_back_top);
        ll_setting = $(R.id.ll_setting);
        ll_setting_top = $(R.id.ll_setting_top);
        ll_intro_check = $(R.id.ll_intro_check);
        ll_basic_info = $(R.id.ll_basic_info);
        ll_time_go = $(R.id.ll_time_go);
        ll_person_more = $(R.id.ll_person_more);
        ll_activity_more = $(R.id.ll_activity_more);
        ll_memory_more = $(R.id.ll_memory_more);
        text_number = $(R.id.text_number);
        text_group_address = $(R.id.text_group_address);
        text_intro_title_change = $(R.id.text_intro_title_change);
        text_intro_change_content = $(R.id.text_intro_change_content);
        text_groups = $(R.id.text_groups);


        image_symbol = $(R.id.image_symbol);
        red_point_set = $(R.id.red_point_set);
        text_activity_red = $(R.id.text_activity_num);
        text_memory_red = $(R.id.text_memory_num);
        text_article_red = $(R.id.text_article_num);
        text_moment_red = $(R.id.text_moment_num);
        ll_moment_more = $(R.id.ll_moment_more);
        ll_module_more = $(R.id.ll_module_more);
        ll_group_friend = $(R.id.ll_group_friend);
        ll_friend_more = $(R.id.ll_friend_more);
        empty_activity = $(R.id.empty_activity);
        empty_memory = $(R.id.empty_memory);
        empty_moment = $(R.id.empty_moment);
        empty_group_friend = $(R.id.empty_group_friend);
        floatingActionButton = $(R.id.float_button);
        floatingActionButton.setVisibility(View.VISIBLE);

        gridview_activity_apply = $(R.id.gridview_activity_apply);

        gridview_moment = $(R.id.gridview_moment);
        gridview_activity_memory = $(R.id.gridview_activity_memory);
        gridview_group_friend = $(R.id.gridview_group_friend);
        // Clears the pressed highlight on friend-group cells from the start. The other grids get
        // the same transparent selector only after their data loads.
        gridview_group_friend.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview_person = $(R.id.gridview_person);
        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);

        dm = new DisplayMetrics();
        // Fills dm with the pixel size and density of the host activity's default display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    protected void setListener() {
        ll_back.setOnClickListener(this);
        ll_back_top.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_setting_top.setOnClickListener(this);
        ll_module_more.setOnClickListener(this);
        ll_time_go.setOnClickListener(this);
        ll_activity_more.setOnClickListener(this);
        ll_memory_more.setOnClickListener(this);
        ll_module_more.setOnClickListener(this);
        ll_friend_more.setOnClickListener(this);
        ll_person_more.setOnClickListener(this);
        floatingActionButton.setOnClickListener(this);
        ll_intro_check.setOnClickListener(this);
        ll_basic_info.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_share_top.setOnClickListener(this);

        ll_moment_more.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        Bundle bundle;

        switch (v.getId()) {
            // The chat opens for the shared CURRENT_GROUP id and CURRENT_GROUP_NAME, not for
            // values read from groupDto.
            case R.id.float_button:
                //进入群聊
                RongIM.getInstance().startGroupChat(getActivity(), Constant.CURRENT_GROUP, Constant.CURRENT_GROUP_NAME);
                break;
            case R.id.ll_back:
                getActivity().finish();
                break;
            case R.id.ll_back_top:
                getActivity().finish();
                break;
            case R.id.ll_setting:
                startActivity(GroupSettingActivity.class);
                break;
            case R.id.ll_share:
                showShare();
                break;
            case R.id.ll_share_top:
                showShare();
                break;
            case R.id.ll_time_go:
                startActivity(TimelineMainActivity.class);
                break;
            case R.id.ll_memory_more:
                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("inGroup", "true");
                startActivity(ListCheckMoreActivity.class, bundle);
                break;
            case R.id.ll_activity_more:
                 bundle = new Bundle();
                 bundle.putInt("type", 1);
                 bundle.putString("inGroup", "true");
                 startActivity(ListCheckMoreActivity.class, bundle);
                break;
            case R.id.ll_module_more:
                bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putString("inGroup", "true");
                startActivity(ListCheckMoreActivity.class, bundle);
                break;
            case R.id.ll_friend_more:
                bundle = new Bundle();
                bundle.putInt("type", 4);
                bundle.putString("inGroup", "true");
                startActivity(ListCheckMoreActivity.class, bundle);
                break;
            case R.id.ll_person_more:
                //进入群成员页面
                startActivity(GroupMemberActivity.class);
                break;
            case R.id.ll_intro_check:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(GroupBaseMessageActivity.class, bundle);
                break;
            case R.id.ll_basic_info:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(GroupBaseMessageActivity.class, bundle);
                break;
            case R.id.ll_moment_more:
                Log.e(TAG,"CLICO");
                // Opens the full media list page for the group.
                startActivity(GroupMediaListActivity.class);

            default:
                break;
        }
    }


    @Override
    protected void doBusiness() {

        initAdapters();
        getGroupSlide();
        getGroupBasicInfo();
        getGroupMembers();
        getGroupMedias();
        getGroupNewActivity();
        getGroupMemory();
        getGroupFriends();
        getGroupAuthenticate();

    }


    private void getGroupAuthenticate(){
        // Shows image_symbol only when the reply equals the exact string "true". Any other text
        // hides it, and a failure leaves it as the layout set it.
        groupAction.getGroupAuthed(Constant.CURRENT_GROUP, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (getContext()==null)
                    return;
                if (data.equals("true"))
                    image_symbol.setVisibility(View.VISIBLE);
                else
                    image_symbol.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Binds one adapter per grid over the lists from initParams. data_list feeds the friend-group
     * grid and data_list_member feeds the member grid; both use HomeFriendAdapter with different
     * item layouts.
     */
    private void initAdapters() {
        homeFriendAdapter = new HomeFriendAdapter(getActivity(), data_list, R.layout.gridview_item_home_page);
        homeMemberAdapter = new HomeFriendAdapter(getActivity(), data_list_member, R.layout.gridview_item_home_members);
        homeMemoryAdapter = new HomeMemoryAdapter(getActivity(), data_list_memory, R.layout.gridview_home_activity_memory);
        homeNewActivityAdapter = new HomeNewActivityAdapter(getActivity(), data_list_apply, R.layout.gridview_group_activity_apply);
        homeMediaAdapter = new HomeMediaAdapter(getActivity(), data_list_moment, R.layout.gridview_group_home_moment);
        gridview_activity_apply.setAdapter(homeNewActivityAdapter);
        gridview_activity_memory.setAdapter(homeMemoryAdapter);
        gridview_group_friend.setAdapter(homeFriendAdapter);
        gridview_person.setAdapter(homeMemberAdapter);
        gridview_moment.setAdapter(homeMediaAdapter);
    }

    /**
     * 分享
     */

    private void showShare() {
        // Builds a one-click share dialog for the current group, with SSO disabled. It does
        // nothing until groupDto has arrived, because the description passed to
        // ShareCustomCallBack reads groupDto's member count and address; for example, 12 members
        // give "群人数:12人". The WeChat API object is created and registered into the shared
        // Constant.wx_api on each call. The title link, page link and site link all point at the
        // same group page, with CURRENT_GROUP as its key parameter.
        if (groupDto == null)
            return;
        final String APP_ID = "YOUR_WECHAT_APP_ID";
        Constant.wx_api = WXAPIFactory.createWXAPI(getContext(), APP_ID, true);
        Constant.wx_api.registerApp(APP_ID);

        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("尚群 | " + Constant.CURRENT_GROUP_NAME);
        // titleUrl是标题的网络链接，QQ和QQ空间等使用
        oks.setTitleUrl("http://www.groupapp.example/mobile/group/index.htm?key=" + Constant.CURRENT_GROUP);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("向你推荐该尚群");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://www.groupapp.example/mobile/group/index.htm?key=" + Constant.CURRENT_GROUP);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("向你推荐该尚群");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("尚群");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.groupapp.example/mobile/group/index.htm?key=" + Constant.CURRENT_GROUP);
        // The callback receives the title, the group page link, the shared group logo and a
        // two-line description made of the member count and address.
        oks.setShareContentCustomizeCallback(new ShareCustomCallBack("尚群 | " + Constant.CURRENT_GROUP_NAME
                , "http://www.groupapp.example/mobile/group/index.htm?key=" + Constant.CURRENT_GROUP
                , Constant.CURRENT_GROUP_LOGO, "群人数:" + groupDto.getMemberNums() + "人\n\r群地点:" + groupDto.getDetailAddress()));

        oks.show(getContext());

    }

    /***
     * 获取滚动图片
     */
    private void getGroupSlide() {
        // Fetches the slide list for the current group. An empty list loads the default banner
        // drawable into image_default_ppt, and one or more slides build the looping pager. A
        // failed request leaves the banner area as it was.
        homePageAction.getGroupSlides(Constant.CURRENT_GROUP, new ActionCallBackListener<List<MobileGroupSlideDto>>() {
            @Override
            public void onSuccess(List<MobileGroupSlideDto> data) {
                if (getContext() == null)
                    return;
                list_view = data;
                Log.e("ppt", list_view.size() + "");
                if (list_view.size()==0) ImageLoader.loadDrawable(image_default_ppt,R.drawable.defaultbanner);
                else initPagerAdapter(list_view);

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

    }

    /**
     * Pads the slide views so the pager can loop: the last slide's view goes first and the first
     * slide's view goes last. With slides A, B and C, views becomes C, A, B, C, A. The list must
     * not be empty, which getGroupSlide checks before calling.
     */
    private void initPagerAdapter(List<MobileGroupSlideDto> list) {
        ArrayList<String> list_new = new ArrayList<>();
        for (MobileGroupSlideDto mobileGroupSlideDto : list) {
            list_new.add(mobileGroupSlideDto.getUrl());
        }
        // For a single slide A, this line and the two below give views A, A, A.
        views.add(ViewFactory.getImageViewInGroup(getActivity(), list_new.get(list_new.size() - 1)));
        for (int i = 0; i < list.size(); i++)
            views.add(ViewFactory.getImageViewInGroup(getActivity(), list_new.get(i)));
        views.add(ViewFactory.getImageViewInGroup(getActivity(), list_new.get(0)));
        // infos gets one empty entry per real slide, not per padded view, so three slides give
        // three entries while views holds five. It is emptied here, not when the refresh starts,
        // because the pager keeps reading it for clicks on the old slides until setData.
        infos.clear();
        for (int i = 0; i < list_new.size(); i++)
            infos.add(new ADInfo());

        //在加载数据前设置是否循环
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(true);
        //设置轮播时间
        cycleViewPager.setTime(5000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Loads the group as the current user sees it, keeps it in groupDto, and copies the user's
     * name within the group into the shared CURRENT_GROUP_USER_NAME. On failure the host activity
     * closes: with the dissolved-group toast when the message is "delete", and with the generic
     * group-error toast otherwise.
     */
    private void getGroupBasicInfo() {
        homePageAction.getUserGroupInfo(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener<GroupDto>() {
            @Override
            public void onSuccess(GroupDto data) {
                if (getContext() == null)
                    return;

                groupDto = data;
                Constant.CURRENT_GROUP_USER_NAME = groupDto.getUserGroupName();
                // Settings and share are made visible only when isPublic equals 1. Other values
                // leave both as the layout sets them.
                if (groupDto.getIsPublic() == 1) {
                    ll_setting.setVisibility(View.VISIBLE);
                    ll_share.setVisibility(View.VISIBLE);
                }
                // The catch covers a null regulations value, since Log.e rejects a null message
                // and equals on null throws. The fallback fills the same three fields, with the
                // placeholder text for the rules, and still calls getRelation.
                try {
                    // 设置群地址、团规和名字
                    text_group_address.setText(groupDto.getDetailAddress());
                    Log.e("regulations",groupDto.getGroupRegulations());
                    // An empty string means no rules and shows the placeholder. Any other value is
                    // treated as URL-encoded and decoded as UTF-8, so "a+b%21" would display as "a
                    // b!".
                    if (groupDto.getGroupRegulations().equals("")){
                        text_intro_change_content.setText("暂无团规");
                    } else {
                        try {
                            text_intro_change_content.setText(URLDecoder.decode(groupDto.getGroupRegulations(), "UTF-8"));

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    text_groups.setText(groupDto.getName());
                    // Runs only after basic info succeeds, so a group whose info request failed
                    // never gets a relationship request.
                    getRelation();
                }catch (NullPointerException e){
                    text_group_address.setText(groupDto.getDetailAddress());
                    text_intro_change_content.setText("暂无团规");
                    text_groups.setText(groupDto.getName());
                    getRelation();
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (message.equals("delete")) {
                    showToast("该群已被解散");
                    getActivity().finish();
                } else {
                    showToast("群组信息有误");
                    getActivity().finish();
                }

            }
        });
    }

    /**
     * Reads the user's relationship to the current group. The reply is a number with a decimal
     * point, and only the part before the dot is parsed, so "3.0" gives level 3. The level goes
     * into both the shared CURRENT_GROUP_LEVEL and groupLevel, and onResume later restores
     * groupLevel.
     */
    private void getRelation() {
        homePageAction.getRelationship(Constant.CURRENT_GROUP, String.valueOf(Constant.CURRENT_USER), new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (getContext() == null)
                    return;
                String relation = data.substring(0, data.indexOf("."));
                Constant.CURRENT_GROUP_LEVEL = Integer.valueOf(relation);
                groupLevel = Constant.CURRENT_GROUP_LEVEL;

                // For example, level 3 sets is_joined, while level 0 or 5 leaves it unchanged.
                if (Constant.CURRENT_GROUP_LEVEL > 0 && Constant.CURRENT_GROUP_LEVEL < 5)
                    is_joined = true;
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void getGroupMedias() {
        // Requests page 1 with a page size of 6 and lays the results out as one horizontal row.
        // The column count equals the item count, so everything fits on a single row.
        mediaAction.getGroupMediaList(Constant.CURRENT_GROUP, 1, 6, new ActionCallBackListener<List<MediaListItemDto>>() {
            @Override
            public void onSuccess(List<MediaListItemDto> data) {
                if (getContext() == null)
                    return;
                data_list_moment.clear();
                data_list_moment.addAll(data);
                // An empty reply shows the placeholder and hides the grid. The adapter is still
                // notified so it drops the items cleared above.
                if (data_list_moment.size() == 0) {
                    empty_moment.setVisibility(View.VISIBLE);
                    gridview_moment.setVisibility(View.GONE);
                    homeMediaAdapter.notifyDataSetChanged();
                } else {
                    empty_moment.setVisibility(View.GONE);
                    gridview_moment.setVisibility(View.VISIBLE);
                    // Width is one 180 dp column per item plus 40 px. If dip2px(180) returns 360,
                    // four items give 360 * 4 + 40 = 1480 px.
                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(BasicUtil.dip2px(getContext(), 180) * data_list_moment.size() + 40, LinearLayout.LayoutParams.MATCH_PARENT);
                    gridview_moment.setLayoutParams(params4);
                    gridview_moment.setColumnWidth(BasicUtil.dip2px(getContext(), 180));
                    gridview_moment.setStretchMode(GridView.NO_STRETCH);
                    gridview_moment.setNumColumns(data_list_moment.size());
                    gridview_moment.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉GridView选中时的黄色背景
                    homeMediaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

        // This listener is set right after the request is issued, not inside its callback. It
        // reads data_list_moment at tap time, so it indexes whatever the last fetch stored. It
        // passes the tapped item's id, width, height, url and cover to the detail page.
        gridview_moment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", data_list_moment.get(position).getMediaId());
                bundle.putInt("width", data_list_moment.get(position).getMediaWidth());
                bundle.putInt("height", data_list_moment.get(position).getMediaHeight());
                bundle.putString("url", data_list_moment.get(position).getMediaUrl());
                bundle.putString("cover", data_list_moment.get(position).getMediaCover());
                startActivity(MediaDetailNewActivity.class,bundle);
            }
        });
    }

    private void getGroupNewActivity() throws NullPointerException{
        // Loads page 1, with a page size of 6, of the group's recent activities for the current
        // user, and turns each one into a row map for the activity grid. An empty reply hides the
        // grid and shows the placeholder instead.
        homePageAction.getGroupNewActivity(Constant.CURRENT_GROUP, "1", "6"
                , Constant.CURRENT_USER, "true", new ActionCallBackListener<List<ActivityDto>>() {
                    @Override
                    public void onSuccess(List<ActivityDto> data) {
                        if (getContext() == null)
                            return;
                        if (data.size() == 0) {
                            gridview_activity_apply.setVisibility(View.GONE);
                            empty_activity.setVisibility(View.VISIBLE);
                        } else {
                            gridview_activity_apply.setVisibility(View.VISIBLE);
                            empty_activity.setVisibility(View.GONE);
                            data_list_apply.clear();
                            for (ActivityDto g : data) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("image", g.getPublishCoverUrl());
                                map.put("text", g.getTitle());
                                map.put("id", g.getId());
                                map.put("groupId", g.getGroupId());
                                // currentGroupId is the shared CURRENT_GROUP parsed as an integer.
                                // If that id is not numeric, the activity's own groupId is used
                                // instead.
                                try {
                                    map.put("currentGroupId",Integer.valueOf(Constant.CURRENT_GROUP));
                                }catch (NumberFormatException e){
                                    map.put("currentGroupId",g.getGroupId());
                                }
                                map.put("isFriend", g.getIsFriend());
                                data_list_apply.add(map);
                            }

                            // Columns are capped at 6, each 110 dp wide, plus 40 px. If
                            // dip2px(110) returns 220, six activities give 220 * 6 + 40 = 1360 px.
                            int l = data_list_apply.size()>6?6:data_list_apply.size();
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(BasicUtil.dip2px(getContext(), 110) * l + 40, LinearLayout.LayoutParams.MATCH_PARENT);
                            gridview_activity_apply.setLayoutParams(params1);
                            gridview_activity_apply.setColumnWidth(BasicUtil.dip2px(getContext(), 110));
                            gridview_activity_apply.setStretchMode(GridView.NO_STRETCH);
                            gridview_activity_apply.setNumColumns(l);
                            gridview_activity_apply.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉GridView选中时的黄色背景
                            homeNewActivityAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });

        // Opens the activity page with the tapped row's id, cover and isFriend value. The integer
        // casts require "id" and "isFriend" to hold Integers, or the tap throws. A 270x360
        // center-crop parameter is appended to the cover URL as a query string.
        gridview_activity_apply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(getContext(),ActivityMainActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("activityId",(int)data_list_apply.get(position).get("id"));
                bundle.putString("activityCover",data_list_apply.get(position).get("image")+
                        "?imageMogr2/gravity/Center/crop/270x360");
                bundle.putInt("isFriend", (int) data_list_apply.get(position).get("isFriend"));
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    private void getGroupMembers() throws NullPointerException{
        // Fills the member strip: each member becomes a map of icon, name and id. Unlike the other
        // grids, this section has no empty-state branch and always stays visible.
        homePageAction.getGroupMembers(Constant.CURRENT_USER, Constant.CURRENT_GROUP
                , new ActionCallBackListener<List<GroupUserDto>>() {
                    @Override
                    public void onSuccess(List<GroupUserDto> data) {
                        if (getContext() == null)
                            return;
                        data_list_member.clear();
                        for (GroupUserDto g : data) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("image", g.getIcon());
                            map.put("text", g.getName());
                            map.put("id", g.getId());

                            data_list_member.add(map);
                        }

                        // Columns are capped at 10, each 70 dp wide. If dip2px(70) returns 140,
                        // fourteen members give 140 * 10 + 40 = 1440 px.
                        int memberQuantity = data_list_member.size()>10?10:data_list_member.size();

                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(BasicUtil.dip2px(getContext(), 70) * memberQuantity + 40, LinearLayout.LayoutParams.MATCH_PARENT);
                        gridview_person.setLayoutParams(params3);
                        gridview_person.setColumnWidth(BasicUtil.dip2px(getContext(), 70));
                        gridview_person.setStretchMode(GridView.NO_STRETCH);
                        gridview_person.setNumColumns(memberQuantity);
                        gridview_person.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉GridView选中时的黄色背景
                        homeMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });
        // Opens the tapped member's profile with their id, the shared level as relationShip, and
        // CURRENT_GROUP as groupId. CURRENT_GROUP must be numeric here, since parseInt throws
        // otherwise.
        gridview_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), ShowPersonInfoActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("userId",(int)data_list_member.get(position).get("id"));
                bundle.putInt("relationShip", Constant.CURRENT_GROUP_LEVEL);
                bundle.putInt("groupId",Integer.parseInt(Constant.CURRENT_GROUP));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void getGroupMemory() throws NullPointerException{
        // Loads page 1, with a page size of 6, of the group's memories for the current user. Each
        // map carries the cover, title, activity id, group id (also stored as currentGroupId),
        // formatted time, person count, secType and isTheme.
        homePageAction.getGroupMemory(Constant.CURRENT_GROUP, 1, 6, Constant.CURRENT_USER, "true", new ActionCallBackListener<List<GroupMemoryDto>>() {
            @Override
            public void onSuccess(List<GroupMemoryDto> data) {
                if (getContext() == null)
                    return;

                if (data.size() == 0) {
                    gridview_activity_memory.setVisibility(View.GONE);
                    empty_memory.setVisibility(View.VISIBLE);
                } else {
                    gridview_activity_memory.setVisibility(View.VISIBLE);
                    empty_memory.setVisibility(View.GONE);
                    data_list_memory.clear();
                    for (GroupMemoryDto g : data) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("image", g.getCover());
                        map.put("text", g.getTitle());
                        map.put("id", g.getActivityId());
                        map.put("groupId", g.getGroupId());
                        map.put("currentGroupId", g.getGroupId());
                        map.put("time", BasicUtil.getDateTimeFromMillisecond(g.getTime()));
                        // The person count gets the 人 suffix, so 8 becomes the text "8人".
                        map.put("number", g.getPersonNumber() + "人");
                        map.put("type", g.getSecType());
                        map.put("isTheme", g.getIsTheme());

                        data_list_memory.add(map);
                    }

                    // Columns are capped at 6, each 190 dp wide. If dip2px(190) returns 380, three
                    // memories give 380 * 3 + 40 = 1180 px.
                    int num = data_list_memory.size()>6?6:data_list_memory.size();

                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(BasicUtil.dip2px(getContext(), 190)* num + 40, LinearLayout.LayoutParams.MATCH_PARENT);
                    gridview_activity_memory.setLayoutParams(params1);
                    gridview_activity_memory.setColumnWidth(BasicUtil.dip2px(getContext(), 190));
                    gridview_activity_memory.setStretchMode(GridView.NO_STRETCH);
                    gridview_activity_memory.setNumColumns(num);
                    gridview_activity_memory.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉GridView选中时的黄色背景

                    homeMemoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

        // Opens the memory page for the row's activity id. A 480x300 thumbnail parameter is
        // appended to the cover URL.
        gridview_activity_memory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), GroupMemoryActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("activityId",(int)data_list_memory.get(position).get("id"));
                bundle.putString("memoryCover",data_list_memory.get(position).get("image") +
                        "?imageMogr2/thumbnail/480x300<");

                intent.putExtras(bundle);
                startActivity(intent);

            }


        });

    }

    private void getGroupFriends() throws NullPointerException{
        // Lists the groups linked to the current group as friends, one map of logo, name and id
        // per group.
        homePageAction.getGroupFriends(Constant.CURRENT_GROUP, new ActionCallBackListener<List<GroupDto>>() {
            @Override
            public void onSuccess(List<GroupDto> data) {
                if (getContext() == null)
                    return;
                if (data.size() == 0) {
                    gridview_group_friend.setVisibility(View.GONE);
                    empty_group_friend.setVisibility(View.VISIBLE);
                } else {
                    gridview_group_friend.setVisibility(View.VISIBLE);
                    empty_group_friend.setVisibility(View.GONE);
                    data_list.clear();
                    for (GroupDto g : data) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("image", g.getLogo());
                        map.put("text", g.getName());
                        map.put("id", g.getId());

                        data_list.add(map);
                    }

                    // Columns are capped at 10, each 80 dp wide. If dip2px(80) returns 160, three
                    // friend groups give 160 * 3 + 40 = 520 px.
                    int quantity = data_list.size()>10?10:data_list.size();


                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(BasicUtil.dip2px(getContext(), 80) * quantity + 40,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    gridview_group_friend.setLayoutParams(params3);
                    gridview_group_friend.setColumnWidth(BasicUtil.dip2px(getContext(), 80));
                    gridview_group_friend.setStretchMode(GridView.NO_STRETCH);
                    gridview_group_friend.setNumColumns(quantity);
                    gridview_group_friend.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉GridView选中时的黄色背景

                    homeFriendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

        // A tap first asks for the user's relationship to the tapped group, through a fresh
        // HomePageActionImpl rather than the field. Members go straight to GroupLightActivity.
        // Non-members wait for the group's basic info: a public group opens GroupLightActivity,
        // and a private one opens GroupPrivateActivity with the id. In each of these paths, the
        // shared current group id, logo and name are overwritten before navigating.
        gridview_group_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomePageAction homePageAction = new HomePageActionImpl();
                homePageAction.getRelationship("" + data_list.get(position).get("id"), Constant.CURRENT_USER, new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Same parsing as getRelation: "2.0" gives 2. The clicked group's level is
                        // written to the shared CURRENT_GROUP_LEVEL only when CURRENT_GROUP is
                        // switched to that group.
                        String relation = data.substring(0, data.indexOf("."));
                        final int level = Integer.valueOf(relation);
                        // Levels 1 to 4 count as membership here, the same range getRelation uses
                        // for is_joined.
                        if (level > 0 && level < 5) {
                            Constant.CURRENT_GROUP_LEVEL = level;
                            Constant.CURRENT_GROUP = String.valueOf(data_list.get(position).get("id"));
                            Constant.CURRENT_GROUP_LOGO = String.valueOf(data_list.get(position).get("image"));
                            Constant.CURRENT_GROUP_NAME = String.valueOf(data_list.get(position).get("text"));
                            startActivity(GroupLightActivity.class);
                        } else {
                            // 非成员时按群组是否公开进入不同页面
                            groupAction.getGroupBasicInfo(String.valueOf(data_list.get(position).get("id")),new ActionCallBackListener<GroupBasicInfoDto>() {
                                @Override
                                public void onSuccess(GroupBasicInfoDto data) {
                                    // The level is stored before the public check, so both
                                    // branches leave the shared level at the non-member value read
                                    // above.
                                    Constant.CURRENT_GROUP_LEVEL = level;
                                    if (data.isPublic()) {
                                        Constant.CURRENT_GROUP = String.valueOf(data_list.get(position).get("id"));
                                        Constant.CURRENT_GROUP_LOGO = String.valueOf(data_list.get(position).get("image"));
                                        Constant.CURRENT_GROUP_NAME = String.valueOf(data_list.get(position).get("text"));
                                        startActivity(GroupLightActivity.class);
                                    } else {
                                        Constant.CURRENT_GROUP = String.valueOf(data_list.get(position).get("id"));
                                        Constant.CURRENT_GROUP_LOGO = String.valueOf(data_list.get(position).get("image"));
                                        Constant.CURRENT_GROUP_NAME = String.valueOf(data_list.get(position).get("text"));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("groupId", Constant.CURRENT_GROUP);
                                        startActivity(GroupPrivateActivity.class, bundle);

                                    }
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {

                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActivityFragmentInterface, or this cast throws
        // ClassCastException.
        clickMoreListener = (ActivityFragmentInterface) context;
    }

    private void updateMemoryMessage() {
        // Shows the unread memory count as a badge: 0 hides it and 7 shows "7". A failed request
        // also hides it, unless the fragment has lost its context.
        homePageAction.getGroupUnreadMemory(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                if (getContext() == null)
                    return;
                if (data == 0)
                    text_memory_red.setVisibility(View.GONE);
                else {
                    text_memory_red.setVisibility(View.VISIBLE);

                    text_memory_red.setText(data + "");
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (getContext()==null)
                    return;
                text_memory_red.setVisibility(View.GONE);
            }
        });
    }

    private void updateActivityMessage() {
        // Same badge rule as the memory count, applied to text_activity_red, including hiding the
        // badge when the request fails.
        homePageAction.getGroupUnreadActivity(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                if (getContext() == null)
                    return;
                if (data == 0)
                    text_activity_red.setVisibility(View.GONE);
                else {
                    text_activity_red.setVisibility(View.VISIBLE);
                    text_activity_red.setText(data + "");
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (getContext()==null)
                    return;
                text_activity_red.setVisibility(View.GONE);
            }
        });
    }

    private void updateTiebaMessage() {
        // Same badge rule for text_article_red, except that a failed request leaves the badge as
        // it was.
        homePageAction.getTiebaUnread(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                if (getContext() == null)
                    return;
                if (data == 0)
                    text_article_red.setVisibility(View.GONE);
                else {
                    text_article_red.setVisibility(View.VISIBLE);
                    text_article_red.setText(data + "");
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This restore comes before the red-dot request, so the level check in that callback sees
        // this group's level rather than one a friend group's page left behind.
        Constant.CURRENT_GROUP_LEVEL = groupLevel;

        if (Constant.GROUP_MEMORY_REFRESH){
            getGroupMemory();
            Constant.GROUP_MEMORY_REFRESH = false;
        }

        if (Constant.GROUP_ACTIVITY_REFRESH){
            getGroupNewActivity();
            Constant.GROUP_ACTIVITY_REFRESH = false;
        }

        // Drops the old padded views and refreshes the pager before refetching, because
        // initPagerAdapter only appends to views.
        if (Constant.BANNER_REFRESH) {
            Constant.BANNER_REFRESH = false;
            views.clear();
            cycleViewPager.refreshData();
            getGroupSlide();
        }

        if (Constant.GROUP_MEDIA_REFRESH){
            Constant.GROUP_MEDIA_REFRESH = false;
            getGroupMedias();
        }

        if (Constant.FRIEND_GROUP_REFRESH) {
            Constant.FRIEND_GROUP_REFRESH = false;
            getGroupFriends();
        }

        updateMemoryMessage();
        updateActivityMessage();
        updateTiebaMessage();
        // A new ApplyActionImpl is made on each resume. Its count is used only for the settings
        // red dot below.
        ApplyAction applyAction = new ApplyActionImpl();
        applyAction.getApplyNum(Constant.CURRENT_GROUP, Constant.CURRENT_USER, new ActionCallBackListener<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                Constant.GroupSetNum = data;
                // The pending-application count is stored globally. The settings red dot appears
                // only when that count is positive and the user's level in this group is above 2.
                if (Constant.GroupSetNum > 0 && Constant.CURRENT_GROUP_LEVEL > 2) {
                    red_point_set.setVisibility(View.VISIBLE);
                } else
                    red_point_set.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

}
