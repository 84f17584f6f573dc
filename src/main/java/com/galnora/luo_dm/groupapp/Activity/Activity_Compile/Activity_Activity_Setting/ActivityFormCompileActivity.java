/*
 * Lets the user build the list of questions for the apply form. doBusiness creates the list with
 * one default entry and binds it to a FormAdapter. Tapping the add row builds a dialog whose
 * confirm appends the typed question to the same list and notifies the adapter so the view
 * refreshes. The questions are held only in this activity's fields.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Compile.Activity_Activity_Setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.FormAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.View.ScrollListView;
import com.galnora.luo_dm.model.Entity.ApplyForm;

import java.util.ArrayList;
import java.util.List;

public class ActivityFormCompileActivity extends BaseActivity {

    ScrollListView lv_form;
    LinearLayout ll_add;
    LinearLayout ll_back;

    AlertDialog.Builder addForm;

    ApplyForm applyForm;

    /**
     * The same list instance is owned by formAdapter. Adding to it and then calling
     * notifyDataSetChanged is what refreshes the view.
     */
    List<ApplyForm> data;

    Bundle bundle;

    FormAdapter formAdapter;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_choice_form;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        lv_form = $(R.id.listview_form);
        ll_add = $(R.id.ll_add_form);
        ll_back = $(R.id.ll_back);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_add.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_add_form:
                initDialog();
                addForm.show();
                // These logs run right after show(), before the user confirms. On the first tap
                // they report position 0, "称呼". The list is never empty because initListView seeds
                // one entry and nothing here removes any.
                Log.d("6666","position: " + (data.size() - 1));
                Log.d("6666", "question: "+data.get(data.size() - 1).getQuestion());
                break;
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        initListView();//初始化条目(默认有一个称呼)
    }

    //用户可添加表单式dialog
    private void initDialog(){
        final EditText editText = new EditText(this);
        addForm = new AlertDialog.Builder(this);
        addForm.setTitle("添加表单");
        addForm.setView(editText, 40, 40, 40, 40);

        addForm.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cleared after dismissal. The next click rebuilds the builder through initDialog.
                addForm = null;
            }
        });

        addForm.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String question = editText.getText().toString();
                // An empty input is still appended as a blank question.
                data.add(new ApplyForm(question));

                formAdapter.notifyDataSetChanged();

                dialog.dismiss();
                addForm = null;
            }
        });

        addForm.create();
    }

    //初始化表单式条目（称呼）
    private void initListView(){

        data = new ArrayList<>();
        // Default first entry, so the form always asks for at least this one.
        data.add(new ApplyForm("称呼"));

        // Uses the application context rather than this activity for the adapter.
        formAdapter = new FormAdapter(data, getApplicationContext());
        lv_form.setAdapter(formAdapter);
    }
}
