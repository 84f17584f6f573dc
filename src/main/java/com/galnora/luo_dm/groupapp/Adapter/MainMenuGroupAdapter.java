/*
 * Lists the groups in the main menu with three layouts, chosen by each item's power value. A value
 * of 1 uses the normal group row, 0 uses a row whose logo is drawn in grayscale, and 2 uses a
 * blank row. The MultiTypeDelegate maps each item to its view type, and convert then fills only
 * the views that layout contains. No layout is registered for any other value.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.MenuGroupDto;

import java.util.List;

public class MainMenuGroupAdapter extends BaseQuickAdapter<MenuGroupDto, BaseViewHolder> {

    /**
     * These values must match what getHasPower returns, because that result is used directly as
     * the view type.
     */
    private final int GROUP_ABLE=1;
    private final int GROUP_DISABLE=0;
    private final int BLANK=2;

    public MainMenuGroupAdapter(@Nullable List<MenuGroupDto> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<MenuGroupDto>() {
            @Override
            protected int getItemType(MenuGroupDto menuGroupDto) {

                // For example, a power value of 0 selects listview_main_menu_group_disable.
                return menuGroupDto.getHasPower() ;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(GROUP_ABLE, R.layout.listview_item_main_menu_group)
                .registerItemType(GROUP_DISABLE, R.layout.listview_main_menu_group_disable)
                .registerItemType(BLANK, R.layout.listview_item_menu_group_blank);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuGroupDto item) {
        // The holder's view type equals the value the delegate returned for this item.
        switch (helper.getItemViewType()){
            case GROUP_ABLE:
                Log.e("mainmenu","able logo"+item.getGroupLogo());
                ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.image_group_logo)
                  , item.getGroupLogo(),360,360);
                ((TextView)helper.getView(R.id.text_group_name)).setText(item.getGroupName());
                break;
            case GROUP_DISABLE://将图片颜色去掉
                Log.e("mainmenu","disable logo"+item.getGroupLogo());
                ColorMatrix cm = new ColorMatrix();
                // Saturation 0 removes all colour and keeps only brightness, so the logo is drawn
                // in gray.
                cm.setSaturation(0);
                ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
                ((SimpleDraweeView) helper.getView(R.id.image_group_logo)).setColorFilter(grayColorFilter);
                ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.image_group_logo)
                         , item.getGroupLogo(),360,360);
                ((TextView)helper.getView(R.id.text_group_name)).setText(item.getGroupName());
                break;
            case BLANK:
                // The blank layout has nothing to fill.
                break;
        }
    }
}
