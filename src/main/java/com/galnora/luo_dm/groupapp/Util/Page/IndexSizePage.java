/*
 * Plain page-number paging: each later load asks for the next index, and the page size passed in
 * is used unchanged.
 */
package com.galnora.luo_dm.groupapp.Util.Page;

public abstract class IndexSizePage extends IPage {

    public IndexSizePage() {
        super();
    }

    @SuppressWarnings("unused")
    public IndexSizePage(int startPage, int pageSize) {
        super();
        // Runs after super, so it replaces the default start of 1 set by the parent constructor.
        setStartPageIndex(startPage);
        this.pageSize = pageSize;
    }

    /**
     * @return 修改后 index
     */
    @Override
    public int handlePageIndex(int currPageIndex, int pageSize) {
        return currPageIndex + 1;
    }

    /**
     * @return 修改后 页大小
     */
    @Override
    protected int handlePage(int currPageIndex, int pageSize) {
        return pageSize;
    }

}
