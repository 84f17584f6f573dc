/*
 * Lets the user gather up to 15 local photos and upload them to a memory. doBusiness copies each
 * path from the "photo" extra to external storage under a random name, recompresses it and lists
 * it, adding a "plus" tile while fewer than 15 are listed. Tapping the tile opens PhotoPicker for
 * the remaining count, and tapping a photo opens CheckBigImageActivity, whose returned paths
 * replace the list. Finish shows a progress dialog, and a second later upLoadPics uploads each
 * file and records it with uploadMemoryMedia; each reply reaches the handler, which counts
 * successes and closes the screen or opens GroupMemoryActivity after the last one.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.CheckBigImageActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CompilePicAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

public class ChooseLocalPicActivity extends BaseActivity {

    private LinearLayout ll_back;
    private GridView gridView_compile_pic;
    private TextView text_number;
    private LinearLayout ll_finish;
    private BasicAction basicAction;
    private MemoryAction memoryAction;
    private int activityId;
    /**
     * Every path returned by the picker or the preview screen; it is cleared along with
     * list_bitmap when the preview returns.
     */
    private ArrayList<String> photos;
    private ArrayList<String> list_pics;
    /**
     * Paths of the compressed copies shown in the grid, possibly followed by one "plus" entry for
     * the add tile, which is always the last entry.
     */
    private ArrayList<String> list_bitmap;
    private AlertDialog.Builder builder;
    private CompilePicAdapter compilePicAdapter;
    private ProgressDialog progressDialog;
    private Dialog dialog;
    /**
     * Read from the "type" extra: 0 opens GroupMemoryActivity after a full upload, any other value
     * just closes.
     */
    private int type;
    private ExifInterface exifinterface;
    private String device = "";
    private String takeTime = "";
    private String location = "";
    private boolean canBack = true;
    /**
     * Created while the activity is built on the main thread, so messages posted from upload
     * callbacks are handled there. The field i counts successful replies for the whole life of the
     * activity and is not reset.
     */
    private Handler handler = new Handler() {
        int i = 0;
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("handler", "2");
            // msg.obj is the server reply from uploadMemoryMedia. Only the exact text "上传成功" is
            // counted. Any other reply is shown as a toast, the dialog closes and back works again.
            if (msg.obj.equals("上传成功")) {

                i++;
                progressDialog.setProgress(i);
                // upLoadPics has already dropped the "plus" entry, so size() is the number of
                // photos sent. With 3 photos, the third success makes i equal 3 and ends the
                // upload.
                if (i == list_bitmap.size()) {
                    progressDialog.cancel();
                    Constant.MEDIA_LIST_REFRESH = true;
                    Constant.MEMORY_MEDIA_REFRESH = true;
                    showToast("上传成功");
                    //type 为 0 时跳转到回忆录页面，否则直接关闭
                    if (type != 0) {
                        finish();
                    } else {
                        // The memory screen gets an empty cover and the same activityId.
                        Intent intent = new Intent(ChooseLocalPicActivity.this, GroupMemoryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("memoryCover", "");
                        bundle.putInt("activityId", activityId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                }
                Log.e("handler", "5" + " " + i + "  " + list_bitmap.size());
            } else {
                Log.e("handler", "4");
                progressDialog.cancel();
                canBack = true;
                showToast("" + msg.obj);
            }

            Log.e("handler", "3");
        }
    };

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl(this);
        memoryAction = new MemoryActionImpl();
        activityId = params.getInt("activityId");
        // Defaults to 1 when the caller sends no type, so finishing just closes this screen.
        type = params.getInt("type", 1);
        photos = new ArrayList<>();
        list_bitmap = new ArrayList<>();
        // A null "photo" extra would throw in doBusiness at list_pics.size().
        list_pics = params.getStringArrayList("photo");
        builder = new AlertDialog.Builder(getApplicationContext());
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_article_choose_pic;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_finish = $(R.id.ll_finish);
        text_number = $(R.id.text_number);
        gridView_compile_pic = $(R.id.gridview);
        text_number.setText("选择图片");
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_finish:
                // Makes onKeyDown swallow every key, back included, once uploading starts and until a
                // photo fails.
                canBack = false;
                // Set when the upload starts, before any result is known.
                Constant.MEMORY_PERSON_REFRESH = true;
                showProgressDialog();
                break;
        }
    }

    /**
     * Runs on the Timer thread. For each listed photo it reads the EXIF model and date-time and
     * the file size, uploads the file, and after that upload succeeds sends the resulting URL and
     * metadata to uploadMemoryMedia. The loop starts every upload without waiting for earlier
     * ones.
     */
    private void upLoadPics() throws Exception {
        // Drops the add tile so only real file paths are uploaded.
        if (list_bitmap.get(list_bitmap.size() - 1).equals("plus")) {
            list_bitmap.remove(list_bitmap.size() - 1);
        }
        for (int i = 0; i < list_bitmap.size(); i++) {
            String path = Environment.getExternalStorageDirectory() + "/isqun/temp/media/" + System.currentTimeMillis();
            File fromFile = new File(list_bitmap.get(i));
            exifinterface = new ExifInterface(list_bitmap.get(i));
            Long fileSize = FileUtil.getFileSize(fromFile);
            device = exifinterface.getAttribute(ExifInterface.TAG_MODEL);
            takeTime = exifinterface.getAttribute(ExifInterface.TAG_DATETIME);
            // Matches the EXIF date-time layout, such as 2020:01:31 08:05:00; text that does not
            // parse throws ParseException, which reaches the catch in showProgressDialog.
            SimpleDateFormat f = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            //没有拍摄时间时使用当前时间
            Date parsedDate = new Date(System.currentTimeMillis());
            if (takeTime != null) {
                parsedDate = f.parse(takeTime);
            }
            // A final copy is needed because parsedDate is reassigned and the anonymous callback
            // can only capture final or effectively final locals.
            final Date date = parsedDate;

            new UploadActionImpl().uploadFile(list_bitmap.get(i), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    location = "";
                    Log.e("memo_dev", activityId
                            + Constant.CURRENT_USER + "  " + com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data + "  " + takeTime + "  " + location + "  " + device + "  " + String.valueOf(fileSize));
                    memoryAction.uploadMemoryMedia(String.valueOf(activityId),
                            Constant.CURRENT_USER, com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data, String.valueOf(date.getTime()), location, device, fileSize, new ActionCallBackListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    Log.e("handler", "1");
                                    // The reply goes through the handler so counting and dialog
                                    // updates run on the main thread, whatever thread calls this
                                    // callback.
                                    Message message = Message.obtain();
                                    message.obj = data;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                    progressDialog.cancel();
                                    canBack = true;
                                    showToast("网络错误，请检查网络连接情况");
                                }
                            });

                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    progressDialog.cancel();
                    canBack = true;
                    showToast("图片上传失败，请重新上传");
                }
            });
        }
    }

    private void showProgressDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgress(0);
        progressDialog.setTitle("正在上传");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog maximum must equal the number of real photos. At 15 there is no "plus" entry,
        // so size() counts them; otherwise the last entry is "plus", so 4 photos give size 5 and
        // maximum 4.
        if (list_bitmap.size() == 15) {
            progressDialog.setMax(list_bitmap.size());
        } else {
            progressDialog.setMax(list_bitmap.size() - 1);
        }
        progressDialog.show();
        // Starts the upload on a Timer thread after 1 second, so the dialog shows first and file
        // I/O stays off the main thread. An exception ends the wait as a failed upload does.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    upLoadPics();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.cancel();
                            canBack = true;
                            showToast("图片上传失败，请重新上传");
                        }
                    });
                }
            }
        };
        Timer timer = new Timer();
        timer.schedule(timerTask, 1000);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Initial photos are copied into the dynamic folder, while later picks go to the memory
        // folder that onDestroy deletes.
        String path = Environment.getExternalStorageDirectory() + "/isqun/dynamic/";
        for (int i = 0; i < list_pics.size(); i++) {
            File fromFile = null;
            File toFile = null;
            // A random UUID name keeps each copy distinct even when the same source photo is
            // chosen twice.
            String name = UUID.randomUUID().toString();
            toFile = new File(path + name);
            fromFile = new File(list_pics.get(i));
            if (toFile.exists()) {
                toFile.mkdirs();
            }
            // The copy is loaded with compressImageFromFileMemory and written back to the same
            // path by compressBitmapByJni, so the grid and the upload both use the compressed
            // file.
            FileUtil.copyfile(fromFile, toFile, true);
            Bitmap b = BitmapUtils.compressImageFromFileMemory(path + name);
            BitmapUtils.compressBitmapByJni(b, 90, path + name);
            list_bitmap.add(path + name);
        }
        // The add tile appears only while fewer than 15 photos are listed.
        if (list_bitmap.size() < 15) {
            list_bitmap.add("plus");
        }
        compilePicAdapter = new CompilePicAdapter(getApplicationContext(), list_bitmap, R.layout.gridview_item_local_pic, BasicUtil.dip2px(getApplicationContext(), 110));
        gridView_compile_pic.setAdapter(compilePicAdapter);

        gridView_compile_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (list_bitmap.get(i).equals("plus")) {
                    // Removing the last entry relies on "plus" always being last. With 5 photos
                    // plus the tile, removal leaves 5 and the picker is limited to 10 more.
                    list_bitmap.remove(list_bitmap.size() - 1);
                    choosePics(15 - list_bitmap.size());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("path", list_bitmap);
                    bundle.putInt("index", i);
                    bundle.putInt("type", 1);
                    // Request code 9 brings the edited path list back through onActivityResult,
                    // which then replaces the whole grid.
                    startActivityForResult(CheckBigImageActivity.class, bundle, 9);
                }
            }
        });
    }

    private void choosePics(int que) {
        PhotoPicker.builder()
                .setPhotoCount(que)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .start(this, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results (1002) are appended with mode 0, while preview results (9) replace the
        // list with mode 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    if (data != null) {
                        ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        try {
                            loadImages(list, 0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 9:
                    try {
                        ArrayList<String> photoResult = data.getStringArrayListExtra("paths");
                        loadImages(photoResult, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (requestCode == 1002) {
            // The picker was cancelled: the add tile, removed when it opened, comes back.
            list_bitmap.add("plus");
            compilePicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The type parameter hides the field of the same name: 0 appends new copies after the existing
     * entries, and 1 clears both lists first. Each path is copied to the memory folder and
     * compressed, the add tile is added back when there are 1 to 14 entries, and a new adapter is
     * set every time.
     */
    private void loadImages(ArrayList<String> list, int type) throws IOException {
        String path = Environment.getExternalStorageDirectory() + "/isqun/memory/";
        File fromFile = null;
        File toFile = null;

        if (photos == null) {
            photos = list;
            for (int i = 0; i < list.size(); i++) {
                String name = UUID.randomUUID().toString();
                toFile = new File(path + name);
                fromFile = new File(photos.get(i));
                if (toFile.exists()) {
                    toFile.mkdirs();
                }
                FileUtil.copyfile(fromFile, toFile, true);
                Bitmap b = BitmapUtils.compressImageFromFileMemory(path + name);
                BitmapUtils.compressBitmapByJni(b, 90, path + name);
                list_bitmap.add(path + name);
            }
            if (list_bitmap.size() < 15 && list_bitmap.size() > 0) {
                list_bitmap.add("plus");
            }
            compilePicAdapter = new CompilePicAdapter(getApplicationContext(), list_bitmap, R.layout.gridview_item_local_pic, BasicUtil.dip2px(getApplicationContext(), 110));
            gridView_compile_pic.setAdapter(compilePicAdapter);
        } else {

            // In mode 1 the old entries are cleared together with any "plus" entry still in
            // list_bitmap.
            if (type == 1) {
                photos.clear();
                list_bitmap.clear();
            }

            for (String newPhoto : list) {
                photos.add(newPhoto);
            }

            for (int i = 0; i < list.size(); i++) {
                String name = UUID.randomUUID().toString();
                toFile = new File(path + name);
                fromFile = new File(list.get(i));
                if (toFile.exists()) {
                    toFile.mkdirs();
                }
                FileUtil.copyfile(fromFile, toFile, true);
                Bitmap b = BitmapUtils.compressImageFromFileMemory(path + name);
                BitmapUtils.compressBitmapByJni(b, 90, path + name);
                list_bitmap.add(path + name);
            }
            // Appending 3 picks to 12 photos gives 15 entries and no tile; appending to 11 gives
            // 14 photos plus the tile.
            if (list_bitmap.size() < 15 && list_bitmap.size() > 0) {
                list_bitmap.add("plus");
            }
            compilePicAdapter = new CompilePicAdapter(getApplicationContext(), list_bitmap, R.layout.gridview_item_local_pic, BasicUtil.dip2px(getApplicationContext(), 110));
            gridView_compile_pic.setAdapter(compilePicAdapter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (canBack) {
            return super.onKeyDown(keyCode, event);
        } else {
            showToast("正在上传图片");
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the compressed copies in the memory folder when the screen closes, including
        // after a finished upload.
        FileUtil.RecursionDeleteFile(new File(Environment.getExternalStorageDirectory() + "/isqun/memory/"));
        System.gc();
    }

}
