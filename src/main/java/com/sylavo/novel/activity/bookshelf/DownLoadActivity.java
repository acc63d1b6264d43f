package com.sylavo.novel.activity.bookshelf;

import com.sylavo.novel.ext.UIModel;

public class DownLoadActivity extends CommonListActivity {

    private DownLoadViewModel mUIModel;

    @Override
    public UIModel getUIModel() {
        // The model instance is created once and reused for every call.
        if (mUIModel == null) {
            mUIModel = new DownLoadViewModel();
        }
        return mUIModel;
    }
}
