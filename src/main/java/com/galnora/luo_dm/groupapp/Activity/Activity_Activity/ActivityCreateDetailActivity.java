/*
 * Collects the details of a new group activity (name, time, place, cover picture, description and
 * head-count limit) and forwards them in a RegisterActivityDto to the next creation step. Clicks
 * are routed through widgetClick to the time picker, the photo picker, and the location and
 * description pages, whose answers arrive in onActivityResult and are kept in the string and
 * coordinate fields. A chosen photo is copied, compressed, sent to the system crop screen and then
 * uploaded, which sets activityImgUrl and imgUploadFinish. Pressing next runs checkLack and then
 * checkError, which share lackCode and errorCode. Only when both report none does a confirmation
 * dialog lead to createBundle and the next screen.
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
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Util.Constant;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.Util.WatcherText;
import com.galnora.luo_dm.groupapp.View.CustomBlankEditText;
import com.galnora.luo_dm.groupapp.View.DoubleLengthEditText;
import com.galnora.luo_dm.model.Entity.Activity.RegisterActivityDto;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

/**
 * 创建活动页面，用于填写活动的详情
 */
public class ActivityCreateDetailActivity extends BaseActivity {

    private SimpleDraweeView sdvActivityPic;
    private FrameLayout flActivityPic;
    private ImageView ivActivityPic;
    private DoubleLengthEditText etActivityName;
    private TextView tvSetActivityTime;
    private TextView tvSetDetail;
    private TextView tvSetLocation;
    private TextView tvNext;
    private LinearLayout llBack;
    private LinearLayout ll_main;
    private RelativeLayout rl_title_bar;
    private EditText et_people_limit;
    private LinearLayout ll_more_location;
    private CustomBlankEditText et_more_location;

    private AlertDialog.Builder mdialog;

    /**
     * Result of checkError, either ERROR_NONE or one of the error codes below;
     * showTimePickerDialog also sets TIME_ILLEGAL when a past time is picked, but checkError
     * resets it to ERROR_NONE before its own checks.
     */
    int errorCode;

    //未填选项代码
    private final int LACK_NONE = 1000;
    /**
     * Each value names the first missing item found by checkLack; the order of the checks there,
     * not these numbers, decides which one is reported.
     */
    private final int LACK_NAME = 1001;
    private final int LACK_TIME = 1002;
    private final int LACK_PIC = 1003;
    private final int LACK_ADDRESS = 1005;
    private final int LACK_DETAIL = 1006;

    //报错代码
    private final int ERROR_NONE = 2000;
    private final int IMG_NOT_READY = 2001;
    private final int TIME_ILLEGAL = 2002;

    /**
     * Rewritten by checkLack on every call and read by checkError, so checkError is only
     * meaningful after checkLack has run.
     */
    int lackCode;

    //活动页面传过来的bean
    private RegisterActivityDto activityDto;

    //用于图片
    private String imgPath;
    private Uri uri;
    /**
     * Working copy of the chosen photo: cropImg creates it, the crop screen writes its result into
     * it, and onDestroy deletes it.
     */
    private File toFile;

    //活动信息
    private String activityImgUrl = "";
    /**
     * These start empty, and checkLack treats an empty value as not yet filled in.
     */
    private String address = "";
    private String activityDetail = "";
    /**
     * Holds the picked time with ":00" appended; only showTimePickerDialog sets it, and only when
     * the picked time is not in the past.
     */
    private String activityTime = "";

    /**
     * Filled from the location page result and copied into the dto by createBundle as province,
     * city and area.
     */
    private String provinceName = "";
    private String cityName = "";
    private String AdName = "";

    /**
     * Coordinates from the location page; they stay 0.0 until a location is returned.
     */
    private double Latitude;
    private double Longitude;

    //用于传递Bundle
    private Bundle sentBundle = new Bundle();
    /**
     * Holds the last location result and is handed back to the location page each time it is
     * opened.
     */
    private Bundle locationBundle = new Bundle();

    /**
     * Becomes true when the upload succeeds or when the user opts out of a cover; checkError
     * reports IMG_NOT_READY while it is false.
     */
    private boolean imgUploadFinish = false;

    //用于让用户选择是否填写封面、详情
    private boolean ignorePic = false;
    /**
     * Set by the opt-out buttons in checkLack's dialogs so later checks skip the cover or the
     * description; nothing on this screen resets them.
     */
    private boolean ignoreDetail = false;

    @Override
    public void initParams(Bundle params) {
        if (params != null) {
            // The dto from the previous page; createBundle fills it in and sends it on under the
            // same "activity" key.
            activityDto = (RegisterActivityDto) params.getSerializable("activity");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_activity_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        et_more_location = $(R.id.et_more_location);
        ll_more_location = $(R.id.ll_more_location);
        sdvActivityPic = $(R.id.sdv_activity_pic);
        flActivityPic = $(R.id.fl_activity_pic);
        ivActivityPic = $(R.id.iv_activity_pic);
        etActivityName = $(R.id.et_activity_name);
        etActivityName.addTextChangedListener(new WatcherText(60, etActivityName));
        tvSetActivityTime = $(R.id.tv_activity_time);
        tvSetDetail = $(R.id.tv_activity_detail);
        tvSetLocation = $(R.id.tv_set_location);
        tvNext = $(R.id.tv_next);
        llBack = $(R.id.ll_back);
        ll_main = $(R.id.ll_main);
        rl_title_bar = $(R.id.rl_title_bar);
        et_people_limit = $(R.id.et_people_limit);

        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is first
        // given a 15 dp square and then placed at the right end of its field.
        Drawable drawable = getResources().getDrawable(R.drawable.time);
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
        et_people_limit.setCompoundDrawables(null, null, drawable, null);

    }

    @Override
    public void setListener() {
        flActivityPic.setOnClickListener(this);
        etActivityName.setOnClickListener(this);
        tvSetActivityTime.setOnClickListener(this);
        tvSetLocation.setOnClickListener(this);
        tvSetDetail.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.fl_activity_pic:
                choosePic();
                break;

            case R.id.tv_activity_time:
                showTimePickerDialog(tvSetActivityTime);
                break;

            case R.id.tv_set_location:
                Intent setLocal = new Intent(getApplication(), ActivityCreateLocationActivity.class);
                // Passes the last location result so the location page receives the previous
                // choice.
                setLocal.putExtras(locationBundle);
                startActivityForResult(setLocal, com.galnora.luo_dm.groupapp.Util.Constant.ACTIVITY_SET_LOCATION);

                break;
            case R.id.tv_activity_detail:
                Intent detail = new Intent(getApplication(), WriteActivityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("activityDetail", activityDetail); //传递已写过的活动
                detail.putExtras(bundle);
                startActivityForResult(detail, com.galnora.luo_dm.groupapp.Util.Constant.ACTIVITY_SET_DETAIL);
                break;

            case R.id.tv_next:
                // Order matters: checkLack sets lackCode, which checkError reads, and checkError
                // does nothing unless nothing is missing.
                checkLack();
                checkError();
                break;

            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 用于打开相册
     */
    private void choosePic() {
        // Limits the picker to one photo and uses request code 1003, which onActivityResult sends
        // on to cropImg.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .start(ActivityCreateDetailActivity.this, 1003);
    }

    /**
     * 用于检查是否漏填，并给用户相应的提示
     */
    private void checkLack() {

        // Reset first so that, when every check below passes, checkError sees LACK_NONE.
        lackCode = LACK_NONE;

        // Only the first missing item is reported, in the order name, time, address, cover,
        // description; the name counts as missing only when its text is exactly empty. Cover and
        // description stop counting once the user has opted out of them.
        if (etActivityName.getText().toString().equals("")) {
            lackCode = LACK_NAME;
        } else if (activityTime.equals("")) {
            lackCode = LACK_TIME;
        } else if (address.equals("")) {
            lackCode = LACK_ADDRESS;
        } else if (!ignorePic && activityImgUrl.equals("")) {
            lackCode = LACK_PIC;
        } else if (!ignoreDetail && activityDetail.equals("")) {
            lackCode = LACK_DETAIL;
        }

        switch (lackCode) {
            //漏填活动名称
            case LACK_NAME:
                // The toast is centred and focus moves to the name field so the user can type at
                // once.
                Toast toast = Toast.makeText(getApplicationContext(), "好像忘了填写活动名称，快去填写吧", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                etActivityName.requestFocus();
                break;

            case LACK_TIME:
                // The positive button opens the time picker straight away.
                AlertDialog.Builder tipsDialog = new AlertDialog.Builder(ActivityCreateDetailActivity.this);
                tipsDialog.setTitle("提示")
                        .setMessage("好像忘了设置活动时间，快去设置吧")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showTimePickerDialog(tvSetActivityTime);
                            }
                        });
                tipsDialog.create();
                tipsDialog.show();
                break;

            //漏填图像
            case LACK_PIC:
                tipsDialog = new AlertDialog.Builder(ActivityCreateDetailActivity.this);
                tipsDialog.setTitle("缺少活动封面")
                        .setMessage("不设置活动封面，将会采用默认图片，确定不设置吗")
                        .setNegativeButton("不设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // checkLack recomputes lackCode right after anyway.
                                lackCode = LACK_NONE;
                                dialog.dismiss();
                                // Marking the upload finished lets checkError pass without a
                                // cover; activityImgUrl stays empty, so the dto later gets an
                                // empty picture path.
                                imgUploadFinish = true;
                                ignorePic = true;  //用户选择跳过图片
                                // Rerunning both checks continues the submit, so the next missing
                                // item, such as the description, is reported in turn, or the
                                // confirmation dialog appears.
                                checkLack();
                                checkError();
                            }
                        })
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Reopens the picker; after the crop and upload the user has to
                                // press next again.
                                choosePic();
                            }
                        });
                tipsDialog.create();
                tipsDialog.show();
                break;

            //漏填地址
            case LACK_ADDRESS:
                tipsDialog = new AlertDialog.Builder(ActivityCreateDetailActivity.this);
                tipsDialog.setTitle("提示")
                        .setMessage("好像忘了选择活动地点，快去选择吧")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //如果弹出窗口，说明没有地址，先设置地址
                                Intent setLocal = new Intent(getApplication(), ActivityCreateLocationActivity.class);
                                // Same launch as the location button in widgetClick, carrying the
                                // last location result.
                                setLocal.putExtras(locationBundle);
                                startActivityForResult(setLocal, com.galnora.luo_dm.groupapp.Util.Constant.ACTIVITY_SET_LOCATION);
                                dialog.dismiss();
                            }
                        });
                tipsDialog.create();
                tipsDialog.show();
                break;

            //漏填活动详情
            case LACK_DETAIL:
                tipsDialog = new AlertDialog.Builder(ActivityCreateDetailActivity.this);
                tipsDialog.setTitle("缺少活动详情")
                        .setMessage("活动详情便于推广，增加活动的报名人数，确定不填写吗")
                        .setNegativeButton("不填写", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                lackCode = LACK_NONE;
                                dialog.dismiss();
                                ignoreDetail = true;
                                // As with the cover, rerunning the checks carries the submit on to
                                // the error check and the confirmation dialog.
                                checkLack();
                                checkError();
                            }
                        })
                        .setPositiveButton("去填写", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Unlike the description button in widgetClick, no existing text
                                // is passed here; this dialog only appears when activityDetail is
                                // empty.
                                Intent detail = new Intent(getApplication(), WriteActivityDetailActivity.class);
                                startActivityForResult(detail, com.galnora.luo_dm.groupapp.Util.Constant.ACTIVITY_SET_DETAIL);
                            }
                        });
                tipsDialog.create();
                tipsDialog.show();
                break;
        }

    }

    /**
     * 用于检查图片是否上传完成、活动时间是否出错
     */
    private void checkError() {
        //判断是否漏填选项
        if (lackCode == LACK_NONE) {

            errorCode = ERROR_NONE;
            // Parsed again here because time may have passed since it was picked; activityTime
            // carries a ":00" suffix, and SimpleDateFormat.parse(String) reads only the leading
            // yyyy-MM-dd HH:mm part and ignores the rest.
            Date date = null;
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                date = simpleDateFormat.parse(activityTime);
            } catch (ParseException e) {
                // On a parse failure date stays null and the past-time check is skipped.
                e.printStackTrace();
            }
            Date nowDate = new Date(System.currentTimeMillis());
            // Upload state is checked before the time, so at most one of the two dialogs below is
            // shown.
            if (!imgUploadFinish) {
                errorCode = IMG_NOT_READY;
            } else if (date != null && date.before(nowDate)) {
                errorCode = TIME_ILLEGAL;
            }

            Log.d(TAG, "check: " + errorCode);

            switch (errorCode) {
                case TIME_ILLEGAL:
                    AlertDialog.Builder tipsDialog = new AlertDialog.Builder(ActivityCreateDetailActivity.this);
                    tipsDialog.setTitle("提示")
                            .setMessage("不能在过去办活动，请重新设置时间")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showTimePickerDialog(tvSetActivityTime);
                                }
                            });
                    tipsDialog.create();
                    tipsDialog.show();

                    break;

                case IMG_NOT_READY:
                    tipsDialog = new AlertDialog.Builder(ActivityCreateDetailActivity.this);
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

            // Rechecked because either dialog above means the user must fix something before
            // moving on.
            if (lackCode == LACK_NONE && errorCode == ERROR_NONE) {

                //跳转到下一页
                jumpToNextActivity();
            }
        }
    }

    private void jumpToNextActivity() {
        // Moving on goes through a confirmation dialog; the next screen is started only from its
        // positive button.
        showTipsDialog();
    }

    /**
     * 弹出时间选择器，设置活动时间
     */
    private void showTimePickerDialog(final TextView tvSetTime) {
        // BaseUtil.showTimeDialog hands the chosen time back as text in onSuccess; nothing happens
        // on failure.
        BaseUtil.showTimeDialog(this, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Date date = null;
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                    date = simpleDateFormat.parse(data.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date nowDate = new Date(System.currentTimeMillis());
                // A value that fails to parse is ignored and the previous time is kept.
                if (date != null) {
                    if (date.before(nowDate)) {
                        // A past time is rejected: the warning dialog can reopen this picker, and
                        // activityTime keeps its earlier value.
                        showTimeDialog();
                        errorCode = TIME_ILLEGAL;
                    } else {
                        // Stored with seconds added, so a picked 14:30 is saved as 14:30:00 after
                        // the date, while the label shows the text without seconds.
                        activityTime = data.toString() + ":00";
                        tvSetTime.setText(data.toString());
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pages that return without RESULT_OK leave every field unchanged. Request codes: 1003
        // photo picker, 1002 crop.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    // 选择照片
                    cropImg(data);
                    break;
                case 1002:
                    // 上传图片
                    uploadImg(imgPath);
                    break;
                case com.galnora.luo_dm.groupapp.Util.Constant.ACTIVITY_SET_LOCATION:
                    //设置地点
                    locationBundle = data.getExtras();
                    // A location counts only when both the detail and the name are present;
                    // otherwise the address is cleared, the extra field hidden and the placeholder
                    // text restored.
                    if (locationBundle.getString("addressDetail", null) != null && locationBundle.getString("addressName", null) != null) {
                        address = locationBundle.getString("addressName", "");

                        tvSetLocation.setText(address);
                        provinceName = locationBundle.getString("provinceName");
                        cityName = locationBundle.getString("cityName");
                        AdName = locationBundle.getString("AdName");
                        Latitude = locationBundle.getDouble("Latitude");
                        Longitude = locationBundle.getDouble("Longitude");
                        Log.d(TAG, "cityName: " + cityName);
                        Log.d(TAG, "provinceName: " + provinceName);
                        // Shows the extra-detail field, whose text createBundle appends to the
                        // address.
                        ll_more_location.setVisibility(View.VISIBLE);
                    } else {
                        ll_more_location.setVisibility(View.GONE);
                        address = "";
                        tvSetLocation.setText("省份/市/县区/街道等");
                    }

                    break;
                case com.galnora.luo_dm.groupapp.Util.Constant.ACTIVITY_SET_DETAIL:
                    //活动详情
                    if (data.getExtras() != null) {
                        activityDetail = data.getExtras().getString("activityDetail");
                        // The label shows plain text: the non-greedy pattern removes every tag,
                        // including tags spanning lines, then newlines are dropped, so <p>Hi</p>
                        // followed by a newline shows as Hi.
                        tvSetDetail.setText(activityDetail.replaceAll("<(.|\n)*?>", "").replaceAll("\n", ""));
                    }
                    break;
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 将数据Bundle打包
     */
    public void createBundle() {

        // Called only from the confirm button in showTipsDialog, after checkLack and checkError
        // have both passed.
        activityDto.setTitle(etActivityName.getText().toString());
        activityDto.setStartTime(activityTime);

        // An empty limit is sent as null and text such as 12 becomes 12, while text that is not an
        // int makes Integer.parseInt throw NumberFormatException, which showTipsDialog catches;
        // title and start time are already written to the dto by then.
        if (et_people_limit.getText().toString().equals("")) {
            activityDto.setNumLimit(null);
        } else {
            activityDto.setNumLimit(Integer.parseInt(et_people_limit.getText().toString()));
        }

        // The extra text is joined to the address with no separator and is ignored when it holds
        // only spaces; for example address A with extra text B gives AB.
        if (et_more_location.getText() == null || et_more_location.getText().toString().replace(" ", "").equals("")) {
            activityDto.setDetailAddress(address);
        } else {
            activityDto.setDetailAddress(address + et_more_location.getText());
        }
        activityDto.setActivityTheme(activityDetail);

        activityDto.setLatitude(Latitude);
        activityDto.setLongitude(Longitude);
        activityDto.setProvince(provinceName);
        activityDto.setCity(cityName);
        activityDto.setArea(AdName);
        // Empty when the user skipped the cover.
        activityDto.setPicPath(activityImgUrl);

        // sentBundle is a field, so each confirm overwrites the same key with the updated dto.
        sentBundle.putSerializable("activity", activityDto);

    }

    /**
     * 通过返回的Intent来选择照片
     *
     * @param data 返回的Intent
     */
    public void cropImg(Intent data) {

        if (data != null) {

            // The picker returns a list of paths; only the first is used because choosePic allows
            // a single photo.
            ArrayList<String> photo = data.getStringArrayListExtra("SELECTED_PHOTOS"); //获取照片的地址
            //设置输出路径并复制文件
            imgPath = Environment.getExternalStorageDirectory() + "/isqun/activity/" + System.currentTimeMillis();
            // 不论是否裁剪,都复制一份照片
            toFile = new File(imgPath);

            File fromFile = new File(photo.get(0));
            // Copying leaves the picked original untouched, since the crop screen later writes its
            // result into toFile.
            FileUtil.copyfile(fromFile, toFile, true);

            Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photo.get(0));

            // Compresses at quality 90 into the same path, replacing the plain copy.
            BitmapUtils.compressBitmapByJni(bitmap, 90, imgPath);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
            } else {
                uri = Uri.fromFile(toFile);
            }

            //调用系统自带的相册裁剪功能
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Grants the crop app read access to the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("scale", true);
            // Asks for a 3:4 crop scaled to 270 by 360 pixels in JPEG, written back to toFile; the
            // result returns under request code 1002.
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 4);
            intent.putExtra("outputX", 270);
            intent.putExtra("outputY", 360);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(toFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, 1002);

        } else {
            // Reached when the picker returns no Intent.
            showToast("选择图片失败");
        }

    }

    /**
     * 将图片上传至图片服务器
     *
     * @param filePath 需要上传的路径
     */
    public void uploadImg(final String filePath) {

        UploadActionImpl uploadAction = new UploadActionImpl();

        // Uploads the file at the imgPath field, which holds the cropped image.
        uploadAction.uploadFile(imgPath, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                ivActivityPic.setVisibility(View.INVISIBLE);
                // The server reply is appended to Constant.MEDIA_URL to form the picture URL that
                // createBundle puts in the dto.
                activityImgUrl = Constant.MEDIA_URL + data;
                // The preview shows the local file, not the uploaded URL.
                sdvActivityPic.setImageURI("file://" + imgPath);
                imgUploadFinish = true;
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure imgUploadFinish and activityImgUrl keep their previous values.
                showToast("图片上传失败，请重新上传");
            }
        });
    }

    /**
     * 当时间选择器中，选择的时间不正确的时候，弹出这个界面
     */
    private void showTimeDialog() {
        // Shown by showTimePickerDialog for a past time; the positive button reopens the picker.
        AlertDialog.Builder tipsDialog = new AlertDialog.Builder(ActivityCreateDetailActivity.this);
        tipsDialog.setTitle("提示")
                .setMessage("不能在过去办活动，请重新设置时间")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showTimePickerDialog(tvSetActivityTime);
                    }
                });
        tipsDialog.create();
        tipsDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除没用的图像碎片
        if (toFile != null && toFile.exists()) {
            toFile.delete();
        }
    }

    private void showTipsDialog() {

        // Warns that time and head-count limit cannot be changed later, and only its positive
        // button continues.
        final AlertDialog.Builder tipsDialog = new AlertDialog.Builder(ActivityCreateDetailActivity.this);
        tipsDialog.setTitle("提示")
                .setMessage("活动时间，活动人数限制，在创建活动后均无法再次修改。请确认以上信息是否填写无误")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent next = new Intent(getApplication(), ActivityCreateChoosePowerActivity.class);
                        // createBundle throws when the head-count text is not an int; then a toast
                        // is shown, focus returns to that field and the next screen is not opened.
                        try {
                            createBundle();
                        } catch (NumberFormatException e) {
                            showToast("人数限制填写有误，请重新填写");
                            et_people_limit.requestFocus();
                            return;
                        }
                        // The next screen receives the filled dto under the "activity" key.
                        next.putExtras(sentBundle);
                        startActivity(next);
                    }
                });
        tipsDialog.create();
        tipsDialog.show();
    }

}
