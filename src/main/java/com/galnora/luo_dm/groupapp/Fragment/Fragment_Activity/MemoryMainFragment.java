/*
 * Lists the current group's started activities and opens a memory screen for a tapped one.
 * doBusiness requests getStartedActivityList for Constant.CURRENT_GROUP. On success the list is
 * cast, stored in list_activity and given to a CommonAdapter using the memory row layout; on
 * failure the message is shown as a toast. A row tap passes only the activity id to
 * GroupMemoryActivity, with a shared-element transition on the row's memory cover image.
 * getFrescoCacheBitmap and UploadThread save a fetched image under a memory folder named by id,
 * unless that file already exists.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Activity.ActivityDto;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MemoryMainFragment extends BaseFragment {

  private View view;

  private GroupAction groupAction;

  private ListView listView;

  /**
   * Null until the list request succeeds; the adapter and the click handler both read it by
   * position.
   */
  private List<ActivityDto> list_activity;

  @Override
  protected void initParams(Bundle bundle) {
    groupAction = new GroupActionImpl();
  }

  @Override
  protected View bindView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.fragment_list_memory, null);
  }

  @Override
  protected void initView(View view) {
    listView = (ListView) $(R.id.listView);
    View empty = $(R.id.empty);
    // With no adapter set, the empty view is shown, so it also covers the time before the request
    // returns and the failure case.
    listView.setEmptyView(empty);
  }

  @Override
  protected void setListener() {

  }

  @Override
  protected void widgetClick(View v) {
    switch (v.getId()) {
      default:
        break;
    }
  }

  @Override
  protected void doBusiness() {

    groupAction.getStartedActivityList(Constant.CURRENT_GROUP, new ActionCallBackListener() {
      @Override
      public void onSuccess(Object data) {
        // The unchecked cast only checks that data is a List; element types are checked when the
        // adapter reads each item.
        list_activity = (List<ActivityDto>) data;
        initListView();
      }

      @Override
      public void onFailure(String errorEvent, String message) {
        // Shows the failure message as a toast; the list keeps showing its empty view.
        showToast(message);
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(),GroupMemoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("activityId", list_activity.get(position).getId());
        intent.putExtras(bundle);
        // findViewById on the tapped row returns that row's cover; for the shared-element
        // animation, the started screen needs a view whose transition name is "image".
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.image_memory_cover);
        ActivityOptionsCompat options = ActivityOptionsCompat.
            makeSceneTransitionAnimation(getActivity(), simpleDraweeView, "image");
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
      }
    });
  }

  private void initListView() {
    listView.setAdapter(new CommonAdapter<ActivityDto>(getContext(), list_activity,
        R.layout.listview_item_group_memory) {
      @Override
      public void convert(ViewHolder helper, ActivityDto item) {

      }
    });
  }

  /**
   * Fetches the decoded image for uri through Fresco's pipeline; with CallerThreadExecutor, the
   * callback and the file write run on whichever thread delivers the result.
   */
  public void getFrescoCacheBitmap(Uri uri, final Context context, int id) {
    ImageRequest imageRequest =
        ImageRequestBuilder.newBuilderWithSource(uri)
            .setProgressiveRenderingEnabled(true)
            .build();
    ImagePipeline imagePipeline = Fresco.getImagePipeline();
    DataSource<CloseableReference<CloseableImage>> dataSource =
        imagePipeline.fetchDecodedImage(imageRequest, context);

    dataSource.subscribe(new BaseBitmapDataSubscriber() {
      @Override
      public void onNewResultImpl(Bitmap bitmap) {
        if (bitmap == null) {
          return;
        }
        // For example, id 7 gives <external storage>/isqun/temp/memory/7; if that path already
        // exists, the bitmap is not saved again.
        File picFile = new File(Environment.getExternalStorageDirectory() + "/isqun/temp/memory/"
            + id);
        if (!picFile.exists()) {
          File file = new File(Environment.getExternalStorageDirectory() + "/isqun/temp/memory/");
          String filePath = file.getPath();
          try {
            // saveBitmap gets the folder path and the id as a string name; an IOException is only
            // printed.
            BitmapUtils.saveBitmap(bitmap, filePath ,""+id);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

      }

      @Override
      public void onFailureImpl(DataSource dataSource) {

      }
    }, CallerThreadExecutor.getInstance());
  }

  /**
   * Calls getFrescoCacheBitmap with its uri and id on its own thread; getContext is read when run
   * executes, not when the thread is built.
   */
  class UploadThread extends Thread {
    private Uri uri;
    private Integer id;

    public UploadThread(Uri uri, Integer id) {
      this.uri = uri;
      this.id = id;
    }

    @Override
    public void run() {
      getFrescoCacheBitmap(uri, getContext(), id);
    }
  }

}
