// Stand-in for recyclerview-swipe's Closeable (com.yanzhenjie.recyclerview.swipe, 1.0.x API, not served by 1.1.4):
// closes the swipe menu of the row whose menu item was tapped.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {

    void smoothCloseRightMenu();
}
