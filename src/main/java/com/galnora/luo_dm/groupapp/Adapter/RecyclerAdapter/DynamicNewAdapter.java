/*
 * Shows a feed of posts in a RecyclerView, picking one of three row layouts by picture count:
 * none, one, or several. Binding a row fills in the author, time, URL-decoded text, avatar,
 * pictures, praise widget and comment list, and sets click handlers that report back through two
 * listener interfaces the host installs. A praise tap changes the in-memory post and its row at
 * once, then sends the praise or its cancel through DynamicAction. The three holder fields are
 * shared state: the bind code stores the current holder in one of them, and setAppreciate and
 * setComment then read that field, so the calls must stay in that order.
 */
package com.galnora.luo_dm.groupapp.Adapter.RecyclerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.DynamicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.DynamicAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.ClickableMovementMethod;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.groupapp.View.ScrollListView;
import com.galnora.luo_dm.groupapp.View.praisewidget.widget.PraiseWidget;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicAllDto;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicCommentDto;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicPersonDto;

import hugo.weaving.DebugLog;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * The adapter keeps the caller's list object rather than a copy. addToLast, resetData, the praise
 * toggle and DeleteDynamicListener all change that list in place, so the caller sees the same
 * changes.
 */
public class DynamicNewAdapter extends RecyclerBaseAdapter<DynamicAllDto> {

    /**
     * These fields are overwritten on every create and every bind, so they always point at the
     * most recent holder of each type. They are not tied to any one row.
     */
    private NoPhotoViewHolder noPhotoViewHolder;
    private OnePhotoViewHolder onePhotoViewHolder;
    private MorePhotoViewHolder morePhotoViewHolder;

    /**
     * These values match the literal 0, 1 and 2 cases in onCreateViewHolder, onBindViewHolder,
     * updateBottomView, setAppreciate and setComment. Renumbering one means changing all of those
     * switches too.
     */
    private int NO_PICS=0;
    private int PIC_ONE =1;
    private int PIC_MORE=2;
    protected Context mContext;
    private EditCommentListener editCommentListener;
    private PersonCheckListener personCheckListener;
    private List<DynamicAllDto> list;
    /**
     * Sends the appreciate and cancelAppreciate requests when a praise is toggled. It is created
     * once in the constructor.
     */
    private DynamicAction dynamicAction;
    /**
     * Parsed once, when the adapter is built. It throws NumberFormatException if CURRENT_USER is
     * not numeric. The praise-removal loops compare against this value, while the delete and
     * comment checks read Constant.CURRENT_USER again as a string each time.
     */
    private int userId= Integer.valueOf(Constant.CURRENT_USER);

    /**
     * A null argument appends nothing but still refreshes the whole list.
     */
    public void addToLast(List<DynamicAllDto> dynamicAllDtos) {
        if (dynamicAllDtos != null) {
            list.addAll(dynamicAllDtos);
        }
        notifyDataSetChanged();
    }
    /**
     * A null argument is ignored completely: the list keeps its contents and no refresh happens.
     */
    public void resetData(List<DynamicAllDto> dynamicAllDtos) {
        if (dynamicAllDtos != null) {
            list.clear();
            list.addAll(dynamicAllDtos);
            notifyDataSetChanged();
        }
    }

    public DynamicNewAdapter(Context context, List<DynamicAllDto> list) {
        this.mContext = context;
        this.list = list;
        dynamicAction=new DynamicActionImpl();
    }

    @DebugLog
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        switch (viewType){
            case 0:
                noPhotoViewHolder =  new NoPhotoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_dynamic_no, parent, false));
                holder=noPhotoViewHolder;
                break;
            case 1:
                onePhotoViewHolder =  new OnePhotoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_dynamic_one, parent, false));
                holder=onePhotoViewHolder;
                break;
            case 2:
                morePhotoViewHolder =  new MorePhotoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_dynamic_more, parent, false));
                holder=morePhotoViewHolder;
                break;
            default:
                noPhotoViewHolder =  new NoPhotoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_dynamic_no, parent, false));
                holder=noPhotoViewHolder;
                break;
        }
        return holder;
    }

    @DebugLog
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    try {
        // Every click handler below captures this bind-time position, so it is the index reported
        // to the listeners and used for list.get(i) when the click happens.
        final int i=position;
        final DynamicAllDto item = list.get(i);
        switch (getItemViewType(i)) {
            case 0:
                noPhotoViewHolder = (NoPhotoViewHolder) holder;
                // The delete control is shown only when the poster's id, as a string, equals
                // Constant.CURRENT_USER. For example, poster 42 with current user "42" shows it,
                // and any other user hides it.
                if(!String.valueOf(item.getDynamicDto().getPostUserId()).equals(Constant.CURRENT_USER))
                {
                    noPhotoViewHolder.text_delete.setVisibility(View.GONE);
                }
                else noPhotoViewHolder.text_delete.setVisibility(View.VISIBLE);
                noPhotoViewHolder.text_user_name.setText(item.getDynamicDto().getPostUserName());
                noPhotoViewHolder.text_time.setText(BasicUtil.timeLogic(item.getDynamicDto().getTime()));
                // Post text is stored URL-encoded. URLDecoder turns %XX sequences into characters
                // and '+' into a space, so "Hi+there%21" becomes "Hi there!".
                String textContent=URLDecoder.decode(item.getDynamicDto().getContent(), "UTF-8");
                // An empty decoded text hides the text view so the row has no blank line.
                if (textContent != null && !textContent.equals("")) {
                    noPhotoViewHolder.text_content.setVisibility(View.VISIBLE);
                    noPhotoViewHolder.text_content.setText(textContent);
                } else {
                    noPhotoViewHolder.text_content.setVisibility(View.GONE);
                }
                ImageLoader.loadImageSmall(noPhotoViewHolder.image_user_head, item.getDynamicDto().getUserHead(), 100, 100);
                noPhotoViewHolder.text_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position and the post id to the host. The adapter itself
                        // removes nothing here.
                        editCommentListener.deleteDynamic(i,item.getDynamicDto().getDynamicId());
                    }
                });
                // updateBottomView reads the holder passed in. setAppreciate and setComment read
                // noPhotoViewHolder, which was set above for this row, so these calls must come
                // after that assignment.
                updateBottomView(holder, 0, item);
                setAppreciate(0, item);
                setComment(i, 0, item);
                // Status 1 means the current user has praised this post: the toggle below sets it
                // to 1 when praising and back to 0 when cancelling. The icon follows it.
                if (item.getDynamicDto().getStatus() == 1)
                   ((NoPhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_solid);
                else
                   ((NoPhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_blue);
                noPhotoViewHolder.image_user_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personCheckListener.checkPerson(item.getDynamicDto().getPostUserId());
                    }
                });
                noPhotoViewHolder.text_user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personCheckListener.checkPerson(item.getDynamicDto().getPostUserId());
                    }
                });
                noPhotoViewHolder.ll_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the praise from the post's stored status. On praise, the current
                        // user is added to the praiser list, the widget is refreshed and shown,
                        // and a request is sent. On cancel, the user's entries are removed, a
                        // cancel request is sent, and the widget is refreshed or hidden if the
                        // list is now empty. appreciate takes (user, dynamic, group) while
                        // cancelAppreciate takes (dynamic, user, group).
                        if(item.getDynamicDto().getStatus()==0){
                            item.getDynamicDto().setStatus(1);
                            ((NoPhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_solid);
                            // The praiser list is read through the captured index i, not through
                            // item. A new DynamicPersonDto is built from the current user id and
                            // group user name.
                            list.get(i).getDynamicPersonDtoList().add(new DynamicPersonDto(Integer.valueOf(Constant.CURRENT_USER),Constant.CURRENT_GROUP_USER_NAME,""));
                            ((NoPhotoViewHolder) holder).praise_widget.setDataByArray(list.get(i).getDynamicPersonDtoList());
                            dynamicAction.appreciate(Constant.CURRENT_USER,String.valueOf(item.getDynamicDto().getDynamicId()),Constant.CURRENT_GROUP);
                            ((NoPhotoViewHolder) holder).praise_widget.setVisibility(View.VISIBLE);
                        }
                        else{
                            item.getDynamicDto().setStatus(0);
                            ((NoPhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_blue);
                            List<DynamicPersonDto> list_new=list.get(i).getDynamicPersonDtoList();
                            // Inside this loop, i is the loop counter and hides the row index.
                            // After the loop, list.get(i) refers to the row index again.
                            for(int i=0;i<list_new.size();i++){
                                Log.e("dynamic appreciate",list_new.get(i).getId() +"  "+Integer.valueOf(Constant.CURRENT_USER));
                                // Entries are matched by id against userId, the value parsed when
                                // the adapter was built.
                                if(list_new.get(i).getId()==userId) {
                                    list_new.remove(i);
                                }
                            }
                            Log.e("dynamic appreciate",list_new.size()+"");
                            list.get(i).setDynamicPersonDtoList(list_new);
                            dynamicAction.cancelAppreciate(String.valueOf(item.getDynamicDto().getDynamicId()),Constant.CURRENT_USER,Constant.CURRENT_GROUP);
                            // The widget is hidden when no praisers remain. Otherwise it is
                            // redrawn from the shortened list.
                            if(list.get(i).getDynamicPersonDtoList()==null||list.get(i).getDynamicPersonDtoList().size()==0)
                                ((NoPhotoViewHolder) holder).praise_widget.setVisibility(View.GONE);
                            else
                                ((NoPhotoViewHolder) holder).praise_widget.setDataByArray(list.get(i).getDynamicPersonDtoList());
                        }
                            // The bottom area is refreshed so the praise/comment divider follows
                            // the new praiser count. The holder field is then pointed back at this
                            // row, because by click time it may hold a different row's holder, and
                            // setAppreciate reads that field.
                            updateBottomView(holder, 0,list.get(i));
                            noPhotoViewHolder = (NoPhotoViewHolder) holder;
                            setAppreciate(0, item);
                    }
                });
                noPhotoViewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                // Opens comment entry in the host for this post. The position lets
                                // the host refresh the right row afterwards.
                                editCommentListener.editComment(i,item.getDynamicDto().getDynamicId());
                    }
                });
                break;
            case 1:
                // Same steps as the no-picture case, plus a single large picture.
                onePhotoViewHolder = (OnePhotoViewHolder) holder;
                if(!String.valueOf(item.getDynamicDto().getPostUserId()).equals(Constant.CURRENT_USER))
                    onePhotoViewHolder.text_delete.setVisibility(View.GONE);
                else
                    onePhotoViewHolder.text_delete.setVisibility(View.VISIBLE);
                onePhotoViewHolder.text_user_name.setText(item.getDynamicDto().getPostUserName());
                onePhotoViewHolder.text_time.setText(BasicUtil.timeLogic(item.getDynamicDto().getTime()));
                String textContent1=URLDecoder.decode(item.getDynamicDto().getContent(), "UTF-8");
                if (textContent1 != null && !textContent1.equals("")) {
                    onePhotoViewHolder.text_content.setVisibility(View.VISIBLE);
                    onePhotoViewHolder.text_content.setText(textContent1);
                } else {
                    onePhotoViewHolder.text_content.setVisibility(View.GONE);
                }
                ImageLoader.loadImageSmall(onePhotoViewHolder.image_user_head, item.getDynamicDto().getUserHead(), 100, 100);
                // The single picture is the first URL, requested at 480 by 800 rather than the
                // avatar's 100 by 100.
                ImageLoader.loadImageSmall(onePhotoViewHolder.image_one, item.getDynamicDto().getList_pic().get(0), 480, 800);
                if (item.getDynamicDto().getStatus() == 1)
                    ((OnePhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_solid);
                else
                    ((OnePhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_blue);
                // As in case 0, these helpers read onePhotoViewHolder, which was assigned above
                // for this row.
                updateBottomView(holder, 1, item);
                setAppreciate(1, item);
                setComment(i, 1, item);
                // Same praise toggle as case 0, applied to the one-picture holder.
                onePhotoViewHolder.ll_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item.getDynamicDto().getStatus()==0){
                            item.getDynamicDto().setStatus(1);
                            ((OnePhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_solid);
                            list.get(i).getDynamicPersonDtoList().add(new DynamicPersonDto(Integer.valueOf(Constant.CURRENT_USER),Constant.CURRENT_GROUP_USER_NAME,""));
                            ((OnePhotoViewHolder) holder).praise_widget.setDataByArray(list.get(i).getDynamicPersonDtoList());
                            dynamicAction.appreciate(Constant.CURRENT_USER,String.valueOf(item.getDynamicDto().getDynamicId()),Constant.CURRENT_GROUP);
                            ((OnePhotoViewHolder) holder).praise_widget.setVisibility(View.VISIBLE);
                        }
                        else{
                            item.getDynamicDto().setStatus(0);
                            ((OnePhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_blue);
                            List<DynamicPersonDto> list_new=list.get(i).getDynamicPersonDtoList();
                            for(int i=0;i<list_new.size();i++){
                                if(list_new.get(i).getId()==userId) {
                                    list_new.remove(i);
                                }
                            }
                            list.get(i).setDynamicPersonDtoList(list_new);
                            dynamicAction.cancelAppreciate(String.valueOf(item.getDynamicDto().getDynamicId()),Constant.CURRENT_USER,Constant.CURRENT_GROUP);
                            if(list.get(i).getDynamicPersonDtoList()==null||list.get(i).getDynamicPersonDtoList().size()==0)
                                ((OnePhotoViewHolder) holder).praise_widget.setVisibility(View.GONE);
                            else
                                ((OnePhotoViewHolder) holder).praise_widget.setDataByArray(list.get(i).getDynamicPersonDtoList());
                        }
                        // Points the shared field back at this row before setAppreciate reads it.
                        updateBottomView(holder, 1, list.get(i));
                        onePhotoViewHolder = (OnePhotoViewHolder) holder;
                        setAppreciate(1, item);
                    }
                });
                onePhotoViewHolder.image_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 0 is passed because this layout only ever shows the first picture.
                        // The full URL list goes along with it.
                        editCommentListener.checkBigPics(0, item.getDynamicDto().getList_pic());
                    }
                });
                onePhotoViewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                editCommentListener.editComment(i, item.getDynamicDto().getDynamicId());
                    }
                });
                onePhotoViewHolder.image_user_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personCheckListener.checkPerson(item.getDynamicDto().getPostUserId());
                    }
                });
                onePhotoViewHolder.text_user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personCheckListener.checkPerson(item.getDynamicDto().getPostUserId());
                    }
                });
                onePhotoViewHolder.text_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editCommentListener.deleteDynamic(i, item.getDynamicDto().getDynamicId());
                    }
                });
                break;
            case 2:
                // Several pictures are shown in a three-column grid, with the same header, praise
                // and comment handling as the other cases.
                morePhotoViewHolder = (MorePhotoViewHolder) holder;
                item.getDynamicDto().getList_pic().size();
                morePhotoViewHolder.grid_pics.setNumColumns(3);
                if(!String.valueOf(item.getDynamicDto().getPostUserId()).equals(Constant.CURRENT_USER))
                    morePhotoViewHolder.text_delete.setVisibility(View.GONE);
                else
                    morePhotoViewHolder.text_delete.setVisibility(View.VISIBLE);
                morePhotoViewHolder.text_user_name.setText(item.getDynamicDto().getPostUserName());
                morePhotoViewHolder.text_time.setText(BasicUtil.timeLogic(item.getDynamicDto().getTime()));
                String textContent2=URLDecoder.decode(item.getDynamicDto().getContent(), "UTF-8");
                if (textContent2 != null && !textContent2.equals("")) {
                    morePhotoViewHolder.text_content.setVisibility(View.VISIBLE);
                    morePhotoViewHolder.text_content.setText(textContent2);
                } else {
                    morePhotoViewHolder.text_content.setVisibility(View.GONE);
                }
                ImageLoader.loadImageSmall(morePhotoViewHolder.image_user_head, item.getDynamicDto().getUserHead(), 100, 100);
                // A new grid adapter is built on every bind from the post's picture URLs. Inside
                // convert, item is the picture URL string, not the post, which the parameter name
                // hides. Each cell loads at 250 by 250.
                morePhotoViewHolder.grid_pics.setAdapter(new CommonAdapter<String>(mContext, item.getDynamicDto().getList_pic(), R.layout.gridview_item_activity_resource) {
                    @Override
                    public void convert(ViewHolder helper, String item) {
                        helper.setDraweeView(R.id.image, item);
                        ImageLoader.loadImage(((SimpleDraweeView) helper.getView(R.id.image)), item, 250, 250);
                    }
                });
                if (item.getDynamicDto().getStatus() == 1)
                    ((MorePhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_solid);
                else
                    ((MorePhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_blue);
                // These helpers read morePhotoViewHolder, assigned at the top of this case.
                updateBottomView(holder, 2, item);
                setAppreciate(2, item);
                setComment(i, 2, item);
                // Same praise toggle as case 0, applied to the multi-picture holder.
                morePhotoViewHolder.ll_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(item.getDynamicDto().getStatus()==0){
                            item.getDynamicDto().setStatus(1);
                            ((MorePhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_solid);
                            list.get(i).getDynamicPersonDtoList().add(new DynamicPersonDto(Integer.valueOf(Constant.CURRENT_USER),Constant.CURRENT_GROUP_USER_NAME,""));
                            ((MorePhotoViewHolder) holder).praise_widget.setDataByArray(list.get(i).getDynamicPersonDtoList());
                            dynamicAction.appreciate(Constant.CURRENT_USER,String.valueOf(item.getDynamicDto().getDynamicId()),Constant.CURRENT_GROUP);
                            ((MorePhotoViewHolder) holder).praise_widget.setVisibility(View.VISIBLE);
                        }
                        else{
                            item.getDynamicDto().setStatus(0);
                            ((MorePhotoViewHolder) holder).image_good.setBackgroundResource(R.drawable.icon_good_blue);
                            List<DynamicPersonDto> list_new=list.get(i).getDynamicPersonDtoList();
                            for(int i=0;i<list_new.size();i++){
                                if(list_new.get(i).getId()==userId) {
                                    list_new.remove(i);
                                }
                            }
                            list.get(i).setDynamicPersonDtoList(list_new);
                            dynamicAction.cancelAppreciate(String.valueOf(item.getDynamicDto().getDynamicId()),Constant.CURRENT_USER,Constant.CURRENT_GROUP);
                            if(list.get(i).getDynamicPersonDtoList()==null||list.get(i).getDynamicPersonDtoList().size()==0)
                                ((MorePhotoViewHolder) holder).praise_widget.setVisibility(View.GONE);
                            else
                                ((MorePhotoViewHolder) holder).praise_widget.setDataByArray(list.get(i).getDynamicPersonDtoList());
                        }
                        // Points the shared field back at this row before setAppreciate reads it.
                        updateBottomView(holder, 2, list.get(i));
                        morePhotoViewHolder = (MorePhotoViewHolder) holder;
                        setAppreciate(2, item);
                    }
                });
                morePhotoViewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                editCommentListener.editComment(i, item.getDynamicDto().getDynamicId());
                    }
                });
                morePhotoViewHolder.image_user_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personCheckListener.checkPerson(item.getDynamicDto().getPostUserId());
                    }
                });
                morePhotoViewHolder.text_user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personCheckListener.checkPerson(item.getDynamicDto().getPostUserId());
                    }
                });
                morePhotoViewHolder.text_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editCommentListener.deleteDynamic(i, item.getDynamicDto().getDynamicId());
                    }
                });
                // The grid's item position is the index of the tapped picture within
                // getList_pic(), so the host can open the full set at that picture.
                morePhotoViewHolder.grid_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        editCommentListener.checkBigPics(position, item.getDynamicDto().getList_pic());
                    }
                });
                break;
        }
    }catch (UnsupportedEncodingException e){}
    }
    /**
     * The praise/comment container is hidden when there are neither comments nor praisers, and the
     * divider between the two parts shows only when both exist. A null list counts as empty. For
     * example, 2 comments and 0 praisers shows the container without the divider, while 2 and 3
     * shows both.
     */
    private void updateBottomView(RecyclerView.ViewHolder holder,int type,DynamicAllDto item){
        boolean haveComment=false,havePraise=false;
        if(item.getDynamicCommentDtoList()!=null && item.getDynamicCommentDtoList().size()!=0)
            haveComment=true;
        if(item.getDynamicPersonDtoList()!=null && item.getDynamicPersonDtoList().size()!=0)
            havePraise=true;
        // type must match the holder's class, or the cast fails. Callers pass the same literal
        // they used to choose the case.
        switch (type){
            case 0:
                if(!haveComment && !havePraise)
                    ((NoPhotoViewHolder) holder).ll_praise_comment.setVisibility(View.GONE);
                else {
                    ((NoPhotoViewHolder) holder).ll_praise_comment.setVisibility(View.VISIBLE);
                    if (haveComment && havePraise)
                        ((NoPhotoViewHolder) holder).view_praise_comment.setVisibility(View.VISIBLE);
                    else
                        ((NoPhotoViewHolder) holder).view_praise_comment.setVisibility(View.GONE);
                }
                break;
            case 1:
                if(!haveComment && !havePraise)
                    ((OnePhotoViewHolder) holder).ll_praise_comment.setVisibility(View.GONE);
                else {
                    ((OnePhotoViewHolder) holder).ll_praise_comment.setVisibility(View.VISIBLE);
                    if (haveComment && havePraise)
                        ((OnePhotoViewHolder) holder).view_praise_comment.setVisibility(View.VISIBLE);
                    else
                        ((OnePhotoViewHolder) holder).view_praise_comment.setVisibility(View.GONE);
                }
                break;
            case 2:
                if(!haveComment && !havePraise)
                    ((MorePhotoViewHolder) holder).ll_praise_comment.setVisibility(View.GONE);
                else {
                    ((MorePhotoViewHolder) holder).ll_praise_comment.setVisibility(View.VISIBLE);
                    if (haveComment && havePraise)
                        ((MorePhotoViewHolder) holder).view_praise_comment.setVisibility(View.VISIBLE);
                    else
                        ((MorePhotoViewHolder) holder).view_praise_comment.setVisibility(View.GONE);
                }
                break;
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * On success, removes the post at the position captured when this listener was built, then
     * refreshes the whole list. If the list changed in between, whatever now sits at that index is
     * removed. Failures are ignored.
     */
    class DeleteDynamicListener implements ActionCallBackListener{
        int position;

        public DeleteDynamicListener(int position){
            this.position=position;
        }
        @Override
        public void onSuccess(Object data) {
            list.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public void onFailure(String errorEvent, String message) {

        }
    }
    // An empty first picture URL marks a post without pictures.
    @Override
    public int getItemViewType(int position) {
        // get(0) needs a non-empty picture list. Only the first URL is checked, so [""] gives 0,
        // ["a"] gives 1, ["a","b"] gives 2, and ["","b"] still gives 0.
        if(list.get(position).getDynamicDto().getList_pic().get(0).equals(""))
            return NO_PICS;
        else {
            if (list.get(position).getDynamicDto().getList_pic().size() == 1)
                return PIC_ONE;
            else
                return PIC_MORE;
        }
    }
    /**
     * Shows and fills the praise widget only when there are praisers. With none, the widget is
     * hidden. The type picks which holder field is used, so call it only
     * right after that field is set for the row being bound.
     */
    private void setAppreciate(int type,DynamicAllDto item){
        // The three cases differ only in which shared holder field they use.
        switch (type){
            case 0:
                if(item.getDynamicPersonDtoList()!=null && item.getDynamicPersonDtoList().size()!=0) {
                    noPhotoViewHolder.praise_widget.setVisibility(View.VISIBLE);
                    noPhotoViewHolder.praise_widget.setDataByArray(item.getDynamicPersonDtoList());
                } else {
                    noPhotoViewHolder.praise_widget.setVisibility(View.GONE);
                }
                break;
            case 1:
                if(item.getDynamicPersonDtoList()!=null && item.getDynamicPersonDtoList().size()!=0) {
                    onePhotoViewHolder.praise_widget.setVisibility(View.VISIBLE);
                    onePhotoViewHolder.praise_widget.setDataByArray(item.getDynamicPersonDtoList());
                } else {
                    onePhotoViewHolder.praise_widget.setVisibility(View.GONE);
                }
                break;
            case 2:
                if(item.getDynamicPersonDtoList()!=null && item.getDynamicPersonDtoList().size()!=0) {
                    morePhotoViewHolder.praise_widget.setVisibility(View.VISIBLE);
                    morePhotoViewHolder.praise_widget.setDataByArray(item.getDynamicPersonDtoList());
                } else {
                    morePhotoViewHolder.praise_widget.setVisibility(View.GONE);
                }
                break;
        }
    }
    /**
     * Sets up one row's comment list. Each comment becomes a line made of a clickable commenter
     * name, then (for a reply) a fixed reply label and the clickable replied-to name, a colon, and
     * the decoded comment text. Tapping a comment line either replies to its author or, if the
     * author is the current user, deletes it. index is the feed row position handed back to the
     * host.
     */
    private void setComment(final int index, int type, final DynamicAllDto item){

        switch (type){
            case 0:
                // The comment adapter is rebuilt on every bind. Inside convert, item is the
                // comment, hiding the outer post parameter.
                noPhotoViewHolder.list_dynamic_comment.setAdapter(new CommonAdapter<DynamicCommentDto>(mContext,item.getDynamicCommentDtoList(),R.layout.listview_item_dynamic_comment){
                    @Override
                    public void convert(ViewHolder helper, DynamicCommentDto item) {
                        // A non-null first-person id marks the comment as a reply to someone. That
                        // id is unboxed into the int that CustomClickableSpan needs.
                        if(item.getFirstPersonId()!=null){
                            SpannableString spannableString = new SpannableString(item.getCommentPersonName());
                            SpannableString repliedNameSpan = new SpannableString(item.getFirstPersonName());
                            // Each span covers the whole name, so a tap anywhere on it opens that
                            // person through PersonCheckListener.
                            spannableString.setSpan(new DynamicNewAdapter.CustomClickableSpan(item.getCommentPersonId()), 0, item.getCommentPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            repliedNameSpan.setSpan(new DynamicNewAdapter.CustomClickableSpan(item.getFirstPersonId()), 0, item.getFirstPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            // The color resource value is placed into a font tag and parsed by
                            // Html.fromHtml, giving the reply label and colon their own colors.
                            Spanned text1 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.global_black_text_light) + ">回复</font>");
                            Spanned text2 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.theme_color_text) + ">：" + "</font>");
                            Spanned text3=null;
                            try {
                                // The comment is URL-decoded first and then HTML-escaped, so
                                // markup characters display literally. For example, "a%3Cb"
                                // decodes to "a<b", is escaped to "a&lt;b", and shows as "a<b". If
                                // decoding fails, text3 stays null.
                                text3 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.global_black_text_light) + ">" +TextUtils.htmlEncode(URLDecoder.decode(item.getContent(), "UTF-8")) + "</font>");
                            }catch (UnsupportedEncodingException e){
                                e.printStackTrace();
                            }
                            // TextUtils.concat keeps the spans of every part, which is why the
                            // result can be cast to Spanned with its clickable names intact.
                            Spanned text= (Spanned) TextUtils.concat(spannableString,text1,repliedNameSpan,text2,text3);
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setMovementMethod(ClickableMovementMethod.getInstance());
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setText(text);
                        }
                        else {
                            SpannableString spannableString = new SpannableString(item.getCommentPersonName());
                            spannableString.setSpan(new DynamicNewAdapter.CustomClickableSpan(item.getCommentPersonId()), 0, item.getCommentPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            Spanned text2 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.theme_color_text) + ">：" + "</font>");
                            Spanned text3=null;
                            try {
                                text3 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.global_black_text_light) + ">" +TextUtils.htmlEncode(URLDecoder.decode(item.getContent(), "UTF-8")) + "</font>");
                            }catch (UnsupportedEncodingException e){
                                e.printStackTrace();
                            }
                            Spanned text= (Spanned) TextUtils.concat(spannableString,text2,text3);
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setMovementMethod(ClickableMovementMethod.getInstance());
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setText(text);
                        }
                        // These run after setMovementMethod, which turns these flags on. Turning
                        // them off lets a tap outside the name spans reach the list's item click
                        // listener.
                        helper.getView(R.id.text_content).setFocusable(false);
                        helper.getView(R.id.text_content).setClickable(false);
                        helper.getView(R.id.text_content).setLongClickable(false);
                    }
                });
                noPhotoViewHolder.list_dynamic_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The comment at position is read from the post's list, the same list the
                        // comment adapter displays, so the two indexes match.
                        Log.e("comment",item.getDynamicCommentDtoList().get(position).getCommentPersonId()+""+Integer.valueOf(Constant.CURRENT_USER));
                        // The check compares the commenter id as a string with CURRENT_USER.
                        // Someone else's comment starts a reply to that commenter, and the user's
                        // own comment is sent for deletion by its comment id.
                        if(!(item.getDynamicCommentDtoList().get(position).getCommentPersonId()+"").equals(Constant.CURRENT_USER))
                            editCommentListener.commentReply(index,item.getDynamicCommentDtoList().get(position).getCommentPersonId(),item.getDynamicDto().getDynamicId());
                        else
                            editCommentListener.deleteComment(index,item.getDynamicCommentDtoList().get(position).getId(),item.getDynamicDto().getDynamicId());
                    }
                });
                break;
            case 1:
                // Same comment rendering as case 0, using the one-picture holder field.
                onePhotoViewHolder.list_dynamic_comment.setAdapter(new CommonAdapter<DynamicCommentDto>(mContext,item.getDynamicCommentDtoList(),R.layout.listview_item_dynamic_comment){
                    @Override
                    public void convert(ViewHolder helper, DynamicCommentDto item) {
                        if(item.getFirstPersonId()!=null){
                            SpannableString spannableString = new SpannableString(item.getCommentPersonName());
                            SpannableString repliedNameSpan = new SpannableString(item.getFirstPersonName());
                            spannableString.setSpan(new DynamicNewAdapter.CustomClickableSpan(item.getCommentPersonId()), 0, item.getCommentPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            repliedNameSpan.setSpan(new DynamicNewAdapter.CustomClickableSpan(item.getFirstPersonId()), 0, item.getFirstPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            Spanned text1 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.global_black_text_light) + ">回复</font>");
                            Spanned text2 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.theme_color_text) + ">：" + "</font>");
                            Spanned text3=null;
                            try {
                                text3 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.global_black_text_light) + ">" +TextUtils.htmlEncode(URLDecoder.decode(item.getContent(), "UTF-8")) + "</font>");
                            }catch (UnsupportedEncodingException e){
                                e.printStackTrace();
                            }
                            Spanned text= (Spanned) TextUtils.concat(spannableString,text1,repliedNameSpan,text2,text3);
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setMovementMethod(ClickableMovementMethod.getInstance());
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setText(text);
                        }
                        else {
                            SpannableString spannableString = new SpannableString(item.getCommentPersonName());
                            spannableString.setSpan(new DynamicNewAdapter.CustomClickableSpan(item.getCommentPersonId()), 0, item.getCommentPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            Spanned text2 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.theme_color_text) + ">：" + "</font>");
                            Spanned text3=null;
                            try {
                                text3 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.global_black_text_light) + ">" +TextUtils.htmlEncode(URLDecoder.decode(item.getContent(), "UTF-8")) + "</font>");
                            }catch (UnsupportedEncodingException e){
                                e.printStackTrace();
                            }
                            Spanned text= (Spanned) TextUtils.concat(spannableString,text2,text3);
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setMovementMethod(ClickableMovementMethod.getInstance());
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setText(text);
                        }
                        helper.getView(R.id.text_content).setFocusable(false);
                        helper.getView(R.id.text_content).setClickable(false);
                        helper.getView(R.id.text_content).setLongClickable(false);
                    }
                });
                // Same reply-or-delete choice as case 0.
                onePhotoViewHolder.list_dynamic_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(!(item.getDynamicCommentDtoList().get(position).getCommentPersonId()+"").equals(Constant.CURRENT_USER))
                            editCommentListener.commentReply(index,item.getDynamicCommentDtoList().get(position).getCommentPersonId(),item.getDynamicDto().getDynamicId());
                        else
                            editCommentListener.deleteComment(index,item.getDynamicCommentDtoList().get(position).getId(),item.getDynamicDto().getDynamicId());
                    }
                });
                break;
            case 2:
                // Same comment rendering as case 0, using the multi-picture holder field.
                morePhotoViewHolder.list_dynamic_comment.setAdapter(new CommonAdapter<DynamicCommentDto>(mContext,item.getDynamicCommentDtoList(),R.layout.listview_item_dynamic_comment){
                    @Override
                    public void convert(ViewHolder helper, DynamicCommentDto item) {
                        if(item.getFirstPersonId()!=null){
                            SpannableString spannableString = new SpannableString(item.getCommentPersonName());
                            SpannableString repliedNameSpan = new SpannableString(item.getFirstPersonName());
                            spannableString.setSpan(new DynamicNewAdapter.CustomClickableSpan(item.getCommentPersonId()), 0, item.getCommentPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            repliedNameSpan.setSpan(new DynamicNewAdapter.CustomClickableSpan(item.getFirstPersonId()), 0, item.getFirstPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            Spanned text1 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.global_black_text_light) + ">回复</font>");
                            Spanned text2 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.theme_color_text) + ">：" + "</font>");
                            Spanned text3=null;
                            try {
                                text3 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.global_black_text_light) + ">" +TextUtils.htmlEncode(URLDecoder.decode(item.getContent(), "UTF-8")) + "</font>");
                            }catch (UnsupportedEncodingException e){
                                e.printStackTrace();
                            }
                            Spanned text= (Spanned) TextUtils.concat(spannableString,text1,repliedNameSpan,text2,text3);
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setMovementMethod(ClickableMovementMethod.getInstance());
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setText(text);
                        }
                        else {
                            SpannableString spannableString = new SpannableString(item.getCommentPersonName());
                            spannableString.setSpan(new DynamicNewAdapter.CustomClickableSpan(item.getCommentPersonId()), 0, item.getCommentPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            Spanned text2 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.theme_color_text) + ">：" + "</font>");Spanned text3=null;
                            try {
                                text3 = Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.global_black_text_light) + ">" +TextUtils.htmlEncode(URLDecoder.decode(item.getContent(), "UTF-8")) + "</font>");
                            }catch (UnsupportedEncodingException e){
                                e.printStackTrace();
                            }
                            Spanned text= (Spanned) TextUtils.concat(spannableString,text2,text3);
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setMovementMethod(ClickableMovementMethod.getInstance());
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setText(text);
                        }
                        helper.getView(R.id.text_content).setFocusable(false);
                        helper.getView(R.id.text_content).setClickable(false);
                        helper.getView(R.id.text_content).setLongClickable(false);
                    }
                });
                // Same reply-or-delete choice as case 0.
                morePhotoViewHolder.list_dynamic_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(!(item.getDynamicCommentDtoList().get(position).getCommentPersonId()+"").equals(Constant.CURRENT_USER))
                            editCommentListener.commentReply(index,item.getDynamicCommentDtoList().get(position).getCommentPersonId(),item.getDynamicDto().getDynamicId());
                        else
                            editCommentListener.deleteComment(index,item.getDynamicCommentDtoList().get(position).getId(),item.getDynamicDto().getDynamicId());
                    }
                });
                break;
        }
    }
    /**
     * A name inside comment text that opens that person's profile through PersonCheckListener when
     * tapped. It draws in the theme text color with no underline, which replaces ClickableSpan's
     * default link style.
     */
    class CustomClickableSpan extends ClickableSpan {

        private int personId;

        public CustomClickableSpan(int personId) {
            this.personId=personId;
        }

        /**
         * Clicks reach this only because the comment text view uses ClickableMovementMethod.
         */
        @Override
        public void onClick(View widget) {
            Log.e("spanclick","scroll");
            personCheckListener.checkPerson(personId);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(mContext.getResources().getColor(R.color.theme_color_text));

        }
    }
    /**
     * Must be set before the user taps delete, comment, a picture or a comment line, since those
     * handlers call it without a null check.
     */
    public void setEditCommentListener(EditCommentListener editCommentListener){
        this.editCommentListener=editCommentListener;
    }
    /**
     * Must be set before the user taps an avatar, a name or a name span, since those handlers call
     * it without a null check.
     */
    public void setPersonCheckListener(PersonCheckListener personCheckListener){
        this.personCheckListener=personCheckListener;
    }
    /**
     * Looks up the views shared by all three row layouts, so each layout must contain every one of
     * these ids. The user name view is found by R.id.text_user. The holder is also stored as the
     * root view's tag.
     */
    class NoPhotoViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView image_user_head;
        public TextView text_user_name;
        public TextView text_time;
        public EmojiconTextView text_content;
        public ImageView image_good;
        public TextView text_delete;
        public LinearLayout ll_comment;
        public LinearLayout ll_good;
        public PraiseWidget praise_widget;
        public ScrollListView list_dynamic_comment;
        public LinearLayout ll_praise_comment;
        public View view_praise_comment;

        public NoPhotoViewHolder(View view) {
            super(view);
            image_user_head=(SimpleDraweeView)view.findViewById(R.id.image_user_head);
            text_user_name=(TextView)view.findViewById(R.id.text_user);
            text_time=(TextView)view.findViewById(R.id.text_time);
            text_content=(EmojiconTextView)view.findViewById(R.id.text_content);
            text_delete=(TextView)view.findViewById(R.id.text_delete);
            image_good=(ImageView)view.findViewById(R.id.image_good);
            ll_comment=(LinearLayout)view.findViewById(R.id.ll_comment);
            ll_good=(LinearLayout)view.findViewById(R.id.ll_good);
            praise_widget=(PraiseWidget)view.findViewById(R.id.praise_widget);
            list_dynamic_comment=(ScrollListView)view.findViewById(R.id.list_dynamic_comment);
            ll_praise_comment=(LinearLayout)view.findViewById(R.id.ll_praise_comment);
            view_praise_comment=view.findViewById(R.id.view_praise_comment);
            view.setTag(this);
        }
    }
    /**
     * Adds the single large picture to the shared views. It sets the tag again, to the same holder
     * object.
     */
    class OnePhotoViewHolder extends NoPhotoViewHolder{
        public SimpleDraweeView image_one;
        public OnePhotoViewHolder(View view) {
            super(view);
            image_one=(SimpleDraweeView)view.findViewById(R.id.image_one);
            view.setTag(this);
        }
    }
    /**
     * Adds the picture grid to the shared views. Its layout must also contain every id the base
     * holder looks up.
     */
    class MorePhotoViewHolder extends NoPhotoViewHolder{
        public ScrollGridView grid_pics;
        public MorePhotoViewHolder(View view) {
            super(view);
            grid_pics=(ScrollGridView)view.findViewById(R.id.grid_pics);
            view.setTag(this);
        }
    }
    /**
     * Each position argument is the feed row index captured when the row was bound. checkBigPics
     * instead gets the index of a picture within the given URL list.
     */
    public interface EditCommentListener{
        public void editComment(int position,int dynamicId);
        public void deleteComment(int position,int commentId,int dynamicId);
        public void commentReply(int position,int personId,int dynamicId);
        public void checkBigPics(int position,List<String> list);
        public void deleteDynamic(int position,int dynamicId);
    }
    /**
     * Called with the poster's id from the avatar and name, and with commenter or replied-to ids
     * from comment name spans.
     */
    public interface PersonCheckListener{
        public void checkPerson(int personId);
    }
}
