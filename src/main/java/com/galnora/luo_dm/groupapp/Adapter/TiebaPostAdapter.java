/*
 * Binds a list of posts to list rows in three layouts, chosen by photo count: no photo, one photo,
 * or two and more. getItemViewType picks the layout from the post's photo list, and
 * getViewTypeCount declares the three kinds. getView inflates a row of that kind only when no
 * recycled view is given, and stores its looked-up child views in a holder kept as the view's tag.
 * Each call then reads the holder back from the tag and fills it from the post, so the type used
 * to build a row must match the type used to fill it.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.model.Entity.TiebaPost;

import java.util.List;

/**
 * listView之贴吧适配器
 */
public class TiebaPostAdapter extends BaseAdapter {
    /**
     * Posts to show. The constructor stores the caller's list itself, not a copy, so later edits
     * to it change what getCount, getItem and getView return.
     */
    private List<TiebaPost> list;
    /**
     * Used to get a LayoutInflater for rows and to build the photo grid's adapter.
     */
    private Context context;

    //定义多个标志
    private static final int TYPE_NO_PHOTO = 0;
    /**
     * getItemViewType returns these values, so they must stay below getViewTypeCount(). The
     * list hands back a convertView only from a row of the same type.
     */
    private static final int TYPE_ONE_PHOTO = 1;
    private static final int TYPE_MORE_PHOTO = 2;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so an id does not follow its post when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TiebaPost tiebaPost = list.get(position);
        List<String> imagesUrlSet = tiebaPost.getPostPhotos();
        if(convertView == null){
            // Each case inflates with attachToRoot false, so the list and not inflate adds the row
            // to parent. setTag keeps the holder so later binds skip findViewById.
            switch (getItemViewType(position)){
                case TYPE_NO_PHOTO:
                    NoPhotoViewHolder noPhotoViewHolder = new NoPhotoViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_tieba_no,parent,false);
                    noPhotoViewHolder.sdvUserPortrait = (SimpleDraweeView) convertView.findViewById(R.id.image_user_portraits);
                    noPhotoViewHolder.tvCommentNum = (TextView) convertView.findViewById(R.id.text_activity_comment);
                    noPhotoViewHolder.tvLikeNum = (TextView) convertView.findViewById(R.id.text_activity_like);
                    noPhotoViewHolder.tvPostContent = (TextView) convertView.findViewById(R.id.text_tieba_content_content);
                    noPhotoViewHolder.tvPostTime = (TextView) convertView.findViewById(R.id.text_user_push_time);
                    noPhotoViewHolder.tvPostTitle = (TextView) convertView.findViewById(R.id.text_tieba_content_title);
                    noPhotoViewHolder.tvUserName = (TextView) convertView.findViewById(R.id.text_user_name);
                    convertView.setTag(noPhotoViewHolder);
                    break;
                case TYPE_ONE_PHOTO:
                    convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_tieba_one, parent,false);
                    OnePhotoViewHolder onePhotoViewHolder = new OnePhotoViewHolder();
                    onePhotoViewHolder.sdvUserPortrait = (SimpleDraweeView) convertView.findViewById(R.id.image_user_portraits);
                    onePhotoViewHolder.tvCommentNum = (TextView) convertView.findViewById(R.id.text_activity_comment);
                    onePhotoViewHolder.tvLikeNum = (TextView) convertView.findViewById(R.id.text_activity_like);
                    onePhotoViewHolder.tvPostContent = (TextView) convertView.findViewById(R.id.text_tieba_content_content);
                    onePhotoViewHolder.tvPostTime = (TextView) convertView.findViewById(R.id.text_user_push_time);
                    onePhotoViewHolder.tvPostTitle = (TextView) convertView.findViewById(R.id.text_tieba_content_title);
                    onePhotoViewHolder.tvUserName = (TextView) convertView.findViewById(R.id.text_user_name);
                    onePhotoViewHolder.sdvPhoto = (SimpleDraweeView) convertView.findViewById(R.id.image_tieba_content_pic);
                    convertView.setTag(onePhotoViewHolder);
                    break;
                case TYPE_MORE_PHOTO:
                    convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_tieba_more,parent,false);
                    MorePhotoViewHolder morePhotoViewHolder = new MorePhotoViewHolder();
                    morePhotoViewHolder.sdvUserPortrait = (SimpleDraweeView) convertView.findViewById(R.id.image_user_portraits);
                    morePhotoViewHolder.tvCommentNum = (TextView) convertView.findViewById(R.id.text_activity_comment);
                    morePhotoViewHolder.tvLikeNum = (TextView) convertView.findViewById(R.id.text_activity_like);
                    morePhotoViewHolder.tvPostContent = (TextView) convertView.findViewById(R.id.text_tieba_content_content);
                    morePhotoViewHolder.tvPostTime = (TextView) convertView.findViewById(R.id.text_user_push_time);
                    morePhotoViewHolder.tvPostTitle = (TextView) convertView.findViewById(R.id.text_tieba_content_title);
                    morePhotoViewHolder.tvUserName = (TextView) convertView.findViewById(R.id.text_user_name);
                    morePhotoViewHolder.gridView = (ScrollGridView) convertView.findViewById(R.id.gridview_tieba_content_pics);
                    convertView.setTag(morePhotoViewHolder);
                    break;
            }
        }
        //加载数据和图片
        switch (getItemViewType(position)){
            case TYPE_NO_PHOTO:
                NoPhotoViewHolder noPhotoViewHolder = (NoPhotoViewHolder) convertView.getTag();
                // Counts are concatenated with an empty string because setText with an int would
                // treat the number as a string resource id.
                noPhotoViewHolder.tvCommentNum.setText(""+ tiebaPost.getCommentNum());
                //代加载用户头像
                noPhotoViewHolder.sdvUserPortrait.setImageURI("http://pic2016.5442.com:82/2016/0830/6/11.jpg%21960.jpg");
                noPhotoViewHolder.tvLikeNum.setText(""+ tiebaPost.getLikeNum());
                noPhotoViewHolder.tvPostTime.setText(tiebaPost.getPostTime().toString());
                noPhotoViewHolder.tvPostTitle.setText(tiebaPost.getTitle());
                noPhotoViewHolder.tvPostContent.setText(tiebaPost.getContent());
                noPhotoViewHolder.tvUserName.setText(tiebaPost.getUser().getName());
                break;
            case TYPE_ONE_PHOTO:
                OnePhotoViewHolder onePhotoViewHolder = (OnePhotoViewHolder) convertView.getTag();
                // This type is chosen only when the list has exactly one entry, so index 0 is the
                // sole photo.
                onePhotoViewHolder.sdvPhoto.setImageURI(tiebaPost.getPostPhotos().get(0));
                onePhotoViewHolder.tvCommentNum.setText(""+ tiebaPost.getCommentNum());
                //代加载用户头像
                onePhotoViewHolder.sdvUserPortrait.setImageURI("http://pic2016.5442.com:82/2016/0830/6/11.jpg%21960.jpg");
                onePhotoViewHolder.tvLikeNum.setText(""+ tiebaPost.getLikeNum());
                onePhotoViewHolder.tvPostTime.setText(tiebaPost.getPostTime().toString());
                onePhotoViewHolder.tvPostTitle.setText(tiebaPost.getTitle());
                onePhotoViewHolder.tvPostContent.setText(tiebaPost.getContent());
                onePhotoViewHolder.tvUserName.setText(tiebaPost.getUser().getName());
                break;
            case TYPE_MORE_PHOTO:
                MorePhotoViewHolder morePhotoViewHolder = (MorePhotoViewHolder) convertView.getTag();
                //2张或4张图片时2列,其余3列
                switch (tiebaPost.getPostPhotos().size()){
                    case 2:
                    case 4:
                        morePhotoViewHolder.gridView.setNumColumns(2);
                        break;
                    case 5:
                    case 7:
                    case 8:
                    default:
                        morePhotoViewHolder.gridView.setNumColumns(3);
                        break;
                }
                morePhotoViewHolder.tvCommentNum.setText(""+ tiebaPost.getCommentNum());
                //代加载用户头像
                morePhotoViewHolder.sdvUserPortrait.setImageURI("http://pic2016.5442.com:82/2016/0830/6/11.jpg%21960.jpg");
                morePhotoViewHolder.tvLikeNum.setText(""+ tiebaPost.getLikeNum());
                morePhotoViewHolder.tvPostTime.setText(tiebaPost.getPostTime().toString());
                morePhotoViewHolder.tvPostTitle.setText(tiebaPost.getTitle());
                morePhotoViewHolder.tvPostContent.setText(tiebaPost.getContent());
                morePhotoViewHolder.tvUserName.setText(tiebaPost.getUser().getName());
                //加载gridView中的图片列表
                morePhotoViewHolder.gridView.setAdapter(new CommonAdapter<String>(context,tiebaPost.getPostPhotos(),R.layout.listview_item_tieba_picture) {
                    @Override
                    public void convert(ViewHolder helper, String item) {
                        SimpleDraweeView sdvPhotos = (SimpleDraweeView) helper.getView(R.id.image_dynamic_pic);
                        sdvPhotos.setImageURI(item);
                    }
                });
                break;
        }
        return convertView;
    }

    //ViewHolder:每种布局各对应一个
    class NoPhotoViewHolder{
        public SimpleDraweeView sdvUserPortrait;
        public TextView tvUserName;
        public TextView tvPostTime;
        public TextView tvPostTitle;
        public TextView tvPostContent;
        public TextView tvCommentNum;
        public TextView tvLikeNum;
    }
    /**
     * Same fields as the no-photo holder, plus the view for the single post photo.
     */
    class OnePhotoViewHolder{
        public SimpleDraweeView sdvUserPortrait;
        public SimpleDraweeView sdvPhoto;
        public TextView tvUserName;
        public TextView tvPostTime;
        public TextView tvPostTitle;
        public TextView tvPostContent;
        public TextView tvCommentNum;
        public TextView tvLikeNum;
    }
    /**
     * A grid takes the place of the single photo; its column count and adapter are reset on every
     * bind.
     */
    class MorePhotoViewHolder{
        public SimpleDraweeView sdvUserPortrait;
        public ScrollGridView gridView;
        public TextView tvUserName;
        public TextView tvPostTime;
        public TextView tvPostTitle;
        public TextView tvPostContent;
        public TextView tvCommentNum;
        public TextView tvLikeNum;
    }

    //多个getViewType
    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE constants, since the list keeps a separate pool of
        // recycled views for each type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        TiebaPost tiebaPost = list.get(position);
        int typeNum;
        List<String> imageUrlsList = tiebaPost.getPostPhotos();
        if(imageUrlsList == null || imageUrlsList.size() == 0 ){
            typeNum = TYPE_NO_PHOTO;
        }else if(imageUrlsList.size() == 1){
            typeNum = TYPE_ONE_PHOTO;
        } else {
            typeNum = TYPE_MORE_PHOTO;
        }
        return typeNum;
    }

    /**
     * The list must not be null, since getCount reads its size directly.
     */
    public TiebaPostAdapter(List<TiebaPost> list, Context context){
        this.list = list;
        this.context = context;
    }
}
