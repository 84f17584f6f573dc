/*
 * Composes a new article with a title and rich text body and posts it to the module whose id
 * arrives in the launch bundle. Picking an image copies it to a unique temp file, compresses and
 * uploads it, and then inserts the uploaded URL into the editor. When the confirm button is
 * pressed, both fields are checked for emptiness, line breaks are converted, and the article is
 * sent. postCallBack then sets Constant's refresh flags so that other screens reload, and closes
 * the page.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lormenix.richtext.RichEditText;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Interface.TiebaAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.View.CustomBlankEditText;
import com.galnora.luo_dm.groupapp.View.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class PostTieziActivity extends BaseActivity{

    private LinearLayout ll_back;//返回
    private RichEditText editContent;//编辑区域
    private LinearLayout ll_compile_pic;//添加图片
    private LinearLayout llConfirm;//发表
    private CustomBlankEditText editTitle;
    private ScrollView scrollView;

    private String photoPath;
    private LoadingDialog loadingDialog;

    private int tiebaId;
    private TiebaAction tiebaAction;
    private ActionCallBackListener<String> postCallBack;

    @Override
    public void initParams(Bundle params) {
        tiebaAction = new TiebaActionImpl();
        // If the bundle has no module id, the value is 0.
        tiebaId = params.getInt("tiebaId",0);
        postCallBack =new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The server reports a deleted module with this exact success message, so it is
                // matched by string; the deletion flags are then set so that other screens drop
                // the module.
                if (data.equals("发表失败，该文章版块已被删除！")){
                    showToast("该版块已被管理员删除");
                    Constant.MODULE_DELETE =true;
                    //有版块被删除，刷新fragment主页版块显示
                    Constant.MODULE_FRAGMENT_REFRESH =true;
                    loadingDialog.dismiss();
                    finish();
                }else {
                    Constant.MODULE_LIST_REFRESH =true;
                    //有新文章，刷新fragment主页版块显示
                    Constant.MODULE_FRAGMENT_REFRESH =true;
                    //有新文章，刷新当前版块显示
                    Constant.ARTICLE_REFRESH = true;
                    showToast("发表成功");
                    loadingDialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure the page stays open with the user's text, so the post can be sent
                // again.
                Log.e(errorEvent,message);
                loadingDialog.dismiss();
            }
        };

        loadingDialog = new LoadingDialog(this,"图片上传中");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_post_tiezi;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_compile_pic = $(R.id.ll_compile_pic);
        llConfirm = $(R.id.ll_confirm);
        editTitle = $(R.id.edit_title);
        editContent = $(R.id.edit_dynamic);
        scrollView = $(R.id.scroll_view);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_compile_pic.setOnClickListener(this);
        llConfirm.setOnClickListener(this);
        //RichEditText默认被其他的View吃掉点击焦点事件了
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editContent.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_compile_pic:
                choosePics(1);
                break;
            case R.id.ll_confirm:
                if (editTitle.getText().toString().isEmpty()){
                    showToast("请输入标题");
                }else if (editContent.getText().toString().isEmpty()){
                    showToast("请输入正文");
                }else {
                    // Newlines are removed from the title and turned into HTML breaks in the body,
                    // so "a\nb" is sent as "a<br>b".
                    tiebaAction.postArticle(tiebaId,Constant.CURRENT_USER,
                            editTitle.getText().toString().replace("\n",""),
                            editContent.getText().toString().replace("\n","<br>"),
                            postCallBack);
                    loadingDialog.show();
                }
                break;
        }
    }

    private void choosePics(int number) {
        // The request code 1002 must match the case in onActivityResult.
        PhotoPicker.builder()
                .setPhotoCount(number)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .start(this,1002);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    if (data != null) {
                        loadingDialog.show();
                        ArrayList<String> photos =
                                data.getStringArrayListExtra("SELECTED_PHOTOS");

                        photoPath = photos.get(0);

                        // A timestamp in the name makes each pick a separate file, so earlier
                        // inserted images keep their local copies.
                        final String tmpPath = Environment.getExternalStorageDirectory() + "/isqun/temp/activity/"+System.currentTimeMillis();
                        File toFile = new File(tmpPath);
                        File fromFile = new File(photoPath);

                        if (toFile.exists()) {
                            toFile.mkdirs();
                        }

                        FileUtil.copyfile(fromFile, toFile, true);

                        Bitmap bitmap = BitmapUtils.compressImageFromFileNew(tmpPath);
                        BitmapUtils.compressBitmapByJni(bitmap, 90, tmpPath);

                        new UploadActionImpl().uploadFile(tmpPath, new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // A false return from addPhoto is reported to the user as the text
                                // length limit being exceeded; in both cases the loading dialog is
                                // closed.
                                if (!editContent.addPhoto(com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data,tmpPath)){
                                    showToast("字数超出限制，添加图片失败");
                                }
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                // A failed upload inserts nothing and only closes the dialog, so
                                // the user can pick the image again.
                                showToast("图片上传失败，请重新上传");
                                loadingDialog.dismiss();
                            }
                        });
                    }
                    break;
            }
        }
    }
}
