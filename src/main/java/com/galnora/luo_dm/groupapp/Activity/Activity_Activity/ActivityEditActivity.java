/*
 * Edits an existing activity passed in as a serialized PublishActivityDto. The form is filled from
 * that DTO, and edits are written back into the same DTO as results return from the photo picker,
 * the system cropper, the location screen and the detail editor. A new cover goes through pick,
 * copy and compress, crop, and then an asynchronous upload, which imgUploadFinish tracks. Tapping
 * next runs checkLack and then checkError, which together decide nextStep; editActivity sends the
 * DTO only when nextStep stays true, and returns it to the caller on success. Start time and
 * people limit are shown but cannot be changed here.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Activity.Interface.ActivityAction;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.Util.WatcherText;
import com.galnora.luo_dm.groupapp.View.CustomBlankEditText;
import com.galnora.luo_dm.groupapp.View.DoubleLengthEditText;
import com.galnora.luo_dm.model.Entity.Activity.PublishActivityDto;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

public class ActivityEditActivity extends BaseActivity {
    private ActivityAction activityAction;
    private TextView tv_next;
    private TextView tvSetLocation;
    private TextView tvSetDetail;
    private LinearLayout llBack;
    private FrameLayout flActivityPic;
    private ImageView ivActivityPic;
    private DoubleLengthEditText etActivityName;
    private TextView tvSetActivityTime;
    private EditText tv_people_limit;
    private LinearLayout ll_more_location;
    private CustomBlankEditText et_more_location;
    /**
     * Holds the LACK_* code from the last checkLack run. checkError and the detail dialog read it
     * afterwards.
     */
    private int lackCode;
    private int errorCode;
    /**
     * Codes for the first missing field that checkLack finds. The checks stop at the first hit, so
     * each tap reports at most one code.
     */
    private final int LACK_NONE = 1000;
    private final int LACK_NAME = 1001;
    private final int LACK_PIC = 1003;
    private final int LACK_ADDRESS = 1005;
    private final int LACK_DETAIL = 1006;
    /**
     * Result codes set by checkError, which runs its checks when checkLack reported something
     * missing or a cover upload is still pending.
     */
    private final int ERROR_NONE = 2000;
    private final int IMG_NOT_READY = 2001;
    /**
     * Input handed to the cropper: a FileProvider content URI on Android N and later, a file URI
     * before that.
     */
    private Uri uri;
    /**
     * Local copy of the picked photo. It is compressed in place, overwritten by the cropper, and
     * deleted in onDestroy.
     */
    private File toFile;
    private SimpleDraweeView sdvActivityPic;
    /**
     * Path of toFile. uploadImg uploads from this field.
     */
    private String imgPath;
    /**
     * Non-null only when initParams received a bundle; editActivity does nothing without it.
     */
    private Bundle editBundle;
    private PublishActivityDto activityDto;
    /**
     * Last result from the location screen, sent back to it when it reopens. It starts as an empty
     * bundle.
     */
    private Bundle locationBundle = new Bundle();
    /**
     * Set fresh on each next tap: checkLack sets it to true only for LACK_NONE or LACK_DETAIL, and
     * checkError clears it for any missing field or pending upload.
     */
    private boolean nextStep = false;
    /**
     * False only between the start of an upload and either of its callbacks. Starting true lets an
     * edit go ahead with the existing cover.
     */
    private boolean imgUploadFinish = true;

    @Override
    public void initParams(Bundle params) {
        if (params != null) {
            editBundle = params;
            // initView reads activityDto without a null check, so this screen expects a bundle
            // that carries the DTO under "activity".
            activityDto = (PublishActivityDto) editBundle.getSerializable("activity");
        }
        activityAction = new ActivityActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_activity;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        et_more_location = (CustomBlankEditText) $(R.id.et_more_location);
        ll_more_location = (LinearLayout) $(R.id.ll_more_location);
        sdvActivityPic = (SimpleDraweeView) $(R.id.sdv_activity_pic);
        flActivityPic = (FrameLayout) $(R.id.fl_activity_pic);
        ivActivityPic = (ImageView) $(R.id.iv_activity_pic);
        etActivityName = (DoubleLengthEditText) $(R.id.et_activity_name);
        etActivityName.addTextChangedListener(new WatcherText(60, etActivityName));
        tvSetActivityTime = (TextView) $(R.id.tv_activity_time);
        tvSetDetail = (TextView) $(R.id.tv_activity_detail);
        tvSetLocation = (TextView) $(R.id.tv_set_location);
        llBack = (LinearLayout) $(R.id.ll_back);
        tv_people_limit = (EditText) $(R.id.et_people_limit);
        tv_next = (TextView) $(R.id.tv_next);
        //控制显示
        ivActivityPic.setVisibility(View.INVISIBLE);
        // With its key listener removed the field takes no typed input, so the limit is only
        // displayed.
        tv_people_limit.setKeyListener(null);
        //更新view
        tv_people_limit.setTextColor(getResources().getColor(R.color.edit_text_hint));
        if (activityDto.getPublishCoverUrl() != null) {
            sdvActivityPic.setImageURI(activityDto.getPublishCoverUrl());
        }
        if (activityDto.getTitle() != null) {
            etActivityName.setText(activityDto.getTitle());
            etActivityName.requestFocus();
            etActivityName.setSelection(activityDto.getTitle().length());
        }
        if (activityDto.getNumLimit() != null) {
            tv_people_limit.setText(activityDto.getNumLimit() + " " + "(无法更改)");
        } else {
            tv_people_limit.setText("无限制" + " " + "(无法更改)");
        }
        if (activityDto.getActivityDetail() != null) {
            tvSetLocation.setText(activityDto.getActivityDetail());
        }
        if (activityDto.getActivityTheme() != null) {
            // Strips tags lazily and then newlines, so "<p>Hi</p>\n<p>all</p>" shows as "Hiall".
            tvSetDetail.setText(activityDto.getActivityTheme().replaceAll("<(.|\n)*?>", "").replaceAll("\n", ""));
        }
        //设置活动时间
        Date date = new Date(activityDto.getStartTime());
        // Date treats getStartTime as epoch milliseconds. The result is formatted to minute
        // precision in the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        String time = sdf.format(date);
        tvSetActivityTime.setText(time);
        tvSetActivityTime.setKeyListener(null);
        tvSetActivityTime.setTextColor(getResources().getColor(R.color.edit_text_hint));
        //添加右边图标
        Drawable drawable = getResources().getDrawable(R.drawable.time);
        // setCompoundDrawables draws each icon at its bounds, so every icon is sized to 15 dp
        // before it is attached; an icon without bounds would have zero size.
        drawable.setBounds(0, 0, BasicUtil.dip2px(this, 15), BasicUtil.dip2px(this, 15));
        tvSetActivityTime.setCompoundDrawables(null, null, drawable, null);
        drawable = getResources().getDrawable(R.drawable.local_image);
        drawable.setBounds(0, 0, BasicUtil.dip2px(this, 15), BasicUtil.dip2px(this, 15));
        tvSetLocation.setCompoundDrawables(null, null, drawable, null);
        drawable = getResources().getDrawable(R.drawable.ic_edit_small);
        drawable.setBounds(0, 0, BasicUtil.dip2px(this, 15), BasicUtil.dip2px(this, 15));
        tvSetDetail.setCompoundDrawables(null, null, drawable, null);
        drawable = getResources().getDrawable(R.drawable.personnum);
        drawable.setBounds(0, 0, BasicUtil.dip2px(this, 15), BasicUtil.dip2px(this, 15));
        tv_people_limit.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void setListener() {
        flActivityPic.setOnClickListener(this);
        etActivityName.setOnClickListener(this);
        tvSetActivityTime.setOnClickListener(this);
        tvSetLocation.setOnClickListener(this);
        tvSetDetail.setOnClickListener(this);
        llBack.setOnClickListener(this);
        tv_next.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.fl_activity_pic:
                // Single-photo picker with camera and preview. Its result comes back with request
                // code 1003 and goes on to cropImg.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(true)
                        .start(ActivityEditActivity.this, 1003);
                break;
            case R.id.tv_activity_detail:
                //跳转到活动介绍界面(富文本编辑框)
                Intent detailIntent = new Intent(getApplication(), WriteActivityDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the current rich-text detail so the editor opens with it. The edited text
                // comes back under the same key with request code ACTIVITY_SET_DETAIL.
                bundle.putString("activityDetail", activityDto.getActivityTheme());
                detailIntent.putExtras(bundle);
                startActivityForResult(detailIntent, Constant.ACTIVITY_SET_DETAIL);
                break;
            case R.id.tv_next:
                //进入下一步操作
                checkLack();
                // Must run after checkLack, because it reads the lackCode just set. It clears
                // nextStep for any missing field or pending upload, so a value from an earlier tap
                // cannot carry over.
                checkError();
                if (nextStep) {
                    editActivity();
                }
                break;
            case R.id.tv_set_location:
                // Passing locationBundle back lets the location screen start from the previous
                // choice.
                Intent locationIntent = new Intent(getApplication(), ActivityCreateLocationActivity.class);
                locationIntent.putExtras(locationBundle);
                startActivityForResult(locationIntent, Constant.ACTIVITY_SET_LOCATION);
                break;
        }
    }

    /**
     * Checks fields in the order name, cover, address, detail. Expects the cover URL and activity detail
     * to be non-null here; a null would throw before any dialog is shown.
     */
    private void checkLack() {
        lackCode = LACK_NONE;
        if (etActivityName.getText().toString().equals("")) {
            lackCode = LACK_NAME;
        } else if (activityDto.getPublishCoverUrl().equals("")) {
            lackCode = LACK_PIC;
        } else if (activityDto.getActivityDetail().equals("")) {
            lackCode = LACK_ADDRESS;
        } else if (activityDto.getActivityTheme() == null || activityDto.getActivityTheme().equals("")) {
            lackCode = LACK_DETAIL;
        }
        Log.d(TAG, "check: " + lackCode);
        switch (lackCode) {
            case LACK_NONE:
                nextStep = true;
                break;
            case LACK_ADDRESS:
                //设置地址
                AlertDialog.Builder tipsDialog = new AlertDialog.Builder(this);
                tipsDialog.setTitle("提示")
                        .setMessage("好像忘了选择活动地点，快去选择吧")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same request as tapping the location row, so the result goes through the
                        // ACTIVITY_SET_LOCATION branch.
                        Intent locationIntent = new Intent(getApplication(), ActivityCreateLocationActivity.class);
                        locationIntent.putExtras(locationBundle);
                        startActivityForResult(locationIntent, Constant.ACTIVITY_SET_LOCATION);
                        dialog.dismiss();
                    }
                });
                tipsDialog.create();
                tipsDialog.show();
                break;
            case LACK_DETAIL:
                //不填写详情或返回填写
                nextStep = true;
                AlertDialog.Builder tipsDialog1 = new AlertDialog.Builder(this);
                tipsDialog1.setTitle("缺少活动详情")
                        .setMessage("缺少活动详情可能会让活动缺少吸引力，确定不填写吗")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The user chose to go on without a detail: submit now.
                                lackCode = LACK_NONE;
                                nextStep = true;
                                dialog.dismiss();
                                // Still checked here, so a cover upload still in progress blocks
                                // submission and shows the wait dialog.
                                checkError();
                                if (nextStep) {
                                    editActivity();
                                }
                            }
                        }).setPositiveButton("去填写", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent detailIntent = new Intent(getApplication(), WriteActivityDetailActivity.class);
                        // The editor opens without an activityDetail extra here, since in this
                        // case the detail is null or empty.
                        startActivityForResult(detailIntent, Constant.ACTIVITY_SET_DETAIL);
                    }
                });
                tipsDialog1.create();
                tipsDialog1.show();
                break;
            case LACK_NAME:
                //不填写活动名称返回填写
                Toast toast = Toast.makeText(getApplicationContext(), "好像忘了填写活动名称，快去填写吧", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Only a toast and focus are given; checkError then clears nextStep.
                etActivityName.requestFocus();
                break;
        }
    }

    /**
     * When something is missing and the cover has finished uploading, nextStep is cleared. When an
     * upload is still pending, a wait dialog is shown and nextStep is cleared.
     */
    private void checkError() {
        if (lackCode != LACK_NONE || !imgUploadFinish) {
            // ERROR_NONE here only means that a field is missing. Any message for it came from
            // checkLack.
            errorCode = ERROR_NONE;
            //如果图片没准备好
            if (!imgUploadFinish) {
                errorCode = IMG_NOT_READY;
            }
            switch (errorCode) {
                case ERROR_NONE:
                    nextStep = false;
                    break;
                case IMG_NOT_READY:
                    nextStep = false;
                    AlertDialog.Builder tipsDialog = new AlertDialog.Builder(this);
                    tipsDialog.setTitle("请稍等一会")
                            .setMessage("请稍等一会，图片正在上传")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    tipsDialog.create();
                    tipsDialog.show();
                    break;

            }

        }
    }

    //剪切图片回调，上传图片到服务器
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a cancelled crop leaves the cover unchanged and starts
        // no upload.
        if (resultCode == RESULT_OK) {
            // Request codes: 1003 is the photo picker, 1002 the system cropper. Picker and cropper
            // are chained: pick, then crop, then upload.
            switch (requestCode) {
                case Constant.ACTIVITY_SET_DETAIL:
                    if (data.getExtras() != null) {
                        activityDto.setActivityTheme(data.getExtras().getString("activityDetail"));
                        tvSetDetail.setText(activityDto.getActivityTheme().replaceAll("<(.|\n)*?>", "").replaceAll("\n", ""));
                    }
                    break;
                case 1003:
                    cropImg(data);
                    break;
                case 1002:
                    // The cropper wrote its output over toFile, so imgPath now holds the cropped
                    // image.
                    uploadImg(imgPath);
                    break;
                case Constant.ACTIVITY_SET_LOCATION:
                    // Stored even when incomplete, so the next visit to the location screen gets
                    // it back.
                    locationBundle = data.getExtras();
                    // Only a result with both an address name and an address detail updates the
                    // DTO. The name becomes the activity address shown in the row, along with
                    // province, city, area and coordinates. Otherwise the row resets to its hint
                    // and the extra-address row is hidden, while the DTO keeps its earlier
                    // address.
                    if (locationBundle.getString("addressDetail", null) != null && locationBundle.getString("addressName", null) != null) {
                        activityDto.setActivityDetail(locationBundle.getString("addressName", ""));
                        activityDto.setProvince(locationBundle.getString("provinceName"));
                        activityDto.setCity(locationBundle.getString("cityName"));
                        activityDto.setArea(locationBundle.getString("AdName"));
                        activityDto.setLatitude((locationBundle.getDouble("Latitude")));
                        activityDto.setLongitude(locationBundle.getDouble("Longitude"));
                        tvSetLocation.setText(locationBundle.getString("addressName", null));
                        ll_more_location.setVisibility(View.VISIBLE);
                    } else {
                        ll_more_location.setVisibility(View.GONE);
                        tvSetLocation.setText("省份/市/县区/街道等");
                    }
                    break;
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    //修改活动基本信息
    private void editActivity() {
        if (editBundle != null) {
            //设置基本信息
            activityDto.setTitle(etActivityName.getText().toString());
            // Saved before the extra address text is appended, so a failed request restores it and
            // a retry does not append it twice. For example, "Park" plus " Gate 2" is sent as
            // "Park Gate 2" and goes back to "Park" on failure.
            final String baseDetail = activityDto.getActivityDetail();
            // Text made only of spaces is skipped, because removing the spaces leaves it empty.
            if (et_more_location.getText() != null && !et_more_location.getText().toString().replace(" ", "").equals("") && activityDto.getActivityDetail() != null) {
                activityDto.setActivityDetail(activityDto.getActivityDetail() + et_more_location.getText());
            }
            activityAction.editActivity(activityDto, new ActionCallBackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    showToast("修改成功");
                    Intent i = new Intent(getApplication(), ActivityMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("activity", activityDto);
                    i.putExtras(bundle);
                    // The caller receives the updated DTO under "activity".
                    setResult(RESULT_OK, i);
                    finish();
                    // These are shared static flags in Constant. They are still set, because
                    // finish() only schedules the close and does not stop this method.
                    Constant.LIST_CHECK_ACTIVITY = true;
                    Constant.GROUP_ACTIVITY_REFRESH = true;
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    activityDto.setActivityDetail(baseDetail);
                    showToast(message);
                }
            });
        }
    }

    /**
     * 跳转到裁剪图片界面，并得到裁剪后的地址
     */
    public void cropImg(Intent data) {
        if (data != null) {
            ArrayList<String> photoFile = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Named by the current time in milliseconds under /isqun/activity on external storage,
            // so each pick gets its own file.
            imgPath = Environment.getExternalStorageDirectory() + "/isqun/activity/" + System.currentTimeMillis() + ".png";
            toFile = new File(imgPath);
            File fromFile = new File(photoFile.get(0));
            // The picked file is copied first, and then the bitmap from compressImageFromFileNew
            // is written over that copy. The picked original stays as it was.
            FileUtil.copyfile(fromFile, toFile, true);
            //压缩图片
            Bitmap bmp = BitmapUtils.compressImageFromFileNew(photoFile.get(0));
            BitmapUtils.compressBitmapByJni(bmp, 90, imgPath);
            //相机兼容适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this.getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
            } else {
                uri = Uri.fromFile(toFile);
            }
            //裁剪图片
            Intent intent1 = new Intent("com.android.camera.action.CROP");

            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent1.setDataAndType(uri, "image/*");
            //可以选择图片类型，如果是*表示所有类型的图片
            intent1.putExtra("scale", true);// 设置可以缩放
            // The 3:4 ratio matches the 270 x 360 output, since 270/360 = 3/4.
            intent1.putExtra("aspectX", 3);// 裁剪的宽高比例
            intent1.putExtra("aspectY", 4);
            intent1.putExtra("outputX", 270);// 裁剪的宽度
            intent1.putExtra("outputY", 360);// 裁剪的高度
            intent1.putExtra("scale", true);
            intent1.putExtra("scaleUpIfNeeded", true);
            // Output goes to a file URI for the same toFile, so the crop replaces the copy that
            // was its input.
            intent1.putExtra("output", Uri.fromFile(toFile));
            intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent1.putExtra("noFaceDetection", true);// 关闭人脸识别
            // Request code 1002 leads to uploadImg in onActivityResult.
            startActivityForResult(intent1, 1002);
        } else {
            showToast("选择图片失败");
        }
    }

    //图片上传
    public void uploadImg(String filePath) {
        // Set before the request, so checkError blocks submission until a callback runs. The
        // upload reads the imgPath field, not the filePath argument.
        imgUploadFinish = false;
        new UploadActionImpl().uploadFile(imgPath, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // The stored cover URL is MEDIA_URL joined with the value the upload returns,
                // while the preview shows the local file.
                activityDto.setPublishCoverUrl(com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + o);
                imgUploadFinish = true;
                sdvActivityPic.setImageURI("file://" + imgPath);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Nothing is pending any more; the current cover URL stays.
                imgUploadFinish = true;
                showToast("图片上传失败，请重新上传");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the local cover copy kept in toFile when the screen is destroyed.
        if (toFile != null && toFile.exists()) {
            toFile.delete();
        }
    }
}
