/*
 * Edits an existing article. The ArticleDto arrives serialized in the launch bundle, and its title
 * and rich content fill the two editors; confirm sends them through TiebaAction.editArticle. The
 * picture button opens the photo picker for one image with request code 1002. onActivityResult
 * then copies that image to a unique temporary path, compresses and uploads it, and inserts the
 * returned URL into the rich editor. A loading dialog covers the upload and is dismissed in both
 * upload callbacks. A successful edit raises two shared refresh flags before the screen closes.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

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
import com.galnora.luo_dm.model.Entity.ArticleDto;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class EditArticleActivity extends BaseActivity {
    private ArticleDto article;
    private RichEditText editContent;
    private CustomBlankEditText editTitle;
    private LoadingDialog loadingDialog;
    private LinearLayout ll_back, ll_compile_pic, llConfirm;
    private String photoPath;
    private TiebaAction tiebaAction;

    @Override
    public void initParams(Bundle bundle) {
        // The bundle must carry "article", because doBusiness and the confirm step read it without
        // a null check.
        article = (ArticleDto) bundle.getSerializable("article");
        loadingDialog = new LoadingDialog(this, "图片上传中");
        tiebaAction = new TiebaActionImpl();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_article;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_compile_pic = (LinearLayout) $(R.id.ll_compile_pic);
        llConfirm = (LinearLayout) $(R.id.ll_confirm);
        editTitle = (CustomBlankEditText) $(R.id.edit_title);
        editContent = (RichEditText) $(R.id.edit_dynamic);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_compile_pic.setOnClickListener(this);
        llConfirm.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        editTitle.setText(article.getTheme());
        // loadRichText is posted to the editor's queue, so it runs later on the UI thread rather
        // than during this setup call.
        editContent.post(new Runnable() {
            @Override
            public void run() {
                editContent.loadRichText(article.getContent());
            }
        });
        Log.e("editArticle", article.getContent());

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_compile_pic:
                choosePics(1);
                break;
            case R.id.ll_confirm:
                // Both checks use isEmpty, so a single space counts as text.
                if (editTitle.getText().toString().isEmpty()) {
                    showToast("请输入标题");
                    break;
                }
                if (editContent.getText().toString().isEmpty()) {
                    showToast("请输入正文");
                    break;
                }
                Log.e("editArticleConfirm", editContent.getText().toString());
                // In the content, newlines become <br>, and in the title they are dropped: content
                // "a\nb" is sent as "a<br>b", and title "T\n" as "T". Appending "" turns the id
                // into a string.
                tiebaAction.editArticle(article.getId() + "", editContent.getText().toString().replace("\n", "<br>"), editTitle.getText().toString().replace("\n", ""), new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        showToast("编辑文章成功");
                        // Both static flags are left set for other screens to check; this class
                        // does not clear them.
                        Constant.ARTICLE_REFRESH = true;
                        Constant.MODULE_FRAGMENT_REFRESH = true;
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showToast(errorEvent + message);
                    }
                });
                break;
        }
    }

    /**
     * 选择图片的对话框
     */
    private void choosePics(final int number) {
        // number sets how many photos the picker allows, and the only caller passes 1. Preview is
        // off, and the result returns to onActivityResult with code 1002.
        PhotoPicker.builder()
                .setPhotoCount(number)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    if (data != null) {
                        loadingDialog.show();
                        // Only the first path is used, which matches the single-photo limit set in
                        // choosePics.
                        ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        photoPath = photos.get(0);
                        // currentTimeMillis gives each pick its own file name under the temp
                        // folder, so the copy for one pick does not overwrite an earlier one.
                        final String tmpPath = Environment.getExternalStorageDirectory() + "/isqun/temp/activity/" + System.currentTimeMillis();
                        File toFile = new File(tmpPath);
                        File fromFile = new File(photoPath);
                        if (toFile.exists()) {
                            toFile.mkdirs();
                        }
                        FileUtil.copyfile(fromFile, toFile, true);
                        // Both compression calls are given tmpPath, and the upload below reads
                        // from that same path once they return.
                        Bitmap bitmap = BitmapUtils.compressImageFromFileNew(tmpPath);
                        BitmapUtils.compressBitmapByJni(bitmap, 90, tmpPath);
                        new UploadActionImpl().uploadFile(tmpPath, new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // addPhoto receives both the remote URL and the local path. A
                                // false return is shown to the user as the text limit being
                                // exceeded, and the dialog closes either way.
                                if (!editContent.addPhoto(com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data, tmpPath)) {
                                    showToast("字数超出限制，添加图片失败");
                                }
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                // The dialog is dismissed here as well, so it does not stay up
                                // after a failed upload.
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
