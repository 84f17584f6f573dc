/*
 * Last step of the activity-creation flow: it takes the RegisterActivityDto from the incoming
 * bundle and collects up to three optional question texts. The question rows appear one at a time
 * as the previous field gets text. Commit gathers the non-blank texts in field order, while skip
 * sends an empty list, and both go through createActivity to ActivityActionImpl.createNewActivity.
 * The isCreating flag and the loading indicator span the asynchronous call, so further taps do
 * nothing until the callback arrives. On success it opens ActivityMainActivity with the new id and
 * raises the refresh flags in Constant. The question list is created in doBusiness and must exist
 * before any tap, because both buttons clear it.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Activity.Impl.ActivityActionImpl;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Activity.RegisterActivityDto;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class ActivityCreateQuestionActivity extends BaseActivity {

    private ArrayList<String> question;
    private EditText et_first;
    private EditText et_second;
    private EditText et_third;
    private ImageView iv_first;
    private ImageView iv_second;
    private ImageView iv_third;
    private RegisterActivityDto activityDto;
    private TextView tv_skip;
    private TextView tv_commit;
    private View root;
    private String TAG="soul";
    private LinearLayout ll_first;
    private LinearLayout ll_second;
    private LinearLayout ll_third;
    private LinearLayout ll_back;
    /**
     * Set just before the create call and cleared in both callbacks, so at most one creation
     * request is in flight from this screen.
     */
    private Boolean isCreating=false;
    private Bundle bundle;
    private AVLoadingIndicatorView avi;

    @Override
    public void initParams(Bundle params) {
        // This fallback object is replaced by the one from the bundle whenever params is non-null.
        activityDto=new RegisterActivityDto();
        if (params != null) {
            activityDto=(RegisterActivityDto)params.getSerializable("activity");
            bundle=params;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_activity_question;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        root=getWindow().getDecorView();

        et_first=(EditText)$(R.id.et_first);
        et_second=(EditText)$(R.id.et_second);
        et_third=(EditText)$(R.id.et_third);
        iv_first=(ImageView)$(R.id.iv_first);
        iv_second=(ImageView)$(R.id.iv_second);
        iv_third=(ImageView)$(R.id.iv_third);
        tv_skip=(TextView)$(R.id.tv_skip);
        tv_commit=(TextView)$(R.id.tv_commit);
        ll_first=(LinearLayout)$(R.id.ll_first);
        ll_second=(LinearLayout)$(R.id.ll_second);
        ll_third=(LinearLayout)$(R.id.ll_third);
        ll_back=(LinearLayout)$(R.id.ll_back);

        // Hidden here and shown only while a creation request is running.
        avi=(AVLoadingIndicatorView)findViewById(R.id.avi);
        avi.hide();

        iv_first.setVisibility(View.VISIBLE);
        iv_second.setVisibility(View.VISIBLE);
        iv_third.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        tv_skip.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        et_first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing into the first field reveals the second row. Clearing the field only
                // resets the icon, so a row that has been revealed stays visible.
                if (s.length() > 0) {
                    iv_first.setBackgroundResource(R.drawable.ic_edit_small);
                    ll_second.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    iv_first.setBackgroundResource(R.drawable.ic_add);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_second.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    iv_second.setBackgroundResource(R.drawable.ic_edit_small);
                    ll_third.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    iv_second.setBackgroundResource(R.drawable.ic_add);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_third.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The third field has no further row to reveal, so only its icon changes.
                if (s.length() > 0) {
                    iv_third.setBackgroundResource(R.drawable.ic_edit_small);
                } else if (s.length() == 0) {
                    iv_third.setBackgroundResource(R.drawable.ic_add);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_skip:
                if(!isCreating){
                    // Skipping submits with an empty question list and ignores any text typed into
                    // the fields.
                    question.clear();
                    createActivity();
                }
                break;
            case R.id.tv_commit:
                if(isCreating){
                    break;
                }
                question.clear();
                // Only plain spaces are stripped for this blank test, so "   " is skipped while
                // text with tabs or newlines counts. The text stored keeps its original spacing,
                // so "  a " is added as "  a ". Filling only the first and third fields gives a
                // two-item list in that order.
                if(!et_first.getText().toString().replace(" ","").equals("")){
                    question.add(et_first.getText().toString());
                }
                if(!et_second.getText().toString().replace(" ","").equals("")){
                    question.add(et_second.getText().toString());
                }
                if(!et_third.getText().toString().replace(" ","").equals("")){
                    question.add(et_third.getText().toString());
                }
                // The list is rebuilt on every tap; taps are ignored while a call is running.
                if(!isCreating){
                    createActivity();
                }
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The list is created here and reused for every submission, because widgetClick clears it
        // instead of replacing it.
        question=new ArrayList<>();
    }

    /**
     * Does nothing when no bundle arrived, so no indicator appears and no request is sent. The
     * launcher id is parsed from Constant.CURRENT_USER, so a non-numeric value throws
     * NumberFormatException before isCreating is set.
     */
    private void createActivity(){
        if(bundle!=null){
            activityDto.setLauncher(Integer.parseInt(Constant.CURRENT_USER));
            avi.show();
            // Set before the asynchronous call so the guards in widgetClick block repeat taps
            // until a callback resets it.
            isCreating=true;
            new ActivityActionImpl().createNewActivity(activityDto,question, new ActionCallBackListener<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    /**
                     * 调用刷新机制，通知gv刷新，之后跳转
                     */
                    avi.hide();
                    isCreating=false;
                    showToast("创建成功");
                    Intent intent=new Intent(ActivityCreateQuestionActivity.this,ActivityMainActivity.class);
                    // Clearing drops the DTO and every other earlier extra, so the main screen
                    // receives only activityId and back set to "false".
                    bundle.clear();
                    bundle.putInt("activityId",data);
                    bundle.putString("back","false");
                    intent.putExtras(bundle);
                    // setFlags replaces any flags already on the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    // These static flags are raised only on success, so a failed creation leaves
                    // them as they were.
                    Constant.GROUP_ACTIVITY_REFRESH=true;
                    Constant.GROUP_MEMORY_REFRESH=true;
                    Constant.LIST_CHECK_ACTIVITY=true;
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // Resetting the flag lets the user tap commit or skip again. The question list
                    // is rebuilt from the fields on the next commit.
                    avi.hide();
                    isCreating=false;
                    showToast("创建失败");
                }
            });
        }
    }


}
