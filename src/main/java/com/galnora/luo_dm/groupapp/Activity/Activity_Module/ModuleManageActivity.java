/*
 * Manages a group's article modules: it loads them into a list, then lets a user reorder, delete,
 * rename, re-cover or change each module's posting level. Every server call reports back through
 * an ActionCallBackListener, which updates the shared modules list and tells the adapter exactly
 * which rows changed. A row click stores selectedModuleId and selectedModuleIndex before a dialog
 * or picker opens, and the later callbacks read them back. A new cover goes through three steps in
 * order: the photo picker returns with code 1003, the crop screen returns with 1002, then the
 * upload runs. The static refresh flags in Constant are set so that other screens reload.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.UploadActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Interface.TiebaAction;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.FileUtil;
import com.galnora.luo_dm.model.Entity.Tieba;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * Unchecked warnings come from the raw ActionCallBackListener and adapter types used below; the
 * class is also the action sheet's item listener, so the three permission choices arrive in
 * onClick(int).
 */
@SuppressWarnings("unchecked")
public class ModuleManageActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener {

    private LinearLayout ll_back;
    private LinearLayout llRight;
    private ImageView iv_tips;

    private RecyclerView recyclerView;
    /**
     * The one list instance the adapter is built on; refreshes change it in place rather than
     * replacing it, so the adapter keeps seeing the current data.
     */
    private List<Tieba> modules;
    //动作
    private TiebaAction tiebaAction;
    private BasicAction basicAction;
    //对话框
    private ActionSheetDialog actionSheetDialog;
    //回调函数
    private ActionCallBackListener stickListener, deleteListener;
    /**
     * These listeners read selectedModuleIndex and selectedReleaseLevel when the reply arrives,
     * not when the request was sent.
     */
    private ActionCallBackListener<String> changeNameListener, changeAuthorityListener, changeModuleCoverListener;
    private Uri uri;
    /**
     * One fixed path serves as the copy target, the crop output and the upload source, so only one
     * cover edit can be in flight at a time.
     */
    private String tiebaPath;//版块头像地址
    private File toFile;
    /**
     * Set by a row click before the picker or action sheet opens, because the results come back
     * through activity or dialog callbacks that have no row reference.
     */
    private int selectedModuleId;//被选中的版块的id
    private int selectedModuleIndex;//被选中的版块的位置
    private int selectedReleaseLevel;//被选中的版块的发贴权限
    private RecyclerView.Adapter adapter;


    @Override
    public int bindLayout() {
        return R.layout.activity_module_manage;
    }

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl();
        tiebaAction = new TiebaActionImpl();
        // Item order here decides the index delivered to onClick(int), which is sent as the
        // release level.
        actionSheetDialog = new ActionSheetDialog(ModuleManageActivity.this).builder()
                .addSheetItem("普通成员", ActionSheetDialog.SheetItemColor.Blue, this)
                .addSheetItem("精英成员", ActionSheetDialog.SheetItemColor.Blue, this)
                .addSheetItem("管理员", ActionSheetDialog.SheetItemColor.Blue, this)
                .setTitle("设置发帖等级");

        // Listeners must exist before doBusiness starts, because the row buttons pass them
        // straight to the server calls.
        initCallbackListener();
    }

    private void initCallbackListener() {
        // The Integer is treated as the row position, which is what deleteModule is given by the
        // delete button.
        deleteListener = new ActionCallBackListener<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // The int cast selects List.remove(int index); an Integer argument would call
                // remove(Object) and find nothing to remove.
                modules.remove((int) data);
                adapter.notifyItemRemoved(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(errorEvent+""+message);
            }
        };

        stickListener = new ActionCallBackListener<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // Moves the row to the top, for example [A, B, C] with data 2 becomes [C, A, B],
                // and notifyItemMoved(2, 0) animates the same move.
                Tieba module = modules.get(data);
                modules.remove(module);
                modules.add(0,module);
                adapter.notifyItemMoved(data,0);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        };

        changeNameListener = new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                showToast(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(errorEvent+""+message);
            }
        };

        changeAuthorityListener = new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                showToast(data);
                // Updates the cached row and redraws only it, so the label switches without a
                // reload.
                modules.get(selectedModuleIndex).setRelease_least_level(selectedReleaseLevel);
                adapter.notifyItemChanged(selectedModuleIndex);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(errorEvent+""+message);
            }
        };

        changeModuleCoverListener = new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The icon URL from the server is stored on the row, and the shared flag makes the
                // module fragment reload its covers too.
                Constant.MODULE_FRAGMENT_REFRESH = true;
                modules.get(selectedModuleIndex).setIcon(data);
                adapter.notifyItemChanged(selectedModuleIndex);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(errorEvent+""+message);
            }
        };
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        recyclerView = $(R.id.list_module);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        llRight = $(R.id.ll_right);
        ll_back = $(R.id.ll_back);
        iv_tips = $(R.id.iv_tips);
    }

    @Override
    public void setListener() {
        llRight.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        iv_tips.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tips:
                BaseUtil.showTipsDialog(this, getResources().getString(R.string.tips_manage_module_ex));
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // The list stays null until the first load succeeds, so the create button does
                // nothing before that.
                if (modules == null) {
                    break;
                }
                // With four modules already present the toast is shown; with three the create
                // screen opens.
                if (modules.size() >= 4) {
                    showToast("每个群组最多创建四个板块");
                } else {
                    startActivity(CreateTiebaActivity.class);
                }
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The adapter is built only after the list arrives, so the row buttons below never run
        // against an empty screen.
        tiebaAction.getModuleList(Constant.CURRENT_GROUP, Constant.CURRENT_USER, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String res) {
                try {
                    // If parsing throws, an empty list is used so the adapter below still has a
                    // list to work with.
                    modules = ParseUtil.fromJsonArray(res, Tieba.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    modules = new ArrayList<Tieba>();
                }

                adapter = new CommonRecyclerAdapter<Tieba>(ModuleManageActivity.this,
                        R.layout.listview_item_module_manage, modules) {
                    // Rows are recycled, so a null icon must clear the previous image explicitly;
                    // the Uri cast picks the setImageURI overload that takes a Uri.
                    @Override
                    public void doBusiness(final CommonRecyclerViewHolder viewHolder, final Tieba item) {
                        //模块背景图
                        if (item.getIcon() == null) {
                            ((SimpleDraweeView) viewHolder.getView(R.id.sdv_module_background)).setImageURI((Uri) null);
                            ((SimpleDraweeView) viewHolder.getView(R.id.sdv_module_background)).setBackgroundResource(R.drawable.defaultarticle);
                        } else {
                            ((SimpleDraweeView) viewHolder.getView(R.id.sdv_module_background)).setImageURI(item.getIcon());
                        }

                        ((SimpleDraweeView) viewHolder.getView(R.id.sdv_module_background)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //单选
                                PhotoPicker.builder()
                                        .setPhotoCount(1)
                                        .setShowCamera(true)
                                        .setShowGif(true)
                                        .setPreviewEnabled(true)
                                        .start(ModuleManageActivity.this, 1003);
                                // Stored so that onActivityResult, after the pick and crop, knows
                                // which module's cover to change.
                                selectedModuleId = item.getId();
                                selectedModuleIndex = viewHolder.getLayoutPosition();
                            }
                        });

                        //发贴权限
                        TextView tvReleaseLevel = viewHolder.getView(R.id.tv_release_level);
                        Drawable drawableRight = getResources().getDrawable(R.drawable.fragment_personal_icon_arrow_right);
                        // setCompoundDrawables uses the drawable's bounds as given, so without
                        // setBounds the arrow would have zero size and not show.
                        drawableRight.setBounds(0, 0, 15, 20);
                        tvReleaseLevel.setCompoundDrawables(null, null, drawableRight, null);
                        tvReleaseLevel.setCompoundDrawablePadding(20);
                        //名字点击修改
                        TextView edtName = viewHolder.getView(R.id.tv_module_name);
                        edtName.setText(item.getName());
                        edtName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", item.getId());
                                bundle.putString("name", item.getName());
                                startActivity(ChangModuleNameActivity.class, bundle);
                            }
                        });
                        // The icon beside the name opens the same rename screen, passing the
                        // module id and current name.
                        viewHolder.getView(R.id.image_name).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", item.getId());
                                bundle.putString("name", item.getName());
                                startActivity(ChangModuleNameActivity.class, bundle);
                            }
                        });

                        // Levels map to labels as: 1 or less is ordinary member, 2 is elite
                        // member, 3 or more is admin, matching the action sheet's item order.
                        int releaseLevel = item.getRelease_least_level();
                        if (releaseLevel <= 1) {
                            tvReleaseLevel.setText("普通成员");
                        } else if (releaseLevel == 2) {
                            tvReleaseLevel.setText("精英成员");
                        } else if (releaseLevel >= 3) {
                            tvReleaseLevel.setText("管理员");
                        }

                        //删除按钮
                        viewHolder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The last remaining module can't be deleted.
                                if (modules.size() == 1) {
                                    showToast("最少保留一个文章版块");
                                } else {
                                    basicAction.showBasicDialog(ModuleManageActivity.this, "提示", "删除版块将导致版块内的文章永久丢失，请确认您已将重要的数据备份！", 1, new ActionCallBackListener() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            //版块数量改变 刷新群组详情页面
                                            Constant.MODULE_FRAGMENT_REFRESH = true;
                                            // The adapter position is read at confirm time, so the
                                            // index is still correct if earlier rows were removed
                                            // after this row was bound.
                                            tiebaAction.deleteModule(item.getId(), viewHolder.getAdapterPosition(), deleteListener);
                                        }

                                        @Override
                                        public void onFailure(String errorEvent, String message) {

                                        }
                                    });
                                }
                            }
                        });

                        //置顶
                        viewHolder.getView(R.id.ll_stick).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A row already at position 0 has nothing to move, so no request
                                // is sent.
                                if (viewHolder.getAdapterPosition() == 0) {
                                    showToast("已经置顶显示");
                                } else {
                                    tiebaAction.stickModule(item.getId(), viewHolder.getAdapterPosition(), stickListener);
                                }
                            }
                        });

                        //设置权限
                        viewHolder.getView(R.id.ll_change_authority).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Saved for onClick(int), which gets only the chosen level from
                                // the sheet.
                                selectedModuleId = item.getId();
                                selectedModuleIndex = viewHolder.getLayoutPosition();
                                actionSheetDialog.show();
                            }
                        });
                    }
                };
                // Attaching the adapter here is what makes the list first appear.
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * 每次返回都刷新
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so edits made on the rename or create screens show up.
        tiebaAction.getModuleList(Constant.CURRENT_GROUP, Constant.CURRENT_USER, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    List<Tieba> temp = ParseUtil.fromJsonArray(data, Tieba.class);
                    // Clearing and refilling the same list keeps the adapter's reference valid; if
                    // parsing throws, the current rows stay as they were.
                    modules.clear();
                    modules.addAll(temp);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    @Override
    public void onClick(int which) {
        // Kept so that changeAuthorityListener can write the level into the cached row once the
        // server accepts it.
        selectedReleaseLevel = which;
        tiebaAction.changeTiebaAuthority(selectedModuleId, which, changeAuthorityListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or crop does nothing and leaves the selected fields as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    uploadImage();
                    break;
                case 1003:
                    toCropPhoto(data);
                    break;
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // The upload reads tiebaPath, which the crop step has already overwritten with the cropped
        // image.
        new UploadActionImpl().uploadFile(tiebaPath, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                //上传成功删除临时文件
                toFile.delete();

                // The returned value is added to the media base URL, and the resulting full URL is
                // saved as the module's cover.
                tiebaAction.changeModuleCover(selectedModuleId
                        , com.galnora.luo_dm.core.Util.Constant.MEDIA_URL + data, changeModuleCoverListener);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("图片上传失败，请重新上传");
            }
        });
    }

    /**
     * 压缩图片并裁剪
     *
     * @param data 选图返回的数据
     */
    private void toCropPhoto(Intent data) {
        // Only the first selected path is used; the picker was started with a photo count of 1.
        if (data != null) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra("SELECTED_PHOTOS");
            tiebaPath = Environment.getExternalStorageDirectory() + "/isqun/tieba";
            toFile = new File(tiebaPath);
            File fromFile = new File(photos.get(0));

            // The copy goes into the fixed working file, then the compressed version is written
            // over the same path.
            FileUtil.copyfile(fromFile, toFile, true);

            Bitmap bitmap = BitmapUtils.compressImageFromFileNew(photos.get(0));
            BitmapUtils.compressBitmapByJni(bitmap, 90, tiebaPath);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), "com.galnora.luo_dm.groupapp.provider", toFile);
            } else {
                uri = Uri.fromFile(toFile);
            }

            Intent intent = new Intent("com.android.camera.action.CROP");

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(uri, "image/*");
            intent.putExtra("scale", true);
            // A 7:3 aspect ratio matches the 700×300 output size.
            intent.putExtra("aspectX", 7);
            intent.putExtra("aspectY", 3);
            intent.putExtra("outputX", 700);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded",true);

            // The crop result is written back to the working file, which uploadImage then sends
            // with request code 1002.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(toFile));
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the working file if no successful upload deleted it first.
        if (toFile != null && toFile.exists()) {
            toFile.delete();
        }
    }
}
