/*
 * Screen for viewing and editing a group's basic profile: name, public or private flag, category,
 * address, notice, introduction, rules and logo. The int "type" from the launch bundle picks the
 * mode; with 0, fields are editable and touching them reveals the save row, while any other value
 * locks the fields and shows the member-permission summary. doBusiness loads the current info into
 * basicInfo and the fields. The dialog, location picker, category picker and photo picker change
 * fields and basicInfo until save sends everything with setGroupBasicInfo. A new logo goes through
 * a chain of results: picker result 1003, then crop result 1002, then upload and setGroupLogo.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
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
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.QrCodeActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.ChangeTypeStepOneActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.View.CustomBlankEditText;
import com.galnora.luo_dm.model.Entity.GroupBasicInfoDto;
import com.galnora.luo_dm.model.Entity.QrCode;
import com.zf.iosdialog.widget.ActionSheetDialog;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class GroupBaseMessageActivity extends BaseActivity implements View.OnFocusChangeListener, ActionSheetDialog.OnSheetItemClickListener {
    private EmojiconEditText groupET, noteET, rulesET;
    private LinearLayout head, styleLayout;
    private LinearLayout nameLayout, typeLayout, addrLayout, groupNumberLayout;
    private LinearLayout qrCodeLayout, ll_back, ll_save, ll_ex_addr;
    private TextView typeET, addrET;
    private TextView styleET;
    private SimpleDraweeView headSDV;
    private CustomBlankEditText nameET, et_ex_addr;
    /**
     * Permission levels from getPowerSet, read by index 0, 1 and 2.
     */
    private List<Integer> objects;
    /**
     * Labels for the three permission levels; each stays "" if its code is not 1, 2 or 3.
     */
    private String activity = "", inform = "", memory = "";

    private View split;
    private TextView groupNumberText;

    /**
     * Location details filled only by a successful picker result; until then save sends these
     * empty strings and 0.0 coordinates.
     */
    private String address = "", provinceName = "", cityName = "", AdName = "", cityCode = "";
    private double Latitude, Longitude;
    /**
     * Passed to the location picker and replaced by its result, so reopening the picker gets the
     * last choice back.
     */
    private Bundle locationBundle = new Bundle();
    private TextView text_power, tv_title_name;
    private TextView reF;

    private ActionSheetDialog changeIsPublicDialog;
    private BasicAction basicAction;
    private GroupAction groupAction;
    private GroupBasicInfoDto basicInfo;
    /**
     * tempPath is the fixed scratch file that holds the copied, compressed and then cropped logo
     * before upload.
     */
    private String photoPath, tempPath;
    private File toFile;
    private Uri uri;
    /**
     * 0 gives edit mode; any other value gives read-only mode.
     */
    private int type;

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl();
        groupAction = new GroupActionImpl();
        // Bundle.getInt returns 0 for a missing key, so a launch without "type" opens in edit
        // mode.
        type = params.getInt("type");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_baseinfo;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        head = (LinearLayout) $(R.id.ll_head);
        nameLayout = (LinearLayout) $(R.id.ll_name);
        typeLayout = (LinearLayout) $(R.id.ll_type);
        styleLayout = (LinearLayout) $(R.id.ll_style);
        addrLayout = (LinearLayout) $(R.id.ll_addr);
        qrCodeLayout = (LinearLayout) $(R.id.ll_qr_code);
        groupNumberLayout = (LinearLayout) $(R.id.ll_group_number);

        nameET = (CustomBlankEditText) $(R.id.et_name);
        typeET = (TextView) $(R.id.et_type);
        styleET = (TextView) $(R.id.et_style);
        groupNumberText = (TextView) $(R.id.text_group_number);
        addrET = (TextView) $(R.id.et_addr);
        groupET = (EmojiconEditText) $(R.id.et_group);
        noteET = (EmojiconEditText) $(R.id.et_note);
        rulesET = (EmojiconEditText) $(R.id.et_rules);
        headSDV = (SimpleDraweeView) $(R.id.sdv_head);
        // reF and tv_title_name are the same title view; it asks for focus here.
        reF = (TextView) $(R.id.tv_title_name);
        reF.requestFocus();
        et_ex_addr = (CustomBlankEditText) findViewById(R.id.et_ex_addr);
        ll_ex_addr = (LinearLayout) $(R.id.ll_ex_addr);
        split = $(R.id.split);
        tv_title_name = (TextView) $(R.id.tv_title_name);
        text_power = (TextView) $(R.id.text_power);
        ll_save = (LinearLayout) $(R.id.ll_save);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        // In read-only mode no click listener is set on the head, category, type, address or save
        // rows, so widgetClick only ever gets back and QR-code clicks.
        if (type == 0) {
            head.setOnClickListener(this);
            styleLayout.setOnClickListener(this);
            ll_save.setOnClickListener(this);
            typeLayout.setOnClickListener(this);
            addrLayout.setOnClickListener(this);
            nameET.setOnFocusChangeListener(this);
            typeET.setOnFocusChangeListener(this);
            addrET.setOnFocusChangeListener(this);
            groupET.setOnFocusChangeListener(this);
            noteET.setOnFocusChangeListener(this);
            rulesET.setOnFocusChangeListener(this);
            et_ex_addr.setOnFocusChangeListener(this);
            tv_title_name.setText(getResources().getString(R.string.title_edit_group_base_info));
        } else {
            nameET.setFocusable(false);
            typeET.setFocusable(false);
            styleET.setFocusable(false);
            addrET.setFocusable(false);
            groupET.setFocusable(false);
            noteET.setFocusable(false);
            rulesET.setFocusable(false);
            et_ex_addr.setFocusable(false);
            text_power.setVisibility(View.VISIBLE);
            tv_title_name.setText(getResources().getString(R.string.title_group_base_info));
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_addr:
                Intent setLocal = new Intent(getApplication(), ActivityCreateLocationActivity.class);
                setLocal.putExtras(locationBundle);
                // Request code 0x0bba is matched in onActivityResult to read the chosen location.
                startActivityForResult(setLocal, 0x0bba);
                // The save row is shown as soon as the picker opens, before any result comes back.
                ll_save.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_head:
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(GroupBaseMessageActivity.this, 1003);
                break;
            case R.id.ll_qr_code:
                //跳转群二维码界面
                if (basicInfo == null) break;
                // CURRENT_GROUP is a string id and is parsed into an int here.
                QrCode qrCode = new QrCode(Constant.QR_CODE_GROUP_SHARE, Integer.valueOf(Constant.CURRENT_GROUP), basicInfo.getGroupName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("qrCode", qrCode);
                startActivity(QrCodeActivity.class, bundle);
                break;
            case R.id.ll_save:
                // Only a name of at least two characters gets through; for example "A" shows the
                // length toast and "AB" is sent.
                if (!TextUtils.isEmpty(nameET.getText().toString()) && nameET.getText().toString().length() >= 2) {
                    // Notice, introduction and rules are percent-encoded, matching the
                    // URLDecoder.decode calls in doBusiness. The name is sent raw. The address is
                    // the picked text followed directly by the extra detail. isPublic and typeId
                    // come from basicInfo, which onClick and the category result update.
                    groupAction.setGroupBasicInfo(Constant.CURRENT_GROUP, basicInfo.isPublic(), Uri.encode(noteET.getText().toString(), "UTF-8"), Uri.encode(groupET.getText().toString(), "UTF-8"), nameET.getText().toString(), basicInfo.getTypeId(), Uri.encode(rulesET.getText().toString(), "UTF-8"), addrET.getText().toString() + et_ex_addr.getText().toString(), provinceName, cityName, cityCode, AdName, Longitude, Latitude, new ActionCallBackListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The RongIM group cache is refreshed so chat screens show the new
                            // name; the logo URI is passed only when a logo is known.
                            RongIM.getInstance().refreshGroupInfoCache(new Group(Constant.CURRENT_GROUP, nameET.getText().toString(), Constant.CURRENT_GROUP_LOGO == null ? null : Uri.parse(Constant.CURRENT_GROUP_LOGO)));
                            showToast("修改成功");
                            finish();
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            showToast(errorEvent);
                        }
                    });
                } else {
                    showToast("群名需要2~10个字符");
                }
                break;
            case R.id.ll_style:
                // The chosen category comes back under Constant.CHANGE_GROUP_TYPE in
                // onActivityResult.
                startActivityForResult(ChangeTypeStepOneActivity.class, new Bundle(), Constant.CHANGE_GROUP_TYPE);
                ll_save.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_type:
                // Built in doBusiness; the choice arrives in onClick.
                changeIsPublicDialog.show();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        changeIsPublicDialog = new ActionSheetDialog(this);
        // Items are added in order "公开" (public) then "私密" (private), which onClick handles as
        // which 1 and 2.
        changeIsPublicDialog.addSheetItem("公开", ActionSheetDialog.SheetItemColor.Blue, this).addSheetItem("私密", ActionSheetDialog.SheetItemColor.Blue, this).builder();
        // The cached logo is shown at once, before the network call returns.
        headSDV.setImageURI(Constant.CURRENT_GROUP_LOGO);
        groupAction.getGroupBasicInfo(Constant.CURRENT_GROUP, new ActionCallBackListener<GroupBasicInfoDto>() {
            @Override
            public void onSuccess(GroupBasicInfoDto data) {
                // From here on save, QR code and the type dialog can use basicInfo.
                basicInfo = data;
                if (data.getNotice() != null) {
                    try {
                        noteET.setText(URLDecoder.decode(data.getNotice(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else
                    noteET.setText("暂无");
                if (data.getRule() != null) {
                    try {
                        rulesET.setText(URLDecoder.decode(data.getRule(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                else
                    rulesET.setText("");

                // The address is stored and shown as plain text, unlike the decoded fields.
                addrET.setText(data.getAddress());
                // With no introduction the field keeps whatever text it had.
                if (data.getIntroduction() != null) {
                    try {
                        groupET.setText(URLDecoder.decode(data.getIntroduction(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                styleET.setText(data.getTypeName());
                typeET.setText(data.isPublic() ? "公开" : "私密");
                nameET.setText(data.getGroupName());
                groupNumberText.setText(data.getGroupCode());
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(errorEvent);
            }
        });
        // The result is read as a list of at least three codes: index 0 for posting activities, 1
        // for creating memories, 2 for sending notices. Codes 1, 2 and 3 mean all members, elite
        // members and above, and admins and above. For example, [3, 1, 2] gives admins for
        // activities, all members for memories and elite members for notices.
        groupAction.getPowerSet(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                objects = (List<Integer>) data;
                switch (objects.get(0)) {
                    case 1:
                        activity = "所有成员";
                        break;
                    case 2:
                        activity = "精英成员以上";
                        break;
                    case 3:
                        activity = "管理员以上";
                        break;
                }
                switch (objects.get(2)) {
                    case 1:
                        inform = "所有成员";
                        break;
                    case 2:
                        inform = "精英成员以上";
                        break;
                    case 3:
                        inform = "管理员以上";
                        break;
                }
                switch (objects.get(1)) {
                    case 1:
                        memory = "所有成员";
                        break;
                    case 2:
                        memory = "精英成员以上";
                        break;
                    case 3:
                        memory = "管理员以上";
                        break;
                }
                // This summary is only visible in read-only mode, where setListener made
                // text_power visible.
                text_power.setText("该尚群成员权限:\n创建回忆:" + memory + "\n发布活动:" + activity + "\n发送通知:" + inform);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请检查网络连接情况");
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus change, whether focus is gained or lost, on a listened field reveals the save
        // row.
        ll_save.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a failed crop never starts an upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1003 is the photo picker, which leads to cropping; 1002 is the crop, which leads
                // to upload.
                case 1003:
                    toCropPhoto(data);
                    break;
                case 1002:
                    uploadImage(data);
                    break;
                case 0x0bba:
                    locationBundle = data.getExtras();
                    // Both addressDetail and addressName must be present. For example, detail "A"
                    // and name "B" give "A B". If either is missing the extra-address row is
                    // hidden, but location values from an earlier pick stay as they were.
                    if (locationBundle.getString("addressDetail", null) != null && locationBundle.getString("addressName", null) != null) {
                        address = locationBundle.getString("addressDetail", null) + " " + locationBundle.getString("addressName", null);
                        addrET.setText(address);
                        provinceName = locationBundle.getString("provinceName");
                        cityName = locationBundle.getString("cityName");
                        AdName = locationBundle.getString("AdName");
                        Latitude = locationBundle.getDouble("Latitude");
                        Longitude = locationBundle.getDouble("Longitude");
                        cityCode = locationBundle.getString("cityCode");
                        ll_ex_addr.setVisibility(View.VISIBLE);
                        split.setVisibility(View.VISIBLE);
                    } else {
                        ll_ex_addr.setVisibility(View.GONE);
                        split.setVisibility(View.GONE);
                    }
                    break;
                case Constant.CHANGE_GROUP_TYPE:
                    styleET.setText(data.getStringExtra("typeName"));
                    // If typeId is missing from the result, the current typeId is kept.
                    basicInfo.setTypeId(data.getIntExtra("typeId", basicInfo.getTypeId()));
                    break;
            }
        }
    }

    /**
     * The cropped file at tempPath is uploaded; the intent is only checked for null. The returned
     * path goes to setGroupLogo, and only when that succeeds are the chat cache, the image view
     * and the global logo updated.
     */
    private void uploadImage(Intent data) {
        if (data != null) {
            UploadActionImpl uploadAction = new UploadActionImpl();
            uploadAction.uploadFile(tempPath, new ActionCallBackListener() {
                @Override
                public void onSuccess(final Object data) {
                    // The media URL from the core module's Constant is prefixed to the returned
                    // upload path.
                    groupAction.setGroupLogo(Constant.CURRENT_GROUP, com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data, new ActionCallBackListener<String>() {
                        @Override
                        public void onSuccess(String data1) {
                            RongIM.getInstance().refreshGroupInfoCache(new Group(Constant.CURRENT_GROUP,Constant.CURRENT_GROUP_NAME,Uri.parse(data1)));
                            // The scratch file is deleted once the logo is saved; onDestroy
                            // deletes any file left behind.
                            if (toFile.exists()) toFile.delete();
                            headSDV.setImageURI(data1);
                            Constant.CURRENT_GROUP_LOGO=data1;
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            showToast(errorEvent + message);
                        }
                    });
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    showToast("图片上传失败，请重新上传");
                }
            });
        }
    }

    @Override
    public void onClick(int which) {
        switch (which) {
            case 1:
                // Only basicInfo and the label change here; the server is updated when save is
                // pressed.
                basicInfo.setPublic(true);
                typeET.setText("公开");
                ll_save.setVisibility(View.VISIBLE);
                break;
            case 2:
                basicInfo.setPublic(false);
                typeET.setText("私密");
                ll_save.setVisibility(View.VISIBLE);
                break;
        }
    }

    //把所选图片复制、压缩到本地临时文件，再启动裁剪
    private void toCropPhoto(Intent data) {
        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // One fixed path is used for every pick, so each new photo overwrites the last scratch
            // file.
            tempPath = Environment.getExternalStorageDirectory() + "/isqun/Grouptemp";
            toFile = new File(tempPath);
            File fromFile = new File(photos.get(0));
            // The original is copied first, then compressed at quality 90 into the same path, so
            // the compressed image replaces the copy.
            FileUtil.copyfile(fromFile, toFile, true);
            Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photos.get(0));
            BitmapUtils.compressBitmapByJni(bitmap, 90, tempPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
            } else {
                uri = Uri.fromFile(toFile);
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Without these grants the crop app cannot read the content Uri or write the crop back.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            // A square 1:1 crop is asked for, scaled to 200x200.
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // The output goes back to the same URI, so after cropping tempPath holds the cropped
            // image that uploadImage sends.
            intent.putExtra("output", uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            // The crop result comes back as request 1002 and triggers the upload.
            startActivityForResult(intent, 1002);
        } else {
            showToast("选择图片失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the scratch logo file if an upload never got to delete it.
        if (toFile != null && toFile.exists()) toFile.delete();
    }
}
