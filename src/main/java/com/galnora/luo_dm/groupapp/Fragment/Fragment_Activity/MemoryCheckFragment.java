/*
 * Shows one memory item full screen in a zoomable image view and closes the host activity on tap.
 * initParams reads type, videoUrl and fileUrl from the arguments, and doBusiness then chooses
 * which of the two URLs to load.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.View.ZoomableDraweeView;

public class MemoryCheckFragment extends BaseFragment {

  private String url;
  private ZoomableDraweeView simpleDraweeView;

  /**
   * A value of 1 marks a video item: the play icon is shown and the videoUrl image is loaded. Any
   * other value hides the icon and loads fileUrl.
   */
  private int type;
  private String fileUrl;
  private ImageView image_play;
  @Override
  protected void initParams(Bundle bundle) {
    type = bundle.getInt("type");
    url = bundle.getString("videoUrl");
    fileUrl = bundle.getString("fileUrl");
  }

  @Override
  protected View bindView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.fragment_memory_check, null);
  }

  @Override
  protected void initView(View view) {
    image_play = (ImageView) $(R.id.image_play);
    simpleDraweeView = (ZoomableDraweeView) $(R.id.image);
  }

  @Override
  protected void setListener() {
    // A tap on the zoomable image finishes the whole host activity.
    simpleDraweeView.setOnClickListener(new ZoomableDraweeView.OnClickListener() {
      @Override
      public void onClick() {
        getActivity().finish();
      }
    });
  }

  @Override
  protected void widgetClick(View v) {

  }

  @Override
  protected void doBusiness() {
    if (type == 1) {
      image_play.setVisibility(View.VISIBLE);
      ImageLoader.loadImageSmall(simpleDraweeView,url, 720, 800);
    } else {
      image_play.setVisibility(View.GONE);
      ImageLoader.loadImageSmall(simpleDraweeView, fileUrl, 720, 1280);
    }
  }
}
