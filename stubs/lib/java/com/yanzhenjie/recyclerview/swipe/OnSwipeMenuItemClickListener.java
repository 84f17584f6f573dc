// Stand-in for recyclerview-swipe's OnSwipeMenuItemClickListener (com.yanzhenjie.recyclerview.swipe, 1.0.x API,
// not served by 1.1.4): the 1.0.x menu-item callback, bridged from the served SwipeMenuItemClickListener so that
// the served SwipeMenuRecyclerView.setSwipeMenuItemClickListener takes it.
package com.yanzhenjie.recyclerview.swipe;

public abstract class OnSwipeMenuItemClickListener implements SwipeMenuItemClickListener {

    public abstract void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);

    @Override
    public final void onItemClick(final SwipeMenuBridge menuBridge) {
        onItemClick(new Closeable() {
            @Override
            public void smoothCloseRightMenu() {
                menuBridge.closeMenu();
            }
        }, menuBridge.getAdapterPosition(), menuBridge.getPosition(), menuBridge.getDirection());
    }
}
