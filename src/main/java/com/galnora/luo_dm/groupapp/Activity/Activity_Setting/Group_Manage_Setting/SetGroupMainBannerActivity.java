/*
 * Lets a manager view, add and delete the current group's home-page slide images, up to five.
 * doBusiness loads the slides from the server into list_slide and copies their URLs into photos,
 * which GroupSlideAdapter shows in the grid. Adding a slide runs the photo picker (request 1003),
 * then copies and compresses the chosen image into one fixed file and opens the system crop screen
 * (request 1002), which writes back to that file. The cropped file is then uploaded, its server
 * address is saved as a new slide, and the list is reloaded. Deletions arrive from the adapter
 * through DeletePicListener; the temporary file is removed after a successful save and in
 * onDestroy.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.GroupSlideAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.model.Entity.MobileGroupSlideDto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 设置团体主页滚动图片
 */
public class SetGroupMainBannerActivity extends BaseActivity implements GroupSlideAdapter.DeletePicListener {

    private BasicAction basicAction;
    private GroupSettingAction groupSettingAction;
    private HomePageAction homePageAction;
    /**
     * Same file as bannerPath; it is the copy, compression and crop target, and the source for the
     * upload.
     */
    private File toFile;
    /**
     * Holds the slide URLs in the same order as list_slide; the adapter is built on this very
     * list, so it must be changed in place.
     */
    private ArrayList<String> photos;
    private GridView gridview_compile_pic;
    private List<MobileGroupSlideDto> list_slide;
    private GroupSlideAdapter groupSlideAdapter;
    private LinearLayout ll_back, ll_add;
    private String bannerPath;
    private Uri uri;

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl(this);
        groupSettingAction = new GroupSettingActionImpl();
        homePageAction = new HomePageActionImpl();
        // Created empty here so getUrlList only appends the first server load.
        photos = new ArrayList<>();

        //查看banner是否需要刷新
        Constant.BANNER_REFRESH = true;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_set_main_banner;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_add = (LinearLayout) $(R.id.ll_add);
        gridview_compile_pic = (GridView) $(R.id.gridview_compile_pic);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_add.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.ll_add://添加
                // Only one photo is picked because toCropPhoto uses just the first selected path.
                choosePics(1);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        homePageAction.getGroupSlides(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_slide = (List<MobileGroupSlideDto>) data;
                getUrlList();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                list_slide = new ArrayList<>();
                getUrlList();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop ends the add flow here without uploading.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003://选择照片后裁剪
                    toCropPhoto(data);
                    break;
                case 1002://裁剪后上传
                    uploadImage(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 选择照片
     *
     * @param num 最多选择照片张数
     */
    private void choosePics(int num) {
        PhotoPicker.builder()
                .setPhotoCount(num)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, 1003);
    }

    private void getUrlList() {
        for (int i = 0; i < list_slide.size(); i++) {
            photos.add(list_slide.get(i).getUrl());
        }
        // The add button is hidden when the count is exactly five.
        if (photos.size() == 5) {//限制最多只能有五张图片
            ll_add.setVisibility(View.GONE);
        }
        // The adapter keeps a reference to photos, so later changes plus notifyDataSetChanged
        // refresh the grid.
        groupSlideAdapter = new GroupSlideAdapter(getApplicationContext(), photos);
        groupSlideAdapter.setDeletePicListener(this);
        gridview_compile_pic.setAdapter(groupSlideAdapter);
    }

    //上传云端并更新banner地址
    private void uploadImage(Intent data) {
        // The crop result is read from bannerPath, where the crop screen wrote it, not from the
        // intent.
        new UploadActionImpl().uploadFile(bannerPath, new ActionCallBackListener() {
            // The server returns the uploaded file's address; it is saved with core
            // Constant.MEDIA_URL prepended as a new slide for the current group and user.
            @Override
            public void onSuccess(Object data) {
                //保存到服务器返回地址
                groupSettingAction.saveGroupSlides(Constant.CURRENT_GROUP, Constant.CURRENT_USER, com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The temporary file is deleted only after the slide is saved; after any
                        // failure it stays until onDestroy.
                        if (toFile.exists()) {//删除截取的图片
                            toFile.delete();
                        }
                        //重新从服务器获取banner列表
                        homePageAction.getGroupSlides(Constant.CURRENT_GROUP, new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                list_slide = (List<MobileGroupSlideDto>) data;
                                // Cleared and refilled rather than replaced, since the adapter
                                // holds this list.
                                photos.clear();
                                for (int i = 0; i < list_slide.size(); i++) {
                                    photos.add(list_slide.get(i).getUrl());
                                }
                                if (photos.size() == 5) {//限制最多只能有五张图片
                                    ll_add.setVisibility(View.GONE);
                                }
                                groupSlideAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                showToast("网络错误，请检查网络连接情况");
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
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

    //接口，删除banner
    @Override
    public void deleteSlide(final int position) {
        Log.d(TAG, "deleteSlide: " + position);
        // position indexes list_slide and photos together, since both are filled in the same
        // order. Both are removed only after the server confirms, at the slide's index found by id
        // then, since the lists may have changed meanwhile; so they stay aligned.
        final int id = list_slide.get(position).getId();
        groupSettingAction.deleteGroupSlide(String.valueOf(id), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                for (int i = 0; i < list_slide.size(); i++) {
                    if (list_slide.get(i).getId() == id) {
                        photos.remove(i);
                        list_slide.remove(i);
                        break;
                    }
                }
                groupSlideAdapter.notifyDataSetChanged();
                // A delete always leaves fewer than five slides, so adding is allowed again.
                ll_add.setVisibility(View.VISIBLE);
            }

            // On failure both lists are left as they were, so the grid still shows the slide.
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 裁剪图片
     *
     * @param data 选择照片返回的数据
     */
    private void toCropPhoto(Intent data) {
        // A null intent means no photo came back, so nothing is copied or cropped.
        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

            //复制所选图片到临时文件
            bannerPath = Environment.getExternalStorageDirectory() + "/isqun/GroupBanner";
            toFile = new File(bannerPath);
            File fromFile = new File(photos.get(0));
            // Copies the photo first, so the file exists before the compressed bitmap is written
            // over it at quality 90.
            FileUtil.copyfile(fromFile, toFile, true);

            Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photos.get(0));
            //压缩图片并写入临时文件
            BitmapUtils.compressBitmapByJni(bitmap, 90, bannerPath);

            // From Android 7.0 on, a file URI cannot be handed to another app, so a FileProvider
            // content URI is used; the authority must match the declared provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider",
                        toFile);
            } else {
                uri = Uri.fromFile(toFile);
            }

            Intent intent = new Intent("com.android.camera.action.CROP");
            // Lets the crop app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");//声明图片Uri 及媒体格式
            //设置裁剪区的宽高比例
            intent.putExtra("scale", true);
            // The 4:3 ratio matches the 800 by 600 output size set below.
            intent.putExtra("aspectX", 4);//这里比例要是整数
            intent.putExtra("aspectY", 3);
            //设置输出图片的宽高
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 600);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);//黑边
            //设置输出图片的路径Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(toFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);//取消人脸识别功能
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // toFile is null if no photo was ever picked.
        if (toFile != null) {
            if (toFile.exists()) {//删除截取的图片
                toFile.delete();
            }
        }
    }
}
