/*
 * Lets the user pick photos with PhotoPicker and sends their paths to CompileArticleActivity. The
 * returned ArticleItem list is then shown, each row with its text and a square thumbnail. Control
 * runs from the compile click to choosePics, then to onActivityResult with request 1002, which
 * starts CompileArticleActivity with request 1. Its result comes back to onActivityResult again
 * and is drawn by freshListUI. Thumbnails are scaled from the width that doBusiness reads, so that
 * must run before any rows are drawn.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.model.Entity.ArticleItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class ActivitySumArticleActivity extends BaseActivity {
    private LinearLayout ll_compile;
    private LinearLayout ll_back;
    private ListView listView;
    private Uri uri;
    private Bitmap bitmap;
    private LinearLayout ll_article_main;
    /**
     * Screen width in pixels, taken in doBusiness; each thumbnail is half of it, e.g. 1080 gives
     * 540-pixel squares.
     */
    private int width;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_article_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_compile = $(R.id.ll_compile);
        ll_back = $(R.id.ll_back);
        listView = $(R.id.listView);
        ll_article_main = $(R.id.ll_article_main);
    }

    @Override
    public void setListener() {
        ll_compile.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_compile:
                choosePics();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        width = dm.widthPixels;
    }

    private void choosePics() {
        // Request code 1002 sends the picker's result to the matching branch of onActivityResult;
        // up to 1000 photos, camera and GIFs allowed, no preview.
        PhotoPicker.builder().setPhotoCount(1000).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(this, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1 is the reply from CompileArticleActivity started below; its "list"
                // extra carries the ArticleItems to display.
                case 1:
                    ArrayList<ArticleItem> list = data.getParcelableArrayListExtra("list");
                    freshListUI(list);
                    break;
                case 1002:
                    if (data != null) {
                        ArrayList<String> strings = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        Intent intent = new Intent(this, CompileArticleActivity.class);
                        intent.putStringArrayListExtra("path", strings);
                        // Started with request code 1 so its reply lands in the case 1 branch
                        // above, closing the pick, edit and show loop.
                        startActivityForResult(intent, 1);
                    }
                    break;
            }
        }
    }

    private void freshListUI(ArrayList<ArticleItem> list) {
        // A new adapter is set on each call, so the list shown is replaced rather than appended
        // to.
        listView.setAdapter(new CommonAdapter<ArticleItem>(getApplicationContext(), list, R.layout.listview_item_article) {
            @Override
            public void convert(ViewHolder helper, ArticleItem item) {
                helper.setText(R.id.text_content, item.getContent());
                // uri and bitmap are activity fields reused by every row; on IOException the trace
                // is printed and the row gets whatever the bitmap field already held.
                uri = Uri.fromFile(new File(item.getFilePath()));
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), uri);
                    // Crops the center square and scales it to half the screen width, e.g. 1080 /
                    // 2 = 540 pixels.
                    bitmap = BitmapUtils.centerSquareScaleBitmap(bitmap, width / 2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                helper.setImageBitmap(R.id.image_content, bitmap);
            }
        });
    }
}
