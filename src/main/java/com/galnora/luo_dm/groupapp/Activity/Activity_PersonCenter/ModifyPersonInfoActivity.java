/*
 * Edits the signed-in user's profile: doBusiness loads it through personalAction, fills the views,
 * and clones it into personInfoBak as a baseline. Name typing, the sex and area wheel dialogs, the
 * birthday dialog, the interest and introduction screens and the avatar upload all write into
 * personInfo and then call checkInfoChange, which shows the save row only while personInfo differs
 * from the baseline. Saving sends personInfo to the server, then updates the RongIM cache, the
 * Constant globals and shared preferences, and re-clones the baseline. The avatar takes three
 * steps: picker (1003), then cropImg and the system crop (1002), then uploadImg. Helpers for
 * Weibo, WeChat and QQ authorization copy the token and uid into Constant and show the account
 * name on the matching bind label.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelAreaPicker;
import com.aigestudio.wheelpicker.widgets.WheelSexPicker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.Util.OtherPlatform.AccessTokenKeeper;
import com.galnora.luo_dm.groupapp.Util.OtherPlatform.BaseUiListener;
import com.galnora.luo_dm.groupapp.Util.UsersAPI;
import com.galnora.luo_dm.groupapp.View.BottomDialog;
import com.galnora.luo_dm.groupapp.View.CustomBlankEditText;
import com.galnora.luo_dm.model.Entity.PersonInfo;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing the current user's profile. personInfo is edited in place and personInfoBak
 * is a clone taken when the profile loads. The save row ll_sure is visible only while the two
 * differ (see checkInfoChange). Request codes: PERSON_EDIT_INTEREST interests, PERSON_EDIT_TEXT
 * introduction, 1003 photo picker, 1002 crop result, and 101/102/103 for the QQ/WeChat/Weibo bind
 * screens.
 */
public class ModifyPersonInfoActivity extends BaseActivity {

    /**
     * sdv_user_pic shows the avatar and is also the tap target that starts the photo picker;
     * image_background only gets a fixed drawable in initView.
     */
    private SimpleDraweeView sdv_user_pic,image_background;
    /**
     * The three *_bind labels are set from the loaded profile, from the bind screens' results and
     * from the Weibo and QQ user-info callbacks, but none of these paths write the account back
     * into personInfo.
     */
    private TextView tv_user_text, tv_sex, tv_age, tv_location,tv_interest,tv_wechat_bind,tv_weibo_bind,tv_qq_bind;
    /**
     * Its text watcher, attached in doBusiness, copies every edit into personInfo's nickname.
     */
    private CustomBlankEditText et_name;
    /**
     * ll_sure is the save row; its visibility doubles as the "unsaved changes" flag read by
     * showTip.
     */
    private LinearLayout ll_name,ll_sex,ll_age,ll_location,ll_modify_interest,ll_sure,ll_back,ll_user_text,ll_qq,ll_weibo,ll_wechat;

    /**
     * Inflated once in initView and wrapped into localDialog in doBusiness; the buttons call
     * hide() rather than dismiss(), so the same dialog and picker are shown again on the next tap.
     */
    private View localDialogView;
    private WheelAreaPicker wheelLocalPicker;
    private BottomDialog localDialog;
    private TextView tv_local_cancel, tv_local_commit;

    /**
     * Same pattern as the location dialog: the view is inflated in initView, the dialog is built
     * in doBusiness and it is reused through show() and hide().
     */
    private View sexDialogView;
    private WheelSexPicker wheelSexPicker;
    private BottomDialog sexDialog;
    private TextView tv_sex_commit, tv_sex_cancel;

    /**
     * personalAction both loads (getPersonalInfo) and saves (modifyUserInfo) the profile;
     * basicAction only shows the discard-changes confirmation.
     */
    private PersonalAction personalAction;
    private BasicAction basicAction;
    /**
     * Stays null until getPersonalInfo succeeds, so most handlers that write to it return early
     * while it is null.
     */
    private PersonInfo personInfo;
    /**
     * Baseline for change detection; while it is null, checkInfoChange leaves the save row as it
     * is.
     */
    private PersonInfo personInfoBak = null;

    /**
     * Path of the working copy of the picked photo; it is written in cropImg, read by uploadImg
     * and kept across recreation through the saved instance state.
     */
    private String tempPath;
    /**
     * File for tempPath; uploadImg deletes it once the upload succeeds.
     */
    private File toFile;
    /**
     * Uri handed to the crop app: a FileProvider content URI on Android N and later, a plain file
     * URI before that.
     */
    private Uri uri;

    @Override
    public void initParams(Bundle params) {
        // The Tencent instance is later used by doQQlogin and initOpenIdAndToken to log in and to
        // hold the QQ token and openid.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        personalAction = new PersonalActionImpl();
        basicAction = new BasicActionImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_person_info_modify;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        sdv_user_pic = $(R.id.sdv_user_pic);
        tv_user_text = $(R.id.tv_user_text);

        tv_sex = $(R.id.tv_sex);
        tv_age = $(R.id.tv_age);
        tv_location = $(R.id.tv_location);
        tv_interest = $(R.id.tv_interest);
        et_name = $(R.id.et_name);
        tv_wechat_bind =$(R.id.tv_wechat_bind);
        tv_weibo_bind =$(R.id.tv_weibo_bind);
        tv_qq_bind = $(R.id.tv_qq_bind);
        ll_qq =$(R.id.ll_qq);
        ll_weibo =$(R.id.ll_weibo);
        ll_wechat =$(R.id.ll_wechat);

        ll_name = $(R.id.ll_name);
        ll_sex = $(R.id.ll_sex);
        ll_age = $(R.id.ll_age);
        ll_location = $(R.id.ll_location);
        ll_modify_interest = $(R.id.ll_modify_interest);
        ll_sure = $(R.id.ll_sure);
        ll_back = $(R.id.ll_back);
        ll_user_text = $(R.id.ll_user_text);

        image_background = $(R.id.image_background);
        ImageLoader.loadDrawable(image_background, R.drawable.personal_center_bg);

        // Inflated with no parent because these views become the content of bottom dialogs, not
        // part of the activity layout.
        localDialogView = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_choose_localtion, null);
        sexDialogView = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_choose_sex, null);

        // The wheel pickers and their buttons live in the dialog layouts, so they are looked up on
        // the inflated dialog views.
        wheelLocalPicker = (WheelAreaPicker) localDialogView.findViewById(R.id.wheel_area);
        tv_local_commit = (TextView) localDialogView.findViewById(R.id.tv_local_commit);
        tv_local_cancel = (TextView) localDialogView.findViewById(R.id.tv_local_cancel);

        wheelSexPicker =(WheelSexPicker)sexDialogView.findViewById(R.id.wheel_sex);
        tv_sex_commit = (TextView)sexDialogView.findViewById(R.id.tv_sex_commit);
        tv_sex_cancel = (TextView)sexDialogView.findViewById(R.id.tv_sex_cancel);

    }

    @Override
    public void setListener() {
        // The profile rows and the avatar register the activity itself as listener; only the
        // dialog buttons below get their own listeners.
        ll_name.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_age.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_modify_interest.setOnClickListener(this);
        sdv_user_pic.setOnClickListener(this);
        ll_sure.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_user_text.setOnClickListener(this);

        ll_qq.setOnClickListener(this);
        ll_weibo.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);

        //地址对话框确认按钮
        tv_local_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming before the profile has loaded would write into a null personInfo, so
                // the tap is ignored.
                if (personInfo == null) {
                    return;
                }
                // Stores the three wheel values and shows them joined with "-", e.g. province P,
                // city C, area A is shown as "P-C-A"; checkInfoChange then shows the save row if
                // the area now differs from the baseline.
                personInfo.setProvince(wheelLocalPicker.getProvince());
                personInfo.setCity(wheelLocalPicker.getCity());
                personInfo.setArea(wheelLocalPicker.getArea());
                tv_location.setText(personInfo.getProvince()+"-"+personInfo.getCity()+"-"+personInfo.getArea());
                checkInfoChange();
                localDialog.hide();
            }
        });

        //地址对话框取消按钮
        tv_local_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localDialog.hide();
            }
        });
        //性别对话框确认按钮
        tv_sex_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personInfo == null) {
                    return;
                }
                // The stored value is the picker's numeric sex and the label comes from its text
                // form, so the model and the label are updated together.
                personInfo.setSex(wheelSexPicker.getSex());
                tv_sex.setText(wheelSexPicker.getSexString());
                checkInfoChange();
                sexDialog.hide();
            }
        });
        //性别对话框取消按钮
        tv_sex_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.hide();
            }
        });
    }

    @Override
    public void widgetClick(View view) {
        // Clears the name field's focus before any row is handled, so tapping another row ends the
        // name edit.
        BaseUtil.clearEditTextFocus(getBaseContext(), et_name);
        switch (view.getId()) {
            case R.id.ll_name:
                // Makes the name field focusable on demand and forces the soft keyboard open for
                // it.
                et_name.setFocusable(true);
                et_name.setFocusableInTouchMode(true);
                et_name.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;

            case R.id.ll_sex:
                if (personInfo != null) {
                    // Opens the wheel at the stored sex when the profile has loaded; otherwise the
                    // wheel keeps its last position.
                    wheelSexPicker.setInitialPosition(personInfo.getSex());
                }
                sexDialog.show();
                break;

            case R.id.ll_age:
                showDate();
                break;

            case R.id.ll_location:
                // Starts the area wheel at the saved profile area if all three parts are set, else
                // at Constant.CURRENT_LOCATION if all its parts are set; if neither gives a full
                // triple, the wheel keeps its previous position.
                if (personInfo != null) {
                    if (personInfo.getProvince() != null && personInfo.getCity() != null && personInfo.getArea() != null) {
                        String province = personInfo.getProvince().substring(0, personInfo.getProvince().length());
                        String city = personInfo.getCity().substring(0, personInfo.getCity().length());
                        String area = personInfo.getArea();
                        Log.d("soul", "widgetClick: "+province+"-"+city);
                        wheelLocalPicker.setInitialPosition(province, city, area);
                    }
                }
                else if (Constant.CURRENT_LOCATION != null){
                    if (Constant.CURRENT_LOCATION.getProvince() != null&&Constant.CURRENT_LOCATION.getCityName()!=null&&Constant.CURRENT_LOCATION.getArea()!=null ) {
                        // In this fallback the province and city names lose their last character
                        // before being passed to the wheel, e.g. a four-character city name
                        // becomes three characters; the area name is passed unchanged.
                        String province = Constant.CURRENT_LOCATION.getProvince().substring(0, Constant.CURRENT_LOCATION.getProvince().length()-1);
                        String city = Constant.CURRENT_LOCATION.getCityName().substring(0, Constant.CURRENT_LOCATION.getCityName().length()-1);
                        String area = Constant.CURRENT_LOCATION.getArea();
                        wheelLocalPicker.setInitialPosition(province, city, area);
                    }
                }
                localDialog.show();
                break;

            case R.id.ll_modify_interest:
                if (personInfo == null) {
                    break;
                }
                // The interest screen starts with no extras; the reply carries "interest" and
                // "name", which are read in onActivityResult.
                Intent intent = new Intent(getBaseContext(), ModifyPersonInterestActivity.class);
                // The result is handled in onActivityResult.
                startActivityForResult(intent, Constant.PERSON_EDIT_INTEREST);
                break;

            case R.id.sdv_user_pic:
                if (personInfo == null) {
                    break;
                }
                 // The picker allows a single photo, camera capture, GIFs and preview; its result
                 // comes back under 1003 and goes to cropImg.
                 PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(true).setPreviewEnabled(true).start(ModifyPersonInfoActivity.this, 1003);
                 break;

            case R.id.ll_sure:
                if (personalAction != null) {
                    // Sends the whole personInfo object, so every pending edit is saved in one
                    // request.
                    personalAction.modifyUserInfo(personInfo, new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            showToast((String) data);
                            // Refreshes the chat user cache for CURRENT_USER, using the name
                            // field's text and the avatar URL, or a null portrait if no avatar is
                            // set.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(Constant.CURRENT_USER,et_name.getText().toString(), personInfo.getAvatar() != null ? Uri.parse(personInfo.getAvatar()) : null));
                            Constant.CURRENT_USER_LOGO = personInfo.getAvatar();
                            Constant.CURRENT_USER_NAME = personInfo.getNickName();
                            SharedPreferences sharedPreferences = getSharedPreferences("SHAREPREFERENCE_USER", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            if (personInfo.getSex() != null) {
                                // Sex is stored as a label using the same mapping as the profile
                                // load: 0 gives "男", any other non-null value gives "女".
                                editor.putString("sex", personInfo.getSex() == 0 ?"男":"女");
                            }
                            editor.apply();
                            // Hiding the save row marks the data as saved, and the saved values
                            // become the baseline.
                            ll_sure.setVisibility(View.GONE);
                            try {
                                personInfoBak = (PersonInfo) personInfo.clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                            BaseUtil.clearEditTextFocus(getBaseContext(), et_name);
                            Constant.PERSON_INFO_REFRESH = true;
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            // On failure the save row stays visible and personInfoBak is
                            // unchanged, so the user can tap save again.
                            Log.d(TAG, "onFailure: " + message);
                        }
                    });
                }
                break;

            case R.id.ll_user_text:
                if (personInfo == null) {
                    break;
                }
                Intent intent_text = new Intent(getBaseContext(), ModifyPersonIntroduceActivity.class);
                Bundle bundle_text = new Bundle();
                // The current introduction goes out under "text", and the edited text comes back
                // under the same key in the PERSON_EDIT_TEXT branch.
                bundle_text.putString("text", personInfo.getIntroduction());
                intent_text.putExtras(bundle_text);
                startActivityForResult(intent_text, Constant.PERSON_EDIT_TEXT);
                break;

            case R.id.ll_back:
                // Back goes through showTip, so unsaved edits ask for confirmation before the
                // screen closes.
                showTip();
                break;

            case R.id.ll_qq:
                if (personInfo == null) {
                    break;
                }
                // The three bind rows share BindSocialAccountActivity and differ in "type" ("qq",
                // "weibo" or "weixin"), the current account sent as "content", and the request
                // code that tells their results apart.
                Intent intent_qq = new Intent(this, BindSocialAccountActivity.class);
                Bundle bundle_qq = new Bundle();
                bundle_qq.putString("type","qq");
                bundle_qq.putString("content",personInfo.getQQ());
                intent_qq.putExtras(bundle_qq);
                startActivityForResult(intent_qq,101);
                break;
            case R.id.ll_weibo:
                if (personInfo == null) {
                    break;
                }
                Intent intent_weibo = new Intent(this, BindSocialAccountActivity.class);
                Bundle bundle_weibo = new Bundle();
                bundle_weibo.putString("type","weibo");
                bundle_weibo.putString("content",personInfo.getWeibo());
                intent_weibo.putExtras(bundle_weibo);
                startActivityForResult(intent_weibo, 103);
                break;
            case R.id.ll_wechat:
                if (personInfo == null) {
                    break;
                }
                Intent intent_wechat = new Intent(this, BindSocialAccountActivity.class);
                Bundle bundle_wechat = new Bundle();
                bundle_wechat.putString("type","weixin");
                bundle_wechat.putString("content",personInfo.getWeixin());
                intent_wechat.putExtras(bundle_wechat);
                startActivityForResult(intent_wechat,102);
                break;
        }
    }

    /**
     * Uses the save row's visibility as the unsaved-changes test: if it is visible, a type 1
     * confirmation dialog is shown and finishes the screen on success; if not, the screen closes
     * at once.
     */
    private void showTip() {
        if (ll_sure.getVisibility() == View.VISIBLE) {
            showCustomDialog("提示", "修改的信息尚未保存，确定放弃修改？", 1);
        }
        else {
            finish();
        }
    }

    private void showCustomDialog(String title, String message, int type) {
        // Only a confirmed dialog closes the screen; the failure callback does nothing, so a
        // declined dialog keeps the user editing.
        basicAction.showBasicDialog(this, title, message, type, new ActionCallBackListener() {

            @Override
            public void onSuccess(Object data) {
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

        // Loads the profile of CURRENT_USER (converted to a string by the + "") with the second
        // argument "-1"; the dialogs and the name watcher below are set up right after the request
        // is issued, without waiting for its reply.
        personalAction.getPersonalInfo(Constant.CURRENT_USER + "", "-1", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    Log.d(TAG, "onSuccess: ");
                    personInfo = (PersonInfo) data;
                    try {
                        // The baseline is cloned before the views are filled, so a watcher that
                        // fires on setText writes back the same nickname and the save row stays
                        // hidden.
                        personInfoBak = (PersonInfo) personInfo.clone();
                    }
                    catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    //头像
                    if (personInfo.getAvatar() != null) {
                        Uri uri = Uri.parse(personInfo.getAvatar());
                        sdv_user_pic.setImageURI(uri);
                    }
                    //姓名
                    if (personInfo.getNickName() != null) {
                        et_name.setText(personInfo.getNickName());
                    }
                    else {
                        // Setting "" could make the watcher store an empty nickname, so nickname
                        // is reset to null and rechecked; the profile then still equals the
                        // baseline.
                        et_name.setText("");
                        personInfo.setNickName(null);
                        checkInfoChange();
                    }
                    //性别
                    if (personInfo.getSex() != null) {
                        // Sex 0 is shown as "男", any other value as "女", and a null sex clears the
                        // label.
                        if (personInfo.getSex().equals(0)) {
                            tv_sex.setText("男");
                        }
                        else {
                            tv_sex.setText("女");
                        }
                    }
                    else {
                        tv_sex.setText("");
                    }
                    //兴趣
                    if (personInfo.getGroupTypes() != null) {
                        // The interest list is shown through its toString with the brackets
                        // removed, e.g. [a, b] is shown as "a, b".
                        tv_interest.setText(personInfo.getGroupTypes().toString().replace("[","").replace("]",""));
                        String interest = null;
                        for (int j=0; j<personInfo.getGroupTypes().size();j++){
                            if (j==personInfo.getGroupTypes().size() - 1){
                                interest += personInfo.getGroupTypes().get(j);
                            }
                            else {
                                interest += personInfo.getGroupTypes().get(j)+",";
                            }
                        }
                    }


                    //年龄
                    if (personInfo.getBirthday() != null) {
                        try {
                            // Loaded birthdays are parsed as "yyyy-MM-dd HH:mm:ss" and shown as an
                            // age from BaseUtil.getAge with the "岁" suffix; a parse failure clears
                            // the label.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = sdf.parse(personInfo.getBirthday());
                            tv_age.setText(BaseUtil.getAge(date) + "岁");
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                            tv_age.setText("");
                        }
                    }
                    //地区
                    String location = "";
                    if (personInfo.getProvince() != null) {
                        location += personInfo.getProvince();
                        if (personInfo.getCity() != null) {
                            location += "-" + personInfo.getCity();
                            if (personInfo.getArea() != null) {
                                location += "-" + personInfo.getArea();
                            }
                        }
                    }
                    tv_location.setText(location);
                    //说明
                    if (personInfo.getIntroduction() != null) {
                        try {
                            // The introduction is URL-decoded as UTF-8 for display only;
                            // personInfo keeps the stored form, so the baseline comparison is not
                            // affected.
                            tv_user_text.setText(URLDecoder.decode(personInfo.getIntroduction(),"UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        tv_user_text.setText("");
                    }
                    //绑定
                    if (personInfo.getWeixin()!= null){
                        tv_wechat_bind.setText(personInfo.getWeixin());
                    }
                    if (personInfo.getWeibo()!= null){
                        tv_weibo_bind.setText(personInfo.getWeibo());
                    }
                    if (personInfo.getQQ()!= null){
                        tv_qq_bind.setText(personInfo.getQQ());
                    }

                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Without a profile nothing can be edited, so a failed load closes the screen.
                showToast("网络异常");
                finish();
            }
        });

        // The dialogs are built only here, so the show() and hide() calls in widgetClick and
        // setListener rely on doBusiness having run.
        localDialog = BaseUtil.initBottomDialog(mContext, localDialogView);
        sexDialog =BaseUtil.initBottomDialog(mContext,sexDialogView);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before the profile has loaded is ignored; after that, every change goes
                // into nickname and is rechecked against the baseline.
                if (personInfo == null) {
                    return;
                }
                personInfo.setNickName(s.toString());
                checkInfoChange();
            }
        });

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens and crops are ignored, so personInfo changes only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            // QQ 登录回调
            if (requestCode == 11101) {
                Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            }
            switch (requestCode) {
                case Constant.PERSON_EDIT_INTEREST:
                    // A missing "interest" is stored as "" so that clearing every interest still
                    // counts as a change; "name" only updates the label when it is present.
                    String interest = data.getExtras().getString("interest");
                    String name = data.getExtras().getString("name");
                    if (interest != null) {
                        personInfo.setGroupTypeString(interest);
                    }
                    else {
                        personInfo.setGroupTypeString("");
                    }
                    if (name != null) {
                        tv_interest.setText(name);
                    }

                    checkInfoChange();
                    break;
                case Constant.PERSON_EDIT_TEXT:
                    String text = data.getExtras().getString("text");
                    // A null text leaves the introduction untouched; otherwise the raw text is
                    // stored and a decoded copy is shown.
                    if (text != null) {
                        personInfo.setIntroduction(text);
                        try {
                            tv_user_text.setText(URLDecoder.decode(text,"UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        checkInfoChange();
                    }
                    break;
                case 1002:
                    // The crop result is read from the file at tempPath, not from the returned
                    // Intent.
                    uploadImg(tempPath);
                    break;
                case 1003:
                    cropImg(data);
                    break;
                // Bind results only update a label; personInfo is left alone, so they never show
                // the save row.
                case 101:
                    tv_qq_bind.setText(data.getStringExtra("account"));
                    break;
                case 102:
                    tv_wechat_bind.setText(data.getStringExtra("account"));
                    break;
                case 103:
                    tv_weibo_bind.setText(data.getStringExtra("account"));
                    break;
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tempPath must survive the activity being destroyed while the picker or crop app is in
        // front, or uploadImg would have no file to send.
        outState.putString("tempPath", tempPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds toFile from the restored path, because uploadImg deletes the temp file through
        // toFile.
        tempPath = savedInstanceState.getString("tempPath");
        if (tempPath != null) {
            toFile = new File(tempPath);
        }
    }

    //跳转到裁剪界面
    public void cropImg(Intent data) {
        // Copies the first picked photo to a new file under external storage named by the current
        // milliseconds, compresses the photo into that same path at quality 90, and then asks the
        // system crop activity for a 1:1, 200x200 JPEG written back to that file.
        if (data != null) {
            ArrayList<String> photo = data.getStringArrayListExtra("SELECTED_PHOTOS");
            tempPath = Environment.getExternalStorageDirectory() + "/isqun/temp/user/" + System.currentTimeMillis();
            toFile = new File(tempPath);
            File fromFile = new File(photo.get(0));
            FileUtil.copyfile(fromFile, toFile, true);
            Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photo.get(0));
            BitmapUtils.compressBitmapByJni(bitmap, 90, tempPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
            }
            else {
                uri = Uri.fromFile(toFile);
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The read grant lets the crop app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            //剪裁需要配置参数
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("output", Uri.fromFile(toFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//图片输出格式
            intent.putExtra("noFaceDetection", true);//无头像检测
            startActivityForResult(intent, 1002);
        }
    }

    //上传文件操作
    private boolean imgUploadFinish = false;

    public void uploadImg(String filePath) {
        // Uploads the cropped file at tempPath; on success the server's reply appended to
        // MEDIA_URL becomes the avatar URL (e.g. reply "x.jpg" gives MEDIA_URL + "x.jpg"), the
        // preview is updated and the temp file is deleted.
        new UploadActionImpl().uploadFile(tempPath, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                sdv_user_pic.setImageURI(com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data);
                personInfo.setAvatar(com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data);
                checkInfoChange();
                imgUploadFinish = true;
                if (toFile.exists()) {
                    toFile.delete();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure the temp file is kept and the avatar stays as it was.
                showToast("图片上传失败，请重新上传");
            }
        });
    }

    //让用户选择生日
    private void showDate() {
        // BaseUtil.showDateDialog returns the date as "yyyy-MM-dd"; a date after now brings up a
        // warning whose "去设置" button reopens this dialog, while a past date sets the age label and
        // stores the picked string as the birthday.
        if (personInfo == null) {
            return;
        }
        BaseUtil.showDateDialog(this, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    Date date = null;
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // An unparseable reply leaves date null, and the pick is then ignored.
                        date = simpleDateFormat.parse(data.toString());
                    }
                    catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date nowDate = new Date(System.currentTimeMillis());
                    if (date != null) {
                        if (date.after(nowDate)) {
                            AlertDialog.Builder tipsDialog = new AlertDialog.Builder(ModifyPersonInfoActivity.this);
                            tipsDialog.setTitle("提示")
                                    .setMessage("出生日期不能大于当前日期，请重新设置")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Reopening the date dialog lets the user pick again
                                            // until a date not in the future is chosen.
                                            showDate();
                                        }
                                    });
                            tipsDialog.create();
                            tipsDialog.show();
                        }
                        else {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                                tv_age.setText(BaseUtil.getAge(sdf.parse(data.toString())) + "岁");
                                personInfo.setBirthday((data.toString()));
                                checkInfoChange();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Log.e(TAG, errorEvent + ":" + message);
            }
        });
    }

    //判断个人基本信息是否被修改
    private void checkInfoChange() {
        // Relies on PersonInfo.equals, so typing a name back to its saved value hides the save row
        // again.
        if (personInfoBak != null){
            if (!personInfo.equals(personInfoBak)) {
                ll_sure.setVisibility(View.VISIBLE);
            }
            else {
                ll_sure.setVisibility(View.GONE);
            }
        }

    }



    /*微博登录*/
    public static final String SINA_REDIRECT_URL = "http://www.sharesdk.cn";
    /**
     * Comma-separated list of Weibo permissions requested during authorization.
     */
    public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    private SsoHandler ssoHandler;
    private Oauth2AccessToken accessToken;
    /**
     * Builds the Weibo AuthInfo from SINA_APP_ID, the redirect URL and the scope, then starts
     * single sign-on, with the result delivered to AuthListener.
     */
    private void doWeiboLogin(){

        WeiboShareSDK.createWeiboAPI(this.getApplicationContext(), SINA_APP_ID);
        AuthInfo authInfo = new AuthInfo(this.getApplicationContext(), SINA_APP_ID,SINA_REDIRECT_URL, SINA_SCOPE);
        ssoHandler = new SsoHandler(ModifyPersonInfoActivity.this, authInfo);
        ssoHandler.authorize(new AuthListener());
    }
    public class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // Copies the token and uid into Constant; only a valid session is saved through
            // AccessTokenKeeper, and only then is the user's profile fetched.
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            Constant.token = accessToken.getToken();
            Constant.uid = accessToken.getUid();
            if (accessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(ModifyPersonInfoActivity.this, accessToken);
                // The profile request is started on a new thread, and its reply goes to
                // SinaRequestListener.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UsersAPI usersAPI = new UsersAPI(getApplicationContext(), SINA_APP_ID, accessToken);
                        usersAPI.show(Long.valueOf(accessToken.getUid()), new SinaRequestListener());
                    }
                }).start();

            } else {
                showToast("授权失败,请检查相关网络设置");
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    public class SinaRequestListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            try {
                Log.e("LEON", response);
                JSONObject jsonObject = new JSONObject(response);
                // Reads the account's "name" and shows it on the Weibo bind label; a JSON error
                // skips both the toast and the label update.
                String name = jsonObject.getString("name");

                showToast("绑定成功");
                tv_weibo_bind.setText(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Log.i("mylog", "Auth exception : " + e.getMessage());
        }
    }


    /**
     * Set in doQQlogin and passed to Tencent.onActivityResultData when request 11101 returns.
     */
    private IUiListener listener;
    private String WX_APP_ID = "YOUR_WX_APP_ID";
    private String SINA_APP_ID = "YOUR_SINA_APP_ID";
    private Tencent mTencent;
    private void doWeixinLogin(){
        // Keeps the WeChat API instance in Constant.wx_api, registers WX_APP_ID and sends an auth
        // request with the snsapi_userinfo scope.
        Constant.wx_api = WXAPIFactory.createWXAPI(this.getApplicationContext(), WX_APP_ID, true);
        Constant.wx_api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        Constant.wx_api.sendReq(req);
    }

    private void doQQlogin(){
        // On a completed QQ login, stores the token and openid through initOpenIdAndToken; if the
        // session is valid, copies them into Constant and requests the user info, which goes to
        // userInfoListener.
        listener = new BaseUiListener(){
            @Override
            protected void doComplete(JSONObject values) {
                initOpenIdAndToken(values);
                if (null != mTencent && mTencent.isSessionValid()) {
                    Constant.token = mTencent.getAccessToken();
                    Constant.uid = mTencent.getOpenId();
                    com.tencent.connect.UserInfo userInfo = new com.tencent.connect.UserInfo(ModifyPersonInfoActivity.this, mTencent.getQQToken());
                    userInfo.getUserInfo(userInfoListener);
                }
            }
        };
        mTencent.login(ModifyPersonInfoActivity.this, "all", listener);
    }


    IUiListener userInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Reads nickname, gender and figureurl_qq_2 and shows the nickname on the QQ bind
            // label; gender and the image URL are only logged, and a JSON error leaves the label
            // as it was.
            Log.e("LEON QQ", response.toString());
            String userName="";
            String sex="";
            String header="";
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                userName = jsonObject.getString("nickname");
                sex =jsonObject.getString("gender");
                header = jsonObject.getString("figureurl_qq_2");
                showToast("绑定成功");
                tv_qq_bind.setText(userName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("param",userName+" " +sex +" "+header+" "+Constant.uid);

        }
        @Override
        public void onError(UiError e) {

        }
        @Override
        public void onCancel() {

        }
    };
    /**
     * Sets the token and openid on mTencent only when access_token, expires_in and openid are all
     * non-empty; any exception, such as a missing key, is swallowed and the session stays as it
     * was.
     */
    private void initOpenIdAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }

    }




}
