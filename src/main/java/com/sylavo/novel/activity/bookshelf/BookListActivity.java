/*
 * Shows a paged list of books for the list id, mode and title passed in the intent, ten per page.
 * The activity itself is the success and failure callback of GetBookListTask, so one pair of
 * handlers serves the first load, pull-downs and scroll-ups. Which branch runs is chosen by
 * isPullDownRefresh and page, as set before each request. A failed request puts page back, so the
 * next scroll-up asks for the same page again.
 */
package com.sylavo.novel.activity.bookshelf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.MoreBookListAdapter;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.task.bookcity.GetBookListTask;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookListActivity extends BaseActivity implements AsyncTaskFailCallback<GetFilterBookListData>, AsyncTaskSuccessCallback<GetFilterBookListData>{

    @InjectView(R.id.listView)
    private BUPullToRefreshListView listView;
    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;
    @InjectView(R.id.noDataTip)
    private TextView noDataTip;
    private MoreBookListAdapter moreBookListAdapter;
    private List<BookInfo> dataList = new ArrayList<>();

    /**
     * Sent to the task as its first argument. The intent's "mode" extra defaults to LIST_MODE.
     */
    public static final int LIST_MODE = 1;
    public static final int MODULE_MODE = 2;
    private int mode = 0;
    private String list_id ;
    /**
     * Page size. A scroll-up or first page shorter than this is treated as the last one.
     */
    private int bookNum = 10;

    private boolean isPullDownRefresh;
    private int page = 0;
    /**
     * Saved at each pull-down so a failed reload can restore the scroll-up position.
     */
    private int pageBeforePullDown = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_book_list);

        initWidgets();
    }


    private void initWidgets(){
        list_id=getIntent().getStringExtra("list_id");
        mode =getIntent().getIntExtra("mode", LIST_MODE);
        titleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.configRightText("",null);
        titleLayout.configTitle(getIntent().getStringExtra("title"));
        titleLayout.seperatorDismiss();



        listView.setCanPullDown(true);
        listView.setCanScrollUp(true);


        listView.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
            @Override
            public void onPullDownRefresh() {
                doPullDownRefresh();
            }
            @Override
            public void onScrollUpRefresh() {
                doScrollUpRefresh();
            }
        });



        // The first load leaves isPullDownRefresh false, so its result is appended and completed
        // through the scroll-up path, including the no-more-data check.
        doFirstRefresh();
        moreBookListAdapter = new MoreBookListAdapter(this,dataList,MoreBookListAdapter.RightDataType.COUNT_CLICK);
        listView.setAdapter(moreBookListAdapter);
    }



    private void getBookListById(){
        GetBookListTask task = new GetBookListTask(this);
        task.setShowProgressDialog(false);
        task.setAsyncTaskSuccessCallback(this);
        task.setAsyncTaskFailCallback(this);
        task.execute(mode,list_id,bookNum,page);
    }


    private void doPullDownRefresh(){
        // A pull-down is only acted on when the first row sits at the top. Otherwise the list's
        // refresh state is completed at once and no request is made.
        if (listView.getChildCount() > 0
                && listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= 0) {
            isPullDownRefresh = true;
            pageBeforePullDown = page;
            page = 0;
            // Cleared in successCallback, so the shown rows stay if the request fails.
            getBookListById();
        }else {
            isPullDownRefresh = false;
            listView.onPullDownRefreshComplete("下拉刷新");
        }
    }

    private void doScrollUpRefresh() {
        if (isCanGoOn()) {
            isPullDownRefresh = false;
            page++;
            getBookListById();
        }
    }

    private void doFirstRefresh(){
        getBookListById();
    }

    @Override
    public void failCallback(Result<GetFilterBookListData> result) {
        LogUtils.e(result.getMessage());
        if (isPullDownRefresh){
            page = pageBeforePullDown;
            listView.onPullDownRefreshComplete("下拉刷新");
        }else {
            // Keeps page at zero or above. A failed first load, which never advanced the page,
            // stays at 0.
            if (page > 0) {
                page--;
            }
            listView.onScrollUpRefreshComplete("上滑更多");
        }
    }

    @Override
    public void successCallback(Result<GetFilterBookListData> result) {
            BookInfo[] list = result.getValue().getBook_list();
            // The old rows are cleared only now that new data has arrived, so a failed pull-down
            // keeps them.
            if (isPullDownRefresh) {
                this.dataList.clear();
            }
            for (BookInfo info : list) {
                this.dataList.add(info);
            }
            moreBookListAdapter.notifyDataSetChanged();
            // The tip follows the whole list after the update, not just this page.
            if (Validators.isEmpty(dataList)) {
                noDataTip.setVisibility(View.VISIBLE);
            } else {
                noDataTip.setVisibility(View.GONE);
            }

            if (isPullDownRefresh){
                listView.onPullDownRefreshComplete("最新更新："
                        + DateUtils.date2StringBySecond(new Date()));
            }else {
                listView.onScrollUpRefreshComplete("上滑更多");

                // Overrides the completion set just above. For example, 7 books against bookNum 10
                // clears the footer text and marks no more data.
                if (result.getValue().getBook_list().length < bookNum) {
                    listView.onScrollUpRefreshComplete("");
                    listView.onScrollUpNoMoreData("");
                }
            }

    }
}
