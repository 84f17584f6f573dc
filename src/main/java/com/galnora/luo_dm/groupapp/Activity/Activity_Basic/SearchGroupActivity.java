/*
 * Searches groups by name and lists the hits, with server-supplied hot words as one-tap shortcuts.
 * doBusiness fetches the hot words and adds a clickable TextView per word to ll_hot_words; tapping
 * one fills the search box and searches. search sends the keyword with the coordinates of
 * Constant.SELECTED_CITY, maps each result row into a GroupNearDto, shows the rows through
 * GroupSearchAdapter and hides the hot words. The adapter calls checkGroup, which asks the server
 * how the user relates to Constant.CURRENT_GROUP and opens GroupActivity or GroupLightActivity.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupLightActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.Adapter.GroupSearchAdapter;
import com.galnora.luo_dm.groupapp.Adapter.SuggestChildAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupNearDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群组：按群名搜索，显示热门搜索词
 */
public class SearchGroupActivity extends BaseActivity implements SuggestChildAdapter.CheckGroupListener {
    private LinearLayout ll_back, ll_search_go, ll_hot, ll_hot_words;
    private EditText et_search;
    private ListView lv_group;
    private TextView tv_empty;
    private GroupAction groupAction;
    private HomePageAction homePageAction;
    /**
     * Reused across searches: cleared and refilled on each successful response, then handed to a
     * new adapter each time.
     */
    private ArrayList<GroupNearDto> mDatas;

    @Override
    public void initParams(Bundle params) {
        groupAction = new GroupActionImpl();
        homePageAction = new HomePageActionImpl();
        mDatas = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_search_group;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_search_go = $(R.id.ll_search_go);
        ll_hot = $(R.id.ll_hot);
        ll_hot_words = $(R.id.ll_hot_words);
        et_search = $(R.id.et_search);
        lv_group = $(R.id.lv_group);
        tv_empty = $(R.id.tv_empty);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_search_go.setOnClickListener(this);
        // The keyboard's search key and ll_search_go both run the same trimmed search.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(et_search.getText().toString().trim());
                    // Returning true consumes the search action; any other editor action returns
                    // false and gets the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_search_go:
                search(et_search.getText().toString().trim());
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        groupAction.getHotKeyWord(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                String response = (String) data;
                // A failed response leaves the hot-word area empty, and onFailure below also
                // ignores network errors without a message.
                if (!ParseUtil.isSuccess(response)) {
                    return;
                }
                for (final String word : ParseUtil.getInfo(response, String.class)) {
                    // Inflated with attachToRoot false so the row takes ll_hot_words' layout
                    // params but is attached only by the addView below.
                    TextView textView = (TextView) getLayoutInflater().inflate(R.layout.listview_item_hot_word, ll_hot_words, false);
                    textView.setText(word);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each listener holds its own word, so a tap searches exactly that
                            // text, not trimmed.
                            et_search.setText(word);
                            search(word);
                        }
                    });
                    ll_hot_words.addView(textView);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * 按群名搜索，结果行与附近的群相同：[id, name, type, logo, memberNum, position, -, isAuthed, distance, themeActivityNum]
     */
    private void search(final String keyWord) {
        // TextUtils.isEmpty covers both null and an empty string. Both callers trim first, so
        // input of only spaces is rejected too.
        if (TextUtils.isEmpty(keyWord)) {
            showToast("请输入要搜索的群名称");
            return;
        }
        // Coordinates come from SELECTED_CITY, which must be set before a search, and are sent as
        // decimal strings.
        groupAction.searchGroup(keyWord, String.valueOf(Constant.SELECTED_CITY.getLat()), String.valueOf(Constant.SELECTED_CITY.getLng()), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                String response = (String) data;
                if (!ParseUtil.isSuccess(response)) {
                    showToast("搜索失败");
                    return;
                }
                mDatas.clear();
                // Rows arrive as generic JSON arrays, so numbers come back as Double and are cut
                // to int below. Index 6 is skipped.
                List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                for (Object[] objects : list) {
                    GroupNearDto groupNearDto = new GroupNearDto();
                    // For example, an id of 12.0 becomes "12", not "12.0".
                    groupNearDto.setId(String.valueOf(((Double) objects[0]).intValue()));
                    groupNearDto.setName((String) objects[1]);
                    groupNearDto.setType((String) objects[2]);
                    groupNearDto.setIcon((String) objects[3]);
                    groupNearDto.setMember("" + ((Double) objects[4]).intValue());
                    groupNearDto.setPosition((String) objects[5]);
                    groupNearDto.setIsAuthed((Boolean) objects[7]);
                    // Distance is kept through toString, so a Double such as 1.5 stays "1.5".
                    groupNearDto.setDistance(objects[8].toString());
                    groupNearDto.setThemeActivityNum(((Double) objects[9]).intValue());
                    mDatas.add(groupNearDto);
                }
                GroupSearchAdapter adapter = new GroupSearchAdapter(SearchGroupActivity.this, mDatas, R.layout.listview_item_recommend, keyWord);
                adapter.setCheckGroupListener(SearchGroupActivity.this);
                lv_group.setAdapter(adapter);
                // After the first successful search the hot words stay hidden. tv_empty shows only
                // when this search returned no rows.
                ll_hot.setVisibility(View.GONE);
                tv_empty.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，搜索失败");
            }
        });
    }

    @Override
    public void checkGroup() {
        homePageAction.getRelationship(Constant.CURRENT_GROUP, Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The relation comes as text with a decimal part, such as "3.0". The part before
                // the first '.' is parsed, giving 3, so the text must contain a '.'.
                String relation = ((String) data).substring(0, ((String) data).indexOf("."));
                Constant.CURRENT_GROUP_LEVEL = Integer.valueOf(relation);
                // Levels 1 to 4 open GroupActivity; 0, 5 or any other value opens
                // GroupLightActivity. The level stays stored in Constant.CURRENT_GROUP_LEVEL
                // either way.
                if (Constant.CURRENT_GROUP_LEVEL > 0 && Constant.CURRENT_GROUP_LEVEL < 5) {
                    startActivity(GroupActivity.class);
                } else {
                    startActivity(GroupLightActivity.class);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }
}
