/*
 * Shows one group article and its paged comment list, and lets the user like the article, post or
 * reply to comments, and act on the article or a comment through two action sheets. initParams
 * takes the article id. doBusiness then fetches the article, builds the comment adapter and the
 * pager, and onResume loads the first comment page, so the pager must exist before the activity
 * resumes. Like, comment and delete requests go through TiebaActionImpl callbacks that update the
 * cached article and the views, and some set shared flags in Constant. The position of the tapped
 * comment and whether the user wrote it are kept in fields that the comment sheet's handler reads
 * later.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Module;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lormenix.richtext.RichTextView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.CopyArticleSelectGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.ArticleUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Page.IPage;
import com.galnora.luo_dm.groupapp.Util.Page.IndexSizePage;
import com.galnora.luo_dm.groupapp.Util.Share.ShareCustomCallBack;
import com.galnora.luo_dm.groupapp.View.HeartPraiseView;
import com.galnora.luo_dm.groupapp.View.ScrollListView;
import com.galnora.luo_dm.model.Entity.ArticleDto;
import com.galnora.luo_dm.model.Entity.CommentDto;
import com.galnora.luo_dm.model.Entity.Moudle.TieziListDto;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wang.avi.AVLoadingIndicatorView;
import com.zf.iosdialog.widget.ActionSheetDialog;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the click handler for the article action sheet, whose items reach onClick
 * numbered in the order they were added.
 */
public class DynamicPersonActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener{

    //自定义组件
    private SimpleDraweeView sdvPortraits;
    private TextView tvUserName, tvTime, tvCommentNum, tvTheme, tvModuleName;
    private RichTextView tvContent;
    private ScrollListView lvComment;
    private EmojiconEditText etComment;
    private LinearLayout ll_send, llCommentCount, llCommentArea, llLikeArticle, llBack, tvEditArticle, ll_empty_view;
    private ScrollView scrollView;
    private LinearLayout root;
    private AVLoadingIndicatorView avi;
    private HeartPraiseView hpv_memory_zan;
    private ImageView imvLike;
    private TextView tvLike;

    //适配器
    private CommonAdapter<CommentDto> adapter;

    //数据
    private ArrayList<CommentDto> commentData;
    /**
     * Holds the article returned by getById; it stays null until that request succeeds, which is
     * why several click cases check it first.
     */
    private ArticleDto article;
    private String originUserName;
    /**
     * Poster id and original author name are copied from the loaded article so that
     * updateActionSheetDialog can decide which items to add.
     */
    private Integer postUserId;

    //传递过来的贴子
    private TieziListDto tieziListDto;
    /**
     * Id of the article shown; both the article request and every comment page request use it.
     */
    private Integer tieziId;

    //行为
    private TiebaActionImpl tiebaAction;
    private HomePageAction homePageAction;

    //分页
    private IPage iPage;
    /**
     * Scroll offset recorded on each touch of the scroll view; after a later comment page is
     * appended, the view is scrolled back to this offset.
     */
    private Integer scrollY;

    //对某楼回复
    private Integer replyTo = 0;

    //ActionSheetDialog
    private ActionSheetDialog actionSheetDialog;
    /**
     * The comment sheet is rebuilt for each tapped comment, because its items depend on who wrote
     * the comment and on the user's group level.
     */
    private ActionSheetDialog commentActionSheetDialog;
    /**
     * Position in commentData of the last tapped comment; the comment sheet's handlers read it,
     * and its trailing item cases set it to -1.
     */
    private Integer focusPosition;
    /**
     * True when the tapped comment belongs to the current user; onCommentClickListener uses it to
     * choose which item numbering applies.
     */
    private boolean selfComment = false;

    /**
     * Set while a comment request is in flight, so a second tap on send is refused until the
     * callback clears it.
     */
    private boolean isSending = false;

    @Override
    public void initParams(Bundle params) {
        // getInt returns 0 when no "tieziId" entry exists, so the article request would then ask
        // for id 0.
        tieziListDto = (TieziListDto)params.getSerializable("article");
        tieziId=params.getInt("tieziId");
        tiebaAction = new TiebaActionImpl();
        homePageAction=new HomePageActionImpl();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_dynamic_detail_one;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        lvComment = (ScrollListView)$(R.id.list_dynamic_comment);
        etComment = (EmojiconEditText)$(R.id.et_dynamic_comment);
        scrollView = (ScrollView) $(R.id.scroll_view);
        root = (LinearLayout)$(R.id.root);
        sdvPortraits = (SimpleDraweeView) $(R.id.image_user_portraits);
        tvUserName = (TextView)$(R.id.text_user_name);
        tvTime = (TextView)$(R.id.text_user_push_time);
        tvContent = (RichTextView)$(R.id.text_dynamic_content);
        tvCommentNum = (TextView)$(R.id.tv_comment_num);
        tvTheme = (TextView)$(R.id.tv_article_theme);
        ll_send = (LinearLayout)$(R.id.ll_send);
        llCommentCount = (LinearLayout)$(R.id.ll_comment);
        llCommentArea = (LinearLayout)$(R.id.ll_comment_area);
        llLikeArticle = (LinearLayout)$(R.id.ll_like_article);
        llBack = (LinearLayout)$(R.id.ll_back);
        tvModuleName = (TextView)$(R.id.tv_module_name);
        tvEditArticle = (LinearLayout)$(R.id.tv_edit_article);
        ll_empty_view =(LinearLayout)$(R.id.ll_empty_view);
        hpv_memory_zan=(HeartPraiseView)$(R.id.hpv_memory_zan);
        tvEditArticle.setOnClickListener(this);
        // The loading indicator stays hidden until a comment page request shows it.
        avi=(AVLoadingIndicatorView)findViewById(R.id.avi);
        avi.hide();

    }

    @Override
    public void setListener() {
        etComment.setOnClickListener(this);
        ll_send.setOnClickListener(this);
        llCommentCount.setOnClickListener(this);
        llLikeArticle.setOnClickListener(this);
        llBack.setOnClickListener(this);
        sdvPortraits.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        // Paging is driven from touches: when the finger lifts at the very bottom of the content,
        // the next comment page is requested.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollY = v.getScrollY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The largest scroll offset is the content height minus the viewport height.
                    // For example, a 2400px child in a 1600px view gives 800, so the next page
                    // loads only when getScrollY() equals 800 exactly.
                    int height = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
                    if (height == scrollView.getScrollY()) {
                        iPage.loadPage(false);
                    }
                }
                // Any touch drops focus from the comment field. Returning false leaves the event
                // to the ScrollView, so it still scrolls.
                etComment.clearFocus();
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.image_user_portraits:
            case R.id.text_user_name:{
                // Header taps open the poster's profile within the article's group. Comment
                // avatars open a profile with no group instead.
                if(article==null) break;
                //跳转到相应小组的个人主页
                Intent intent = new Intent(DynamicPersonActivity.this, ShowPersonInfoActivity.class);
                intent.putExtra("userId",article.getPosterId());
                intent.putExtra("groupId",article.getGroupId());
                intent.putExtra("relationShip",-1);
                startActivity(intent);
                break;
            }
            case R.id.ll_back:{
                finish();
                break;
            }
            case R.id.ll_like_article:{
                if(article==null) break;
                // Only an explicit false flag sends a like. A null flag is handled like true, so
                // the tap sends an unlike request.
                if(article.getZan()!=null&&article.getZan()==false){
                    tiebaAction.likeArticle(Constant.CURRENT_USER, article.getId(), new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                                // The heart view and the count change only after the server
                                // confirms. ARTICLE_REFRESH marks the article as changed for other
                                // screens.
                                hpv_memory_zan.changeStatus();
                                article.setZan(true);
                                article.setLikedCount(article.getLikedCount()+1);
                            Constant.ARTICLE_REFRESH=true;
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            showToast(errorEvent + message);
                        }
                    });
                }else{
                    tiebaAction.cancelLikeArticle(Constant.CURRENT_USER, article.getId(), new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                                hpv_memory_zan.changeStatus();
                                article.setZan(false);
                                article.setLikedCount(article.getLikedCount()-1);
                            Constant.ARTICLE_REFRESH=true;
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            showToast(errorEvent + message);
                        }

                    });
                }
                break;
            }
            case R.id.ll_send:{
                if(article==null) break;
                // Both the flag and the disabled button keep a comment from being sent twice while
                // a request is pending.
                if(!isSending){
                    if(!etComment.getText().toString().isEmpty()){
                        hideKeyboard(etComment);
                        ll_send.setEnabled(false);
                        isSending = true;
                        // The text is encoded with Uri.encode, and the adapter and copyComment
                        // decode comment content with URLDecoder. A replyTo of 0 posts a top-level
                        // comment; otherwise the comment replies to the comment with that id.
                        tiebaAction.commentArticle(Integer.valueOf(Constant.CURRENT_USER), Uri.encode(etComment.getText().toString(),"UTF-8"), article.getId(), replyTo, new ActionCallBackListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                showToast("评论成功");
                                isSending = false;
                                etComment.clearFocus();
                                etComment.setText("");
                                // The count is bumped locally instead of fetching the article
                                // again.
                                article.setCommentCount(article.getCommentCount()+1);
                                tvCommentNum.setText(""+article.getCommentCount());
                                etComment.setHint("请输入您的评论..");
                                // Clearing the reply target and restoring the default hint makes
                                // the next comment top-level again.
                                replyTo = 0;
                                ll_send.setEnabled(true);
                                // Calling onResume reloads the first comment page, so the new
                                // comment shows in the list.
                                onResume();
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                isSending = false;
                                showToast("评论失败");
                                ll_send.setEnabled(true);
                            }
                        });
                    }else{
                        showToast("请输入评论");
                    }
                }else{
                    showToast("正在发表评论请稍后");
                }
                break;
            }

            case R.id.tv_edit_article:{
                // The sheet is built in doBusiness. Until the article loads, it holds only the
                // reprint and share items.
                actionSheetDialog.show();
                break;
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {
       // These first two items arrive in onClick as 1 (reprint) and 2 (share).
       // updateActionSheetDialog later appends item 3 and possibly item 4.
       actionSheetDialog = new ActionSheetDialog(this).builder().addSheetItem("转载", ActionSheetDialog.SheetItemColor.Blue, this)
               .addSheetItem("分享", ActionSheetDialog.SheetItemColor.Blue,this);

        tiebaAction.getById(tieziId, Constant.CURRENT_USER, new ActionCallBackListener<ArticleDto>() {
            @Override
            public void onSuccess(ArticleDto data) {
                article=data;
                // The article's group id is stored as a string in the shared
                // Constant.CURRENT_GROUP.
                Constant.CURRENT_GROUP = "" + article.getGroupId();
                sdvPortraits.setImageURI(article.getAvatar());
                tvUserName.setText(article.getPosterName());
                tvTime.setText(article.getTime());
                tvCommentNum.setText("" + article.getCommentCount());
                tvTheme.setText(article.getTheme());
                tvModuleName.setText(article.getModuleName());
                postUserId = data.getPosterId();
                originUserName = data.getOriginPosterName();
                // This runs once the poster is known; it adds the report or delete item and, when
                // allowed, the edit item.
                updateActionSheetDialog();

                // For a reprinted article, two HTML line breaks and the original author's name are
                // appended to the rich-text body.
                if (TextUtils.isEmpty(data.getOriginPosterName())) {
                    tvContent.setText(article.getContent());
                } else {
                    tvContent.setText(article.getContent() + "<br><br>原作者：" + data.getOriginPosterName());
                }


                // 设置评论的点击回调事件
                lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is stored before the sheet is rebuilt, because
                        // initCommentActionSheetDialog reads the comment at that position.
                        focusPosition = position;
                        initCommentActionSheetDialog();
                        commentActionSheetDialog.show();
                    }
                });

                hpv_memory_zan.setZan(article.getLikedCount());
                // The same rule as the like click applies: only an explicit false shows the heart
                // as not liked.
                if(article.getZan()!=null&&article.getZan()==false) {
                    hpv_memory_zan.setStatus(false);
                }else{
                    hpv_memory_zan.setStatus(true);

                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("该文章已被删除");
                finish();
            }
        });

        commentData = new ArrayList<>();
        // The adapter works on commentData itself. The pager clears or extends that list and then
        // calls notifyDataSetChanged.
        adapter = new CommonAdapter<CommentDto>(getApplication(),commentData,R.layout.listview_item_tieba_comment) {
            @Override
            public void convert(ViewHolder helper, CommentDto item) {
                ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.image_user_portraits), item.getAvatar(),100,100);
                // Each avatar and name gets its own listener that captures the poster id of that
                // row.
                helper.getView(R.id.image_user_portraits).setOnClickListener(new DynamicPersonActivity.jumpToPersonalListener(item.getPosterId()));
                TextView text_user_name = (TextView) helper.getView(R.id.text_user_name);
                text_user_name.setText(item.getPosterName());
                text_user_name.setOnClickListener(new DynamicPersonActivity.jumpToPersonalListener(item.getPosterId()));
                ((TextView) helper.getView(R.id.text_user_push_time)).setText(item.getTime());
                // The floor label appears only when the comment has a floor number; for example,
                // floor 5 shows "第5楼".
                if(item.getFloor()!=null){
                    ((TextView) helper.getView(R.id.tv_floor)).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_floor,"第"+item.getFloor()+"楼");
                }else{
                    ((TextView) helper.getView(R.id.tv_floor)).setVisibility(View.GONE);
                }
                // Comment bodies are stored encoded and are decoded as UTF-8 for display. Every
                // Java platform must support UTF-8, so the catch is not expected to run.
                try {
                    ((EmojiconTextView) helper.getView(R.id.text_dynamic_content)).setText(URLDecoder.decode(item.getContent(),"UTF-8"));
                    EmojiconTextView tvReplyTo = ((EmojiconTextView) helper.getView(R.id.tv_reply_to));
                    // The reply line appears for comments whose replyToId is neither null nor 0.
                    // It quotes the replied-to user and that user's decoded content.
                    if(item.getReplyToId()!=null&&item.getReplyToId()!=0){
                        tvReplyTo.setVisibility(View.VISIBLE);
                        tvReplyTo.setText("回复 "+item.getReplyToUser()+"："+URLDecoder.decode(item.getReplyToContent(),"UTF-8"));
                    }else{
                        tvReplyTo.setVisibility(View.GONE);
                    }
                    // A deleted flag overrides the reply line: the line is shown with the
                    // deleted-comment notice even when the comment is not a reply.
                    if(item.getDelete()){
                        tvReplyTo.setText("原评论已被删除");
                        tvReplyTo.setVisibility(View.VISIBLE);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        };
        lvComment.setAdapter(adapter);


        // The pager loads comments by page index and size. Page indexes start at 1, as set below.
        iPage = new IndexSizePage() {
            @Override
            public void load(int pageIndex, int pageSize, final boolean isFirstPage) {
                avi.show();
                tiebaAction.getComments(tieziId, pageIndex, pageSize, Constant.CURRENT_USER, new ActionCallBackListener<List<CommentDto>>() {
                            @Override
                            public void onSuccess(List<CommentDto> data) {
                                avi.hide();
                                if (data != null) {
                                    // A first page replaces the list, for example after a resume,
                                    // a new comment or a deletion. Later pages append to it.
                                    if(isFirstPage){
                                        commentData.clear();
                                        commentData.addAll(data);
                                    }else{
                                        commentData.addAll(data);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // A non-empty page tells the pager that more may follow, and
                                    // an empty page tells it to stop. The "no more" toast appears
                                    // only for later pages.
                                    if (data.size() > 0) {
                                        iPage.finishLoad(true);
                                        // Only appended pages restore the offset saved by the
                                        // touch listener, the one place that requests a later
                                        // page.
                                        if (!isFirstPage) {
                                            scrollView.scrollTo(0, scrollY);
                                        }
                                    } else {
                                        iPage.finishLoad(false);
                                        if(!isFirstPage){
                                            showToast("没有更多了");
                                        }
                                    }
                                    // The empty view depends on the size of the whole list, not on
                                    // the size of the latest page.
                                    if(commentData.size()==0){
                                        ll_empty_view.setVisibility(View.VISIBLE);
                                    }else{
                                        ll_empty_view.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {
                                // A failed request ends loading the same way an empty page does,
                                // and the indicator is hidden.
                                iPage.finishLoad(false);
                                avi.hide();
                                showToast("网络错误，获取评论失败");
                            }
                        }

                );
            }
        };
        iPage.setStartPageIndex(1);
    }

    private void updateActionSheetDialog(){
        // The red third item is report when the article belongs to someone else and the user's
        // group level is below 3; otherwise it is delete. onClick case 3 repeats this test to
        // choose the action. The poster id is compared in its string form with CURRENT_USER.
        if(!String.valueOf(postUserId).equals(Constant.CURRENT_USER)&&Constant.CURRENT_GROUP_LEVEL<3){
            actionSheetDialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, this);
        }else{
            actionSheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, this);
        }

        // Edit is offered only for the user's own article that was not reprinted from another
        // author (empty originUserName), and it becomes item 4.
        if(String.valueOf(postUserId).equals(Constant.CURRENT_USER)&&TextUtils.isEmpty(originUserName)){
            actionSheetDialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Red, this);
        }
    }

    private void deleteComment(){
        // The tapped comment's id is read when the call is made, so focusPosition must still hold
        // that position. On success, the first page is reloaded so the removed comment disappears.
        tiebaAction.deleteComment(""+commentData.get(focusPosition).getId(), Constant.CURRENT_USER, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // The success payload is cast to String and shown as the message.
                    showToast((String)data);
                    iPage.loadPage(true);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    showToast(message);
                }
            }

        );
    }

    private void copyComment(){
        ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        try {
            // The decoded text is copied to the clipboard. The success toast appears even if
            // decoding throws.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", URLDecoder.decode(commentData.get(focusPosition).getContent(), "UTF-8")));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showToast("复制成功");
    }

    /**
     * For the user's own comment, the items are 1 copy and 2 delete. For others' comments, they
     * are 1 reply, 2 copy, and 3 delete only at group level 3 or above.
     */
    private void initCommentActionSheetDialog(){
        onCommentClickListener commentClickListener = new onCommentClickListener();
        commentActionSheetDialog = new ActionSheetDialog(this).builder();

        if(Constant.CURRENT_USER.equals(String.valueOf(commentData.get(focusPosition).getPosterId()))){
            selfComment =true;
            commentActionSheetDialog.addSheetItem("复制评论", ActionSheetDialog.SheetItemColor.Blue, commentClickListener)
                    .addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red, commentClickListener);
        }else{
            selfComment = false;
            commentActionSheetDialog.addSheetItem("回复评论", ActionSheetDialog.SheetItemColor.Blue, commentClickListener)
                    .addSheetItem("复制评论", ActionSheetDialog.SheetItemColor.Blue, commentClickListener);
            if(Constant.CURRENT_GROUP_LEVEL>=3){
                commentActionSheetDialog.addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red, commentClickListener);
            }
        }

    }
    /**
     * 隐藏键盘
     * @param view 焦点离开的控件
     */
    public void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            // The keyboard is hidden through the window token of the given view.
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
        }
    }

    /**
     * 显示键盘
     */
    private void showKeybord(View view){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state rather than forcing it shown, and the view
        // argument is not used.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the first comment page and replaces the list. iPage is assigned in
        // doBusiness, so that must have run before this point.
        iPage.loadPage(true);
    }

    @Override
    public void onClick(int which) {
        switch (which) {
            // Items 1 and 2 are the reprint and share entries added in doBusiness. Reprint opens
            // the group picker with the article id.
            case 1: {
                if(article==null) break;
                Bundle bundle=new Bundle();
                bundle.putInt("articleId",article.getId());
                startActivity(CopyArticleSelectGroupActivity.class,bundle);
                break;
            }
            case 2: {
                if(article==null) break;
                showShare();
                break;
            }
            // Item 3 exists only after updateActionSheetDialog has run on a loaded article, so the
            // article is set here. Delete first asks for confirmation; a successful deletion sets
            // both refresh flags and closes the screen.
            case 3: {
                //举报
                if(!String.valueOf(article.getPosterId()).equals(Constant.CURRENT_USER)&&Constant.CURRENT_GROUP_LEVEL<3){
                    Bundle bundle=new Bundle();
                    bundle.putInt("tieziId",article.getId());
                    startActivity(ComplaintArticleActivity.class,bundle);
                }else{
                    new BasicActionImpl().showBasicDialog(this, "提示", "你确定删除这篇文章吗？", 1, new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            new TiebaActionImpl().deleteArticle(article.getId(), new ActionCallBackListener<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    showToast(data);
                                    Constant.MODULE_FRAGMENT_REFRESH=true;
                                    Constant.ARTICLE_REFRESH=true;
                                    finish();
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                    showToast(errorEvent + " " + message);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {

                        }
                    });
                }
                break;
            }

            case 4: {
                // Item 4 (edit) hands the loaded article to the editor and closes this screen.
                Intent editIntent = new Intent(this, EditArticleActivity.class);
                editIntent.putExtra("article", article);
                startActivity(editIntent);
                finish();
                break;
            }

        }
    }

    /**
     * 点击头像和名字的监听器，传递用户ID
     */
    private class jumpToPersonalListener implements  View.OnClickListener{


        /**
         * This is the poster id captured for one comment row. The click opens that profile with
         * groupId -1 and relationShip 0, unlike the header tap.
         */
        private Integer userId;

        public jumpToPersonalListener(Integer userId) {
            this.userId = userId;
        }


        @Override
        public void onClick(View v) {
            Intent intent = new Intent(DynamicPersonActivity.this, ShowPersonInfoActivity.class);
            intent.putExtra("userId",userId);
            intent.putExtra("groupId",-1);
            intent.putExtra("relationShip",0);
            startActivity(intent);
        }
    }

    private void showShare() {
        // A WeChat API instance is created, registered and stored in Constant.wx_api before the
        // share panel is shown.
        Constant.wx_api = WXAPIFactory.createWXAPI(getApplicationContext(),"YOUR_WECHAT_APP_ID",true);
        Constant.wx_api.registerApp("YOUR_WECHAT_APP_ID");
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("尚群"+" | "+Constant.CURRENT_GROUP_NAME);
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.groupshare.example/mobile/article/articledetail.htm?key="+article.getId());
        // text是分享文本
        oks.setText("来自尚群的文章分享，点击阅读");
        // url是分享的链接
        oks.setUrl("http://www.groupshare.example/mobile/article/articledetail.htm?key="+article.getId());
        // comment是对这条分享的评论
        oks.setComment("来自尚群的文章分享，点击阅读");
        // site是分享此内容的网站名称
        oks.setSite("尚群");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.groupshare.example/mobile/article/articledetail.htm?key="+article.getId());
        // A cover is used only when ArticleUtil returns something other than "" or the literal
        // "null"; otherwise the image stays null.
        String image = null;
        if(!ArticleUtil.getArticleCover(article.getContent()).equals("")&&!ArticleUtil.getArticleCover(article.getContent()).equals("null")){
            image=ArticleUtil.getArticleCover(article.getContent());
        }
        // The custom callback receives a title with the theme, the article link keyed by its id,
        // the cover, and a description of the poster, time and group.
        oks.setShareContentCustomizeCallback(new ShareCustomCallBack("尚群"+" | "+article.getTheme(), "http://www.groupshare.example/mobile/article/articledetail.htm?key="+article.getId(),image,"文章作者:"+article.getPosterName()+"\n"+article.getTime()+"\n"+"来自群组:"+article.getGroupName()));
        oks.show(getApplicationContext());
    }
    private class onCommentClickListener implements ActionSheetDialog.OnSheetItemClickListener{

        @Override
        public void onClick(int which) {
            // selfComment was set when the sheet was built, so it picks the numbering that matches
            // the items actually shown.
            if(selfComment){
                switch (which){
                    case 1:{
                        copyComment();
                        break;
                    }
                    case 2:{
                        deleteComment();
                        break;
                    }
                    case 3:{
                        // Item 3 on the own-comment sheet clears the tapped position.
                        focusPosition=-1;
                        break;
                    }
                }
            }else{
                switch (which){
                    case 1:{
                        // Reply reads the comment at focusPosition through the list's adapter and
                        // stores its id as replyTo for the next send. It then updates the hint,
                        // focuses the field and toggles the keyboard.
                        CommentDto commentDto = (CommentDto) lvComment.getAdapter().getItem(focusPosition);
                        replyTo=commentDto.getId();
                        etComment.setHint("回复"+commentDto.getPosterName());
                        etComment.requestFocus();
                        showKeybord(etComment);
                        break;
                    }
                    case 2:{
                        copyComment();
                        break;
                    }
                    case 3:{
                        // This level check repeats the one that added the delete item. Case 3 has
                        // no break, so it runs on into case 4, and focusPosition becomes -1 after
                        // deleteComment has already read the comment id.
                        if(Constant.CURRENT_GROUP_LEVEL>=3){
                            deleteComment();
                        }
                    }
                    case 4:{
                        focusPosition=-1;
                        break;
                    }
                }
            }
        }
    }
}
