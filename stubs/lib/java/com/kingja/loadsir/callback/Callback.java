// Stand-in for LoadSir's Callback (com.kingja.loadsir.callback): one load state, given by the layout it
// shows; onRetry says whether a tap on that layout is handled by the state itself.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {

    protected abstract int onCreateView();

    protected boolean onRetry(Context context, View view) {
        return false;
    }
}
