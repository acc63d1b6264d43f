/*
 * Shows the books for one tag, taken from the launching intent, in four swipeable tabs, each a
 * pull-to-refresh list with its own book list and adapter. Every request goes through loadList,
 * which builds a GetSimilarBookListTask with the tag, the tab's type code, the page size and a
 * page number. The task's callbacks append results to that tab's list and close that list's
 * refresh indicator. The first tab loads on create; selecting a tab clears and reloads its first
 * page, pulling down at the top reloads it, and scrolling up asks for the next page. The page
 * counter and the pull-down flag are single fields shared by all four tabs.
 */
package com.sylavo.novel.activity.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.MoreBookListAdapter;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.task.bookcity.GetSimilarBookListTask;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;
import com.valratro.bigappleui.lib.view.tab.sw.BUDefaultTabHost;
import com.valratro.bigappleui.lib.view.tab.sw.BUSwTabHost;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.sylavo.novel.adapter.MoreBookListAdapter.RightDataType.COUNT_CLICK;

/**
 * Tab position n, from 0 to 3, pairs with type code n + 1, tab view tabGood(n+1), listView(n+1),
 * dataList(n+1) and moreBookListAdapter(n+1); the code for each tab repeats the first tab's code
 * with its own four members.
 */
public class TagBookActivity extends BaseActivity {

    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @InjectView(R.id.busTabhost)
    private BUSwTabHost busTabhost;

    /**
     * Created in init rather than injected, one list per tab page.
     */
    private BUPullToRefreshListView listView1;
    private BUPullToRefreshListView listView2;
    private BUPullToRefreshListView listView3;
    private BUPullToRefreshListView listView4;

    /**
     * Each list holds every book loaded for its tab; it is cleared before each first-page reload
     * and appended to by success callbacks.
     */
    private List<BookInfo> dataList1 = new ArrayList<BookInfo>();
    private List<BookInfo> dataList2 = new ArrayList<BookInfo>();
    private List<BookInfo> dataList3 = new ArrayList<BookInfo>();
    private List<BookInfo> dataList4 = new ArrayList<BookInfo>();

    /**
     * Replaced on every loadList call, so it refers only to the most recently started request.
     */
    private GetSimilarBookListTask getCategoryTask;
    private TextView tabGood1, tabGood2, tabGood3, tabGood4;

    /**
     * Each adapter is built over the matching dataList; doPullDownRefresh swaps in a new adapter
     * over the same list for the tab that was pulled.
     */
    private MoreBookListAdapter moreBookListAdapter1;
    private MoreBookListAdapter moreBookListAdapter2;
    private MoreBookListAdapter moreBookListAdapter3;
    private MoreBookListAdapter moreBookListAdapter4;
    /**
     * Shared by all four tabs. True means the next request is a pull-down refresh, and false a
     * scroll-up load. loadList copies it when it sends the request, so each response closes the
     * indicator of its own request.
     */
    private boolean isPullDownRefresh;                /* 是否下拉刷新 */
    /**
     * Page size sent with every request, and the threshold below which a non-pull-down response
     * ends paging on its list.
     */
    private int bookNum = 10;
    /**
     * Advanced only by scroll-up loads and stepped back when one fails. Every first-page load
     * resets it to 0.
     */
    private int page = 0;
    /**
     * Read from the intent extra "tag"; used both as the screen title and as the first argument of
     * every request.
     */
    private String tag;

    /**
     * Type codes sent to the task as its second argument; codes 1 to 4 match tab positions 0 to 3.
     */
    private final static int TYPE_BEST = 1;

    private final static int TYPE_NEW = 2;

    private final static int TYPE_FINISH = 3;
    private final static int TYPE_FREE = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tagbook);
        // getStringExtra returns null when the extra is absent, and that null then becomes both
        // the title and the request tag.
        tag = getIntent().getStringExtra("tag");
        init(tag);
    }

    /**
     * Configures the title bar, builds four tabs and their lists, starts the first tab's load,
     * then attaches the adapters and the page-change listener, in that order.
     */
    private void init(String title) {
        titleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleLayout.configTitle(title);
        // Sets the right-hand text to empty and passes no listener.
        titleLayout.configRightText("",null);
        titleLayout.seperatorDismiss();
        // Each tab is a centered TextView on the same light gray; a tap jumps to its page through
        // gotoPosition with the position index and false.
        tabGood1 = new TextView(this);
        tabGood1.setText("好评");
        tabGood1.setGravity(Gravity.CENTER);
        tabGood1.setBackgroundColor(Color.argb(255, 247, 247, 247));
        tabGood1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busTabhost.gotoPosition(0, false);
            }
        });

        tabGood2 = new TextView(this);
        tabGood2.setText("最新");
        tabGood2.setGravity(Gravity.CENTER);
        tabGood2.setBackgroundColor(Color.argb(255, 247, 247, 247));
        tabGood2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busTabhost.gotoPosition(1, false);
            }
        });

        tabGood3 = new TextView(this);
        tabGood3.setText("完本");
        tabGood3.setGravity(Gravity.CENTER);
        tabGood3.setBackgroundColor(Color.argb(255, 247, 247, 247));
        tabGood3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busTabhost.gotoPosition(2, false);
            }
        });

        tabGood4 = new TextView(this);
        tabGood4.setText("免费");
        tabGood4.setGravity(Gravity.CENTER);
        tabGood4.setBackgroundColor(Color.argb(255, 247, 247, 247));
        tabGood4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busTabhost.gotoPosition(3, false);
            }
        });


        // One selector drawable is shared by all four lists.
        Drawable d = getResources().getDrawable(R.drawable.item_selector);

        FrameLayout frameLayoutGood1 = new FrameLayout(this);
        // Both gestures are enabled; the listener routes a pull to doPullDownRefresh and a scroll
        // to doScrollUpRefresh, each with TYPE_BEST.
        listView1 = new BUPullToRefreshListView(this);
        listView1.setCanPullDown(true);
        listView1.setCanScrollUp(true);
        listView1.setSelector(d);
        listView1.setBackgroundColor(Color.WHITE);
        listView1.setDivider(null);
        listView1.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
            @Override
            public void onPullDownRefresh() {
                doPullDownRefresh(TYPE_BEST);
            }

            @Override
            public void onScrollUpRefresh() {
                doScrollUpRefresh(TYPE_BEST);
            }
        });
        frameLayoutGood1.addView(listView1);

        // 最新
        FrameLayout frameLayoutNew1 = new FrameLayout(this);
        // Same setup as the first list, routed with TYPE_NEW.
        listView2 = new BUPullToRefreshListView(this);
        listView2.setCanPullDown(true);
        listView2.setCanScrollUp(true);
        listView2.setSelector(d);
        listView2.setBackgroundColor(Color.WHITE);
        listView2.setDivider(null);
        listView2.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
            @Override
            public void onPullDownRefresh() {
                doPullDownRefresh(TYPE_NEW);
            }

            @Override
            public void onScrollUpRefresh() {
                doScrollUpRefresh(TYPE_NEW);
            }
        });
        frameLayoutNew1.addView(listView2);


        // 完本
        FrameLayout frameLayoutFinish1 = new FrameLayout(this);
        // Same setup, routed with TYPE_FINISH.
        listView3 = new BUPullToRefreshListView(this);
        listView3.setCanPullDown(true);
        listView3.setCanScrollUp(true);
        listView3.setSelector(d);
        listView3.setBackgroundColor(Color.WHITE);
        listView3.setDivider(null);
        listView3.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
            @Override
            public void onPullDownRefresh() {
                doPullDownRefresh(TYPE_FINISH);
            }

            @Override
            public void onScrollUpRefresh() {
                doScrollUpRefresh(TYPE_FINISH);
            }
        });
        frameLayoutFinish1.addView(listView3);

        FrameLayout frameLayoutNew4 = new FrameLayout(this);
        // Same setup, routed with TYPE_FREE.
        listView4 = new BUPullToRefreshListView(this);
        listView4.setCanPullDown(true);
        listView4.setCanScrollUp(true);
        listView4.setSelector(d);
        listView4.setBackgroundColor(Color.WHITE);
        listView4.setDivider(null);
        listView4.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
            @Override
            public void onPullDownRefresh() {
                doPullDownRefresh(TYPE_FREE);
            }

            @Override
            public void onScrollUpRefresh() {
                doScrollUpRefresh(TYPE_FREE);
            }
        });
        frameLayoutNew4.addView(listView4);

        // Each call adds a tab together with its page, in order, so the tab at position n shows
        // page n and onPageSelected uses the same numbering.
        busTabhost.addTabAndContent(tabGood1, frameLayoutGood1);
        busTabhost.addTabAndContent(tabGood2, frameLayoutNew1);
        busTabhost.addTabAndContent(tabGood3, frameLayoutFinish1);
        busTabhost.addTabAndContent(tabGood4, frameLayoutNew4);


        // The indicator is a frame holding a green view, and the separator below the tab row is a
        // thin translucent gray line.
        busTabhost.setTabHost(new BUDefaultTabHost() {

            @Override
            public View getIndicator(Context context) {

                FrameLayout lineLayout = new FrameLayout(TagBookActivity.this);
                View v = new View(TagBookActivity.this);
                v.setBackgroundColor(Color.argb(255, 73, 178, 50));
                lineLayout.addView(v);

                return lineLayout;
            }

            @Override
            public View getDividerFromIndicatorToTabContents(Context context) {

                View v = new View(TagBookActivity.this);
                // Full width and 2 pixels high, as LinearLayout parameters.
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
                v.setBackgroundColor(Color.argb(64, 128, 128, 128));
                return v;
            }
        });
        // The indicator strip is 2 high on the tabs' own gray background, so only its green view
        // stands out.
        busTabhost.setIndicateLayoutColor(Color.argb(255, 247, 247, 247));
        busTabhost.setIndicatorHeight(2);
        // setup and initPosition(0) run only after every tab, page and style setting is in place,
        // opening on the first tab.
        busTabhost.setup();
        busTabhost.initPosition(0);

        // The page-change listener is registered further down, so this first styling is set
        // directly: green and 16 for the selected first tab, gray and 14 for the others.
        tabGood1.setTextColor(Color.argb(255, 73, 178, 50));
        tabGood2.setTextColor(Color.argb(255, 128, 128, 128));
        tabGood3.setTextColor(Color.argb(255, 128, 128, 128));
        tabGood4.setTextColor(Color.argb(255, 128, 128, 128));


        tabGood1.setTextSize(16);
        tabGood2.setTextSize(14);
        tabGood3.setTextSize(14);
        tabGood4.setTextSize(14);

        // Only the first tab loads here; the other tabs load when they are first selected.
        doFirstRefresh();

        // Each adapter is given the same list object its tab's success callback appends to.
        moreBookListAdapter1 = new MoreBookListAdapter(this, dataList1, COUNT_CLICK);
        listView1.setAdapter(moreBookListAdapter1);

        moreBookListAdapter2 = new MoreBookListAdapter(this, dataList2, COUNT_CLICK);
        listView2.setAdapter(moreBookListAdapter2);

        moreBookListAdapter3 = new MoreBookListAdapter(this, dataList3, COUNT_CLICK);
        listView3.setAdapter(moreBookListAdapter3);

        moreBookListAdapter4 = new MoreBookListAdapter(this, dataList4, COUNT_CLICK);
        listView4.setAdapter(moreBookListAdapter4);

        // On each selection the listener restyles all four tabs, clears the chosen tab's list,
        // sets its adapter again and requests its first page, so returning to a tab reloads it
        // from the start instead of keeping earlier pages.
        busTabhost.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tabGood1.setTextColor(Color.argb(255, 73, 178, 50));
                        tabGood3.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood2.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood4.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood4.setTextSize(14);
                        tabGood2.setTextSize(14);
                        tabGood3.setTextSize(14);
                        tabGood1.setTextSize(16);
                        dataList1.clear();
                        listView1.setAdapter(moreBookListAdapter1);
                        // isPullDownRefresh is not set here, so the response closes whichever
                        // indicator the flag, as last set by any tab, selects.
                        loadList(TYPE_BEST, 1);
                        break;
                    case 1:
                        tabGood2.setTextColor(Color.argb(255, 73, 178, 50));
                        tabGood3.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood4.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood1.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood1.setTextSize(14);
                        tabGood4.setTextSize(14);
                        tabGood3.setTextSize(14);
                        tabGood2.setTextSize(16);
                        dataList2.clear();
                        listView2.setAdapter(moreBookListAdapter2);
                        loadList(TYPE_NEW, 1);
                        break;
                    case 2:
                        tabGood3.setTextColor(Color.argb(255, 73, 178, 50));
                        tabGood4.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood2.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood1.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood1.setTextSize(14);
                        tabGood2.setTextSize(14);
                        tabGood4.setTextSize(14);
                        tabGood3.setTextSize(16);
                        dataList3.clear();
                        listView3.setAdapter(moreBookListAdapter3);
                        loadList(TYPE_FINISH, 1);
                        break;
                    case 3:
                        tabGood4.setTextColor(Color.argb(255, 73, 178, 50));
                        tabGood3.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood2.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood1.setTextColor(Color.argb(255, 128, 128, 128));
                        tabGood1.setTextSize(14);
                        tabGood2.setTextSize(14);
                        tabGood3.setTextSize(14);
                        tabGood4.setTextSize(16);
                        dataList4.clear();
                        listView4.setAdapter(moreBookListAdapter4);
                        loadList(TYPE_FREE, 1);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * type picks the tab, from 1 to 4, and any other value sends nothing; i == 1 requests the
     * first page, while any other i requests the current page. Example: after a first load page is
     * 0; a scroll up raises it to 1 and calls loadList(type, 2), which sends page 1, and if that
     * request fails page goes back to 0.
     */
    private void loadList(int type, int i) {
        final boolean pullDown = isPullDownRefresh;
        // page is one counter for all tabs, so a first-page load on any tab also resets the count
        // another tab will next scroll from.
        if (i == 1) {
            page = 0;
        }
        if (type == TYPE_BEST) {
            // A new task is built per request; execute takes the tag, the type, the page size and
            // the page, in that order.
            getCategoryTask = new GetSimilarBookListTask(this);
            getCategoryTask.setShowProgressDialog(false);
            getCategoryTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetFilterBookListData>() {
                @Override
                public void successCallback(Result<GetFilterBookListData> result) {
                    BookInfo[] data = result.getValue().getBook_list();
                    // An empty response adds nothing, shows a toast and ends the pending load.
                    if (data.length != 0) {
                        // Appends in response order after any rows already loaded.
                        for (int i = 0; i < data.length; i++) {
                            dataList1.add(data[i]);
                        }
                        // pullDown holds isPullDownRefresh as it was when the request was sent,
                        // so a later pull or scroll on any tab does not change which completion
                        // this list receives.
                        if (pullDown) {
                            // Closes the pull-down indicator with the current time to the second.
                            listView1.onPullDownRefreshComplete("最新更新：" + DateUtils.date2StringBySecond(new Date()));
                        } else {
                            listView1.onScrollUpRefreshComplete("上滑更多");
                            // Example: with bookNum 10, a response of 7 books closes the
                            // indicator, blanks its text and marks no more data, while 10 books
                            // leave paging open. The check runs whenever the flag was false when
                            // the request was sent, which includes the load from doFirstRefresh.
                            if (result.getValue().getBook_list().length < bookNum) {
                                listView1.onScrollUpRefreshComplete("");
                                listView1.onScrollUpNoMoreData("");
                            }
                        }
                    } else {
                        // Shown for any load that returns no books, whether a pull-down, a first
                        // load or a later page.
                        Toast.makeText(TagBookActivity.this, "该类小说暂无书籍", Toast.LENGTH_SHORT).show();
                        if (pullDown) {
                            listView1.onPullDownRefreshComplete("下拉刷新");
                        } else {
                            // An empty page ends paging the same way a short page does.
                            listView1.onScrollUpRefreshComplete("");
                            listView1.onScrollUpNoMoreData("");
                        }
                    }
                }
            });
            getCategoryTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
                @Override
                public void failCallback(Result<GetFilterBookListData> result) {
                    // Logs the failure message before closing the indicator; no rows are added or
                    // removed.
                    LogUtils.e(result.getMessage());
                    if (pullDown) {
                        listView1.onPullDownRefreshComplete("下拉刷新");
                    } else {
                        // Steps back the page doScrollUpRefresh advanced, so the next scroll up
                        // asks for the same page again; the guard keeps page at 0 or above.
                        if (page > 0) {
                            page--;
                        }
                        listView1.onScrollUpRefreshComplete("上滑更多");
                    }
                }
            });
            // For a first-page load both branches would send 0, since page was just reset; other
            // calls send the advanced page.
            if (i == 1) {
                getCategoryTask.execute(tag, Integer.valueOf(type), Integer.valueOf(bookNum), Integer.valueOf(0));
            } else {
                getCategoryTask.execute(tag, Integer.valueOf(type), Integer.valueOf(bookNum), Integer.valueOf(page));
            }
        } else if (type == TYPE_NEW) {
            // Same flow as the TYPE_BEST branch, filling dataList2 and closing listView2.
            getCategoryTask = new GetSimilarBookListTask(this);
            getCategoryTask.setShowProgressDialog(false);
            getCategoryTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetFilterBookListData>() {
                @Override
                public void successCallback(Result<GetFilterBookListData> result) {
                    BookInfo[] data = result.getValue().getBook_list();
                    // Empty responses show the toast and end the pending load, as in the first
                    // tab.
                    if (data.length != 0) {
                        for (int i = 0; i < data.length; i++) {
                            dataList2.add(data[i]);
                        }
                        if (pullDown) {
                            listView2.onPullDownRefreshComplete("最新更新：" + DateUtils.date2StringBySecond(new Date()));
                        } else {
                            listView2.onScrollUpRefreshComplete("上滑更多");
                            // Same short-page rule: fewer than bookNum books ends paging on
                            // listView2.
                            if (result.getValue().getBook_list().length < bookNum) {
                                listView2.onScrollUpRefreshComplete("");
                                listView2.onScrollUpNoMoreData("");
                            }
                        }
                    } else {
                        Toast.makeText(TagBookActivity.this, "该类小说暂无书籍", Toast.LENGTH_SHORT).show();
                        if (pullDown) {
                            listView2.onPullDownRefreshComplete("下拉刷新");
                        } else {
                            listView2.onScrollUpRefreshComplete("");
                            listView2.onScrollUpNoMoreData("");
                        }
                    }
                }
            });
            getCategoryTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
                @Override
                public void failCallback(Result<GetFilterBookListData> result) {
                    LogUtils.e(result.getMessage());
                    if (pullDown) {
                        listView2.onPullDownRefreshComplete("下拉刷新");
                    } else {
                        // Restores the page advanced for this failed scroll-up load, never below
                        // 0.
                        if (page > 0) {
                            page--;
                        }
                        listView2.onScrollUpRefreshComplete("上滑更多");
                    }
                }
            });
            // Sends 0 for a first-page load, otherwise the current page.
            if (i == 1) {
                getCategoryTask.execute(tag, Integer.valueOf(type), Integer.valueOf(bookNum), Integer.valueOf(0));
            } else {
                getCategoryTask.execute(tag, Integer.valueOf(type), Integer.valueOf(bookNum), Integer.valueOf(page));
            }
        } else if (type == TYPE_FINISH) {
            // Same flow again for the finished list, filling dataList3 and closing listView3.
            getCategoryTask = new GetSimilarBookListTask(this);
            getCategoryTask.setShowProgressDialog(false);
            getCategoryTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetFilterBookListData>() {
                @Override
                public void successCallback(Result<GetFilterBookListData> result) {
                    BookInfo[] data = result.getValue().getBook_list();
                    // Empty responses show the toast and end the pending load, as in the first
                    // tab.
                    if (data.length != 0) {
                        for (int i = 0; i < data.length; i++) {
                            dataList3.add(data[i]);
                        }
                        if (pullDown) {
                            listView3.onPullDownRefreshComplete("最新更新：" + DateUtils.date2StringBySecond(new Date()));
                        } else {
                            listView3.onScrollUpRefreshComplete("上滑更多");
                            // Fewer than bookNum books ends paging on listView3.
                            if (result.getValue().getBook_list().length < bookNum) {
                                listView3.onScrollUpRefreshComplete("");
                                listView3.onScrollUpNoMoreData("");
                            }
                        }
                    } else {
                        Toast.makeText(TagBookActivity.this, "该类小说暂无书籍", Toast.LENGTH_SHORT).show();
                        if (pullDown) {
                            listView3.onPullDownRefreshComplete("下拉刷新");
                        } else {
                            listView3.onScrollUpRefreshComplete("");
                            listView3.onScrollUpNoMoreData("");
                        }
                    }
                }
            });
            getCategoryTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
                @Override
                public void failCallback(Result<GetFilterBookListData> result) {
                    LogUtils.e(result.getMessage());
                    if (pullDown) {
                        listView3.onPullDownRefreshComplete("下拉刷新");
                    } else {
                        // Restores the page advanced for this failed scroll-up load, never below
                        // 0.
                        if (page > 0) {
                            page--;
                        }
                        listView3.onScrollUpRefreshComplete("上滑更多");
                    }
                }
            });
            // Sends 0 for a first-page load, otherwise the current page.
            if (i == 1) {
                getCategoryTask.execute(tag, Integer.valueOf(type), Integer.valueOf(bookNum), Integer.valueOf(0));
            } else {
                getCategoryTask.execute(tag, Integer.valueOf(type), Integer.valueOf(bookNum), Integer.valueOf(page));
            }
        } else if (type == TYPE_FREE) {
            // Same flow for the free list, filling dataList4 and closing listView4.
            getCategoryTask = new GetSimilarBookListTask(this);
            getCategoryTask.setShowProgressDialog(false);
            getCategoryTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetFilterBookListData>() {
                @Override
                public void successCallback(Result<GetFilterBookListData> result) {
                    BookInfo[] data = result.getValue().getBook_list();
                    // Empty responses show the toast and end the pending load, as in the first
                    // tab.
                    if (data.length != 0) {
                        for (int i = 0; i < data.length; i++) {
                            dataList4.add(data[i]);
                        }
                        if (pullDown) {
                            listView4.onPullDownRefreshComplete("最新更新：" + DateUtils.date2StringBySecond(new Date()));
                        } else {
                            listView4.onScrollUpRefreshComplete("上滑更多");
                            // Fewer than bookNum books ends paging on listView4.
                            if (result.getValue().getBook_list().length < bookNum) {
                                listView4.onScrollUpRefreshComplete("");
                                listView4.onScrollUpNoMoreData("");
                            }
                        }
                    } else {
                        Toast.makeText(TagBookActivity.this, "该类小说暂无书籍", Toast.LENGTH_SHORT).show();
                        if (pullDown) {
                            listView4.onPullDownRefreshComplete("下拉刷新");
                        } else {
                            listView4.onScrollUpRefreshComplete("");
                            listView4.onScrollUpNoMoreData("");
                        }
                    }
                }
            });
            getCategoryTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
                @Override
                public void failCallback(Result<GetFilterBookListData> result) {
                    LogUtils.e(result.getMessage());
                    if (pullDown) {
                        listView4.onPullDownRefreshComplete("下拉刷新");
                    } else {
                        // Restores the page advanced for this failed scroll-up load, never below
                        // 0.
                        if (page > 0) {
                            page--;
                        }
                        listView4.onScrollUpRefreshComplete("上滑更多");
                    }
                }
            });
            // Sends 0 for a first-page load, otherwise the current page.
            if (i == 1) {
                getCategoryTask.execute(tag, Integer.valueOf(type), Integer.valueOf(bookNum), Integer.valueOf(0));
            } else {
                getCategoryTask.execute(tag, Integer.valueOf(type), Integer.valueOf(bookNum), Integer.valueOf(page));
            }
        }
    }


    /**
     * 第一次进页面刷新，无视直接刷新
     */
    private void doFirstRefresh() {
        // Runs while isPullDownRefresh still holds its default false, so this response closes the
        // scroll-up indicator of listView1.
        loadList(TYPE_BEST, 1);
    }

    /**
     * 下拉刷新
     */
    private void doPullDownRefresh(int type) {
        // A pull reloads only when the list is at its top: it has at least one child view, the
        // first visible position is 0 and the first child's top is not above the list's top.
        // Otherwise no request is sent and the indicator is closed at once. A list with no child
        // views therefore never reloads from a pull.
        if (type == TYPE_BEST) {
            if (listView1.getChildCount() > 0 && listView1.getFirstVisiblePosition() == 0 && listView1.getChildAt(0).getTop() >= 0) {
                // Set before loadList so the request captures true and its response closes the
                // pull-down indicator.
                isPullDownRefresh = true;
                // Cleared before the request so the response replaces the old rows instead of
                // adding after them.
                dataList1.clear();
                loadList(type, 1);
                // A new adapter is built over the same cleared list and set on the view.
                moreBookListAdapter1 = new MoreBookListAdapter(this, dataList1, COUNT_CLICK);
                listView1.setAdapter(moreBookListAdapter1);
            } else {
                // Clearing the flag here also changes how the next request from any tab handles
                // its response.
                isPullDownRefresh = false;
                listView1.onPullDownRefreshComplete("下拉刷新");
            }
        } else if (type == TYPE_NEW) {
            if (listView2.getChildCount() > 0 && listView2.getFirstVisiblePosition() == 0 && listView2.getChildAt(0).getTop() >= 0) {
                // Same top-of-list rule and reload order for the newest list.
                isPullDownRefresh = true;
                dataList2.clear();
                loadList(type, 1);
                moreBookListAdapter2 = new MoreBookListAdapter(this, dataList2, COUNT_CLICK);
                listView2.setAdapter(moreBookListAdapter2);
            } else {
                isPullDownRefresh = false;
                listView2.onPullDownRefreshComplete("下拉刷新");
            }
        } else if (type == TYPE_FINISH) {
            if (listView3.getChildCount() > 0 && listView3.getFirstVisiblePosition() == 0 && listView3.getChildAt(0).getTop() >= 0) {
                // Same top-of-list rule and reload order for the finished list.
                isPullDownRefresh = true;
                dataList3.clear();
                loadList(type, 1);
                moreBookListAdapter3 = new MoreBookListAdapter(this, dataList3, COUNT_CLICK);
                listView3.setAdapter(moreBookListAdapter3);
            } else {
                isPullDownRefresh = false;
                listView3.onPullDownRefreshComplete("下拉刷新");
            }
        } else if (type == TYPE_FREE) {
            if (listView4.getChildCount() > 0 && listView4.getFirstVisiblePosition() == 0 && listView4.getChildAt(0).getTop() >= 0) {
                // Same top-of-list rule and reload order for the free list.
                isPullDownRefresh = true;
                dataList4.clear();
                loadList(type, 1);
                moreBookListAdapter4 = new MoreBookListAdapter(this, dataList4, COUNT_CLICK);
                listView4.setAdapter(moreBookListAdapter4);
            } else {
                isPullDownRefresh = false;
                listView4.onPullDownRefreshComplete("下拉刷新");
            }
        }
    }


    /**
     * 上滑刷新
     */
    private void doScrollUpRefresh(int type) {
        // Goes ahead only when isCanGoOn() returns true; otherwise page and the flag stay as they
        // are and no request is sent.
        if (isCanGoOn()) {
            // The flag is cleared and page advanced before loadList, so the request sends the next
            // page and its response is handled as a scroll-up load.
            isPullDownRefresh = false;
            page += 1;
            loadList(type, 2);
        }
    }

}
