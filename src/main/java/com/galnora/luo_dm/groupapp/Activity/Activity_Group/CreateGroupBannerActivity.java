/*
 * Lets the user add up to five banner slides, one photo at a time, to the group in
 * Constant.CURRENT_GROUP, and remove them again. A picked photo is copied to one fixed file on
 * external storage and compressed. The system crop screen then crops it 4:3 into that same file,
 * which is uploaded, and the returned name is saved as a slide. Two parallel lists track the
 * slides: photos holds the displayed URLs and backs the grid adapter, while list_slide holds the
 * server records with their ids and is refetched after each successful save. Skip and next both go
 * to GroupActivity, and the working file is deleted on destroy.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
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

public class CreateGroupBannerActivity extends BaseActivity implements GroupSlideAdapter.DeletePicListener {

    private TextView text_next_step, text_skip;
    private GridView gridview_compile_pic;
    private GroupSlideAdapter groupSlideAdapter;
    private GroupSettingAction groupSettingAction;
    private LinearLayout ll_back, ll_bottom;
    private LinearLayout ll_add;
    private BasicAction basicAction;
    private HomePageAction homePageAction;
    /**
     * Server copy of the slides, replaced whole by getGroupSlides after each successful save;
     * deleteSlide reads ids from it by grid position.
     */
    private List<MobileGroupSlideDto> list_slide;

    private Uri uri;
    private int picNumber = 0;
    /**
     * Full media URLs shown in the grid. The adapter holds this same list, so changes here need
     * only notifyDataSetChanged.
     */
    private ArrayList<String> photos;
    /**
     * Fixed path of the working image, shared by the copy, the crop output and the upload.
     */
    private String string;
    /**
     * Stays null until a photo is picked; onDestroy checks this before deleting.
     */
    private File toFile;

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl(this);
        groupSettingAction = new GroupSettingActionImpl();
        homePageAction = new HomePageActionImpl();
        photos = new ArrayList<>();
        list_slide = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_group_third;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_add = $(R.id.ll_add);
        gridview_compile_pic = $(R.id.gridview_compile_pic);
        text_skip = $(R.id.text_skip);
        text_next_step = $(R.id.text_next_step);
    }

    @Override
    public void setListener() {
        text_skip.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        text_next_step.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.text_skip:
                Bundle bundle = new Bundle();
                // Both buttons act alike: open the group page with Constant.CURRENT_GROUP as an
                // Integer, set MAIN_PAGE_REFRESH, and finish. Slides are already saved one per
                // upload, so nothing is sent here.
                bundle.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
                startActivity(GroupActivity.class, bundle);
                Constant.MAIN_PAGE_REFRESH = true;
                this.finish();
                break;
            case R.id.text_next_step:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
                startActivity(GroupActivity.class, bundle1);
                Constant.MAIN_PAGE_REFRESH = true;
                this.finish();
                break;
            case R.id.ll_add:
                // One photo per round trip: pick (1003), then crop (1002), then upload.
                choosePics(1);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        getUrlList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    toCropPhoto(data);
                    break;
                // The crop wrote its output into the fixed working file, so that file is uploaded
                // rather than anything carried in data.
                case 1002:
                    if (data != null) {
                        uploadImage(string);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    private void choosePics(int number) {
        PhotoPicker.builder()
                .setPhotoCount(number)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .start(CreateGroupBannerActivity.this, 1003);
    }

    private void getUrlList() {
        // Hides the add row once five slides are present. The adapter is bound to photos itself,
        // so later changes to that list reach the grid.
        if (photos.size() == 5) {
            ll_add.setVisibility(View.GONE);
        }
        groupSlideAdapter = new GroupSlideAdapter(getApplicationContext(), photos);
        groupSlideAdapter.setDeletePicListener(this);
        gridview_compile_pic.setAdapter(groupSlideAdapter);
    }

    private void uploadImage(String filePath) {
        // Uploads the file at the fixed working path in string, where the crop wrote its output.
        new UploadActionImpl().uploadFile(string, new ActionCallBackListener() {
            @Override
            public void onSuccess(final Object data) {
                // The grid updates before the server save so the slide shows at once; the save's
                // failure branch below undoes this.
                photos.add(com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data);
                if (photos.size() == 5) {
                    ll_add.setVisibility(View.GONE);
                }
                groupSlideAdapter.notifyDataSetChanged();
                groupSettingAction.saveGroupSlides(Constant.CURRENT_GROUP, Constant.CURRENT_USER, com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The full slide list is fetched again so list_slide gains the new
                        // record's id. Until that returns, the two lists differ in length and
                        // deleteSlide refuses to act.
                        homePageAction.getGroupSlides(Constant.CURRENT_GROUP, new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                list_slide = (List<MobileGroupSlideDto>) data;

                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                showToast("网络错误，请检查网络连接情况");
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // remove(Object) drops the first equal URL, and the add row comes back
                        // because there is room again.
                        photos.remove(com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data);
                        ll_add.setVisibility(View.VISIBLE);
                        groupSlideAdapter.notifyDataSetChanged();
                        showToast("图片保存失败，请重新上传");
                    }
                });

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("图片上传失败，请重新上传");
            }
        });
    }

    @Override
    public void deleteSlide(final int position) {
        // The slide id is taken from list_slide at the adapter position. Both lists change only
        // after the server confirms the delete, at the index that id has then.
        if (list_slide.size() != photos.size() || position >= list_slide.size()) {
            showToast("图片正在保存，请稍后再试");
            return;
        }
        final int id = list_slide.get(position).getId();
        groupSettingAction.deleteGroupSlide(String.valueOf(id), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The match is by id rather than by the original position, since a refetch may
                // have replaced list_slide while the delete was pending.
                for (int i = 0; i < list_slide.size(); i++) {
                    if (list_slide.get(i).getId() == id) {
                        photos.remove(i);
                        list_slide.remove(i);
                        break;
                    }
                }
                groupSlideAdapter.notifyDataSetChanged();
                // After a delete there is room below five again, so the add row is shown.
                ll_add.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("删除失败，请重试");
            }
        });
    }

    private void toCropPhoto(Intent data) {
        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Every pick reuses this one path, so a new pick overwrites the previous working
            // image.
            string = Environment.getExternalStorageDirectory() + "/isqun/GroupBanner";
            toFile = new File(string);
            File fromerFile = new File(photos.get(0));
            FileUtil.copyfile(fromerFile, toFile, true);
            Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photos.get(0));
            BitmapUtils.compressBitmapByJni(bitmap, 90, string);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
            } else {
                uri = Uri.fromFile(toFile);
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("scale", true);
            // 设置裁剪
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);
            // aspectX aspectY 是宽高的比例
            intent.putExtra("outputX", 1200);
            intent.putExtra("outputY", 900);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // The output overwrites the same working file that served as the crop input.
            intent.putExtra("output", Uri.fromFile(toFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, 1002);
        } else {
            // With no picker data, no crop starts and only a toast is shown.
            showToast("选择图片失败");

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen by default; the settings screen is then started
        // again, with the empty bundle passed as start options.
        super.onBackPressed();
        Intent intent = new Intent(this, CreateGroupSetActivity.class);
        Bundle bundle = new Bundle();
        startActivity(intent, bundle);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the working image when the screen is destroyed; toFile is null if no photo was
        // ever picked.
        if (toFile != null) {
            if (toFile.exists()) {
                toFile.delete();
            }
        }
    }
}
