/*
 * Runs a bound service that queues videos, transcodes each one to a temp file in the cache,
 * uploads it, looks up an address from the file's location tag and saves the combined metadata as
 * a memory video. Clients drive it through UploadVideoBinder: enqueueFile adds a video and starts
 * work when idle, cancelUploading stops the current job or drops a waiting one, and the listener
 * hears about every end state. UploadSelectedVideo builds one RxJava chain per video. On success
 * it polls the next video and calls itself again, and on error it clears the queue.
 */
package com.galnora.luo_dm.groupapp.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.UploadAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.core.Util.Constant;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.CheckingUploadingActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Photo.BitmapEntity;
import com.galnora.luo_dm.groupapp.Util.VideoCompressor.MediaQualityVideoStrategy;
import com.galnora.luo_dm.model.Entity.Memory.MemoryVideoDto;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Future;

import net.ypresto.androidtranscoder.MediaTranscoder;

import static com.galnora.luo_dm.groupapp.Util.Constant.CURRENT_USER;

public class UploadVideoService extends Service {
    private static final String TAG = "UploadVideoService";
    private UploadVideoBinder binder = new UploadVideoBinder();
    /**
     * Shared by startForeground and notify, so each phase update replaces the one foreground
     * notification instead of adding a second one.
     */
    private static int NOTIFICATION_ID = 12321;
    private uploadListener mListener;
    /**
     * Set true at the start of UploadSelectedVideo. It goes back to false only when the queue is
     * empty after a success or a current-video cancel, or on any error. enqueueFile starts work
     * only while it is false.
     */
    private boolean isUploading = false;
    /**
     * Assigned on the io thread when transcoding starts; cancelUploading(0) cancels it with
     * interruption.
     */
    private Future<Void> transcodeFuture;
    private Notification notification;
    private MemoryAction memoryAction;
    private UploadAction uploadAction;
    /**
     * Holds the chain of the latest UploadSelectedVideo call, so cancelUploading(0) disposes
     * whichever video is currently running.
     */
    private Disposable mDisposable;
    private NotificationManager notificationManager;
    private Notification.Builder builder;
    /**
     * The video being processed. It is no longer in videoQueue, which holds only the videos still
     * waiting.
     */
    private BitmapEntity curVideo;
    private LinkedList<BitmapEntity> videoQueue;
    /**
     * Holds the transcoded output in the cache dir. It is replaced for each video, read by both
     * the upload step and the DTO builder, and deleted after success, failure or cancel.
     */
    private File uploadTempFile;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }




    @Override
    public void onCreate() {
        super.onCreate();
        // Tapping the notification opens CheckingUploadingActivity. The builder is kept, so later
        // calls only change its text and progress.
        Intent intent=new Intent(getApplicationContext(), CheckingUploadingActivity.class);
        builder=new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(PendingIntent.getActivity(this,0,intent,0))
                .setContentTitle("上传视频");
        notificationManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        videoQueue=new LinkedList<>();
        memoryAction = new MemoryActionImpl();
        uploadAction = new UploadActionImpl();
        Log.e(TAG, "onCreate: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
    }

    public class UploadVideoBinder extends Binder{


        /**
         * 特殊上传，脱离队列
         * @param bitmapEntity
         * @param activityId
         */
        public void uploadVideo(final BitmapEntity bitmapEntity, final Integer activityId){
            // The file is deleted straight away, and the transcoding step creates its own temp
            // file later, so only the field's non-null value outlasts this block.
            try {
                uploadTempFile = File.createTempFile("uploadTemp", "mp4", getCacheDir());
                Log.e("uploadTempFilePath",uploadTempFile.getPath());
                uploadTempFile.delete();
            } catch (IOException e) {
                Log.e(TAG, "uploadVideo: ", e);
                e.printStackTrace();
            }
            // Unlike enqueueFile, this neither checks isUploading nor sets curVideo. Its chain
            // writes the same uploadTempFile, transcodeFuture and mDisposable fields as any queued
            // upload.
            isUploading=true;
            startForeground(NOTIFICATION_ID,builder.build());
            UploadSelectedVideo(bitmapEntity, activityId);
        }

        /**
         * 设置上传完成之后的监听器
         * @param listener
         */
        public void setUploadingListener(uploadListener listener){
               mListener=listener;
        }

        public BitmapEntity getCurVideo(){
            return curVideo;
        }

        /**
         *
         * @return 正在上传
         */
        public boolean isUploading(){
            return isUploading;
        }

        /**
         * 加入队列
         * @param bitmapEntity
         */
        public void enqueueFile(BitmapEntity bitmapEntity){
            // Example: with nothing uploading, enqueueing A adds A and polls it back, so A becomes
            // curVideo and the queue is empty again. Enqueueing B right after finds isUploading
            // already true, because UploadSelectedVideo sets it synchronously, so B waits until
            // A's success handler polls it.
            videoQueue.addLast(bitmapEntity);
            if(!isUploading){
                curVideo=videoQueue.pollFirst();
                UploadSelectedVideo(curVideo,curVideo.getActivityId());
            }
        }

        public List<BitmapEntity> getUploadingVideo(){
            // Returns the live queue rather than a copy. Because it excludes curVideo, position i
            // here is index i+1 in cancelUploading.
            return videoQueue;
        }

        /**
         * 取消上传
         * @param index 0--取消当前 ，其余 --取消队列
         */
        public void cancelUploading(int index){
            // Cancels the transcode, disposes the chain so that neither result handler runs, and
            // deletes the temp file. This needs an upload to have started, because
            // transcodeFuture, mDisposable and uploadTempFile are used without null checks.
            if(index==0){
                transcodeFuture.cancel(true);
                mDisposable.dispose();
                uploadTempFile.delete();
                if(videoQueue.isEmpty()){
                    stopForeground(true);
                    isUploading=false;
                    curVideo=null;
                }else{
                    curVideo=videoQueue.pollFirst();
                    UploadSelectedVideo(curVideo,curVideo.getActivityId());
                }
            }else{
                // The index is shifted by one to account for curVideo: with queue [B, C],
                // cancelUploading(2) removes C. An index past the queue's end makes
                // LinkedList.remove throw IndexOutOfBoundsException.
                videoQueue.remove(index-1);
            }
            // The listener is told in every cancel case, including removal of a waiting video, so
            // it can refresh curVideo and the queue.
            if(mListener!=null){
                mListener.onUploadingFinish();
            }
        }
    }


    /**
     * Called on main-thread success, on failure, and on each cancel.
     */
    public interface uploadListener{

        void onUploadingFinish();
    }



    /**
     * Chains transcode, then a zip of upload and address lookup, then save. The result handlers
     * start the next queued video, so the queue drains by repeated calls from the main thread.
     */
    private void UploadSelectedVideo(final BitmapEntity bitmapEntity, final Integer activityId) {
        isUploading=true;
        // Shows indeterminate progress (max 100, value 0, indeterminate true) while transcoding;
        // only the text changes when the upload starts.
        builder.setContentText("视频转码中...").setProgress(100,0,true).setWhen(System.currentTimeMillis());
        notification =builder.build();
        startForeground(NOTIFICATION_ID,notification);

        // Subscribed only inside the zip, which runs after transcoding completes, so
        // uploadTempFile already names the transcoded file here. The emitted value is the media
        // URL prefix followed by the data the server returns.
        Observable<String> uploadTransVideoObservable=Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                uploadAction.uploadFile(uploadTempFile.getAbsolutePath(), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        e.onNext(Constant.MEDIA_URL + data);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        e.onError(new IOException(errorEvent + " " + message+" at upload transcode"));
                    }
                });
            }
        }).subscribeOn(Schedulers.io());

        // Reads the location tag from the original video, not the transcoded copy. A missing tag
        // becomes an empty string, which the map below turns into (0,0).
        Observable<String> getLocationObservable=Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                String location;
                try {
                    mmr.setDataSource(bitmapEntity.getUri());
                    location = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
                } finally {
                    mmr.release();
                }
                if(location==null){
                    e.onNext("");
                }else{
                   e.onNext(location);
                }
            }
        }).map(new Function<String, LatLonPoint>() {
            @Override
            public LatLonPoint apply(String locationStr) throws Exception {
                LatLonPoint shotLocation;
                if(TextUtils.isEmpty(locationStr)){
                    shotLocation = new LatLonPoint(0,0);
                }else{
                    Log.e("location",locationStr);
                    Log.e("location",locationStr.replace("+"," "));
                    // Splits the two signed numbers with spaces, latitude first. Example:
                    // "+31.2304+121.4737" becomes " 31.2304 121.4737", which gives 31.2304 and
                    // 121.4737. "+31.2-8.6" becomes " 31.2 -8.6", which gives 31.2 and -8.6.
                    // The trailing "/" of ISO-6709 ("+31.2304+121.4737/") is dropped first.
                    Scanner locationScanner=new Scanner(locationStr.replace("/","").replace("+"," ").replace("-"," -"));
                    Double latitude=locationScanner.nextDouble();
                    Double longitude=locationScanner.nextDouble();
                    shotLocation=new LatLonPoint(latitude, longitude);
                }
                return shotLocation;
            }
        }).flatMap(new Function<LatLonPoint, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(final LatLonPoint latLonPoint) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> e) throws Exception {
                        // For (0,0) an empty address is emitted first. zip pairs items in order,
                        // so that first empty string is the one combined with the upload URL.
                        if(latLonPoint.getLongitude()==0&&latLonPoint.getLatitude()==0){
                            e.onNext("");
                        }
                        // The reverse geocode runs asynchronously and emits the address from its
                        // callback; any result code other than 1000 gives an empty address.
                        GeocodeSearch geocodeSearch = new GeocodeSearch(UploadVideoService.this);
                        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                                if(i==1000){
                                    e.onNext(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                                }else{
                                    e.onNext("");
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                            }
                        });
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);
                        geocodeSearch.getFromLocationAsyn(query);

                    }
                });
            }
        });


        // The outer chain runs this on the io thread: it creates the output temp file and starts
        // transcoding. onNext comes later, from the completion callback, with the output path.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                // 转码后上传
                uploadTempFile = File.createTempFile("uploadTemp", "mp4", getCacheDir());
                //转码监听器
                MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        Log.e("transcodeProgress",""+progress);
                    }

                    @Override
                    public void onTranscodeCompleted() {
                        builder.setContentText("上传中...");
                        notificationManager.notify(NOTIFICATION_ID,builder.build());
                        // Switches the notification to the uploading text and passes the path on,
                        // which triggers the upload and location zip.
                        e.onNext(uploadTempFile.getAbsolutePath());
                    }

                    @Override
                    public void onTranscodeCanceled() {
                        Log.e("transcode","canceled");
                    }

                    @Override
                    public void onTranscodeFailed(Exception exception) {
                        // The failure handler then stops the service's foreground state and clears
                        // every waiting video.
                        e.onError(exception);
                    }
                };
                //转码
                transcodeFuture = MediaTranscoder.getInstance().transcodeVideo(new File(bitmapEntity.getUri()).getPath(), uploadTempFile.getPath(),new MediaQualityVideoStrategy(), listener);
            }
        }).flatMap(new Function<String, ObservableSource<MemoryVideoDto>>() {
            @Override
            public ObservableSource<MemoryVideoDto> apply(String s) throws Exception {

                // zip waits for one item from each source before combining them. The path s is not
                // used, because uploadTempFile names the same file.
                return Observable.zip(uploadTransVideoObservable, getLocationObservable, new BiFunction<String, String, MemoryVideoDto>() {
                    @Override
                    public MemoryVideoDto apply(String s, String s2) throws Exception {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            mmr.setDataSource(bitmapEntity.getUri());
                            //集合所有相关数据为memoryVideoDto
                            long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            // The shot time is the original file's last-modified time in
                            // milliseconds since the epoch.
                            long shotTime = new File(bitmapEntity.getUri()).lastModified();
                            // Size of the transcoded file in whole kilobytes by integer division:
                            // 2,560,000 bytes gives 2500.
                            long fileSize = uploadTempFile.length() / 1024;
                            MemoryVideoDto memoryVideoDto = new MemoryVideoDto();
                            memoryVideoDto.setFileSize(fileSize);
                            memoryVideoDto.setVideoLength(duration);
                            memoryVideoDto.setShotTime(shotTime);
                            memoryVideoDto.setFileUri(s);
                            //视频宽
                            Integer w = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            //视频高
                            Integer h = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            //视频缩略图
                            if (w >= 1000) {
                                // Both sides are halved based on width alone: 1920x1080 becomes
                                // 960x540, but a portrait 720x1280 stays full size because its
                                // width is under 1000. Both dimensions come from the source file.
                                w = w / 2;
                                h = h / 2;
                            }
                            // Appends frame parameters to the uploaded URL, for example the URL
                            // followed by ?vframe/jpg/offset/0/w/960/h/540.
                            String icoUrl = s + "?vframe/jpg/offset/0/w/" + w + "/h/" + h;
                            memoryVideoDto.setIcoUri(icoUrl);
                            //拍摄地址
                            memoryVideoDto.setShotAddr(s2);
                            return memoryVideoDto;
                        } finally {
                            mmr.release();
                        }
                    }
                });
            }
        }).flatMap(new Function<MemoryVideoDto, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(final MemoryVideoDto memoryVideoDto) throws Exception {

                return new Observable<String>() {
                    @Override
                    protected void subscribeActual(final Observer<? super String> observer) {
                        Log.e("memoryVideoDto",memoryVideoDto.toString());

                        // The activity id is sent as text; String.valueOf turns a null Integer
                        // into the string null.
                        memoryAction.saveMemoryVideo(memoryVideoDto, CURRENT_USER, String.valueOf(activityId), "", new ActionCallBackListener<String>() {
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
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<String>() {
            // Runs on the main thread because of observeOn, so the Toast and the state fields are
            // touched there.
            @Override
            public void accept(String s) throws Exception {
                // This removes the notification; if another video follows, UploadSelectedVideo
                // shows it again.
                stopForeground(true);
                uploadTempFile.delete();
                Toast.makeText(UploadVideoService.this, "上传成功", Toast.LENGTH_SHORT).show();
                Log.e("uploadMemoryVideo", s);
                // The next video starts before the listener is called, so the listener already
                // sees the new curVideo.
                if(videoQueue.isEmpty()){
                    curVideo=null;
                    isUploading=false;
                } else{
                    //事件队列，上传完队列中所有视频
                    curVideo=videoQueue.pollFirst();
                    UploadSelectedVideo(curVideo,curVideo.getActivityId());
                }
                if(mListener!=null){
                    mListener.onUploadingFinish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                stopForeground(true);
                isUploading=false;
                curVideo=null;
                if(uploadTempFile!=null){
                    uploadTempFile.delete();
                }
                // One failure drops every waiting video, not just the current one.
                videoQueue.clear();
                Toast.makeText(UploadVideoService.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                Log.e("uploadMemoryVideoFailed",throwable.getMessage()+"");
                StackTraceElement[] elements = throwable.getStackTrace();
                for (StackTraceElement element : elements) {
                    Log.e("uploadStackTrace",element.toString());
                }
                if(mListener!=null){
                    mListener.onUploadingFinish();
                }
                throwable.printStackTrace();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        }, new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Called synchronously during subscribe, before any io work starts, so mDisposable
                // is set by the time UploadSelectedVideo returns.
                mDisposable=disposable;
            }
        });
    }



}
