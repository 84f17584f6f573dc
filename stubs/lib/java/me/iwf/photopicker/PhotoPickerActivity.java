// Stand-in for PhotoPicker's picker screen (me.iwf.photopicker): lists the image files of the device's
// pictures folder, newest first; a tap selects or deselects a file, at most the count asked for, and
// "完成" returns RESULT_OK with the chosen paths under PhotoPicker.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoPickerActivity extends Activity {

    private int maxCount;
    private boolean showGif;
    private List<File> photos = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private TextView tv_done;
    private BaseAdapter adapter;
    private int rowHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        showGif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        rowHeight = (int) (72 * getResources().getDisplayMetrics().density);
        // Only the public Pictures folder and its subfolders are searched, while PhotoPicker
        // queries MediaStore for images in every folder. A folder that listFiles cannot read gives
        // null and is skipped.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#333333"));
        TextView tv_title = barText("选择图片");
        bar.addView(tv_title, new LinearLayout.LayoutParams(0, rowHeight * 2 / 3, 1));
        tv_done = barText("");
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(tv_done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight * 2 / 3));
        root.addView(bar);

        // Photos appear in a plain one-column list, while PhotoPicker shows a grid with a folder
        // chooser and an optional camera cell.
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list); // "list" for the launcher's pick
        adapter = new PhotoAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(photos.get(position).getAbsolutePath());
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (photos.isEmpty()) {
            TextView tv_empty = new TextView(this);
            tv_empty.setText("没有图片");
            tv_empty.setGravity(Gravity.CENTER);
            root.addView(tv_empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        setContentView(root);
        updateDone();
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(rowHeight / 4, 0, rowHeight / 4, 0);
        return view;
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || (showGif && name.endsWith(".gif"))) {
                photos.add(file);
            }
        }
    }

    /**
     * With a count of one, a tap replaces the choice; otherwise it adds or removes the file.
     */
    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (maxCount == 1) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        tv_done.setText("完成(" + selected.size() + "/" + maxCount + ")");
        tv_done.setEnabled(!selected.isEmpty());
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(PhotoPickerActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView iv = new ImageView(PhotoPickerActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(iv, new LinearLayout.LayoutParams(rowHeight, rowHeight));
                TextView tv = new TextView(PhotoPickerActivity.this);
                tv.setPadding(rowHeight / 4, 0, 0, 0);
                row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            File file = photos.get(position);
            ((ImageView) row.getChildAt(0)).setImageBitmap(thumbnail(file.getAbsolutePath()));
            boolean checked = selected.contains(file.getAbsolutePath());
            ((TextView) row.getChildAt(1)).setText((checked ? "☑ " : "☐ ") + file.getName());
            row.setBackgroundColor(checked ? Color.parseColor("#DDEEFF") : Color.WHITE);
            return row;
        }
    }

    /**
     * Each bound row decodes its thumbnail on the UI thread, while PhotoPicker loads thumbnails
     * through Glide.
     */
    private Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles while both halved sides still reach rowHeight. For a 4000×3000
        // image with rowHeight 216 it stops at 8, which decodes about 500×375, because 16 would
        // give 250×187.
        while (options.outWidth / (sample * 2) >= rowHeight && options.outHeight / (sample * 2) >= rowHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
