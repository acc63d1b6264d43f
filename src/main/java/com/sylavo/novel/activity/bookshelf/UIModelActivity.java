/*
 * Activity base that ties a screen to a UIModel. onCreate lets the subclass set up its views,
 * registers an observer on the model, and then has the model bind to this activity. Later model
 * notifications are forwarded to the model's updateViews. onDestroy removes the observer, and
 * onResume and onPause report the page to Umeng analytics.
 */
package com.sylavo.novel.activity.bookshelf;

import android.os.Bundle;
import android.view.View;

import com.sylavo.novel.activity.BaseFragmentActivity;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.ext.UIObserver;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;

public abstract class UIModelActivity extends BaseFragmentActivity {

    UIObserver observer = new UIObserver() {

        @Override
        public void updateUI(Observable observable, Object obj) {
            updateViewModel(observable, obj);
        }
    };

    /**
     * Unchecked cast: the caller's target type decides T, so a wrong type fails with
     * ClassCastException at the assignment.
     */
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    protected void updateViewModel(Observable observable, Object obj) {
        getUIModel().updateViews(this, observable, obj);
    }

    protected abstract void bindViews(Bundle savedInstanceState);
    public abstract UIModel getUIModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass views must exist before the model binds, because the model reads them in
        // its own bindViews.
        bindViews(savedInstanceState);
        getUIModel().addObserver(observer);
        getUIModel().bindViews(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getUIModel().deleteObserver(observer);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
