// Stand-in for the missing outside framework interface com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener: written from its callers in this app.
package com.valratro.bigappleui.lib.view.listview;

/**
 * Triggers of BUPullToRefreshListView, on the main thread. Each is answered by the matching
 * onPullDownRefreshComplete / onScrollUpRefreshComplete (or onScrollUpNoMoreData) call.
 */
public interface BUPullToRefreshListViewListener {
    /** The list was pulled down past the header and released: reload the first page. */
    void onPullDownRefresh();

    /** The list was scrolled to its end: load the next page. */
    void onScrollUpRefresh();
}
