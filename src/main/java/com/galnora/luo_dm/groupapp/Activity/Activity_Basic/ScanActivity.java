/*
 * Runs a QR scanner screen where a camera fragment or a photo chosen from storage yields decoded
 * text, and both paths pass that text to analysisQrCode. analysisQrCode builds a QrCode in one of
 * two ways: from a Base64 JSON "code=" parameter, or by matching a known URL prefix and reading
 * its "key=" value. It then acts on the code's id: it opens a group, opens an activity page, or
 * signs the user in to an activity first. Group routing chains two asynchronous lookups and writes
 * the group context into static fields on Constant before starting the next screen.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupLightActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupPrivateActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Permission.PermissionCallBack;
import com.galnora.luo_dm.groupapp.Util.Permission.PermissionConstant;
import com.galnora.luo_dm.groupapp.Util.Permission.RxPermissionUtil;
import com.galnora.luo_dm.model.Entity.GroupDto;
import com.galnora.luo_dm.model.Entity.QrCode;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * Description:<二维码扫描>
 */
public class ScanActivity extends FragmentActivity implements View.OnClickListener {

    private ArrayList<String> strings ;

    /**
     * True while the torch is off; onClick passes it to CodeUtils.isLightEnable before flipping
     * it, so the first tap passes true.
     */
    private boolean flashIsOff = true;

    private LinearLayout ll_back;

    private ImageView iv_FlashLight,iv_FromFile;

    private TextView tv_flash_light;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);
        // Locks the scanner screen to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //权限检查
        checkCameraPermission();

        // Must follow setContentView, since the findViewById calls in initView need the inflated
        // layout.
        initView();

        // Any NullPointerException while building or attaching the capture fragment closes the
        // screen instead of leaving it without a scanner.
        try {
            CaptureFragment captureFragment = new CaptureFragment();

            //自定义布局,自定义扫描页面
            CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_my_camera);
            // analyzeCallback is a field initializer, so it already exists by the time onCreate
            // runs.
            captureFragment.setAnalyzeCallback(analyzeCallback);

            // replace swaps out any fragment already in fl_my_container for the new capture
            // fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        }catch (NullPointerException e){
            finish();
        }
    }

    /**
     * Description:<检查相机权限>
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The callback is empty, so the scanner is set up whether or not the permission is granted.
            RxPermissionUtil.getInstance().requestPermissionEach(this, PermissionConstant.REQUEST_PERMISSION_IN_SCAN_CODE, new PermissionCallBack() {}, Manifest.permission.CAMERA);
        }
    }

    /**
     * Binds the back bar, flashlight icon, from-file icon and flash label, and routes clicks on
     * the three clickable views to onClick.
     */
    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_FlashLight = (ImageView) findViewById(R.id.iv_flash_light);
        iv_FromFile = (ImageView) findViewById(R.id.iv_from_file);
        tv_flash_light = (TextView) findViewById(R.id.tv_flash_light);

        iv_FlashLight.setOnClickListener(this);
        iv_FromFile.setOnClickListener(this);
        ll_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_flash_light:
                // The current state is sent before it is flipped: with flashIsOff true the light
                // is enabled and the label switches to the tap-to-turn-off text.
                CodeUtils.isLightEnable(flashIsOff);
                if (flashIsOff) {
                    iv_FlashLight.setImageResource(R.drawable.ic_flash_light_open);
                    tv_flash_light.setText("轻点关闭");
                } else {
                    iv_FlashLight.setImageResource(R.drawable.ic_flash_light);
                    tv_flash_light.setText("轻点照亮");
                }
                // The flip happens after the UI update, so the next tap sends the opposite value.
                flashIsOff = !flashIsOff;
                break;

            case R.id.iv_from_file:
                // The result is handled by the PARSE_QR_CODE_FROM_FILE case in onActivityResult.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, Constant.PARSE_QR_CODE_FROM_FILE);
                break;

            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK ) {
            switch (requestCode){
                case Constant.PARSE_QR_CODE_FROM_FILE:
                if (data != null) {
                    try {
                        // The picker returns chosen paths under "SELECTED_PHOTOS"; with a photo
                        // count of 1, index 0 is the only image. A missing or empty list throws
                        // here and is only logged by the catch below.
                        CodeUtils.analyzeBitmap(data.getStringArrayListExtra("SELECTED_PHOTOS").get(0), new CodeUtils.AnalyzeCallback() {
                            @Override
                            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                Log.d("result", "解析二维码成功: "+result);
                                // Unlike the camera path, this path does not finish the screen
                                // itself; analysisQrCode decides whether to leave.
                                analysisQrCode(result);
                            }

                            @Override
                            public void onAnalyzeFailed() {
                                // On failure the scanner stays open so the user can pick another
                                // image.
                                Toast.makeText(getBaseContext(),"解析二维码失败",Toast.LENGTH_SHORT).show();
                                Log.d("result", "解析二维码失败");
                            }
                        });
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;

            }
        }
    }



    /**
     * Receives results from the live camera fragment; a decoded string goes to analysisQrCode and
     * the scanner then closes.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            analysisQrCode(result);//解析二维码
            // Runs as soon as analysisQrCode returns, whatever it decided; the group case starts
            // its next screen from a later callback.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Toast.makeText(getApplicationContext(),"无法识别非尚群App内二维码",Toast.LENGTH_SHORT).show();
            // The failure result is reported as RESULT_OK with RESULT_TYPE set to RESULT_FAILED
            // and an empty RESULT_STRING, so a caller has to read RESULT_TYPE rather than the
            // result code.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, "");
            resultIntent.putExtras(bundle);
            ScanActivity.this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    };


    /**
     * Description:<解析二维码，获得二维码字符串，
     * 含有旧版code参数则进行旧版二维码解析，
     * 否则读取url及key参数。
     * 系统进行相关解析，判断是否访问相关页面。
     * 若是签到：则直接签到
     * </>
     */
    public void analysisQrCode(String content){

        // getOldCodeParam returns "" when there is no "code=" or decoding fails, so codeParam is
        // never null and calling equals on it cannot throw.
        String codeParam = getOldCodeParam(content);//获取兼容旧版字符串
        // Text without '?' gives "" here, which matches no prefix, so qrCode stays null and the
        // method ends without any message.
        String codeUrl = getContentUrl(content);//获取二维码url
        QrCode qrCode = null;
        try{
            // The old format wins whenever "code=" decodes to non-empty text; otherwise the URL
            // format is tried.
            if(!codeParam.equals("")){
                Gson gson = new Gson();
                // Text that is not valid JSON for QrCode makes Gson throw, which reaches the catch
                // at the end.
                qrCode = gson.fromJson(codeParam, QrCode.class);//解析旧版二维码数据实体
            }
            else if(codeUrl.contains("http://www.qrgroup.example/mobile/")){
                // The key runs from just after "key=" to the next '&', or to the end if there is
                // none. For "...?key=12&x=1" it is "12". With no "key=" the start index falls at
                // 3, and any non-numeric key makes Integer.valueOf throw NumberFormatException,
                // caught below.
                String key = content.substring(content.indexOf("key=")+4,content.indexOf("&",content.indexOf("key=")+4) == -1 ? content.length():content.indexOf("&",content.indexOf("key=")+4));
                // The cases compare the whole prefix up to and including '?', so the page path
                // must match exactly.
                switch (codeUrl){
                    case "http://www.qrgroup.example/mobile/group/index.htm?"://群入口
                        // These QR ids must match the cases in the switch below.
                        qrCode = new QrCode(Constant.QR_CODE_GROUP_SHARE,Integer.valueOf(key),"");//尚群群入口
                        break;
                    case "http://www.qrgroup.example/mobile/activity/signup.htm?"://访问activity
                        // "sign=true" anywhere in the content selects sign-in rather than just
                        // viewing the activity.
                        if(content.contains("sign=true")){
                            qrCode = new QrCode(Constant.QR_CODE_ACTIVITY_SIGN,Integer.valueOf(key),"");//尚群签到
                        }else {
                            qrCode = new QrCode(Constant.QR_CODE_ACTIVITY_SHARE,Integer.valueOf(key),"");//尚群活动页面
                        }

                        break;
                    default://未识别访问页面
                        // An unknown page under the known prefix is thrown on purpose so it
                        // reaches the catch and its toast.
                        throw new Exception();
                }
            }

            if(qrCode != null){
                // qrCode is reassigned above, so the anonymous callbacks below need this final
                // copy.
                final QrCode qrCodeFinal = qrCode;
                // Codes from either format are dispatched here by id; ids that match no case do
                // nothing.
                switch (qrCodeFinal.getQrId()){
                    case Constant.QR_CODE_GROUP_SHARE://群入口字符串解析
                        final HomePageAction homePageAction = new HomePageActionImpl();
                        // The first call fetches the group record; each branch then calls
                        // getRelationship to learn this user's level in that group.
                        homePageAction.getUserGroupInfo(Constant.CURRENT_USER, ""+qrCodeFinal.getTargetId(), new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                final GroupDto groupDto = (GroupDto) data;
                                if(groupDto.getIsPublic() == 0){//内部群跳转
                                    homePageAction.getRelationship(""+qrCodeFinal.getTargetId(), Constant.CURRENT_USER, new ActionCallBackListener() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            // The level is the part of the relationship string
                                            // before the first '.', so "3.0" gives 3. A string
                                            // with no '.' makes substring throw, and the outer try
                                            // does not cover this callback because it runs later.
                                            String level = ((String) data).substring(0, ((String) data).indexOf("."));
                                            // These shared fields are set before any
                                            // startActivity, so they already hold this group when
                                            // the next screen starts; GroupActivity is given no
                                            // extras.
                                            Constant.CURRENT_GROUP_LEVEL = Integer.valueOf(level);
                                            Constant.CURRENT_GROUP = String.valueOf(groupDto.getId());
                                            Constant.CURRENT_GROUP_LOGO = groupDto.getLogo();
                                            Constant.CURRENT_GROUP_USER_NAME = groupDto.getUserGroupName();
                                            // Levels 1 to 4 count as membership. For example,
                                            // level 3 opens GroupActivity, while level 0, or 5 and
                                            // above, opens the visitor page.
                                            if (Constant.CURRENT_GROUP_LEVEL > 0 && Constant.CURRENT_GROUP_LEVEL < 5) {//非0游客模式
                                                Intent intent = new Intent(getBaseContext(), GroupActivity.class);
                                                startActivity(intent);
                                                finish();
                                            } else {//游客模式，访问内部群主页
                                                Bundle bundle = new Bundle();
                                                Intent intent = new Intent(getBaseContext(), GroupPrivateActivity.class);
                                                // The visitor page for an internal group receives
                                                // the id as the string extra "groupId".
                                                bundle.putString("groupId", "" + groupDto.getId());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String errorEvent, String message) {

                                        }
                                    });
                                }else{//外部群跳转
                                    // This branch mirrors the internal one but does not set
                                    // CURRENT_GROUP_USER_NAME.
                                    homePageAction.getRelationship(""+qrCodeFinal.getTargetId(), Constant.CURRENT_USER, new ActionCallBackListener() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            String level = ((String) data).substring(0, ((String) data).indexOf("."));
                                            Constant.CURRENT_GROUP_LEVEL = Integer.valueOf(level);
                                            Constant.CURRENT_GROUP = String.valueOf(groupDto.getId());
                                            Constant.CURRENT_GROUP_LOGO = groupDto.getLogo();

                                            if(Constant.CURRENT_GROUP_LEVEL>0 && Constant.CURRENT_GROUP_LEVEL<5){//非0游客模式
                                                Intent intent = new Intent(getBaseContext(), GroupActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }else{//游客模式，访问外部群主页
                                                // GroupLightActivity gets no extras; only the
                                                // Constant fields set above carry this group.
                                                Intent  intent = new Intent(getBaseContext(), GroupLightActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String errorEvent, String message) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                // "delete" is the parser's mark for a dissolved group (server "该群已被解散").
                                Toast.makeText(getBaseContext(),"delete".equals(message) ? "该群已被解散" : "网络异常，请检查网络连接情况",Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;

                    case Constant.QR_CODE_ACTIVITY_SHARE://访问活动页面
                        // The activity page receives the id as the int extra "activityId".
                        Intent intent = new Intent(getBaseContext(), ActivityMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("activityId", qrCodeFinal.getTargetId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;

                    case Constant.QR_CODE_ACTIVITY_SIGN://访问活动页面并进行签到
                        // Built up front so the asynchronous sign-up success callback can start
                        // the activity page.
                        final Intent intent1 = new Intent(getBaseContext(), ActivityMainActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("activityId", qrCodeFinal.getTargetId());
                        intent1.putExtras(bundle1);

                        ActivityActionImpl activityAction = new ActivityActionImpl();
                        // On success the user sees a confirmation and the activity page opens; on
                        // failure the server's message is shown as is.
                        activityAction.signUpActivity(qrCodeFinal.getTargetId(), Constant.CURRENT_USER, new ActionCallBackListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                Toast.makeText(getBaseContext(),"签到成功",Toast.LENGTH_SHORT).show();
                                startActivity(intent1);
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                Toast.makeText(getBaseContext(),message,Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The scanner finishes as soon as the sign-up request is issued, without
                        // waiting for its result.
                        finish();
                        break;


                    default:
                        break;
                }
            };

        }catch (Exception e){
            // Covers bad Base64 JSON, a non-numeric key and an unmatched page under the prefix,
            // all with the same toast.
            Toast.makeText(getApplicationContext(),"暂无法识别非尚群App内二维码，请等待后续开发",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Description:<获取url>
     * @param content 原二维码字符串
     * @return url
     */
    private static String getContentUrl(@NonNull String content){
        // Keeps everything up to and including the first '?'; for "a/b.htm?key=5" it returns
        // "a/b.htm?".
        return content.substring(0,content.indexOf("?")+1);
    }

    /**
     * Decodes everything after the first "code=" as URL-safe Base64. Malformed input shows a toast
     * and returns "", after which analysisQrCode falls back to the URL format.
     */
    private String getOldCodeParam(@NonNull String content){
        String codeStr ;
        int index = content.indexOf("code=");
        if(index == -1){
            codeStr = "";
        }
        else {
            try {
                // index + 5 skips past "code=" itself; any text that follows, other parameters
                // included, is part of the decoded input.
                codeStr = new String(Base64.decode(content.substring(index + 5, content.length()), Base64.URL_SAFE));
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),"无法识别非尚群App内二维码",Toast.LENGTH_SHORT).show();
                codeStr = "";
            }
        }
        return codeStr;
    }

}
