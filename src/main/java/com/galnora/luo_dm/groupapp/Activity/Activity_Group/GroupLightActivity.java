/*
 * Shows a group's home page: a looping slide banner, the address and recruitment notice, and
 * horizontal strips of recent media, new activities, memories, members and friend groups, plus
 * share, join and group-chat actions. doBusiness fires one request per section, and each success
 * callback fills that section's list and sizes its grid to a single row of fixed-width columns.
 * The click listeners are attached at once and read from those same lists by position. The group's
 * identity lives in the global Constant.CURRENT_GROUP* fields, which are copied in initParams and
 * written back in onResume. getRelation runs only from the basic-info callback, because it and
 * setPopupWindow read groupDto's public flag, which exists only once that response has arrived.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.core.Action.Action_Media.Impl.MediaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Media.Interface.MediaAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.GroupMediaListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.MediaDetailNewActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.VerifyUserActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.ComplaintGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.GroupBaseMessageActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Timeline.TimelineMainActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.HomeFriendAdapter;
import com.galnora.luo_dm.groupapp.Adapter.HomeMediaAdapter;
import com.galnora.luo_dm.groupapp.Adapter.HomeMemoryAdapter;
import com.galnora.luo_dm.groupapp.Adapter.HomeNewActivityAdapter;
import com.galnora.luo_dm.groupapp.Popwindow.ApplyGroupPopupWindow;
import com.galnora.luo_dm.groupapp.Popwindow.InformantPopwindow;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.ActivityFragmentInterface;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Share.ShareCustomCallBack;
import com.galnora.luo_dm.groupapp.View.ADInfo;
import com.galnora.luo_dm.groupapp.View.CycleViewPager;
import com.galnora.luo_dm.groupapp.View.ObservableScrollView;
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
 * Also acts as the choice listener for the join/report popup, so chooseItem receives the row
 * picked in the InformantPopwindow built by setPopupWindow.
 */
public class GroupLightActivity extends BaseActivity implements ApplyGroupPopupWindow.ChooseItemListener {

    private ScrollGridView gridview_activity_apply, gridview_activity_memory, gridview_group_friend, gridview_person, gridview_moment;
    private TextView text_group_address, text_intro_title_change, text_groups;
    private EmojiconTextView text_intro_change_content;
    private LinearLayout ll_time_go, ll_back, ll_group_friend, ll_join, ll_join_top, ll_basic_info, empty_moment,
            ll_back_top, ll_friend_more, ll_intro_check, ll_top, empty_memory, ll_moment_more, ll_share, ll_share_top,
            ll_person_more, ll_activity_more, ll_join_bottom, ll_module_more, ll_memory_more, empty_group_friend, empty_activity;
    /**
     * Each entry is a map keyed "image", "text", "id" and, per section, extra keys; adapters and
     * click handlers both read these maps, so the keys must match on both sides.
     */
    private List<Map<String, Object>> data_list_apply, data_list, data_list_member, data_list_memory;
    private List<MediaListItemDto> data_list_moment;
    private HomeNewActivityAdapter activityAdapter;
    /**
     * Null until setPopupWindow runs after the relationship response, so taps on the join buttons
     * before then do nothing.
     */
    private InformantPopwindow applyGroupPopupWindow;
    private DisplayMetrics dm;
    private FloatingActionButton floatingActionButton;
    private ImageView image_symbol;
    /**
     * is_joined becomes true only when the relationship level is 1 to 4 or a join succeeds; it
     * decides the chat button, the bottom join bar and the popup type.
     */
    private boolean is_moved = false, is_joined = false;
    private AlertDialog.Builder verifyFail;
    private BasicAction basicAction;
    private MediaAction mediaAction;
    /**
     * Copies of the Constant group fields taken when the screen is created; onResume writes them
     * back so this screen keeps its own group after another group page has changed the globals.
     */
    private String groupId, groupName, groupLogo;
    /**
     * Kept in step with Constant.CURRENT_GROUP_LEVEL whenever the level changes here, so the value
     * restored on resume is the latest one, not the one from creation.
     */
    private int groupLevel;
    private List<SimpleDraweeView> list_simpleView;
    private ActivityFragmentInterface clickMoreListener;

    private List<MobileGroupSlideDto> list_view;
    private CycleViewPager cycleViewPager;
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private List<SimpleDraweeView> views;
    private SimpleDraweeView image_default_ppt;
    /**
     * Tapping a banner slide has no effect, because this listener's click handler is empty.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
        }

    };
    private HomeMediaAdapter homeMediaAdapter;
    private HomeMemoryAdapter memoryAdapter;
    private HomePageAction homePageAction;
    private GroupAction groupAction;
    private GroupSettingAction groupSettingAction;
    private GroupDto groupDto;
    /**
     * Extra pixels added to the media strip width, counted four times in getGroupMedias.
     */
    private int hSpacing = 10;
    private ObservableScrollView all_scrollView;
    WindowManager    wm;
    /**
     * Builds the action objects and empty lists that the callbacks append to, and copies the
     * current group's id, name, logo and level before any other screen can change the globals.
     * ShareSDK is set up here so showShare can run later.
     */
    @Override
    public void initParams(Bundle params) {

        verifyFail = new AlertDialog.Builder(this);
        basicAction=new BasicActionImpl(this);
        groupAction = new GroupActionImpl();
        homePageAction = new HomePageActionImpl();
        groupSettingAction = new GroupSettingActionImpl();
        mediaAction = new MediaActionImpl();
        list_view = new ArrayList<>();
        data_list = new ArrayList<>();
        data_list_member = new ArrayList<>();
        data_list_apply = new ArrayList<>();
        data_list_memory = new ArrayList<>();
        data_list_moment = new ArrayList<>();
        list_simpleView = new ArrayList<>();
        views = new ArrayList<>();

        groupId = Constant.CURRENT_GROUP;
        groupName = Constant.CURRENT_GROUP_NAME;
        groupLogo = Constant.CURRENT_GROUP_LOGO;
        groupLevel = Constant.CURRENT_GROUP_LEVEL;
        wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        ShareSDK.initSDK(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_main_light;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {

        image_default_ppt = $(R.id.image_default_ppt);
        ll_top = $(R.id.ll_top);
        ll_share = $(R.id.ll_share);
        ll_share_top = $(R.id.ll_share_top);
        ll_back = $(R.id.ll_back);
        ll_back_top = $(R.id.ll_back_top);
        ll_join = $(R.id.ll_join);
        ll_join_top = $(R.id.ll_join_top);
        ll_intro_check = $(R.id.ll_intro_check);
        ll_basic_info = $(R.id.ll_basic_info);
        ll_time_go = $(R.id.ll_time_go);
        ll_person_more = $(R.id.ll_person_more);
        ll_activity_more = $(R.id.ll_activity_more);
        ll_memory_more = $(R.id.ll_memory_more);
        text_group_address = $(R.id.text_group_address);
        text_intro_title_change = $(R.id.text_intro_title_change);
        // The notice area is always titled as the recruitment notice; only its content changes
        // with the response.
        text_intro_title_change.setText("招募公告");
        text_intro_change_content = $(R.id.text_intro_change_content);
        text_groups = $(R.id.text_groups);
        ll_module_more = $(R.id.ll_module_more);
        ll_group_friend = $(R.id.ll_group_friend);
        ll_friend_more = $(R.id.ll_friend_more);
        ll_join_bottom = $(R.id.ll_join_bottom);
        empty_activity = $(R.id.empty_activity);
        empty_memory = $(R.id.empty_memory);
        empty_group_friend = $(R.id.empty_group_friend);
        floatingActionButton = $(R.id.float_button);
        image_symbol = $(R.id.image_symbol);
        ll_moment_more = $(R.id.ll_moment_more);
        empty_moment = $(R.id.empty_moment);
        gridview_moment = $(R.id.gridview_moment);
        gridview_activity_apply = $(R.id.gridview_activity_apply);
        gridview_activity_memory = $(R.id.gridview_activity_memory);
        gridview_group_friend = $(R.id.gridview_group_friend);
        gridview_person = $(R.id.gridview_person);
        // The banner is a fragment declared in the layout, so it comes from the fragment manager
        // rather than from a view lookup.
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        all_scrollView = $(R.id.all_scrollView);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    @Override
    public void setListener() {

        ll_back.setOnClickListener(this);
        ll_back_top.setOnClickListener(this);
        ll_join.setOnClickListener(this);
        ll_join_top.setOnClickListener(this);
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
        ll_share_top.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_moment_more.setOnClickListener(this);
        ll_join.setOnClickListener(this);
        ll_join_bottom.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {

        // Several cases share one handler: both back buttons finish the screen, both share buttons
        // need groupDto, and both info rows open GroupBaseMessageActivity with type 1.
        switch (v.getId()){

            case R.id.ll_join_bottom:

                toJoinGroup();
                break;
            case R.id.ll_back:

                finish();
                break;

            case R.id.ll_moment_more:

                Log.e(TAG,"CLICO");
                startActivity(GroupMediaListActivity.class);
                break;

            case R.id.float_button:

                // Opens the group chat for whatever Constant.CURRENT_GROUP holds; onResume
                // restores it, so it points at this screen's group.
                RongIM.getInstance().startGroupChat(this, Constant.CURRENT_GROUP, Constant.CURRENT_GROUP_NAME);
                break;

            case R.id.ll_share_top:

                // groupDto is set only by the basic-info response, and showShare reads its member
                // count and address, so a tap before that response is ignored.
                if (groupDto != null)
                    showShare();
                break;

            case R.id.ll_share:

                if (groupDto != null)
                    showShare();
                break;

            case R.id.ll_join:

                if (applyGroupPopupWindow != null)
                    applyGroupPopupWindow.showAsDropDown(ll_join, 0, 0);
                break;

            case R.id.ll_join_top:

                if (applyGroupPopupWindow != null)
                    applyGroupPopupWindow.showAsDropDown(ll_join_top, BitmapUtils.dip2px(GroupLightActivity.this,-100), 0);
                break;

            case R.id.ll_back_top:

                finish();
                break;

            case R.id.ll_time_go:

                startActivity(TimelineMainActivity.class);
                break;

            case R.id.ll_person_more:

                startActivity(GroupMemberActivity.class);
                break;

            case R.id.ll_activity_more:

                // The bundle variable is declared in this case and reassigned in the later cases,
                // because all cases of a switch share one scope. Types 1 to 4 pick which list
                // ListCheckMoreActivity shows, always with inGroup "false".
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("inGroup", "false");
                startActivity(ListCheckMoreActivity.class, bundle);
                break;

            case R.id.ll_memory_more:

                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("inGroup", "false");
                startActivity(ListCheckMoreActivity.class, bundle);
                break;

            case R.id.ll_module_more:

                bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putString("inGroup", "false");
                startActivity(ListCheckMoreActivity.class, bundle);
                break;

            case R.id.ll_friend_more:

                bundle = new Bundle();
                bundle.putInt("type", 4);
                bundle.putString("inGroup", "false");
                startActivity(ListCheckMoreActivity.class, bundle);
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

        }

    }

    @Override
    public void doBusiness(Context mContext) {

        // The eight requests are independent of each other; each fills only its own views, and
        // getRelation is chained inside getGroupBasicInfo rather than started here.
        getGroupSlide();
        getGroupBasicInfo();
        getGroupMembers();
        getGroupMedias();
        getGroupNewActivity();
        getGroupMemory();
        getGroupFriends();
        getGroupAuthenticate();

    }

    /**
     * Shows the badge image only when the response equals the string "true"; any other value hides
     * it, and a failure leaves it as it is.
     */
    private void getGroupAuthenticate() {

        groupAction.getGroupAuthed(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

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

    //分享圈子
    private void showShare() {

        //通过WXAPIFactory工厂，获取IWXAPI的实例
        Constant.wx_api = WXAPIFactory.createWXAPI(getApplicationContext(), "WX_APP_ID_PLACEHOLDER", true);
        //将应用的appId注册到微信
        Constant.wx_api.registerApp("WX_APP_ID_PLACEHOLDER");

        // Shares the group page through OnekeyShare with title, link, text and site all built from
        // the Constant group fields. The custom callback also gets the logo and a summary line
        // with member count and address, so groupDto must be non-null; both callers check this.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
// title标题
        oks.setTitle("尚群 | " + Constant.CURRENT_GROUP_NAME);
// titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.groups.example/mobile/group/index.htm?key=" + Constant.CURRENT_GROUP);
// text是分享文本
        oks.setText("向你推荐该尚群");
// url是分享的链接
        oks.setUrl("http://www.groups.example/mobile/group/index.htm?key=" + Constant.CURRENT_GROUP);
// comment是我对这条分享的评论
        oks.setComment("向你推荐该尚群");
// site是分享此内容的网站名称
        oks.setSite("尚群");
// siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.groups.example/mobile/group/index.htm?key=" + Constant.CURRENT_GROUP);
        // The summary reads "members: N people" and "place: address" in Chinese, for example
        // member count 12 gives "群人数:12人".
        oks.setShareContentCustomizeCallback(new ShareCustomCallBack("尚群 | " + Constant.CURRENT_GROUP_NAME, "http://www.groups.example/mobile/group/index.htm?key=" + Constant.CURRENT_GROUP, Constant.CURRENT_GROUP_LOGO,
                "群人数:" + groupDto.getMemberNums() + "人\n群地点:" + groupDto.getDetailAddress()));
// 启动分享GUI
        oks.show(getApplicationContext());
    }

    /**
     * An empty slide list shows the default banner drawable. Otherwise the slides go to
     * initPagerAdapter, which expects at least one slide; the size check here ensures that.
     */
    private void getGroupSlide() {

        homePageAction.getGroupSlides(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                list_view = (List<MobileGroupSlideDto>) data;
                Log.e("ppt", list_view.size() + "");
                if (list_view.size() == 0)
                    ImageLoader.loadDrawable(image_default_ppt, R.drawable.defaultbanner);
                else
                    initPagerAdapter(list_view);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

    }

    /**
     * Turns the slide DTOs into their image URLs, then builds the view list for the looping pager.
     * views and infos are only appended to here.
     */
    private void initPagerAdapter(List<MobileGroupSlideDto> list) {

        ArrayList<String> list_new = new ArrayList<>();
        for (MobileGroupSlideDto mobileGroupSlideDto : list) {
            list_new.add(mobileGroupSlideDto.getUrl());
        }

        // 首尾各多加一张，用于循环滚动
        views.add(ViewFactory.getImageViewInGroup(getApplicationContext(), list_new.get(list_new.size() - 1)));

        // With slides A, B and C, the views become C, A, B, C, A: five views for three slides, so
        // paging past either end lands on a copy of the opposite end.
        for (int i = 0; i < list.size(); i++)
            views.add(ViewFactory.getImageViewInGroup(getApplicationContext(), list_new.get(i)));

        views.add(ViewFactory.getImageViewInGroup(getApplicationContext(), list_new.get(0)));

        // infos holds one entry per real slide, 3 in the example above, while views holds the two
        // extra copies.
        for (int i = 0; i < list_new.size(); i++)
            infos.add(new ADInfo());

        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();

    }

    /**
     * On success, groupDto is stored for share, getRelation and setPopupWindow. The address, the
     * URL-decoded notice (or "no recruitment notice yet" when it is empty) and the name are then
     * filled in before the relationship request starts.
     */
    private void getGroupBasicInfo() {

        homePageAction.getUserGroupInfo(String.valueOf(Constant.CURRENT_USER), Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                groupDto = (GroupDto) data;
                try {

                    text_group_address.setText(groupDto.getCity() + groupDto.getArea() + groupDto.getDetailAddress());
                    // A null notice makes equals throw NullPointerException, which sends control
                    // to the catch block below.
                    if (groupDto.getGroupNotice().equals(""))
                        text_intro_change_content.setText("暂无招募公告");
                    else {

                        try {
                            // The notice is URL-decoded as UTF-8; if decoding throws, the notice
                            // text is left unchanged and the rest of the block still runs.
                            text_intro_change_content.setText(URLDecoder.decode(groupDto.getGroupNotice(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    text_groups.setText(groupDto.getName());

                    getRelation();

                } catch (NullPointerException e) {

                    // Fallback path: shows province, city and area instead of city, area and
                    // detailed address, shows the default notice, and still calls getRelation so
                    // the join controls get set up.
                    text_group_address.setText(groupDto.getProvince() + groupDto.getCity() + groupDto.getArea());
                    text_intro_change_content.setText("暂无招募公告");
                    text_groups.setText(groupDto.getName());

                    getRelation();
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {

                // A failure message of "delete" means the group was dissolved; any other failure
                // reports bad group info. Both close the screen, since there is no group to show.
                if (message.equals("delete")) {

                    showToast("该群已被解散");
                    finish();

                } else {

                    showToast("群组信息有误");
                    finish();
                }
            }
        });
    }

    /**
     * Reads the user's level in this group from a response such as "2.0", sets the global and
     * local level from it, and then shows the chat, share and join controls that fit before
     * building the popup.
     */
    private void getRelation() {

        homePageAction.getRelationship(Constant.CURRENT_GROUP, String.valueOf(Constant.CURRENT_USER), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                Log.e(TAG, "relation " + data);
                try {
                    // Takes the text before the first dot: "3.0" gives "3". With no dot, indexOf
                    // returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException,
                    // which selects the level-0 branch below.
                    String relation = ((String) data).substring(0, ((String) data).indexOf("."));
                    Constant.CURRENT_GROUP_LEVEL = Integer.valueOf(relation);
                    groupLevel = Constant.CURRENT_GROUP_LEVEL;
                    // Levels 1 to 4 count as membership; 0, 5 and above leave is_joined false and
                    // the chat button hidden.
                    if (Constant.CURRENT_GROUP_LEVEL > 0 && Constant.CURRENT_GROUP_LEVEL < 5) {
                        is_joined = true;
                        floatingActionButton.setVisibility(View.VISIBLE);
                    }
                    if (groupDto.getIsPublic() == 1) {
                        ll_share.setVisibility(View.VISIBLE);
                    }
                    // The ll_join menu button appears for members and for public groups; for a
                    // private group it appears only if the user is a member.
                    if (is_joined || groupDto.getIsPublic() == 1) {
                        ll_join.setVisibility(View.VISIBLE);
                    }
                    setPopupWindow();
                } catch (StringIndexOutOfBoundsException e1) {

                    // Level 0 can never pass the 1 to 4 check below, so this branch only shows
                    // ll_join for public groups; it does not touch ll_share.
                    Constant.CURRENT_GROUP_LEVEL = 0;
                    groupLevel = 0;
                    if (Constant.CURRENT_GROUP_LEVEL > 0 && Constant.CURRENT_GROUP_LEVEL < 5) {
                        is_joined = true;
                        floatingActionButton.setVisibility(View.VISIBLE);
                    }
                    if (is_joined || groupDto.getIsPublic() == 1) {
                        ll_join.setVisibility(View.VISIBLE);
                    }
                    setPopupWindow();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

                showToast("网络错误，请检查网络连接情况");
            }
        });
    }

    /**
     * Shows the bottom join bar only to non-members. It then builds the popup with a type from the
     * public flag and membership: private and joined gives 1, private and not joined gives 2,
     * public and joined gives 3, and any other case (public and not joined, or a flag other than 0
     * or 1) gives 0.
     */
    private void setPopupWindow() {

        if (is_joined)
            ll_join_bottom.setVisibility(View.GONE);
        else
            ll_join_bottom.setVisibility(View.VISIBLE);

        if (groupDto.getIsPublic() == 0 && is_joined) {

            applyGroupPopupWindow = new InformantPopwindow(getApplicationContext(), 1);
            applyGroupPopupWindow.setChooseItemListener(this);

        } else if (groupDto.getIsPublic() == 0 && !is_joined) {

            applyGroupPopupWindow = new InformantPopwindow(getApplicationContext(), 2);
            applyGroupPopupWindow.setChooseItemListener(this);

        } else if (groupDto.getIsPublic() == 1 && is_joined) {

            applyGroupPopupWindow = new InformantPopwindow(getApplicationContext(), 3);
            applyGroupPopupWindow.setChooseItemListener(this);

        } else {
            applyGroupPopupWindow = new InformantPopwindow(getApplicationContext(), 0);
            applyGroupPopupWindow.setChooseItemListener(this);
        }
    }

    private void getGroupMedias() {

        // The adapter wraps data_list_moment itself, so appending to that list and calling
        // notifyDataSetChanged is enough to refresh the grid.
        homeMediaAdapter = new HomeMediaAdapter(getApplicationContext(), data_list_moment, R.layout.gridview_group_home_moment);

        // Passes 1 and 6 as the paging arguments. The results are appended without clearing, and
        // this method is called only from doBusiness.
        mediaAction.getGroupMediaList(Constant.CURRENT_GROUP, 1, 6, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                data_list_moment.addAll((List<MediaListItemDto>) data);
                if (data_list_moment.size() == 0)
                    empty_moment.setVisibility(View.VISIBLE);
                else {
                    empty_moment.setVisibility(View.GONE);
                    gridview_moment.setAdapter(homeMediaAdapter);
                    // One column per item, so all items sit in a single row. If dip2px gives 360
                    // px for 180 dp, six items give 6 * 360 + 10 * 4 = 2200 px of width.
                    // NO_STRETCH keeps each column at exactly that column width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(data_list_moment.size() * BasicUtil.dip2px(getApplicationContext(), 180) + hSpacing * 4, LinearLayout.LayoutParams.MATCH_PARENT);
                    gridview_moment.setLayoutParams(params);
                    gridview_moment.setColumnWidth(BasicUtil.dip2px(getApplicationContext(), 180));
                    gridview_moment.setStretchMode(GridView.NO_STRETCH);
                    gridview_moment.setNumColumns(data_list_moment.size());
                    gridview_moment.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    homeMediaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        // Attached before any data arrives; a tap sends the media id, size, URL and cover to
        // MediaDetailNewActivity.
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

    /**
     * Page and size are passed as strings, and "false" as the last flag. An empty result shows the
     * empty view and leaves the existing list and grid unchanged.
     */
    private void getGroupNewActivity() {

        homePageAction.getGroupNewActivity(Constant.CURRENT_GROUP, "1", " 6", Constant.CURRENT_USER, "false", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                List<ActivityDto> list = (List<ActivityDto>) data;
                if (list.size() == 0)
                    empty_activity.setVisibility(View.VISIBLE);
                else {

                    // Cleared before rebuilding because onResume can call this again when
                    // Constant.GROUP_ACTIVITY_REFRESH is set.
                    data_list_apply.clear();
                    for (ActivityDto g : list) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("image", g.getPublishCoverUrl());
                        map.put("text", g.getTitle());
                        map.put("id", g.getId());
                        map.put("groupId", g.getGroupId());
                        // Integer.valueOf requires Constant.CURRENT_GROUP to be a numeric string,
                        // or it throws NumberFormatException.
                        map.put("currentGroupId", Integer.valueOf(Constant.CURRENT_GROUP));
                        map.put("isFriend", g.getIsFriend());
                        data_list_apply.add(map);
                    }
                    activityAdapter = new HomeNewActivityAdapter(getApplicationContext(), data_list_apply, R.layout.gridview_group_activity_apply);
                    gridview_activity_apply.setAdapter(activityAdapter);
                    // Columns are min(size, 6), so up to six items fit on one row; a seventh item
                    // would wrap to a second row. For 4 items, with 220 px per 110 dp, the width
                    // is 4 * 220 + 30 = 910 px.
                    int columns = 6;
                    if (data_list_apply.size() <= 6)
                        columns = data_list_apply.size();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicUtil.dip2px(getBaseContext(), 110) * columns + 30, LinearLayout.LayoutParams.MATCH_PARENT);
                    gridview_activity_apply.setLayoutParams(params);
                    gridview_activity_apply.setColumnWidth(BasicUtil.dip2px(getBaseContext(), 110));
                    gridview_activity_apply.setStretchMode(GridView.NO_STRETCH);
                    gridview_activity_apply.setNumColumns(columns);

                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

                showToast("网络错误，请检查网络连接情况");
            }
        });
        gridview_activity_apply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(GroupLightActivity.this, ActivityMainActivity.class);
                Bundle bundle = new Bundle();
                // The map values are cast back to int, so "id" and "isFriend" must hold Integers
                // when the list is built. The cover URL gets a fixed image-processing query
                // appended.
                bundle.putInt("activityId", (int) data_list_apply.get(position).get("id"));
                bundle.putString("activityCover", data_list_apply.get(position).get("image") + "?imageMogr2/gravity/Center/crop/270x360");
                bundle.putInt("isFriend", (int) data_list_apply.get(position).get("isFriend"));
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

    }

    /**
     * Rebuilds the member strip from scratch. It is cleared first because a successful join calls
     * this method again to show the new member.
     */
    private void getGroupMembers() {

        homePageAction.getGroupMembers(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                data_list_member.clear();
                List<GroupUserDto> list = (List<GroupUserDto>) data;
                for (GroupUserDto g : list) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("image", g.getIcon());
                    map.put("text", g.getName());
                    map.put("id", g.getId());
                    data_list_member.add(map);
                }

                gridview_person.setAdapter(new HomeFriendAdapter(getApplicationContext(), data_list_member, R.layout.gridview_item_home_members));
                // Up to 10 member columns of 70 dp each on one row, plus 30 px; for example, 3
                // members at 140 px each give 3 * 140 + 30 = 450 px.
                int columns = 10;
                if (data_list_member.size() <= 10)
                    columns = data_list_member.size();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicUtil.dip2px(getBaseContext(), 70) * columns + 30, LinearLayout.LayoutParams.MATCH_PARENT);
                gridview_person.setLayoutParams(params);
                gridview_person.setColumnWidth(BasicUtil.dip2px(getBaseContext(), 70));
                gridview_person.setVerticalSpacing(5);
                gridview_person.setStretchMode(GridView.NO_STRETCH);
                gridview_person.setNumColumns(columns);

            }

            @Override
            public void onFailure(String errorEvent, String message) {

                showToast("网络错误，请检查网络连接情况");
            }
        });

        gridview_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent1 = new Intent(GroupLightActivity.this, ShowPersonInfoActivity.class);
                Bundle bundle1 = new Bundle();
                // The profile screen gets the member id, this user's level in the group and the
                // group id parsed as an int.
                bundle1.putInt("userId", (int) data_list_member.get(position).get("id"));
                bundle1.putInt("relationShip", Constant.CURRENT_GROUP_LEVEL);
                bundle1.putInt("groupId", Integer.parseInt(Constant.CURRENT_GROUP));
                intent1.putExtras(bundle1);
                startActivity(intent1);
            }
        });
    }

    private void getGroupMemory() {

        // Page 1 of 6 memories is requested, and "false" is passed as the last flag. An empty
        // result shows the empty view and leaves the earlier list and grid as they are.
        homePageAction.getGroupMemory(Constant.CURRENT_GROUP, 1, 6, Constant.CURRENT_USER, "false", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                List<GroupMemoryDto> list = (List<GroupMemoryDto>) data;
                if (list.size() == 0)
                    empty_memory.setVisibility(View.VISIBLE);
                else {

                    // Cleared because onResume reloads this list after a memory detail has been
                    // opened.
                    data_list_memory.clear();
                    for (GroupMemoryDto g : list) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("image", g.getCover());
                        map.put("text", g.getTitle());
                        map.put("id", g.getActivityId());
                        map.put("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
                        map.put("currentGroupId", Integer.valueOf(Constant.CURRENT_GROUP));
                        // The timestamp is shown as a formatted date-time string, and the person
                        // count carries the "people" suffix "人".
                        map.put("time", BasicUtil.getDateTimeFromMillisecond(g.getTime()));
                        map.put("number", g.getPersonNumber() + "人");
                        map.put("type", g.getSecType());
                        map.put("isTheme", g.getIsTheme());
                        data_list_memory.add(map);
                    }
                    memoryAdapter = new HomeMemoryAdapter(getApplicationContext(), data_list_memory, R.layout.gridview_home_activity_memory);
                    gridview_activity_memory.setAdapter(memoryAdapter);
                    // Same min(size, 6) rule as the activity strip, with 190 dp columns.
                    int columns = 6;
                    if (data_list_memory.size() <= 6)
                        columns = data_list_memory.size();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicUtil.dip2px(getBaseContext(), 190) * columns + 30, LinearLayout.LayoutParams.MATCH_PARENT);
                    gridview_activity_memory.setLayoutParams(params);
                    gridview_activity_memory.setColumnWidth(BasicUtil.dip2px(getBaseContext(), 190));
                    gridview_activity_memory.setStretchMode(GridView.NO_STRETCH);
                    gridview_activity_memory.setNumColumns(columns);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        gridview_activity_memory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Set before leaving, so that onResume on return reloads the memory strip.
                Constant.GROUP_MEMORY_REFRESH = true;
                Intent intent = new Intent(GroupLightActivity.this, GroupMemoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("activityId", (int) data_list_memory.get(position).get("id"));
                // The cover URL gets a fixed thumbnail query appended before it is passed on.
                bundle.putString("memoryCover", data_list_memory.get(position).get("image") + "?imageMogr2/thumbnail/480x300<");

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    private void getGroupFriends() {

        // Friend groups are appended to data_list without clearing; this method runs only once,
        // from doBusiness. Up to 10 columns of 80 dp are shown.
        homePageAction.getGroupFriends(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                List<GroupDto> list = (List<GroupDto>) data;
                if (list.size() == 0) {
                    gridview_group_friend.setVisibility(View.GONE);
                    empty_group_friend.setVisibility(View.VISIBLE);
                } else {

                    empty_group_friend.setVisibility(View.GONE);
                    for (GroupDto g : list) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("image", g.getLogo());
                        map.put("text", g.getName());
                        map.put("id", g.getId());
                        data_list.add(map);
                    }

                    gridview_group_friend.setAdapter(new HomeFriendAdapter(getApplicationContext(), data_list, R.layout.gridview_item_home_page));
                    int columns = 10;
                    if (data_list.size() <= 10)
                        columns = data_list.size();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicUtil.dip2px(getBaseContext(), 80) * columns + 30, LinearLayout.LayoutParams.MATCH_PARENT);
                    gridview_group_friend.setLayoutParams(params);
                    gridview_group_friend.setColumnWidth(BasicUtil.dip2px(getBaseContext(), 80));
                    gridview_group_friend.setStretchMode(GridView.NO_STRETCH);
                    gridview_group_friend.setNumColumns(columns);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

                showToast("网络错误，请检查网络连接情况");
            }
        });

        gridview_group_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a friend group first fetches the user's relationship with that group.
                // The id is turned into a String by appending an empty string.
                new HomePageActionImpl().getRelationship(data_list.get(position).get("id") + "", Constant.CURRENT_USER, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {

                        // Unlike getRelation, this checks for a missing dot and uses "0" instead
                        // of catching the exception; "4.0" gives 4, "x" gives 0.
                        String relation = ((String) data).indexOf(".") < 0 ? "0" : ((String) data).substring(0, ((String) data).indexOf("."));
                        Constant.CURRENT_GROUP_LEVEL = Integer.valueOf(relation);
                        // Members of the tapped group open its full page. The globals are switched
                        // to that group first, because the new GroupLightActivity copies them in
                        // initParams.
                        if (Constant.CURRENT_GROUP_LEVEL > 0 && Constant.CURRENT_GROUP_LEVEL < 5) {
                            Constant.CURRENT_GROUP = String.valueOf(data_list.get(position).get("id"));
                            Constant.CURRENT_GROUP_LOGO = String.valueOf(data_list.get(position).get("image"));
                            Constant.CURRENT_GROUP_NAME = String.valueOf(data_list.get(position).get("text"));
                            startActivity(GroupLightActivity.class);
                        } else {
                            // Non-members get the group's basic info: a public group opens the
                            // same full page, and a private one opens GroupPrivateActivity with
                            // the id in the bundle. In both cases the globals point at the tapped
                            // group; this screen's onResume later restores its own values.
                            new GroupActionImpl().getGroupBasicInfo(String.valueOf(data_list.get(position).get("id")), new ActionCallBackListener<GroupBasicInfoDto>() {
                                @Override
                                public void onSuccess(GroupBasicInfoDto data) {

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

    /**
     * Sends a join request and acts on the server's reply text. MAIN_PAGE_REFRESH is set before
     * the request so the main page refreshes even if only an application was sent.
     */
    private void toJoinGroup() {

        Constant.MAIN_PAGE_REFRESH = true;
        groupSettingAction.toJoinGroup(Constant.CURRENT_USER, Constant.CURRENT_GROUP,
                new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {

                        // "需要认证" (verification required) opens a dialog leading to
                        // VerifyUserActivity, "已加入" (joined) updates this screen at once, and
                        // "已申请" (applied) confirms that the request went to the managers. Any
                        // other reply shows the network-error toast.
                        String response = (String) data;
                        if (response.equals("需要认证"))
                            verifyFail.setMessage("该团体要求实名认证才可加入")
                                    .setTitle("提示").setPositiveButton("去认证",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            startActivity(VerifyUserActivity.class);
                                        }
                                    })
                                    .setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create()
                                    .show();
                        else if (response.equals("已加入")) {

                            // After a direct join, the level is taken to be 1 and stored in both
                            // copies, so onResume restores member status instead of the old level.
                            Constant.CURRENT_GROUP_LEVEL = 1;
                            groupLevel = 1;
                            getGroupMembers();
                            is_joined = true;
                            showToast("已加入");
                            Constant.MAIN_PAGE_REFRESH = true;
                            ll_join_bottom.setVisibility(View.GONE);
                            floatingActionButton.setVisibility(View.VISIBLE);
                            // The popup is rebuilt only when groupDto exists, because
                            // setPopupWindow reads its public flag; the new is_joined selects the
                            // member popup type.
                            if (groupDto != null)
                                setPopupWindow();

                        }else if (response.equals("已申请")){

                            basicAction.showBasicDialog(GroupLightActivity.this, "提示", "加群申请已经发送到管理者", 0, new ActionCallBackListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    showToast("申请已发出");
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {

                                }
                            });

                        } else
                            showToast("网络错误，请检查网络连接情况");

                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // Transport or server failures show the message from the failure callback
                        // as it is.
                        showToast(message);
                    }
                });

    }

    /**
     * Row 1 starts the join request, row 3 opens the complaint screen, and every other row opens
     * MyManageGroupActivity. Which label each row shows depends on the popup type chosen in
     * setPopupWindow.
     */
    @Override
    public void chooseItem(int position) {

        if (position == 1) {

            toJoinGroup();

        } else if (position == 3) {

            startActivity(ComplaintGroupActivity.class);

        } else
            startActivity(MyManageGroupActivity.class);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening another group from this screen overwrites the global Constant.CURRENT_GROUP
        // before starting a new GroupLightActivity. Restoring it, with the group name, logo and
        // level, from this screen's snapshots on every resume keeps later requests and clicks on
        // this screen aimed at its own group.
        Constant.CURRENT_GROUP = groupId;
        Constant.CURRENT_GROUP_NAME = groupName;
        Constant.CURRENT_GROUP_LOGO = groupLogo;
        Constant.CURRENT_GROUP_LEVEL = groupLevel;
        Log.e("currentGroup", Constant.CURRENT_GROUP);
        // The memory flag is set by the memory click handler before leaving. Reloading once and
        // then clearing it stops later resumes from fetching again.
        if (Constant.GROUP_MEMORY_REFRESH) {
            getGroupMemory();
            Constant.GROUP_MEMORY_REFRESH = false;
        }
        // The same one-shot reload is done for the activity strip whenever
        // Constant.GROUP_ACTIVITY_REFRESH has been set.
        if (Constant.GROUP_ACTIVITY_REFRESH) {
            getGroupNewActivity();
            Constant.GROUP_ACTIVITY_REFRESH = false;
        }
    }

}
