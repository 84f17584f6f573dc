/*
 * A list footer that shows loading text and remembers whether more data can be loaded. setHasData
 * and setNoData change the text and the hasMoreData flag together, and isHasMoreData lets callers
 * check the flag before requesting another page.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;

public class TmallFooterLayout extends FrameLayout {
    private FrameLayout mInnerLayout;
    private TextView mDescText;
    private boolean hasMoreData = true;

    public TmallFooterLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tmall_footer_loadinglayout, this);
        mInnerLayout = (FrameLayout) this.findViewById(R.id.fl_inner);
        mDescText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_tv);
        // The cast holds because the inner layout sits inside a FrameLayout; the gravity pins it
        // to the top of the footer.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        lp.gravity = Gravity.TOP;
        hasMoreData = true;
    }

    /**
     * Changes only the text and the flag, and leaves the inner layout's visibility as it is.
     */
    public void setHasData() {
        mDescText.setText("加载中");
        hasMoreData = true;
    }

    public void setNoData() {
        hasMoreData = false;
        // This shows the inner layout that holds the text.
        mInnerLayout.setVisibility(View.VISIBLE);
        mDescText.setText("已经看到最后啦");
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }
}
