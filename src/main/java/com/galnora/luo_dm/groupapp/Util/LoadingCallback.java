/*
 * A LoadSir callback for the loading state, inflating R.layout.callback_loading and delegating
 * retry handling to the base class.
 */
package com.galnora.luo_dm.groupapp.Util;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.galnora.luo_dm.groupapp.R;

public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.callback_loading;
    }

    @Override
    protected boolean onRetry(Context context, View view) {
        return super.onRetry(context, view);
    }
}
