/*
 * Lists the device's videos, lets the user pick one, and either plays it, hands it to a background
 * upload service or runs a local upload pipeline. A worker thread queries the media store into the
 * shared list `bit`, then signals `mHandler`, which builds the adapter and the row-selection logic
 * on the main thread. Selection is kept in `currentIndex`; the post button binds
 * `UploadVideoService` and enqueues that entry. `UploadSelectedVideo` chains transcode, a
 * three-second clip, four parallel uploads or lookups, and a save call. `encodeVideo` pushes
 * extractor samples through an AVC encoder into a muxer.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.UploadAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.RecordVideoActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.VideodetailListviewAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Service.UploadVideoService;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Photo.BitmapEntity;
import com.galnora.luo_dm.groupapp.Util.VideoCompressor.MediaCliper;
import com.galnora.luo_dm.groupapp.Util.VideoCompressor.MediaQualityVideoStrategy;
import com.galnora.luo_dm.groupapp.View.LoadingDialog;
import com.galnora.luo_dm.groupapp.View.ScrollListView;
import com.galnora.luo_dm.model.Entity.Memory.MemoryVideoDto;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

import net.ypresto.androidtranscoder.MediaTranscoder;

import static com.galnora.luo_dm.core.Util.Constant.MEDIA_URL;

/**
 * Screen implementing the adapter's play callback so a row's play control can open the video in an
 * external player.
 */
public class ChooseLocalVideoActivity extends BaseActivity implements VideodetailListviewAdapter.PlayListener {

    private ScrollListView listView;
    /**
     * Filled by the `Search_photo` thread and read by the handler, click listeners and upload
     * steps by position, so indices here match adapter positions.
     */
    private List<BitmapEntity> bit = new ArrayList<>();
    private TextView textView_title;
    private VideodetailListviewAdapter adapter;
    private LinearLayout ll_back, ll_post, ll_play;
    private BasicAction basicAction;
    private UploadVideoService.UploadVideoBinder uploadVideoBinder;
    private MemoryAction memoryAction;
    private LoadingDialog loadingDialog;
    /**
     * Adapter position of the selected video; -1 means nothing is selected, and the post button
     * checks for that value.
     */
    private int currentIndex = -1;
    /**
     * Output targets of the pipeline: `uploadTempFile` receives the transcoded video and
     * `clipTempFile` the three-second clip; both are deleted once their upload finishes, whether
     * it succeeds or fails.
     */
    private File uploadTempFile, clipTempFile;
    private UploadAction uploadAction;
    private int activityId;

    @Override
    public void initParams(Bundle params) {
        // `Bundle.getInt` yields 0 when the key is absent, so a missing id is carried on as 0 to
        // recording and upload.
        activityId = params.getInt("activityId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_local_video_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        listView = $(R.id.list_inform);
        textView_title = $(R.id.text_title_name);
        textView_title.setText("本地视频");
        ll_post = $(R.id.ll_post);
        ll_play = $(R.id.ll_play);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_post.setOnClickListener(this);
        ll_play.setOnClickListener(this);
    }

    /**
     * Routes the three header buttons: back closes, play switches to recording, post uploads the
     * selection.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Recording gets the same activity id, and this screen closes so back from recording
            // does not return to the list.
            case R.id.ll_play:
                Bundle bundle = new Bundle();
                bundle.putInt("activityId", activityId);
                startActivity(RecordVideoActivity.class, bundle);
                finish();
                break;
            case R.id.ll_post:
                // Guards against posting with no selection, since `bit.get(-1)` would throw.
                if (currentIndex != -1) {
                    Constant.MEMORY_PERSON_REFRESH = true;
                    Intent intent = new Intent(this, UploadVideoService.class);
                    // Binding through the application context rather than this activity keeps the
                    // connection alive after `finish()` below destroys the activity.
                    getApplication().bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            // Work is done only once the binder arrives: the entry is tagged with
                            // the activity id, queued with the service, and the screen closes.
                            uploadVideoBinder = (UploadVideoService.UploadVideoBinder) service;
                            bit.get(currentIndex).setActivityId(activityId);
                            uploadVideoBinder.enqueueFile(bit.get(currentIndex));
                            showToast("开始上传");
                            finish();
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {

                        }
                    }, BIND_AUTO_CREATE);
                } else {
                    showToast("未选择视频");
                }
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Creates the action objects and the loading dialog before starting the scan, because the
        // handler and pipeline use them.
        basicAction = new BasicActionImpl(mContext);
        loadingDialog = new LoadingDialog(this);
        memoryAction = new MemoryActionImpl();
        uploadAction = new UploadActionImpl();

        // The media query runs on its own thread so the content-resolver calls stay off the main
        // thread.
        new Search_photo().start();
    }

    /**
     * Walks every row of the external video table, builds one `BitmapEntity` per video, and posts
     * message 1 when done.
     */
    class Search_photo extends Thread {
        public void run() {
            // Without mounted external storage nothing is queried and no message is sent, so the
            // list stays empty.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    // On an empty result `moveToFirst` leaves the cursor after the last row, so
                    // the loop body never runs and an empty list is still posted.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        // Duration is read as an int and widened to long; the media store reports
                        // it in milliseconds.
                        long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        // A second query per video looks up its thumbnail row by `VIDEO_ID`; the
                        // id must be passed as a string selection argument for the `=?`
                        // placeholder.
                        String[] thum = {id + ""};
                        String[] thumColumn = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                        String thumWhere = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                        Cursor thumcursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumColumn, thumWhere, thum, null);
                        // Stays empty when the media store has no thumbnail for this video.
                        String uri_thum = "";
                        if (thumcursor != null && thumcursor.moveToFirst()) {
                            uri_thum = thumcursor.getString(thumcursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                        }
                        if (thumcursor != null) {
                            thumcursor.close();
                        }
                        BitmapEntity bitmapEntity = new BitmapEntity(title, path, size, uri_thum, duration);
                        bit.add(bitmapEntity);
                        cursor.moveToNext();
                    }
                    if (cursor != null) {
                        cursor.close();
                        // Sending from inside the null check means the handler is told only when
                        // the cursor existed, and only after every entry was added.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread, so building the adapter and touching the list view happen here
     * rather than on the scan thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            // Only message 1 (scan finished) is handled; it attaches the adapter, the play
            // callback and single-choice row clicks.
            if (msg.what == 1 && bit != null) {
                adapter = new VideodetailListviewAdapter(ChooseLocalVideoActivity.this, bit);
                listView.setAdapter(adapter);
                adapter.setPlayListener(ChooseLocalVideoActivity.this);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Marks the tapped entry, then updates the blue tick icon directly on the
                        // row views instead of refreshing the adapter.
                        bit.get(position).setChecked(true);
                        if (currentIndex == -1) {
                            // `getChildAt` takes an index among visible rows, so the adapter
                            // position is shifted by the first visible position; with first
                            // visible 5 and position 7 this is child 2.
                            ImageView imageView = (ImageView) listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.image_sure);
                            imageView.setImageResource(R.drawable.icon_sure_blue);
                            currentIndex = position;
                        } else {
                            // Unchecks the old entry unless it is the same row tapped again, in
                            // which case it stays checked.
                            bit.get(currentIndex).setChecked(currentIndex == position);
                            View originView = listView.getChildAt(currentIndex - listView.getFirstVisiblePosition());
                            // The previous row may have scrolled off screen, and then `getChildAt`
                            // returns null and only the entry's flag is cleared.
                            if (originView != null) {
                                ImageView originImageView = (ImageView) originView.findViewById(R.id.image_sure);
                                originImageView.setImageBitmap(null);
                            }
                            ImageView imageView = (ImageView) listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.image_sure);
                            imageView.setImageResource(R.drawable.icon_sure_blue);
                            currentIndex = position;
                        }
                    }
                });
            }
        }
    };

    /**
     * Opens the chosen video in whatever app handles `ACTION_VIEW`; does nothing while the list is
     * still empty.
     */
    @Override
    public void play(int position) {
        if (bit.size() != 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Log.e("localVideo", bit.get(position).toString());
            File file = new File(bit.get(position).getUri());
            Log.e("localVideo", file.getPath() + " at position " + position);
            // Files are shared through this app's `FileProvider` with authority package name plus
            // `.provider`, so the receiving app gets a content URI rather than a file path.
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
            intent.setDataAndType(uri, getContentResolver().getType(uri));
            // Grants the viewer temporary read access to that content URI; without it the external
            // player cannot open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }

    /**
     * 整套上传流程
     */
    private void UploadSelectedVideo() {
        // The dialog text advances through transcoding, clipping and uploading as each stage
        // starts.
        loadingDialog.setContent("视频转码中...");
        loadingDialog.show();
        //上传转码视频
        Observable<String> uploadTransVideoObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                // Uploads the transcoded file and emits its full URL, built from `MEDIA_URL` plus
                // the path the server returned; the temp file is removed on either outcome.
                uploadAction.uploadFile(uploadTempFile.getAbsolutePath(), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        e.onNext(MEDIA_URL + data);
                        uploadTempFile.delete();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // Shows a toast from this callback, then fails the stream so the zip below
                        // fails too.
                        showToast("图片上传失败，请重新上传");
                        e.onError(new IOException(errorEvent + " " + message + " at upload transcode"));
                        uploadTempFile.delete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());

        //上传切割视频
        Observable<String> uploadClipedVideoObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                // Same upload pattern as the transcoded file, for the three-second clip; the error
                // text names this stage for the log.
                uploadAction.uploadFile(clipTempFile.getAbsolutePath(), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        clipTempFile.delete();
                        e.onNext(MEDIA_URL + data);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        clipTempFile.delete();
                        e.onError(new IOException(errorEvent + " " + message + " at upload cliped"));
                    }
                });
            }
        }).subscribeOn(Schedulers.io());

        //上传缩略图
        Observable<String> uploadThumbPicObservable = Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                // Takes a mini thumbnail from the selected video's file and writes it as a JPEG at
                // quality 100 to `thumbnail.jpg` in the external storage root.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(new File(bit.get(currentIndex).getUri()).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                File file = new File(Environment.getExternalStorageDirectory(), "thumbnail.jpg");
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Log.e("thumbnail", "catch new " + file.getAbsolutePath());
                e.onNext(file);
            }
        }).flatMap(new Function<File, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(final File thumbFile) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> e) throws Exception {
                        // The thumbnail file is uploaded only after it is written, which is why
                        // this step is chained with `flatMap`; the file is deleted after the
                        // upload returns.
                        uploadAction.uploadFile(thumbFile.getAbsolutePath(), new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                e.onNext(MEDIA_URL + data);
                                thumbFile.delete();
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                e.onError(new IOException(errorEvent + " " + message + " at upload thumbnail"));
                                thumbFile.delete();
                            }
                        });
                    }
                });
            }
        }).subscribeOn(Schedulers.io());

        //获取拍摄地
        Observable<String> getLocationObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                // Reads the location tag stored in the video's metadata; a missing tag becomes an
                // empty string so the stream always emits.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(bit.get(currentIndex).getUri());
                String location = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
                if (location == null) {
                    e.onNext("");
                } else {
                    e.onNext(location);
                }
            }
        }).map(new Function<String, LatLonPoint>() {
            @Override
            public LatLonPoint apply(String rawLocation) throws Exception {
                // An empty location becomes point (0, 0), which the next step treats as no
                // location.
                if (TextUtils.isEmpty(rawLocation)) {
                    return new LatLonPoint(0.0, 0.0);
                } else {
                    Log.e("location", rawLocation);
                    Log.e("location", rawLocation.replace(("+"), " "));
                    // Turning `+` into a space and putting a space before `-` splits latitude and
                    // longitude into separate tokens with signs kept; `+31.2304+121.4737` yields
                    // 31.2304 and 121.4737, `-33.8688+151.2093` yields -33.8688 and 151.2093.
                    Scanner scanner = new Scanner(rawLocation.replace(("+"), " ").replace(("-"), " -"));
                    double latitude = scanner.nextDouble();
                    double longitude = scanner.nextDouble();
                    return new LatLonPoint(latitude, longitude);
                }
            }
        }).flatMap(new Function<LatLonPoint, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(final LatLonPoint latLonPoint) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> e) throws Exception {
                        // The point (0, 0) produced above leads to an empty address being emitted.
                        if (latLonPoint.getLongitude() == 0.0 && latLonPoint.getLatitude() == 0.0) {
                            e.onNext("");
                        }
                        // Reverse geocoding through the AMap search SDK; its result arrives
                        // asynchronously in the listener below.
                        GeocodeSearch geocoderSearch = new GeocodeSearch(ChooseLocalVideoActivity.this);
                        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                                // Only result code 1000 passes on the formatted address; any other
                                // code gives an empty address so the zip still gets a value.
                                if (rCode == 1000) {
                                    e.onNext(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                                } else {
                                    e.onNext("");
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                            }
                        });
                        // Queries within a radius of 200 around the point, with coordinates given
                        // as `gps`.
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "gps");
                        geocoderSearch.getFromLocationAsyn(query);
                    }
                });
            }
        });


        // Main chain: transcode, then clip, then the four sources zipped, then save. Because the
        // `Observable.create` sources above are lazy, none of the uploads or lookups starts before
        // the clip completes.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> e) throws Exception {
                // Transcoder callbacks drive the chain: completion emits the output file, failure
                // ends the stream with an error, cancel only dismisses the dialog.
                MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        Log.e("transcodeProgress", progress + "");
                    }

                    @Override
                    public void onTranscodeCompleted() {
                        e.onNext(uploadTempFile);
                    }

                    @Override
                    public void onTranscodeCanceled() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onTranscodeFailed(Exception exception) {
                        e.onError(exception);
                    }
                };
                // Transcodes the selected video into `uploadTempFile` using
                // `MediaQualityVideoStrategy` for the output format.
                MediaTranscoder.getInstance().transcodeVideo(new File(bit.get(currentIndex).getUri()).getPath(), uploadTempFile.getPath(), new MediaQualityVideoStrategy(), listener);
            }
        }).flatMap(new Function<File, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(final File file) throws Exception {
                // Runs when the transcoded file is emitted, so the dialog text switches to
                // clipping at that point.
                loadingDialog.setContent("截取中");
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> e) throws Exception {
                        //截取前3000毫秒所占原视频时长的比例
                        double percentage = 3000 * 1.0 / bit.get(currentIndex).getDuration();
                        // The fraction is taken over the duration in milliseconds from the media
                        // store; a 60000 ms video gives 3000 / 60000 = 0.05.
                        Log.e("clipPercentage", percentage + " total:" + bit.get(currentIndex).getDuration());
                        FileInputStream fileInputStream = new FileInputStream(file);
                        // Only completion is forwarded, emitting the clip path and switching the
                        // dialog text to uploading.
                        MediaCliper.Listener listener = new MediaCliper.Listener() {
                            @Override
                            public void onTranscodeCompleted() {
                                loadingDialog.setContent("上传中");
                                e.onNext(clipTempFile.getPath());
                            }

                            @Override
                            public void onTranscodeCanceled() {
                            }

                            @Override
                            public void onTranscodeFailed(Exception exception) {
                            }
                        };
                        //裁剪视频
                        MediaCliper.getInstance().transcodeVideo(fileInputStream.getFD(), clipTempFile.getAbsolutePath(), percentage, listener);
                    }
                });
            }
                        }).flatMap(new Function<String, ObservableSource<MemoryVideoDto>>() {
                            @Override
                            public ObservableSource<MemoryVideoDto> apply(String clipPath) throws Exception {
                                // Zip waits for one value from each source and passes them in
                                // order: transcoded video URL, clip URL, thumbnail URL, shooting
                                // address.
                                return Observable.zip(uploadTransVideoObservable, uploadClipedVideoObservable, uploadThumbPicObservable, getLocationObservable, new Function4<String, String, String, String, MemoryVideoDto>() {
                                    @Override
                                    public MemoryVideoDto apply(final String videoUrl, final String shortUrl, final String thumbUrl, final String shotAddr) throws Exception {
                                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                        mmr.setDataSource(bit.get(currentIndex).getUri());
                                        // Video length comes from the container metadata in
                                        // milliseconds, separate from the media-store duration
                                        // used for clipping.
                                        long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'");
                                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
                                        // Shooting time is taken from the source file's
                                        // last-modified time, in milliseconds since the epoch.
                                        long shotTime = new File(bit.get(currentIndex).getUri()).lastModified();
                                        // Size is that of the transcoded file in whole kilobytes;
                                        // 2,500,000 bytes gives 2441.
                                        long fileSize = uploadTempFile.length() / 1024;
                                        MemoryVideoDto memoryVideoDto = new MemoryVideoDto();
                                        memoryVideoDto.setFileSize(fileSize);
                                        memoryVideoDto.setVideoLength(duration);
                                        memoryVideoDto.setShotTime(shotTime);
                                        memoryVideoDto.setFileUri(videoUrl);
                                        memoryVideoDto.setVideoShortUrl(shortUrl);
                                        memoryVideoDto.setIcoUri(thumbUrl);
                                        memoryVideoDto.setShotAddr(shotAddr);
                                        return memoryVideoDto;
                                    }
                                });
                            }
                        }).flatMap(new Function<MemoryVideoDto, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(final MemoryVideoDto memoryVideoDto) throws Exception {
                                // Wraps the callback-style save in an `Observable` so its result
                                // or error flows to the subscriber below.
                                return new Observable<String>() {
                                    @Override
                                    protected void subscribeActual(final Observer<? super String> observer) {
                                        Log.e("memoryVideoDto", memoryVideoDto.toString());
                                        // Saves the assembled record for the current user and this
                                        // activity id, passing an empty string for the fourth
                                        // argument.
                                        memoryAction.saveMemoryVideo(memoryVideoDto, Constant.CURRENT_USER, activityId + "", "", new ActionCallBackListener<String>() {
                                            @Override
                                            public void onSuccess(String data) {
                                                observer.onNext(data);
                                            }

                                            @Override
                                            public void onFailure(String errorEvent, String message) {
                                                observer.onError(new IOException(errorEvent + message));
                                            }
                                        });
                                    }
                                };
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String result) throws Exception {
                                // The save result arrives on the main thread because of
                                // `observeOn` above, so the toast and dialog dismissal are allowed
                                // here.
                                showToast(result);
                                loadingDialog.dismiss();
                                Log.e("uploadMemoryVideo", result);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any stage's error lands here: the dialog is closed, the message
                                // shown, and the stack trace logged line by line.
                                loadingDialog.dismiss();
                                showToast(throwable.getMessage());
                                Log.e("uploadMemoryVideoFailed", throwable.getMessage() + "");
                                StackTraceElement[] elements = throwable.getStackTrace();
                                for (StackTraceElement elem : elements) {
                                    Log.e("uploadStackTrace", elem.toString());
                                }
                                throwable.printStackTrace();
                            }
                        });
            }

            /**
             * Re-encodes the video track of `videoPath` to AVC through `MediaCodec` and writes the
             * encoded frames with `MediaMuxer`; I/O errors are only printed.
             */
            private void encodeVideo(String videoPath) {

                Log.e("encodeVideo", "" + videoPath);
                try {
                    MediaMuxer mediaMuxer = new MediaMuxer((getFilesDir() + "temp.mp4"), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    MediaCodec mediaCodec = MediaCodec.createEncoderByType("video/avc");
                    // Target format is 320x240 AVC at 2,000,000 bits per second, 15 frames per
                    // second, with a key frame every 10 seconds.
                    MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", 320, 240);
                    mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2 * 1000 * 1000);
                    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
                    mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
                    mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    mediaCodec.start();

                    // Stays 0 until the encoder reports its output format and the muxer assigns
                    // the real track index.
                    int MediaTrackIndex = 0;
                    MediaExtractor mediaExtractor = new MediaExtractor();
                    mediaExtractor.setDataSource(videoPath);
                    // Selects each track whose MIME type starts with `video/`, so audio tracks are
                    // not read.
                    for (int index = 0; index < mediaExtractor.getTrackCount(); ++index) {
                        MediaFormat format = mediaExtractor.getTrackFormat(index);
                        String mineType = format.getString(MediaFormat.KEY_MIME);
                        if (mineType != null) {
                            if (mineType.startsWith("video/")) {
                                mediaExtractor.selectTrack(index);
                            }
                        }
                    }
                    // Each pass feeds at most one input sample and drains at most one output
                    // buffer; the loop ends only by the `return` at end of input or by an
                    // exception.
                    while (true) {
                        Log.e("encodeVideo", "loop");
                        // Waits up to 10,000,000 microseconds (10 seconds) for a free input
                        // buffer; a negative index skips feeding for this pass.
                        int inIndex = mediaCodec.dequeueInputBuffer(10000000);
                        Log.e("encodeVideo", "input index " + inIndex);
                        if (inIndex >= 0) {
                            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inIndex);
                            inputBuffer.clear();
                            int size = mediaExtractor.readSampleData(inputBuffer, 0);
                            Log.e("encodeVideo", "sample size " + size);
                            // A negative sample size from the extractor means no more data, and
                            // that branch sends end-of-stream and releases the encoder and muxer.
                            if (size >= 0) {
                                mediaCodec.queueInputBuffer(inIndex, 0, size, 0, 0);
                            } else {
                                size = 0;
                                mediaCodec.queueInputBuffer(inIndex, 0, size, 10000000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                Log.e("encodeVideo", "input buffer finished");
                                mediaMuxer.stop();
                                //释放资源
                                mediaCodec.stop();
                                mediaMuxer.release();
                                mediaCodec.release();
                                return;
                            }
                        } else {
                            Log.d("encodeVideo", "invalid input buffer");
                        }
                        MediaCodec.BufferInfo BufferInfo = new MediaCodec.BufferInfo();
                        // Waits up to 10 seconds for encoded output; a non-negative index is a
                        // ready buffer, and the two cases below are the only ones handled.
                        int outIndex = mediaCodec.dequeueOutputBuffer(BufferInfo, 10000000);
                        Log.e("encodeVideo", "output index " + outIndex);
                        if (outIndex >= 0) {
                            ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(outIndex);
                            // Writes into the muxer track added on format change; the muxer must
                            // already be started, so this depends on the format-changed case
                            // coming first.
                            mediaMuxer.writeSampleData(MediaTrackIndex, outputBuffer, BufferInfo);
                            mediaCodec.releaseOutputBuffer(outIndex, false);
                        } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            MediaFormat mediaFormat1 = mediaCodec.getOutputFormat();
                            // The encoder's real output format is known only now, so the track is
                            // added and the muxer started here instead of before the loop.
                            MediaTrackIndex = mediaMuxer.addTrack(mediaFormat1);
                            mediaMuxer.start();
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
