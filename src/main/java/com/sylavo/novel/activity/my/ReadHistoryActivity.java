/*
 * Hosts the reading history screen. bindViews sets the layout, and the annotated fields receive
 * its title bar and list. getUIModel creates a single ReadHistoryModel on first use, which can
 * reach those views through the two public getters.
 */
package com.sylavo.novel.activity.my;

import android.os.Bundle;
import android.widget.ListView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.UIModelActivity;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;

public class ReadHistoryActivity extends UIModelActivity {

    ReadHistoryModel model;

    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @InjectView(R.id.listView)
    private ListView listView;

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }

    public ListView getListView() {
        return listView;
    }



    @Override
    public UIModel getUIModel() {
        // Created on the first call and reused by every later call.
        if (model == null) {
            model = new ReadHistoryModel();
        }
        return model;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history);
    }
}
