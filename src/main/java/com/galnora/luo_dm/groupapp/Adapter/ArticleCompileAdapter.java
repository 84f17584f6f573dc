/*
 * Drives the article editor list: row 0 is a header with the cover image and title, and every
 * later row is an image paired with its text. The constructor prepends the header entry to the
 * caller's two parallel lists, so index i of list and list_content describe the same row. Binding
 * attaches click handlers that pass edits, cover changes, inserts and deletes to an
 * EditPicContentListener. getContentList turns both lists back into ArticleItem objects.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.Action_Article.Impl.ArticleActionImpl;
import com.galnora.luo_dm.core.Action.Action_Article.Interface.ArticleAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.ArticleItem;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 编辑文章页适配器
 */

public class ArticleCompileAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Image URL per row, where an empty string marks a text-only row; this is the caller's list
     * object itself.
     */
    private List<String> list;
    /**
     * Encoded text per row, parallel to list, with the title at index 0.
     */
    private List<String> list_content;
    private Bitmap bitmap;
    private Uri uri;
    private EditPicContentListener listener;
    private ArticleAction articleAction;

    //    图片编辑adapter 构造函数 列表一一对应,以及 标题图
    public ArticleCompileAdapter(Context context, List<String> list, List<String> list_content, String title, String cover) {
        articleAction = new ArticleActionImpl();
        this.context = context;
        this.list = list;
        this.list_content = list_content;
        // Both lists are changed in place and grow by one: list [a.jpg, ""] with content [x, y],
        // an empty cover and an empty title becomes [a.jpg, a.jpg, ""] and ["", x, y]. With an
        // empty cover the first image doubles as the cover, so list must then be non-empty.
        if (cover.equals("")) {
            list.add(0, list.get(0));
        } else {
            list.add(0, cover);
        }
        if (title.equals("")) {
            list_content.add(0, "");
        } else {
            list_content.add(0, title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_article_first, parent, false);
            holder = new HeadViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_compile_article, parent, false);
            holder = new MyViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any focused view loses focus before binding; the context must be an Activity, since it
        // is cast here.
        if (((Activity) context).getCurrentFocus() != null)
            ((Activity) context).getCurrentFocus().clearFocus();
        if (position == 0) {
            // The header row's cover is requested at 720 by 500.
            ImageLoader.loadImage(((HeadViewHolder) holder).image_cover, list.get(position), 720, 500);
            setTitleCover(holder, position);
            // The title is decoded and set only when non-empty.
            if (!list_content.get(0).equals(""))
                try {
                    ((HeadViewHolder) holder).editText_title.setText(URLDecoder.decode(list_content.get(position), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
        } else {
            // An empty URL shows the built-in text-only picture instead of loading an image.
            if (list.get(position).equals("")) {
                ((MyViewHolder) holder).imageView.setImageResource(R.drawable.beauty_article_pure_text);
            } else {
                ImageLoader.loadImage(((MyViewHolder) holder).imageView, list.get(position), 400, 400);
            }

            try {
                ((MyViewHolder) holder).editText_content.setText(URLDecoder.decode(list_content.get(position), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Handlers capture this bind's position, so after inserts or deletes the rows must be
            // rebound for clicks to report the right index.
            setClickListener(holder, position);
        }
    }

    //    设置标题图相关点击监听
    private void setTitleCover(final RecyclerView.ViewHolder holder, final int position) {
//        点击编辑标题
        ((HeadViewHolder) holder).editText_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 marks a title edit and content rows send 1; the listener must be set
                // before any click, as it is called without a null check.
                listener.editContent(position, 2, ((HeadViewHolder) holder).editText_title.getText().toString());
            }
        });
//        点击更改文章封面图
        ((HeadViewHolder) holder).ll_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.changeCover();
            }
        });
    }

    //    设置非标题图相关监听
    private void setClickListener(final RecyclerView.ViewHolder holder, final int position) {
//        EditText编辑监听
        ((MyViewHolder) holder).editText_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.editContent(position, 1, ((MyViewHolder) holder).editText_content.getText().toString());
            }
        });

//        自增键监听
        ((MyViewHolder) holder).image_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the action panel; any state other than INVISIBLE, GONE included, becomes
                // INVISIBLE.
                if (((MyViewHolder) holder).ll_function.getVisibility() == View.INVISIBLE) {
                    ((MyViewHolder) holder).ll_function.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).ll_function.setVisibility(View.INVISIBLE);
                }
            }
        });

//        删除键功能监听
        ((MyViewHolder) holder).ll_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action hides the panel again after telling the listener.
                listener.deleteItem(position);
                ((MyViewHolder) holder).ll_function.setVisibility(View.INVISIBLE);
            }
        });

//        加文字功能
        ((MyViewHolder) holder).ll_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addItem gets type 0 from the add-text button and 1 from the add-picture button,
                // both relative to this position.
                listener.addItem(position, 0);
                ((MyViewHolder) holder).ll_function.setVisibility(View.INVISIBLE);
            }
        });

//        加图片功能
        ((MyViewHolder) holder).ll_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.addItem(position, 1);
                ((MyViewHolder) holder).ll_function.setVisibility(View.INVISIBLE);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

//    多布局的控制
    @Override
    public int getItemViewType(int position) {
        // Row 0 uses the header layout (type 0) and every other row the content layout (type 1);
        // the casts in onCreateViewHolder and onBindViewHolder rely on this split.
        if (position == 0)
            return 0;
        else
            return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        EmojiconTextView editText_content;
        ImageView image_plus;
        LinearLayout ll_function, ll_pic, ll_text, ll_remove;

        public MyViewHolder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.image);
            ll_function = (LinearLayout) view.findViewById(R.id.ll_function);
            ll_pic = (LinearLayout) view.findViewById(R.id.ll_pic);
            ll_remove = (LinearLayout) view.findViewById(R.id.ll_remove);
            ll_text = (LinearLayout) view.findViewById(R.id.ll_text);
            editText_content = (EmojiconTextView) view.findViewById(R.id.edit_pic_content);
            image_plus = (ImageView) view.findViewById(R.id.image_plus);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image_cover;
        LinearLayout ll_modify;
        EmojiconTextView editText_title;

        public HeadViewHolder(View view) {
            super(view);
            image_cover = (SimpleDraweeView) view.findViewById(R.id.image_cover);
            ll_modify = (LinearLayout) view.findViewById(R.id.ll_modify_cover);
            editText_title = (EmojiconTextView) view.findViewById(R.id.edit_title);
        }
    }

    public EditPicContentListener getListener() {
        return listener;
    }

    public void setListener(EditPicContentListener listener) {
        this.listener = listener;
    }

    public interface EditPicContentListener {
        void editContent(int position, int type, String content);

        void changeCover();

        void addItem(int position, int type);

        void deleteItem(int position);
    }

    public ArrayList<ArticleItem> getContentList() {
        // Both lists are passed whole, header entry at index 0 included.
        return articleAction.getArticleList(list, list_content);
    }
}
