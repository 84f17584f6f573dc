/*
 * Lets the current user complete identity verification from a photo of the front of an ID card. On
 * start, doGetInfo asks the server for any saved identity and shows either a verified panel with
 * name and number or an unverified panel. Tapping the image opens a single-photo picker; the
 * chosen photo is downscaled, put into the preview and stored as Base64 JPEG text in fileCode.
 * Tapping commit sends fileCode for card recognition, saves the recognized name and number for
 * Constant.CURRENT_USER, then reloads with doGetInfo. The loading indicator is shown before the
 * commit request and hidden on each completion path.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Safe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.model.Entity.IDCardFrontInfo;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class VerifyUserActivity extends BaseActivity {
    private PersonalAction personalAction;

    private SimpleDraweeView sdv_identity;
    private TextView tv_commit;
    private LinearLayout ll_back;
    private LinearLayout ll_not_check;
    private LinearLayout ll_checked;
    private TextView tv_name;
    private TextView tv_card;
    private AVLoadingIndicatorView avi;
    /**
     * Last recognition result from the commit flow; doGetInfo uses its own local variable of the
     * same type instead.
     */
    IDCardFrontInfo idCardFrontInfo;

    /**
     * uri, toFile and cropPath are set only by toCropPhoto.
     */
    private Uri uri;
    private File toFile;
    private String cropPath;
    /**
     * Base64 text of the last successfully encoded photo. It starts empty, so a commit before any
     * photo is picked sends an empty string; a failed encode leaves the previous value in place.
     */
    private String fileCode = "";
    @Override
    public void initParams(Bundle params) {
        personalAction = new PersonalActionImpl();
    }
    @Override
    public int bindLayout() {
        return R.layout.activity_verify_user;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        sdv_identity = (SimpleDraweeView) $(R.id.sdv_identity);
        tv_commit = (TextView) $(R.id.tv_commit);
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_not_check = (LinearLayout) $(R.id.ll_not_check);
        ll_checked = (LinearLayout) $(R.id.ll_checked);
        tv_name = (TextView) $(R.id.tv_name);
        tv_card = (TextView) $(R.id.tv_card);
        avi = (AVLoadingIndicatorView) $(R.id.avi);
        // Stays hidden until a commit starts; doGetInfo hides it again whenever its lookup
        // returns.
        avi.hide();
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        sdv_identity.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:finish();break;
            case R.id.sdv_identity:
                // Request code 1002 routes the picked path to the encoding branch of
                // onActivityResult; only one photo can be chosen and preview is off.
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(true).
                        setPreviewEnabled(false).start(VerifyUserActivity.this,1002);
                break;
            case R.id.tv_commit:
                avi.show();
                // The first two arguments name the card side and the image format; fileCode
                // carries the image itself.
                personalAction.getIdentityCardInfo("idcard_front", "jpeg", fileCode, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            idCardFrontInfo = (IDCardFrontInfo) data;
                            // Both number and name must be present before anything is saved;
                            // otherwise the user gets a failure toast and the indicator is hidden.
                            if (idCardFrontInfo.getNumber() != null && idCardFrontInfo.getName() != null)
                            {
                                personalAction.saveIdentityInfo(Constant.CURRENT_USER,
                                        idCardFrontInfo.getNumber(),idCardFrontInfo.getName(), new ActionCallBackListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        showToast("实名认证成功");
                                        // Reloading rather than filling views here makes the
                                        // panels show what the server stored; doGetInfo also hides
                                        // the indicator.
                                        doGetInfo();
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        showToast("网络错误");
                                        avi.hide();
                                    }
                                });
                            } else {
                                showToast("认证失败，请确保上传的身份证真实有效，并且信息清晰可见");
                                avi.hide();
                            }
                        } else {
                            showToast("认证失败，请确保上传的身份证真实有效，并且信息清晰可见");
                            avi.hide();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        Log.d("Soul", "onFailure: " + message);
                        showToast("网络错误");
                        avi.hide();
                    }
                });

                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Initial load of the saved identity decides which panel is visible.
        doGetInfo();
    }

    private void doGetInfo() {
        personalAction.getIdentityInfo(Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                avi.hide();
                // A null result leaves both panels at their layout-defined visibility.
                if (data != null)
                {
                    IDCardFrontInfo idCardFrontInfo = (IDCardFrontInfo) data;
                    // The checked panel is used only when the name is non-empty and an identity
                    // value is present; that name and identity number then fill its text views.
                    if (idCardFrontInfo.getName() != null && !idCardFrontInfo.getName().equals("") &&
                            idCardFrontInfo.getIdentity() != null && idCardFrontInfo.getIdentity() != null)
                    {
                        tv_name.setText(idCardFrontInfo.getName());
                        tv_card.setText(idCardFrontInfo.getIdentity());
                        ll_checked.setVisibility(View.VISIBLE);
                        ll_not_check.setVisibility(View.GONE);
                    }
                    else
                    {
                        ll_not_check.setVisibility(View.VISIBLE);
                        ll_checked.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                avi.hide();
                showToast("网络错误，获取认证信息失败");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves fileCode untouched.
        if (resultCode == RESULT_OK) {
            String filePath = "";
            switch (requestCode) {
                case 1002:
                    try {
                        // Without data, filePath stays empty, the decode yields null and
                        // encodeImage throws; the catch below keeps fileCode at its old value.
                        if (data != null) {
                            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                            filePath = photos.get(0);
                        }
                        // Besides returning the Base64 text, encoding also puts the scaled bitmap
                        // into the preview.
                        fileCode = encodeImage(filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1003:
                    // The crop activity started from here reports back under request code 1002.
                    toCropPhoto(data);
                    break;
            }
        }
    }


    /**
     * Copies the first picked photo to a fixed file on external storage, overwrites that file with
     * a compressed version, then launches the system crop activity on it with a 16:9 frame and
     * 960×540 output.
     */
    private void toCropPhoto(Intent data) {
        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            cropPath = Environment.getExternalStorageDirectory()+"/isqun/idCard.jpg";
            toFile = new File(cropPath);
            File fromFile = new File(photos.get(0));
            FileUtil.copyfile(fromFile, toFile, true);
            Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photos.get(0));
            BitmapUtils.compressBitmapByJni(bitmap, 90, cropPath);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
            } else {
                uri = Uri.fromFile(toFile);
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            // 读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");//设置要裁剪的图片的uri，第二参数为类型
            intent.putExtra("scale", true);//设置是否允许缩放
            intent.putExtra("aspectX", 16);//设置裁剪后的X轴比例
            intent.putExtra("aspectY", 9);//设置裁剪后的Y轴的比例
            intent.putExtra("outputX", 960);//设置裁剪的X方向上的分辨率
            intent.putExtra("outputY", 540);//设置裁剪的Y方向上的分辨率
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);//设置当裁剪后的图片未达到指定的分辨率时是否放大
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(toFile));//设置将裁剪后的图片输出到说传递的Uri
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * Decodes with a pixel budget of 2,073,600 and a longest edge of 1280, then Base64-encodes the
     * JPEG bytes. A null stream means the file could not be decoded and becomes an IOException.
     */
    private  String encodeImage(String imgUrl) throws IOException{
        ByteArrayOutputStream baos = getImageOutJpeg(imgUrl,2073600,1280);
        if (baos == null) throw new IOException("Image cannot be decoded: " + imgUrl);
        return encode(baos);
    }
    /**
     * Reads only the bounds first, then picks the smallest integer inSampleSize for which width ×
     * height divided by its square is at most maxSize. Example: a 4000×3000 file gives 12,000,000
     * at 1, 3,000,000 at 2 and 1,333,333 at 3, so 3 is used.
     */
    public Bitmap extractThumbNail(final String path, final int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap tmp = BitmapFactory.decodeFile(path, options);
        if (tmp != null) {
            tmp.recycle(); // 没用到这个bitmap，所以要回收掉并给GC回收
        }
        // A fresh Options has inSampleSize 0; raising it to 1 keeps the loop's divisions from
        // dividing by zero.
        if (options.inSampleSize <= 1) options.inSampleSize = 1;
        while (options.outHeight * options.outWidth / options.inSampleSize / options.inSampleSize > maxSize) { // outHeight和outWidth此时已经有值了
            options.inSampleSize++;
        }
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded, which getImageOutJpeg passes on as null.
        return BitmapFactory.decodeFile(path, options);
    }
    /**
     * A scale of exactly 1.0 returns the same bitmap object; otherwise a new filtered bitmap
     * scaled equally on both axes is returned and the caller decides what to do with the original.
     */
    public Bitmap resizeImage(Bitmap picBitmap, float scale) {
        if (scale != 1.0) {
            int imgWidth = picBitmap.getWidth();
            int imgHeight = picBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            picBitmap = Bitmap.createBitmap(picBitmap, 0, 0, imgWidth,
                    imgHeight, matrix, true);
        }
        return picBitmap;
    }
    public ByteArrayOutputStream getImageOutJpeg(final String path,
                                                 final int maxSize,
                                                 final int maxEdge) {
        Bitmap bmp = extractThumbNail(path, maxSize);
        if (bmp == null) return null;

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int maxLen = Math.max(width, height);
        // 判断最长边如果大于maxEdge的话，进行压缩。
        if (maxLen > maxEdge) {
            // Example: a 2560×1440 bitmap gives scale 1280 / 2560 = 0.5, so the result is
            // 1280×720.
            float scale = (float) maxEdge / maxLen;
            Bitmap bmp2 = resizeImage(bmp, scale); // 按比例缩放图片
            // In this branch scale is below 1, so resizeImage returned a distinct bitmap and the
            // original can be recycled.
            bmp.recycle();
            bmp = bmp2;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality; output size is bounded only by the pixel budget and
        // edge limit above.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Touches a view, so it relies on being called from onActivityResult on the main thread.
        sdv_identity.setImageBitmap(bmp);
        return baos;
    }
    /**
     * Base64.DEFAULT wraps the output with line breaks every 76 characters.
     */
    public static String encode(ByteArrayOutputStream baos) {
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
}
