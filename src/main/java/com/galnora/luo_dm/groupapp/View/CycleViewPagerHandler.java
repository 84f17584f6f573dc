/*
 * A Handler bound to the creating thread's looper that stores a Context and adds no message
 * handling.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;

	public CycleViewPagerHandler(Context context) {
		super();
		this.context = context;
	}
}
