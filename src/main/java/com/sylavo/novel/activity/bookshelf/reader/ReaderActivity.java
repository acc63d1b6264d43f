/*
 * Hosts the novel reader screen: it binds the title bar, footer bar, page view, barrage layout and
 * guide views, then routes every user action to the shared ReaderViewModel, which it creates
 * lazily through getUIModel. Lifecycle callbacks keep the barrage and the model in step: resume
 * restarts both, pause stops the barrage and finishes the model, restart reloads view data.
 * Leaving the reader, or asking for a background download, first checks whether the book is on the
 * shelf and, if not, offers to add it. A broadcast receiver registered in bindViews and
 * unregistered in onDestroy pushes newly added tsukkomi into the barrage.
 */
package com.sylavo.novel.activity.bookshelf.reader;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.review.ReviewDetailActivity;
import com.sylavo.novel.activity.bookshelf.ChapterErreoActivity;
import com.sylavo.novel.activity.bookshelf.UIModelActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.receiver.AddTukkomiReceiver;
import com.sylavo.novel.receiver.RefreshShelfReceiver;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.bookcity.GetBookDetailData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.common.TsukkomiInfo;
import com.sylavo.novel.task.data.signup.GetChapterListData;
import com.sylavo.novel.task.task.bookcity.GetBookDetailTask;
import com.sylavo.novel.task.task.bookshelf.AddBookToShelfTask;
import com.sylavo.novel.task.task.bookshelf.BookDownloadManager;
import com.sylavo.novel.task.task.reader.GetChapterListTask;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.popupwindow.BookShelfPopupWindow;
import com.sylavo.novel.widgets.popupwindow.BookShelfPopupWindow.NormalMenuItem;
import com.sylavo.novel.widgets.popupwindow.MonthTickPopWindow;
import com.sylavo.novel.widgets.popupwindow.OrderPopWindow;
import com.sylavo.novel.widgets.popupwindow.RecommendPopWindow;
import com.sylavo.novel.widgets.popupwindow.RewardPopWindow;
import com.sylavo.novel.widgets.reader.BarrageLayout;
import com.sylavo.novel.widgets.reader.BarrageLayout.BarrageListener;
import com.sylavo.novel.widgets.reader.ReaderFooterBar;
import com.sylavo.novel.widgets.reader.ReaderGuideLayout;
import com.sylavo.novel.widgets.reader.ReaderPageView;
import com.sylavo.novel.widgets.reader.ReaderTitleBar;
import com.sylavo.novel.widgets.recomment.RecommentLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.ToastUtils;

import java.util.Arrays;
import java.util.Observable;

public class ReaderActivity extends UIModelActivity {

    /**
     * Intent extra keys. Only INTENT_KEY_BOOK_INFO is read in this class, in bindViews and again
     * in itemListener7.
     */
    public static final String INTENT_KEY_BOOK_INFO = "bookInfo";
    public static final String INTENT_KEY_CHAPTER_INFO = "catalog";
    public static final String INTENT_KEY_BOOKMARK = "bookMark";

    private ReaderTitleBar titleBar;
    private ReaderFooterBar footerBar;
    private View openBarrageButton;
    private RecommentLayout recommentLayout;
    private BarrageLayout barrageLayout;
    ReaderViewModel model;
    private ReaderPageView page;
    private View progressLayout;
    private ReaderGuideLayout readerGuideLayout;
    private AddTukkomiReceiver receiver;

    /**
     * Re-shows the floating open-barrage button when the title bar hides and the model reports the
     * barrage is off. model is read only when the callback fires, so it must exist by then.
     */
    private ReaderTitleBar.OnVisibilityChangeListener onVisibilityChangeListener = new ReaderTitleBar.OnVisibilityChangeListener() {
        @Override
        public void isShow(boolean show) {
            if (!show && !model.isBarrage()) {
                openBarrageButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Book being read, taken from the launching intent in bindViews. The shelf checks, the popups
     * and the download code all key off its book id.
     */
    private BookInfo bookInfo;

    @Override
    protected void updateViewModel(Observable observable, Object data) {
        super.updateViewModel(observable, data);
    };

    public ReaderViewModel getModel() {
        return model;
    }

    public View getProgressLayout() {
        return progressLayout;
    }

    public ReaderGuideLayout getReaderGuideLayout() {
        return readerGuideLayout;
    }

    /**
     * Restarts the barrage animation after the model has resumed. This pairs with onPause, which
     * stops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        model.onResume();
        getBarrageLayout().restart();
    }

    /**
     * Balances receiver.register(this) in bindViews. Without it the receiver outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        receiver.unregister(this);
    }

    /**
     * Stops barrage scrolling and tells the model to finish while the screen is not visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getBarrageLayout().stop();
        model.finish();
    }

    /**
     * Creates the view model on first call and returns the same instance afterwards. Every
     * listener and lifecycle method in this class reaches the model through this single field.
     */
    @Override
    public UIModel getUIModel() {
        if (model == null)
            model = new ReaderViewModel();
        return model;
    }

    /**
     * Inflates the layout, caches the child views, and wires every click, visibility and
     * checked-change listener to the fields declared below. It also reads the book from the intent
     * and registers the tsukkomi receiver.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reader);
        titleBar = (ReaderTitleBar) $(R.id.titleBar);
        footerBar = (ReaderFooterBar) $(R.id.footerBar);
        openBarrageButton = $(R.id.btn_open_barrage_layout);
        recommentLayout = (RecommentLayout) $(R.id.recommentLayout);
        barrageLayout = (BarrageLayout) $(R.id.barrageLayout);
        progressLayout = $(R.id.progress_layout);
        readerGuideLayout = (ReaderGuideLayout) $(R.id.layout_reader_guide);
        // When the barrage is closed while the footer bar is hidden, the open button is shown so
        // the user can turn the barrage back on. With the footer visible, the button stays as it
        // is.
        barrageLayout.setBarrageListener(new BarrageListener() {

            @Override
            public void onBarrageClose(BarrageLayout barrageLayout) {
                if (footerBar.getVisibility() != View.VISIBLE)
                    openBarrageButton.setVisibility(View.VISIBLE);
            }
        });
        page = (ReaderPageView) $(R.id.cyclePage);
        page.setOnClickListener(pageListener);
        titleBar.configReturn(finishListener);
        titleBar.configMore(moreListener);
        titleBar.setBookmarkDelegate(bookmarkDelegate);
        titleBar.setOnVisibilityChangeListener(onVisibilityChangeListener);
        footerBar.configCatalog(catalogListener);
        footerBar.configBarrage(barrageListener);
        footerBar.configTypeface(typefaceListener);
        openBarrageButton.setOnClickListener(openBarrageListener);
        bookInfo = (BookInfo) getIntent().getSerializableExtra(INTENT_KEY_BOOK_INFO);
        // On each tsukkomi broadcast, the entry is inserted into the running barrage and the model
        // is told to update the paragraph state for that tsukkomi's chapter id.
        receiver = new AddTukkomiReceiver() {

            @Override
            public void onAddTsukkomi(TsukkomiInfo tsukkomiInfo) {
                getBarrageLayout().addInsertDanmu(tsukkomiInfo);
                model.updateParagraphJianTie(tsukkomiInfo.getChapter_id(), true);
            }
        };
        receiver.register(this);

    }

    public ReaderPageView getPage() {
        return page;
    }

    /**
     * Coming back from a stopped state, for example after the catalog or a popup activity, the
     * model reloads its view data before onResume runs.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        model.reloadViewData();
    }

    public ReaderTitleBar getTitleBar() {
        return titleBar;
    }

    public ReaderFooterBar getFooterBar() {
        return footerBar;
    }

    public BarrageLayout getBarrageLayout() {
        return barrageLayout;
    }

    public View getOpenBarrageButton() {
        return openBarrageButton;
    }

    public RecommentLayout getRecommentLayout() {
        return recommentLayout;
    }

    /**
     * Exit path, also reached by the back key through onBackPressed. A shelved book closes
     * immediately; otherwise a dialog asks whether to add the book to the shelf before leaving.
     */
    OnClickListener finishListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            boolean isInself = DaoFactory.getShelfBookInfoDao().isInSelf(bookInfo.getBook_id());
            if (isInself) {
                finish();
                return;
            }
            final AlertDialog alertDialog = new AlertDialog.Builder(ReaderActivity.this).create();
            LayoutInflater inflater = LayoutInflater.from(ReaderActivity.this);
            final View alertView = inflater.inflate(R.layout.dialog_share_weixin, null);
            // Dialog width is half the display width plus 200 px; on a 1080 px wide display that
            // is 540 + 200 = 740 px.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // show() comes before setLayout and setContentView because the dialog's window is only
            // fully set up once it is shown.
            alertDialog.show();
            alertDialog.getWindow().setLayout(width / 2 + 200, LayoutParams.WRAP_CONTENT);
            alertDialog.setTitle(null);
            alertDialog.getWindow().setContentView(alertView);
            TextView shareTv = (TextView) alertView.findViewById(R.id.shareTv);
            shareTv.setText("收藏书籍");
            TextView wxfriendTv = (TextView) alertView.findViewById(R.id.wxFriendTv);
            wxfriendTv.setText("这本书还没加入书架，现在加入书架吗？");
            TextView yes = (TextView) alertView.findViewById(R.id.yesTv);
            TextView no = (TextView) alertView.findViewById(R.id.cancelTv);
            yes.setOnClickListener(new OnClickListener() {

                public void onClick(View arg0) {
                    // Adds the book with a progress dialog. Only on success does it toast,
                    // broadcast a shelf refresh, dismiss the dialog and close the reader, so on
                    // failure the dialog stays open.
                    AddBookToShelfTask task = new AddBookToShelfTask(ReaderActivity.this);
                    task.setShowProgressDialog(true);
                    task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                        @Override
                        public void successCallback(Result<GetNoResultData> result) {
                            ToastUtils.displayTextShort(ReaderActivity.this, "添加成功");
                            RefreshShelfReceiver.notifyReceiver(ReaderActivity.this, false);
                            alertDialog.dismiss();
                            finish();
                        }
                    });
                    task.execute(bookInfo.getBook_id());
                }
            });
            no.setOnClickListener(new OnClickListener() {

                public void onClick(View arg0) {
                    // Declining deletes the chapter records stored for this book before leaving,
                    // so nothing of an unshelved book is kept locally.
                    DaoFactory.getChapterInfoDao().removeByBookId(bookInfo.getBook_id());
                    alertDialog.dismiss();
                    finish();
                }
            });

        }
    };

    /**
     * Forwards the title bar's bookmark toggle. setBookMark ignores the checked flag and calls
     * model.setBookMark() with no argument.
     */
    CompoundButton.OnCheckedChangeListener bookmarkDelegate = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
            setBookMark(isChecked);
        }
    };

    public void setBookMark(boolean isMark) {
        model.setBookMark();
    }

    /**
     * A tap on the page lets the model decide which toolbars to show or hide.
     */
    OnClickListener pageListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            model.updateToolbars();
        }
    };

    OnClickListener typefaceListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            model.setTypeFace(ReaderActivity.this);
        }
    };

    OnClickListener barrageListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            model.setDanmuSetting(ReaderActivity.this);
        }
    };

    OnClickListener catalogListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            model.gotoCatalog(ReaderActivity.this);

        }
    };

    /**
     * Builds the overflow menu for each tap. Books with is_original == 1 get seven items
     * (download, recommend, monthly ticket, subscribe, reward, chapter error, reviews); any other
     * value gets four (download, recommend, chapter error, reviews). The popup drops down from the
     * tapped view.
     */
    OnClickListener moreListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            BookShelfPopupWindow pw = new BookShelfPopupWindow(ReaderActivity.this);
            NormalMenuItem item1 = new NormalMenuItem(ReaderActivity.this, "后台下载或更新", itemListener1);
            NormalMenuItem item_tuijian = new NormalMenuItem(ReaderActivity.this, "投推荐票", itemListener2);

            NormalMenuItem item_bao = new NormalMenuItem(ReaderActivity.this, "章节报错", itemListener6);
            NormalMenuItem reviewMenuItem = new NormalMenuItem(ReaderActivity.this, "进入书评区", itemListener7);
            if (bookInfo.getIs_original() == 1) {
                NormalMenuItem item_yuepiao = new NormalMenuItem(ReaderActivity.this, "投月票", itemListener3);
                NormalMenuItem item_dingyue = new NormalMenuItem(ReaderActivity.this, "订阅", itemListener4);
                NormalMenuItem item_daser = new NormalMenuItem(ReaderActivity.this, "打赏", itemListener5);
                pw.addItem(item1).addItem(item_tuijian).addItem(item_yuepiao).addItem(item_dingyue)
                        .addItem(item_daser).addItem(item_bao).addItem(reviewMenuItem).build().showAsDropDown(v);
            } else {
                pw.addItem(item1).addItem(item_tuijian)
                .addItem(item_bao).addItem(reviewMenuItem).build().showAsDropDown(v);
            }
        }
    };

    OnClickListener itemListener1 = new OnClickListener() {

        @Override
        public void onClick(View v) {
            backgroundDownloadCheck();
        }
    };

    OnClickListener itemListener2 = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each vote/order/reward popup is given the book and the logged-in user's prop info,
            // and is anchored at the bottom centre of the page view.
            RecommendPopWindow pw = new RecommendPopWindow(ReaderActivity.this, bookInfo, LoginedUser.getLoginedUser().getPropInfo(), null);
            pw.showAtLocation(getPage(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    };

    OnClickListener itemListener3 = new OnClickListener() {

        @Override
        public void onClick(View v) {
            MonthTickPopWindow pw = new MonthTickPopWindow(ReaderActivity.this, bookInfo, LoginedUser.getLoginedUser().getPropInfo(), null);
            pw.showAtLocation(getPage(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    };

    OnClickListener itemListener4 = new OnClickListener() {

        @Override
        public void onClick(View v) {
            OrderPopWindow pw = new OrderPopWindow(ReaderActivity.this, bookInfo, LoginedUser.getLoginedUser().getPropInfo(), false, null);
            pw.showAtLocation(getPage(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    };

    OnClickListener itemListener5 = new OnClickListener() {

        @Override
        public void onClick(View v) {
            RewardPopWindow pw = new RewardPopWindow(ReaderActivity.this, bookInfo, LoginedUser.getLoginedUser().getPropInfo(), null);
            pw.showAtLocation(getPage(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    };

    /**
     * Opens the chapter error page with a "TAG" extra of book name, space, current chapter title,
     * space. For example, book "A" and chapter "B" give "A B ".
     */
    OnClickListener itemListener6 = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            intent.setClass(ReaderActivity.this, ChapterErreoActivity.class);
            intent.putExtra("TAG", bookInfo.getBook_name() + " "
                    + model.getReadChapter().getChapter_title() + " ");
            ReaderActivity.this.startActivity(intent);
        }
    };
    OnClickListener itemListener7 = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Re-reads the book from the launching intent instead of using the field, replacing
            // bookInfo with that copy before passing it under "book_info".
            bookInfo = (BookInfo) getIntent().getSerializableExtra(ReaderActivity.INTENT_KEY_BOOK_INFO);
            Intent intent = new Intent();
            intent.putExtra("book_info", bookInfo);
            intent.setClass(ReaderActivity.this, ReviewDetailActivity.class);
            ReaderActivity.this.startActivity(intent);
        }
    };

    /**
     * Asks the server for book details first. If is_inshelf is 1, it starts the download.
     * Otherwise it shows the add-to-shelf dialog, whose success path only refreshes the shelf and
     * does not start a download. If the detail request fails, the reader is closed.
     */
    void backgroundDownloadCheck() {
        GetBookDetailTask task = new GetBookDetailTask(ReaderActivity.this);
        task.setShowProgressDialog(false);
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetBookDetailData>() {
            @Override
            public void successCallback(Result<GetBookDetailData> result) {
                if (result.getValue().getIs_inshelf() == 1) {
                    downloadBook();
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(ReaderActivity.this).create();
                    LayoutInflater inflater = LayoutInflater.from(ReaderActivity.this);
                    final View alertView = inflater.inflate(R.layout.dialog_share_weixin, null);
                    int width = getWindowManager().getDefaultDisplay().getWidth();
                    alertDialog.show();
                    // Same sizing as in finishListener: half the display width plus 200 px.
                    alertDialog.getWindow().setLayout(width / 2 + 200, LayoutParams.WRAP_CONTENT);
                    alertDialog.setTitle(null);
                    alertDialog.getWindow().setContentView(alertView);
                    TextView shareTv = (TextView) alertView.findViewById(R.id.shareTv);
                    shareTv.setText("收藏书籍");
                    TextView wxfriendTv = (TextView) alertView.findViewById(R.id.wxFriendTv);
                    wxfriendTv.setText("这本书还没加入书架，现在加入书架吗？");
                    TextView yes = (TextView) alertView.findViewById(R.id.yesTv);
                    TextView no = (TextView) alertView.findViewById(R.id.cancelTv);
                    yes.setOnClickListener(new OnClickListener() {

                        public void onClick(View arg0) {
                            // Unlike the exit dialog, a successful add here keeps the reader open
                            // and only dismisses the dialog.
                            AddBookToShelfTask task = new AddBookToShelfTask(ReaderActivity.this);
                            task.setShowProgressDialog(true);
                            task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                                @Override
                                public void successCallback(Result<GetNoResultData> result) {
                                    ToastUtils.displayTextShort(ReaderActivity.this, "添加成功");
                                    RefreshShelfReceiver.notifyReceiver(ReaderActivity.this, false);
                                    alertDialog.dismiss();
                                }
                            });
                            task.execute(bookInfo.getBook_id());
                        }
                    });
                    no.setOnClickListener(new OnClickListener() {

                        public void onClick(View arg0) {
                            alertDialog.dismiss();
                        }
                    });
                }
            }
        });
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetBookDetailData>() {
            @Override
            public void failCallback(Result<GetBookDetailData> result) {
                ReaderActivity.this.finish();
            }
        });
        task.execute(bookInfo.getBook_id());

    }

    /**
     * Shows a caching reminder right away, then fetches the chapter list without a progress
     * dialog. On success it hands the book and all returned chapters to the BookDownloadManager
     * singleton. A failed fetch has no callback set here.
     */
    void downloadBook() {
        ToastUtil.diaplayKindlyReminder(ReaderActivity.this,"后台正在缓存");
        GetChapterListTask task = new GetChapterListTask(this);
        task.setShowProgressDialog(false);
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetChapterListData>() {

            @Override
            public void successCallback(Result<GetChapterListData> result) {
                ChapterInfo[] chapters = result.getValue().getChapter_list();
                BookDownloadManager.getIns().download(bookInfo, Arrays.asList(chapters), null);
            }
        });
        task.getChapterList(bookInfo.getBook_id(), 0, "0", 0);
    }

    /**
     * Back is routed through a click on the title bar's return layout, so it runs whatever handler
     * that layout holds; bindViews passes finishListener to configReturn.
     */
    @Override
    public void onBackPressed() {
        titleBar.getReturnBtnLayout().performClick();
    }

    /**
     * The model gets the key first. super.onKeyDown runs only when the model returns false,
     * because || short-circuits.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return model.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the floating button and asks the model to open the barrage. The button is shown again
     * by the title-bar and barrage-close callbacks above.
     */
    private OnClickListener openBarrageListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            openBarrageButton.setVisibility(View.GONE);
            model.openBarrage();
        }
    };


}
