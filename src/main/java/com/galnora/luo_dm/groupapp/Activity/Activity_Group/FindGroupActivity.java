/*
 * Shows a paged, pull-to-refresh list of groups found with the filter values kept in
 * Constant.cDto, under three toggle buttons that each open a drop-down panel. initParams sets
 * three filter fields to -1, and initView measures the title bar and toggle row, labels the
 * toggles and builds the three panels once getAllType succeeds. doBusiness wires the adapter and
 * an IndexSizePage whose load sends cDto and the selected city's coordinates to selectGroup, then
 * merges the result into mDatas. A toggle click sets WHOS_JOB and selectedButton before
 * startAnimation shows, swaps or hides the one shared PopupWindow, and DismissPop resets the
 * toggles and reloads page one.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.SearchGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.Adapter.SuggestChildAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Page.IPage;
import com.galnora.luo_dm.groupapp.Util.Page.IndexSizePage;
import com.galnora.luo_dm.groupapp.View.SelectedOneList;
import com.galnora.luo_dm.groupapp.View.SelectedThreeList;
import com.galnora.luo_dm.groupapp.View.SelectedTwoList;
import com.galnora.luo_dm.model.Entity.GroupAllTypeTransDto;
import com.galnora.luo_dm.model.Entity.GroupNearDto;
import com.galnora.luo_dm.model.Entity.GroupSerchDto;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 推荐群
 */
public class FindGroupActivity extends BaseActivity implements PopupWindow.OnDismissListener,SuggestChildAdapter.CheckGroupListener {


    private LinearLayout father;
    /**
     * Panels indexed by WHOS_JOB in add order: 0 a SelectedTwoList, 1 a SelectedOneList, 2 a
     * SelectedThreeList; empty until getAllType succeeds.
     */
    private ArrayList<LinearLayout> mViewArray = new ArrayList<>();
    /**
     * One popup serves all three panels; startAnimation creates it when null, and DismissPop sets
     * it back to null after closing it.
     */
    private PopupWindow popupWindow;
    private DisplayMetrics dm;
    /**
     * selectedButton is the toggle clicked last; OnTogClickL sets it before startAnimation reads
     * its checked state.
     */
    private ToggleButton TB1, TB2, TB3, selectedButton;
    private RelativeLayout top;
    /**
     * Each flag lets its pre-draw listener record a height only on the first pass; later pre-draws
     * leave the value alone.
     */
    private boolean hasMeasured = false;
    private boolean hasMeasured2 = false;
    /**
     * height is the title bar and height2 the toggle row; both are subtracted from the screen
     * height when the popup is sized, and stay 0 until the first draw.
     */
    private int height = 0;
    private int height2 = 0;
    private LinearLayout back;
    private String parentId;
    private SwipeRefreshLayout srl_refresh;
    private IPage iPage;
    private SuggestChildAdapter groupAdapter;
    private ListView group;
    private ArrayList<GroupNearDto> mDatas;
    private GroupAction groupAction;
    private final int REFRESH = 1001;
    private final int MORE = 1002;
    private int WHOS_JOB = 0;// 0 1 2 地区、频道、筛选
    /**
     * Scroll offset of the ListView itself, saved on every scroll and restored after a later page
     * is appended.
     */
    private int scrollX;
    private int scrollY;
    private List<Map<String, Object>> data_list;
    private LinearLayout ll_search;//点击搜索
    private AVLoadingIndicatorView avi;//进度条

    @Override
    public void initParams(Bundle params) {
        // cDto is sent unchanged with every selectGroup call in load, so these three fields go
        // into each query as -1.
        Constant.cDto.setThemeLimit(-1);
        Constant.cDto.setIsAuthed(-1);
        Constant.cDto.setIsCertification(-1);
        parentId = params.getString("id");
        groupAction = new GroupActionImpl();
        // Used only by checkGroup.
        homePageAction = new HomePageActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_recommend_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // Hidden until load calls smoothToShow.
        avi.hide();
        TB1 = $(R.id.tb1);
        TB2 = $(R.id.tb2);
        TB3 = $(R.id.tb3);
        top = $(R.id.rl_title_bar);
        group = $(R.id.group_list);
        srl_refresh = $(R.id.srl_refresh);
        ll_search = $(R.id.ll_search);
        ViewTreeObserver vto = top.getViewTreeObserver();
        // Returning true lets the draw go ahead; the listener stays registered, but after the
        // first call the flag makes it do nothing.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    height = top.getMeasuredHeight();
                    hasMeasured = true;
                }
                return true;
            }
        });
        // Needs TB1 to TB3 assigned above, since it sets their labels.
        initTong();
        back = $(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindGroupActivity.this.finish();
            }
        });
        father = $(R.id.ll_toggle_father);
        ViewTreeObserver vto2 = father.getViewTreeObserver();
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (!hasMeasured2) {
                    height2 = father.getMeasuredHeight();
                    hasMeasured2 = true;
                }
                return true;
            }
        });
        data_list = new ArrayList<Map<String, Object>>();
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The tags 0, 1 and 2 must match the order of mViewArray and the cases in setTongText.
        TB1.setOnClickListener(new OnTogClickL(0));
        TB2.setOnClickListener(new OnTogClickL(1));
        TB3.setOnClickListener(new OnTogClickL(2));
        setData();
    }


    /**
     * Builds the panels only on success; on failure mViewArray stays empty and startAnimation
     * unchecks the clicked toggle instead of showing anything.
     */
    private void setData() {
        GroupAction groupAction = new GroupActionImpl();
        groupAction.getAllType(new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                List<GroupTypeDto> list_interest = (List<GroupTypeDto>) data;
                // The first panel combines the "list" extra from the launching Intent with the
                // fetched types.
                mViewArray.add(new SelectedTwoList(FindGroupActivity.this, transFunction(list_interest, (List) getIntent().getSerializableExtra("list"))));
                mViewArray.add(new SelectedOneList(FindGroupActivity.this));
                mViewArray.add(new SelectedThreeList(FindGroupActivity.this));
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Builds a new father list with the entries of list first, then those of list_interest, e.g.
     * list [A, B] and list_interest [C] give [A, B, C]; list must not be null for addAll.
     */
    private GroupAllTypeTransDto transFunction(List<GroupTypeDto> list_interest, List list) {
        GroupAllTypeTransDto g = new GroupAllTypeTransDto();
        List<GroupTypeDto> l = new ArrayList<>();
        l.addAll(list);
        g.setFather(l);
        for (GroupTypeDto t : list_interest) {
            g.getFather().add(t);
        }
        return g;
    }

    /**
     * A ToggleButton shows textOn when checked and textOff when not, while setText changes the
     * label shown now; TB1 and TB2 get plain-text textOn values here, which setTongText later
     * replaces with spans.
     */
    private void initTong() {
        TB3.setTextOn(setSpanString("筛选", "▼"));
        TB3.setTextOff(setSpanString("筛选", "▲"));
        TB1.setTextOff(setSpanString(Constant.TB1_TEXT, "▲"));
        TB2.setTextOff(setSpanString(Constant.TB2_TEXT, "▲"));
        TB1.setText(setSpanString(Constant.TB1_TEXT, "▲"));
        TB2.setText(setSpanString(Constant.TB2_TEXT, "▲"));
        TB3.setText(setSpanString("筛选", "▲"));
        TB1.setTextOn(Constant.TB1_TEXT + "▼");
        TB2.setTextOn(Constant.TB2_TEXT + "▼");
    }

    @Override
    public void setListener() {
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchGroupActivity.class);
            }
        });

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        mDatas = new ArrayList<>();
        // The adapter holds mDatas itself, so load changes this list in place and calls
        // notifyDataSetChanged; replacing the list object would detach it from the adapter.
        groupAdapter = new SuggestChildAdapter(this, mDatas, R.layout.listview_item_recommend);
        groupAdapter.setCheckGroupListener(this);
        group.setAdapter(groupAdapter);
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads from the first page; iPage is assigned further down in
                // this method.
                if (iPage != null){
                    iPage.loadPage(true);
                }
            }
        });
        group.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops and BaseUtil reports the bottom edge, the next page is
                // requested.
                if (scrollState == SCROLL_STATE_IDLE && BaseUtil.isListViewReachBottomEdge(view)) {
                    iPage.loadPage(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollX = group.getScrollX();
                scrollY = group.getScrollY();
            }
        });
        // loadPage calls load with the page index and size; finishLoad(true) follows a non-empty
        // page, and finishLoad(false) follows an empty page or a failure.
        iPage = new IndexSizePage() {
            @Override
            public void load(final int pageIndex, int pageSize, final boolean isFirstPage) {
                // Copied on every load, so a change of Constant.SELECTED_CITY takes effect on the
                // next refresh.
                Constant.cDto.setLatitude(String.valueOf(Constant.SELECTED_CITY.getLat()));
                Constant.cDto.setLongitude(String.valueOf(Constant.SELECTED_CITY.getLng()));
                // Stops the swipe spinner at once; the indicator shows progress until the
                // callback.
                srl_refresh.setRefreshing(false);
                avi.smoothToShow();
                groupAction.selectGroup(Constant.cDto, pageIndex, pageSize, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        List<GroupSerchDto> list = (List) data;
                        ArrayList<GroupNearDto> tempDatas = new ArrayList<GroupNearDto>();
                        // A null or empty result leaves tempDatas empty, which below counts as
                        // having no more pages.
                        if (list != null && list.size() > 0) {
                            for (GroupSerchDto fd : list) {
                                GroupNearDto g = new GroupNearDto(fd.getLogo(), fd.getMemberNum() + "", fd.getDetail(), fd.getId() + "", fd.getName());
                                // Province, city, area and detail are joined with no separator.
                                g.setPosition(fd.getProvince() + fd.getCity() + fd.getArea() + fd.getDetail());
                                g.setDistance(fd.getDistance());
                                Log.e("searchgroup", fd.getName() + "  " + fd.getIsAuthed());
                                // Only the exact text "1.0" marks a group as authenticated; "1" or
                                // "0.0" both give false.
                                if (fd.getIsAuthed().equals("1.0")) {
                                    g.setIsAuthed(true);
                                } else {
                                    g.setIsAuthed(false);
                                }
                                g.setThemeActivityNum(fd.getThemeActivityNum());
                                g.setType(fd.getTypeName());
                                tempDatas.add(g);
                            }
                        }
                        // The first page replaces the rows and later pages append: a 10-row page 1
                        // followed by a 10-row page 2 leaves 20 rows.
                        if (isFirstPage) {
                            mDatas.clear();
                            mDatas.addAll(tempDatas);
                        } else {
                            mDatas.addAll(tempDatas);
                        }
                        groupAdapter.notifyDataSetChanged();
                        if (tempDatas.size() > 0) {
                            if (!isFirstPage) {
                                group.scrollTo(scrollX, scrollY);
                            }
                            iPage.finishLoad(true);
                        } else {
                            // No toast for an empty first page, so an empty result just shows an
                            // empty list.
                            iPage.finishLoad(false);
                            if (!isFirstPage) {
                                showToast("没有更多了");
                            }
                        }
                        avi.smoothToHide();
                        srl_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // Unlike success, this path does not reset the swipe spinner, which was
                        // already stopped when load began.
                        iPage.finishLoad(false);
                        avi.smoothToHide();
                        showToast("网络错误，获取群组失败");
                    }
                });

            }
        };
        // Pages are numbered from 1, and the first page is requested right away.
        iPage.setStartPageIndex(1);
        iPage.loadPage(true);
    }


    /**
     * Runs only while registered in startAnimation: once the old panel has closed it shows the
     * panel for the current WHOS_JOB, then unregisters so ordinary dismissals do not reopen it.
     */
    @Override
    public void onDismiss() {
        showPopup(WHOS_JOB);
        popupWindow.setOnDismissListener(null);
    }

    private void startAnimation() {
        // Panels not built yet: the toggle the click just checked is unchecked again and nothing
        // opens.
        if (mViewArray.size() <= WHOS_JOB) {
            selectedButton.setChecked(false);
            return;
        }
        if (popupWindow == null) {
            // Full screen width; the height is the screen minus title bar, toggle row and status
            // bar, e.g. 1920 - 144 - 120 - 72 = 1584 px. The size is fixed here and kept when the
            // content is swapped later.
            popupWindow = new PopupWindow(mViewArray.get(WHOS_JOB), getWindowManager().getDefaultDisplay().getWidth(), (getWindowManager().getDefaultDisplay().getHeight() - height - height2 - getStatusHeight(this)));
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);// 设置后点击外面popwindow会消失
        }
        // The ToggleButton has already flipped its checked state before its click listener runs.
        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(WHOS_JOB);
            } else {// 正在显示时先关闭，关闭后在onDismiss中重新显示
                popupWindow.setOnDismissListener(this);
                popupWindow.dismiss();
            }
            setTongText(true);
        } else {// 如果关闭了，并且popwindow正在显示就dismiss
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            setTongText(false);
        }
    }

    /**
     * Swaps the content only when a different panel is needed, then anchors the popup just below
     * the toggle row.
     */
    private void showPopup(int position) {
        if (popupWindow.getContentView() != mViewArray.get(position)) {
            popupWindow.setContentView(mViewArray.get(position));
        }
        popupWindow.showAsDropDown(father, 0, 0);
    }

    /**
     * Checked: the active toggle gets the theme colour, the other two the grey text colour, and
     * TB1 or TB2 gets the down-arrow span as both current text and textOn. Unchecked: only the
     * active toggle goes back to grey with the up arrow. TB3 only changes colour, since initTong
     * set its arrows.
     */
    private void setTongText(Boolean isChecked) {
        if (isChecked) {
            switch (WHOS_JOB) {
                case 0:
                    TB3.setTextColor(getResources().getColor(R.color.global_black_text_light));
                    TB2.setTextColor(getResources().getColor(R.color.global_black_text_light));
                    TB1.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    TB1.setText(setSpanString(Constant.TB1_TEXT, "▼"));
                    TB1.setTextOn(setSpanString(Constant.TB1_TEXT, "▼"));
                    break;
                case 1:
                    TB3.setTextColor(getResources().getColor(R.color.global_black_text_light));
                    TB1.setTextColor(getResources().getColor(R.color.global_black_text_light));
                    TB2.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    TB2.setText(setSpanString(Constant.TB2_TEXT, "▼"));
                    TB2.setTextOn(setSpanString(Constant.TB2_TEXT, "▼"));
                    break;
                case 2:
                    TB1.setTextColor(getResources().getColor(R.color.global_black_text_light));
                    TB2.setTextColor(getResources().getColor(R.color.global_black_text_light));
                    TB3.setTextColor(getResources().getColor(R.color.theme_color_dark));
                    break;
            }
        } else {
            switch (WHOS_JOB) {
                case 0:
                    TB1.setTextColor(getResources().getColor(R.color.global_black_text_light));
                    TB1.setText(setSpanString(Constant.TB1_TEXT, "▲"));
                    break;
                case 1:
                    TB2.setTextColor(getResources().getColor(R.color.global_black_text_light));
                    TB2.setText(setSpanString(Constant.TB2_TEXT, "▲"));
                    break;
                case 2:
                    TB3.setTextColor(getResources().getColor(R.color.global_black_text_light));
                    break;
            }
        }
    }

    public void DismissPop() {
        // A popup that exists but is not showing is kept; one that is showing is closed and
        // discarded, so the next toggle click creates it again with the current panel.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        TB1.setTextColor(getResources().getColor(R.color.global_black_text_light));
        TB2.setTextColor(getResources().getColor(R.color.global_black_text_light));
        TB3.setTextColor(getResources().getColor(R.color.global_black_text_light));
        TB1.setTextOff(setSpanString(Constant.TB1_TEXT, "▲"));
        TB2.setTextOff(setSpanString(Constant.TB2_TEXT, "▲"));
        // setChecked does not fire the click listeners, so startAnimation is not run again here.
        TB1.setChecked(false);
        TB2.setChecked(false);
        TB3.setChecked(false);
        // Reloads from the first page with whatever filter values are now in Constant.cDto.
        iPage.loadPage(true);
    }


    /**
     * Each instance is bound to one toggle through the fixed Tag given at construction.
     */
    class OnTogClickL implements View.OnClickListener {
        private int Tag;

        OnTogClickL(int Tag) {
            this.Tag = Tag;
        }

        @Override
        public void onClick(View v) {
            switch (Tag) {
                case 0:
                    // Moving to a different toggle unchecks the other two; clicking the active one
                    // again leaves them as they are.
                    if (Tag != WHOS_JOB) {
                        TB2.setChecked(false);
                        TB3.setChecked(false);
                    }
                    selectedButton = TB1;
                    WHOS_JOB = 0;
                    startAnimation();
                    break;
                case 1:
                    if (Tag != WHOS_JOB) {
                        TB1.setChecked(false);
                        TB3.setChecked(false);
                    }
                    selectedButton = TB2;
                    WHOS_JOB = 1;
                    startAnimation();
                    break;
                case 2:
                    if (Tag != WHOS_JOB) {
                        TB1.setChecked(false);
                        TB2.setChecked(false);
                    }
                    selectedButton = TB3;
                    WHOS_JOB = 2;
                    startAnimation();
                    break;
            }
        }
    }

    /**
     * 获取状态栏高度
     **/
    public static int getStatusHeight(Context context) {
        // Looks up the status_bar_height resource id by reflection and converts it to pixels; any
        // exception leaves the result at -1.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Returns text plus two spaces, with the last space drawn as a 30 by 30 px image on the
     * baseline: the up-arrow drawable when arrow is "▲" and the blue triangle for any other value.
     * The arrow character itself never appears in the result.
     */
    private SpannableStringBuilder setSpanString(String text, final String arrow) {

        DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {

            @Override
            public Drawable getDrawable() {
                Drawable d = null;
                if (arrow.equals("▲")) {
                    d = getResources().getDrawable(R.drawable.icon_arrow_up_black);
                } else {
                    d = getResources().getDrawable(R.drawable.triangle_blue);
                }
                d.setBounds(0, 0, 30, 30);
                return d;
            }
        };
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString one = new SpannableString(text);
        builder.append(one).append("  ");

        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end join the image span.
        builder.setSpan(drawableSpan, builder.length() - 1, builder.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;

    }

    private HomePageAction homePageAction;

    @Override
    public void checkGroup() {
        homePageAction.getRelationship(Constant.CURRENT_GROUP, Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Keeps the text before the first ".", so the data must contain one: "3.0" gives
                // level 3 and opens GroupActivity, while levels 0 and 5 or more open
                // GroupLightActivity. The level is kept in Constant.CURRENT_GROUP_LEVEL.
                String relation = ((String) data).substring(0, ((String) data).indexOf("."));
                Constant.CURRENT_GROUP_LEVEL = Integer.valueOf(relation);
                if (Constant.CURRENT_GROUP_LEVEL > 0 && Constant.CURRENT_GROUP_LEVEL < 5) {
                    startActivity(GroupActivity.class);
                } else {
                    startActivity(GroupLightActivity.class);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，获取群组关系失败");
            }
        });
    }
}
