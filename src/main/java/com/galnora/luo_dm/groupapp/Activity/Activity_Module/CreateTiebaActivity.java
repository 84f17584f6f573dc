/*
 * Creates a new module in the current group, with a name, an optional cover image and a posting
 * permission level. The picture goes through three steps. The photo picker returns with code 1003,
 * and toCropPhoto copies and compresses the chosen file to a fixed path and starts the system crop
 * screen. That screen returns with code 1002, and the cropped file is uploaded and its URL kept in
 * photoUrl. The action sheet sets releaseLevel through onClick. Create sends the name, photoUrl
 * and releaseLevel to TiebaAction.createModule, and photoUrl is still null if no upload has
 * succeeded.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Interface.TiebaAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.Util.WatcherText;
import com.galnora.luo_dm.groupapp.View.DoubleLengthEditText;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class CreateTiebaActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener {

    private DoubleLengthEditText edtTiebaName;
    private Uri uri;
    private File toFile;
    private SimpleDraweeView sdvTiebaPhoto;
    private LinearLayout llChangeAuthority, llGoBack;
    /**
     * tiebaFilePath is set in toCropPhoto and read again by the upload for code 1002, so the
     * upload depends on toCropPhoto having run first.
     */
    private String photoPath = null, photoUrl = null, tiebaFilePath;
    private ActionSheetDialog actionSheetDialog;
    /**
     * Starts at 1, the same level the first sheet entry sets; onClick overwrites it.
     */
    private int releaseLevel = 1;
    /**
     * Labels in the same order as the sheet items; onClick reads index which - 1 from this array.
     */
    private String authorityName[] = new String[]{"普通成员", "精英成员", "管理员"};
    private TextView tvCreateModule, tvAuthorityName;

    @Override
    public void initParams(Bundle bundle) {
        // All three items use this activity as their listener, so every choice ends in
        // onClick(int).
        actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.addSheetItem("普通成员", ActionSheetDialog.SheetItemColor.Blue, this)
                .addSheetItem("精英成员", ActionSheetDialog.SheetItemColor.Blue, this)
                .addSheetItem("管理员", ActionSheetDialog.SheetItemColor.Blue, this)
                .builder().setTitle("设置发表文章权限");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_tieba;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        edtTiebaName = (DoubleLengthEditText) $(R.id.edtv_tieba_name);
        edtTiebaName.addTextChangedListener(new WatcherText(20, edtTiebaName));
        sdvTiebaPhoto = (SimpleDraweeView) $(R.id.sdv_tieba_photo);
        llChangeAuthority = (LinearLayout) $(R.id.ll_change_authority);
        llGoBack = (LinearLayout) $(R.id.ll_back);
        tvCreateModule = (TextView) $(R.id.tv_create_tieba);
        tvAuthorityName = (TextView) $(R.id.tv_authority_name);
    }

    @Override
    public void setListener() {
        sdvTiebaPhoto.setOnClickListener(this);
        llChangeAuthority.setOnClickListener(this);
        llGoBack.setOnClickListener(this);
        tvCreateModule.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.ll_change_authority:
                actionSheetDialog.show();
                break;

            case R.id.sdv_tieba_photo:
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, 1003);
                break;
            case R.id.tv_create_tieba:
                // isEmpty only catches a truly empty field; a name made only of spaces passes this
                // check.
                if (edtTiebaName.getText().toString().isEmpty()) {
                    showToast("请填写版块名称");
                    break;
                }
                TiebaAction tiebaAction = new TiebaActionImpl();
                ActionCallBackListener<String> callBackListener = new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Constant.MODULE_FRAGMENT_REFRESH = true;
                        showToast(data);
                        finish();

                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // The error code and message are joined with no separator.
                        showToast(errorEvent + message);
                    }
                };
                tiebaAction.createModule(Constant.CURRENT_GROUP, edtTiebaName.getText().toString(), photoUrl, releaseLevel, callBackListener);

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    toCropPhoto(data);
                    break;
                case 1002:
                    // At this point the file at tiebaFilePath holds the output the crop screen was
                    // told to write there.
                    new UploadActionImpl().uploadFile(tiebaFilePath, new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // The local working copy is removed once the upload succeeds; the
                            // preview is then loaded from the remote URL, not from the file.
                            toFile.delete();
                            // The core module's MEDIA_URL is prefixed to whatever the upload
                            // returns, giving the full address stored in photoUrl.
                            photoUrl = com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data;
                            ImageLoader.loadImage(sdvTiebaPhoto, photoUrl);
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            showToast("图片上传失败，请重新上传");
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Requires which to be in 1..3, since it indexes which - 1. Picking the third item gives
     * releaseLevel 3 and the label authorityName[2], "管理员".
     */
    @Override
    public void onClick(int which) {
        releaseLevel = which;
        tvAuthorityName.setText(authorityName[which - 1]);
    }

    private void toCropPhoto(Intent data) {

        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The same fixed path is used on every pick, so a new pick overwrites the previous
            // working copy.
            tiebaFilePath = Environment.getExternalStorageDirectory() + "/isqun/tieba";
            toFile = new File(tiebaFilePath);
            File fromFile = new File(photos.get(0));
            //将原始图片拷贝到新的路径
            FileUtil.copyfile(fromFile, toFile, true);
            Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photos.get(0));
            BitmapUtils.compressBitmapByJni(bitmap, 90, tiebaFilePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                uri = FileProvider.getUriForFile(this.getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
            } else {
                uri = Uri.fromFile(toFile);
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            //加上读权限，android7.0隐式启动的规则
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //调用系统图片裁剪Activity
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("scale", true);
            //设置裁剪图片的宽高比
            intent.putExtra("aspectX", 7);
            intent.putExtra("aspectY", 3);
            //设置输出图片大小
            intent.putExtra("outputX", 700);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);//黑边
            //返回文件
            intent.putExtra("output", Uri.fromFile(toFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            // The result comes back to onActivityResult with code 1002, which starts the upload.
            startActivityForResult(intent, 1002);
            return;
        }
        // Reached when the picker returns no intent; nothing is copied and no crop is started.
        showToast("选择图片失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the working copy if the screen closes before a successful upload has deleted it.
        if (toFile != null && toFile.exists()) {
            toFile.delete();
        }
    }
}
