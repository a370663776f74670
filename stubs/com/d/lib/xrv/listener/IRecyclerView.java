/*
 * Stand-in for com.d.lib.xrv.listener.IRecyclerView (the xrv library, not served by Maven): what a
 * refresh/load-more list offers, and the listener it calls.
 */
package com.d.lib.xrv.listener;

public interface IRecyclerView {

    /**
     * Called when the list asks for the first page (refresh) or the next page (load more).
     */
    interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    void showAsList();

    void setLoadingListener(LoadingListener listener);

    void refresh();

    void refreshComplete();

    void loadMoreComplete();

    void loadMoreError();

    void setNoMore(boolean noMore);

    void reset();
}
