/*
 * Collects the settings for a new group (name, introduction, public or private status, address,
 * join questions and a picture) and registers it on the server. Clicks go through widgetClick,
 * which either flips the status radio pair or opens another screen for a result. onActivityResult
 * then stores each returned piece in a field, chosen by its request code. commitCreateGroup reads
 * those fields into one string map for GroupAction.toRegisterGroup and, on success, opens the
 * group detail screen with the returned id. The address must be chosen first; the status and
 * verify type have defaults, and the picture may be left unset.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.ChooseFirstAddressActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

public class CreateGroupActivity extends BaseActivity {


    /**
     * Source URI handed to the crop screen, set from the picked photo in toCropPhoto.
     */
    public Uri uri;
    private LinearLayout ll_back, ll_private, ll_public, ll_custom_set, ll_set_question, ll_bottom,ll_group_address;
    private Button button_set_group_pic, button_next;
    private EditText et_group_name, et_group_intro;
    private TextView text_group_address;
    private ImageView image_public, image_private;
    private RoundImageView image_group_pic;
    private CheckBox checkBox_official_set;
    private GroupAction groupAction;
    private BasicAction basicAction;
    private Bundle questionCustom,replyFromCustom;
    /**
     * string_province, string_city and string_area stay null until the address screen returns, and
     * commitCreateGroup refuses to submit while any of them is null.
     */
    private String string = "",string_area,string_city,string_province;
    private int GROUP_PUBLIC = 1;
    private int GROUP_PRIVATE = 2;
    /**
     * Starts public, so isPublic is sent as "1" unless the private row is tapped.
     */
    private int CURRENT_STATUS = GROUP_PUBLIC;
    /**
     * Request code used when opening CreateGroupSetActivity, and handled in onActivityResult.
     */
    private final int GET_CUSTOM = 1001;
    /**
     * Path sent as the group picture: the picked photo at first, replaced by cropPath once the
     * cropped bitmap loads, and null if no photo was picked.
     */
    private String file;
    /**
     * Target file for the crop screen's output, with a fresh name for each pick.
     */
    private String cropPath;

    @Override
    public void initParams(Bundle params) {
        // basicAction gets the application context; in this class it backs only the
        // leave-confirmation dialog.
        basicAction = new BasicActionImpl(getApplicationContext());
        groupAction = new GroupActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_group;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_bottom = $(R.id.ll_bottom);
        ll_custom_set = $(R.id.ll_custom_set);
        ll_group_address = $(R.id.ll_choose_address);
        ll_private = $(R.id.ll_private);
        ll_public = $(R.id.ll_public);
        ll_set_question = $(R.id.ll_set_question);
        image_group_pic = $(R.id.image_group_pic);
        image_private = $(R.id.icon_private);
        image_public = $(R.id.icon_public);
        button_next = $(R.id.button_next);
        button_set_group_pic = $(R.id.button_set_group_pic);
        et_group_intro = $(R.id.et_group_intro);
        et_group_name = $(R.id.et_group_name);
        text_group_address = $(R.id.text_group_address);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_custom_set.setOnClickListener(this);
        ll_group_address.setOnClickListener(this);
        button_set_group_pic.setOnClickListener(this);
        ll_private.setOnClickListener(this);
        ll_public.setOnClickListener(this);
        ll_set_question.setOnClickListener(this);
        button_next.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Every view registered in setListener arrives here. The request codes GET_CUSTOM, 1003
        // (picker), 888 (questions) and Constant.GET_ADDRESS are matched again in
        // onActivityResult, so a code changed here must change there too.
        switch (v.getId()) {
            case R.id.ll_back:
                // Leaving asks for confirmation first because the entered fields are not kept; the
                // activity finishes only from the dialog's success callback.
                showCustomDialog("提示", "退出需要重新填写信息", 0);
                break;
            case R.id.ll_custom_set:
                Intent intent1 = new Intent(CreateGroupActivity.this, CreateGroupSetActivity.class);
                startActivityForResult(intent1, GET_CUSTOM);
                break;
            case R.id.button_set_group_pic:
                // Only one photo may be chosen and preview is off; the result returns as request
                // 1003 and goes on to cropping.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(CreateGroupActivity.this, 1003);
                break;
            case R.id.ll_private:
                switchStatus(GROUP_PRIVATE);
                break;
            case R.id.ll_public:
                switchStatus(GROUP_PUBLIC);
                break;
            case R.id.ll_set_question:
                startActivityForResult(GroupQuestionSetActivity.class,new Bundle(),888);
                break;
            case R.id.ll_choose_address:
                startActivityForResult(ChooseFirstAddressActivity.class,new Bundle(),Constant.GET_ADDRESS);
                break;
            case R.id.button_next:
                commitCreateGroup();
                break;
        }
    }

    private void commitCreateGroup() {
        // Example: with a province and city chosen but no area, the toast shows and nothing is
        // sent.
        if (string_province == null || string_city == null || string_area == null) {
            showToast("请先选择群地址");
            return;
        }
        // All values are strings. file may be null here when no picture was picked, since HashMap
        // accepts null values.
        Map<String,String> maps = new HashMap<>();
        maps.put("file", file);
        maps.put("groupName", et_group_name.getText().toString());
        // Maps the internal codes to the request's values: 1 (public) gives "1", and anything else
        // gives "0".
        maps.put("isPublic", CURRENT_STATUS == GROUP_PUBLIC ? "1" : "0");
        maps.put("province", string_province);
        maps.put("city", string_city);
        maps.put("area", string_area);
        // detailAddress is the three parts joined with no separator; for example, province A, city
        // B and area C give ABC.
        maps.put("detailAddress", string_province + string_city + string_area);
        maps.put("introduction", et_group_intro.getText().toString());
        // The question screen returns "0" with questions, "1" without; unvisited it stays "0".
        maps.put("verifyType", questionCustom != null ? questionCustom.getString("verifyType") : "0");
        groupAction.toRegisterGroup(getApplicationContext(), maps, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                Bundle bundle = new Bundle();
                // The success payload is cast to String and passed on as groupId.
                bundle.putString("groupId", (String) data);
                startActivity(CreateGroupDetailActivity.class, bundle);
            }

            @Override
            public void onFailure(final String errorEvent, final String message) {
                // toRegisterGroup calls back on OkHttp's worker thread, so the toast goes to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message != null ? message : errorEvent);
                    }
                });
            }
        });
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so each field keeps whatever an earlier successful return
        // put there.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    toCropPhoto(data);
                    break;
                case 888:
                    // Kept whole; commitCreateGroup reads only verifyType from it.
                    questionCustom = data.getBundleExtra("question");
                    break;
                case Constant.GET_ADDRESS:
                    // The address bundle carries the three parts used in the request plus a
                    // display string for the label.
                    Bundle bundle = data.getBundleExtra("address");
                    string_area = bundle.getString("area");
                    string_city = bundle.getString("city");
                    string_province = bundle.getString("province");
                    text_group_address.setText(bundle.getString("address"));
                    break;
                // Result of the crop started in toCropPhoto. The bitmap is read from the returned
                // data URI only for display, and file switches to cropPath only if that read
                // succeeds; on IOException the upload keeps the uncropped path.
                case 1002:
                    if (data != null) {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                            image_group_pic.setImageBitmap(bitmap);
                            file = cropPath;
                        } catch (IOException e) {
                            e.printStackTrace();
                            showToast("图片读取失败");
                        }

                    }
                    break;
                case GET_CUSTOM:
                    replyFromCustom = data.getBundleExtra("custom");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Records the picked photo and hands it to the system crop action as request 1002. If data is
     * null, nothing is recorded and no crop starts.
     */
    private void toCropPhoto(Intent data) {
        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The picker is limited to one photo, so only index 0 is read. This path is what
            // commitCreateGroup uploads until a crop succeeds.
            file = photos.get(0);
            uri = Uri.fromFile(new File(photos.get(0)));
            string = photos.get(0);
            // Example: a photo picked at /sdcard/DCIM/a.jpg when the clock reads 12345 gives
            // /sdcard/DCIM/crop_12345.jpg.
            cropPath = new File(new File(photos.get(0)).getParentFile(),
                    "crop_" + System.currentTimeMillis() + ".jpg").getPath();

            // The crop is square at 150x150, and "output" is a new file beside the picked one,
            // so the picked file is kept.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150);
            // 返回数据的格式
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("output", Uri.fromFile(new File(cropPath)));// 直接将数据写入uri
            System.out.println("2");
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * Sets both radio icons so exactly one shows pressed, then stores the status. Any value other
     * than GROUP_PRIVATE takes the public branch; in this class it is called only with
     * GROUP_PUBLIC or GROUP_PRIVATE.
     */
    public void switchStatus(int status) {
        if (status == GROUP_PRIVATE) {
            image_private.setImageResource(R.drawable.icon_radio_pressed);
            image_public.setImageResource(R.drawable.icon_radio_normal);
            CURRENT_STATUS = status;
        } else {
            image_public.setImageResource(R.drawable.icon_radio_pressed);
            image_private.setImageResource(R.drawable.icon_radio_normal);
            CURRENT_STATUS = status;
        }
    }

    /**
     * Wraps BasicAction's dialog: its success callback finishes this activity, and a failure shows
     * errorEvent as a toast.
     */
    private void showCustomDialog(String title, String message, int type) {
        basicAction.showBasicDialog(CreateGroupActivity.this, title, message, type, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                CreateGroupActivity.this.finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(errorEvent);
            }
        });
    }
}
