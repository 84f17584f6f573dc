/*
 * Lets the user replace the cover image of the memory whose id arrives as "activityId", starting
 * from the current cover URI passed as "image". A tap on the change bar opens a one-photo picker
 * (request 1003). The picked file is copied and recompressed into a fixed temp file, and that file
 * goes to the system crop screen (request 1002), which writes the 8:5 result back into the same
 * file. After the crop returns, the file is uploaded, the returned name becomes the new cover URL,
 * and the memory is saved with it. The fields toFile and uri carry the temp file from the crop
 * step to the upload step, so the crop step must run first on the same instance.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.core.Util.Constant;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.FileUtil;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class ModifyCoverActivity extends BaseActivity {

    private LinearLayout ll_back;
    private LinearLayout ll_change;

    private SimpleDraweeView simpleDraweeView;
    /**
     * Memory id, passed on to saveMemoryCover once the upload has succeeded.
     */
    private String activityId;
    private BasicAction basicAction;
    private MemoryAction memoryAction;
    /**
     * Cover URI shown until a new image has been uploaded.
     */
    private String preCover;

    /**
     * Temp file that is written from the pick, cropped in place and uploaded; it is deleted only
     * after the server save succeeds.
     */
    private File toFile;
    /**
     * URI of toFile that is given to the crop screen; it is set in toCropPhoto and read when the
     * crop result arrives.
     */
    private Uri uri;

    private String tempPath = "";
    private File fromFile;

    @Override
    public void initParams(Bundle params) {
        activityId = params.getString("activityId");
        preCover = params.getString("image");
        basicAction = new BasicActionImpl();
        memoryAction =new MemoryActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_cover;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_change = $(R.id.ll_change);
        simpleDraweeView = $(R.id.image_cover);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_change.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_change:
                choosePics(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Shows the existing cover first, so the screen is never empty while no change has been
        // made.
        simpleDraweeView.setImageURI(preCover);
    }

    private void choosePics(int number) {
        // Photo count 1 means SELECTED_PHOTOS holds a single pick; request code 1003 is matched in
        // onActivityResult.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .start(this, 1003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop does nothing, so the old cover and the temp file stay as they
        // are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003://选择图片
                    toCropPhoto(data);
                    break;
                case 1002://裁剪
                    if (data != null) {
                        // Depends on toCropPhoto having set uri earlier on this instance; it
                        // returns only after the crop screen reports OK with data.
                        uploadImage(uri.getPath());
                    }
                    break;
            }
        }
    }

    private void toCropPhoto(Intent data){
        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The path is fixed, so every change reuses and overwrites the same temp file.
            tempPath = Environment.getExternalStorageDirectory() + "/isqun/Grouptemp";
            toFile = new File(tempPath);
            File fromFile = new File(photos.get(0));
            FileUtil.copyfile(fromFile, toFile, true);
            // The picked image is decoded with BitmapUtils and handed back with quality 90 and the
            // temp path; the cropped output later replaces it.
            Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photos.get(0));
            BitmapUtils.compressBitmapByJni(bitmap, 90, tempPath);

            Intent intent1 = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
            } else {
                uri = Uri.fromFile(toFile);
            }
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent1.setDataAndType(uri, "image/*");
            intent1.putExtra("scale", true);
            // The 8:5 aspect matches the 480x300 output: 480/300 = 1.6 = 8/5.
            intent1.putExtra("aspectX", 8);
            intent1.putExtra("aspectY", 5);

            intent1.putExtra("outputX", 480);
            intent1.putExtra("outputY", 300);
            intent1.putExtra("scale", true);
            intent1.putExtra("scaleUpIfNeeded", true);
            // The crop output goes back into toFile, so the upload below reads the cropped image
            // from the same file.
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(toFile));
            intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent1.putExtra("noFaceDetection", true);
            startActivityForResult(intent1, 1002);
        } else {
            showToast("选择图片失败");
        }
    }

    private void uploadImage(String filePath) {
        // The server's reply is appended to MEDIA_URL to form the full cover URL, for example
        // MEDIA_URL + "abc.jpg".
        new UploadActionImpl().uploadFile(toFile.getPath(), new ActionCallBackListener() {

            @Override
            public void onSuccess(Object data) {
                // The new cover is shown as soon as the upload succeeds, before the memory record
                // has been saved.
                simpleDraweeView.setImageURI(Constant.MEDIA_URL + data);
                memoryAction.saveMemoryCover(String.valueOf(activityId), Constant.MEDIA_URL + data,
                        new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // The temp file is removed only on a successful save; after a
                                // failure it stays for the next attempt to overwrite.
                                if (toFile.exists()) {
                                    toFile.delete();
                                }

                                // These flags live in the app's own Constant class, not the core
                                // one, and tell other screens to reload memory data.
                                com.galnora.luo_dm.groupapp.Util.Constant.GROUP_MEMORY_REFRESH = true;
                                com.galnora.luo_dm.groupapp.Util.Constant.LIST_CHECK_MEMORY = true;
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                // Reached when the upload worked but saving the cover on the
                                // memory failed.
                                showToast("网络错误，请检查网络连接情况");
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
