/*
 * Shows a grid of image paths taken from the launching Intent's "path" extra and opens
 * CheckBigImageActivity on the tapped image. The photos list is read in initParams and handed to
 * CompilePicAdapter in doBusiness. The click handler reuses that same list, so a grid position
 * indexes the same entry the viewer opens. The viewer's reply for request 9 carries the edited
 * list under "paths", and with RESULT_OK that list is passed to loadImages.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Compile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CompilePicAdapter;
import com.galnora.luo_dm.groupapp.R;

import java.io.IOException;
import java.util.ArrayList;

public class ActivitySourceActivity extends BaseActivity {

    private LinearLayout ll_back, ll_send;
    private GridView gridView_compile_pic;
    private CompilePicAdapter compilePicAdapter;
    private ArrayList<String> photos;

    @Override
    public void initParams(Bundle params) {
        // Reads from the Activity's own Intent, not the params bundle; getStringArrayListExtra
        // yields null when "path" was not set, and that value goes straight to the adapter.
        photos = getIntent().getStringArrayListExtra("path");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_compile_activity;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_send = $(R.id.ll_send);
        gridView_compile_pic = $(R.id.gridview_compile_pic);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_send.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The adapter and the item click handler share one photos instance, so grid positions and
        // list indexes line up.
        compilePicAdapter = new CompilePicAdapter(mContext, photos);
        gridView_compile_pic.setAdapter(compilePicAdapter);

        gridView_compile_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("path", photos);
                bundle.putInt("index", position);
                // Type 2 makes CheckBigImageActivity keep the list as given, because its checkLast
                // only trims entries when type is 1.
                bundle.putInt("type", 2);
                // Request code 9 is the one matched in onActivityResult below.
                startActivityForResult(CheckBigImageActivity.class, bundle, 9);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    try {
                        // "paths" is the key CheckBigImageActivity sets when it closes through the
                        // back control, a key press, or deleting its last photo.
                        ArrayList<String> strings = data.getStringArrayListExtra("paths");
                        loadImages(strings, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void loadImages(ArrayList<String> strings, int type) throws IOException {

    }

}
