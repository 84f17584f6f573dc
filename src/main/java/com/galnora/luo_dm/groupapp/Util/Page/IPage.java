/*
 * Tracks paging state for a list that loads one page at a time, leaving the actual request and the
 * page arithmetic to subclasses. loadPage picks the page index, marks a load as running and calls
 * load. The caller must then call finishLoad once with the outcome, or every later loadPage
 * returns without loading.
 */
package com.galnora.luo_dm.groupapp.Util.Page;

public abstract class IPage {

    public int currPageIndex;    // 当前页
    public int pageSize;     // 页容量

    private int startPageIndex;     // 起始页
    private int lastPageIndex;      // 上一次加载成功的页
    private boolean isLoading;      // 是否正在加载数据

    private final Object lock = new Object();

    private static final int DEFAULT_PAGE_SIZE = 100;
    private static final int DEFAULT_START_PAGE_INDEX = 1;  // 一般是 1 , 也有的从 0 开始

    /**
     * 构造方法
     */
    public IPage() {
        initPageConfig();
    }

    /**
     * 初始化分页数据
     */
    private void initPageConfig() {
        currPageIndex = 0;
        startPageIndex = DEFAULT_START_PAGE_INDEX;
        lastPageIndex = currPageIndex;
        pageSize = DEFAULT_PAGE_SIZE;
        isLoading = false;
    }

    /**
     * 获取数据
     *
     * @param isFirstPage 是否是第一页
     */
    public void loadPage(boolean isFirstPage) {

        // 同步锁，保证同时只有一次操作
        synchronized (lock) {

            // 已经有一个异步加载数据任务
            if (isLoading) {
                // A call made while a load is running is dropped, so the index is not advanced
                // twice for one request.
                return;
            }

            isLoading = true;
        }

        if (isFirstPage) {
            // 当前页面处理
            currPageIndex = getStartPageIndex();
        } else {
            // With IndexSizePage and the default start of 1, the first load asks for page 1 and
            // later calls ask for 2, 3 and so on.
            currPageIndex = handlePageIndex(currPageIndex, pageSize);
        }

        //  负载特定页
        load(currPageIndex, handlePage(currPageIndex, pageSize), isFirstPage);
    }

    /**
     * 结束加载，成功则记录当前页，失败则回退到上一次加载成功的页
     *
     * @param success 是否加载数据成功
     */
    public void finishLoad(boolean success) {

        synchronized (lock) {
            isLoading = false;
        }

        if (success) {
            lastPageIndex = currPageIndex;
        } else {
            // If page 3 fails after page 2 succeeded, the index returns to 2, so the next call
            // retries page 3.
            currPageIndex = lastPageIndex;
        }
    }


    public abstract void load(int pageIndex, int pageSize, boolean isFirstPage);

    protected abstract int handlePage(int currPageIndex, int pageSize);

    public abstract int handlePageIndex(int currPageIndex, int pageSize);

    public int getStartPageIndex() {
        return startPageIndex;
    }

    @SuppressWarnings("unused")
    public void setStartPageIndex(int startPageIndex) {
        this.startPageIndex = startPageIndex;
    }

}
