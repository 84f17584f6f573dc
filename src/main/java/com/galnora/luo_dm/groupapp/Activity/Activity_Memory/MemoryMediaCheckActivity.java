/*
 * Full-screen pager over a list of memory media passed in as the parcelable list "pic", starting
 * at "position", with save and delete actions. Only items whose type is not 1 (videos) get a
 * MemoryCheckFragment page, so pager pages and list indexes differ, and mediaIndexOfPage and
 * pageOfMediaIndex translate between them. index_current holds a list index and drives the header
 * (counter, taken time, uploader name and avatar), saving and deleting. pageview is the same list
 * object the pager adapter reads, so removing from it after a delete shrinks the pager once
 * notifyDataSetChanged runs.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.fresco_helper.listener.IDownloadResult;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Fragment.Fragment_Activity.MemoryCheckFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Memory.MemoryMediaDto;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MemoryMediaCheckActivity extends BaseActivity {

    private LinearLayout ll_back;
    private LinearLayout ll_download;
    private LinearLayout ll_delete;
    private ViewPager viewPager;
    /**
     * Fragment pages in list order, one per non-video item; shared by reference with
     * mPagerAdapter.
     */
    private List<Fragment> pageview = new ArrayList<>();
    private ArrayList<MemoryMediaDto> list_media;
    private BillFragmentAdapter mPagerAdapter;
    private TextView text_number;
    /**
     * A list index, not a page number; updated on page selection and after a delete.
     */
    private int index_current;
    private BasicAction basicAction;
    private TextView text_time;
    /**
     * External storage root as a string; saved images go under its "/isqun/media/" folder.
     */
    private String rootPath = Environment.getExternalStorageDirectory() + "";
    private SimpleDraweeView image_user;
    private TextView text_user_name;
    private MemoryAction memoryAction;
    private PageChangeListener pageChangeListener;
    private GenericDraweeHierarchyBuilder builder;
    private GenericDraweeHierarchy hierarchy;

    public static interface PageChangeListener {

        public void onPageChange();
    }

    @Override
    public void initParams(Bundle params) {
        index_current = params.getInt("position");
        list_media = params.getParcelableArrayList("pic");
        basicAction = new BasicActionImpl();
        memoryAction = new MemoryActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_check_memory_media;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_delete = $(R.id.ll_delete);
        ll_download = $(R.id.ll_download);
        image_user = $(R.id.image_user);
        text_user_name = $(R.id.text_user_name);
        text_time = $(R.id.text_time);
        text_number = $(R.id.text_number);
        viewPager = $(R.id.viewPager_pics);
        // Needs list_media and index_current from initParams; position 2 in a list of 5 shows
        // "3/5", and a position outside the list makes get throw.
        text_number.setText((index_current + 1) + "/" + list_media.size());
        text_time.setText("拍摄时间：" + list_media.get(index_current).getPicTackTime());
        text_user_name.setText("上传者：" + list_media.get(index_current).getUserName());
        image_user.setImageURI(list_media.get(index_current).getUserAvatar());

    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        ll_download.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_delete:
                deleteResource();
                break;
            case R.id.ll_download:
                downloadResource();
                break;
        }
    }

    /**
     * Videos are refused. For images, a task runs 500 ms later on the main thread, creates the
     * folder and an empty file named by the current time in milliseconds plus ".jpg", then
     * downloads the current item's fileUrl to that path. index_current is read when the task runs,
     * so a swipe within those 500 ms changes which image is saved.
     */
    private void downloadResource() {
        if (list_media.get(index_current).getType() == 1) {
            showToast("视频暂不支持保存");
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String DIR = rootPath + "/isqun/media/";
                    String NAME = System.currentTimeMillis() + ".jpg";
                    File f = new File(DIR);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    try {
                        final File targetFile = new File(DIR + NAME);
                        if (!targetFile.getParentFile().exists()) {
                            targetFile.getParentFile().mkdirs();
                        }
                        if (!targetFile.exists()) {
                            // An IOException from creating the folder entry or file lands in the
                            // catch and shows the failure toast.
                            targetFile.createNewFile();
                        }
                        ImageLoader.downloadImage(getApplicationContext(), list_media.get(index_current).getFileUrl(), new IDownloadResult(DIR + NAME) {
                            @Override
                            public void onResult(final String filePath) {
                                // Posted through runOnUiThread so the toast shows on the main
                                // thread whichever thread calls onResult.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("图片已经保存到" + filePath);
                                    }
                                });
                                // The media-scanner broadcast for the saved file lets the system
                                // gallery index the new image.
                                final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                final Uri uri = Uri.fromFile(targetFile);
                                intent.setData(uri);
                                getApplicationContext().sendBroadcast(intent);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("图片保存失败");
                    }
                }
            }, 500);
        }

    }

    /**
     * Asks for confirmation first; only the dialog's onSuccess sends the delete request.
     */
    private void deleteResource() {
        basicAction.showBasicDialog(this, "提示", "确定删除吗?", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Captured before the request, so a page change while it is pending does not
                // change which item is removed.
                final int index_deleted = index_current;
                memoryAction.deleteMedia(Constant.CURRENT_USER, list_media.get(index_deleted).getId(), new ActionCallBackListener() {
                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Static flag set after each successful delete, for other screens to read.
                        Constant.MEMORY_MEDIA_REFRESH = true;
                        // Both values read list_media, so they are computed before the removal.
                        // With types [0,1,0], deleting index 2 gives page_deleted 1 and had_page
                        // true; deleting index 1, a video, gives had_page false and no fragment is
                        // removed.
                        boolean had_page = list_media.get(index_deleted).getType() != 1;
                        int page_deleted = pageOfMediaIndex(index_deleted);
                        list_media.remove(index_deleted);
                        // Deleting the last remaining item closes the viewer.
                        if (list_media.size() == 0) {
                            showToast("没有照片资源了");
                            finish();
                        } else {
                            if (had_page) {
                                pageview.remove(page_deleted);
                            }
                            // getItemPosition returns POSITION_NONE, so every page is rebuilt; the
                            // pager's current page is then mapped back to a list index for the
                            // header.
                            mPagerAdapter.notifyDataSetChanged();
                            index_current = mediaIndexOfPage(viewPager.getCurrentItem());
                            text_number.setText((viewPager.getCurrentItem() + 1) + "/" + list_media.size());
                            text_time.setText("拍摄时间：" + list_media.get(index_current).getPicTackTime());
                            text_user_name.setText("上传者：" + list_media.get(index_current).getUserName());
                            image_user.setImageURI(list_media.get(index_current).getUserAvatar());
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        hierarchy = builder.build();
        loadImages();
    }

    /**
     * Rebuilds pageview from list_media, giving each fragment videoUrl, fileUrl and type as
     * arguments. After the adapter is set, the pager jumps to the page of index_current; if that
     * item is a video, pageOfMediaIndex lands on the page of the next image.
     */
    public void loadImages() {
        pageview.clear();
        for (int i = 0; i < list_media.size(); i++) {
            if (list_media.get(i).getType() == 1) {
                // 视频不添加到可以查看的列表中
            } else {
                MemoryCheckFragment memoryCheckFragment = new MemoryCheckFragment();
                Bundle bundle = new Bundle();
                bundle.putString("videoUrl", list_media.get(i).getVideoUrl());
                bundle.putString("fileUrl", list_media.get(i).getFileUrl());
                bundle.putInt("type", list_media.get(i).getType());
                memoryCheckFragment.setArguments(bundle);
                pageview.add(memoryCheckFragment);
            }
        }
        mPagerAdapter = new BillFragmentAdapter(getSupportFragmentManager(), pageview);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(pageOfMediaIndex(index_current));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Turns the selected page into its list index before the header reads list_media.
                index_current = mediaIndexOfPage(position);
                text_number.setText((position + 1) + "/" + list_media.size());
                text_time.setText("拍摄时间：" + list_media.get(index_current).getPicTackTime());
                text_user_name.setText("上传者：" + list_media.get(index_current).getUserName());
                image_user.setImageURI(list_media.get(index_current).getUserAvatar());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // For a video item, opens MemoryVideoActivity and passes the item's fileUrl under the key
        // "videoUrl".
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_media.get(index_current).getType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl", list_media.get(index_current).getFileUrl());
                    startActivity(MemoryVideoActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Returns the list index of the page-th non-video item by counting page down on each non-video
     * until it is zero. With types [0,1,0,0] and page 1: index 0 takes page to 0, index 1 is a
     * video and is skipped, index 2 matches, so 2. A page past the last image returns 0.
     */
    private int mediaIndexOfPage(int page) {
        for (int i = 0; i < list_media.size(); i++) {
            if (list_media.get(i).getType() != 1 && page-- == 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Counts non-video items before index, which is the page that item has. With types [0,1,0,0],
     * index 3 gives 2. The bound also stops at the list size when index is past the end.
     */
    private int pageOfMediaIndex(int index) {
        int page = 0;
        for (int i = 0; i < index && i < list_media.size(); i++) {
            if (list_media.get(i).getType() != 1) {
                page++;
            }
        }
        return page;
    }

    /**
     * Pager adapter that keeps the list reference it is given, so outside changes to that list
     * change getCount and getItem.
     */
    public class BillFragmentAdapter extends FragmentStatePagerAdapter {
        List<Fragment> list = new ArrayList<>();

        public BillFragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-request every page after
            // notifyDataSetChanged, which is what makes a removed page disappear.
            return POSITION_NONE;
        }

        public void remove(int index) {
            list.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Ignores the argument and always passes true to the superclass.
     */
    @Override
    public void setSteepStatusBar(boolean isSetStatusBar) {
        super.setSteepStatusBar(true);
    }

    public PageChangeListener getPageChangeListener() {
        return pageChangeListener;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
}
