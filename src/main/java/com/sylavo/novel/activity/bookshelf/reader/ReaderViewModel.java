/*
 * Drives the reading screen: it picks the starting chapter from intent extras or a saved bookmark,
 * fetches chapter metadata and text when they are not stored locally, splits the text into pages
 * on a background task, and shows them through a two-view flipper. The current position is held in
 * readChapter, pageList and pageIndex, while pageMap keeps paginated neighbouring chapters so a
 * flip across a chapter boundary can be instant. isLoading stops repeated flips from starting
 * several chapter loads at once, and currentDisplayTask is the pagination whose result will be put
 * on screen. bindViews must run first, because it sets act and bookInfo, which nearly every other
 * method dereferences. The same model also builds the text, colour, brightness and barrage setting
 * popups, and finish saves the reading position that bindViews restores next time.
 */
package com.sylavo.novel.activity.bookshelf.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.reader.page.Item;
import com.sylavo.novel.activity.bookshelf.reader.page.Page;
import com.sylavo.novel.activity.bookshelf.reader.page.PageUtil;
import com.sylavo.novel.activity.bookshelf.reader.page.PagerReaderView;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.BookMark;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.task.data.Found.GetTsukkomiListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.data.signup.GetChapterListData;
import com.sylavo.novel.task.task.Callback;
import com.sylavo.novel.task.task.Found.GetTsukkomiListTask;
import com.sylavo.novel.task.task.bookshelf.BookDownloadManager;
import com.sylavo.novel.task.task.reader.GetChapterListTask;
import com.sylavo.novel.utils.ACache;
import com.sylavo.novel.utils.BrightnessTools;
import com.sylavo.novel.utils.DialogUtil;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.dialog.DGProgressDialog;
import com.sylavo.novel.widgets.popupwindow.OrderPopWindow;
import com.sylavo.novel.widgets.reader.BarrageLayout;
import com.sylavo.novel.widgets.reader.CommonPopupWindow;
import com.sylavo.novel.widgets.reader.DanmuSettingLayout;
import com.sylavo.novel.widgets.reader.NotificationLayout;
import com.sylavo.novel.widgets.reader.ReaderTextSettingLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.CompatibleAsyncTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigapple.lib.utils.sharepreference.PreferenceModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Implements BarrageListener so that closing the barrage panel can trigger a re-pagination, since
 * page layout depends on whether the barrage is visible.
 */
public class ReaderViewModel extends UIModel implements BarrageLayout.BarrageListener {
    /**
     * Stored as an int in the default shared preferences: 1 means on and 0 means off.
     */
    static final String PRFERENCE_KEY_IS_BARRAGE_ON = "is_barrage_on";
    /**
     * X position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a swipe
     * from a tap.
     */
    private int actionDownEventX;
    BookInfo bookInfo;
    boolean bookOfShelf;
    /**
     * Pagination whose result will be displayed; each new display cancels it first, so a slower
     * earlier parse cannot overwrite a newer page.
     */
    CompatibleAsyncTask<Void, Void, List<Page>> currentDisplayTask;
    private CommonPopupWindow mFailWindow;
    private DGProgressDialog progressDialog;
    ReaderActivity act;
    ReaderPageAdapter adapter;
    /**
     * Index into pageList of the page currently on screen.
     */
    int pageIndex;
    List<Page> pageList;
    /**
     * Chapter being read; it is replaced on every chapter change, including by locked chapters
     * shown without content.
     */
    ChapterInfo readChapter;
    int selectPosition;
    OrderPopWindow orderPopWindow;
    /**
     * Paginated chapters keyed by chapter index. It is filled by prefetching and display, and it
     * is emptied whenever the barrage toggles, because page layout depends on barrage visibility.
     */
    private Map<Integer, List<Page>> pageMap = new HashMap<Integer, List<Page>>();
    private ReadAuthHelper readAuthHelper = new ReadAuthHelper();
    /**
     * Set by nextPage and prePage when they start a chapter change. setPageData, showPage, the
     * out-of-range path and the download-failure paths clear it.
     */
    private boolean isLoading = false;
    private BookMark bookMark;

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public boolean isBookOfShelf() {
        return bookOfShelf;
    }

    public boolean barrageStateOn() {
        // Any stored value other than 1, including a missing key (default 0), counts as off.
        return PreferenceManager.getDefaultSharedPreferences(act).getInt(PRFERENCE_KEY_IS_BARRAGE_ON, 0) == 1 ? true : false;
    }

     public void saveBarrageState(boolean on) {
        // commit writes synchronously, so the value is on disk before finish returns.
        PreferenceManager.getDefaultSharedPreferences(act).edit().putInt(PRFERENCE_KEY_IS_BARRAGE_ON, on ? 1 : 0).commit();
    }

    public ChapterInfo getReadChapter() {
        return readChapter;
    }

    @Override
    public void bindViews(Activity act) {
        // The cast requires the hosting activity to be a ReaderActivity; any other Activity throws
        // ClassCastException here.
        this.act = (ReaderActivity) act;
        initFailDialog();
        progressDialog = DGProgressDialog.createInstance(this.act, "请稍后...");
        bookInfo = (BookInfo) this.act.getIntent().getSerializableExtra("bookInfo");
        // Without a book nothing else is set up: no listeners are attached and no chapter is
        // opened.
        if (bookInfo == null) {
            ToastUtil.displayFail(this.act, "未取到书籍，请返回重新进入");
            return;
        }
        ChapterInfo chapterInfo = (ChapterInfo) this.act.getIntent().getSerializableExtra("catalog");
        bookMark = (BookMark) this.act.getIntent().getSerializableExtra("bookMark");
        // Whether the book is on the shelf decides, in downloadChapterContent, between a lasting
        // download and a cache-only fetch.
        bookOfShelf = DaoFactory.getShelfBookInfoDao().queryByBookId(bookInfo.getBook_id()) != null;
        this.act.getBarrageLayout().setBarrageListener(this);
        this.act.getTitleBar().setBookInfo(bookInfo);
        this.act.getBarrageLayout().setVisibility(barrageStateOn() ? View.VISIBLE : View.GONE);
        this.act.getOpenBarrageButton().setVisibility(barrageStateOn() ? View.GONE : View.VISIBLE);
        this.act.getPage().setOnTouchListener(mOnTouchListener);
        // Start position, in priority order: a bookmark passed in the intent, then (only when no
        // catalog chapter was passed) the bookmark that finish stored in ACache, otherwise chapter
        // 1. A catalog chapter opens at its first page.
        if (bookMark != null) {
            pageIndex = bookMark.getPage_index();
            lookChapter(bookMark.getChapterInfo(), bookMark.getPage_index(), false);
        } else if (chapterInfo == null) {
            bookMark = (BookMark) ACache.get(this.act).getAsObject(bookInfo.getBook_id());
            if (bookMark != null) {
                pageIndex = bookMark.getPage_index();
                lookChapter(bookMark.getChapterInfo(), bookMark.getPage_index(), false);
            } else {
                lookChapter(1, false);
            }
        } else {
            lookChapter(chapterInfo.getChapter_index(), false);
        }
    }


    @Override
    public void updateViews(Activity act, Observable observable, Object data) {
    }

    private void initFailDialog() {
        mFailWindow = new CommonPopupWindow(act);
    }

    /**
     * Local lookup only; it returns null when the chapter row has not been stored yet, which
     * callers treat as a reason to download metadata.
     */
    ChapterInfo findChapterInfo(int chapter_index) {
        return DaoFactory.getChapterInfoDao().query(bookInfo.getBook_id(), chapter_index);
    }

    /**
     * Fetches a batch of up to 10 chapter rows starting at this chapter and stores all of them, so
     * later lookups of the following chapters can hit the local DAO. The callback receives the
     * first returned row, or null on failure or an empty result.
     */
    void downloadChapterInfo(final int chapter_index, final Callback<ChapterInfo> callback) {
        GetChapterListTask task = new GetChapterListTask(act);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetChapterListData>() {

            @Override
            public void failCallback(Result<GetChapterListData> result) {
                callback.run(null);
            }
        });
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetChapterListData>() {
            @Override
            public void successCallback(Result<GetChapterListData> result) {
                // Every returned row is inserted before the callback runs, so findChapterInfo can
                // find them from then on.
                List<ChapterInfo> list = Arrays.asList(result.getValue().getChapter_list());
                DaoFactory.getChapterInfoDao().insert(list);
                ChapterInfo chapterInfo = null;
                if (list != null && list.size() > 0) {
                    chapterInfo = list.get(0);
                }
                if (callback == null || chapterInfo == null) {
                    callback.run(null);
                    return;
                }
                callback.run(chapterInfo);
            }
        });
        // The offset is chapter_index - 1, so a request for chapter 5 sends 4.
        task.getChapterList(bookInfo.getBook_id(), chapter_index - 1, "0", 10);
    }

    /**
     * Prefetches a neighbouring chapter into pageMap without showing it. It skips chapters that
     * are already cached or outside 1..chapter_amount, and it downloads the metadata first when
     * the local DAO lacks it.
     */
    void cacheChapter(final int chapter_index) {
        if (pageMap.containsKey(chapter_index)) {
            LogUtils.d("+++++++已有cache" + chapter_index);
            return;
        }
        if (outOfBookRange(chapter_index)) {
            LogUtils.d("+++++++超出边界" + chapter_index);
            return;
        }
        ChapterInfo chapterInfo = findChapterInfo(chapter_index);
        // When metadata is missing it is downloaded, and caching resumes in the callback; on
        // failure nothing is cached.
        if (chapterInfo == null) {
            // 请求下载一条ChapterInfo并cache
            downloadChapterInfo(chapter_index, new Callback<ChapterInfo>() {
                @Override
                public void run(ChapterInfo chapterInfo) {
                    if (chapterInfo != null) {
                        cacheChapter(chapterInfo);
                    }
                }
            });
        } else {
            cacheChapter(chapterInfo);
        }
    }

    /**
     * Second prefetch step. It downloads the chapter text if it is not on disk, then paginates it
     * and stores the pages through cacheMap. It passes true as the withoutContent flag to the
     * access check, unlike the display paths, which pass false.
     */
    void cacheChapter(final ChapterInfo chapterInfo) {
        if (pageMap.containsKey(chapterInfo.getChapter_index())) return;
        LogUtils.d("缓存章节" + " " + chapterInfo.getChapter_index());
        if (!BookDownloadManager.chapterExists(chapterInfo)) {
            // 请求下载章节内容并cache
            downloadChapterContent(chapterInfo, new BookDownloadManager.SimpleAsyncDownloadCallback(new Handler()) {
                @Override
                public void successAsync(BookInfo book, ChapterInfo t) {
                    // Parsing with withoutContent false reads the text that was just downloaded.
                    parserChapterPages(t, false, new Callback<List<Page>>() {
                        @Override
                        public void run(List<Page> result) {
                            cacheMap(chapterInfo.getChapter_index(), result);
                            LogUtils.d("缓存成功：" + chapterInfo.getChapter_index() + "size:" + result.size());
                        }

                    });
                }
            }, true);
        } else {
            // cache
            parserChapterPages(chapterInfo, false, new Callback<List<Page>>() {
                @Override
                public void run(List<Page> result) {
                    cacheMap(chapterInfo.getChapter_index(), result);
                }

            });
        }
    }

    /**
     * Opens a chapter by index and shows it. Out-of-range indexes only show a toast and clear
     * isLoading, so a later flip can try again. A metadata download failure shows the retry popup.
     */
    void lookChapter(final int chapter_index, final boolean withoutContent) {
        LogUtils.d("lookChapter(final int chapter_index, final boolean withoutContent):" + chapter_index);
        if (outOfBookRange(chapter_index)) {
            notifyNomore();
            isLoading = false;
            return;
        }
        ChapterInfo chapterInfo = findChapterInfo(chapter_index);
        if (chapterInfo == null) {
            // 请求下载一条ChapterInfo并cache
            downloadChapterInfo(chapter_index, new Callback<ChapterInfo>() {
                @Override
                public void run(ChapterInfo chapterInfo) {
                    if (chapterInfo != null) {
                        lookChapter(chapterInfo, withoutContent);
                    } else {
                        isLoading = false;
                        notifyDownloadFailure(chapter_index);
                    }
                }
            });
        } else {
            lookChapter(chapterInfo, withoutContent);
        }
    }

    private void notifyNomore() {
        ToastUtil.diaplayKindlyReminder(act, "没有更多了");
    }

    /**
     * Opens a known chapter and refreshes its tsukkomi data. If the text is already on disk, or no
     * text is wanted, it shows the chapter at once. Otherwise it downloads the text first, and the
     * callback repeats the same display steps.
     */
    void lookChapter(final ChapterInfo chapterInfo, boolean withoutContent) {
        LogUtils.d("lookChapter(final ChapterInfo chapterInfo, boolean withoutContent) :" + chapterInfo.getChapter_index());
        updateParagraphJianTie(chapterInfo.getChapter_id(), false);
        if (withoutContent || BookDownloadManager.chapterExists(chapterInfo)) {
            // Direction decides the starting page: moving to a lower index starts on the last
            // page. Example: reading chapter 7 and opening chapter 6 gives next false, so a
            // 12-page chapter opens at page 11.
            boolean next = true;
            if (readChapter != null) {
                if (chapterInfo.getChapter_index() < readChapter.getChapter_index()) {
                    next = false;
                }
            }
            readChapter = chapterInfo.clone();
            displayChapter(chapterInfo, next, withoutContent);
            // Prefetches both neighbours so the next boundary flip can use pageMap; out-of-range
            // neighbours are skipped inside cacheChapter.
            cacheChapter(chapterInfo.getChapter_index() - 1);
            cacheChapter(chapterInfo.getChapter_index() + 1);
        } else {
            // 请求下载章节内容并加载
            downloadChapterContent(chapterInfo, new BookDownloadManager.SimpleAsyncDownloadCallback(new Handler()) {
                @Override
                public void successAsync(BookInfo book, ChapterInfo t) {
                    super.successAsync(book, t);
                    boolean next = true;
                    if (readChapter != null) {
                        if (t.getChapter_index() < readChapter.getChapter_index()) {
                            next = false;
                        }
                    }
                    LogUtils.e("++++++++next:" + next);
                    readChapter = t.clone();
                    displayChapter(t, next, false);
                    cacheChapter(t.getChapter_index() - 1);
                    cacheChapter(t.getChapter_index() + 1);
                }

                @Override
                public void failureAsync(BookInfo book, ChapterInfo t) {
                    // On a failed download the retry popup is shown and isLoading is cleared, so
                    // flipping works again.
                    super.failureAsync(book, t);
                    notifyDownloadFailure(t.getChapter_index());
                    isLoading = false;
                }
            }, false);
        }
    }

    /**
     * Builds a new notification layout each time. Its button re-runs lookChapter for the same
     * index and closes the popup. Nothing is shown once finish has nulled mFailWindow.
     */
    private void notifyDownloadFailure(final int chapter_index) {
        if (mFailWindow != null) {
            NotificationLayout layout = new NotificationLayout(act);
            layout.button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    lookChapter(chapter_index, false);
                    mFailWindow.dismiss();
                }
            });
            // Colour 0 is fully transparent, so only the notification layout is visible.
            mFailWindow.setBackgroundDrawable(new ColorDrawable(0));
            mFailWindow.setContentView(layout);
            mFailWindow.setOutsideTouchable(false);
            mFailWindow.showAtLocation(act.getPage(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Variant used to restore a bookmark: it opens a given page index instead of choosing the
     * first or last page by direction. Its display path always re-paginates and does not read
     * pageMap.
     */
    void lookChapter(final ChapterInfo chapterInfo, final int pi, boolean withoutContent) {
        LogUtils.d("lookChapter(final ChapterInfo chapterInfo, final int pi, boolean withoutContent) :" + chapterInfo.getChapter_index());
        updateParagraphJianTie(chapterInfo.getChapter_id(), false);
        if (withoutContent || BookDownloadManager.chapterExists(chapterInfo)) {
            readChapter = chapterInfo.clone();
            displayChapter(chapterInfo, pi, withoutContent);
            cacheChapter(chapterInfo.getChapter_index() - 1);
            cacheChapter(chapterInfo.getChapter_index() + 1);
        } else {
            // 请求下载章节内容并加载
            downloadChapterContent(chapterInfo, new BookDownloadManager.SimpleAsyncDownloadCallback(new Handler()) {
                @Override
                public void successAsync(BookInfo book, ChapterInfo t) {
                    super.successAsync(book, t);
                    readChapter = t.clone();
                    displayChapter(t, pi, false);
                    cacheChapter(t.getChapter_index() - 1);
                    cacheChapter(t.getChapter_index() + 1);
                }

                @Override
                public void failureAsync(BookInfo book, ChapterInfo t) {
                    super.failureAsync(book, t);
                    notifyDownloadFailure(t.getChapter_index());
                }
            }, false);
        }
    }

    /**
     * Runs the read-access check before any download. If access is granted, shelf books are
     * downloaded and other books are only cached. If access is denied, the chapter is shown
     * without text under a subscribe popup. After a successful auto-buy the chapter is reopened,
     * which checks again whether the text is on disk.
     */
    void downloadChapterContent(final ChapterInfo chapterInfo, final BookDownloadManager.DownloadCallback callback, boolean withoutContent) {
        readAuthHelper.checkReadAuth(act, chapterInfo, withoutContent, new ReadAuthHelper.CheckAutoBuyListener() {
            @Override
            public void hasAccess(ChapterInfo chapterInfo) {
                List<ChapterInfo> list = new ArrayList<ChapterInfo>();
                list.add(chapterInfo);
                if (bookOfShelf) {
                    BookDownloadManager.getIns().download(bookInfo, list, callback);
                } else {
                    BookDownloadManager.getIns().cache(bookInfo, list, callback);
                }
            }

            @Override
            public void noAccessAndAutoBuyButNoRest(ChapterInfo chapterInfo) {
                // displayNextChapterInfo runs before showSubscribeWindow, so readChapter is
                // already the locked chapter when the popup is built from it.
                displayNextChapterInfo(chapterInfo);
                showSubscribeWindow(chapterInfo);
                ToastUtil.diaplayKindlyReminder(act, "欢乐币不够，请到充值中心充值");
            }

            @Override
            public void autoBuySuccess(ChapterInfo chapterInfo) {
                lookChapter(chapterInfo, false);
            }

            @Override
            public void noAccessAndNotAutoBuy(ChapterInfo chapterInfo) {
                displayNextChapterInfo(chapterInfo);
                showSubscribeWindow(chapterInfo);
            }
        });
    }

    /**
     * Nulling the field matters: nextPage treats a null orderPopWindow as "no subscribe popup
     * open" when it decides whether to use the cache.
     */
    void dismissSubscribeWindow() {
        if (orderPopWindow != null) {
            orderPopWindow.dismiss();
            orderPopWindow = null;
        }
    }

    /**
     * Replaces any open subscribe popup. After a purchase, the listener marks the chapter
     * accessible in the local DAO and reopens it, so the access check passes this time.
     */
    void showSubscribeWindow(final ChapterInfo chapterInfo) {
        dismissSubscribeWindow();
        PropInfo propInfo = LoginedUser.getLoginedUser().getPropInfo();
        orderPopWindow = new OrderPopWindow(act, bookInfo, propInfo, true, readChapter);
        orderPopWindow.setOutsideTouchable(false);
        orderPopWindow.setLoadChapterAndReadListener(new OrderPopWindow.LoadChapterAndReadListener() {
            @Override
            public void loadChapterAndeRead() {
                // The stored auth_access value of 1 is what the updated row carries into the next
                // access check.
                chapterInfo.setAuth_access(1);
                DaoFactory.getChapterInfoDao().updateChapterInfo(chapterInfo);
                lookChapter(chapterInfo, false);
            }
        });
        orderPopWindow.showAtLocation(act.getPage(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Paginates in the background and hands the pages to the callback from onPostExecute. The task
     * is returned so display callers can cancel it through resetDisplayTask.
     */
    private CompatibleAsyncTask<Void, Void, List<Page>> parserChapterPages(final ChapterInfo chapterInfo, final boolean withoutContent, final Callback<List<Page>> callback) {
        LogUtils.d("解析章节:" + chapterInfo.getChapter_index());
        CompatibleAsyncTask<Void, Void, List<Page>> task = new CompatibleAsyncTask<Void, Void, List<Page>>() {

            @Override
            protected List<Page> doInBackground(Void... arg0) {
                return parserSpecificChapter(chapterInfo, withoutContent);
            }

            @Override
            protected void onPostExecute(List<Page> result) {
                super.onPostExecute(result);
                LogUtils.d("解析回调:" + chapterInfo.getChapter_index());
                callback.run(result);
            }
        };
        task.execute();
        return task;
    }

    /**
     * Paginates with no text source (null) using the current barrage visibility and the full
     * screen size; unlike the overload below, it does not number paragraphs or load badge counts.
     */
    public List<Page> parserSpecificChapter(ChapterInfo chapterInfo) {
        boolean on = act.getBarrageLayout().getVisibility() == View.VISIBLE;
        DisplayMetrics displayMetrics = act.getResources().getDisplayMetrics();
        PageUtil.getIns().config(act, on, displayMetrics.widthPixels, displayMetrics.heightPixels);
        return PageUtil.getIns().getPages(act, bookInfo, chapterInfo, null);
    }

    /**
     * Loads the chapter text from disk unless withoutContent is set, then paginates it for the
     * current screen size and barrage visibility. Paragraph numbers run across the whole chapter
     * rather than per page.
     */
    List<Page> parserSpecificChapter(ChapterInfo chapterInfo, boolean withoutContent) {
        String source = null;
        if (!withoutContent) {
            source = BookDownloadManager.loadBookContent(chapterInfo);
        }
        boolean on = act.getBarrageLayout().getVisibility() == View.VISIBLE;
        DisplayMetrics displayMetrics = act.getResources().getDisplayMetrics();
        PageUtil.getIns().config(act, on, displayMetrics.widthPixels, displayMetrics.heightPixels);
        List<Page> pages = PageUtil.getIns().getPages(act, bookInfo, chapterInfo, source);
        // Each tail item gets the next number, starting at 1. Example: two tail items on page 0
        // become 1 and 2, and the first tail item on page 1 becomes 3. These numbers key the local
        // tsukkomi badge counts.
        int tag = 1;
        for (Page page : pages) {
            for (Item item : page.itemList) {
                if (item.tail) {
                    item.paraGraph_index = tag++;
                    item.badgeCount = DaoFactory.getTsukkomiDao().queryCount(chapterInfo.getBook_id(), chapterInfo.getChapter_id(), item.paraGraph_index);
                }
            }
            // Every page stores the chapter's total page count.
            page.amount = pages.size();
        }
        return pages;
    }

    /**
     * Recomputes the badge counts of the current pages from the local tsukkomi DAO on a background
     * task, updating the items in place and reusing the paragraph numbers assigned during parsing.
     */
    public void reloadJiantie() {
        if (readChapter == null || pageList == null) return;
        new CompatibleAsyncTask<Void, Void, List<Page>>() {
            @Override
            protected List<Page> doInBackground(Void... arg0) {
                for (Page page : pageList) {
                    for (Item item : page.itemList) {
                        if (item.tail) {
                            item.badgeCount = DaoFactory.getTsukkomiDao().queryCount(readChapter.getBook_id(), readChapter.getChapter_id(), item.paraGraph_index);
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Fetches the tsukkomi list for a chapter without a progress dialog. On success it refreshes
     * the badges, redraws the page and updates the barrage with whatever readChapter is at the
     * moment the response arrives.
     */
    public void updateParagraphJianTie(String chapter_id, boolean flag) {
        GetTsukkomiListTask task = new GetTsukkomiListTask(act);
        task.setShowProgressDialog(false);
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetTsukkomiListData>() {
            @Override
            public void successCallback(Result<GetTsukkomiListData> result) {
                reloadJiantie();
                act.getPage().postInvalidate();
                act.getBarrageLayout().update(readChapter, false);
            }
        });
        task.getTsukkomiInfo(chapter_id, 500, 0);
    }

    /**
     * Shows a chapter with no text, starting at page 0; the no-access branch uses it so the locked
     * chapter appears behind the subscribe popup.
     */
    void displayNextChapterInfo(ChapterInfo chapterInfo) {
        readChapter = chapterInfo.clone();
        pageIndex = 0;
        displayChapter(chapterInfo, true, true);
    }

    /**
     * Displays a chapter at its first or last page, depending on next. It cancels any pending
     * display task first. The progress dialog appears only when no page has been shown yet.
     */
    void displayChapter(final ChapterInfo chapterInfo, final boolean next, boolean withoutContent) {
        LogUtils.d("displayChapter a:" + chapterInfo.getChapter_index());
        act.getBarrageLayout().update(chapterInfo, false);
        resetDisplayTask(true);
        if (Validators.isEmpty(pageList)) {
            showProgress();
        }
        List<Page> data = pageMap.get(chapterInfo.getChapter_index());
        // A cached chapter is shown immediately; otherwise it is parsed and then cached, which
        // only succeeds when it has more than one page.
        if (!Validators.isEmpty(data)) {
            LogUtils.d("显示章节:" + chapterInfo.getChapter_index() + " 缓存 存在------>");
            // Example: a cached 8-page chapter opened backwards shows index 7.
            int page_index = next ? 0 : data.size() - 1;
            showPage(chapterInfo, data, page_index);
        } else {
            LogUtils.d("解析章节:" + chapterInfo.getChapter_index());
            currentDisplayTask = parserChapterPages(chapterInfo, withoutContent, new Callback<List<Page>>() {
                @Override
                public void run(List<Page> pages) {
                    dismissProgress();
                    resetDisplayTask(false);
                    cacheMap(chapterInfo.getChapter_index(), pages);
                    LogUtils.d("finish displayChapter a index:" + chapterInfo.getChapter_index() + " size: " + pages.size());
                    int pageIndex = next ? 0 : pages.size() - 1;
                    showPage(chapterInfo, pages, pageIndex);
                }
            });
        }
    }

    // 设置页面数据
    void setPageData(PagerReaderView v, Page page) {
        v.setPage(page);
        isLoading = false;
    }

    /**
     * Callers pass true when starting a new display, which cancels the old task, and false from a
     * finished task's callback, which only drops the reference.
     */
    void resetDisplayTask(boolean cancel) {
        if (currentDisplayTask != null) {
            if (cancel) currentDisplayTask.cancel(true);
            currentDisplayTask = null;
        }
    }

    void dismissProgress() {
        DialogUtil.dismiss(progressDialog);
        LogUtils.d("弹出框 隐藏");
    }

    void showProgress() {
        DialogUtil.show(progressDialog);
        LogUtils.d("弹出框 显示");
    }

    /**
     * Displays a chapter at an explicit page index. It always re-parses, does not store the result
     * in pageMap, and leaves the clamping to showPage.
     */
    void displayChapter(final ChapterInfo chapterInfo, final int pageIndex, boolean withoutContent) {
        LogUtils.d("displayChapter b :" + chapterInfo.getChapter_index());
        act.getBarrageLayout().update(chapterInfo, false);
        resetDisplayTask(true);
        if (Validators.isEmpty(pageList)) {
            showProgress();
        }
        currentDisplayTask = parserChapterPages(chapterInfo, withoutContent, new Callback<List<Page>>() {
            @Override
            public void run(List<Page> pages) {
                LogUtils.d("finish displayChapter b index: " + chapterInfo.getChapter_index() + " size: " + pages.size());
                resetDisplayTask(false);
                dismissProgress();
                showPage(chapterInfo, pages, pageIndex);
            }
        });
    }

    /**
     * Puts the page into the view already on screen, with no flip animation, and records the
     * chapter's pages and index as the current position.
     */
    void showPage(ChapterInfo chapterInfo, List<Page> pages, int pageIndex) {
        LogUtils.d("show page ++++++++++++>");
        isLoading = false;
        this.pageList = pages;
        this.pageIndex = pageIndex;
        LogUtils.d("+++++显示页码：一共["+this.pageList.size()+"]当前["+this.pageIndex+"]");
        act.getReaderGuideLayout().checkShow();
        PagerReaderView v = act.getPage().flipper.getCurrentView() == act.getPage().v1 ? act.getPage().v1 : act.getPage().v2;
        // The index is clamped only for the lookup: a saved index of 30 in a chapter that now has
        // 20 pages shows page 19.
        setPageData(v, this.pageList.get(filterPageIndex(this.pageIndex, this.pageList.size())));
    }

    /**
     * Clamps to 0..max-1. Example: with max 10, -1 becomes 0 and 15 becomes 9; with max 0 the
     * result is -1.
     */
    private int filterPageIndex(int index, int max) {
        int realIndex = Math.max(index, 0);
        realIndex = Math.min(realIndex, max - 1);
        return realIndex;
    }

    /**
     * Valid chapter indexes are 1 through chapter_amount. With 50 chapters, 0 and 51 are out of
     * range and 1 and 50 are in range.
     */
    boolean outOfBookRange(int chapter_index) {
        return chapter_index > bookInfo.getChapter_amount() || chapter_index < 1;
    }

    public void gotoCatalog(Activity act) {
        Intent intent = new Intent(act, CatalogActivity.class);
        intent.putExtra("bookInfo", getBookInfo());
        intent.putExtra("is_barrage_on", isBarrage());
        // -1 tells the catalog that no chapter has been opened yet.
        intent.putExtra("chapter_index", readChapter == null ? -1 : readChapter.getChapter_index());
        intent.putExtra("is_reading", true);
        act.startActivity(intent);
    }


    public boolean isBarrage() {
        return act.getBarrageLayout().getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBarrageClose(BarrageLayout barrage) {
        act.getOpenBarrageButton().setVisibility(View.VISIBLE);
        if (readChapter != null && pageList != null) {
            cleanMap();
            reloadViewData();
        }
    }

    /**
     * Does nothing until a chapter is displayed. Otherwise it clears the cache and starts
     * re-paginating before making the barrage visible and loading it for the current chapter.
     */
    public void openBarrage() {
        if (readChapter != null && pageList != null) {
            cleanMap();
            reloadViewData();
            act.getBarrageLayout().setVisibility(View.VISIBLE);
            act.getBarrageLayout().update(readChapter,true);
        }
    }

    /**
     * Only lists with more than one page are stored. A chapter that fits on a single page is never
     * cached, so flipping into it always goes through lookChapter.
     */
    void cacheMap(int chapter_index, List<Page> pages) {
        if (!Validators.isEmpty(pages) && pages.size() > 1) {
            LogUtils.d("章节加入缓存:" + chapter_index);
            pageMap.put(chapter_index, pages);
        }
    }

    /**
     * Returns a fresh empty list when the chapter is absent; the flip methods check containsKey
     * before calling it.
     */
    List<Page> getMapPage(int chapter_index) {
        List<Page> pages = null;
        if (!pageMap.containsKey(chapter_index)) {
            pages = new ArrayList<Page>();
        } else {
            LogUtils.d("得到章节缓存:" + chapter_index);
            pages = pageMap.get(chapter_index);
        }
        return pages;
    }

    void cleanMap() {
        LogUtils.d("重新加载 清除章节缓存");
        pageMap.clear();
    }

    /**
     * Re-paginates every cached chapter except the given one, synchronously on the calling thread.
     * It refills each list in place, taking the chapter from the list's first page. The text-size
     * buttons call it before reloadViewData re-parses the current chapter.
     */
    void resetMap(int chapterIndex) {
        for (Map.Entry<Integer, List<Page>> entry : pageMap.entrySet()) {
            int chapter = entry.getKey();
            if (chapter == chapterIndex) continue;
            List<Page> pages = entry.getValue();
            Page page = pages.get(0);
            ChapterInfo c = page.chapterInfo;
            pages.clear();

            for (Page page2 : parserSpecificChapter(c, false)) {
                pages.add(page2);
            }
        }
    }

    /**
     * Re-paginates the current chapter while keeping the reading position, clamped to the new last
     * page, and shows it in the visible view. Example: on page index 14 of 15, a larger font that
     * yields 12 pages moves the reader to index 11. Neighbours are prefetched again unless they
     * are still in pageMap.
     */
    public void reloadViewData() {
        if (readChapter != null) {
            act.getBarrageLayout().update(readChapter, true);
            resetDisplayTask(true);
            currentDisplayTask = parserChapterPages(readChapter, false, new Callback<List<Page>>() {
                @Override
                public void run(List<Page> pages) {
                    dismissProgress();
                    resetDisplayTask(false);
                    cacheMap(readChapter.getChapter_index(), pages);
                    cacheChapter(readChapter.getChapter_index() - 1);
                    cacheChapter(readChapter.getChapter_index() + 1);
                    pageList = pages;
                    if (pageIndex >= pageList.size()) pageIndex = pageList.size() - 1;
                    PagerReaderView v = (PagerReaderView) act.getPage().flipper.getCurrentView();
                    setPageData(v, pageList.get(pageIndex));
                    act.getReaderGuideLayout().checkShow();
                }
            });
        }
    }

    public BookMark getCurrentBookMark() {
        // No bounds or null checks: pageList must be set and pageIndex must be valid.
        Page page = pageList.get(pageIndex);
        return new BookMark(DateUtils.currentDate2String(), readChapter, isBarrage(), page.firstParagraph(), page.index, bookInfo);
    }

    /**
     * Toggles the bookmark for the current page. It returns false when nothing is displayed and
     * true otherwise. An existing bookmark (count above 0) is deleted; if there is none, one is
     * inserted. The title bar's check state is set to the state after the toggle.
     */
    public boolean setBookMark() {
        boolean result = true;
        if (readChapter == null || Validators.isEmpty(pageList)) return !result;
        int count = DaoFactory.getBookMarkDao().queryBookMark(readChapter.getBook_id(), readChapter.getChapter_index(), pageIndex, isBarrage());
        boolean check = count <= 0;
        act.getTitleBar().setCheckBookMark(check);
        if (!check) {
            DaoFactory.getBookMarkDao().delete(readChapter.getBook_id(), readChapter.getChapter_id(), pageIndex, isBarrage());
        } else {
            // Falls back to the last page when pageIndex has moved past the end of the list.
            Page page = pageIndex >= pageList.size() ? pageList.get(pageList.size() - 1) : pageList.get(pageIndex);
            BookMark bookMark = new BookMark(DateUtils.currentDate2String(), readChapter, isBarrage(), page.firstParagraph(), page.index, bookInfo);
            DaoFactory.getBookMarkDao().insert(bookMark);
        }
        return result;
    }

    /**
     * Toggles the title bar and the footer together. When the title bar is shown, its bookmark
     * check is refreshed for the current page. The open-barrage button appears only while the
     * title bar is hidden and the barrage is off.
     */
    public void updateToolbars() {
        if (act.getTitleBar().isShow()) {
            act.getTitleBar().setVisibility(View.GONE);
            if (act.getBarrageLayout().getVisibility() != View.VISIBLE) {
                act.getOpenBarrageButton().setVisibility(View.VISIBLE);
            }
        } else {
            if (readChapter != null) {
                int count = DaoFactory.getBookMarkDao().queryBookMark(readChapter.getBook_id(), readChapter.getChapter_index(), pageIndex, isBarrage());
                act.getTitleBar().setCheckBookMark(count > 0);
            }
            act.getTitleBar().setVisibility(View.VISIBLE);
            act.getOpenBarrageButton().setVisibility(View.GONE);
        }
        act.getFooterBar().setVisibility(act.getFooterBar().getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onResume() {
    }

    public void finish() {
        if (mFailWindow != null) {
            mFailWindow.dismiss();
            mFailWindow = null;
        }
        // The position is saved only for shelf books and only when a valid page is on screen,
        // keyed by book id in ACache; bindViews reads this entry when no bookmark or catalog
        // chapter is passed.
        if (bookInfo != null && DaoFactory.getShelfBookInfoDao().isInSelf(bookInfo.getBook_id())) {
            if (readChapter != null && pageList != null && pageIndex >= 0 && pageIndex < pageList.size()) {
                Page page = pageList.get(pageIndex);
                BookMark bookMark = new BookMark(DateUtils.currentDate2String(), readChapter, isBarrage(), page.firstParagraph(), page.index, bookInfo);
                ACache.get(act).put(bookInfo.getBook_id(), bookMark);
                recordHistory(bookInfo, readChapter);
            }
        }
        // The barrage state is saved whether or not the book is on the shelf.
        saveBarrageState(this.isBarrage());
    }

    private void recordHistory(BookInfo bookInfo, ChapterInfo chapterInfo) {
        if (bookInfo == null) LogUtils.e("没有bookInfo信息");
        // A missing chapter is replaced with an empty ChapterInfo before recording.
        if (chapterInfo == null) chapterInfo = new ChapterInfo();
        DaoFactory.getReadHistoryDao().recordHistory(bookInfo,chapterInfo);
    }

    /**
     * Hides both toolbars, then advances. Inside a chapter it loads the next page into the hidden
     * view and flips to it. On the last page it moves to the next chapter: instantly from pageMap
     * when no subscribe popup is open, otherwise through lookChapter, which shows the page without
     * animation.
     */
    private void nextPage() {
        if (act.getTitleBar().getVisibility() == View.VISIBLE) {
            act.getTitleBar().setVisibility(View.GONE);
        }
        if (act.getFooterBar().getVisibility() == View.VISIBLE) {
            act.getFooterBar().setVisibility(View.GONE);
        }

        // Example: in a 10-page chapter, pageIndex 9 is the boundary. At the last chapter nothing
        // happens.
        if (pageIndex >= pageList.size() - 1) {
            if (!outOfBookRange(readChapter.getChapter_index() + 1)) {
                // A chapter change already in progress swallows further flips until setPageData or
                // a failure path clears the flag.
                if (isLoading) return;
                isLoading = true;
                ChapterInfo nextChapterInfo = findChapterInfo(readChapter.getChapter_index() + 1);
                if (orderPopWindow == null && nextChapterInfo!=null && pageMap.containsKey(nextChapterInfo.getChapter_index())) {
                    LogUtils.d("缓存存在 显示下一页");
                    readChapter = nextChapterInfo.clone();
                    updateParagraphJianTie(readChapter.getChapter_id(),false);
                    act.getBarrageLayout().update(readChapter, false);
                    pageList = getMapPage(readChapter.getChapter_index());
                    pageIndex = 0;
                    // Only the chapter after the new one is prefetched, because the one just left
                    // is already cached.
                    cacheChapter(readChapter.getChapter_index() + 1);
                    // The view not currently shown receives the page, so showNext reveals it.
                    PagerReaderView v = act.getPage().flipper.getCurrentView() == act.getPage().v1 ? act.getPage().v2 : act.getPage().v1;
                    setPageData(v, pageList.get(pageIndex));
                    act.getPage().flipper.setInAnimation(act, R.anim.left_in);
                    act.getPage().flipper.setOutAnimation(act, R.anim.left_out);
                    act.getPage().flipper.showNext();
                    isLoading = false;
                } else {
                    if (orderPopWindow != null) dismissSubscribeWindow();
                    LogUtils.d("缓存不存在 加载数据");
                    lookChapter(readChapter.getChapter_index() + 1, false);
                }
            }
        } else {
            PagerReaderView v = act.getPage().flipper.getCurrentView() == act.getPage().v1 ? act.getPage().v2 : act.getPage().v1;
            setPageData(v, pageList.get(++pageIndex));
            act.getPage().flipper.setInAnimation(act, R.anim.left_in);
            act.getPage().flipper.setOutAnimation(act, R.anim.left_out);
            act.getPage().flipper.showNext();
        }
    }

    /**
     * Mirror of nextPage that moves backwards. A cached previous chapter opens at its last page.
     * Any subscribe popup is closed before the range check.
     */
    private void prePage() {
        if (act.getTitleBar().getVisibility() == View.VISIBLE) {
            act.getTitleBar().setVisibility(View.GONE);
        }
        if (act.getFooterBar().getVisibility() == View.VISIBLE) {
            act.getFooterBar().setVisibility(View.GONE);
        }
        LogUtils.d("+++++++pageIndex" + pageIndex);
        if (pageIndex <= 0) {
            if (orderPopWindow != null) dismissSubscribeWindow();
            if (!outOfBookRange(readChapter.getChapter_index() - 1)) {
                if (isLoading) return;
                isLoading = true;
                LogUtils.d("缓存存在 显示上一页");
                ChapterInfo preChapterInfo = findChapterInfo(readChapter.getChapter_index() - 1);
                if (preChapterInfo!=null && pageMap.containsKey(preChapterInfo.getChapter_index())) {
                    readChapter = preChapterInfo.clone();
                    updateParagraphJianTie(readChapter.getChapter_id(), false);
                    act.getBarrageLayout().update(readChapter, false);
                    pageList = getMapPage(readChapter.getChapter_index());
                    // Starting at the last page keeps backwards reading continuous; for example, a
                    // cached 6-page chapter opens at index 5.
                    pageIndex = pageList.size() - 1;
                    cacheChapter(readChapter.getChapter_index() - 1);
                    PagerReaderView v = act.getPage().flipper.getCurrentView() == act.getPage().v1 ? act.getPage().v2 : act.getPage().v1;
                    setPageData(v, pageList.get(pageIndex));
                    act.getPage().flipper.setInAnimation(act, R.anim.right_in);
                    act.getPage().flipper.setOutAnimation(act, R.anim.right_out);
                    act.getPage().flipper.showNext();
                    isLoading = false;
                } else {
                    LogUtils.d("缓存不存在 加载数据");
                    lookChapter(readChapter.getChapter_index() - 1, false);
                }
            }
        } else {
            PagerReaderView v = act.getPage().flipper.getCurrentView() == act.getPage().v1 ? act.getPage().v2 : act.getPage().v1;
            setPageData(v, pageList.get(--pageIndex));
            act.getPage().flipper.setInAnimation(act, R.anim.right_in);
            act.getPage().flipper.setOutAnimation(act, R.anim.right_out);
            act.getPage().flipper.showPrevious();
        }
    }


    /**
     * Volume up turns back a page and volume down turns forward, and both keys are consumed; any
     * other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                result = true;
                prePage();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                result = true;
                nextPage();
                break;
        }
        return result;
    }

    /**
     * Applies the brightness on every change, and at the end of a drag saves it both to the
     * reader_light_record preference, which setTypeFace restores, and through BrightnessTools.
     */
    private SeekBar.OnSeekBarChangeListener onLightChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            BrightnessTools.setBrightness(act, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            PreferenceModel.instance(seekBar.getContext()).putInt("reader_light_record", seekBar.getProgress());
            BrightnessTools.saveBrightness(act, seekBar.getProgress());
        }
    };
    /**
     * Works only once a chapter is displayed. A horizontal drag of more than 20 px pages: a
     * leftward drag (for example, down at 300 and up at 250, a difference of 50) goes forward and
     * a rightward drag goes back. Otherwise it is a tap, first offered to the tsukkomi hit test.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                actionDownEventX = (int) event.getX();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (pageList != null && readChapter != null) {
                    PagerReaderView view = act.getPage().flipper.getCurrentView() == act.getPage().v1 ? act.getPage().v1 : act.getPage().v2;
                    if (actionDownEventX - event.getX() > 20) {
                        nextPage();
                        return true;
                    } else if (actionDownEventX - event.getX() < -20) {
                        prePage();
                        return true;
                    }
                    if (view.isClickedTsukkomi(event)) return true;
                    Rect bottom = new Rect();
                    Rect top = new Rect();
                    // Tap zones: the bottom third turns forward and the top third turns back.
                    // Example: with a view height of 1200, the bottom zone is y 800 to 1200 and
                    // the top zone is 0 to 400; a tap in the middle returns false.
                    bottom.set(0, (int) PageUtil.getIns().getViewHeight() * 2 / 3, (int) PageUtil.getIns().getViewWidth(), (int) PageUtil.getIns().getViewHeight());
                    top.set(0, 0, (int) PageUtil.getIns().getViewWidth(), (int) PageUtil.getIns().getViewHeight() / 3);
                    if (bottom.contains((int) event.getX(), (int) event.getY())) {
                        nextPage();
                        return true;
                    } else if (top.contains((int) event.getX(), (int) event.getY())) {
                        prePage();
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Pager adapter that builds a new reader view for each position from its own page list. Its
     * setPageData calls also clear the outer isLoading.
     */
    public class ReaderPageAdapter extends PagerAdapter {
        Context context;
        List<Page> pageList;
        ChapterInfo chapterInfo;

        public ReaderPageAdapter(Context context, List<Page> pageList, ChapterInfo chapterInfo) {
            this.context = context;
            this.pageList = pageList;
            this.chapterInfo = chapterInfo;
        }

        @Override
        public int getCount() {
            return Validators.isEmpty(pageList) ? 0 : pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PagerReaderView view = new PagerReaderView(context);
            setPageData(view, pageList.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Builds the text setting popup. It stops automatic brightness, restores the saved brightness
     * on the slider, highlights the current colour style (white for any style not listed) and
     * wires the size and colour buttons.
     */
    public void setTypeFace(final ReaderActivity act) {
        BrightnessTools.stopAutoBrightness(act);
        final CommonPopupWindow pw = new CommonPopupWindow(act);
        final ReaderTextSettingLayout layout = new ReaderTextSettingLayout(act);
        int lightRecord = PreferenceModel.instance(layout.seekBar.getContext()).getInt("reader_light_record", 0);
        layout.seekBar.setProgress(lightRecord);
        layout.seekBar.setOnSeekBarChangeListener(onLightChangeListener);
        layout.setTextSizeDefault(PageUtil.getIns().defaultSize(act));
        switch (PageUtil.getIns().getColorStyle(act)) {
            case PageUtil.COLOR_STYLE_PROTECT_EYE:
                layout.imageProtectEye.setBackgroundResource(R.drawable.circle_protect_eye_p);
                break;
            case PageUtil.COLOR_STYLE_NIGHT:
                layout.imageBlack.setBackgroundResource(R.drawable.circle_black_p);
                break;
            case PageUtil.COLOR_STYLE_GREEN:
                layout.imageGreen.setBackgroundResource(R.drawable.circle_green_p);
                break;
            case PageUtil.COLOR_STYLE_PINK:
                layout.imagePink.setBackgroundResource(R.drawable.circle_pink_p);
                break;
            default:
                layout.imageWhite.setBackgroundResource(R.drawable.circle_white_p);
                break;
        }
        layout.btnTextSizeLess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finds the entry whose dimension equals the current size; nothing changes if none
                // matches or if the match is the first entry. The new size is read from the
                // resource id one below the matched id.
                int def = PageUtil.getIns().defaultSize(act);
                int size = PageUtil.textSizes.length;
                for (int i = 0; i < size; i++) {
                    int textSize = PageUtil.textSizes[i];
                    int fit = (int) act.getResources().getDimension(textSize);
                    if (def != fit) continue;
                    if (i > 0) {
                        int nextTextSize = PageUtil.textSizes[i] - 1;
                        int nextDefaultSize = (int) (act.getResources().getDimension(nextTextSize));
                        PageUtil.getIns().setTextSize(act, nextDefaultSize);
                        layout.setTextSizeDefault(nextDefaultSize);
                        // Cached chapters are re-paginated first, then the current chapter, so
                        // every page matches the new size.
                        resetMap(readChapter.getChapter_index());
                        reloadViewData();
                    }
                    break;
                }
            }
        });
        layout.btnTextSizeAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same lookup as the decrease button, but it applies only when the matched index
                // is below 6 and reads the resource id one above the matched id.
                int def = PageUtil.getIns().defaultSize(act);
                int size = PageUtil.textSizes.length;
                for (int i = 0; i < size; i++) {
                    int textSize = PageUtil.textSizes[i];
                    int fit = (int) act.getResources().getDimension(textSize);
                    if (def != fit) continue;
                    if (i < 6) {
                        int nextTextSize = PageUtil.textSizes[i] + 1;
                        int nextDefaultSize = (int) (act.getResources().getDimension(nextTextSize));
                        PageUtil.getIns().setTextSize(act, nextDefaultSize);
                        layout.setTextSizeDefault(nextDefaultSize);
                        resetMap(readChapter.getChapter_index());
                        reloadViewData();
                    }
                    break;
                }
            }
        });

        layout.btnColorWhite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A colour change only redraws the current page; pagination is unaffected, so no
                // re-parse happens.
                PageUtil.getIns().setColorStyle(act, PageUtil.COLOR_STYLE_DEFAULT);
                reloadPage();
                if (pw != null) pw.dismiss();
            }
        });
        layout.btnColorProtectEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PageUtil.getIns().setColorStyle(act, PageUtil.COLOR_STYLE_PROTECT_EYE);
                reloadPage();
                if (pw != null) pw.dismiss();
            }
        });
        layout.btnColorNight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PageUtil.getIns().setColorStyle(act, PageUtil.COLOR_STYLE_NIGHT);
                reloadPage();
                if (pw != null) pw.dismiss();
            }
        });
        layout.btnColorGreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PageUtil.getIns().setColorStyle(act, PageUtil.COLOR_STYLE_GREEN);
                reloadPage();
                if (pw != null) pw.dismiss();
            }
        });
        layout.btnColorPink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PageUtil.getIns().setColorStyle(act, PageUtil.COLOR_STYLE_PINK);
                reloadPage();
                if (pw != null) pw.dismiss();
            }
        });
        pw.setContentView(layout);
        pw.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Redraws the page and sets the current page again into the visible view, so a new colour or
     * barrage style takes effect without re-pagination.
     */
    void reloadPage() {
        act.getPage().postInvalidate();
        PagerReaderView v = act.getPage().flipper.getCurrentView() == act.getPage().v1 ? act.getPage().v1 : act.getPage().v2;
        if (!Validators.isEmpty(pageList)) {
            v.setPage(pageList.get(pageIndex));
        }
    }

    /**
     * Builds the barrage setting popup. It highlights the stored style, using the default circle
     * for anything other than 1 or 2. Side buttons redraw the page, while speed and style buttons
     * reset the barrage layout; every button closes the popup.
     */
    public void setDanmuSetting(final ReaderActivity act) {

        final CommonPopupWindow pw = new CommonPopupWindow(act);
        final DanmuSettingLayout layout = new DanmuSettingLayout(act);

        switch (DanmuSettingLayout.getStyle(act)) {
            case 1:
                layout.imageNature.setBackgroundResource(R.drawable.circle_nature_p);
                break;
            case 2:
                layout.imageMistery.setBackgroundResource(R.drawable.circle_mistery_p);
                break;
            default:
                layout.imageMiddel.setBackgroundResource(R.drawable.circle_232323_p);
        }


        layout.btnBarrage_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The side setting is stored before the redraw, so reloadPage draws with the new
                // value.
                DanmuSettingLayout.setbarrageStyle(act, false);
                pw.dismiss();
                reloadPage();
            }
        });

        layout.btnBarrage_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DanmuSettingLayout.setbarrageStyle(act, true);
                pw.dismiss();
                reloadPage();
            }
        });


        layout.btnSpeedDefault.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DanmuSettingLayout.setSpeed(act, BarrageLayout.SPEED_Default);
                pw.dismiss();
                act.getBarrageLayout().reset();
            }
        });
        layout.btnSpeedSlow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DanmuSettingLayout.setSpeed(act, BarrageLayout.SPEED_SLOW);
                pw.dismiss();
                act.getBarrageLayout().reset();
            }
        });
        layout.btnSpeedFast.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DanmuSettingLayout.setSpeed(act, BarrageLayout.SPEED_FAST);
                pw.dismiss();
                act.getBarrageLayout().reset();
            }
        });

        layout.btnStyleDefault.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DanmuSettingLayout.setStyle(act, BarrageLayout.STYLE_DEFAULT);
                pw.dismiss();
                act.getBarrageLayout().reset();
            }
        });
        layout.btnStyleNature.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DanmuSettingLayout.setStyle(act, BarrageLayout.STYLE_NATURE);
                pw.dismiss();
                act.getBarrageLayout().reset();
            }
        });
        layout.btnstyleMistery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DanmuSettingLayout.setStyle(act, BarrageLayout.STYLE_MISTERY);
                pw.dismiss();
                act.getBarrageLayout().reset();
            }
        });


        pw.setContentView(layout);
        pw.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
