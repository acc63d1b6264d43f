/*
 * Shows the tsukkomi entries for one paragraph of a chapter in a pull-to-refresh list that loads
 * pages of five. Pulling down, the refresh receiver and the first load all reset to page 0 and
 * replace dataList. Scrolling up advances the page and appends to dataList. Every load goes
 * through doRefresh, whose success callback stores the chapter info, paragraph content and
 * tsukkomi amount and hands them to the adapter along with the shared dataList. Once the list
 * scrolls past its first two rows, a floating header with the chapter title is added to the
 * window. It is removed when the list scrolls back or the activity is destroyed.
 */
package com.sylavo.novel.activity.Found.tsukkomi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.TsukkomiAdapter;
import com.sylavo.novel.receiver.ChangeAddtentionReceiver;
import com.sylavo.novel.receiver.ReFreshTsukkomiReceiver;
import com.sylavo.novel.task.data.Found.GetTsukkomiInfoData;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.common.TsukkomiInfo;
import com.sylavo.novel.task.task.Found.GetTsukkomiInfoTask;
import com.sylavo.novel.widgets.recomment.RecommentLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TsukkomiActivity extends BaseActivity  {


    @InjectView(R.id.listView)
    private BUPullToRefreshListView listView;
    @InjectView(R.id.recommentLayout)
    private RecommentLayout recommentLayout;
    @InjectView(R.id.reommentEt)
    private TextView recommentEt;
    private TsukkomiAdapter tsukkomiAdapter;
    /**
     * Read from the intent extras "index", "chapter_id" and "book_id" in initWidgets, then passed
     * to both the request and the input layout.
     */
    private String paragraph_index;
    private String chapter_id;
    private String book_id;

    /**
     * Both are null when the adapter is built and are filled by each successful load, which passes
     * them to the adapter through notifyDataSetChanged.
     */
    private String comment_amount;
    private String content;

    /**
     * Set by the caller before doRefresh runs, and read again in the callbacks. It decides between
     * replacing and appending, and which completion call the list gets.
     */
    private boolean isPullDownRefresh;
    /**
     * Page size. A scroll-up page shorter than this marks the list as having no more data.
     */
    private int count =5;
    private int page=0;
    private ChangeAddtentionReceiver changeAddtentionReceiver;
    /**
     * The same list object is given to the adapter, so it is only changed in place and never
     * reassigned.
     */
    private List<TsukkomiInfo> dataList = new ArrayList<>();
    private ReFreshTsukkomiReceiver reFreshTsukkomiReceiver;

    public RecommentLayout getRecommentLayout() {
        return recommentLayout;
    }

    private ChapterInfo chapter_info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tsukkomi);
        // An external refresh signal reloads from page 0, exactly like a pull-down.
        reFreshTsukkomiReceiver = new ReFreshTsukkomiReceiver() {
            @Override
            public void refreshTsukkomi() {
                doPullDownRefresh();
            }
        };

        changeAddtentionReceiver = new ChangeAddtentionReceiver() {
            @Override
            public void reviewComment(ReaderInfo reader_info) {

                // Every entry by the given reader is updated, since one reader can have several
                // entries on the page.
                for(int i=0;i<dataList.size();i++){
                    if(reader_info.getReader_id().equals(dataList.get(i).getReader_info().getReader_id())){
                        dataList.get(i).getReader_info().setIs_following(0);
                    }
                }
                tsukkomiAdapter.notifyDataSetChanged();
            }
        };

        // Both receivers are registered here and unregistered in onDestroy.
        changeAddtentionReceiver.register(this);
        reFreshTsukkomiReceiver.register(this);

        // Used by show and dismiss to add and remove the floating header view.
        mWindowManager = (WindowManager) this.getApplication().getSystemService(Context.WINDOW_SERVICE);

        initWidgets();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        changeAddtentionReceiver.unRegister(this);
        reFreshTsukkomiReceiver.unRegister(this);
        // Removes the floating header so it does not stay attached after the activity is gone.
        dismiss();
    }


    private void initWidgets(){
        paragraph_index = getIntent().getStringExtra("index");
        chapter_id = getIntent().getStringExtra("chapter_id");
        book_id = getIntent().getStringExtra("book_id");
        // Opens the input layout and configures it to send a tsukkomi for this chapter, book and
        // paragraph.
        recommentEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommentLayout.setVisibility(View.VISIBLE);
                recommentLayout.configTitle("写吐槽");
                recommentLayout.configNoNameHint("吐槽这一段（50字以内）");
                recommentLayout.showInput();
                recommentLayout.sendTsukkomi(chapter_id,book_id,paragraph_index);
            }
        });

        listView.setCanScrollUp(true);
        listView.setCanPullDown(true);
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

        // Show the floating chapter header once the list has scrolled past its top items
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With rows 0 and 1 scrolled off, firstVisibleItem is 2 and the header is shown.
                // show and dismiss both check suspendView, so the repeated calls from each scroll
                // event add or remove the view at most once.
                if (firstVisibleItem >=2 ){
                     show();
                }else {
                    dismiss();
                }
            }
        });

        // The request starts before the adapter is created. Its result reaches the adapter through
        // the success callback.
        doPullDownRefresh();

        tsukkomiAdapter = new TsukkomiAdapter(this,chapter_info,book_id,paragraph_index,comment_amount,content,dataList);
        listView.setAdapter(tsukkomiAdapter);
    }

    /**
     * Requests chapter_id, paragraph_index, count and page. The page value is whatever the caller
     * set just before the call.
     */
    private void doRefresh(){
        GetTsukkomiInfoTask getTsukkomiInfoTask = new GetTsukkomiInfoTask(this);
        getTsukkomiInfoTask.setShowProgressDialog(false);
        getTsukkomiInfoTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetTsukkomiInfoData>() {
            @Override
            public void failCallback(com.valratro.bigapple.lib.asynctask.helper.Result<GetTsukkomiInfoData> result) {
                LogUtils.e(result.getMessage());
                // On failure dataList is left as it is. A failed scroll-up gives back the page it
                // advanced, so the next scroll-up asks for the same page again.
                if (isPullDownRefresh) {
                    listView.onPullDownRefreshComplete("下拉刷新");
                } else {
                    page--;
                    listView.onScrollUpRefreshComplete("上滑更多");
                }
            }
        });

        getTsukkomiInfoTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetTsukkomiInfoData>() {
            @Override
            public void successCallback(com.valratro.bigapple.lib.asynctask.helper.Result<GetTsukkomiInfoData> result) {
                List<TsukkomiInfo> con_list = result.getValue().getTsukkomi_list();
                chapter_info = result.getValue().getChapter_info();
                content = result.getValue().getParagraph_content();
                comment_amount = result.getValue().getParagraph_tsukkomi_amount();
                // A pull-down swaps out the whole list and stamps the current time on the header.
                // A scroll-up only appends.
                if (isPullDownRefresh){
                    dataList.clear();
                    dataList.addAll(con_list);
                    listView.setCanScrollUp(false);
                    listView.setCanScrollUp(true);
                    listView.onPullDownRefreshComplete("最新更新："
                            + DateUtils.date2StringBySecond(new Date()));
                    tsukkomiAdapter.notifyDataSetChanged(chapter_info,comment_amount,content);
                }else {
                    dataList.addAll(con_list);
                    // With count 5, a page of 3 items (or an empty one, size 0) ends paging. A
                    // full page of 5 leaves scroll-up enabled.
                    if (con_list.size() < count || Validators.isEmpty(con_list)) {
                        listView.onScrollUpRefreshComplete("");
                        listView.onScrollUpNoMoreData("");
                    } else {
                        listView.onScrollUpRefreshComplete("上滑更多");
                    }
                    tsukkomiAdapter.notifyDataSetChanged(chapter_info,comment_amount,content);
                }
            }
        });
        getTsukkomiInfoTask.execute(chapter_id,paragraph_index,count,page);
    }

    /**
     * Page 0 is the first page, and the success callback clears dataList before adding it.
     */
    private void doPullDownRefresh(){
            isPullDownRefresh = true;
            page = 0;
            doRefresh();
    }

    private void doScrollUpRefresh() {
        // Only advances when isCanGoOn() returns true. The failure callback steps the page back.
        if (isCanGoOn()) {
            isPullDownRefresh = false;
            page++;
            doRefresh();
        }
    }

    /**
     * Static, so the parameters are built once and shared by every instance. Its y offset is fixed
     * from listView.getTop() at the first show.
     */
    private static WindowManager.LayoutParams suspendLayoutParams;
    private WindowManager mWindowManager;
    private View suspendView;
    /**
     * Builds and adds the header only when none is attached. The title comes from chapter_info,
     * which a successful load has set by the time the list can scroll.
     */
    private void show() {

            if (suspendView == null) {
                suspendView = LayoutInflater.from(this).inflate(R.layout.layout_tsukkomi_xuanfu, null);

                if (suspendLayoutParams == null) {
                    suspendLayoutParams = new WindowManager.LayoutParams();
                    // A panel on this activity's window, whose token is set before each add.
                    suspendLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

                    suspendLayoutParams.format = PixelFormat.RGBA_8888;
                    suspendLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    suspendLayoutParams.gravity = Gravity.TOP;
                    suspendLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    suspendLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    suspendLayoutParams.x = 0;
                    suspendLayoutParams.y = listView.getTop();
                }
                TextView chapterTitleTv = (TextView) suspendView.findViewById(R.id.chapterTitleTv);
                RelativeLayout closeTv = (RelativeLayout) suspendView.findViewById(R.id.closeTv);
                chapterTitleTv.setText(chapter_info.getChapter_title());
                closeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button ends the whole activity, and onDestroy then removes the
                        // header from the window.
                        TsukkomiActivity.this.finish();
                        suspendView.setVisibility(View.GONE);

                    }
                });
                // The token is set on every add because it belongs to the current activity's
                // window, while the parameters are shared.
                suspendLayoutParams.token = listView.getWindowToken();
                mWindowManager.addView(suspendView, suspendLayoutParams);
            }
    }

    public void dismiss() {
        if (suspendView != null) {
            mWindowManager.removeView(suspendView);
            // Clearing the field lets the next show inflate and add a new view.
            suspendView = null;
        }
    }
}
