package com.sylavo.novel.activity.bookshelf;

import com.sylavo.novel.ext.UIModel;

public class DownLoadActivity extends CommonListActivity {

    @Override
    public UIModel getUIModel() {
        // Every call returns a new model instance.
        return new DownLoadViewModel();
    }
}
