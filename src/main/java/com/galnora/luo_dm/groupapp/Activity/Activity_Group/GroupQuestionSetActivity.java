/*
 * Keeps an editable list of question strings and reports a verification type back to the screen
 * that opened it. The plus row starts AddQuestionActivity with request code 1, and
 * onActivityResult appends the returned question. A long press on a row asks for confirmation
 * through BasicAction.showBasicDialog and then removes that row. The finish row returns RESULT_OK
 * with a bundle under the "question" extra. Its verifyType is "0" when any question exists and "1"
 * when the list is empty.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;
import java.util.List;

public class GroupQuestionSetActivity extends BaseActivity {

    /**
     * Backs the adapter directly; every add or remove below is followed by notifyDataSetChanged so
     * the ListView matches it.
     */
    private List<String> list;
    private CommonAdapter commonAdapter;
    private ListView listView_question;

    private LinearLayout ll_back;
    private LinearLayout ll_finish;
    private LinearLayout ll_plus;

    private BasicAction basicAction;

    @Override
    public void initParams(Bundle params) {
        list = new ArrayList<>();
        basicAction = new BasicActionImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_question_set;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_finish = $(R.id.ll_finish);
        ll_plus = $(R.id.ll_plus);
        listView_question = $(R.id.listView_questions);

    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_finish.setOnClickListener(this);
        ll_plus.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_finish:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only verifyType goes into the bundle: two questions give "0", none gives "1",
                // and the question texts themselves are not returned.
                if (list.size() != 0) {
                    bundle.putString("verifyType", "0");

                } else {
                    bundle.putString("verifyType", "1");
                }
                intent.putExtra("question", bundle);
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.ll_plus:
                Intent intent1 = new Intent(this, AddQuestionActivity.class);
                startActivityForResult(intent1, 1);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        commonAdapter = new CommonAdapter<String>(getApplicationContext(), list, R.layout.listview_item_question) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.text_question, item);
            }
        };
        listView_question.setAdapter(commonAdapter);
        listView_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        listView_question.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                showCustomDialog(i);
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

    }

    private void showCustomDialog(final int i) {
        basicAction.showBasicDialog(this, "提示", "你确定要删除该问题？", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Removes by the position captured at the long press, which the confirm callback
                // reads later.
                list.remove(i);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9 is accepted here, not RESULT_OK, so any other code, such as a
        // cancelled return, adds nothing; request code 1 matches the plus row's launch.
        if (resultCode == 9) {
            if (requestCode == 1) {
                // getStringExtra gives null when the extra is absent, and that null would then be
                // added as a row.
                list.add(data.getStringExtra("question"));
                commonAdapter.notifyDataSetChanged();
            }
        }
    }
}
