/*
 * Edits an activity's detail as rich text and returns it to the caller. Existing text from the
 * bundle is loaded into the editor once its view is ready. Picking an image starts PhotoPicker
 * with request code 1002. onActivityResult copies the chosen file to a temporary path, compresses
 * it there, uploads it and inserts the returned media URL into the editor. Confirm turns newlines
 * into <br> tags and hands the text back with RESULT_OK.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.lormenix.richtext.RichEditText;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Util.Constant;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.FileUtil;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class WriteActivityDetailActivity extends BaseActivity {
    private LinearLayout ll_compile_pic;
    private LinearLayout llConfirm;
    private LinearLayout ll_back;
    private RichEditText editContent;
    /**
     * Path of the image picked most recently, as reported by PhotoPicker.
     */
    private String photoPath;
    /**
     * Initial rich text to edit, or null to start empty.
     */
    private String activityDetail;
    @Override
    public void initParams(Bundle params) {
        if(params!=null){
            activityDetail = params.getString("activityDetail");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_write_acticity_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout)$(R.id.ll_back);
        ll_compile_pic = (LinearLayout) $(R.id.ll_compile_pic);
        llConfirm = (LinearLayout) $(R.id.ll_confirm);
        editContent = (RichEditText) $(R.id.edit_dynamic);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_compile_pic.setOnClickListener(this);
        llConfirm.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                //隐藏软键盘
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Closes without setResult, so the caller gets the default cancelled result and no
                // text.
                finish();
                break;
            case R.id.ll_compile_pic:
                choosePics(1);
                break;
            case R.id.ll_confirm:
                //隐藏软键盘
                View decorView = getWindow().peekDecorView();
                if (decorView != null) {
                    InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                Intent intent = new Intent();
                // Newlines become HTML breaks. Example: "a\nb" is returned as "a<br>b".
                intent.putExtra("activityDetail",editContent.getText().toString().replace("\n", "<br>"));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * The picker is opened with request code 1002, the code onActivityResult handles, and limited
     * to the given number of photos, which is 1 from the image button.
     */
    private void choosePics(int number) {
        PhotoPicker.builder()
                .setPhotoCount(number)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .start(this, 1002);
    }

    @Override
    public void doBusiness(Context mContext) {
        if(activityDetail!=null){
            // Loading is queued on the view's message queue rather than run immediately inside
            // doBusiness.
            editContent.post(new Runnable() {
                @Override
                public void run() {
                    editContent.loadRichText(activityDetail);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 1002 is handled; any other result is ignored.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1002:
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // Only the first selected path is used, matching the single-photo limit.
                        photoPath = photos.get(0);

                        // The current time in milliseconds gives each upload its own temporary
                        // file name under external storage.
                        String tmpPath = (Environment.getExternalStorageDirectory() +"/isqun/temp/activity/"+
                                System.currentTimeMillis());

                        File toFile = new File(tmpPath);
                        File fromFile = new File(photoPath);
                        if(toFile.exists()){
                            toFile.mkdirs();
                        }
                        // The upload works on a copy, so the picked original is never compressed
                        // or deleted.
                        FileUtil.copyfile(fromFile,toFile,true);

                        // Writes the compressed image back over the temporary copy, so the upload
                        // sends the compressed file.
                        BitmapUtils.compressBitmapByJni(BitmapUtils.compressImageFromFileNew(tmpPath),90,tmpPath);

                        new UploadActionImpl().uploadFile(tmpPath, new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // The image URL is the media base URL plus the upload result. A
                                // false return from addPhoto means the text limit blocked the
                                // insert, and a toast says so.
                                if(!editContent.addPhoto(Constant.MEDIA_URL+data, tmpPath)){
                                    showToast("字数超出限制，添加图片失败");
                                }
                                // The temporary copy is deleted once the upload succeeds, whether
                                // or not the insert worked.
                                File file = new File(tmpPath);
                                if(file.exists()){
                                    file.delete();
                                }
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                showToast("图片上传失败，请重新上传");
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
