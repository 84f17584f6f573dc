/*
 * Loads an existing timeline story from the launch bundle and lets the user change its title,
 * body, date and cover, then saves it through TimelineAction.editGroupTimelineStory. It reuses the
 * create-story layout but hides the theme checkbox, so the story keeps its original flag.
 * initParams reads the story and seeds the calendar, the flag and the cover URL, and doBusiness
 * fills the views from it. The cover flow runs from the picker (1003) to a local copy and crop
 * (1002) and then to an upload that replaces photoUrl. The confirm handler validates the inputs
 * and submits them, closing the screen on success.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Timeline;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Timeline.Impl.TimelineActionImpl;
import com.galnora.luo_dm.core.Action.Action_Timeline.Interface.TimelineAction;
import com.galnora.luo_dm.core.Util.Constant;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.View.CustomEditText;
import com.galnora.luo_dm.model.Entity.MobileTimelineDto;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.iwf.photopicker.PhotoPicker;

public class EditTimelineStoryActivity extends BaseActivity {
    private SimpleDraweeView sdvStoryCover;
    private EmojiconEditText edtContent;
    private CustomEditText edtTitle;
    private LinearLayout llConfirm, ll_go_back;
    private TextView tvTime, tvType;
    private ImageView imvType;
    private TimelineAction action;
    private Calendar calendar;
    /**
     * Required. initParams reads it from the bundle under "timeline" and calls its getters at
     * once, so a missing value fails there.
     */
    private MobileTimelineDto timeline;
    /**
     * Copied from the story and sent back unchanged, because the checkbox that could alter it is
     * hidden.
     */
    private Boolean isTheme;
    private CheckBox checkbox_is_theme;
    /**
     * toFile and toFilePath name one local file. toCropPhoto sets both, the crop writes into that
     * file, and uploadImage uploads it and then deletes it.
     */
    private File toFile;
    private String toFilePath;
    private String photoPath;
    private Uri uri;
    /**
     * Starts as the story's current cover, so saving without picking a new image keeps the
     * existing cover.
     */
    private String photoUrl;
    private AVLoadingIndicatorView avi;

    @Override
    public void initParams(Bundle params) {
        action = new TimelineActionImpl();
        // params must hold a MobileTimelineDto under this key. Its time is passed to the Date
        // constructor, which reads it as epoch milliseconds, and that seeds the calendar.
        timeline = (MobileTimelineDto) params.getSerializable("timeline");
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeline.getTime()));
        isTheme = timeline.getIsThemeActivity();
        photoUrl = timeline.getCover();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_new_timeline_story;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_go_back = (LinearLayout) $(R.id.ll_go_back);
        sdvStoryCover = $(R.id.sdv_cover);
        llConfirm = $(R.id.ll_confirm);
        edtTitle = $(R.id.edt_memory_name);
        edtContent = $(R.id.edt_content);
        tvTime = $(R.id.tv_time);
        imvType = $(R.id.imv_type);
        tvType = $(R.id.tv_type);
        checkbox_is_theme = $(R.id.checkbox_is_theme);
        // GONE hides the checkbox and also removes it from the layout, so the theme flag cannot be
        // edited on this screen.
        checkbox_is_theme.setVisibility(View.GONE);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.hide();
    }

    @Override
    public void setListener() {
        sdvStoryCover.setOnClickListener(this);
        llConfirm.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        ll_go_back.setOnClickListener(this);
    }

    /**
     * Handles clicks on the four views registered in setListener, choosing the branch by view id.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_back:
                finish();
                break;
            case R.id.sdv_cover:
                // The picker is limited to one photo, so toCropPhoto reads only the first entry of
                // the returned list.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(EditTimelineStoryActivity.this, 1003);
                break;
            case R.id.ll_confirm:
                // The pattern produces a zero-padded date with slashes; for example, the ninth day
                // of March becomes yyyy/03/09 after the four-digit year.
                DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                // 检测标题
                String title = edtTitle.getText().toString();
                // Each failed check shows a toast and breaks out of the switch, so nothing is sent
                // until the title, body and date all pass.
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入标题");
                    break;
                }
                // 检测正文
                String content = edtContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入正文");
                    break;
                }
                // 检测时间
                if (calendar.after(Calendar.getInstance())) {
                    showToast("请检查时间，无法选择还未到来的一天");
                    break;
                }
                String date = sdf.format(calendar.getTime());
                // The story is identified by its id, and the body is percent-encoded just as
                // doBusiness expects to decode it. On failure the toast joins the error event and
                // the message with no separator.
                action.editGroupTimelineStory(timeline.getId(), title, Uri.encode(content, "UTF-8"), photoUrl, date, isTheme, new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showToast(errorEvent + message);
                    }
                });
                break;
            case R.id.tv_time:
                // 时间
                BaseUtil.showDateDialog(this, calendar, new SimpleDateFormat("yyyy年MM月dd日"), new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        tvTime.setText(data);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });
                break;
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        // The date label uses BaseUtil's Chinese format so that it matches what the date dialog
        // writes. The body is URL-decoded to undo the Uri.encode applied on save, and the cover is
        // shown from its stored URL.
        tvTime.setText(BaseUtil.formatDateInChinese(calendar.getTime()));
        edtTitle.setText(timeline.getActivityName());
        try {
            // UTF-8 is a charset every Java platform must support, so the checked exception is
            // caught because the signature requires it. If it were thrown, the body field would
            // stay empty.
            edtContent.setText(URLDecoder.decode(timeline.getIntroduction(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sdvStoryCover.setImageURI(timeline.getCover());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Request 1003 goes on to cropping, and request 1002
        // uploads toFilePath only when the crop returns a non-null intent. If either step is
        // cancelled, the story's existing cover stays.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    toCropPhoto(data);
                    break;
                case 1002:
                    if (data != null) {
                        uploadImage(toFilePath);
                    }
                    break;
            }
        }
    }


    // 上传文件至服务器
    private void uploadImage(String filePath) {
        // The indicator stays visible for the whole upload, and both callbacks hide it again.
        showToast("正在上传");
        avi.show();
        new UploadActionImpl().uploadFile(filePath, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                avi.hide();
                // The local crop file is removed after a successful upload. photoUrl is then built
                // from the core Constant.MEDIA_URL imported by this file plus the callback data,
                // and it replaces the story's cover for the next save.
                if (toFile.exists()) {
                    toFile.delete();
                }
                photoUrl = Constant.MEDIA_URL + data;
                ImageLoader.loadImageSmall(sdvStoryCover, photoUrl);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // After a failure photoUrl keeps its earlier value, which may still be the
                // original cover.
                avi.hide();
                showToast("图片上传失败，请重新上传");
            }
        });
    }

    /**
     * Copies the single picked photo to a fixed external-storage path, overwrites it with a
     * recompressed bitmap of the original, and starts the crop activity on that file. A null
     * result only shows a toast.
     */
    private void toCropPhoto(Intent data) {
        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            toFilePath = Environment.getExternalStorageDirectory() + "/isqun/TimeLine";
            toFile = new File(toFilePath);
            File fromFile = new File(photos.get(0));
            FileUtil.copyfile(fromFile, toFile, true);
            Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photos.get(0));
            BitmapUtils.compressBitmapByJni(bitmap, 90, toFilePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
            } else {
                uri = Uri.fromFile(toFile);
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            // This grant lets the crop app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 设置数据uri和类型为图片类型
            intent.setDataAndType(uri, "image/*");
            // 显示View为可裁剪的
            intent.putExtra("scale", true);
            // The 13:8 aspect ratio matches the 650 by 400 output, since 650 / 50 = 13 and 400 /
            // 50 = 8.
            intent.putExtra("aspectX", 13);
            intent.putExtra("aspectY", 8);
            intent.putExtra("outputX", 650);
            intent.putExtra("outputY", 400);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // 裁剪后的输出数据
            intent.putExtra("output", Uri.fromFile(toFile));
            // 输出图片的格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            // The output extra targets toFile, so the crop result lands at toFilePath.
            // onActivityResult then uploads that path for request 1002.
            startActivityForResult(intent, 1002);
        } else {
            showToast("选择图片失败");
        }
    }
}
