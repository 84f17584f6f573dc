/*
 * Shows a memory video's cover image and plays the video in a PLVideoTextureView once the play
 * panel is tapped. initParams takes videoUrl as the cover image and fileUrl as the video source.
 * doBusiness loads the cover and attaches a media controller and a buffering indicator. The
 * fragment is its own listener for player events: it stores the rotation reported by onInfo and
 * uses it in onVideoSizeChanged to turn the display. Playback is paused in onStop and in
 * pageChange, and stopped in onDestroy.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.View.MediaController;

public class MemoryVideoFragment extends BaseFragment implements PLMediaPlayer.OnPreparedListener,
    PLMediaPlayer.OnInfoListener, PLMediaPlayer.OnCompletionListener,
    PLMediaPlayer.OnVideoSizeChangedListener, PLMediaPlayer.OnErrorListener {

  /**
   * Rotation in degrees taken from info event 10001; it stays 0 until such an event arrives and is
   * read by onVideoSizeChanged.
   */
  private int rotation;

  private final String TAG = "MemoryVideoFragment";

  private PLVideoTextureView plVideoView;

  private MediaController mediaController;

  private View ll_wait;

  private LinearLayout ll_play;

  private final String CONTROLLER = "MediaController";

  private SimpleDraweeView simpleDraweeView;

  private boolean isNeedChange = false;

  /**
   * Despite its key, videoUrl is loaded as the cover image in doBusiness, not played.
   */
  private String url;

  /**
   * Source given to the player when the play panel is tapped.
   */
  private String fileUrl;
  @Override
  protected void initParams(Bundle bundle) {
    url = bundle.getString("videoUrl");
    fileUrl = bundle.getString("fileUrl");

  }

  @Override
  protected View bindView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.fragment_memory_video_check, null);
  }

  @Override
  protected void initView(View view) {
    plVideoView = (PLVideoTextureView) $(R.id.videoView);
    ll_wait = $(R.id.ll_wait);
    ll_play = (LinearLayout) $(R.id.ll_play);
    simpleDraweeView = (SimpleDraweeView) $(R.id.simpleView);
  }

  @Override
  protected void setListener() {
    plVideoView.setOnPreparedListener(this);
    plVideoView.setOnInfoListener(this);
    plVideoView.setOnCompletionListener(this);
    plVideoView.setOnVideoSizeChangedListener(this);
    plVideoView.setOnErrorListener(this);

    // Passing the fragment itself as the click listener requires it to be a View.OnClickListener;
    // widgetClick holds the case for ll_play.
    ll_play.setOnClickListener(this);
  }

  @Override
  protected void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.ll_play:
        // The wait view is shown first, and the cover and play panel are hidden, before the source
        // is set and playback starts; the same wait view is the buffering indicator set in
        // doBusiness.
        ll_wait.setVisibility(View.VISIBLE);
        simpleDraweeView.setVisibility(View.GONE);
        ll_play.setVisibility(View.GONE);
        plVideoView.setVideoURI(Uri.parse(fileUrl));
        plVideoView.start();
        break;
      default:
        break;
    }
  }

  @Override
  protected void doBusiness() {
    simpleDraweeView.setImageURI(url);
    mediaController = new MediaController(getContext());
    // The 100 dp bottom padding is converted to pixels for the device's density.
    mediaController.setPadding(0, 0, 0, BasicUtil.dip2px(getContext(), 100));
    plVideoView.setMediaController(mediaController);
    plVideoView.setBufferingIndicator(ll_wait);
    // aspect ratio mode 1: fit the video into the parent
    plVideoView.setDisplayAspectRatio(1);
  }


  @Override
  public void onPrepared(PLMediaPlayer plMediaPlayer, int code) {

  }

  @Override
  public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
    switch (what) {
      // hardware decoding failed, player switched to software decoding
      case 802:
        Log.i(TAG, "Hardware decoding failure, switching software decoding!");
        break;
      // video rotation changed, extra holds the rotation in degrees
      case 10001:
        rotation = extra;
        Log.e("rotate", extra + "");
        break;
      default:
        break;
    }
    // Returns true for every info code, whether handled or not.
    return true;
  }

  @Override
  public void onStart() {
    super.onStart();
    Log.e(TAG, "start");
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.e(TAG, "resume");
  }

  @Override
  public void onPause() {
    super.onPause();
    Log.e(TAG, "pause");
  }

  @Override
  public void onStop() {
    super.onStop();
    Log.e(TAG, "stop");
    // onStop only pauses the player; playback is released in onDestroy through stopPlayback.
    plVideoView.pause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.e(TAG, "destroy");
    plVideoView.stopPlayback();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  /**
   * Needs doBusiness to have run first, since mediaController is created there; otherwise hide
   * throws a NullPointerException.
   */
  public void pageChange() {
    mediaController.hide();
    plVideoView.pause();
  }

  @Override
  public void onCompletion(PLMediaPlayer plMediaPlayer) {
  }

  @Override
  public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
    return false;
  }

  @Override
  public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int i, int i1) {
    if (i > i1 && rotation == 0) {
    }

    // The display is turned back by the reported rotation: 90 gives 270 and 270 gives 90; at 0 the
    // orientation is left unchanged.
    if (rotation != 0) {
      plVideoView.setDisplayOrientation(360 - rotation);
    }
  }
}
