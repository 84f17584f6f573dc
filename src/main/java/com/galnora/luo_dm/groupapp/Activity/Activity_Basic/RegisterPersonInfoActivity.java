/*
 * Collects a newly registered user's nickname, sex, birthday, area and optional portrait, then
 * saves them through BasicAction before opening RegisterPersonDetailActivity. initParams reads
 * userId, phone and password from the launch bundle and seeds a default location. initView
 * inflates the area-picker view, which doBusiness wraps in a bottom dialog, and widgetClick
 * dispatches all clicks registered in setListener. The portrait passes through PhotoPicker
 * (request 1003), a copy-and-compress into tempPath, a crop intent (request 1002) and a decode of
 * tempPath into the portrait view. storageUser uploads tempPath and then stores the profile,
 * setting isNext; leaving by back or destroy without isNext calls basicAction.deletePersonInfo for
 * userId and userPhone.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelAreaPicker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.View.BottomDialog;
import com.galnora.luo_dm.groupapp.View.CustomBlankEditText;
import com.galnora.luo_dm.model.Entity.map.LocationInfoBean;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class RegisterPersonInfoActivity extends BaseActivity {
    public RegisterPersonInfoActivity() {
    }

    private String password;
    private LinearLayout ll_back, ll_next_step, ll_birthday, ll_address;
    private Button button_male, button_female;
    private TextView text_birth, text_address, tv_local_commit, tv_local_cancel;
    /**
     * These are the exact values sent as userSex to toStorage and compared in setButtonSexStatus.
     */
    private static String MALE = "男", FEMALE = "女";
    /**
     * Starts as MALE, so a user who never taps a sex button is stored as male.
     */
    private String userSex = MALE;
    private SimpleDraweeView ll_user_portrait;
    private CustomBlankEditText edit_name;
    private BasicAction basicAction;
    /**
     * Stays empty until a photo is picked; storageUser passes it to uploadFile either way, so with
     * no portrait the upload receives the empty string.
     */
    private String tempPath = "";
    private String userId, userPhone;
    private WheelAreaPicker wheelLocalPicker;
    private BottomDialog localDialog;
    private View localDialogView;
    public Uri uri;
    /**
     * Holds the chosen province, city and area that toStorage sends; it is replaced only field by
     * field, never reassigned after initParams.
     */
    private LocationInfoBean locationInfoBean;
    /**
     * Stays empty unless the area dialog is confirmed, even though locationInfoBean already holds
     * a default.
     */
    private String address = "";
    private double Longitude, Latitude;
    /**
     * Set true only after toStorage succeeds; onDestroy reads it to decide whether to call
     * deletePersonInfo.
     */
    private boolean isNext = false;
    /**
     * toFile is the temporary portrait at tempPath, deleted after a successful save and again in
     * onDestroy.
     */
    private File toFile, fromFile;

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl(this);
        // The keys "userId", "phone" and "password" must be present in the launching bundle;
        // missing keys leave the fields null.
        userId = params.getString("userId");
        userPhone = params.getString("phone");
        password = params.getString("password");
        locationInfoBean = new LocationInfoBean();
        // Default area is Beijing/Dongcheng with an empty district, so storing without opening the
        // area dialog still sends a province and city but an empty address string.
        locationInfoBean.setProvince("北京");
        locationInfoBean.setCityName("东城");
        locationInfoBean.setArea("");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_register_person_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_next_step = (LinearLayout) $(R.id.ll_next_step);
        ll_birthday = (LinearLayout) $(R.id.ll_birthday);
        ll_address = (LinearLayout) $(R.id.ll_address);
        button_male = (Button) $(R.id.button_male);
        button_female = (Button) $(R.id.button_female);
        text_birth = (TextView) $(R.id.text_birth);
        ll_user_portrait = (SimpleDraweeView) $(R.id.ll_user_portrait);
        edit_name = (CustomBlankEditText) $(R.id.edit_name);
        text_address = (TextView) $(R.id.text_address);
        // Inflated once with no parent so the same view can be handed to BottomDialog in
        // doBusiness and reused on every show.
        localDialogView = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_choose_localtion, null);
        wheelLocalPicker = (WheelAreaPicker) localDialogView.findViewById(R.id.wheel_area);
        tv_local_commit = (TextView) localDialogView.findViewById(R.id.tv_local_commit);
        tv_local_cancel = (TextView) localDialogView.findViewById(R.id.tv_local_cancel);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_next_step.setOnClickListener(this);
        ll_birthday.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        button_female.setOnClickListener(this);
        button_male.setOnClickListener(this);
        ll_user_portrait.setOnClickListener(this);
        tv_local_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the wheel's current selection into the bean so toStorage gets the values
                // last confirmed, not the ones merely scrolled to.
                locationInfoBean.setProvince(wheelLocalPicker.getProvince());
                locationInfoBean.setCityName(wheelLocalPicker.getCity());
                locationInfoBean.setArea(wheelLocalPicker.getArea());
                // Joined with hyphens, e.g. province "A", city "B", area "C" gives "A-B-C", which
                // is both shown and sent as the address.
                address = locationInfoBean.getProvince() + "-" + locationInfoBean.getCityName() + "-" + locationInfoBean.getArea();
                text_address.setText(address);
                // hide keeps the dialog for the next address tap; onDestroy dismisses it.
                localDialog.hide();
            }
        });
        tv_local_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localDialog.hide();
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The prompt says leaving means registering again; confirming it calls
                // deletePersonInfo.
                showCustomDialog("提示", "退出需要重新注册", 0);
                break;
            case R.id.ll_next_step:
                //下一步：上传头像并保存信息
                storageUser();

                break;
            case R.id.ll_birthday:
                showDate();
                break;
            case R.id.ll_address:
                if (locationInfoBean != null) {
                    // The default area is "" rather than null, so this check passes for the
                    // initial Beijing/Dongcheng values too.
                    if (locationInfoBean.getProvince() != null && locationInfoBean.getCityName() != null && locationInfoBean.getArea() != null) {
                        // Drops the last character of province and city before seeding the picker,
                        // e.g. "东城" becomes "东"; both strings must be at least one character long
                        // or substring throws.
                        String province = locationInfoBean.getProvince().substring(0, locationInfoBean.getProvince().length() - 1);
                        String city = locationInfoBean.getCityName().substring(0, locationInfoBean.getCityName().length() - 1);
                        String area = locationInfoBean.getArea();
                        wheelLocalPicker.setInitialPosition(province, city, area);
                    }
                } else {
                    if (Constant.CURRENT_LOCATION != null) {
                        if (Constant.CURRENT_LOCATION.getProvince() != null && Constant.CURRENT_LOCATION.getCityName() != null && Constant.CURRENT_LOCATION.getArea() != null) {
                            String province = Constant.CURRENT_LOCATION.getProvince().substring(0, Constant.CURRENT_LOCATION.getProvince().length() - 1);
                            String city = Constant.CURRENT_LOCATION.getCityName().substring(0, Constant.CURRENT_LOCATION.getCityName().length() - 1);
                            String area = Constant.CURRENT_LOCATION.getArea();
                            wheelLocalPicker.setInitialPosition(province, city, area);
                        }
                    }
                }
                // localDialog exists only after doBusiness has run, so this branch and the commit
                // and cancel listeners depend on it.
                localDialog.show();
                break;
            case R.id.button_male:
                //设置男
                setButtonSexStatus(MALE);

                break;
            case R.id.button_female:
                //设置女
                setButtonSexStatus(FEMALE);

                break;
            case R.id.ll_user_portrait:
                //选择获取头像的方式
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, 1003);
                break;
        }

    }

    private void storageUser() {
        // Nicknames shorter than two characters, including empty input, stop here before any
        // upload or storage call.
        if (edit_name.getText().length() < 2) {
            showToast("请输入用户昵称");
            return;
        }
        Log.e("leon", com.galnora.luo_dm.core.Util.Constant.MEDIA_URL);
        UploadActionImpl uploadActionImpl = new UploadActionImpl();
        // Upload runs first; both its success and failure lead to toStorage, differing only in the
        // portrait URL and the preference write on the failure path.
        uploadActionImpl.uploadFile(tempPath, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                //上传头像成功，注册
                Constant.CURRENT_USER_LOGO = com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data;
                basicAction.toStorage(com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data, userId, edit_name.getText().toString(), text_birth.getText().toString(),
                        userSex, locationInfoBean.getProvince(), locationInfoBean.getCityName(), locationInfoBean.getArea(), address, new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // The temporary portrait is removed once the profile is saved,
                                // since the server copy is now referenced.
                                if (toFile != null) {
                                    if (toFile.exists()) {
                                        toFile.delete();
                                    }
                                }
                                // Must be set before finish, otherwise onDestroy would call
                                // deletePersonInfo on the account that was just saved.
                                isNext = true;
                                Constant.CURRENT_USER = userId;
                                Constant.CURRENT_USER_NAME = edit_name.getText().toString();
                                Constant.CURRENT_USER_PHONE = userPhone;
                                startActivity(RegisterPersonDetailActivity.class);
                                finish();
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                showToast(message);
                            }
                        });
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Log.e("leon", message);
                //上传头像失败，无头像注册
                basicAction.toStorage("", userId, edit_name.getText().toString(), text_birth.getText().toString(),
                        userSex, locationInfoBean.getProvince(), locationInfoBean.getCityName(), locationInfoBean.getArea(), address, new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // Only this no-portrait path writes isPhone="true" to the
                                // SHAREPREFERENCE_LOCAL preferences.
                                SharedPreferences prefAddress = getSharedPreferences("SHAREPREFERENCE_LOCAL", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefAddress.edit();
                                editor.putString("isPhone", "true");
                                editor.apply();
                                if (toFile != null) {
                                    if (toFile.exists()) {
                                        toFile.delete();
                                    }
                                }
                                isNext = true;
                                Constant.CURRENT_USER = userId;
                                Constant.CURRENT_USER_NAME = edit_name.getText().toString();
                                Constant.CURRENT_USER_PHONE = userPhone;
                                startActivity(RegisterPersonDetailActivity.class);
                                finish();
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                showToast(message);
                            }
                        });
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        //初始化选择地区的底部弹窗
        localDialog = BaseUtil.initBottomDialog(mContext, localDialogView);
    }

    /**
     * 设置按钮状态
     *
     * @param status
     */
    public void setButtonSexStatus(String status) {
        // Stored before the styling so the value sent to toStorage always matches the last tapped
        // button.
        userSex = status;
        // Any status other than MALE gets the female styling.
        if (status.equals(MALE)) {
            button_male.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_male.setTextColor(getResources().getColor(R.color.theme_color_dark));
            button_female.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_female.setTextColor(getResources().getColor(R.color.weak_color));
        } else {
            button_male.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_male.setTextColor(getResources().getColor(R.color.weak_color));
            button_female.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_female.setTextColor(getResources().getColor(R.color.theme_color_dark));
        }
    }

    private void showCustomDialog(String title, String content, int pinType) {
        // pinType is forwarded unchanged; a confirmed dialog calls deletePersonInfo, while an
        // onFailure shows errorEvent rather than message.
        basicAction.showBasicDialog(this, title, content, pinType, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                deletePersonInfo();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(errorEvent);
            }
        });
    }

    private void deletePersonInfo() {
        // finish only happens on success, so a failed delete leaves the user on this screen with a
        // toast.
        basicAction.deletePersonInfo(userId, userPhone, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or crop results are ignored; tempPath and toFile then keep whatever
        // toCropPhoto last wrote.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 1003:
                    //相册中返回的图片地址
                    toCropPhoto(data);
                    break;
                // The crop output is written to toFile, which lives at tempPath, so tempPath is
                // decoded here instead of reading the returned intent.
                case 1002:
                    if (data != null) {
                        Bitmap head = BitmapUtils.getSmallBitmap(tempPath);
                        ll_user_portrait.setImageBitmap(head);
                    }
                    break;
                default:
                    break;
            }

    }

    private void toCropPhoto(Intent data) {
        if (data == null) {
            return;
        }
        // Only the first entry is used because the picker was limited to one photo in widgetClick.
        ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
        // A fixed path, so each new pick overwrites the previous temporary portrait.
        tempPath = Environment.getExternalStorageDirectory() + "/isqun/userHead/temp";
        toFile = new File(tempPath);
        File fromFile = new File(photos.get(0));
        // The original is copied first, then a compressed version at quality 90 is written to the
        // same tempPath, so the crop works on the compressed copy.
        FileUtil.copyfile(fromFile, toFile, true);
        Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photos.get(0));
        BitmapUtils.compressBitmapByJni(bitmap, 90, tempPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
        } else {
            uri = Uri.fromFile(toFile);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop app read the content URI built above.
        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Asks for a square 300x300 crop, matching the 1:1 aspect extras.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // The cropped image goes back into toFile, overwriting the compressed copy that
        // onActivityResult later decodes.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(toFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 1002);
    }


    private void showDate() {
        BaseUtil.showDateDialog(this, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The dialog's result text is stored as-is and sent as the birthday string; if
                // never chosen, whatever text_birth already shows is sent.
                text_birth.setText(data.toString());
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Log.e(TAG, errorEvent + ":" + message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs after the confirmed back dialog, which has already called deletePersonInfo
        // once before finishing.
        if (!isNext) {
            deletePersonInfo();
        }
        if (localDialog != null) {
            localDialog.dismiss();
        }
        // Clears the temporary portrait whether or not registration completed.
        if (toFile != null) {
            if (toFile.exists()) {
                toFile.delete();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back can only leave through the confirmation dialog and its
        // delete.
        showCustomDialog("提示", "退出需要重新注册", 0);
    }


}
