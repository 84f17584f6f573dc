/*
 * Shows one kind of content for the current group as a full list: activities, memories, article
 * boards or friend groups, chosen by the integer passed under "type" and defaulting to activities
 * when no bundle arrives. initView picks the title and empty view for that kind. doBusiness then
 * shows the user's level and asks for the group's permission settings. Only in that callback does
 * it fetch the matching list and bind it through a CommonAdapter whose click handler opens the
 * detail screen. Group id, user and level come from the shared Constant fields, and refresh flags
 * read in onResume trigger a reload.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Interface.TiebaAction;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateDetailActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.MemoryCreateMainInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.TiebaMainActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Activity.ActivityDto;
import com.galnora.luo_dm.model.Entity.Activity.RegisterActivityDto;
import com.galnora.luo_dm.model.Entity.GroupBasicInfoDto;
import com.galnora.luo_dm.model.Entity.GroupDto;
import com.galnora.luo_dm.model.Entity.Memory.GroupMemoryDto;
import com.galnora.luo_dm.model.Entity.Tieba;

import java.io.IOException;
import java.util.List;

/**
 * 查看更多模块列表页
 */
public class ListCheckMoreActivity extends BaseActivity{
    /**标题*/
    private TextView textView;
    /**
     * Header views; ll_plus is the create button whose visibility depends on the type and, for
     * activities and memories, on the permission check.
     */
    private LinearLayout ll_back;
    private LinearLayout ll_plus;
    private LinearLayout ll_tip;
    private TextView text_right;
    private TextView text_tip;
    /**列表*/
    private ListView listView;
    /**
     * Only one of these three is made visible and attached as the list's empty view by
     * initEmptyView; the article type gets none.
     */
    private View empty_activity;
    private View empty_memory;
    private View empty_group_friend;
    /**
     * Replaced each time an activity, memory or article list is bound, so the click handlers that
     * call notifyDataSetChanged refresh whichever adapter is current; the friend-group adapter is
     * not stored here.
     */
    private CommonAdapter commonAdapter;

    /**
     * Created in initParams, so initParams has to run before doBusiness and onResume use them.
     */
    private GroupAction groupAction;
    private HomePageAction homePageAction;
    private TiebaAction tiebaAction;


    /**
     * Values of type, matched against the "type" extra; any other value, including the 0 that
     * Bundle.getInt returns for a missing key, matches no case, so title, empty view, tip and list
     * all stay unset.
     */
    private final int ACTIVITY=1;
    private final int MEMORY=2;
    private final int MODULE=3;
    private final int FRIENDGROUP=4;

    /**
     * Set once in initParams and read by every switch in this class.
     */
    private int type=0;//查看的模块类型
    /**
     * Passed unchanged to both list requests and never reassigned in this class.
     */
    private String inGroup="";
    private boolean isFirstOpen=false;
    /**
     * Filled from the first three elements of the getPowerSet result; activity_set and memory_set
     * are minimum levels compared with CURRENT_GROUP_LEVEL, and they stay 0 until that callback
     * runs, so any level passes before then; inform_set is only stored.
     */
    private int activity_set;
    private int memory_set;
    private int inform_set;

    @Override
    public void initParams(Bundle params) {
        tiebaAction = new TiebaActionImpl();
        groupAction = new GroupActionImpl();
        homePageAction = new HomePageActionImpl();
        // A null bundle falls back to ACTIVITY, but a bundle without the key yields 0 and no type.
        if (params != null)
            type = params.getInt("type");
        else
            type = ACTIVITY;
        // Logs the caller's level in the current group, read from the shared Constant field.
        Log.e("power", Constant.CURRENT_GROUP_LEVEL+"");
        isFirstOpen = true;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_check_more_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // All lookups must finish before initEmptyView and initTitle, which touch these views.
        ll_back=$(R.id.ll_back);
        listView=$(R.id.listview);
        textView=$(R.id.text_title);
        ll_plus=$(R.id.ll_plus);
        ll_tip=$(R.id.ll_tip);
        text_tip=$(R.id.text_tip);
        text_right=$(R.id.text_right);
        empty_activity=$(R.id.empty_activity);
        empty_memory=$(R.id.empty_memory);
        empty_group_friend=$(R.id.empty_group_friend);
        initEmptyView();
        initTitle();
    }
    /**
     * Makes the chosen empty view visible as well as registering it, so ListView can toggle it
     * against the list when the adapter has no rows.
     */
    private void initEmptyView() {
        switch (type) {
            case ACTIVITY:
                empty_activity.setVisibility(View.VISIBLE);
                listView.setEmptyView(empty_activity);
                break;
            case MEMORY:
                empty_memory.setVisibility(View.VISIBLE);
                listView.setEmptyView(empty_memory);
                break;
            case FRIENDGROUP:
                empty_group_friend.setVisibility(View.VISIBLE);
                listView.setEmptyView(empty_group_friend);
                break;
        }
    }
    /**
     * Articles always hide the plus button and friend groups always show it; for activities and
     * memories its state is decided later in initActivityList and initMemoryList against the
     * permission settings.
     */
    private void initTitle() {
        switch (type){
            case ACTIVITY:
                textView.setText("群活动");
                break;
            case MEMORY:
                textView.setText("群回忆");
                break;
            case MODULE:
                textView.setText("文章");
                ll_plus.setVisibility(View.INVISIBLE);
                break;
            case FRIENDGROUP:
                textView.setText("友情尚群");
                ll_plus.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_plus.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Back closes the screen; the plus button opens a create or manage screen for the current
        // type, and the article type has no case, so a click does nothing.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_plus:
                switch (type){
                    case ACTIVITY:
                        // Sets the activity refresh flag and marks the creation source as the
                        // group before opening the create screen.
                        Constant.GROUP_ACTIVITY_REFRESH = true;
                        Constant.ACTIVITY_CREATE_SOURCE = Constant.ACTIVITY_CREATE_FROM_GROUP;
                        Bundle bundle = new Bundle();
                        RegisterActivityDto activityDto=new RegisterActivityDto();
                        // CURRENT_GROUP is held as a string, so Integer.valueOf throws
                        // NumberFormatException if it is not a plain number.
                        activityDto.setGroupId(Integer.valueOf(Constant.CURRENT_GROUP));
                        bundle.putSerializable("activity", activityDto);
                        Intent intent = new Intent();
                        intent.setClass(ListCheckMoreActivity.this, ActivityCreateDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case MEMORY:
                        Constant.GROUP_MEMORY_REFRESH = true;
                        Bundle memory_bundle = new Bundle();
                        // The memory create screen receives the numeric group id and plus=true.
                        memory_bundle.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
                        memory_bundle.putBoolean("plus", true);
                        startActivity(MemoryCreateMainInfoActivity.class, memory_bundle);
                        break;
                    case FRIENDGROUP:
                        // Friend groups open the manage screen with no extras.
                        startActivity(MyManageGroupActivity.class);
                        break;
                }
                break;
        }
    }
    @Override
    public void doBusiness(Context mContext) {
        initMyRight();
        groupAction.getPowerSet(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Expects a list of at least three integers in the order activity, memory, inform;
                // for example [1, 3, 2] sets activity_set 1, memory_set 3, inform_set 2, and a
                // shorter list throws IndexOutOfBoundsException.
                List<Integer> objects= (List<Integer>) data;
                activity_set=objects.get(0);
                memory_set=objects.get(1);
                inform_set=objects.get(2);
                // Articles and friend groups pass power 0, which gives an empty tip, and initTip
                // hides the tip bar for them anyway.
                switch (type){
                    case ACTIVITY:
                        initTip(ACTIVITY,activity_set);
                        getActivityList();
                        break;
                    case MEMORY:
                        initTip(MEMORY,memory_set);
                        getMemoryList();
                        break;
                    case MODULE:
                        initTip(MODULE,0);
                        getModule();
                        break;
                    case FRIENDGROUP:
                        initTip(FRIENDGROUP,0);
                        getGroup();
                        break;
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure no list is requested, so the empty view (or nothing, for articles)
                // stays on screen.
                showToast("网络错误，请检查网络连接情况");
            }
        });

    }
    /**
     * Maps levels 1 to 4 to member, elite, admin and owner labels; any other value leaves the
     * layout's own text.
     */
    private void initMyRight() {
        switch (Constant.CURRENT_GROUP_LEVEL) {
            case 1:
                text_right.setText("我的权限:普通成员");
                break;
            case 2:
                text_right.setText("我的权限:精英成员");
                break;
            case 3:
                text_right.setText("我的权限:管理员");
                break;
            case 4:
                text_right.setText("我的权限:群主");
                break;
        }
    }
    /**
     * Builds the tip from the minimum level, for example type ACTIVITY with power 2 gives
     * "发布活动权限：精英成员以上"; a power outside 1 to 3 leaves the suffix empty.
     */
    private void initTip(int type,int power){
        String tip="";
        switch (power){
            case 1:
                tip="所有成员";
                break;
            case 2:
                tip="精英成员以上";
                break;
            case 3:
                tip="管理员以上";
                break;
        }
        switch (type){
            case ACTIVITY:
                text_tip.setText("发布活动权限："+tip);
                break;
            case MEMORY:
                text_tip.setText("创建回忆权限："+tip);
                break;
            case MODULE:
                ll_tip.setVisibility(View.GONE);
                break;
            case FRIENDGROUP:
                ll_tip.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Loads groups linked to the current group; failures are silent and leave the empty view
     * showing.
     */
    private void getGroup(){
        homePageAction.getGroupFriends(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                List<GroupDto> list=(List<GroupDto>)data;
                initGroupList(list);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * The board list arrives as a JSON string and is parsed into Tieba objects by ParseUtil before
     * binding; failures are silent.
     */
    private void getModule(){
        tiebaAction.getModuleList(Constant.CURRENT_GROUP,Constant.CURRENT_USER, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                List<Tieba> list_tieba = ParseUtil.fromJsonArray(data, Tieba.class);
                initModuleList(list_tieba);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void getActivityList(){
        // Fixed request arguments plus the current group and user; the result is cast straight to
        // a list of ActivityDto.
        homePageAction.getGroupNewActivity(Constant.CURRENT_GROUP, "1", "10000", Constant.CURRENT_USER, inGroup, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                List<ActivityDto> list_activity=(List<ActivityDto>)data;
                initActivityList(list_activity);
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请检查网络连接情况");
            }
        });
    }
    private void getMemoryList(){
        // Same pattern as the activity request, cast to a list of GroupMemoryDto.
        homePageAction.getGroupMemory(Constant.CURRENT_GROUP,1, 1000, Constant.CURRENT_USER,inGroup,new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                List<GroupMemoryDto> list_memory=(List<GroupMemoryDto>)data;
                initMemoryList(list_memory);
            }
            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请检查网络连接情况");
            }
        });
    }
    /**
     * Binds article boards; each row shows unread badge, icon, posting permission, the viewer's
     * level and article count.
     */
    private void initModuleList(final List<Tieba> list) {
        commonAdapter = new CommonAdapter<Tieba>(getApplicationContext(), list, R.layout.listview_item_group_tieba) {
            @Override
            public void convert(ViewHolder helper, Tieba item) {
                // Badge is capped: 150 unread shows "99", 5 shows "5", and 0 or less hides it.
                if (item.getUnReadCount()>99){
                    helper.getView(R.id.text_num).setVisibility(View.VISIBLE);
                    helper.setText(R.id.text_num,"99");
                }
                else if(item.getUnReadCount()>0){
                    helper.getView(R.id.text_num).setVisibility(View.VISIBLE);
                    helper.setText(R.id.text_num,item.getUnReadCount()+"");
                }
                else helper.getView(R.id.text_num).setVisibility(View.GONE);
                // A null icon clears the image URI and uses the default article drawable as
                // background instead.
                if (item.getIcon() != null) {
                    ((SimpleDraweeView) helper.getView(R.id.sdv_tieba_photo)).setImageURI(item.getIcon());
                } else {
                    ((SimpleDraweeView) helper.getView(R.id.sdv_tieba_photo)).setImageURI((Uri) null);
                    ((SimpleDraweeView) helper.getView(R.id.sdv_tieba_photo)).setBackgroundResource(R.drawable.defaultarticle);
                }
                // Levels 3 and 4 both show the admin-only text; other values set no text on this
                // row.
                switch(item.getRelease_least_level()){
                    case 1:
                        helper.setText(R.id.text_module,"发表权限:所有人");
                        break;
                    case 2:
                        helper.setText(R.id.text_module,"发表权限:精英成员以上");
                        break;
                    case 3:
                        helper.setText(R.id.text_module,"发表权限:仅管理员");
                        break;
                    case 4:
                        helper.setText(R.id.text_module,"发表权限:仅管理员");
                        break;
                }

                // The viewer's level comes from the global field, so every row shows the same
                // value.
                switch (Constant.CURRENT_GROUP_LEVEL) {
                    case 1:
                        helper.setText(R.id.text_mine,"我的等级:普通成员");
                        break;
                    case 2:
                        helper.setText(R.id.text_mine,"我的等级:精英成员");
                        break;
                    case 3:
                        helper.setText(R.id.text_mine,"我的等级:管理员");
                        break;
                    case 4:
                        helper.setText(R.id.text_mine,"我的等级:群主");
                        break;
                }
                ((TextView)helper.getView(R.id.tv_article_count)).setText("共"+item.getTieziCount()+"篇文章");
                ((TextView)helper.getView(R.id.text_tieba_name)).setText(item.getName());
            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ListCheckMoreActivity.this,TiebaMainActivity.class);
                // The clicked board is read back from the adapter attached to the list and passed
                // whole in the intent.
                CommonAdapter<Tieba> adapter = (CommonAdapter<Tieba>)parent.getAdapter();
                Tieba tieba = adapter.getItem(position);
                intent.putExtra("tieba",tieba);
                startActivity(intent);
            }
        });

    }
    /**
     * Binds friend groups; the adapter is anonymous and not kept in commonAdapter.
     */
    private void initGroupList(final List<GroupDto> list){
        listView.setAdapter(new CommonAdapter<GroupDto>(getApplicationContext(), list, R.layout.fragment_activity_group_item) {
            @Override
            public void convert(ViewHolder helper, GroupDto item) throws IOException {
                // Logo is loaded at 150 by 150 into the drawee view.
                helper.setDraweeView(R.id.image_logo,item.getLogo(), 150, 150);
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_num, item.getMemberNums()+ "人");
                helper.setText(R.id.tv_position,item.getDetailAddress());
                helper.setText(R.id.tv_g_type, item.getGroupTypeName());
                if (item.isAuthed()) {
                    helper.getView(R.id.img_autho).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.img_autho).setVisibility(View.GONE);
                }
                // The theme row is shown only when the count is non-zero, with the count appended
                // to the label.
                if (item.getThemeActivityNum()!=0){
                    helper.getView(R.id.ll_activity_list).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_memory, "主题回忆 " + item.getThemeActivityNum());
                }else {
                    helper.getView(R.id.ll_activity_list).setVisibility(View.GONE);
                }
                // Distance is hidden for every row on this screen.
                helper.getView(R.id.tv_distance).setVisibility(View.GONE);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Clicking first asks the user's relationship to the tapped group, then opens the
                // member, public or private screen.
                Log.e("grouppublic", list.get(position).getIsPublic() + "");
                HomePageAction homePageAction = new HomePageActionImpl();
                homePageAction.getRelationship(list.get(position).getId() + "", Constant.CURRENT_USER, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The reply is cut at the first dot and parsed, so "3.0" becomes level 3;
                        // a reply with no dot makes indexOf return -1 and substring throws.
                        String relation = ((String) data).substring(0, ((String) data).indexOf("."));
                        // The level is written to the shared field before the branch, so it
                        // changes even for non-members.
                        Constant.CURRENT_GROUP_LEVEL = Integer.valueOf(relation);
                        // Levels 1 to 4 mean membership; the tapped group becomes the current
                        // group (id, logo, name) before the group screen opens.
                        if (Constant.CURRENT_GROUP_LEVEL > 0 && Constant.CURRENT_GROUP_LEVEL < 5) {/**是会员*/
                            Constant.CURRENT_GROUP = String.valueOf(list.get(position).getId());
                            Constant.CURRENT_GROUP_LOGO = list.get(position).getLogo();
                            Constant.CURRENT_GROUP_NAME = list.get(position).getName();
                            startActivity(GroupLightActivity.class);
                        } else {/**不是会员*/
                            // For a non-member, basic group info decides whether the public screen
                            // or the private screen opens.
                            GroupAction groupAction = new GroupActionImpl();
                            groupAction.getGroupBasicInfo(list.get(position).getId() + "", new ActionCallBackListener<GroupBasicInfoDto>() {
                                @Override
                                public void onSuccess(GroupBasicInfoDto data) {
                                    if (data.isPublic()) {/**是公群*/
                                        Constant.CURRENT_GROUP = String.valueOf(list.get(position).getId());
                                        Constant.CURRENT_GROUP_LOGO = list.get(position).getLogo();
                                        Constant.CURRENT_GROUP_NAME = list.get(position).getName();
                                        startActivity(GroupLightActivity.class);
                                    } else {/**私群*/
                                        // The private screen also gets the group id as a string
                                        // under "groupId".
                                        Constant.CURRENT_GROUP = String.valueOf(list.get(position).getId());
                                        Constant.CURRENT_GROUP_LOGO = list.get(position).getLogo();
                                        Constant.CURRENT_GROUP_NAME = list.get(position).getName();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("groupId", Constant.CURRENT_GROUP);
                                        startActivity(GroupPrivateActivity.class, bundle);
                                    }
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                    showToast("网络错误，请检查网络连接情况");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showToast("网络错误，请检查网络连接情况");
                    }
                });
            }
        });
    }
    /**
     * Shows the plus button only when the user's level is at least the activity setting, for
     * example level 2 with setting 3 hides it and makes it unclickable.
     */
    private void initActivityList(final List<ActivityDto> list_activity){
        if (Constant.CURRENT_GROUP_LEVEL>=activity_set){
            ll_plus.setVisibility(View.VISIBLE);
            ll_plus.setClickable(true);
        }else{
            ll_plus.setVisibility(View.INVISIBLE);
            ll_plus.setClickable(false);
        }
        commonAdapter = new CommonAdapter<ActivityDto>(getApplicationContext(), list_activity, R.layout.listview_item_group_activity) {
            @Override
            public void convert(ViewHolder helper, ActivityDto item) {
                // Cover is requested at 270 by 360.
                helper.setDraweeView(R.id.image_activity, item.getPublishCoverUrl(), 270, 360);
                helper.setText(R.id.text_title, item.getTitle());
                helper.setText(R.id.text_person_number, "活动报名" + item.getParticipatorNumber() + "人");
                helper.getView(R.id.ll_kind).setVisibility(View.GONE);
                // Only isRead equal to 1 hides the red unread dot.
                if (item.getIsRead() == 1) {
                    helper.getView(R.id.image_red).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.image_red).setVisibility(View.VISIBLE);
                }
                if (item.getActivityDetail() != null) {
                    helper.setText(R.id.text_address, item.getActivityDetail());
                } else {
                    helper.setText(R.id.text_address, "");
                }
                helper.setText(R.id.text_time, BasicUtil.getDateTimeFromMillisecond(item.getStartTime()));
                // Group ids are compared as strings, so an activity with groupId 12 matches
                // CURRENT_GROUP "12" and hides the source row.
                if ((item.getGroupId() + "").equals(Constant.CURRENT_GROUP)) {//是本群发布的，不显示来源
                    helper.getView(R.id.ll_activity_relation).setVisibility(View.GONE);
                } else {//不是本群发布的，显示来源
                    helper.getView(R.id.ll_activity_relation).setVisibility(View.VISIBLE);
                }
            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes id, a cover URL with a crop suffix sized 270x360 like the row image, and
                // the isFriend flag.
                Intent intent=new Intent(ListCheckMoreActivity.this, ActivityMainActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("activityId", list_activity.get(position).getId());
                bundle.putString("activityCover", list_activity.get(position).getPublishCoverUrl() + "?imageMogr2/gravity/Center/crop/270x360");
                bundle.putInt("isFriend",list_activity.get(position).getIsFriend() );
                intent.putExtras(bundle);
                startActivity(intent);

                // Marks the item read locally and refreshes the current adapter so the red dot
                // disappears without a new request.
                list_activity.get(position).setIsRead(1);

                commonAdapter.notifyDataSetChanged();
            }
        });
    }
    private void initMemoryList(final List<GroupMemoryDto> list_memory){
        // Same gate as activities, using memory_set.
        if (Constant.CURRENT_GROUP_LEVEL>=memory_set){//有权限显示
            ll_plus.setVisibility(View.VISIBLE);
            ll_plus.setClickable(true);
        }else{
            ll_plus.setVisibility(View.INVISIBLE);
            ll_plus.setClickable(false);
        }
        commonAdapter = new CommonAdapter<GroupMemoryDto>(getApplicationContext(), list_memory, R.layout.listview_item_group_memory) {
            @Override
            public void convert(ViewHolder helper, GroupMemoryDto item) {
                // The theme label shows for any isTheme other than 0.
                if (item.getIsTheme()==0){
                    helper.getView(R.id.text_theme).setVisibility(View.GONE);
                }
                else{
                    helper.getView(R.id.text_theme).setVisibility(View.VISIBLE);
                }
                if (item.getIsRead()==1){
                    helper.getView(R.id.image_red).setVisibility(View.GONE);
                }
                else{
                    helper.getView(R.id.image_red).setVisibility(View.VISIBLE);
                }
                // The same suffixed cover URL is used here and passed on click, so the list and
                // the detail screen request the same image.
                helper.setDraweeView(R.id.image_memory_cover, item.getCover() + "?imageMogr2/thumbnail/480x300<", 460, 300);
                helper.setText(R.id.text_title, item.getTitle());
                helper.setText(R.id.text_person_number, "活动参加人数" + item.getPersonNumber() + "人");
                // With a detail, the address is area plus detail; without one it falls back to
                // province, city and area.
                if (item.getDetail() != null) {
                    helper.setText(R.id.text_address, item.getArea() + item.getDetail());
                } else {
                    helper.setText(R.id.text_address, item.getProvince() + item.getCity() + item.getArea());
                }
                helper.setText(R.id.text_time, BasicUtil.getDateTimeFromMillisecond(item.getTime()));
            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen is keyed by the memory's activityId, not by a memory id.
                Intent intent=new Intent(ListCheckMoreActivity.this, GroupMemoryActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("activityId", list_memory.get(position).getActivityId());
                bundle.putString("memoryCover", list_memory.get(position).getCover() + "?imageMogr2/thumbnail/480x300<");
                intent.putExtras(bundle);
                startActivity(intent);

                // Same local read marking as the activity list.
                list_memory.get(position).setIsRead(1);

                commonAdapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (type==ACTIVITY) {
            if (Constant.LIST_CHECK_ACTIVITY){
                Constant.LIST_CHECK_ACTIVITY=false;
                getActivityList();
            }
        }
        if (type==MEMORY) {
            if (Constant.LIST_CHECK_MEMORY){
                Constant.LIST_CHECK_MEMORY=false;
                getMemoryList();
            }
        }
    }
}
