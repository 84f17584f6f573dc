/*
 * Adapter for ActivityApplyMemberDto rows built on BaseQuickAdapter; it passes the layout and the
 * initial list to the base constructor, and convert binds no fields to the row view.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Common;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnora.luo_dm.model.Entity.Apply.ActivityApplyMemberDto;

import java.util.List;

public class LearnAdapter extends BaseQuickAdapter<ActivityApplyMemberDto, BaseViewHolder>{


    public LearnAdapter(int layoutResId, @Nullable List<ActivityApplyMemberDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityApplyMemberDto item) {

    }


}
