/*
 * Drives a screen that collects a memory's cover image, title, date, type and location for one
 * group and submits them. Setup runs through initParams, which builds the MemoryInfoDto only when
 * a group id arrives, and then doBusiness, which fills in defaults. Choosing a cover goes through
 * three stages keyed by request codes in onActivityResult: the photo picker (1003), a
 * copy-and-crop step (1002), then an upload that sets activityImgUrl. Tapping next runs checkLack
 * and then checkError, which share lackCode and errorCode. Only when both codes are clear and no
 * request is in flight does createMemory send the DTO.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateChooseKindActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateLocationActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.WriteActivityDetailActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.Util.WatcherText;
import com.galnora.luo_dm.groupapp.View.CustomBlankEditText;
import com.galnora.luo_dm.groupapp.View.DoubleLengthEditText;
import com.galnora.luo_dm.model.Entity.GroupTypeInfoBean;
import com.galnora.luo_dm.model.Entity.Memory.MemoryInfoDto;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

public class MemoryCreateMainInfoActivity extends BaseActivity {

    private LinearLayout ll_back, ll_more_location;
    private DoubleLengthEditText et_name;
    private SimpleDraweeView sdv_image_cover;
    private TextView tv_time, tv_kind, tv_location, tv_next;
    //底部动画加载框
    private AVLoadingIndicatorView avi;
    private CustomBlankEditText et_more_location;

    /**
     * Result codes for checkLack. Exactly one is stored per check, and LACK_NONE means every
     * required field is filled.
     */
    private final int LACK_NONE = 1000;
    private final int LACK_NAME = 1001;
    private final int LACK_TIME = 1002;
    private final int LACK_PIC = 1003;

    private final int LACK_ADDRESS = 1005;
    private final int LACK_KIND = 1006;
    /**
     * lackCode is written by checkLack, and errorCode by checkError and by showDate. Both are read
     * together in widgetClick to decide whether to submit.
     */
    int lackCode, errorCode;

    /**
     * Request codes for the type and location pickers, matched in onActivityResult. The picker and
     * crop steps use the literals 1003 and 1002 instead.
     */
    private final int MEMORY_CHOOSE_KIND = 3001;
    private final int ACTIVITY_SET_LOCATION = 3002;

    /**
     * uri and toFile point at the local copy of the picked photo that is handed to the crop
     * screen. croppedImgPath holds the same file's path for the upload.
     */
    private Uri uri;
    private File toFile;
    private String croppedImgPath;
    /**
     * Result codes for checkError. ERROR_NONE is only reached when lackCode is already LACK_NONE.
     */
    private final int ERROR_NONE = 2000;
    private final int IMG_NOT_READY = 2001;
    private final int TIME_ILLEGAL = 2002;

    /**
     * address holds only the street part of the location: setDefault strips the province, city and
     * area prefix from it. It stays "" when no location is chosen, which checkLack treats as
     * missing.
     */
    private String address = "", provinceName = "", cityName = "", AdName = "", time = "", typeString;
    private Bundle locationBundle = new Bundle();
    /**
     * Latitude and Longitude stay null until a default or a picked location supplies them, and
     * they are set back to null when the picker returns an incomplete result.
     */
    private Double Latitude, Longitude;

    private MemoryInfoDto memoryInfoDto = null;
    private Integer typeId;
    private String activityImgUrl = "";
    /**
     * Starts true so a memory can be submitted with no cover at all. uploadImg sets it false and
     * only a successful upload sets it true again.
     */
    private boolean imgUploadFinish = true;

    private boolean in_plus = false;

    /**
     * Set while the create request is in flight so repeated taps on next cannot send the memory
     * twice. Both create callbacks reset it.
     */
    private Boolean isCreating = false;

    @Override
    public void initParams(Bundle params) {
        // Without params memoryInfoDto stays null, so doBusiness skips the defaults and
        // createMemory does nothing.
        if (params != null) {
            memoryInfoDto = new MemoryInfoDto();
            memoryInfoDto.setGroupId(params.getInt("groupId"));
            in_plus = params.getBoolean("plus", false);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_memory_create_main_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        et_more_location = $(R.id.et_more_location);
        ll_more_location = $(R.id.ll_more_location);

        sdv_image_cover = $(R.id.image_cover);
        et_name = $(R.id.et_name);
        et_name.addTextChangedListener(new WatcherText(60, et_name));

        tv_next = $(R.id.tv_next);
        tv_time = $(R.id.tv_time);
        tv_kind = $(R.id.tv_kind);
        tv_location = $(R.id.tv_location);
        ll_back = $(R.id.ll_back);

        avi = findViewById(R.id.avi);
        avi.hide();
    }

    @Override
    public void setListener() {
        sdv_image_cover.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_kind.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        // This second watcher only ever sets the highlight colour. Clearing the title afterwards
        // leaves the button coloured.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0)
                    tv_next.setTextColor(getResources().getColor(R.color.theme_color_dark));
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Each branch either validates and submits, or opens a picker whose result comes back
        // through onActivityResult under the matching request code.
        switch (v.getId()) {
            case R.id.tv_time:
                showDate();
                break;
            case R.id.tv_next:
                // The order matters: checkError only computes errorCode when checkLack has just
                // set lackCode to LACK_NONE, so it must run second.
                checkLack();
                checkError();
                if(lackCode == LACK_NONE && errorCode == ERROR_NONE && !isCreating) {
                    createMemory();
                    Constant.LIST_CHECK_MEMORY = true;
                }
                break;
            case R.id.tv_kind:
                Intent chooseKind = new Intent(getBaseContext(), ActivityCreateChooseKindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMemory", true);
                chooseKind.putExtras(bundle);
                startActivityForResult(chooseKind, MEMORY_CHOOSE_KIND);
                break;
            case R.id.tv_location:
                Intent setLocal = new Intent(getBaseContext(), ActivityCreateLocationActivity.class);
                // Passes the last location result back as extras. Before any pick this is the
                // empty bundle the field starts with.
                setLocal.putExtras(locationBundle);
                startActivityForResult(setLocal, ACTIVITY_SET_LOCATION);
                break;
            case R.id.image_cover:
                // Limits the picker to one photo. Request code 1003 routes the result to cropImg.
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(true).setPreviewEnabled(true).start(this, 1003);
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Defaults are only filled when initParams received a group id.
        if (memoryInfoDto != null)
            setDefault();
    }

    /*设置默认信息*/
    private void setDefault() {
        GroupAction groupAction = new GroupActionImpl();
        // Fetches the group's type asynchronously, so typeId may still be null if next is tapped
        // before this returns. checkLack then reports LACK_KIND. A failure leaves the type unset
        // without any message.
        groupAction.getGroupType(memoryInfoDto.getGroupId() + "", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if(data != null) {
                    GroupTypeInfoBean groupTypeInfoBean = (GroupTypeInfoBean) data;
                    if(groupTypeInfoBean.getParentType() != null && groupTypeInfoBean.getChildType() != null) {
                        tv_kind.setText(groupTypeInfoBean.getParentType() + " - " + groupTypeInfoBean.getChildType());
                    }
                    if(groupTypeInfoBean.getTypeId() != null) {
                        typeId = groupTypeInfoBean.getTypeId();
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        // Fills date text and time with today in yyyy-MM-dd form. Because of this, the LACK_TIME
        // case in checkLack is only reached when defaults were skipped.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        tv_time.setText(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        time = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        if (Constant.CURRENT_LOCATION != null) {
            tv_location.setText(Constant.CURRENT_LOCATION.getAddress());
            ll_more_location.setVisibility(View.VISIBLE);


            address = Constant.CURRENT_LOCATION.getAddress();
            provinceName = Constant.CURRENT_LOCATION.getProvince();
            cityName = Constant.CURRENT_LOCATION.getCityName();
            AdName = Constant.CURRENT_LOCATION.getArea();
            //取剩余的字符
            address = address.substring(provinceName.length() + cityName.length() + AdName.length());

            Latitude = Constant.CURRENT_LOCATION.getLatitude();
            Longitude = Constant.CURRENT_LOCATION.getLongitude();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so earlier values such as typeId and
        // the cover stay as they were.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 1003:
                    cropImg(data);
                    break;
                case 1002:
                    // The crop screen has written into croppedImgPath, set by cropImg before it
                    // launched the crop, so that path is what gets uploaded.
                    uploadImg(croppedImgPath);
                    break;
                case MEMORY_CHOOSE_KIND:
                    // A result without typeId yields -1, which checkLack treats the same as no
                    // type.
                    typeId = data.getIntExtra("typeId", -1);
                    typeString = data.getStringExtra("firstKind") + "-" + data.getStringExtra("typeName");
                    if (typeString != null) {
                        tv_kind.setText(typeString);
                    }

                    break;
                case ACTIVITY_SET_LOCATION:
                    locationBundle = data.getExtras();
                    // An incomplete location result clears address and the coordinates, so the
                    // next checkLack reports LACK_ADDRESS. provinceName, cityName and AdName keep
                    // their previous values.
                    if (locationBundle.getString("addressDetail", null) == null || locationBundle.getString("addressName", null) == null) {
                        ll_more_location.setVisibility(View.GONE);
                        tv_location.setText("省份/市/县区/街道等");
                        address = "";
                        Latitude = null;
                        Longitude = null;
                    } else {
                        address = locationBundle.getString("addressName", "");
                        tv_location.setText(address);
                        provinceName = locationBundle.getString("provinceName");
                        cityName = locationBundle.getString("cityName");
                        AdName = locationBundle.getString("AdName");

                        // Bundle.getDouble returns 0.0 when the key is absent, so the coordinates
                        // are never null on this branch.
                        Latitude = locationBundle.getDouble("Latitude");
                        Longitude = locationBundle.getDouble("Longitude");

                        Log.d("soul", "cityName: " + cityName);
                        Log.d("soul", "provinceName: " + provinceName);

                        ll_more_location.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
    }


    /*图片裁剪*/

    public void cropImg(Intent data) {
        // Expects the picker's SELECTED_PHOTOS list to hold at least one path. Only the first
        // entry is used.
        ArrayList<String> photo = data.getStringArrayListExtra("SELECTED_PHOTOS");
        // The file name is the current time in milliseconds, so each pick writes to a new file
        // under the app's folder on external storage.
        croppedImgPath = Environment.getExternalStorageDirectory() + "/isqun/activity/" + System.currentTimeMillis();//定义路径
        toFile = new File(croppedImgPath);
        File fromFile = new File(photo.get(0));
        // The photo is first copied to the target path and then overwritten there by the
        // compressed bitmap. The crop screen therefore works on this copy, not on the original.
        FileUtil.copyfile(fromFile, toFile, true);

        Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photo.get(0));
        BitmapUtils.compressBitmapByJni(bitmap, 90, croppedImgPath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
        } else {
            uri = Uri.fromFile(toFile);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 授权应用读取 Uri
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("scale", true);
        // Aspect 8:5 matches the 480x300 output, because 480/8 and 300/5 are both 60.
        intent.putExtra("aspectX", 8);
        intent.putExtra("aspectY", 5);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //将剪切的图片保存到目标Uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(toFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // Request code 1002 sends a successful crop to uploadImg.
        startActivityForResult(intent, 1002);
    }

    /*上传图片*/
    public void uploadImg(final String filePath) {
        // Clearing the flag first makes checkError report IMG_NOT_READY while the upload runs. If
        // the upload fails the flag stays false, which blocks submitting until a later upload
        // succeeds.
        imgUploadFinish = false;
        // The uploaded path is the croppedImgPath field. The filePath parameter is only used to
        // delete the local file after success.
        new UploadActionImpl().uploadFile(croppedImgPath, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The server's reply is appended to the media URL prefix to form the cover URL.
                // That URL is stored in the DTO by createMemory and also shown in the cover view.
                activityImgUrl = com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data;
                sdv_image_cover.setImageURI(activityImgUrl);
                imgUploadFinish = true;
                File file = new File(filePath);
                file.delete();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("图片上传失败，请重新上传");
            }
        });
    }

    private void showDate() {
        BaseUtil.showDateDialog(this, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                // The dialog result is parsed back into a date so it can be compared with the
                // present. If parsing fails, date stays null and the choice is dropped silently.
                if (data != null) {
                    Date date = null;
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                        date = simpleDateFormat.parse(data.toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date nowDate = new Date(System.currentTimeMillis());
                    if (date != null) {
                        // A parsed day is midnight, so picking today is not after now and is
                        // accepted, while tomorrow is. A rejected date keeps the previous time and
                        // shows the warning.
                        if (date.after(nowDate)) {
                            // This code is not final: checkError resets errorCode on every tap of
                            // next.
                            errorCode = TIME_ILLEGAL;
                            showTimeDialog();
                        } else {
                            tv_time.setText(data.toString());
                            time = data.toString();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Log.e("soul", errorEvent + ":" + message);
            }
        });
    }

    /**
     * 创建回忆
     */
    private void createMemory() {
        // Silently does nothing when no group id was passed in, since the DTO only exists in that
        // case.
        if (memoryInfoDto != null) {

            memoryInfoDto.setCover(activityImgUrl);
            memoryInfoDto.setTitle(et_name.getText().toString());

            memoryInfoDto.setStartTime(time);
            // checkLack has already blocked a null or -1 typeId before this runs, so typeId is
            // unboxed here only when it holds a real value.
            if (typeId == -1) {
                memoryInfoDto.setTypeId(null);
            } else
                memoryInfoDto.setTypeId(typeId);
            if (locationBundle != null) {
                memoryInfoDto.setLatitude(Latitude);
                memoryInfoDto.setLongitude(Longitude);
                memoryInfoDto.setProvince(provinceName);
                memoryInfoDto.setCity(cityName);
                memoryInfoDto.setArea(AdName);
                // The extra detail counts only if it has a non-space character. It is appended as
                // typed, so a street part "D Rd" plus " No. 3" becomes "D Rd No. 3".
                if (et_more_location.getText() != null && !et_more_location.getText().toString().replace(" ", "").equals("")) {
                    memoryInfoDto.setDetail(address + et_more_location.getText());
                } else
                    memoryInfoDto.setDetail(address);
            }
            //添加转圈加载
            avi.show();
            // Set only after the DTO is filled and the spinner is shown. It is cleared in both
            // callbacks, so the next button stays usable after a failure.
            isCreating = true;
            MemoryAction memoryAction = new MemoryActionImpl();
            memoryAction.createMemory(memoryInfoDto, Constant.CURRENT_USER, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    avi.hide();
                    isCreating = false;
                    showToast("回忆创建成功");
                    // Both navigation branches cast data to int, so they need the server to return
                    // an Integer id. In the "OUT" path this happens even when data is null. Every
                    // success path finishes this screen.
                    if (Constant.MEMORY_PATH.equals("OUT")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("activityId", (int) data);
                        bundle.putString("memoryCover", memoryInfoDto.getCover());
                        startActivity(GroupMemoryActivity.class, bundle);
                        if (in_plus)
                            Constant.LIST_CHECK_MEMORY = true;
                        finish();
                    } else if (data != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("activityId", (int) data);
                        bundle.putString("memoryCover", memoryInfoDto.getCover());
                        startActivity(GroupMemoryActivity.class, bundle);
                        if (in_plus)
                            Constant.LIST_CHECK_MEMORY = true;
                        finish();
                    } else
                        finish();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    avi.hide();
                    isCreating = false;
                    showToast("出了点问题，请重试");
                }
            });
        }
    }

    /**
     * Stops at the first missing field, checked in the order title, date, location, then type, so
     * only one prompt appears per tap. A title made only of spaces counts as filled.
     */
    private void checkLack() {
        lackCode = LACK_NONE;
        if (et_name.getText().toString().equals("")) {
            lackCode = LACK_NAME;
        } else if (time.equals("")) {
            lackCode = LACK_TIME;
        } else if (address.equals("")) {
            lackCode = LACK_ADDRESS;
        } else if (typeId == null || typeId.equals(-1)) {
            lackCode = LACK_KIND;
        }
        Log.d(TAG, "check: " + lackCode);
        switch (lackCode) {
            case LACK_NONE:
                break;
            case LACK_NAME:
                showToast("请填写活动名称");
                // After the toast, the title field is focused so the user can type the missing
                // name right away.
                BaseUtil.requesEditTextFocus(this, et_name);
                break;
            case LACK_TIME: {
                AlertDialog.Builder tipsDialog = new AlertDialog.Builder(this);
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
                                // Reopens the same date picker used by the time field. A valid
                                // pick there fills time for the next check.
                                showDate();
                            }
                        });
                tipsDialog.create();
                tipsDialog.show();
            }
            break;
            case LACK_ADDRESS: {
                AlertDialog.Builder tipsDialog = new AlertDialog.Builder(this);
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
                                Intent setLocal = new Intent(getApplication(), ActivityCreateLocationActivity.class);
                                // Reuses the stored location bundle, just like the location field
                                // does, and the result comes back under ACTIVITY_SET_LOCATION.
                                setLocal.putExtras(locationBundle);
                                startActivityForResult(setLocal, ACTIVITY_SET_LOCATION);
                                dialog.dismiss();
                            }
                        });
                tipsDialog.create();
                tipsDialog.show();
            }
            break;
            case LACK_KIND: {
                AlertDialog.Builder tipsDialog = new AlertDialog.Builder(this);
                tipsDialog.setTitle("缺少活动类型")
                        .setMessage("与群组类型相同的回忆可申请成为主题回忆")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("去填写", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent chooseKind = new Intent(getApplication(), ActivityCreateChooseKindActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isMemory", true);
                                chooseKind.putExtras(bundle);
                                // Opens the type picker the same way the type field does. Its
                                // result sets typeId through onActivityResult.
                                startActivityForResult(chooseKind, MEMORY_CHOOSE_KIND);
                            }
                        });
                tipsDialog.create();
                tipsDialog.show();
            }
            break;
        }
    }

    /**
     * Runs only after checkLack succeeds and resets errorCode first, so stale codes from earlier
     * taps or from showDate never carry over. A pending upload is reported before a future date.
     */
    private void checkError() {
        if (lackCode == LACK_NONE) {
            errorCode = ERROR_NONE;
            Date date = null;
            try {
                // Unlike showDate, this formatter uses the default locale. A parse failure leaves
                // date null, and the date check is then skipped, so submitting can still go ahead.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                date = simpleDateFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date nowDate = new Date(System.currentTimeMillis());
            if (!imgUploadFinish) {
                errorCode = IMG_NOT_READY;
            } else if (date != null) {
                // Same rule as in showDate: only a day after today fails, because today parses to
                // midnight, which is before now.
                if (date.after(nowDate)) {
                    errorCode = TIME_ILLEGAL;
                }
            }
            Log.d(TAG, "check: " + errorCode);
            switch (errorCode) {
                case ERROR_NONE:
                    break;
                case IMG_NOT_READY: {
                    AlertDialog.Builder tipsDialog = new AlertDialog.Builder(this);
                    // The empty title leaves the dialog showing just the message and a single
                    // dismiss button.
                    tipsDialog.setTitle("")
                            .setMessage("请稍等一会，图片正在上传")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    tipsDialog.create();
                    tipsDialog.show();
                }
                break;
                case TIME_ILLEGAL: {
                    AlertDialog.Builder tipsDialog = new AlertDialog.Builder(this);
                    tipsDialog.setTitle("提示")
                            .setMessage("回忆的日期不能大于当天")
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
                                    // Sends the user back to the date picker, where a past or
                                    // present date replaces time.
                                    showDate();
                                }
                            });
                    tipsDialog.create();
                    tipsDialog.show();
                }
                break;
            }
        }
    }

    //提示时间不正确的提醒框
    private void showTimeDialog() {
        // Shown by showDate when the picked day lies in the future. Its text and buttons match the
        // TIME_ILLEGAL dialog in checkError, and its positive button reopens the picker.
        AlertDialog.Builder tipsDialog = new AlertDialog.Builder(this);
        tipsDialog.setTitle("提示")
                .setMessage("回忆的日期不能大于当天")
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
                        showDate();
                    }
                });
        tipsDialog.create();
        tipsDialog.show();
    }
}
