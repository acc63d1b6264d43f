/*
 * Hosts the bookshelf screen by exposing its injected views through getters and forwarding
 * lifecycle events to a lazily created BookShelfViewModel, which drives the screen. The lifecycle
 * overrides use the model field directly, so getUIModel must have run before them. On creation it
 * also fetches prop information and, when a user is logged in, stores it on that user and saves it
 * to file.
 */
package com.sylavo.novel.activity.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.task.data.my.PsonPropData;
import com.sylavo.novel.task.task.my.PsonHomePropTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;

public class BookShelfActivity extends UIModelActivity {

    @InjectView(R.id.layout_title_bar)
    private FrameLayout layoutTitleBar;
    @InjectView(R.id.iv_search)
    private ImageView searchButton;
    @InjectView(R.id.layout_title)
    private View titleLayout;
    @InjectView(R.id.tv_title)
    private TextView titleTextView;
    @InjectView(R.id.iv_arrow)
    private ImageView arrowImageView;
    @InjectView(R.id.refreshListView)
    private BUPullToRefreshListView refreshView;
    @InjectView(R.id.iv_download)
    private ImageView downLoadImageView;
    @InjectView(R.id.tv_right)
    private TextView rightButton;
    @InjectView(R.id.leftLayout)
    private View leftLayout;

    /**
     * Accessors through which the view model reaches the views injected into this activity.
     */
    public FrameLayout getlayoutTitleBar() {
        return layoutTitleBar;
    }

    public ImageView getSearchButton() {
        return searchButton;
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getArrowImageView() {
        return arrowImageView;
    }

    public BUPullToRefreshListView getRefreshView() {
        return refreshView;
    }

    public ImageView getDownLoadImageView() {
        return downLoadImageView;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public View getLeftLayout() {
        return leftLayout;
    }

    /**
     * Created on the first getUIModel call and reused afterwards.
     */
    BookShelfViewModel model;

    @Override
    public UIModel getUIModel() {
        if (model == null) {
            model = new BookShelfViewModel();
        }
        return model;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bookshelf);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the adapter before the model's resume handling every time the screen returns
        // to the foreground.
        model.notifyAdapter();
        model.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started on the screen are handled by the model.
        model.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base class has finished its creation work, and before the prop request
        // starts.
        model.onCreate(this);
        loadProp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.onDestroy(this);
    }

    /**
     * Only a success callback is set, so a failed request leaves the stored prop info unchanged.
     * The result is written only if the result, its value and the logged-in user are all non-null.
     */
    private void loadProp() {
        PsonHomePropTask task = new PsonHomePropTask(this);
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<PsonPropData>() {
            @Override
            public void successCallback(Result<PsonPropData> result) {
                if (result != null && result.getValue() != null && LoginedUser.getLoginedUser() != null) {
                    LoginedUser.getLoginedUser().setPropInfo(result.getValue().prop_info);
                    LoginedUser.getLoginedUser().saveToFile();
                }
            }
        });
        task.setShowProgressDialog(false);
        task.execute();
    }
}
