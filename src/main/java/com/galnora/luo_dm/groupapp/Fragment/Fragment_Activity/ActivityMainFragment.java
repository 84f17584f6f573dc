/*
 * Shows the current group's new activities as a list and opens a detail screen for a tapped row.
 * doBusiness asks GroupActionImpl for the activity list of Constant.CURRENT_GROUP. On success the
 * result is cast to a list of ActivityDto, kept in list_activity and bound by initListView through
 * a CommonAdapter. The row click handler reads list_activity by position and passes the activity's
 * id, cover URL and friend flag to ActivityMainActivity, with a shared-element transition on the
 * row's cover image. getFrescoCacheBitmap, also called from UploadThread, fetches a decoded image
 * with Fresco and writes it under an external-storage folder named by id unless that file already
 * exists.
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
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Activity.ActivityDto;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ActivityMainFragment extends BaseFragment {

  /**
   * Created in initParams; doBusiness calls it, so initParams must run before doBusiness.
   */
  private GroupAction groupAction;

  private ListView listView;

  private View empty;

  /**
   * Holds the rows from the last successful getNewActivityList call and stays null until then;
   * both the adapter and the item click handler index into it.
   */
  private List<ActivityDto> list_activity;

  @Override
  protected void initParams(Bundle bundle) {
    groupAction = new GroupActionImpl();
  }

  @Override
  protected View bindView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.fragment_list, null);
  }

  @Override
  protected void initView(View view) {
    listView = (ListView) $(R.id.listView);
    empty = $(R.id.empty);
    // While no adapter is set, or the list is empty, the ListView shows this empty view instead of
    // rows; doBusiness relies on listView having been assigned here first.
    listView.setEmptyView(empty);
  }

  @Override
  protected void setListener() {

  }

  @Override
  protected void widgetClick(View v) {

  }

  @Override
  protected void doBusiness() {
    groupAction.getNewActivityList(Constant.CURRENT_GROUP, new ActionCallBackListener() {
      @Override
      public void onSuccess(Object data) {
        // The unchecked cast only checks that data is a List; each element's type is checked only
        // when the adapter reads it as an ActivityDto.
        list_activity = (List<ActivityDto>) data;
        // Each success builds a new adapter, which replaces any earlier one.
        initListView();
      }

      @Override
      public void onFailure(String errorEvent, String message) {

      }
    });

    // The listener is set right after the request is sent, before its result; rows can only be
    // tapped once the adapter exists, and by then list_activity is assigned.
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ActivityMainActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes list_activity directly; this lines up because the adapter was built
        // from the same list and no header rows are added here.
        bundle.putInt("activityId", list_activity.get(position).getId());
        bundle.putString("activityCover", list_activity.get(position).getPublishCoverUrl());
        bundle.putInt("isFriend", list_activity.get(position).getIsFriend());
        intent.putExtras(bundle);
        // The tapped row's cover image is the shared element; for the animation to link the two
        // screens, the started screen needs a view whose transition name is "image".
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.image_activity);
        ActivityOptionsCompat options =
            ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), simpleDraweeView,
                "image");
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
      }
    });
  }

  private void initListView() {
    listView.setAdapter(new CommonAdapter<ActivityDto>(getContext(), list_activity,
        R.layout.listview_item_group_activity) {
      @Override
      public void convert(ViewHolder helper, ActivityDto item) {
        helper.setDraweeView(R.id.image_activity, item.getPublishCoverUrl());
        helper.setText(R.id.text_title, item.getTitle());
        // The label is a fixed prefix, then the count, then a fixed suffix; a count of 12 shows
        // the prefix, 12, and the suffix.
        helper.setText(R.id.text_person_number, "活动报名" + item.getParticipatorNumber() + "人");

        // A null detail is written as an empty string, so the address field never receives null.
        if (item.getActivityDetail() != null) {
          helper.setText(R.id.text_address, item.getActivityDetail());
        } else {
          helper.setText(R.id.text_address, "");
        }
        helper.setText(R.id.text_time, BasicUtil.
            timeLogic(item.getStartTime()));
      }
    });
  }

  /**
   * Builds a progressive request for uri and subscribes to the decoded result; with
   * CallerThreadExecutor the subscriber runs on whichever thread delivers the result, so the file
   * write happens there.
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
        // A null bitmap means there is nothing to save, so the callback just returns.
        if (bitmap == null) {
          return;
        }
        // The target path is the activity folder plus the id as file name, e.g. id 42 gives
        // <external storage>/isqun/temp/activity/42; if that path exists, nothing is written.
        File picFile = new File(Environment.getExternalStorageDirectory() + "/isqun/temp/activity/" + id);
        if (!picFile.exists()) {
          File file = new File(Environment.getExternalStorageDirectory() + "/isqun/temp/activity/");
          String filePath = file.getPath();
          try {
            // saveBitmap gets the folder path and the id as a string name; an IOException is only
            // printed and the caller is not told.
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
   * Calls getFrescoCacheBitmap for one uri and id on its own thread; getContext is read when run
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
