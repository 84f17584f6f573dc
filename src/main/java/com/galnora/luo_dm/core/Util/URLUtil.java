/*
 * Collects the app's server addresses as string constants, each built by joining a short relative
 * path onto a shared base. Most routes hang off OUT_URL, which is HOST_URL plus mobile/. The
 * register/user/ routes and the login route hang off HOST_URL directly, and a handful of routes
 * are absolute addresses on other hosts. Nothing here holds state or runs logic; callers read a
 * constant and add their own query data or request body. Each base is declared above the constants
 * built from it, so the order of the fields is part of what lets the class compile.
 */
package com.galnora.luo_dm.core.Util;

/**
 * Every field is public static final and set from literals and other such fields, which makes each
 * one a constant expression. Java copies such values into the classes that read them, so after a
 * value is edited, every class that uses it has to be rebuilt as well, not just this one.
 */
public class URLUtil {

    /**
     * Root for every route below that is not absolute. It ends with a slash, so the paths joined
     * to it begin straight with a segment such as register/ or login. It also fixes the scheme and
     * port of all derived routes, so changing it moves all of them at once.
     */
    public static final String HOST_URL = "https://203.0.113.10:9368/";
    /**
     * Base for the mobile API. For example, LIKE_ARTICLE resolves to HOST_URL followed by
     * mobile/tieba/likeArticle.do. It reads HOST_URL by simple name, so it must stay below it,
     * because Java rejects a forward reference to a static field inside another static field's
     * initializer.
     */
    public static final String OUT_URL = HOST_URL + "mobile/";

    /**
     * The test pair uses a different scheme and port from HOST_URL. No constant in this class is
     * built from TEST_HOST_URL or TEST_OUT_URL, so the routes below keep using HOST_URL whatever
     * these two hold.
     */
    public static final String TEST_HOST_URL = "http://203.0.113.40:9006/";
    public static final String TEST_OUT_URL = TEST_HOST_URL + "mobile/";

    /**
     * These hold the same strings as HOST_URL and OUT_URL, so they change whenever those do.
     */
    public static final String MAIN_HOST_URL = HOST_URL;
    public static final String MAIN_OUT_URL = OUT_URL;
    /**
     * Base for web pages, separate from the API host. The page constants further down are built
     * from it, not from HOST_URL.
     */
    public static final String WEB_URL = "http://www.app-host.example/";
    /**
     * Image host with its own port. UPLOAD_IMAGE is the only constant in this class built from it,
     * so moving image uploads does not touch any API route.
     */
    public static final String IMAGE_SERVER="http://203.0.113.20:8081/";
    public static final String UPLOAD_IMAGE=IMAGE_SERVER+"upload.do";

    /**
     * Most routes from here on follow one pattern: a base, then a module segment such as group/,
     * tieba/, timeline/ or activity/, then a route name ending in .do. Route names are copied
     * letter for letter, mixed case included, and nothing here normalises them, so keep them
     * exactly as written when editing.
     */
    public static final String MODIFY_GROUP_USER_NAME = OUT_URL + "group/changegroupnickname.do";

    /**
     * Sticking and deleting a module are separate routes under tieba/, not one route with an
     * action in the path.
     */
    public static final String STICK_MODULE = OUT_URL + "tieba/stickModule.do";
    public static final String DELETE_MODULE = OUT_URL + "tieba/deleteModule.do";


    /**
     * Unread counters are spread over modules. This one is under tieba/, ACTIVITY_UNREAD and
     * MEMORY_UNREAD sit under activity/, and UPDATE_NUM sits under user/.
     */
    public static final String TIEBA_UNREAD = OUT_URL + "tieba/getgroupuserunreadtiebacount.do";

    public static final String CHILD_INTEREST = OUT_URL + "group/findsubinterests.do";

    /**
     * Like and cancel-like are two routes, so a caller that toggles state picks one of the pair
     * rather than sending the same route twice.
     */
    public static final String LIKE_ARTICLE = OUT_URL + "tieba/likeArticle.do";
    public static final String CANCEL_LIKE_ARTICLE = OUT_URL + "tieba/cancelLikeArticle.do";
    /**
     * Timeline route names mix camel case and lower case, as in addTimelineStory.do against
     * deletetimeline.do.
     */
    public static final String ADD_TIMELINE_STROY = OUT_URL + "timeline/addTimelineStory.do";
    public static final String EDIT_TIMELINE_STORY = OUT_URL + "timeline/editTimelineStory.do";
    public static final String COPY_ARTICLE = OUT_URL + "tieba/copyArticle.do";
    public static final String GET_TIMELINE = OUT_URL + "timeline/getTimelines.do";
    public static final String DELETE_TIMELINE = OUT_URL + "timeline/deletetimeline.do";
    public static final String CHANGE_MODULE_NAME = OUT_URL + "tieba/changeModuleName.do";
    public static final String CHANGE_MODULE_COVER = OUT_URL + "tieba/changeModuleCover.do";

    public static final String GET_IM_USER_INFO = OUT_URL + "user/getIMUserInfo.do";

    public static final String AGREE_JOIN_ACTIVITY = OUT_URL + "activity/agreejoinactivity.do";
    public static final String REJECT_JOIN_ACTIVITY = OUT_URL + "activity/rejectjoinactivity.do";
    /**
     * The version check lives under index/ on the mobile base, so it follows HOST_URL like the
     * rest.
     */
    public static final String CHECK_UPDATE = OUT_URL + "index/checkversion.do";
    public static final String FIND_ACTIVITY_SENT_GROUP = OUT_URL + "group/getActivityReleaseableGroups.do";
    public static final String REPUBLIC_ARTICLE = OUT_URL + "activity/updateactivityarticle.do";
    public static final String ACTIVITY_UNREAD = OUT_URL + "activity/getgroupuseractivityupdatecount.do";
    public static final String MEMORY_UNREAD = OUT_URL + "activity/getgroupuserrecallupdatecount.do";
    public static final String DELETE_RECALL = OUT_URL + "activity/deleterecall.do";

    /**
     * GET_ARTICLE_INFO, GET_ARTICLE and GET_ARTICLE_DETAIL are three distinct routes across the
     * activity/ and tieba/ modules. Compare the paths, not just the constant names, when choosing
     * one.
     */
    public static final String GET_ARTICLE_INFO = OUT_URL + "activity/getarticle.do";

    public static final String FIND_COMPLAINT_TYPE = OUT_URL + "index/findcomplainttype.do";

    /**
     * Registration mixes both bases. The email and phone checks, the code commit, the save and the
     * interest commit go to HOST_URL plus register/user/. The account-name check and the interest
     * lookup go through OUT_URL instead. Moving a constant from one base to the other changes its
     * path, not just its host.
     */
    public static final String REGISTER_VERIFY_EMAIL = HOST_URL + "register/user/checkemail.do";
    public static final String REGISTER_VERIFY_NAME = OUT_URL + "user/checkaccount.do";
    public static final String REGISTER_VERIFY_PHONE = HOST_URL + "register/user/checkphone.do";
    public static final String REGISTER_COMMIT = HOST_URL + "register/user/checkphonecode.do";
    public static final String REGISTER_SAVE = HOST_URL + "register/user/saveuserinfo.do";
    public static final String REGISTER_GET_INTEREST = OUT_URL + "group/getbiggrouptypes.do";
    public static final String REGISTER_COMMIT_INTEREST = HOST_URL + "register/user/saveuserfavor.do";

    /**
     * The code request and password reset use register/user/ on HOST_URL, while UPDATE_PASSWORD
     * just below uses user/ under OUT_URL.
     */
    public static final String GET_CHECK_CODE = HOST_URL + "register/user/getcheckcode.do";
    public static final String RESET_PASSWORD = HOST_URL + "register/user/resetpasswd.do";
    public static final String UPDATE_PASSWORD = OUT_URL + "user/updatepasswd.do";
    public static final String UPDATE_NUM = OUT_URL + "user/getgroupupdatenums.do";
    public static final String MODIFY_NAME = OUT_URL + "user/saveuserrealname.do";
    public static final String GET_EMAIL = OUT_URL + "user/finduseremail.do";
    public static final String SAVE_EMAIL = OUT_URL + "user/saveuseremail.do";
    /**
     * Page URLs end with a question mark, so a caller can append a query string straight away. For
     * example, ARTICLE_URL + "a=1" yields WEB_URL followed by
     * mobile/article/articledetail.htm?a=1. Adding another ? would put a second one inside the
     * query.
     */
    public static final String ARTICLE_URL = WEB_URL + "mobile/article/articledetail.htm?";
    public static final String GROUP_URL = WEB_URL + "mobile/group/index.htm?";
    public static final String ACTIVITY_URL = WEB_URL + "mobile/activity/signup.htm?";
    public static final String MEMORY_URL = WEB_URL + "mobile/activity/index.htm?";
    public static final String MOMENT_URL = WEB_URL + "mobile/video/index.htm?";
    public static final String GET_USER_PHONE = OUT_URL + "user/getuserphone.do";
    public static final String SAVE_USER_PHONE = OUT_URL + "user/setusermobilephone.do";

    /**
     * Absolute pages on a host that no base constant here covers, so they stay put when HOST_URL
     * or WEB_URL change.
     */
    public static final String USER_AGREEMENT = "http://203.0.113.30/xieyi.html";
    public static final String APP_FUNCTION = "http://203.0.113.30/gongneng.html";

    public static final String FIND_USER_GROUP_STATUS = OUT_URL + "user/findusergrouplist.do";

    /**
     * Routes under dynamic/. The comment, reply and like actions here are separate from the
     * similarly named ones under tieba/, activity/, group/ and index/, so content of each module
     * must use that module's constants.
     */
    public static final String DYNAMIC_CREATE = OUT_URL + "dynamic/createdynamic.do";
    public static final String DYNAMIC_GET = OUT_URL + "dynamic/getgroupdynamics.do";
    public static final String GET_MY_DYNAMIC = OUT_URL + "dynamic/findmydynamics.do";
    public static final String DELETE_All_DYNAMIC = OUT_URL + "dynamic/deletedynamic.do";
    public static final String GET_DYNAMIC_GROUP = OUT_URL + "dynamic/findmygroupdynamics.do";
    public static final String DELETE_DYNAMIC_GROUP = OUT_URL + "dynamic/removedynamicfromgroup.do";
    public static final String SEND_DYNAMIC = OUT_URL + "dynamic/senddynamic.do";
    public static final String DYNAMIC_GET_GROUP_LIST = OUT_URL + "group/findGroupNameType.do";
    public static final String DELETE_COMMENT = OUT_URL + "dynamic/deletedynamiccomment.do";
    public static final String ZAN_COMMENT_LIST = OUT_URL + "dynamic/getmydynamiccommentinfolist.do";
    public static final String DYNAMIC_COMMENT = OUT_URL + "dynamic/finddynamiccontents.do";
    public static final String COMMENT_DYNAMIC = OUT_URL + "dynamic/adddynamiccomment.do";
    public static final String REPLY_COMMENT = OUT_URL + "dynamic/replaydynamiccomment.do";
    /**
     * DYNAMIC_APPRECIATE and GET_DYNAMIC_ALL_ZAN differ only by "all" in the route name
     * (findzanusers.do against findallzanusers.do), and each reaches its own endpoint.
     */
    public static final String DYNAMIC_APPRECIATE = OUT_URL + "dynamic/findzanusers.do";
    public static final String GET_DYNAMIC_ALL_ZAN = OUT_URL + "dynamic/findallzanusers.do";
    public static final String APPRECIATE_DYNAMIC = OUT_URL + "dynamic/dianzan.do";
    public static final String CANCEL_APPRECIATE = OUT_URL + "dynamic/cancelldianzan.do";
    public static final String GET_DYNAMIC_ALL_COMMENT = OUT_URL + "dynamic/getdynamiccomentall.do";

    /**
     * Sits beside DYNAMIC_GET but is a separate route because of the _new suffix, so switching
     * between the two changes which endpoint is called.
     */
    public static final String DYNAMIC_NEW = OUT_URL + "dynamic/getgroupdynamics_new.do";
    public static final String ZAN_NEW = OUT_URL + "dynamic/getmydynamiccommentnumandlastinfo.do";

    public static final String CRASH_COMMIT = OUT_URL + "errlog/report.do";

    /**
     * Built on HOST_URL with the register/user/ path rather than on OUT_URL.
     */
    public static final String GET_QINIU = HOST_URL + "register/user/getqiniutoken.do";

    public static final String GET_MANAGE_GROUP = OUT_URL + "group/getmanagedgroups.do";
    public static final String GET_MY_GROUP = OUT_URL + "group/findMyGroups.do";
    public static final String GET_APPLY_MEMBER = OUT_URL + "user/getapplyformanager.do";
    public static final String GET_MY_GROUP_APPLY = OUT_URL + "user/getmygroupapply.do";
    public static final String DELETE_GROUP_FRIEND = OUT_URL + "group/deleteFriendGroup.do";
    public static final String STICK_GROUP_FRIEND = OUT_URL + "group/stickFriendGroup.do";
    public static final String GET_CAN_APPLY = OUT_URL + "group/getmymanagedgroupextfriends.do";
    public static final String APPLY_TOBE_FRIEND = OUT_URL + "group/applytobefriendgroups.do";
    public static final String MY_FRIEND_APPLY = OUT_URL + "group/getapplytobeothergroupsfriend.do";
    public static final String OTHER_FRIEND_APPLY = OUT_URL + "group/getapplyfriendgroupsinfo.do";
    /**
     * One route name, receiveorrejectapply.do, covers both outcomes, so the choice is not carried
     * by the URL and has to travel in the request.
     */
    public static final String DEAL_GROUP_FRIEND = OUT_URL + "group/receiveorrejectapply.do";

    public static final String FIND_FRIEND_GROUPS = OUT_URL + "group/findfriendgroups.do";
    public static final String SINGLE_GROUP_MSG = OUT_URL + "group/getusergroupunreadnum.do";
    public static final String FRIEND_NEW_NUM = OUT_URL + "group/getnewdynamicnum.do";

    /**
     * Two similar routes in different modules, group/ and index/, whose names both start with
     * updateview.
     */
    public static final String FRIEND_UPDATE = OUT_URL + "group/updateviewfriendcircletime.do";
    public static final String SYSTEM_INFO_UPDATE = OUT_URL + "index/updateviewsysteminfotime.do";

    public static final String FIND_USER_GROUP_INFO = OUT_URL + "group/findusergroupinfo.do";

    public static final String FIND_GROUP_USERS = OUT_URL + "group/findgroupusers.do";
    public static final String GET_GROUP_USER_DETAIL = OUT_URL + "group/findGroupUsersDetail.do";
    public static final String GET_GROUP_USER_INFO = OUT_URL + "group/findGroupUserInfo.do";

    public static final String IS_MSG_NEW = OUT_URL + "index/getunreadinformnum.do";

    public static final String SIGN_UP_ACTIVITY = OUT_URL + "activity/signup.do";
    public static final String JOIN_ACTIVITY = OUT_URL + "activity/joinactivitywithanswer.do";
    public static final String GET_ACTIVITY_USER_STATUS = OUT_URL + "activity/finduserstatus.do";
    public static final String GET_MY_ACTIVITY = OUT_URL + "activity/getuserjoinedactivitys.do";
    public static final String EDIT_ACTIVITY = OUT_URL + "activity/editactivity.do";
    public static final String DELETE_ACTIVITY = OUT_URL + "activity/deleteactivity.do";
    public static final String EXIT_ACTIVITY = OUT_URL + "activity/canceljoinorder.do";
    public static final String CREATE_ACTIVITY = OUT_URL + "activity/createnewactivity.do";
    public static final String FIND_NEW_ACTIVITY = OUT_URL + "activity/findnewactivity.do";
    public static final String GET_PARTICIPATOR = OUT_URL + "activity/findparticipator.do";
    public static final String GET_SUGGEST_ACTIVITY = OUT_URL + "index/getrecommendactivitys.do";
    public static final String GET_NEAR_ACTIVITY = OUT_URL + "activity/findnearbyactivity.do";
    /**
     * Despite their names, GET_SUGGEST_REMEMBER and GET_NEAR_REMEMBER point at activity/ routes,
     * not at a module of their own.
     */
    public static final String GET_SUGGEST_REMEMBER = OUT_URL + "activity/findadvancedactivities.do";
    public static final String GET_NEAR_REMEMBER = OUT_URL + "activity/findnearbyadvancedactivities.do";
    public static final String NEW_ACTIVITY_INFORM = OUT_URL + "inform/getactivitypushmsg.do";

    public static final String GET_IDENTITY_INFO = OUT_URL + "user/finduserinfo.do";
    public static final String SAVE_IDENTITY_INFO = OUT_URL + "user/realnameauthent.do";
    /**
     * Absolute endpoints on outside hosts, used as written. Unlike the routes above, they carry no
     * .do suffix and do not follow HOST_URL.
     */
    public static final String CHECK_IDENTITY_INFO = "http://v.apix.cn/apixcredit/idcheck/idcard";
    public static final String UPLOAD_IDENTITY_CARD = "http://a.apix.cn/apixlab/idcardrecog/idcardimage";

    /**
     * Report and complaint routes under index/. savereportgroup.do and savereportuser.do are
     * separate routes, selected by which constant the caller uses.
     */
    public static final String FIND_REPORT_TYPE = OUT_URL + "index/findreporttype.do";
    public static final String SAVE_REPORT = OUT_URL + "index/savereportgroup.do";
    public static final String SAVE_COMPLAINT = OUT_URL + "index/appcomplaint.do";
    public static final String SAVE_PERSON_COMPLAINT = OUT_URL + "index/savereportuser.do";

    public static final String GET_RONG_GROUP_INFO = OUT_URL + "group/findRongGroupInfo.do";
    public static final String FIND_USER_GROUPS = OUT_URL + "user/findusergroups.do";
    public static final String CHANGE_INFORM_STATUS = OUT_URL + "inform/setinformstatus.do";

    /**
     * Activity media and music routes all share the activity/ segment except SAVE_PLATFORM, which
     * goes to user/.
     */
    public static final String GET_ARRANGE_INFO = OUT_URL + "activity/findactivityarrange.do";
    public static final String CREATE_MEMORY = OUT_URL + "activity/saveactivityrecall.do";
    public static final String DELETE_MEDIA = OUT_URL + "activity/deletemedia.do";
    public static final String GET_MEMORY_ITEM = OUT_URL + "activity/getactivitymediasforppt.do";
    public static final String SAVE_MEMORY = OUT_URL + "activity/saveactivitypptinfo.do";
    public static final String SAVE_MEMORY_COVER = OUT_URL + "activity/savearrangecoverurl.do";
    public static final String GET_MUSIC = OUT_URL + "activity/getactivitybackmusic.do";
    public static final String SET_MEMORY_MUSIC = OUT_URL + "activity/saveactivitybackgroundmusic.do";
    public static final String SAVE_PLATFORM = OUT_URL + "user/saveuserthirdpathaccount.do";
    public static final String GET_SIMPLE_MEDIA = OUT_URL + "activity/getactivitypics.do";

    /**
     * Third-party login goes to HOST_URL under register/user/, while SAVE_PLATFORM just above is
     * under OUT_URL.
     */
    public static final String REGISTER_PLATFORM = HOST_URL + "register/user/thirdpartylogin.do";
    public static final String GET_BUNDDER = OUT_URL + "index/getbanners.do";
    /**
     * Route names in the tieba/ module are mostly camel case, like postTiezi.do, unlike most other
     * modules here.
     */
    public static final String POST_TIEZI = OUT_URL + "tieba/postTiezi.do";
    public static final String GET_TIEBA = OUT_URL + "tieba/getTiebaByGroupId.do";
    public static final String GET_TIEBA_BY_ID = OUT_URL + "tieba/getTiebaById.do";
    public static final String GET_ARTICLE_BY_MODULE = OUT_URL + "tieba/getArticlesByModuleId.do";
    public static final String GET_ARTICLE = OUT_URL + "tieba/getById.do";
    public static final String GET_COMMENTS = OUT_URL + "tieba/getComments.do";
    public static final String DELETE_COMMENTS = OUT_URL + "tieba/deleteComment.do";
    public static final String COMMENT_ARTICLE = OUT_URL + "tieba/commentArticle.do";
    public static final String GET_IS_LIKED = OUT_URL + "tieba/getIsLiked.do";
    public static final String DELETE_ARTICLE = OUT_URL + "tieba/deleteArticle.do";
    public static final String FIND_MODULE_ARTICLE = OUT_URL + "tieba/findmoduleswitharticles.do";
    public static final String GET_MY_ARTICLE_IN_GROUP = OUT_URL + "tieba/findmyarticalsingroup.do";
    public static final String GET_MY_ARTICLE = OUT_URL + "tieba/findMyArticle.do";
    public static final String EDIT_ARTICLE = OUT_URL + "tieba/editArticle.do";
    public static final String CHANGE_TIEBA_AUTHORITY = OUT_URL + "tieba/changeAuthority.do";

    /**
     * CREATE_TIEBA and CREATE_TIEBA_NONE_PHOTO are separate routes, so the caller picks one of the
     * two.
     */
    public static final String UPLOAD_TIEZI_PHOTO = OUT_URL + "tieba/uploadTieziPhoto.do";
    public static final String CREATE_TIEBA = OUT_URL + "tieba/createTieBa.do";
    public static final String CREATE_TIEBA_NONE_PHOTO = OUT_URL + "tieba/createTieBaNonePhoto.do";

    public static final String AUDIT_PIC = OUT_URL + "index/saveillegalpic.do"; //图片审核

    public static final String GET_GROUP_AUTHED = OUT_URL + "/group/authed.do";
    public static final String GROUP_IDENTITY_CHECK = OUT_URL + "/group/applytoauthedgroup.do";

    public static final String GET_TOKEN = OUT_URL + "user/getToken.do";
    /**
     * The only route on HOST_URL with no .do suffix and no module segment: HOST_URL followed by
     * login.
     */
    public static final String LOGIN = HOST_URL + "login";
    public static final String SET_GROUP_BASIC_INFO = OUT_URL + "group/setGroupBasicInfo.do";
    public static final String GET_GROUP_BASIC_INFO = OUT_URL + "group/findGroupBasicInfo.do";
    public static final String SET_GROUP_LOGO = OUT_URL + "group/setGroupLogo.do";
    public static final String FIND_GROUP_SLIDES = OUT_URL + "group/findgroupslides.do";
    public static final String SET_SLIDES = OUT_URL + "group/savegroupslideimageinfo.do";
    public static final String DELETE_SLIDES = OUT_URL + "group/deletegroupslideimage.do";
    public static final String DELETE_MEDIA_COMMENT = OUT_URL + "group/deletecomment.do";

    /**
     * Video routes live under group/, not a module of their own. Like and cancel come as pairs for
     * both the video and its comments.
     */
    public static final String UPLOAD_MEDIA = OUT_URL + "group/savevideo.do";
    public static final String GET_GROUP_MEDIA = OUT_URL + "group/getvideos.do";
    public static final String GET_MEDIA_COMMENT = OUT_URL + "group/getvideocomments.do";
    public static final String GET_MEDIA_DETAIL = OUT_URL + "group/getvideoinfo.do";
    public static final String HEART_MEDIA = OUT_URL + "group/zanvideo.do";
    public static final String CANCEL_HEART_MEDIA = OUT_URL + "group/cancelzanvideo.do";
    public static final String HEART_MEDIA_COMMENT = OUT_URL + "group/zanvideocomments.do";
    public static final String CANCEL_MEDIA_COMMENT_HEART = OUT_URL + "group/cancelvideocommentzan.do";
    public static final String COMMENT_MEDIA = OUT_URL + "group/commentvideo.do";
    public static final String REPLY_MEDIA_COMMENT = OUT_URL + "group/replycommentvideo.do";
    public static final String REPORT_MEDIA = OUT_URL;
    public static final String DELETE_VIDEO = OUT_URL + "group/deletevideo.do";
    public static final String ADD_WATCH = OUT_URL + "group/addvideoplaytimes.do";

    public static final String FIND_USER_GROUP_RELATION = OUT_URL + "user/getusergrouplevel.do";
    public static final String GET_USER_GROUP_ACTIVITY = OUT_URL + "activity/getmyjoinactivity.do";
    public static final String GET_MENU_TYPE_GROUP = OUT_URL + "index/getusergroupreleaseauth.do";
    public static final String GET_ARTICLE_GROUP = OUT_URL + "activity/getusergrouparticles.do";
    public static final String SAVE_ACTIVITY_ARTICLE = OUT_URL + "activity/saveactivityarticle.do";
    public static final String SAVE_ACTIVITY_ARTICLE_DETAIL = OUT_URL + "activity/saveactivityarticledetail.do";
    public static final String ZAN_ARTICLE = OUT_URL + "activity/dingzanarticle.do";
    public static final String CANCEL_ZAN = OUT_URL + "activity/cancelldingzanarticle.do";
    public static final String GET_ACTIVITY_ARTICLE = OUT_URL + "activity/findactivityarticle.do";
    public static final String GET_ARTICLE_DETAIL = OUT_URL + "activity/getarticledetail.do";
    public static final String GET_ACTIVITY_COMMENT = OUT_URL + "activity/findactivitycomment.do";
    public static final String GET_ACTIVITY_HOT_COMMENT = OUT_URL + "activity/findhotcomments.do";
    public static final String SENT_ACTIVITY_COMMENT = OUT_URL + "activity/savecomment.do";
    public static final String REPLY_ACTIVITY_COMMENT = OUT_URL + "activity/savereplycomment.do";
    public static final String PRAISE_ACTIVITY_COMMENT = OUT_URL + "activity/likedcomment.do";
    public static final String CANCEL_PRAISE_ACTIVITY_COMMENT = OUT_URL + "activity/cancellikedcomment.do";
    public static final String DELETE_ACTIVITY_COMMENT = OUT_URL + "activity/deletecomment.do";
    /**
     * findoutgroupparticipator.do and findingroupparticipator.do differ by one word, so keep each
     * constant bound to its own route.
     */
    public static final String GET_ACTIVITY_USER_OUT = OUT_URL + "activity/findoutgroupparticipator.do";
    public static final String GET_ACTIVITY_USER_IN = OUT_URL + "activity/findingroupparticipator.do";
    public static final String GET_ACTIVITY_SHARE_GROUP = OUT_URL + "activity/findfriendgroupnotshare.do";
    public static final String GET_ACTIVITY_SIGN = OUT_URL + "activity/getactivitysign.do";
    public static final String GET_ACTIVITY_SIGN_ANSWER = OUT_URL + "activity/getactivitysignanswer.do";
    public static final String GET_ACTIVITY_MEDIA = OUT_URL + "activity/getactivitymedias.do";
    public static final String SHARE_ACTIVITY = OUT_URL + "activity/shareactivitytofriend.do";
    public static final String DELETE_ACTIVITY_ARTICLE = OUT_URL + "activity/deletearticle.do";

    public static final String DELETE_FROM_FRIEND_ACTIVITY = OUT_URL + "activity/deletefromfriendactivity.do";

    /**
     * SERCH_GROUP and SELECT_GROUP are two different routes under group/ (searchgroup.do and
     * findgroupbymanycondition.do).
     */
    public static final String EXCELLENT_GROUP = OUT_URL + "index/getrecommendgroups.do";
    public static final String JOIN_GROUP = OUT_URL + "group/joingroup.do";
    public static final String GET_NEAR_GROUP = OUT_URL + "group/findnearbygroup.do";
    public static final String SERCH_GROUP = OUT_URL + "group/searchgroup.do";
    public static final String SELECT_GROUP = OUT_URL + "group/findgroupbymanycondition.do";
    /**
     * These two sit directly under mobile/ with no module segment. For example, GROUP_INFO yields
     * HOST_URL followed by mobile/groupInfo.do.
     */
    public static final String GROUP_INFO = OUT_URL + "groupInfo.do";
    public static final String GROUP_APPLY = OUT_URL + "groupApply.do";
    public static final String PUSH_MSG = OUT_URL + "activity/pushmsg.do";
    public static final String PUSH_INFORM = OUT_URL + "group/pushinform.do";
    public static final String REGISTER_GROUP = OUT_URL + "group/register.do";
    public static final String APPLY_THEME_ACTIVITY = OUT_URL + "activity/applyactivitytobetheme.do";
    public static final String REPLY_JOIN_GROUP = OUT_URL + "group/replyjoingroup.do";
    public static final String QUIT_GROUP = OUT_URL + "group/removefromgroup.do";
    public static final String GET_QUESTION = OUT_URL + "activity/findjoinquestions.do";
    public static final String GROUP_QUESTION = OUT_URL + "group/findgroupquestions.do";
    public static final String APPLY_ACTIVITY = OUT_URL + "group/getsendtomeactivitys.do";
    public static final String DEAL_ACTIVITY_APPLY = OUT_URL + "group/checkapplyactivityinfo.do";
    public static final String APPLY_MEMBER = OUT_URL + "group/getallapply.do";
    public static final String GET_UNCHECK_JOIN_NUM = OUT_URL + "activity/finduncheckjoincount.do";
    public static final String DELETE_GROUP = OUT_URL + "group/releasegroup.do";
    public static final String GET_GOURP_APPLY = OUT_URL + "group/getgroupapply.do";
    public static final String APPLY_NUM = OUT_URL + "group/getapplyinfonum.do";
    public static final String GET_USER_INFO = OUT_URL + "user/findgroupuserinfo.do";
    public static final String GET_FEED_COMMENTS = OUT_URL + "index/getfeedcomments.do";
    /**
     * Absolute endpoints of outside login providers. GET_QQ_UNIONID ends with ?, so parameters can
     * be appended directly. GET_WX_USER and GET_ACCESS_TOKEN end at the path, so a caller adding
     * parameters must supply the ? itself.
     */
    public static final String GET_WX_USER = "https://api.weixin.qq.com/sns/userinfo";
    public static final String GET_QQ_UNIONID = "https://graph.qq.com/oauth2.0/me?";
    public static final String GET_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * These differ only by the trailing 2 in the route name. Each is its own endpoint, so swapping
     * them changes which route receives the media data.
     */
    public static final String SAVE_ACTIVITY_MEDIA2 = OUT_URL + "activity/saveactivitymediainfo2.do";
    public static final String SAVE_ACTIVITY_MEDIA = OUT_URL + "activity/saveactivitymediainfo.do";
    public static final String SET_GROUP_TYPE = OUT_URL + "group/setjoingroupmethod.do";
    public static final String GET_GROUP_SET = OUT_URL + "group/getgroupjointypeandisneedauth.do";
    public static final String MODIFY_USER_INFO = OUT_URL + "user/updateuserinfo.do";
    public static final String GET_GROUP_TYPE = OUT_URL + "group/getgrouptype.do";
    public static final String SET_AUTH_LEVEL = OUT_URL + "group/setauthlevels.do";
    public static final String GET_POWER_SET = OUT_URL + "group/getreleaseinfolevel.do";
    public static final String SET_USER_GROUP_LEVEL = OUT_URL + "group/setgroupuserlever.do";
    public static final String SET_GROUP_GRADE_NAEM = OUT_URL + "group/setlevelnames.do";
    public static final String GET_SECOND_GROUP_TYPE = OUT_URL + "group/getgrouptypebyparentid.do";
    public static final String GET_CHILD = OUT_URL + "group/findenablechildtype.do";
    public static final String GET_REMEMBER_SOURCE = OUT_URL + "activity/getacitivityppt.do";
    public static final String GET_KEYWORD = OUT_URL + "group/searchhotwords.do";

    public static final String GET_ACTIVITY_BY_ID = OUT_URL + "activity/findoneactivity.do";
    public static final String GET_ACTIVITY = OUT_URL + "activity/findactivity.do";

    /**
     * Another HOST_URL route under register/user/, so it carries no mobile/ segment.
     */
    public static final String DELETE_REGISTER = HOST_URL + "register/user/deleteucu.do";

    /**
     * Read and unread member lists are two routes, not one route with a filter in the path.
     */
    public static final String GET_INFORM_LIST = OUT_URL + "inform/finduserinforms.do";
    public static final String GET_INFORM_READ = OUT_URL + "inform/findreadmembers.do";
    public static final String GET_INFORM_UNREAD = OUT_URL + "inform/findunreadmembers.do";
    public static final String GET_INFORM_ONE = OUT_URL + "inform/findoneinform.do";

    public static final String GET_INFORM_SYS = OUT_URL + "index/getsystemmsg.do";
    public static final String GET_ACTIVITY_INFORM = OUT_URL + "inform/getactivityinform.do";
    public static final String GET_INFORM_GROUP = OUT_URL + "group/getpushsupportedgroups.do";

    /**
     * Feed routes under index/, except the last two, which are under activity/.
     */
    public static final String GET_MY_GROUP_FEED = OUT_URL + "index/getgroupsfeeds.do";
    public static final String GET_FEED_MEMORY = OUT_URL + "index/getrecalluploadfeed.do";
    public static final String GET_HOT_FEED = OUT_URL + "index/gethotfeeds.do";
    public static final String GET_MY_STARTED_ACTIVITY = OUT_URL + "activity/getcurdayactivitys.do";
    public static final String FIND_MEMORY = OUT_URL + "activity/findstartedactivity.do";

    public static final String COMMIT_SUGGESTION = OUT_URL + "user/savesuggestion.do";

    /**
     * Fetching and marking messages as read are separate routes under index/.
     */
    public static final String GET_INTERACTION_MESSAGE = OUT_URL + "index/getusermsg.do";

    public static final String READ_INTERACTION_MESSAGE = OUT_URL + "index/setusermsgread.do";
    public static final String DELETE_FEED_COMMENT = OUT_URL + "index/deletecomment.do";
    public static final String REPLY_COMMENT_FEED = OUT_URL + "index/replycommentfeed.do";

    /**
     * Feed like and cancel form a pair, like the pairs for articles, dynamics and videos above.
     */
    public static final String ZAN_FEED = OUT_URL + "index/zanfeed.do";

    public static final String CANCEL_ZAN_FEED = OUT_URL + "index/cancelzanfeed.do";
    public static final String COMMENT_FEED = OUT_URL + "index/commentfeed.do";
    /**
     * This route goes to tieba/, although the constants just above it are under index/, so a
     * constant's position in the file says nothing about its module.
     */
    public static final String COMPLATINT_ARTICLE = OUT_URL + "tieba/tipofftiezi.do";

}
