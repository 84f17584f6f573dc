/*
 * Lets a newly registered user pick interests, saves them, then logs in and opens the main screen.
 * doBusiness loads the interest list into an InterestAdapter, which reports each pick and un-pick
 * through getChoosedId and getCancelId to keep list_id current. The finish button joins list_id
 * into a comma-terminated string and submits it. On success, toLogin logs in with the phone and
 * password stored in SHAREPREFERENCE_LOCAL, fills the Constant user fields, fetches an IM token
 * and connects RongIM, and toMain starts MainActivity in a fresh task.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Activity.MainActivity;
import com.galnora.luo_dm.groupapp.Adapter.InterestAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;
import com.galnora.luo_dm.model.Entity.MobileLoginUser;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 注册第三步：选择兴趣（群大类），保存后用注册时的手机号和密码登录并进入主页
 */
public class RegisterPersonDetailActivity extends BaseActivity implements InterestAdapter.GridClickListener {
    private GridView gridView_interest_list;
    private LinearLayout ll_finish;
    private InterestAdapter interestAdapter;
    private BasicAction basicAction;
    //已选兴趣的id
    private List<Integer> list_id;

    @Override
    public void initParams(Bundle params) {
        // Created before the grid exists, so it can never be null when the adapter reports a tap.
        list_id = new ArrayList<>();
        basicAction = new BasicActionImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_register_person_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_finish = (LinearLayout) $(R.id.ll_finish);
        gridView_interest_list = (GridView) $(R.id.gridview_group_type);
    }

    @Override
    public void setListener() {
        ll_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish:
                commitInterests();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        basicAction.getInterestList(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The adapter exists only after the list arrives. Until then, or if loading fails,
                // the grid is empty and finishing submits an empty string.
                interestAdapter = new InterestAdapter(RegisterPersonDetailActivity.this, (List<GroupTypeDto>) data, R.layout.gridview_item_person_interest);
                interestAdapter.setGridClickListener(RegisterPersonDetailActivity.this);
                gridView_interest_list.setAdapter(interestAdapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请确定网络连接情况正常");
            }
        });
    }

    /**
     * 提交所选兴趣，格式同 ModifyPersonInterestActivity："2,5,"
     */
    private void commitInterests() {
        // No picks give an empty string. Ids appear in the order they were tapped, minus any that
        // were un-picked.
        String typeIds = "";
        for (Integer id : list_id) {
            typeIds += id + ",";
        }
        // The user id is whatever Constant.CURRENT_USER holds now; toLogin overwrites it
        // afterwards with the id that the login returns.
        basicAction.commitInterests(Constant.CURRENT_USER, typeIds, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                toLogin();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请确定网络连接情况正常");
            }
        });
    }

    /**
     * 用注册第一步保存的手机号和密码（SHAREPREFERENCE_LOCAL）登录，同 LoginActivity
     */
    private void toLogin() {
        SharedPreferences sp = getSharedPreferences("SHAREPREFERENCE_LOCAL", MODE_PRIVATE);
        // Missing keys fall back to empty strings. If login fails, onFailure sends the user to
        // LoginActivity instead of the main screen.
        basicAction.toLogin(sp.getString("userPhone", ""), sp.getString("psw", ""), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                MobileLoginUser user = (MobileLoginUser) data;
                // The numeric id is stored as a String, the form passed as the user id to getToken
                // and the other calls here.
                Constant.CURRENT_USER = String.valueOf(user.getId());
                Constant.CURRENT_USER_NAME = user.getNickName();
                Constant.CURRENT_USER_LOGO = user.getAvatar();
                Constant.CURRENT_USER_PHONE = user.getPhone();
                basicAction.getToken(Constant.CURRENT_USER, new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        // 同 WelcomeActivity：连接融云但不等待结果
                        RongIM.connect(token, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                Log.e("token", "token incorrect");
                            }

                            @Override
                            public void onSuccess(String s) {
                                Log.e("token", "success  " + s);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.e("token", "error  " + errorCode.toString());
                            }
                        });
                        toMain();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // A token failure still opens the main screen, only without attempting the
                        // IM connection.
                        showToast(message);
                        toMain();
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                startActivity(LoginActivity.class);
                finish();
            }
        });
    }

    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity of the registration flow, so Back
        // from the main screen does not come back here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void getChoosedId(int id) {
        // Called by InterestAdapter on a pick. A second call for the same id adds it again, and
        // getCancelId removes only one copy.
        list_id.add(id);
    }

    @Override
    public void getCancelId(int id) {
        // Integer.valueOf selects remove(Object) rather than remove(int index). With a plain int,
        // id 5 would remove the sixth entry or throw.
        list_id.remove(Integer.valueOf(id));
    }

    /**
     * The grid's names are not needed on this screen, so this callback does nothing.
     */
    @Override
    public void getChoosedName(int typeId, String typeName) {

    }
}
