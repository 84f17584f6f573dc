/*
 * Collects what is needed to create a group (portrait, name, public or private mode, address and
 * intro) and submits it. The photo picker (1003) hands a path to toCropPhoto. That copies it to a
 * fixed temp file and launches a crop intent (1002), whose output overwrites the same file. The
 * address comes back from ActivityCreateLocationActivity (3002). On next step, commitRegisterGroup
 * validates the inputs and uploads the temp file, then registers the group with the returned media
 * path. It stores the new group in Constant's shared fields and opens CreateGroupSetActivity. The
 * temp file is deleted after a successful registration and in onDestroy.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateLocationActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.View.CustomBlankEditText;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class CreateGroupNewActivity extends BaseActivity{
    private LinearLayout ll_back, ll_choose_address, ll_intro, ll_next_step;
    private CustomBlankEditText edit_group_name, text_address_more;
    private EmojiconEditText edit_intro;
    private SimpleDraweeView image_group_portrait;
    private TextView text_address;
    private Button button_private, button_public;

    /**
     * Starts empty and is replaced by each location result. It is passed back to the location
     * screen, so reopening that screen hands it the extras of the last result.
     */
    private Bundle locationBundle;
    /**
     * Group type from the launch bundle. It is sent with the registration and forwarded to
     * CreateGroupSetActivity.
     */
    private int typeId;
    private GroupAction groupAction;
    private BasicAction basicAction;

    /**
     * Points at toFile: a FileProvider content URI on Android 7.0 and later, a file URI before
     * that. It serves as both the crop input and the crop output.
     */
    public Uri uri;
    private File fromFile, toFile;
    private Bitmap bitmap;
    private String address, provinceName, cityName, cityCode, AdName;
    private double Longitude, Latitude;
    /**
     * true means public. Changed only through setButtonStatus.
     */
    private boolean is_public = true;
    /**
     * Empty until a photo has been picked. commitRegisterGroup treats empty as no portrait, and
     * the 1002 result reads the cropped image back from this path.
     */
    private String groupPhotoPath = "";
    /**
     * Set only by a location result that has both addressDetail and addressName. It is never
     * reset, so a later incomplete result leaves the earlier address in use.
     */
    private boolean chooseAddress = false;
    /**
     * Becomes true once the privacy dialog is confirmed. After that, taps on the private button
     * switch mode without asking again.
     */
    private boolean isTip = false;

    @Override
    public void initParams(Bundle params) {
        typeId = params.getInt("typeId");
        locationBundle = new Bundle();
        groupAction = new GroupActionImpl();
        basicAction = new BasicActionImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_create_new;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        image_group_portrait = $(R.id.image_group_portrait);
        edit_group_name = $(R.id.edit_group_name);
        button_private = $(R.id.button_private);
        button_public = $(R.id.button_public);
        edit_intro = $(R.id.edit_intro);
        ll_choose_address = $(R.id.ll_choose_address);
        ll_intro = $(R.id.ll_intro);
        text_address_more = $(R.id.text_address_more);
        ll_next_step = $(R.id.ll_next_step);
        text_address = $(R.id.text_address);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_choose_address.setOnClickListener(this);
        ll_intro.setOnClickListener(this);
        ll_next_step.setOnClickListener(this);
        image_group_portrait.setOnClickListener(this);
        button_private.setOnClickListener(this);
        button_public.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.button_private:
                if(isTip)
                    setButtonStatus(false);
                else
                    showCustomDialog();
                break;
            case R.id.button_public:
                setButtonStatus(true);
                break;
            case R.id.image_group_portrait:
                // Limited to one photo, so toCropPhoto reads only the first entry of the returned
                // list.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, 1003);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_choose_address:
                Intent setLocal = new Intent(getApplication(),
                        ActivityCreateLocationActivity.class);
                setLocal.putExtras(locationBundle);
                startActivityForResult(setLocal, 3002);
                break;
            case R.id.ll_next_step:
                // Disabled before submitting so a second tap cannot start another upload. Every
                // failure path in commitRegisterGroup re-enables it, while success finishes the
                // screen.
                ll_next_step.setClickable(false);
                commitRegisterGroup();
                break;
        }
    }


    /**
     * Only the success callback changes state: it switches to private and sets isTip. The failure
     * callback does nothing, so the mode stays as it was.
     */
    private void showCustomDialog() {
        basicAction.showBasicDialog(this, "提示", "设置为私密团体将不会对外展示内容,群内信息对于群外人员完全不" +
                "可见,且入群方式仅为扫码加群", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                setButtonStatus(false);
                isTip = true;
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }


    private void commitRegisterGroup(){
        // Checks run in the order portrait, name, address and stop at the first failure. For
        // example, a one-character name with a portrait set shows the name message even if no
        // address was chosen. Names of two or more characters pass this check.
        if(groupPhotoPath.equals("")){
            ll_next_step.setClickable(true);
            showToast("请选择群头像");
        }else if(edit_group_name.getText().length() < 2){
            ll_next_step.setClickable(true);
            showToast("群组名需要2-10个字");
        }else if(!chooseAddress){
            ll_next_step.setClickable(true);
            showToast("请选择群组地址");
        }else{
            // Upload and registration are chained. Registration starts only inside the upload
            // success callback and uses MEDIA_URL plus the returned value as the logo URL, which
            // is also stored in CURRENT_GROUP_LOGO.
            UploadActionImpl uploadAction = new UploadActionImpl();
            uploadAction.uploadFile(groupPhotoPath, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    Constant.CURRENT_GROUP_LOGO = com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data;
                    // The address sent is the location name, a space, then the extra detail typed
                    // in text_address_more. The intro is percent-encoded with Uri.encode before
                    // sending.
                    groupAction.registerGroup(Constant.CURRENT_USER, edit_group_name.getText().toString(),
                            provinceName, cityName, cityCode, AdName, address + " " +
                                    text_address_more.getText().toString(), Longitude, Latitude,
                            Uri.encode(edit_intro.getText().toString(), "UTF-8"), typeId,
                            com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data, is_public,
                            new ActionCallBackListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    // The temp portrait is no longer needed once the group exists.
                                    if (toFile.exists())
                                        toFile.delete();
                                    // The registration result is taken as the new group id. It
                                    // becomes the current group in Constant, together with level 4
                                    // and the typed name, before the settings screen opens.
                                    int groupId = (int) data;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("groupId", groupId);
                                    bundle.putInt("typeId", typeId);
                                    Constant.CURRENT_GROUP = String.valueOf(groupId);
                                    Constant.CURRENT_GROUP_LEVEL = 4;
                                    Constant.CURRENT_GROUP_NAME = edit_group_name.getText().toString();
                                    startActivity(CreateGroupSetActivity.class, bundle);
                                    finish();
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                    ll_next_step.setClickable(true);
                                    showToast("请重新尝试");
                                }
                            });
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    ll_next_step.setClickable(true);
                    showToast("图片上传失败，请重新上传");
                }
            });

        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * status true selects public. The chosen button gets the focus background and dark theme
     * color, and the other gets the normal background and weak color.
     */
    public void setButtonStatus(boolean status){
        is_public = status;
        if(status){
            button_public.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_public.setTextColor(getResources().getColor(R.color.theme_color_dark));
            button_private.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_private.setTextColor(getResources().getColor(R.color.weak_color));
        }else{
            button_public.setBackgroundResource(R.drawable.repair_select_btnnormal);
            button_public.setTextColor(getResources().getColor(R.color.weak_color));
            button_private.setBackgroundResource(R.drawable.repair_select_btnfocus);
            button_private.setTextColor(getResources().getColor(R.color.theme_color_dark));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, crop or location screen changes nothing.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // Crop result. The crop wrote its image to toFile through the output extra, so the
                // image is reloaded from groupPhotoPath instead of being read from data.
                case 1002:
                    if (data != null) {
                        bitmap = BitmapUtils.getSmallBitmap(groupPhotoPath);
                        image_group_portrait.setImageBitmap(bitmap);
                    }
                    break;
                case 1003:
                    toCropPhoto(data);
                    break;
                case 3002:
                    // chooseAddress becomes true only when addressDetail and addressName are
                    // present. Otherwise the placeholder is shown and the address fields keep
                    // their earlier values.
                    locationBundle = data.getExtras();
                    if (locationBundle.getString("addressDetail", null) == null
                            || locationBundle.getString("addressName", null) == null) {
                        text_address.setText("省份/市/县区/街道等");
                    } else {
                        chooseAddress = true;
                        address = locationBundle.getString("addressName", "");
                        text_address.setText(address);
                        provinceName = locationBundle.getString("provinceName");
                        cityName = locationBundle.getString("cityName");
                        cityCode = locationBundle.getString("cityCode");
                        AdName = locationBundle.getString("AdName");
                        Latitude = locationBundle.getDouble("Latitude");
                        Longitude = locationBundle.getDouble("Longitude");
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * Copies the picked photo to the fixed temp path. It then decodes the original with
     * compressImageFromFileNew and passes that bitmap, quality 90 and the same path to
     * compressBitmapByJni, before cropping that file. A null result only shows a toast and leaves
     * groupPhotoPath unchanged.
     */
    private void toCropPhoto(Intent data) {
        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Every pick reuses this one path, so a new pick replaces the previous portrait file.
            groupPhotoPath = Environment.getExternalStorageDirectory() + "/isqun/"
                    + "Grouptemp";
            toFile = new File(groupPhotoPath);
            fromFile = new File(photos.get(0));
            FileUtil.copyfile(fromFile, toFile, true);
            Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photos.get(0));
            BitmapUtils.compressBitmapByJni(bitmap, 90, groupPhotoPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
            } else {
                uri = Uri.fromFile(toFile);
            }


            Intent intent = new Intent("com.android.camera.action.CROP");
            // The grants let the crop app read the source and write its result through the content
            // URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            intent.setDataAndType(uri, "image/*");
            intent.putExtra("scale", true);
            //aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);

            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);

            // The output goes to the same URI as the input, so the crop overwrites the temp file
            // in place.
            intent.putExtra("output", uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);

            startActivityForResult(intent, 1002);
        } else {
            showToast("选择图片失败");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the temp portrait when the screen closes without a completed registration.
        // toFile is null if no photo was ever picked, hence the null check.
        if(toFile!=null&&toFile.exists())
            toFile.delete();
    }

}
