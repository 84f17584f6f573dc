/*
 * Process-wide mutable static state shared by the app's screens, with no synchronization. It holds
 * the logged-in user and token, the selected group and its level, and the last location fix, which
 * MapLocation writes. It also holds per-screen refresh flags, unread counters, request codes and
 * image-URL suffixes. initConstantGroup clears the group fields when the user leaves a group
 * context.
 */
package com.galnora.luo_dm.groupapp.Util;

import android.os.Build;
import android.util.Log;

import com.galnora.luo_dm.groupapp.View.City;
import com.galnora.luo_dm.model.Entity.AppVersionDto;
import com.galnora.luo_dm.model.Entity.ConditionDto;
import com.galnora.luo_dm.model.Entity.map.LocationInfoBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class Constant {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Null until assigned elsewhere; nothing here creates it.
     */
    public static IWXAPI wx_api ;
    public static String uid;
    public static String token;//当前userToken
    public static String CURRENT_USER;//当前userId
    public static AppVersionDto appVersionDto;//版本更新类
    public static String CURRENT_USER_LOGO;//当前userLOGO
    public static String CURRENT_USER_PHONE;//当前用户电话
    public static String CURRENT_USER_NAME;//当前用户名称
    public static String CURRENT_GROUP_LOGO;//当前群组LOGO
    public static String CURRENT_GROUP_NAME;
    public static String CURRENT_GROUP_USER_NAME;
    public static String CURRENT_GROUP;//当前群组groupId
    /**
     * ClickableUserName forwards this as the relationship extra; initConstantGroup resets it to 0.
     */
    public static int CURRENT_GROUP_LEVEL;//当前群组所的等级（创建人，管理员，普通人）
    public static LocationInfoBean CURRENT_LOCATION;//当前实际位置
    //登录类型
    public static Integer LOGIN_TYPE;
    /**
     * Evaluated once at class load: true on API level 23 and above.
     */
    public static boolean isMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * City takes name, longitude, latitude, as MapLocation's call shows; these coordinates match
     * the xPosition/yPosition defaults below.
     */
    public static City SELECTED_CITY = new City("威海", 122.050273, 37.517441);//手动选择地址时选择城市
    /**
     * All three fields are null until MapLocation stores a real fix.
     */
    public static City LOCATION_CITY = new City(null, null, null);//实际位置定位好的城市
    /**
     * Latitude as text, paired with yPosition for longitude; both start as the SELECTED_CITY
     * coordinates and are replaced by MapLocation.
     */
    public static String xPosition = "37.517441";
    public static String yPosition = "122.050273";
    public static Integer MESSAGE_NUMBER = 0;
    public static String TB1_TEXT = "运动";
    public static String TB2_TEXT = "智能排序";
    public static Integer TB1_FATHER_ID = 0;
    /**
     * The reference is final, but the ConditionDto's own fields stay mutable and shared.
     */
    public final static ConditionDto cDto = new ConditionDto();
    /**
     * Refresh flags, one per list or screen; each starts false.
     */
    public static boolean MAIN_PAGE_REFRESH = false;
    public static boolean PERSON_INFO_REFRESH = false;
    public static boolean GROUP_MEMORY_REFRESH = false;
    public static boolean GROUP_ACTIVITY_REFRESH = false;
    public static boolean MODULE_LIST_REFRESH = false;
    public static boolean MODULE_FRAGMENT_REFRESH = false;
    public static boolean MEDIA_LIST_REFRESH = false;
    public static boolean DYNAMIC_PERSON_REFRESH = false;
    public static boolean LIST_CHECK_MEMORY = false;
    public static boolean LIST_CHECK_ACTIVITY = false;
    public static boolean MEMORY_ARTICLE_REFRESH = false;
    public static boolean GROUP_MEDIA_REFRESH = false;
    public static boolean MEMORY_MEDIA_REFRESH = false;
    public static boolean MEMORY_PERSON_REFRESH = false;
    public static boolean BANNER_REFRESH = false;
    public static boolean ARTICLE_REFRESH = false;
    public static boolean FRIEND_GROUP_REFRESH = false;
    public static boolean MODULE_DELETE = false;
    public static boolean MAINPAGE_INIT = false;
    public static boolean MEMORY_ARTICLE_REFRESH_LIST = false;

    public static boolean isGroupChanged = false;
    public static boolean isActivityChanged = false;
    public static boolean isCityChoice = true;

    /**
     * Starts at 1 rather than 0.
     */
    public static int CURRENT_PAGE = 1;
    public static Boolean IS_LOCATED = false;
    public static boolean isUpdate = false;
    /**
     * Unread counters, all starting at 0.
     */
    public static int sysMsgNum = 0;
    public static int GroupMsgNum = 0;
    public static int FriendActiveNum = 0;
    public static int GroupSetNum = 0;
    public static int MessageSum = 0;

    /**
     * Null until a feed load sets a bound.
     */
    public static String MY_GROUP_FEED_MIN = null;
    public static String MY_GROUP_FEED_MAX = null;

    //分隔符
    public final static String splitString = "eE#!&==lkdndf";

    /**
     * Request codes for result-returning screens; the values within this class are distinct.
     */
    public final static int GET_ADDRESS = 2001;
    public final static int UPLOAD_PHOTO = 1002;
    public final static int CROP_PHOTO_FROM_ALBUM = 1003;
    public final static int PARSE_QR_CODE = 2002;
    public final static int PARSE_QR_CODE_FROM_FILE = 2003;
    public final static int SET_CHAT_BACKGROUND = 4001;
    public final static int SELECT_MODULE = 4002;

    /**
     * Query strings appended to image URLs to request a resized or cropped variant.
     */
    public final static String ACTIVITY_PIC_SUFFIX = "?imageMogr2/gravity/Center/crop/270x360";
    public final static String ARTICLE_PIC_SUFFIX = "?imageMogr2/thumbnail/300x300 ";
    public final static String MEMORY_PIC_SUFFIX =  "?imageMogr2/thumbnail/480x300<";
        /*,metro只有在宽和高都确定的情况下，才可以缩放图片后缩放部分不显示,在长度中加<，在宽度中加>才能确保图片正常缩放*/
    public final static int QR_CODE_GROUP_SHARE  =  5001;
    public final static int QR_CODE_ACTIVITY_SHARE  =  5002;
    public final static int QR_CODE_ACTIVITY_SIGN  =  5003;

    public final static int PERSON_EDIT_INTEREST = 8001;
    public final static int PERSON_EDIT_TEXT = 8002;

    public final static int TAG_ITEM_VIEW = 7000;

    public final static int CHANGE_GROUP_TYPE = 6001;

    public final static int ACTIVITY_SET_TIME = 3001;//活动编辑界面:时间
    public final static int ACTIVITY_SET_LOCATION = 3002;//活动编辑界面:地址
    public final static int ACTIVITY_SET_DETAIL = 3003;//活动编辑界面:详情
    public final static int ACTIVITY_EDIT = 3004;//活动编辑界面
    /**
     * 0 means no source has been chosen yet; otherwise it holds one of the ACTIVITY_CREATE_FROM_*
     * codes below.
     */
    public static int ACTIVITY_CREATE_SOURCE = 0;
    public final static int ACTIVITY_CREATE_FROM_INDEX = 9001;
    public final static int ACTIVITY_CREATE_FROM_GROUP = 9002;
    public final static int ACTIVITY_CREATE_FROM_GROUP_INDEX = 9003;
    public final static int ACTIVITY_ANSWER_QUESTION = 3005;//活动投票界面

    public final static int CREATE_ACTIVITY = 3000;//创建活动界面
    public final static int MEMORY_CHOOSE_KIND = 3006;//创建回忆录
    public final static int MEMORY_CHOOSE_KIND_SEC = 3007;//直接创建回忆录
    public static boolean OpenTestLocation = true;

    //视频拍摄完成后完成后的录像路径,视频路径
    public static String RECORD_PATH = "";
    public static String MEMORY_PATH = "";

    /**
     * Clears the current group's fields to empty strings and level 0 but leaves user and location
     * state untouched.
     */
    public static void initConstantGroup() {
        Log.e("initgroup", "initgroup");
        CURRENT_GROUP = "";
        CURRENT_GROUP_NAME = "";
        CURRENT_GROUP_LOGO = "";
        CURRENT_GROUP_USER_NAME = "";
        CURRENT_GROUP_LEVEL = 0;
    }
}
