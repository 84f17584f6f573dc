/*
 * Shows a grid of up to 15 photos, compressed copies of the paths passed in and of those added
 * through a photo picker, and then uploads them as one memory batch for an activity. On the first
 * start, an RxJava Observable copies and compresses each raw path on an IO thread and feeds the
 * results to an Observer on the main thread, which adds them to the grid. While fewer than 15
 * photos are shown, the grid ends with a "plus" tile that opens the picker. The finish button
 * removes that tile and, after one second on a Timer thread, uploads each file. A main-thread
 * Handler counts the successes and, once all have arrived, sends the collected URL and shot-time
 * list to the memory service.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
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
import com.galnora.luo_dm.model.Entity.Memory.UploadMemoryPicDto;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONArray;

public class ChooseLocalPicNewActivity extends BaseActivity {
    /**
     * Clicking it leaves the screen without uploading.
     */
    LinearLayout ll_back;
    LinearLayout ll_finish;
    TextView text_number;
    GridView gridView_compile_pic;
    CompilePicAdapter compilePicAdapter;
    /**
     * Paths of photos not yet compressed. The Observable empties this list after each run, so a
     * later run handles only photos added since the last one.
     */
    ArrayList<String> list_raw_photos;
    /**
     * Backs the grid adapter and holds compressed copies of the photos, plus an optional trailing
     * "plus" sentinel string that is rendered as the add tile.
     */
    ArrayList<String> list_zip_photos;
    ProgressDialog progressDialog;
    MemoryAction memoryAction;
    int activityId;
    int entryType;
    /**
     * Set to false when the upload starts, so that onBackPressed refuses to leave. It is set back
     * to true only when a single file upload fails.
     */
    boolean canBack = true;

    ExifInterface exifInterface;
    String device = "";//设备型号
    String takeTime = "";//拍摄日期
    AVLoadingIndicatorView avi;

    @Override
    public void initParams(Bundle params) {
        memoryAction = new MemoryActionImpl();
        activityId = params.getInt("activityId");
        // An entry type of 0 makes a successful upload open GroupMemoryActivity. Any other value,
        // including the default of 1, just finishes this screen.
        entryType = params.getInt("type",1);
        list_raw_photos = params.getStringArrayList("photo");
        list_zip_photos = new ArrayList<>();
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
        avi = $(R.id.avi);

        text_number.setText("选择图片");

    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_finish.setOnClickListener(this);
        // The finish button stays disabled until the Observer's onComplete has run for the first
        // batch of compressed photos.
        ll_finish.setClickable(false);
    }

    @Override
    public void widgetClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_finish:
                // Pressing back is blocked from here until a file upload fails. A successful batch
                // finishes the activity instead.
                canBack = false;
                Constant.MEMORY_PERSON_REFRESH = true;
                showProgressDialog();

                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        compilePicAdapter = new CompilePicAdapter(getApplicationContext(), list_zip_photos, R.layout.gridview_item_local_pic, BasicUtil.dip2px(getApplicationContext(), 110));
        gridView_compile_pic.setAdapter(compilePicAdapter);
        gridView_compile_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (list_zip_photos.get(i).equals("plus")) {
                    // The size still counts the tile. For example, 5 photos plus the tile gives a
                    // size of 6, and the picker is asked for 15 - (6 - 1) = 10 more.
                    choosePics(15 - (list_zip_photos.size() - 1));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("path", list_zip_photos);
                    bundle.putInt("index", i);
                    bundle.putInt("type", 1);
                    // Request code 9 is handled in onActivityResult, which replaces the grid
                    // contents with the returned "paths" list.
                    startActivityForResult(CheckBigImageActivity.class, bundle, 9);
                }
            }
        });
        // Compression of the initial photos starts here. Each subscribe runs the cold Observable
        // again over whatever is currently in list_raw_photos.
        observable.subscribe(observer);
    }

    private void choosePics(int number) {
        ll_finish.setVisibility(View.VISIBLE);
        // This disables finishing while the picker is open. The button is enabled again by
        // onActivityResult when the picker is cancelled, or by onComplete after the new photos are
        // compressed.
        ll_finish.setClickable(false);
        PhotoPicker.builder().setPhotoCount(number).setShowCamera(true).setShowGif(true).setPreviewEnabled(true).start(this, 1002);
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgress(0);
        progressDialog.setTitle("正在上传");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With 15 photos, no "plus" tile is present, because tiles are added only below 15.
        // Otherwise the tile is excluded from the count: for example, 4 photos plus the tile gives
        // a size of 5 and a maximum of 4.
        if (list_zip_photos.size() == 15) {
            progressDialog.setMax(list_zip_photos.size());
        } else {
            progressDialog.setMax(list_zip_photos.size() - 1);
        }
        // The tile is removed before the upload, so that the handler's completion check compares
        // the success count with the real number of photos.
        if (list_zip_photos.get(list_zip_photos.size() - 1).equals("plus")) {
            list_zip_photos.remove(list_zip_photos.size() - 1);
            compilePicAdapter.notifyDataSetChanged();
        }
        progressDialog.show();
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    upLoadPics();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timer.cancel();
            }
        };
        // The one-shot timer runs upLoadPics off the main thread after one second and then cancels
        // itself. Exceptions are only printed, so the dialog stays open if one occurs.
        timer.schedule(task, 1000);

    }

    private void upLoadPics() throws Exception {
        // Here, the tile has normally been removed already by showProgressDialog. The check keeps
        // the loop from treating "plus" as a file path.
        if (list_zip_photos.get(list_zip_photos.size() - 1).equals("plus")) {
            list_zip_photos.remove(list_zip_photos.size() - 1);
        }
        for (int i = 0; i < list_zip_photos.size(); i++) {
            try {
                exifInterface = new ExifInterface(list_zip_photos.get(i));

                //获取拍摄时间
                takeTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            } catch (IOException ex) {
                takeTime = null;
            }
            // EXIF DateTime uses colons in the date part, e.g. "2020:01:31 14:05:09". A photo
            // without a readable, parseable tag gets the current time as its shot time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            final Date date = new Date(System.currentTimeMillis());
            Date parsed = null;
            if (takeTime != null) {
                try {
                    parsed = sdf.parse(takeTime);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
            final Date date1 = parsed != null ? parsed : date;

            // The uploads are started one after another without waiting. Results are reported to
            // the handler as messages, and the DTOs are added to list in the order the callbacks
            // arrive, not in grid order.
            new UploadActionImpl().uploadFile(list_zip_photos.get(i), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    UploadMemoryPicDto picDto = new UploadMemoryPicDto();
                    // The server returns a relative path, and the stored URL is MEDIA_URL followed
                    // by that path.
                    picDto.setUrl(com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data);
                    picDto.setShotTime(date1.getTime());
                    list.add(picDto);

                    Message msg = Message.obtain();
                    msg.obj = "上传成功";
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // The handler drops the DTOs and resets the upload counter.
                    canBack = true;
                    Message msg = Message.obtain();
                    msg.obj = "图片上传失败，请重新上传";
                    handler.sendMessage(msg);
                }
            });


        }
    }


    /**
     * Collects one DTO per successful file upload. It is cleared whenever a file upload or the
     * final batch call fails.
     */
    final ArrayList<UploadMemoryPicDto> list = new ArrayList<>();

    private Handler handler = new Handler() {
        // This counts successful uploads of the current batch. It is incremented only on
        // the main thread, through handleMessage.
        int i = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("handler", "2");
            // Messages are told apart only by their text. Any text other than the success text is
            // treated as a failure and shown as a toast.
            if (msg.obj.equals("上传成功")) {
                i++;
                progressDialog.setProgress(i);
                // Completion is reached when the number of successes equals the photo count. With
                // 6 photos, the sixth success triggers the batch call.
                if (i == list_zip_photos.size()) {
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(list);
                    Log.e("jsonarray", jsonArray.toString());
                    // The DTO list is sent as a JSON string, together with the activity id and the
                    // current user.
                    memoryAction.uploadMemoryMediaNew(String.valueOf(activityId),
                            Constant.CURRENT_USER, gson.toJson(list), new ActionCallBackListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    progressDialog.cancel();
                                    Constant.MEDIA_LIST_REFRESH = true;
                                    Constant.MEMORY_MEDIA_REFRESH = true;
                                    showToast("上传成功");
                                    // The refresh flags set above let other screens reload their
                                    // media lists after this activity closes.
                                    if (entryType != 0) {
                                        ChooseLocalPicNewActivity.this.finish();
                                    } else {
                                        Intent intent = new Intent(ChooseLocalPicNewActivity.this, GroupMemoryActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("memoryCover", "");
                                        bundle.putInt("activityId", activityId);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                    // The DTOs are dropped and the upload counter is
                                    // reset.
                                    list.clear();
                                    i = 0;
                                    showToast("图片上传失败，请重新上传");
                                }
                            });
                }

            } else {
                // On a failed file upload, the count and collected DTOs are reset. Uploads still
                // in flight may add new DTOs afterwards.
                Log.e("handler", "4");
                list.clear();
                i = 0;
                showToast(msg.obj + "");
            }
            Log.e("handler", "3");

        }
    };

    /**
     * The compression runs on an IO thread and its results are delivered on the main thread. Each
     * raw photo is copied under a random UUID name into the external "isqun/dynamic" folder before
     * being compressed in place.
     */
    Observable observable = Observable.create(new ObservableOnSubscribe() {
        @Override
        public void subscribe(ObservableEmitter e) throws Exception {
            String filePath = Environment.getExternalStorageDirectory() + "/isqun/dynamic/";
            for (int i = 0; i < list_raw_photos.size(); i++) {
                String fileName = UUID.randomUUID().toString();
                File toFile = new File(filePath + fileName);
                File fromFile = new File(list_raw_photos.get(i));
                if (toFile.exists()) {
                    toFile.mkdirs();
                }
                FileUtil.copyfile(fromFile, toFile, true);
                // The copied file is decoded into a reduced bitmap and written back over the copy
                // at quality 90. The bitmap is then recycled to free its memory early.
                Bitmap bitmap = BitmapUtils.compressImageFromFileMemory(filePath + fileName);
                BitmapUtils.compressBitmapByJni(bitmap, 90, filePath + fileName);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();// 回收图片所占的内存
                }
                // The emitted value is the path of the compressed copy, not the original, so
                // uploads use the smaller file.
                e.onNext(filePath + fileName);
            }
            // Clearing the list here lets a later subscription from the picker result process only
            // the newly picked photos.
            list_raw_photos.clear();
            e.onComplete();
        }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    Observer<String> observer = new Observer<String>() {
        @Override
        public void onSubscribe(Disposable d) {
            avi.show();
        }

        @Override
        public void onNext(String value) {
            // The compressed path is handed to the adapter, which also renders the grid from
            // list_zip_photos.
            compilePicAdapter.addPhoto(value);
        }

        @Override
        public void onError(Throwable e) {
            // On error, only the spinner is hidden, and the finish button keeps its previous
            // clickable state.
            avi.hide();
        }

        @Override
        public void onComplete() {
            avi.hide();
            ll_finish.setVisibility(View.VISIBLE);
            ll_finish.setClickable(true);
            // Adding the tile only below 15 keeps the grid at no more than 15 entries. It also
            // lets showProgressDialog tell whether the tile is present.
            if (list_zip_photos.size() < 15)
                compilePicAdapter.addPhoto("plus");
        }
    };

    @Override
    public void onBackPressed() {
        // While an upload is running, back presses only show a toast.
        if (canBack) {
            finish();
        } else {
            showToast("正在上传图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty picker result re-enables the finish button that choosePics
        // disabled.
        if (requestCode == 1002 && (resultCode != RESULT_OK || data == null)) {
            ll_finish.setClickable(true);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    // The preview screen returns the updated path list, and the tile is appended
                    // again if there is room.
                    ArrayList<String> paths = data.getStringArrayListExtra("paths");
                    if (paths.size() < 15)
                        paths.add("plus");
                    list_zip_photos.clear();
                    list_zip_photos.addAll(paths);
                    compilePicAdapter.notifyDataSetChanged();

                    break;
                case 1002:
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                        // The tile is removed before the new photos are compressed, and onComplete
                        // appends it again at the end if there are fewer than 15.
                        if (list_zip_photos.get(list_zip_photos.size() - 1).equals("plus")) {
                            list_zip_photos.remove(list_zip_photos.size() - 1);
                        }
                        list_raw_photos.addAll(photos);
                        // This re-runs the compression over the newly picked raw paths, and onNext
                        // appends the results after the existing photos.
                        observable.subscribe(observer);
                    }
                    break;
            }

        }
    }


}
