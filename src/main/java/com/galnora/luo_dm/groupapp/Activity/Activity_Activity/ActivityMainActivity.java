/*
 * Shows one activity's detail page: it loads the activity and the user's identity-verification
 * state, fills in the header, time, location, capacity and detail text, and lists the signed-up
 * members in two horizontal lists. doNetWork feeds updateView, which sets the role and status
 * flags (SIGNED, UNDER_REVIEW, IS_ADMIN, IS_CREATOR, activityFinish, activityFull) and then calls
 * updateViewByUserStatus, which ends in updateViewByActivityStatus. Joining, exiting,
 * question-answer results and pull-to-refresh either change those flags or reload, and then run
 * the same chain again. Exit, removal from a friend group and deletion each ask for confirmation
 * first and leave through judgeFinish where the page must close. State shared with other screens
 * lives in static fields on Constant: the current group, the entry source that judgeFinish reads,
 * and the refresh flags for activity lists.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.maps2d.MapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lormenix.richtext.RichTextView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.fresco_helper.utils.DensityUtil;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.QrCodeActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupLightActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.ListCheckMoreActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.VerifyUserActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.Activity.MainActivity;
import com.galnora.luo_dm.groupapp.Adapter.MemberHorRecyclerViewAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Maps.MapDialog;
import com.galnora.luo_dm.groupapp.Util.Share.ShareCustomCallBack;
import com.galnora.luo_dm.groupapp.View.TranslucentScrollView;
import com.galnora.luo_dm.model.Entity.Activity.ParticipatorDto;
import com.galnora.luo_dm.model.Entity.Activity.PublishActivityDto;
import com.galnora.luo_dm.model.Entity.IDCardFrontInfo;
import com.galnora.luo_dm.model.Entity.QrCode;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 活动主页
 */
public class ActivityMainActivity extends BaseActivity implements TranslucentScrollView.OnScrollChangedListener {
    /**
     * Created in doBusiness. It is used by doNetWork, both member-list requests, the
     * pending-application badge request in onResume, and the join, exit, delete and remove
     * listeners.
     */
    private ActivityAction activityAction;
    private PersonalAction personalAction;
    private TranslucentScrollView scrollView;
    private Toolbar toolbar;
    private ImageView back_oval_left;// 返回按钮
    private ImageView back_oval_right;
    private SimpleDraweeView sdv_activity_pic;
    private SimpleDraweeView sdv_activity_background;
    private SimpleDraweeView sdv_group_logo;
    private RecyclerView rv_member_in;
    private RecyclerView rv_member_out;
    private TextView tvActivityTitle;
    private TextView tvActivityKind;
    private TextView tvActivityLocation;
    private TextView tvActivityTime;
    private TextView tvGroupName;
    private RichTextView rtvActivityDetail;
    private LinearLayout ll_group_person_in;
    private LinearLayout ll_group_person_out;
    private LinearLayout ll_self_admin;
    private LinearLayout ll_activity_detail;
    private FrameLayout fl_back;
    private FrameLayout fl_share;
    private TextView tv_bottom_left;
    private TextView tv_bottom_right;
    private TextView tv_num_out;
    private TextView tv_num_in;
    private LinearLayout ll_bottom;
    private TextView tv_people_limit;
    private LinearLayout ll_person_more_in;
    private LinearLayout ll_person_more_out;
    private LinearLayout ll_location;
    private String activityCover;
    private LinearLayout ll_group_info;
    private SwipeRefreshLayout srl_refresh;
    private LinearLayout ll_other_view;
    private View split_view;
    private ImageView iv_no_detail;
    private RelativeLayout rl_tips;
    private TextView tv_refresh;
    private ImageView iv_refresh;
    /**
     * Both stay null until the first tap on the location row. The onResume, onPause,
     * onSaveInstanceState and onDestroy overrides forward to mapView only when it exists.
     */
    private MapDialog mapDialog;
    private MapView mapView;

    private MemberHorRecyclerViewAdapter adapterIn;
    private MemberHorRecyclerViewAdapter adapterOut;
    /**
     * One builder is kept per prompt type. verifyFail is reused both by joinActivity for activity
     * verification and by toJoinGroup for group verification, and joinFail backs the membership
     * prompt.
     */
    private AlertDialog.Builder verifyFail;
    private AlertDialog.Builder joinFail;
    
    private int activityId;
    /**
     * Written by updateView from the apply status, by the join and exit callbacks, and by the
     * question-answer result. Both updateView* methods read them to pick the bottom-bar buttons.
     */
    private boolean SIGNED = false; //用户是否已报名该活动
    private boolean UNDER_REVIEW = false; //用户分组已申请，审核中
    /**
     * updateView clears IS_ADMIN and IS_CREATOR again when the page was entered from a friend
     * group or from the verification list, so those entries render as a regular member.
     */
    private boolean IS_ADMIN = false; // 用户是否是当前活动管理员
    private boolean IS_CREATOR = false; // 用户是否是当前活动发起人
    private Boolean haveCover = false;
    private Boolean activityFinish = false;
    private Boolean activityStart = false;
    private Boolean withoutDetail = false; //是否存在详情
    /**
     * Set in updateView. It is true only when the applicant count equals a non-null limit; for
     * 20/20 it is true, for 19/20 or no limit it is false.
     */
    private Boolean activityFull = false; //人数是否报名满了
    private PublishActivityDto publishActivityDto;
    /**
     * The group level as a string, or "0" when the activity carries none. joinActivity, the
     * member-item click and the group-info click all pass it to Integer.parseInt, so it must stay
     * numeric.
     */
    private String userRelationship;
    private Integer scrollMaxTop;
    private Float nowXPos;
    private Float nowYPos;
    private String back = "";
    /**
     * Both lists are replaced with fresh ones by initMemberView on every updateSignUser, and the
     * two member-list callbacks then fill them.
     */
    private ArrayList<ParticipatorDto> inData;
    private ArrayList<ParticipatorDto> outData;
    private Boolean fromFriend = false; //是否由好友分组中转入
    private Boolean isFriendAdmin = false; //是否由好友分组管理员转入（管理员转入可取消分组长期展示）
    private Boolean fromVerify = false; //由认证活动列表转入，权限与一般成员相同
    private LinearLayout ll_admin;
    /**
     * Built in updateView from the loaded activity and its id. It stays null until the first load
     * succeeds, and it is passed to both the edit screen and the share-to-group screen.
     */
    private Bundle editBundle;
    private AppCompatButton btn_activity_off; //退出活动
    private Button btn_activity_off_admin; //删除活动
    
    /**
     * Becomes true only when the identity request returns both a name and an identity number that
     * are non-empty. joinActivity checks it for activities that require verification.
     */
    private Boolean isAuthed = false;
    private LinearLayout ll_call_user; //联系创建者
    private LinearLayout ll_delete_from_friend_group; //取消在好友分组中的展示
    private LinearLayout ll_qr_code;
    private LinearLayout ll_activity_memory;
    private LinearLayout ll_activity_detail_check;
    private LinearLayout ll_qr_sign;
    private LinearLayout ll_qr_share;
    private LinearLayout ll_share_to_group;
    private LinearLayout ll_from_friend;
    private LinearLayout ll_edit_activity;
    private LinearLayout ll_check_apply;
    /**
     * The source group id, name and level are copied from Constant at entry. The memory and
     * group-info clicks later overwrite Constant.CURRENT_GROUP, while cancelShare and the
     * friend-admin check still need the group the user came from.
     */
    private String srcGroupId;
    private String srcGroupName;
    private int srcGroupLevel;
    private LinearLayout ll_sent_msg;
    private TextView text_info_number;
    private View split1;
    private View split2;
    private LinearLayout ll_activity_detail_check_admin;
    private LinearLayout ll_memory;

    @Override
    public void initParams(Bundle params) {
        // activityId defaults to -1 when absent. fromFriend is true only for an integer "isFriend"
        // extra equal to 1, and fromVerify reads a boolean that defaults to false.
        if (params != null) {
            back = params.getString("back", "");
            this.activityId = params.getInt("activityId", -1);
            this.activityCover = params.getString("activityCover", "");
            this.fromFriend = params.getInt("isFriend") == 1;
            this.fromVerify = params.getBoolean("isVerify");
        }
        // This reads Constant after the extras, so it captures whatever group was current when the
        // page opened.
        srcGroupId = Constant.CURRENT_GROUP;
        srcGroupName = Constant.CURRENT_GROUP_NAME;
        srcGroupLevel = Constant.CURRENT_GROUP_LEVEL;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_activity_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void initView(View view) {
        // Views from the shared layout are looked up with the $ helper. The member's action panel
        // and the admin panel are searched inside their own containers below.
        scrollView = $(R.id.scroll_view);
        toolbar = $(R.id.toolbar);
        back_oval_left = $(R.id.back_oval_left);
        back_oval_right = $(R.id.back_oval_right);
        sdv_activity_pic = $(R.id.sdv_activity_pic);
        sdv_activity_background = $(R.id.sdv_activity_background);
        sdv_group_logo = $(R.id.sdv_group_logo);
        rv_member_in = $(R.id.rv_member_in);
        rv_member_out = $(R.id.rv_member_out);
        tvActivityTitle = $(R.id.tv_title);
        tvActivityKind = $(R.id.tv_kind);
        tvActivityLocation = $(R.id.tv_location);
        tvActivityTime = $(R.id.tv_time);
        tvGroupName = $(R.id.tv_name);
        rtvActivityDetail = $(R.id.rtv_activity_detail);
        ll_group_person_in = $(R.id.ll_group_person_in);
        ll_group_person_out = $(R.id.ll_group_person_out);
        ll_self_admin = $(R.id.ll_self_admin);
        ll_activity_detail = $(R.id.ll_activity_detail);
        fl_back = $(R.id.fl_back);
        fl_share = $(R.id.fl_share_top);
        tv_bottom_left = $(R.id.tv_bottom_left);
        tv_bottom_right = $(R.id.tv_bottom_right);
        tv_num_out = $(R.id.tv_num_out);
        tv_num_in = $(R.id.tv_num_in);
        ll_bottom = $(R.id.ll_bottom);
        tv_people_limit = $(R.id.tv_people_limit);
        ll_person_more_in = $(R.id.ll_person_more_in);
        ll_person_more_out = $(R.id.ll_person_more_out);
        ll_location = $(R.id.ll_location);
        ll_group_info = $(R.id.ll_group_info);
        srl_refresh = $(R.id.srl_refresh);
        ll_other_view = $(R.id.ll_other_view);
        split_view = $(R.id.split_view);
        iv_no_detail = $(R.id.iv_no_detail);
        rl_tips = $(R.id.rl_tips);
        tv_refresh = $(R.id.tv_refresh);
        iv_refresh = $(R.id.iv_refresh);
        // These rows and the exit button belong to ll_self_admin, the panel updateViewByUserStatus
        // shows to a signed-up member.
        btn_activity_off = (AppCompatButton)ll_self_admin.findViewById(R.id.btn_activity_off);
        ll_call_user = (LinearLayout) ll_self_admin.findViewById(R.id.ll_call_user);
        ll_qr_code = (LinearLayout) ll_self_admin.findViewById(R.id.ll_qr_code);
        ll_activity_memory = (LinearLayout) ll_self_admin.findViewById(R.id.ll_activity_memory);
        ll_activity_detail_check = (LinearLayout) ll_self_admin.findViewById(R.id.ll_activity_detail_check);
        ll_delete_from_friend_group = (LinearLayout) ll_self_admin.findViewById(R.id.ll_delete_from_friend_group);
        ll_from_friend = (LinearLayout) ll_self_admin.findViewById(R.id.ll_from_friend);


        // The admin panel stays hidden until updateView finds the user is the creator or an admin
        // and was not sent here from a friend group or the verification list.
        ll_admin = $(R.id.ll_admin);
        btn_activity_off_admin = (Button) ll_admin.findViewById(R.id.btn_activity_off_admin);
        ll_qr_sign = (LinearLayout) ll_admin.findViewById(R.id.ll_qr_sign);
        ll_qr_share = (LinearLayout) ll_admin.findViewById(R.id.ll_qr_share);
        ll_edit_activity = (LinearLayout) ll_admin.findViewById(R.id.ll_edit_activity);
        ll_share_to_group = (LinearLayout) ll_admin.findViewById(R.id.ll_share_to_group);
        text_info_number =(TextView) ll_admin.findViewById(R.id.text_info_number);
        ll_check_apply =(LinearLayout) ll_admin.findViewById(R.id.ll_check_apply);
        ll_sent_msg = (LinearLayout)ll_admin.findViewById(R.id.ll_sent_msg);
        split1 =  ll_admin.findViewById(R.id.split1);
        split2 =  ll_admin.findViewById(R.id.split2);
        ll_activity_detail_check_admin = (LinearLayout)ll_admin.findViewById(R.id.ll_activity_detail_check_admin);
        ll_memory = (LinearLayout) ll_admin.findViewById(R.id.ll_memory);
    }

    @Override
    public void setListener() {
        // Views registered with this are the ones whose ids widgetClick switches on. The exit,
        // contact, remove and delete actions get their own listener classes.
        // updateViewByUserStatus later replaces tv_bottom_right's listener.
        scrollView.setOnScrollChangedListener(this);
        tv_bottom_right.setOnClickListener(this);
        fl_back.setOnClickListener(this);
        fl_share.setOnClickListener(this);
        ll_person_more_in.setOnClickListener(this);
        ll_person_more_out.setOnClickListener(this);
        ll_group_info.setOnClickListener(this);
        btn_activity_off.setOnClickListener(new exitActivity());
        ll_call_user.setOnClickListener(new contactAdmin());
        ll_delete_from_friend_group.setOnClickListener(new cancelShare());
        ll_qr_code.setOnClickListener(this);
        ll_activity_memory.setOnClickListener(this);
        ll_activity_detail_check.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        btn_activity_off_admin.setOnClickListener(new deleteActivity());
        ll_qr_sign.setOnClickListener(this);
        ll_qr_share.setOnClickListener(this);
        ll_share_to_group.setOnClickListener(this);
        ll_edit_activity.setOnClickListener(this);
        ll_check_apply.setOnClickListener(this);
        ll_sent_msg.setOnClickListener(this);
        ll_activity_detail_check_admin.setOnClickListener(this);
        ll_memory.setOnClickListener(this);
    }


    @Override
    public void widgetClick(View v) {
        // Apart from the back and share cases, every branch reads publishActivityDto, so these
        // clicks assume doNetWork has already delivered the activity.
        switch (v.getId()) {
            case R.id.fl_back://返回按钮
                judgeFinish();
                break;
            case R.id.fl_share_top: // 分享
                showShare();
                break;
            case R.id.ll_activity_detail_check_admin:
            case R.id.ll_activity_detail_check:
                // withoutDetail is set by updateView; when the detail text is present it is passed
                // as a plain string extra.
                if (withoutDetail) {
                    showToast("该活动暂无详情");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("activityDetail", publishActivityDto.getActivityTheme());
                    startActivity(ActivityShowActivityDetail.class, bundle);
                }
                break;
            case R.id.ll_activity_memory:
            case R.id.ll_memory:
                // The memory screen opens only when the started flag is non-null and equals 1. The
                // global current group is overwritten with this activity's group first, which is
                // why srcGroupId was copied at entry.
                if (publishActivityDto.getActivityStarted()!=null&&publishActivityDto.getActivityStarted().equals(1)){
                    Bundle bundle = new Bundle();
                    Log.e("activitymainactivty", "" + activityId);
                    bundle.putInt("activityId", this.activityId);
                    Constant.CURRENT_GROUP = "" + publishActivityDto.getGroupId();
                    startActivity(GroupMemoryActivity.class, bundle);
                }else {
                    showToast("活动回忆尚未生成，请等待活动开始");
                }
                break;
            case R.id.ll_check_apply:
                // Only the activity id is passed; the application-review screen loads its own
                // data.
                Bundle apply = new Bundle();
                apply.putInt("activityId", activityId);
                startActivity(ActivityCheckApplyActivity.class, apply);
                break;
            case R.id.ll_edit_activity:
                Intent intent = new Intent(getApplicationContext(), ActivityEditActivity.class);
                intent.putExtras(editBundle);
                // onActivityResult reloads the whole activity after an edit.
                startActivityForResult(intent, Constant.ACTIVITY_EDIT);
                break;
            case R.id.ll_group_info:
                Constant.CURRENT_GROUP = "" + publishActivityDto.getGroupId();
                // Before opening the group page, the global current group, level, logo and name
                // are pointed at this activity's group. userRelationship is numeric here because
                // updateView always sets it.
                Constant.CURRENT_GROUP_LEVEL = Integer.parseInt(userRelationship);
                Constant.CURRENT_GROUP_LOGO = publishActivityDto.getGroupLogo();
                Constant.CURRENT_GROUP_NAME = publishActivityDto.getGroupName();
                Bundle bundle = new Bundle();
                bundle.putString("groupId", "" + publishActivityDto.getGroupId());
                startActivity(GroupLightActivity.class, bundle);
                break;

            case R.id.ll_location:
                showMapDialog();
                break;
            case R.id.ll_person_more_in:
                // The in-group list also gets the user's relationship and the started flag. The
                // out-of-group list below gets the same extras minus the relationship.
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isInGroup", true);
                bundle2.putBoolean("activityStart", activityStart);
                bundle2.putInt("groupId", publishActivityDto.getGroupId());
                bundle2.putString("userRelationship", userRelationship);
                bundle2.putString("activityId", "" + activityId);
                startActivity(ActivityMemberListActivity.class, bundle2);
                break;
            case R.id.ll_person_more_out:
                Bundle bundle3 = new Bundle();
                bundle3.putBoolean("isInGroup", false);
                bundle3.putBoolean("activityStart", activityStart);
                bundle3.putInt("groupId", publishActivityDto.getGroupId());
                bundle3.putString("activityId", "" + activityId);
                startActivity(ActivityMemberListActivity.class, bundle3);
                break;
            case R.id.ll_qr_code:
            case R.id.ll_qr_share:
                Bundle bundle4 = new Bundle();
                // The share and sign QR codes differ only in the type constant passed to QrCode;
                // both carry the activity's id and title.
                QrCode qrCode = new QrCode(Constant.QR_CODE_ACTIVITY_SHARE, publishActivityDto.getId(),publishActivityDto.getTitle());
                bundle4.putSerializable("qrCode",qrCode);
                startActivity(QrCodeActivity.class, bundle4);
                break;
            case R.id.ll_qr_sign:
                Bundle bundle5 = new Bundle();
                QrCode qrSign = new QrCode(Constant.QR_CODE_ACTIVITY_SIGN, publishActivityDto.getId(),publishActivityDto.getTitle());
                bundle5.putSerializable("qrCode",qrSign);
                startActivity(QrCodeActivity.class, bundle5);
                break;
            case R.id.ll_sent_msg:
                Bundle bundle6 = new Bundle();
                bundle6.putInt("activityId", activityId);
                startActivity(ActivityInformActivity.class, bundle6);
                break;
            case R.id.ll_share_to_group:
                startActivity(ActivityChooseFriendGroupActivity.class, editBundle);
                break;
            default:
                break;
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        // Both dialog builders and both action objects must exist before doNetWork runs, because
        // its callbacks and the join listener use them.
        verifyFail = new AlertDialog.Builder(this);
        joinFail = new AlertDialog.Builder(this);
        activityAction = new ActivityActionImpl();
        personalAction = new PersonalActionImpl();

        // A pull-to-refresh reloads everything through doNetWork. The refresh spinner is stopped
        // only inside the member-list callbacks.
        doNetWork();
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doNetWork();
            }
        });
    }

    /**
     * Sends two requests that do not depend on each other: the activity itself and the user's
     * identity information. Either may finish first, since isAuthed is read only when the user
     * taps join.
     */
    private void doNetWork() {
        activityAction.findActivity(""+activityId, Constant.CURRENT_USER, new ActionCallBackListener<PublishActivityDto>() {
            @Override
            public void onSuccess(PublishActivityDto data) {
                // Callbacks that arrive after the page has started finishing are ignored so they
                // don't touch views that are going away.
                if (!isFinishing()) {
                    if (data != null) {
                        // The order matters: updateView sets activityStart and userRelationship
                        // before updateSignUser builds adapters and click handlers that read them.
                        updateView(data);
                        updateSignUser();
                    } else {
                        // A null activity is treated as deleted by a group admin, so the user is
                        // told and the page leaves through judgeFinish.
                        showToast("该活动已被群组管理员删除");
                        judgeFinish();
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // A failed load shows the server message and also leaves the page, because nothing
                // on it can render without the activity.
                showToast(message);
                judgeFinish();
            }
        });
        personalAction.getIdentityInfo(Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (!isFinishing()) {
                    if (data != null) {
                        IDCardFrontInfo idCardFrontInfo = (IDCardFrontInfo) data;
                        // Verification counts only when both the name and the identity number are
                        // present and non-empty. A null payload leaves isAuthed unchanged, and a
                        // failure sets it to false.
                        if (idCardFrontInfo.getName()!= null && !idCardFrontInfo.getName().equals("") && idCardFrontInfo.getIdentity()!= null && !idCardFrontInfo.getIdentity().equals("")){
                            isAuthed = true;
                        }else {
                            isAuthed = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isAuthed = false;
            }
        });
    }

    /**
     * Rebuilds both member lists. initMemberView must run first so the callbacks below fill the
     * new lists held by the new adapters.
     */
    private void updateSignUser() {
        initMemberView();
        // The boolean argument selects the list: true fills inData for the in-group list, and
        // false (below) fills outData for the out-of-group list.
        activityAction.getSignUserInOrOut(""+activityId, Constant.CURRENT_USER, "1", "1000", true, new ActionCallBackListener<List<ParticipatorDto>>() {
            @Override
            public void onSuccess(List<ParticipatorDto> data) {
                if (!isFinishing() && data != null) {
                    // The spinner is stopped only when data arrives. A failure or a null list
                    // leaves it running.
                    srl_refresh.setRefreshing(false);
                    inData.clear();
                    inData.addAll(data);
                    if (inData.size() != 0) {
                        ll_group_person_in.setVisibility(View.VISIBLE);
                        // The count is colored without the suffix. For 12 members text is "已报名12"
                        // (length 5), so span 3 to 5 colors "12", and the "人" appended at index 5
                        // stays uncolored.
                        String text = "已报名" + inData.size();
                        SpannableString spannableString = new SpannableString(text + "人");
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_color_dark));
                        spannableString.setSpan(foregroundColorSpan, 3, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_num_in.setText(spannableString);
                        adapterIn.notifyDataSetChanged();
                    } else {
                        // An empty list hides the whole in-group section, header included.
                        ll_group_person_in.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("获取报名人员列表失败");
            }
        });
        // The same handling as above for members outside the group, feeding outData, adapterOut
        // and tv_num_out.
        activityAction.getSignUserInOrOut(""+activityId, Constant.CURRENT_USER, "1", "1000", false, new ActionCallBackListener<List<ParticipatorDto>>() {
            @Override
            public void onSuccess(List<ParticipatorDto> data) {
                if (!isFinishing() && data != null) {
                    srl_refresh.setRefreshing(false);
                    outData.clear();
                    outData.addAll(data);
                    if (outData.size() != 0) {
                        ll_group_person_out.setVisibility(View.VISIBLE);
                        String text = "已报名" + outData.size();
                        SpannableString spannableString = new SpannableString(text + "人");
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_color_dark));
                        spannableString.setSpan(foregroundColorSpan, 3, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_num_out.setText(spannableString);
                        adapterOut.notifyDataSetChanged();
                    } else {
                        ll_group_person_out.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("获取报名人员列表失败");
            }
        });
    }


    /**
     * Creates new layout managers, lists and adapters every time it runs, replacing whatever was
     * attached to the two RecyclerViews before.
     */
    private void initMemberView(){
        // 初始化adapter
        LinearLayoutManager layoutManagerIn = new LinearLayoutManager(getBaseContext());
        layoutManagerIn.setOrientation(LinearLayoutManager.HORIZONTAL);
        inData = new ArrayList<>();
        // The adapter receives activityStart as it stands at construction, which is why
        // updateSignUser runs after updateView has set it.
        adapterIn = new MemberHorRecyclerViewAdapter(getBaseContext(), inData, activityStart);
        adapterIn.setOnItemClickListener(new MemberHorRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int pos) {
                Bundle bundle = new Bundle();
                // A tap in the in-group list opens the profile with the user's parsed relationship
                // and the activity's group id.
                bundle.putInt("relationShip", Integer.parseInt(userRelationship));
                bundle.putInt("groupId", publishActivityDto.getGroupId());
                bundle.putInt("userId",inData.get(pos).getId());
                startActivity(ShowPersonInfoActivity.class, bundle);
            }
        });
        rv_member_in.setLayoutManager(layoutManagerIn);
        rv_member_in.setAdapter(adapterIn);

        LinearLayoutManager layoutManagerOut = new LinearLayoutManager(getBaseContext());
        layoutManagerOut.setOrientation(LinearLayoutManager.HORIZONTAL);
        outData = new ArrayList<>();
        adapterOut = new MemberHorRecyclerViewAdapter(getBaseContext(), outData, activityStart);
        adapterOut.setOnItemClickListener(new MemberHorRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int pos) {
                Bundle bundle = new Bundle();
                // A tap in the out-of-group list passes relationship 0 and group id -1 instead of
                // group context.
                bundle.putInt("relationShip", 0);
                bundle.putInt("groupId", -1);
                bundle.putInt("userId",outData.get(pos).getId());
                startActivity(ShowPersonInfoActivity.class, bundle);
            }
        });
        rv_member_out.setLayoutManager(layoutManagerOut);
        rv_member_out.setAdapter(adapterOut);
    }

    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        // Fades the toolbar from transparent to white over the scroll range between the header
        // image height and the toolbar height. Negative scroll values, as from overscroll, are
        // treated as 0.
        float scrollY = t;
        Float imgHeight = getResources().getDimension(R.dimen.title_bar_background_height);
        Float toolBarHeight = getResources().getDimension(R.dimen.title_bar_height);
        if (scrollY < 0) {
            scrollY = 0;
        }
        // 滚动进度，0为顶部，1为标题栏完全不透明
        float offset = 1 - Math.max((imgHeight - toolBarHeight - scrollY) / (imgHeight - toolBarHeight), 0f);
        // With a header of 200 and a toolbar of 56 the range is 144. Scrolling 72 gives offset 0.5
        // and alpha 127; scrolling 144 or more gives offset 1 and alpha 255.
        float alpha = offset * 255;
        //优化背景图
        if (alpha > 250) {
            // Alpha is capped at 250, and the divider appears only once the capped value is
            // reached, which means offset above about 0.98.
            alpha = 250;
            if (split_view.getVisibility() != View.VISIBLE) {
                split_view.setVisibility(View.VISIBLE);
            }
        } else {
            if (split_view.getVisibility() != View.GONE) {
                split_view.setVisibility(View.GONE);
            }
        }
        // The toolbar's white background uses the capped alpha.
        toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        // The round back and share icons fade in the opposite direction to the toolbar, reaching 0
        // when the bar is fully opaque.
        back_oval_left.setAlpha(1 - offset);
        back_oval_right.setAlpha(1 - offset);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled edit or questionnaire changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constant.ACTIVITY_EDIT:
                    doNetWork();
                    break;
                case Constant.ACTIVITY_ANSWER_QUESTION:
                    // A userStatus of -1 marks the user as signed up; -2 marks the application as
                    // under review and clears SIGNED. Any other value leaves both flags alone, and
                    // the lists and bottom bar are still redrawn.
                    if (data.getExtras().getInt("userStatus") == -1) {
                        SIGNED = true;
                    }
                    if (data.getExtras().getInt("userStatus") == -2) {
                        SIGNED = false;
                        UNDER_REVIEW = true;
                    }
                    updateSignUser();
                    updateViewByUserStatus();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        // The back key goes through judgeFinish so it returns to the same screen as the toolbar
        // back button, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            judgeFinish();
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView is forwarded the lifecycle event only if showMapDialog ever created it.
        if (mapView!= null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // The pending-application badge is refreshed on every resume. A count of 0 hides it. Other
        // counts update the text and show the badge again.
        activityAction.findUnCheckJoinCount(""+activityId, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null){
                    // data is an Object, so equals(0) is true only for an Integer zero; any other
                    // non-null value is shown as text.
                    if (data.equals(0)){
                        text_info_number.setVisibility(View.GONE);
                    }else {
                        text_info_number.setVisibility(View.VISIBLE);
                        text_info_number.setText(""+data);
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    private void updateView(PublishActivityDto data) {
        // Stores the activity and builds editBundle for the edit and share-to-group screens. It
        // then fills the views and sets the role and status flags, and finally renders the bottom
        // bar through updateViewByUserStatus.
        this.publishActivityDto = data;
        editBundle = new Bundle();
        editBundle.putSerializable("activity", data);
        editBundle.putInt("activityId", activityId);
        // This is read from the group level captured on entry; 3 or higher counts as a
        // friend-group admin.
        if (srcGroupLevel >= 3) {
            isFriendAdmin = true;
        }
        // The admin panel is decided from the raw creator and admin values, before the IS_CREATOR
        // and IS_ADMIN fields are set below. A friend-group or verification entry never gets it.
        if (((data.getIsCreator() != null && data.getIsCreator() == 1) || (data.getIsAdmin() != null && data.getIsAdmin() == 1)) && !fromFriend && !fromVerify) {
            ll_admin.setVisibility(View.VISIBLE);
            initAdminView();
        }

        tvActivityTitle.setText(data.getTitle());
        tvActivityKind.setText(data.getParentTypeName() + " - " + data.getChildTypeName());
        tvActivityLocation.setText(data.getActivityDetail());
        tvGroupName.setText(data.getGroupName());

        // Spaces are removed before comparing, so a theme of " ", "" or " null" counts as having
        // no detail. Only a real theme hides the "no detail" image and fills the rich-text view.
        if (data.getActivityTheme() == null || data.getActivityTheme().replace(" ", "").equals("null") || data.getActivityTheme().replace(" ", "").equals("")) {
            withoutDetail = true;
        } else {
            withoutDetail = false;
            iv_no_detail.setVisibility(View.GONE);
            rtvActivityDetail.setText(data.getActivityTheme());
        }

        if (data.getNumLimit() != null) {
            tv_people_limit.setText(data.getApplicantsNum() + "/" + data.getNumLimit());
            // The two counts are compared with equals rather than with ==, so matching boxed
            // values such as 20 and 20 mark the activity full.
            if (data.getApplicantsNum().equals(data.getNumLimit())) {
                activityFull = true;
            } else {
                activityFull = false;
            }
        } else {
            activityFull = false;
            tv_people_limit.setText("无限制");
        }

        // The start time is treated as epoch milliseconds and shown as date, three spaces, then
        // hours and minutes.
        Date date = new Date(data.getStartTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd   HH:mm", Locale.CHINESE);
        tvActivityTime.setText(format.format(date));
        // activityStart keeps its earlier value when the started flag is null, and becomes true
        // only for 1.
        if (publishActivityDto.getActivityStarted() !=null) {
            activityStart = publishActivityDto.getActivityStarted() == 1;
        }
        
        // The same cover URL is loaded twice: once blurred at full screen size as the background,
        // and once small as the cover picture.
        ImageLoader.loadImageBlur(sdv_activity_background, data.getPublishCoverUrl(),
                DensityUtil.getDisplayWidth(getBaseContext()), DensityUtil.getDisplayHeight(getBaseContext()));
        ImageLoader.loadImageSmall(sdv_activity_pic, data.getPublishCoverUrl());
        ImageLoader.loadImageSmall(sdv_group_logo, data.getGroupLogo());
        // activityFinish is only ever set to true here; an end value other than 1 leaves it as it
        // was.
        if (data.getEnd() == 1) {
            activityFinish = true;
        }

        if ((data.getGroupLevel() != null)){
            userRelationship = data.getGroupLevel()+"";
        }else {
            userRelationship = "0";
        }
        if (data.getIsCreator() != null && data.getIsCreator()==1) {
            IS_CREATOR = true;
        } else {
            IS_CREATOR = false;
        }

        if (data.getIsAdmin() != null && data.getIsAdmin() == 1) {
            IS_ADMIN = true;
        } else {
            IS_ADMIN = false;
        }
        // Status 0 sets UNDER_REVIEW, 1 and 3 clear both flags, and 2 sets SIGNED. Any other
        // value, or null, leaves the flags as they were.
        if (data.getApplyStatus() != null) {
            switch (data.getApplyStatus()) {
                case 0:
                    UNDER_REVIEW = true;
                    break;
                case 1:
                    SIGNED = false;
                    UNDER_REVIEW = false;
                    break;
                case 2:
                    SIGNED = true;
                    break;
                case 3:
                    SIGNED = false;
                    UNDER_REVIEW = false;
                    break;
            }
        }
        // When entered from a friend group, the creator's exit button is hidden before the creator
        // and admin flags are cleared, so the page renders as a regular member's view.
        if (fromFriend) {
            if (IS_CREATOR) {
                btn_activity_off.setVisibility(View.GONE);
            }
            IS_CREATOR = false;
            IS_ADMIN = false;
            updateViewByUserStatus();
            // This runs after updateViewByUserStatus, so the remove-from-this-group label, color
            // and listener replace whatever that method put on the right-hand button.
            if (isFriendAdmin) {
                ll_from_friend.setVisibility(View.VISIBLE);
                tv_bottom_right.setText("取消本群展示");
                tv_bottom_right.setOnClickListener(new cancelShare());
                tv_bottom_right.setTextColor(getResources().getColor(R.color.activity_activity_red));
            }
        } else {
            if (fromVerify) {
                IS_CREATOR = false;
                IS_ADMIN = false;
            }
            updateViewByUserStatus();
        }
        // A zero application count hides the badge; otherwise its text is set without changing its
        // visibility.
        if (data.getApplyNum() != null && data.getApplyNum() .equals(0)){
            text_info_number.setVisibility(View.GONE);
        }else {
            text_info_number.setText(""+data.getApplyNum());
        }
    }

    private void initAdminView(){
        // Adjusts the admin panel to the loaded activity: only a creator keeps the delete button,
        // the badge appears for a non-zero application count, and the sign-in QR code needs a
        // started activity.
        if (publishActivityDto != null){
            if (publishActivityDto.getIsCreator()!=null&&publishActivityDto.getIsCreator()==0){
                btn_activity_off_admin.setVisibility(View.GONE);
            }
            if (publishActivityDto.getApplyNum()!= null && !publishActivityDto.getApplyNum().equals(0)){
                text_info_number.setVisibility(View.VISIBLE);
                text_info_number.setText(""+publishActivityDto.getApplyNum());
            }
            // Before the activity starts there is nothing to sign in to, so the sign-in QR entry
            // is hidden when the started flag is null or 0.
            if (publishActivityDto.getActivityStarted()==null||publishActivityDto.getActivityStarted()==0){
                ll_qr_sign.setVisibility(View.GONE);
            }
            // An ended activity shows the delete button even for a non-creator admin. Messaging,
            // sign-in, sharing, editing and application review are hidden along with their
            // dividers.
            if (1 == publishActivityDto.getEnd()){
                btn_activity_off_admin.setVisibility(View.VISIBLE);
                split1.setVisibility(View.GONE);
                split2.setVisibility(View.GONE);
                ll_sent_msg.setVisibility(View.GONE);
                ll_qr_sign.setVisibility(View.GONE);
                ll_share_to_group.setVisibility(View.GONE);
                ll_edit_activity.setVisibility(View.GONE);
                ll_check_apply.setVisibility(View.GONE);
            }
        }

    }

    /* updateViewByUserStatus: 根据用户和活动状态更新视图 */
    public void updateViewByUserStatus() {
        // Each re-render scrolls back to the top. The branches are checked in order: creator, then
        // admin, then not signed up, then signed up.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // The creator gets no bottom bar; the actions are in the admin panel.
        if (IS_CREATOR) {
            ll_bottom.setVisibility(View.GONE);

        } else if (IS_ADMIN) {
            // A non-creator admin always gets delete on the right. The left button toggles between
            // exit and join depending on SIGNED.
            ll_bottom.setVisibility(View.VISIBLE);
            tv_bottom_right.setText("删除该活动");
            tv_bottom_right.setTextColor(getResources().getColor(R.color.activity_activity_red));
            tv_bottom_right.setOnClickListener(new deleteActivity());
            if (SIGNED) {
                tv_bottom_left.setText("退出该活动");
                tv_bottom_left.setTextColor(getResources().getColor(R.color.activity_activity_red));
                tv_bottom_left.setOnClickListener(new exitActivity());

            } else {
                tv_bottom_left.setText("我要报名");
                tv_bottom_left.setTextColor(getResources().getColor(R.color.activity_activity_blue));
                tv_bottom_left.setOnClickListener(new joinActivity());
            }

        } else if (!SIGNED) {
            // A user who is not signed up sees the detail block and a contact-organizer button.
            // The left button is a disabled "under review" label while an application is pending,
            // otherwise it is join.
            ll_activity_detail.setVisibility(View.VISIBLE);
            ll_self_admin.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            tv_bottom_right.setText("咨询主办方");
            tv_bottom_right.setOnClickListener(new contactAdmin());
            if (UNDER_REVIEW) {
                tv_bottom_left.setText("审核中");
                tv_bottom_left.setTextColor(getResources().getColor(R.color.activity_activity_grey));
                tv_bottom_left.setOnClickListener(null);
            } else {
                tv_bottom_left.setText("我要报名");
                tv_bottom_left.setTextColor(getResources().getColor(R.color.activity_activity_blue));
                tv_bottom_left.setOnClickListener(new joinActivity());
            }
        } else {
            // A signed-up member's actions move into the ll_self_admin panel, so the detail block
            // and bottom bar are hidden.
            ll_activity_detail.setVisibility(View.GONE);
            ll_self_admin.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
            tv_bottom_left.setOnClickListener(new exitActivity());
        }
        // Activity-level states are applied last so they can override the role-based labels set
        // above.
        updateViewByActivityStatus();
    }

    private void updateViewByActivityStatus() {
        // For a non-admin, non-creator, an ended activity turns the left button into a grey,
        // non-clickable label and hides the exit button. Admins and creators lose the bottom bar
        // instead.
        if (activityFinish) {
            if (!IS_ADMIN && !IS_CREATOR) {
                tv_bottom_left.setText("活动已结束");
                tv_bottom_left.setTextColor(getResources().getColor(R.color.activity_activity_grey));
                tv_bottom_left.setClickable(false);
                btn_activity_off.setVisibility(View.GONE);
            } else {
                ll_bottom.setVisibility(View.GONE);
            }
        }
        // The "no detail" image hidden by updateView is shown again here whenever the activity has
        // no detail text.
        if (withoutDetail) {
            iv_no_detail.setVisibility(View.VISIBLE);
        }
        // Checked after "ended", so when both are true for a user not signed up, the "full" text
        // is what shows.
        if (activityFull && !SIGNED) {
            tv_bottom_left.setText("报名人数已满");
            tv_bottom_left.setTextColor(getResources().getColor(R.color.activity_activity_grey));
            tv_bottom_left.setClickable(false);
        }
    }

    /* judgeFinish: 根据进入来源返回对应页面并关闭当前页 */
    private void judgeFinish() {
        // The entry source decides which screen is brought back with CLEAR_TOP. Any other value
        // just closes this page.
        if (Constant.ACTIVITY_CREATE_SOURCE == Constant.ACTIVITY_CREATE_FROM_GROUP) {
            // CLEAR_TOP brings back an existing instance of the target screen and drops the
            // screens above it.
            Intent intent = new Intent(getBaseContext(), ListCheckMoreActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (Constant.ACTIVITY_CREATE_SOURCE == Constant.ACTIVITY_CREATE_FROM_GROUP_INDEX) {
            Intent intent = new Intent(getBaseContext(), GroupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (Constant.ACTIVITY_CREATE_SOURCE == Constant.ACTIVITY_CREATE_FROM_INDEX) {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // The entry source is reset so the next detail page opened from somewhere else doesn't
        // reuse it, and this page always finishes.
        Constant.ACTIVITY_CREATE_SOURCE = 0;
        finish();
    }

    /**
     * Sends a group-join request for the activity's group and branches on the reply string:
     * joined, applied, verification required, or anything else, which is shown as a network error.
     */
    private void toJoinGroup() {
        GroupSettingAction groupSettingAction = new GroupSettingActionImpl();
        groupSettingAction.toJoinGroup(Constant.CURRENT_USER, publishActivityDto.getGroupId() + "", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The reply is cast to String and compared by value, so the callback expects a
                // String payload.
                String response = (String) data;
                if (response.equals("已加入")) {
                    // Setting the relationship to "1" makes the next join tap pass joinActivity's
                    // membership check, since Integer.parseInt("1") is greater than 0.
                    userRelationship = "1";
                    showToast("加入成功");
                } else if (response.equals("已申请")) {
                    // An application that needs approval gets an information dialog whose
                    // callbacks do nothing.
                    BasicActionImpl basicAction = new BasicActionImpl();
                    basicAction.showBasicDialog(ActivityMainActivity.this, "提示", "加群申请已经发送到管理者", 0, new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {

                        }
                        @Override
                        public void onFailure(String errorEvent, String message) {
                        }
                    });
                } else if (response.equals("需要认证")) {
                    // This reuses the verifyFail builder that joinActivity also fills; each use
                    // sets the message, title and both buttons again before showing.
                    verifyFail
                            .setMessage("该团体要求实名认证才可加入")
                            .setTitle("提示")
                            .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    startActivity(VerifyUserActivity.class);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    showToast("网络错误，请检查网络连接情况");
                }
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }

    private void showMapDialog() {
        // A new map view and dialog are created on every tap. mapView is kept so the lifecycle
        // overrides can forward events to the latest one.
        mapView = new MapView(this);
        mapView.onCreate(savedInstanceState);
        mapDialog = new MapDialog(this, mapView);
        // The dialog is centered on the activity's latitude and longitude and marks it with the
        // location text.
        mapDialog.setMapSize(300);
        mapDialog.init(publishActivityDto.getLatitude(), publishActivityDto.getLongitude());
        mapDialog.addMarker( publishActivityDto.getActivityDetail());
        mapDialog.show();
    }

    /**
     * Does the same as the detail-check branch of widgetClick: a toast when there is no detail,
     * otherwise the detail screen with the theme text.
     */
    public void showActivityDetail() {
        if (withoutDetail) {
            showToast("该活动暂无详情");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("activityDetail", publishActivityDto.getActivityTheme());
            startActivity(ActivityShowActivityDetail.class, bundle);
        }
    }
    private void showShare() {
        // Sharing needs the loaded activity for its title, id, cover and times, so taps before the
        // first load are ignored.
        if (publishActivityDto == null) {
            return;
        }
        Constant.wx_api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", true);
        Constant.wx_api.registerApp("YOUR_WX_APP_ID");
        // The share sheet gets a prefixed title, signup page addresses keyed by the activity id, a
        // fixed recommendation text and the site name.
        OnekeyShare oks = new OnekeyShare();

        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("乐聚 | " + publishActivityDto.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.app.example/mobile/activity/signup.htm?key=" + publishActivityDto.getId());
        // text是分享文本
        oks.setText("向你推荐该乐聚活动");
        // url是分享链接
        oks.setUrl("http://www.app.example/mobile/activity/signup.htm?key=" + publishActivityDto.getId());
        // comment是对这条分享的评论
        oks.setComment("向你推荐该乐聚活动");
        // site是分享此内容的网站名称
        oks.setSite("乐聚");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.app.example/mobile/activity/signup.htm?key=" + activityId);
        // The custom callback receives the title, the signup address, the cover URL, and a
        // description built from the formatted start time, the location and the group name.
        oks.setShareContentCustomizeCallback(new ShareCustomCallBack(
                "乐聚 | " + publishActivityDto.getTitle(),
                "http://www.app.example/mobile/activity/signup.htm?key=" + publishActivityDto.getId(),
                publishActivityDto.getPublishCoverUrl(),
                BasicUtil.getDateTimeFromMillisecond(publishActivityDto.getStartTime()) +
                        "\n活动地点：" + publishActivityDto.getActivityDetail() +
                        "\n来自群组：" + publishActivityDto.getGroupName()
                ));
        // 启动分享GUI
        oks.show(getApplicationContext());
    }

    /**
     * Handles a join tap by checking in order: verification required and not verified, private
     * activity and not a group member, questions to answer, and otherwise a direct join request.
     */
    private class joinActivity implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // The verification check is first, so an unverified user on a private activity sees
            // the verification prompt before the membership prompt.
            if (publishActivityDto.getIsCertification() == 1 && !isAuthed ){
                verifyFail
                        .setMessage("该活动要求实名认证才可报名")
                        .setTitle("提示")
                        .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                startActivity(VerifyUserActivity.class);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }else if (publishActivityDto.getIsPublic() == 0 && Integer.parseInt(userRelationship) <= 0){
                // A private activity needs a relationship above 0. Choosing to apply calls
                // toJoinGroup, and on an immediate join that sets the relationship to "1".
                joinFail
                        .setMessage("该活动要求加入该团体才可报名")
                        .setTitle("提示")
                        .setPositiveButton("申请加入", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                toJoinGroup();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }else if (publishActivityDto.getQuestionNum() != null && publishActivityDto.getQuestionNum() != 0){
                // A non-null, non-zero question count sends the user to the questionnaire instead
                // of joining directly.
                Bundle bundle = new Bundle();
                bundle.putInt("activityId", activityId);
                // The answer page returns a userStatus that onActivityResult turns into SIGNED
                // or UNDER_REVIEW.
                startActivityForResult(ActivityAnswerQuestionActivity.class, bundle, Constant.ACTIVITY_ANSWER_QUESTION);
            } else {
                // A direct join passes null as the third argument. A result of 0 means signed up
                // and 1 means pending review; other values change no flags.
                activityAction.joinActivity(activityId, Constant.CURRENT_USER, null, new ActionCallBackListener<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        if (data == 0) {
                            showToast("报名成功");
                            SIGNED = true;
                        } else if (data == 1) {
                            showToast("报名成功等待审核");
                            SIGNED = false;
                            UNDER_REVIEW = true;
                        }
                        // After any successful reply the member lists are rebuilt and the bottom
                        // bar re-rendered from the updated flags.
                        updateSignUser();
                        updateViewByUserStatus();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showToast(message);
                    }
                });
            }
        }
    }

    /**
     * Asks for confirmation, then sends the exit request. On success SIGNED is cleared and both
     * the member lists and the bottom bar are redrawn.
     */
    private class exitActivity implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(ActivityMainActivity.this)
                    .setTitle("警告")
                    .setMessage("该操作会让您退出活动，确认要继续吗")
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    // A failure shows a generic network message and leaves all
                                    // flags unchanged.
                                    activityAction.exitActivity(activityId, Constant.CURRENT_USER, new ActionCallBackListener<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            showToast("成功退出活动");
                                            // UNDER_REVIEW is not touched here; only SIGNED
                                            // decides which view updateViewByUserStatus shows.
                                            SIGNED = false;
                                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                                            updateSignUser();
                                            updateViewByUserStatus();
                                        }

                                        @Override
                                        public void onFailure(String errorEvent, String message) {
                                            showToast("网络错误，请重试");
                                        }
                                    });
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();

        }
    }

    /**
     * Opens a private chat with the activity's creator, using the creator id as a string and the
     * creator name as the title. Nothing happens when the chat instance is null.
     */
    private class contactAdmin implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Nothing happens if the chat client instance is missing.
            if (RongIM.getInstance() != null){
                RongIM.getInstance().startPrivateChat(ActivityMainActivity.this,publishActivityDto.getCreatorId()+"", publishActivityDto.getCreatorName());
            }
        }
    }

    /**
     * Asks for confirmation, then removes the activity from the source group captured at entry,
     * not from the group held in Constant at the time of the tap.
     */
    private class cancelShare implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(ActivityMainActivity.this)
                    .setTitle("警告")
                    .setMessage("该操作会取消该活动在 " + srcGroupName + " 的活动列表中的展示，确认要继续吗")
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    activityAction.deleteFromFriendActivity(activityId + "", srcGroupId, new ActionCallBackListener<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            showToast("已经成功取消");
                                            // Both list-refresh flags are set before leaving so
                                            // the activity lists reload when shown again.
                                            Constant.LIST_CHECK_ACTIVITY = true; //刷新活动列表
                                            Constant.GROUP_ACTIVITY_REFRESH = true;
                                            judgeFinish();
                                        }

                                        @Override
                                        public void onFailure(String errorEvent, String message) {
                                            showToast("网络错误，请重试");
                                        }
                                    });
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();

        }
    }

    /**
     * Asks for confirmation, then deletes the whole activity. On success it sets the list-refresh
     * flags, shows the server's reply text and leaves through judgeFinish.
     */
    private class deleteActivity implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(ActivityMainActivity.this)
                    .setTitle("警告")
                    .setMessage("该操作会删除整个活动发布所有内容，并且无法恢复，确认要删除吗")
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    // Only the activity id is sent; which users may delete is
                                    // decided by which views show this listener: the admin panel's
                                    // button and the admin's bottom bar.
                                    activityAction.deleteActivity(activityId, new ActionCallBackListener<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            Constant.LIST_CHECK_ACTIVITY = true;
                                            Constant.GROUP_ACTIVITY_REFRESH = true;
                                            // The success payload is shown directly as the toast
                                            // text.
                                            showToast(data);
                                            judgeFinish();
                                        }

                                        @Override
                                        public void onFailure(String errorEvent, String message) {
                                            showToast("网络错误，请重试");
                                        }
                                    });
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();

        }
    }
}
