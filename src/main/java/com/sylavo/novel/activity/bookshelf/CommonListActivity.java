/*
 * Base for screens made of a title bar over a pull-to-refresh list. bindViews inflates the shared
 * layout and stores both views, and the UI model reads them through the getters once
 * UIModelActivity has called bindViews.
 */
package com.sylavo.novel.activity.bookshelf;

import android.os.Bundle;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;

public abstract class CommonListActivity extends UIModelActivity {

    protected BUPullToRefreshListView refreshListView;
    protected TitleLayout titleLayout;

    public BUPullToRefreshListView getRefreshListView() {
        return refreshListView;
    }
    public TitleLayout getTitleLayout() {
        return titleLayout;
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_list);
        refreshListView = $(R.id.refreshListView);
        titleLayout = $(R.id.titleLayout);
    }
}
