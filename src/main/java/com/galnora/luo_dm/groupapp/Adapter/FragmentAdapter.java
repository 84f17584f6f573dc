/*
 * Abstract pager adapter for fragments; subclasses supply the page count and the fragment for each
 * position.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * ViewPager里放Fragment的适配器基类，子类实现getCount和getItem
 */
public abstract class FragmentAdapter extends FragmentPagerAdapter {

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
