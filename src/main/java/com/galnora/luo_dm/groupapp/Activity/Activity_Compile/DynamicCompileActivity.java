/*
 * Lets the user compose a post of text and up to nine pictures and send it to a chosen set of
 * groups. doBusiness requests the user's group list and builds list plus a parallel 0/1 selection
 * list, which the row taps, the select-all box and setCommitGroupList all read or write by index.
 * Picked pictures come back through onActivityResult. loadImages copies and compresses them into a
 * local folder and keeps their paths in list_bitmap, with a trailing "plus" marker while there is
 * room. On send the group ids are joined first; text alone is committed at once, otherwise
 * sendDynamic uploads every picture and the handler commits once all their URLs have arrived. The
 * isSending flag blocks repeat sends and leaving while this runs, and onDestroy deletes the local
 * copies.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Compile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.DynamicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.DynamicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CompilePicAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.groupapp.View.ScrollListView;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicGroupTypeDto;
import com.galnora.luo_dm.model.Entity.MobileGroupDto;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

public class DynamicCompileActivity extends BaseActivity {

    private LinearLayout ll_compile_at, ll_compile_pic, ll_back, ll_send, ll_upload;
    private ScrollListView scrollListView;//群组列表
    private ScrollGridView gridView_compile_pic;//选择图片列表
    private CheckBox checkBox;
    /**
     * is_open records whether the group list is expanded; chooseGroup and the select-all checkbox
     * keep it in step with the list's visibility.
     */
    private boolean is_open = false, is_all = true;//控制群组列表可见性
    private EmojiconEditText edit_dynamic;
    /**
     * groups holds the comma-separated ids built by setCommitGroupList just before each send and
     * is reset after a failed send; pics holds the uploaded picture URLs, joined in picture order
     * by the handler.
     */
    private String pics = "", groups = "";
    /**
     * Set before any send starts and cleared only on failure, so a second tap on send or an exit
     * attempt is refused while one is in flight.
     */
    private boolean isSending = false;//是否正在发送
    private AVLoadingIndicatorView avi;

    private CompilePicAdapter compilePicAdapter;//选择图片适配器
    private CommonAdapter<DynamicGroupTypeDto> commonAdapter;//群组适配器

    /**
     * Holds one entry per group in list at the same index, 1 for selected and 0 for not;
     * setCommitGroupList reads the two side by side.
     */
    private List<Integer> list_commit_group;//群组选中状态
    private List<String> pic_list;//照片列表
    /**
     * Maps each picture's index in list_bitmap to its uploaded URL, so the URLs can be joined in
     * picture order whatever order the uploads finish in.
     */
    private HashMap<Integer, String> list_pics;//保存上传到服务器后的图片集合
    private List<DynamicGroupTypeDto> list;

    private ArrayList<MobileGroupDto> list_commit;
    private BasicAction basicAction;
    private DynamicAction dynamicAction;
    /**
     * Taken from the launching bundle. 0 removes the current group from the choices, starts with
     * none selected and always appends the current group to groups; any other value starts with
     * every group selected.
     */
    private int type;
    private String string;
    /**
     * Paths of the compressed local copies in display order, followed by the marker string "plus"
     * whenever there are between one and eight pictures, so the grid shows an add tile.
     */
    private ArrayList<String> list_bitmap;//图片列表数据
    private Uri uri;

    @Override
    public void initParams(Bundle params) {
        type = params.getInt("type");
        // The collections start empty here and later steps fill them, so they must exist before
        // doBusiness starts the group request.
        list_commit_group = new ArrayList<>();
        pic_list = new ArrayList<>();
        list_pics = new HashMap<>();
        list = new ArrayList<>();
        list_commit = new ArrayList<>();
        basicAction = new BasicActionImpl(this);
        dynamicAction = new DynamicActionImpl();
        list_bitmap = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_compile_dynamic;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        avi = (AVLoadingIndicatorView) $(R.id.avi);
        ll_upload = (LinearLayout) $(R.id.ll_upload);
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_send = (LinearLayout) $(R.id.ll_send);
        ll_compile_at = (LinearLayout) $(R.id.ll_compile_at);
        ll_compile_pic = (LinearLayout) $(R.id.ll_compile_pic);
        gridView_compile_pic = (ScrollGridView) $(R.id.gridview_compile_pic);
        edit_dynamic = (EmojiconEditText) $(R.id.edit_dynamic);
        checkBox = (CheckBox) $(R.id.checkbox);
        scrollListView = (ScrollListView) $(R.id.listview);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_send.setOnClickListener(this);
        ll_compile_at.setOnClickListener(this);
        ll_compile_pic.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                quitCheck();
                break;
            case R.id.ll_compile_at:
                chooseGroup();
                break;
            case R.id.ll_compile_pic:
                // With pictures already chosen, the last entry is the "plus" marker. It is not
                // counted, so 3 pictures plus the marker leaves 9 - 3 = 6 more to pick.
                if (list_bitmap.size() == 0) {
                    choosePics(9);
                } else if (list_bitmap.get(list_bitmap.size() - 1).equals("plus")) {
                    choosePics(10 - list_bitmap.size());
                } else if (list_bitmap.size() < 9) {
                    // No marker (sendDynamic dropped it before a failed send): all entries are pictures.
                    choosePics(9 - list_bitmap.size());
                }
                break;
            case R.id.ll_send:
                if (!isSending) {//禁止短时间多次点击
                    // Hides the soft keyboard first; getCurrentFocus must return a view here,
                    // because its window token is taken directly.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Rebuilds groups from the current selection on every tap, since the selection
                    // may have changed after an earlier failed attempt.
                    setCommitGroupList();
                    // For type 0 the current group id is always appended, so this branch is
                    // reached mainly when type is not 0 and no group is selected.
                    if (groups.equals("")) {//判断群列表
                        showToast("请选择发送的群体");
                    } else {
                        // Text only: the post is committed at once, with no uploads.
                        if (list_bitmap.size() == 0 && !edit_dynamic.getText().toString().equals("")) {//无图，有内容
                            isSending = true;
                            ll_upload.setVisibility(View.VISIBLE);
                            avi.show();
                            sendPureDynamic();
                        } else if (list_bitmap.size() != 0) {//有图
                            isSending = true;
                            ll_upload.setVisibility(View.VISIBLE);
                            avi.show();
                            sendDynamic();
                        } else {
                            showToast("输入动态内容");
                        }
                    }
                }
                break;
        }
    }

    /******************************************************
     * @param :无
     * @description :退出检测，提示框
     ******************************************************/
    private void quitCheck() {
        // Leaving is refused while a send is in progress; the flag clears only on a failed send,
        // because success finishes the screen.
        if (isSending) {
            showToast("正在上传");
        } else {
            // With nothing written and no pictures there is nothing to lose, so the screen closes
            // without asking.
            if (edit_dynamic.getText().toString().length() == 0 && list_bitmap.size() == 0) {//无图，无内容
                finish();
            } else {//有图或有内容
                showCustomDialog();
            }
        }
    }

    /******************************************************
     * @param :无
     * @description :提示对话框
     ******************************************************/
    private void showCustomDialog() {
        //自定义对话框
        basicAction.showBasicDialog(this, "提示", "退出需要重新编写，确定删除？", 1, new ActionCallBackListener() {
            // Confirming closes the screen and drops the draft; the failure branch is empty, so
            // dismissing the dialog keeps the user editing.
            @Override
            public void onSuccess(Object data) {
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /******************************************************
     * @param :无
     * @description :选择群组
     ******************************************************/
    private void chooseGroup() {
        // Toggles the group list. The adapter is set again on each opening, which picks up the
        // adapter built when the group request returns and redraws every row's icon from
        // list_commit_group.
        if (is_open) {
            is_open = false;
            scrollListView.setVisibility(View.GONE);
        } else {
            is_open = true;
            scrollListView.setAdapter(commonAdapter);
            scrollListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // For type 0 no group starts selected, so the select-all box starts unchecked to match.
        if (type == 0) {
            checkBox.setChecked(false);//取消“全选”按钮
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting every entry at once does not touch the visible row icons, so the list is
                // collapsed; reopening it through chooseGroup sets the adapter again and redraws
                // them.
                if (isChecked) {
                    for (int i = 0; i < list.size(); i++) {
                        list_commit_group.set(i, 1);
                    }
                    is_open = false;
                    scrollListView.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list_commit_group.set(i, 0);
                    }
                    is_open = false;
                    scrollListView.setVisibility(View.GONE);
                }
            }
        });

        gridView_compile_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the add tile drops the marker before opening the picker, and loadImages
                // puts it back after the new pictures. For example, with 4 pictures plus the
                // marker, the marker goes and the picker allows 9 - 4 = 5.
                if (list_bitmap.get(i).equals("plus")) {
                    list_bitmap.remove(list_bitmap.size() - 1);
                    choosePics(9 - list_bitmap.size());
                } else {//查看大图
                    // Any other tile opens the full-size viewer on that picture with request code
                    // 9; its result replaces the whole picture set in onActivityResult.
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("path", list_bitmap);
                    bundle.putInt("index", i);
                    bundle.putInt("type", 1);
                    startActivityForResult(CheckBigImageActivity.class, bundle, 9);
                }
            }
        });
        //初始化数据
        dynamicAction.getDynamicAtGroupList(Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // list is replaced by the server's list here, and list_commit_group is built to
                // the same length right after; the two must stay aligned by index.
                list = (List<DynamicGroupTypeDto>) data;
                if (type == 0) {//排除当前群组，默认不选中
                    // For type 0 the current group is taken out of the choices, since
                    // setCommitGroupList always adds it on its own.
                    for (int i = 0; i < list.size(); i++) {
                        if (Constant.CURRENT_GROUP.equals("" + list.get(i).getGroupId())) {
                            list.remove(i);
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        list_commit_group.add(0);
                    }
                } else {//默认全部选中
                    for (int i = 0; i < list.size(); i++) {
                        list_commit_group.add(1);
                    }
                }
                // The adapter exists only after this request succeeds, and chooseGroup attaches
                // whatever commonAdapter holds when the list is opened.
                commonAdapter = new CommonAdapter<DynamicGroupTypeDto>(getApplicationContext(), list, R.layout.listview_item_choose_dynamic) {

                    @Override
                    public void convert(final ViewHolder helper, DynamicGroupTypeDto item) throws IOException {
                        helper.setText(R.id.text_member, item.getGroupName());
                        helper.setText(R.id.text_type, item.getGroupType());
                        // The icon follows that row's entry. A tap on a row then flips only that
                        // row's entry and its icon.
                        if (list_commit_group.get(helper.getPosition()) != 0) {
                            helper.setImageResource(R.id.checkbox, R.drawable.icon_sure_press);
                        } else {
                            helper.setImageResource(R.id.checkbox, R.drawable.icon_sure_normal);
                        }
                        helper.getConvertView().findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (list_commit_group.get(helper.getPosition()) == 0) {
                                    helper.setImageResource(R.id.checkbox, R.drawable.icon_sure_press);
                                    list_commit_group.set(helper.getPosition(), 1);
                                } else {
                                    helper.setImageResource(R.id.checkbox, R.drawable.icon_sure_normal);
                                    list_commit_group.set(helper.getPosition(), 0);
                                }
                            }
                        });
                    }
                };
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure list and list_commit_group stay empty, so for a type other than 0 a
                // send stops at the missing-group message.
                showToast(message);
            }
        });
    }

    /**
     * Copies each newly picked picture into the local dynamic folder under a random UUID name,
     * compresses that copy in place and records its path in list_bitmap. The type argument shadows
     * the field: 0 (picker result) appends to the current set, 1 (viewer result) clears it first
     * and rebuilds it from the returned paths.
     */
    private void loadImages(ArrayList<String> strings, int type) throws IOException {//拷贝新图片到本地
        String prefix = Environment.getExternalStorageDirectory() + "/isqun/dynamic/";
        // photos is null only before the first result, so this branch starts the set from scratch.
        if (photos == null) {
            photos = strings;
            for (int i = 0; i < strings.size(); i++) {
                String name = UUID.randomUUID().toString();
                File file = new File(prefix + name);
                File file1 = new File(photos.get(i));
                if (file.exists()) {
                    file.mkdirs();
                }
                // The copy, not the picked file, is what gets compressed and later uploaded, so
                // compression writes only to the copy's path.
                FileUtil.copyfile(file1, file, true);
                Bitmap bitmap = BitmapUtils.compressImageFromFileNew(prefix + name);
                BitmapUtils.compressBitmapByJni(bitmap, 80, prefix + name);
                list_bitmap.add(prefix + name);
            }
            // A marker is added only when there is room. Nine pictures get none, so the add tile
            // disappears and the picture bar's click does nothing.
            if (list_bitmap.size() < 9 && list_bitmap.size() > 0) {
                list_bitmap.add("plus");
            }
            compilePicAdapter = new CompilePicAdapter(getApplicationContext(), list_bitmap,
                    R.layout.gridview_item_local_dynamic,
                    BasicUtil.dip2px(getApplicationContext(), 70));
            gridView_compile_pic.setAdapter(compilePicAdapter);
        } else {
            // A viewer result carries the full remaining set, so the old paths are cleared and
            // every returned path is copied again.
            if (type == 1) {
                photos.clear();
                list_bitmap.clear();
            }
            // The marker must come off before appending so that new pictures land ahead of it and
            // it ends up last again. Example: 3 pictures plus the marker, with 2 new ones, give 3
            // pictures, then 5, then 5 plus the marker.
            if (!list_bitmap.isEmpty() && list_bitmap.get(list_bitmap.size() - 1).equals("plus")) {
                list_bitmap.remove(list_bitmap.size() - 1);
            }
            for (String newPhoto : strings) {
                photos.add(newPhoto);
            }
            for (int i = 0; i < strings.size(); i++) {
                String name = UUID.randomUUID().toString();
                File file = new File(prefix + name);
                File file1 = new File(strings.get(i));
                if (file.exists()) {
                    file.mkdirs();
                }
                FileUtil.copyfile(file1, file, true);
                Bitmap bitmap = BitmapUtils.compressImageFromFileNew(prefix + name);
                BitmapUtils.compressBitmapByJni(bitmap, 80, prefix + name);
                list_bitmap.add(prefix + name);
            }
            if (list_bitmap.size() < 9 && list_bitmap.size() > 0) {
                list_bitmap.add("plus");
            }
            compilePicAdapter = new CompilePicAdapter(getApplicationContext(), list_bitmap,
                    R.layout.gridview_item_local_dynamic,
                    BasicUtil.dip2px(getApplicationContext(), 70));
            gridView_compile_pic.setAdapter(compilePicAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are handled; a cancelled picker or viewer leaves the current
        // pictures as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    list_commit = data.getParcelableArrayListExtra("list");
                    break;
                case 1002:
                    if (data != null) {
                        try {
                            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                            // Picker result: the picked pictures are added to the current set.
                            loadImages(photos, 0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 9:
                    try {
                        Log.e("chosemore", "choicemore");
                        ArrayList<String> photos = data.getStringArrayListExtra("paths");
                        // Viewer result: the returned paths replace the current set.
                        loadImages(photos, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Source paths of the picked pictures. It is null until the first result, which is how
     * loadImages tells the first batch from later ones.
     */
    private ArrayList<String> photos;

    /******************************************************
     * @param : number 最大数量
     * @description :调用图片选择器
     ******************************************************/
    private void choosePics(int number) {
        // The count caps how many more pictures the picker allows; its result comes back through
        // onActivityResult with request code 1002.
        PhotoPicker.builder()
                .setPhotoCount(number)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .start(this, 1002);
    }

    private void setCommitGroupList() {//拼接选中的群组id
        groups = "";
        // For type 0 each selected id is followed by a comma and the current group closes the
        // string, so it never ends in a comma. Example: ids 5 and 7 selected with current group 3
        // give "5,7,3".
        if (type == 0) {
            for (int i = 0; i < list_commit_group.size(); i++) {
                if (list_commit_group.get(i) != 0) {
                    groups += "" + list.get(i).getGroupId() + ",";
                }
            }
            groups += Constant.CURRENT_GROUP;
        } else {
            Log.e("grouplist", groups + ":");
            // The result gets no trailing comma. For example, 3 groups all selected give
            // "id0,id1,id2".
            for (int i = 0; i < list_commit_group.size(); i++) {
                if (list_commit_group.get(i) != 0 && i == list_commit_group.size() - 1) {
                    groups += "" + list.get(i).getGroupId();
                } else if (list_commit_group.get(i) != 0) {
                    groups += "" + list.get(i).getGroupId() + ",";
                }
            }
            // Needed when the last group is not selected: with only the first two of three
            // selected, the loop leaves "id0,id1,", which is trimmed here to "id0,id1".
            if (groups.endsWith(",")) {
                groups = groups.substring(0, groups.length() - 1);
            }
        }
        Log.e("grouplist", groups + "：");
    }

    /**
     * Created with the activity, so the upload results posted from the callbacks are handled one
     * at a time on that thread, and only this code fills list_pics during a send.
     */
    private Handler handler = new Handler() {
        int i = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Counts finished uploads by index. The post is committed only when the count reaches
            // the number of pictures.
            list_pics.put(msg.arg1, msg.obj + "");
            // This works because sendDynamic removed the marker, so list_bitmap holds only
            // pictures. Example: 3 pictures finishing in order 2, 0, 1; the third message fills
            // the map, and the URLs are joined as u0,u1,u2.
            if (list_pics.size() == list_bitmap.size()) {
                for (int j = 0; j < list_bitmap.size(); j++) {
                    if (j == list_bitmap.size() - 1) {
                        pics += list_pics.get(j);
                    } else {
                        pics += list_pics.get(j) + ",";
                    }
                }
                // The text is percent-encoded with Uri.encode and sent together with the joined
                // group ids and picture URLs.
                dynamicAction.commitDynamic(Constant.CURRENT_USER, Uri.encode(edit_dynamic.getText().toString(), "UTF-8"), groups, pics, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        ll_upload.setVisibility(View.GONE);
                        showToast("发表成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // Resetting the state lets the user retry; the next send clears list_pics
                        // and pics and uploads every picture again.
                        groups = "";
                        isSending = false;
                        ll_upload.setVisibility(View.GONE);
                        showToast("网络错误，请检查网络连接情况");
                    }
                });
            } else {
                list_pics.put(msg.arg1, msg.obj + "");
            }
        }
    };

    /******************************************************
     * @param :无
     * @description :上传图片
     ******************************************************/
    private void sendDynamic() {
        // Precondition: list_bitmap is not empty, which widgetClick checks before calling.
        // Removing the marker leaves only pictures to upload and makes the handler's count match.
        if (list_bitmap.get(list_bitmap.size() - 1).equals("plus")) {
            list_bitmap.remove(list_bitmap.size() - 1);
        }
        // Clearing both matters on a retry: leftover URLs would otherwise fill the map at once and
        // be appended to the previous string.
        list_pics.clear();
        pics = "";
        for (int i = 0; i < list_bitmap.size(); i++) {
            final int finalI = i;
            final String tmpPath = Environment.getExternalStorageDirectory() + "/isqun/temp/dynamic/" + System.currentTimeMillis() + i;
            UploadActionImpl uploadAction = new UploadActionImpl();
            // The uploads start together, one per picture. Each result is posted to the handler
            // with its index in arg1 and the full URL, MEDIA_URL plus the returned data, in obj.
            uploadAction.uploadFile(list_bitmap.get(i), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    File file1 = new File(tmpPath);
                    // The local compressed copy is kept for a later retry; onDestroy removes it.
                    if (file1 != null && file1.exists()) file1.delete();
                    Message message = Message.obtain();
                    message.obj = com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data;
                    message.arg1 = finalI;
                    handler.sendMessage(message);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // Each failing upload resets the send state and shows its own message, so
                    // several failures give several messages.
                    isSending = false;
                    groups = "";
                    showToast("图片上传失败，请重新上传");
                }
            });
        }
    }

    private void sendPureDynamic() {//发布纯文字
        // Text-only path: the post is committed directly with the current groups and pics, with no
        // upload step.
        dynamicAction.commitDynamic(Constant.CURRENT_USER, Uri.encode(edit_dynamic.getText().toString(), "UTF-8"), groups, pics, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                showToast("发表成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isSending = false;
                ll_upload.setVisibility(View.GONE);
                showToast("网络错误，请检查网络连接情况");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除本地动态图片
        FileUtil.RecursionDeleteFile(new File(Environment.getExternalStorageDirectory() + "/isqun/dynamic/"));
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same guard as the back button, so it cannot leave during a
        // send or drop a draft without the dialog.
        quitCheck();
    }
}
