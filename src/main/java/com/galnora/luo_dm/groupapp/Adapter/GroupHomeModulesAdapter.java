/*
 * Binds one ModuleDto per list row: a module header with its name, article count and cover image,
 * plus previews of up to two of its articles. Each preview row shows the article theme and a cover
 * image taken from the article content by ArticleUtil. A click on a preview packs the article's
 * fields into a Bundle and opens DynamicPersonActivity. Both preview rows and the divider are
 * hidden at the start of every bind and shown again only for the articles present, so recycled
 * rows never keep an earlier module's previews.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.DynamicPersonActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.ArticleUtil;
import com.galnora.luo_dm.model.Entity.ArticleDto;
import com.galnora.luo_dm.model.Entity.ModuleDto;

import java.util.List;

public class GroupHomeModulesAdapter extends CommonAdapter<ModuleDto> {

    public GroupHomeModulesAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }


    @Override
    public void convert(ViewHolder helper, ModuleDto item) {
        //根据文章列表的数量(最多两篇)决定显示内容
        helper.getView(R.id.divider).setVisibility(View.GONE);
        helper.getView(R.id.ll_article_1).setVisibility(View.GONE);
        helper.getView(R.id.ll_article_2).setVisibility(View.GONE);
        ((TextView) helper.getView(R.id.text_tieba_name)).setText("「" + item.getName() + "」");
        ((TextView) helper.getView(R.id.tv_article_count)).setText("共" + item.getArticleCount() + "篇文章");
        ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.sdv_tieba_photo), item.getIcon(), 660, 280);

        final List<ArticleDto> articleDtos = item.getArticles();
        // count caps the preview rows at two: five articles give 2, one gives 1, and an empty list
        // gives 0 and shows no previews. getArticles must return a non-null list, since size() is
        // read directly.
        int count;
        if (articleDtos.size() > 2)
            count = 2;
        else
            count = articleDtos.size();

        // case 2 has no break and falls through into case 1. A module with two or more articles
        // therefore shows the second preview and then the first, while case 1 alone shows only the
        // first.
        switch (count) {
            case 2:
                helper.getView(R.id.ll_article_2).setVisibility(View.VISIBLE);
                // The listener reads index 1 of the final list captured at bind time, so it opens
                // the second article the module held when this row was bound.
                helper.getView(R.id.ll_article_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ArticleDto articleDto = articleDtos.get(1);
                        bundle.putString("avatar", articleDto.getAvatar());
                        bundle.putString("userName", articleDto.getPosterName());
                        bundle.putString("time", articleDto.getTime());
                        bundle.putInt("commentCount", articleDto.getCommentCount());
                        bundle.putString("theme", articleDto.getTheme());
                        bundle.putString("moduleName", articleDto.getModuleName());
                        bundle.putInt("postUserId", articleDto.getPosterId());
                        bundle.putString("originUserName", articleDto.getOriginPosterName());
                        bundle.putInt("tieziId", articleDto.getId());
                        // userName and postName both carry the poster name, and tieziId carries
                        // the article id.
                        bundle.putString("postName", articleDto.getPosterName());

                        Intent intent = new Intent(mContext, DynamicPersonActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                // The divider separates the two preview rows and is shown only when the second one
                // is.
                helper.getView(R.id.divider).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.text_content2)).setText(articleDtos.get(1).getTheme());
                Log.e("articlecontent", articleDtos.get(0).getContent());
                // The cover source is derived from the article's content rather than read from a
                // field; the result is logged and passed straight to the image loader.
                String imgSrc = ArticleUtil.getArticleCover(articleDtos.get(1).getContent());
                Log.e("articlecontent", imgSrc);
                ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.image_content2), imgSrc, 100, 100);
            case 1:
                helper.getView(R.id.ll_article_1).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.text_content)).setText(articleDtos.get(0).getTheme());
                helper.getView(R.id.ll_article_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ArticleDto articleDto = articleDtos.get(0);
                        bundle.putString("avatar", articleDto.getAvatar());
                        bundle.putString("userName", articleDto.getPosterName());
                        bundle.putString("time", articleDto.getTime());
                        bundle.putInt("commentCount", articleDto.getCommentCount());
                        bundle.putString("theme", articleDto.getTheme());
                        bundle.putString("moduleName", articleDto.getModuleName());
                        bundle.putInt("postUserId", articleDto.getPosterId());
                        bundle.putString("originUserName", articleDto.getOriginPosterName());
                        bundle.putInt("tieziId", articleDto.getId());
                        bundle.putString("postName", articleDto.getPosterName());
                        Intent intent = new Intent(mContext, DynamicPersonActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });

                Log.e("articlecontent", articleDtos.get(0).getContent());
                String imgSrc1 = ArticleUtil.getArticleCover(articleDtos.get(0).getContent());
                Log.e("articlecontent", imgSrc1);
                ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.image_content), imgSrc1, 100, 100);
                // Ends both the two-article and the one-article paths; case 0 leaves every preview
                // hidden as set at the top.
                break;
            case 0:
                break;
        }
    }
}
