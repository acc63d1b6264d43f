/*
 * Shows one book's detail screen for the id passed in the "book_id" extra, and loads it again each
 * time the activity resumes. Two async tasks report back to the activity itself. The detail task
 * fills the cover block, the chapter and review counts, the similar-book strip, the author row and
 * the tag chips. The fans task builds the supporter avatar strip. successCallback tells results
 * apart by their runtime type, and a third type marks a finished add-to-shelf. Clicks on the four
 * circle buttons, the rows and the top block's read and shelf buttons all go through onClick,
 * which does nothing until a detail result has set bookInfo.
 */
package com.sylavo.novel.activity.rank;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.activity.Found.review.ReviewDetailActivity;
import com.sylavo.novel.activity.bookshelf.reader.CatalogActivity;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.adapter.BookCoverAdapter;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.receiver.RefreshShelfReceiver;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.bookcity.GetBookDetailData;
import com.sylavo.novel.task.data.bookcity.GetMoneyFansListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.task.data.meta.Category.CategoryDetail;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.task.BaseCallback;
import com.sylavo.novel.task.task.bookcity.GetBookDetailTask;
import com.sylavo.novel.task.task.bookcity.GetMoneyFansListTask;
import com.sylavo.novel.task.task.bookshelf.AddBookToShelfTask;
import com.sylavo.novel.utils.ACache;
import com.sylavo.novel.utils.BitmapUtil;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.view.WordWrapView;
import com.sylavo.novel.widgets.bookcity.BookInfoTopLayout;
import com.sylavo.novel.widgets.popupwindow.MonthTickPopWindow;
import com.sylavo.novel.widgets.popupwindow.OrderPopWindow;
import com.sylavo.novel.widgets.popupwindow.RecommendPopWindow;
import com.sylavo.novel.widgets.popupwindow.RewardPopWindow;
import com.sylavo.novel.widgets.reader.CommonPopupWindow;
import com.sylavo.novel.widgets.reader.NotificationLayout;
import com.sylavo.novel.widgets.scrollview.HorizontalListView;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskResultNullCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;
import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;
import com.valratro.bigapple.lib.ioc.InjectView;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Only the detail task registers the fail and result-null callbacks. The fans and shelf tasks
 * register success only, so when they fail this screen shows nothing.
 */
public class BookDetailActivity extends BaseActivity implements OnClickListener,
        AsyncTaskFailCallback<GetBookDetailData>, AsyncTaskResultNullCallback, AsyncTaskSuccessCallback {

    @InjectView(R.id.circleIv1)
    private LinearLayout circleIv1;

    @InjectView(R.id.circleIv2)
    private LinearLayout circleIv2;

    @InjectView(R.id.circleIv3)
    private LinearLayout circleIv3;

    @InjectView(R.id.circleIv4)
    private LinearLayout circleIv4;

    @InjectView(R.id.ll_bottom)
    private LinearLayout ll_bottom;

    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @InjectView(R.id.bookInfoTop)
    public BookInfoTopLayout bookInfoTop;

    @InjectView(R.id.BookSetLayout)
    private View bookSetLayout;

    @InjectView(R.id.rl_review)
    private RelativeLayout rl_review;

    @InjectView(R.id.rl_chapter)
    private RelativeLayout rl_chapter;

    @InjectView(R.id.chapterNumTv)
    private TextView chapterNumTv;

    @InjectView(R.id.reviewNumTv)
    private TextView reviewNumTv;

    @InjectView(R.id.rl_up)
    private RelativeLayout rl_up;

    @InjectView(R.id.upTypeTv)
    private TextView upTypeTv;

    @InjectView(R.id.upNameTv)
    private TextView upNameTv;

    @InjectView(R.id.labelswrap)
    private WordWrapView labelswrap;

    @InjectView(R.id.labelNullTv)
    private TextView labelNullTv;

    @InjectView(R.id.money_fans_preview)
    public LinearLayout fansLinearLayout;

    @InjectView(R.id.money_fans_num_des)
    public TextView money_fans_num_desTV;

    private String bookID;

    /**
     * Null until the first detail result arrives, then replaced on every reload. onClick checks it
     * before doing anything.
     */
    private BookInfo bookInfo;

    private CommonPopupWindow mFailWindow;

    private View view;
    
    /**
     * Set to 1 when the server reports the book as shelved or when a shelf add succeeds. It is
     * passed on to the review screen.
     */
    private int isShelf;

    /**
     * Set from each detail result. The author row gets its click listener only after this is set,
     * so opening the author page always has a value to send.
     */
    private ReaderInfo mUpReaderInfo;

    /**
     * Handed to the recommend, monthly-ticket and reward popups. When one of them reports success,
     * both the detail and the fans list are fetched again so the counts shown here catch up.
     */
    private BaseCallback UpdateBookinfo = new BaseCallback() {

        @Override
        public void callbackOK() {
            // new Handler() binds to the calling thread's Looper, so the reload runs as a later
            // message rather than inside the popup's callback.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    getBookData();
                    getfans();
                }
            });
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in a field because the failure popup and the bottom popups
        // anchor on it.
        view = LayoutInflater.from(this).inflate(R.layout.layout_book_detail, null);
        setContentView(view);
        // This key must match the one gotoBookdetail writes when one detail page opens another.
        bookID = getIntent().getStringExtra("book_id");
        init();
        // Built once here and reused for every failure; it is not created again on resume.
        initFailDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, rather than only in onCreate, refreshes counts and shelf state
        // after returning from the reader, catalog or review screens. The first resume does the
        // initial load.
        getBookData();
        getfans();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from staying attached to a finished activity. Nulling it
        // makes a late failure callback skip showing it.
        if (null != mFailWindow) {
            mFailWindow.dismiss();
            mFailWindow = null;
        }
    }

    /**
     * Wires up views only. No data exists yet, so every click target relies on the bookInfo check
     * in onClick.
     */
    private void init() {
        titleLayout.configReturn(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        titleLayout.configTitle("书籍详情");
        titleLayout.configRightText("", null);
        bookInfoTop.setBottomDismiss();
        // Both top-block buttons report to this activity's onClick, where they are matched by the
        // readTv and addShelfTv ids.
        bookInfoTop.setAddShelfClick(this);
        bookInfoTop.setReadClick(this);
        rl_chapter.setOnClickListener(this);
        rl_review.setOnClickListener(this);
        circleIv1.setOnClickListener(this);
        circleIv2.setOnClickListener(this);
        circleIv3.setOnClickListener(this);
        circleIv4.setOnClickListener(this);
    }

    private void initFailDialog() {
        mFailWindow = new CommonPopupWindow(this);
        NotificationLayout view = new NotificationLayout(this);
        // The retry button restarts both loads, not only the failed detail request, and then hides
        // the popup.
        view.button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                getBookData();
                getfans();
                mFailWindow.dismiss();
            }
        });
        // The popup's own background is fully transparent, so only the NotificationLayout content
        // is visible.
        mFailWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mFailWindow.setContentView(view);
        mFailWindow.setOutsideTouchable(false);
    }

    private void getfans() {
        // Runs without a progress dialog and registers only a success callback, so a failed fans
        // fetch leaves the strip as it was. The arguments passed are the book id, 0 and 10.
        GetMoneyFansListTask moneyFansListTask = new GetMoneyFansListTask(this);
        moneyFansListTask.setShowProgressDialog(false);
        moneyFansListTask.setAsyncTaskSuccessCallback(this);
        moneyFansListTask.execute(bookID, 0, 10);
    }

    /**
     * Rebuilds the fans strip from scratch: at most six avatars, then a count badge in a seventh
     * slot if a seventh entry exists. For example, 10 entries with a total of 1500 give six
     * avatars plus a badge reading 999+, while 3 entries give three avatars and no badge. msg is
     * forwarded to MoneyFansActivity.
     */
    private void intfansUi(final GetMoneyFansListData getMoneyFansListData, final String msg) {
        // Clearing first keeps repeated resumes or retries from stacking duplicate avatars.
        fansLinearLayout.removeAllViews();
        // Visibility follows the reported total, not the length of the returned list.
        if (getMoneyFansListData.getTotal_num() == 0) {
            fansLinearLayout.setVisibility(View.GONE);
        } else {
            fansLinearLayout.setVisibility(View.VISIBLE);
        }
        int num = getMoneyFansListData.getReader_list().length;
        for (int i = 0; i < num; i++) {
            LayoutParams pram = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
            if (i != 6) {
                View tempView = LayoutInflater.from(this).inflate(R.layout.widgets_money_fans_item, null);
                // With seven or more entries, every slot gets weight 1 so the six avatars and the
                // badge share the row equally. With fewer entries, items keep their natural width.
                if (num >= 7) {
                    tempView.setLayoutParams(pram);
                }
                String header_url = getMoneyFansListData.getReader_list()[i].getReader_info().getAvatar_thumb_url();
                // A placeholder is shown first based on gender: 1 gets the boy image and any other
                // value gets the girl image. The loaded avatar then replaces it.
                if (getMoneyFansListData.getReader_list()[i].getReader_info().getGender() == 1) {
                    ((ImageView) tempView.findViewById(R.id.header)).setImageResource(R.drawable.found_boy_pic_37);
                } else {
                    ((ImageView) tempView.findViewById(R.id.header)).setImageResource(R.drawable.found_girl_pic_37);
                }

                BitmapDisplayConfig config = new BitmapDisplayConfig();
                config.setDisplayImageListener(new DisplayImageListener() {

                    @Override
                    public void loadFailed(ImageView imageView, BitmapDisplayConfig config) {

                    }

                    @Override
                    public void loadCompleted(ImageView imageView, Bitmap bitmap, BitmapDisplayConfig config) {
                        // The downloaded avatar is shown with rounded corners. If loading fails,
                        // the placeholder stays.
                        imageView.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
                    }
                });
                BPBitmapLoader.getInstance().display(((ImageView) tempView.findViewById(R.id.header)), header_url, config);
                fansLinearLayout.addView(tempView);
            } else {
                View tempView = LayoutInflater.from(this).inflate(R.layout.widgets_money_fans_item, null);
                // The badge always takes weight 1, since this branch is reached only when there
                // are at least seven entries.
                tempView.setLayoutParams(pram);
                ((ImageView) tempView.findViewById(R.id.header)).setVisibility(View.GONE);
                ((TextView) tempView.findViewById(R.id.headerTV)).setVisibility(View.VISIBLE);
                ((TextView) tempView.findViewById(R.id.headerTV)).setBackgroundResource(R.drawable.reader_badge_bg);
                ((TextView) tempView.findViewById(R.id.headerTV)).setText(getMoneyFansListData.getTotal_num() > 999 ? "999+" : String
                        .valueOf(getMoneyFansListData.getTotal_num()));
                fansLinearLayout.addView(tempView);
                // Stops after the badge, so entries past the sixth are never shown as avatars.
                break;
            }
        }
        money_fans_num_desTV.setText(new StringBuilder(String.valueOf(getMoneyFansListData.getTotal_num()))
                .append(" 位粉丝订阅或者打赏").toString());
        // The listener captures this result, and each rebuild replaces it with one tied to the
        // newest list. An empty list shows a reminder toast instead of opening the full fans page.
        findViewById(R.id.money_fans).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getMoneyFansListData.getReader_list().length == 0) {
                    ToastUtil.diaplayKindlyReminder(BookDetailActivity.this, "暂无铁杆粉丝");
                } else {
                    Intent intent = new Intent(BookDetailActivity.this, MoneyFansActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    bundle.putString("bookid", bookID);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows a progress dialog and routes success, failure and null results back here. Failure and
     * null both show the retry popup.
     */
    private void getBookData() {
        GetBookDetailTask getBookDetailTask = new GetBookDetailTask(this);
        getBookDetailTask.setShowProgressDialog(true);
        getBookDetailTask.setAsyncTaskSuccessCallback(this);
        getBookDetailTask.setAsyncTaskFailCallback(this);
        getBookDetailTask.setAsyncTaskResultNullCallback(this);
        getBookDetailTask.execute(bookID);
    }

    /**
     * Fills every view that depends on the detail result, and records bookInfo and isShelf for
     * later clicks.
     */
    private void initBookUI(final GetBookDetailData getBookDetailData) {
        bookInfo = getBookDetailData.getBook_info();
        isShelf = getBookDetailData.getIs_inshelf();
        chapterNumTv.setText("共" + bookInfo.getChapter_amount() + "章");
        bookInfoTop.setBookInfo(bookInfo);
        reviewNumTv.setText("共" + bookInfo.getReview_amount() + "条");
        if (getBookDetailData.getIs_inshelf() == 1) {
            bookInfoTop.setAddShelfTvBackGround();
        }

        initSimilarUI(getBookDetailData.getRelated_list());

        // A value of 1 labels the author row as an original author; any other value uses the UP主
        // label.
        if (bookInfo.getIs_original() == 1) {
            upTypeTv.setText("原创作者");
        } else {
            upTypeTv.setText("UP主");
        }
        upNameTv.setText(getBookDetailData.getUp_reader_info().getReader_name());

        // An empty tag string shows the no-label text. Otherwise tags are split on commas, and
        // StringTokenizer skips empty pieces, so "a,,b" gives two chips, a and b.
        if (!"".equals(bookInfo.getTag())) {
            labelNullTv.setVisibility(View.GONE);
            StringTokenizer st = new StringTokenizer(bookInfo.getTag(), ",");
            List<String> tagList = new ArrayList<String>();
            while (st.hasMoreTokens()) {
                tagList.add(st.nextToken());
            }
            // Cleared before adding so a reload does not duplicate chips.
            labelswrap.removeAllViews();
            for (String tag : tagList) {
                TextView tv = new TextView(BookDetailActivity.this);
                tv.setBackgroundResource(R.drawable.filter_shape);
                tv.setText(tag);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(16);
                tv.setTextColor(getResources().getColor(R.color.color_my_gray));
                tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The chip's own text is sent as the tag extra, so each chip opens its own
                        // tag list.
                        Intent intent = new Intent(BookDetailActivity.this, TagBookActivity.class);
                        intent.putExtra("tag", ((TextView) v).getText());
                        BookDetailActivity.this.startActivity(intent);
                    }
                });
                labelswrap.addView(tv);
            }
        } else {
            labelNullTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the similar-books module's header and More button, then fills its horizontal cover
     * list.
     */
    private void initSimilarUI(final BookInfo[] book_list) {
        dealwithTitle("同类作品", bookSetLayout, "recommend", false);
        getModuleView(bookSetLayout, book_list);
    }

    /**
     * The click handler indexes the same array that was given to the adapter, so a list position
     * maps straight to a book.
     */
    private void getModuleView(View linearView, final BookInfo[] arr) {
        HorizontalListView horizontalListView = (HorizontalListView) linearView.findViewById(R.id.mutipicscrollview);
        BookCoverAdapter Adapter = new BookCoverAdapter(this, arr);
        horizontalListView.setAdapter(Adapter);
        horizontalListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens another instance of this activity for the chosen book.
                gotoBookdetail(arr[position].getBook_id());
            }
        });
    }

    /**
     * When hideFlg is true the module's top row is hidden. The More button is always made visible,
     * and clicking it opens the category list.
     */
    private void dealwithTitle(final String title, View linearView, final String order, boolean hideFlg) {
        if (hideFlg) {
            linearView.findViewById(R.id.top).setVisibility(View.GONE);
        }
        ((TextView) linearView.findViewById(R.id.module_title)).setText(title);
        linearView.findViewById(R.id.item_right_button).setVisibility(View.VISIBLE);
        ((TextView) linearView.findViewById(R.id.item_right_button_title)).setText("更多");
        linearView.findViewById(R.id.item_right_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoMoreListActivity(title, order);
            }
        });
    }

    private void gotoBookdetail(String book_id) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("book_id", book_id);
        i.setClass(this, BookDetailActivity.class);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Finds the category detail whose index equals the book's category_index parsed as an int. The
     * last match across all categories wins, and if nothing matches an empty CategoryDetail is
     * sent. Only this detail is passed to SortDetailActivity, under "title".
     */
    private void gotoMoreListActivity(final String title, final String order) {
        Intent intent = new Intent(BookDetailActivity.this, SortDetailActivity.class);
        CategoryDetail detail = new Category.CategoryDetail();
        Category[] category_list = GetMetaData.getInstance().getCategory_list();
        List<Category> categoryList = new ArrayList<Category>();
        for (int i = 0; i < category_list.length; i++) {
            categoryList.add(category_list[i]);
        }

        for (int i = 0; i < categoryList.size(); i++) {
            for (int j = 0; j < categoryList.get(i).getCategory_detail().length; j++) {
                if (Integer.parseInt(bookInfo.getCategory_index()) == categoryList.get(i).getCategory_detail()[j].getCategory_index()) {
                    detail = categoryList.get(i).getCategory_detail()[j];
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", detail);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void successCallback(Result result) {
        // GetNoResultData is handled as the add-to-shelf result, because the shelf task is the
        // only other task that reports here.
        if (result.getValue() instanceof GetNoResultData) {
            // 加入书架成功
            bookInfoTop.setAddShelfTvBackGround();
            isShelf = 1;
            // Drops the book's cached entry and its read-history rows, then notifies the shelf
            // receiver.
            ACache.get(this).remove(bookInfo.getBook_id());
            DaoFactory.getReadHistoryDao().deleteByBookId(bookInfo.getBook_id());
            RefreshShelfReceiver.notifyReceiver(this, false);
        } else if (result.getValue() instanceof GetMoneyFansListData) {
            intfansUi((GetMoneyFansListData) result.getValue(), result.getMessage());
        } else if (result.getValue() instanceof GetBookDetailData) {
            GetBookDetailData getBookDetailData = (GetBookDetailData) result.getValue();
            // The author info is stored before the UI is built, and the author row becomes
            // clickable only at this point.
            mUpReaderInfo = getBookDetailData.getUp_reader_info();
            initBookUI(getBookDetailData);
            rl_up.setOnClickListener(this);
        }
    }

    @Override
    public void resultNullCallback() {
        notifyDownloadFailure();
    }

    @Override
    public void failCallback(Result<GetBookDetailData> result) {
        notifyDownloadFailure();
    }

    /**
     * Shows the retry popup centred on the root view, and is skipped once onDestroy has cleared
     * it.
     */
    private void notifyDownloadFailure() {
        if (null != mFailWindow) {
            mFailWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Every action needs bookInfo, so clicks made before the first detail result arrives are
        // ignored.
        if (null != bookInfo) {
            switch (view.getId()) {
            case R.id.circleIv1:
                // The recommend, monthly-ticket and reward popups take UpdateBookinfo, so a
                // successful action reloads this page. The order popup gets no callback and causes
                // no reload.
                RecommendPopWindow recommendPopWindow = new RecommendPopWindow(this, bookInfo, LoginedUser.getLoginedUser().getPropInfo(),
                        UpdateBookinfo);
                recommendPopWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.circleIv2:
                MonthTickPopWindow monthTickPopWindow = new MonthTickPopWindow(this, bookInfo, LoginedUser.getLoginedUser().getPropInfo(),
                        UpdateBookinfo);
                monthTickPopWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.circleIv3:
                OrderPopWindow orderPopWindow = new OrderPopWindow(this, bookInfo, LoginedUser.getLoginedUser().getPropInfo(), false, null);
                orderPopWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.circleIv4:
                RewardPopWindow rewardPopWindow = new RewardPopWindow(this, bookInfo, LoginedUser.getLoginedUser().getPropInfo(), UpdateBookinfo);
                rewardPopWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_chapter:
                Intent tocIntent = new Intent(this, CatalogActivity.class);
                Bundle tocBundle = new Bundle();
                tocBundle.putSerializable("bookInfo", bookInfo);
                tocBundle.putSerializable("is_reading", false);
                tocIntent.putExtras(tocBundle);
                startActivity(tocIntent);
                break;
            case R.id.rl_review:
                Intent intent = new Intent(this, ReviewDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("book_info", bookInfo);
                intent.putExtras(bundle);
                // Passes the current shelf flag along with the book.
                intent.putExtra("isShelf", isShelf);
                startActivity(intent);
                break;
            case R.id.rl_up:
                Intent upIntent = new Intent(this, UPMainActivity.class);
                Bundle upBundle = new Bundle();
                upBundle.putSerializable("reader_info", mUpReaderInfo);
                upIntent.putExtras(upBundle);
                startActivity(upIntent);
                break;
            case com.sylavo.novel.R.id.readTv:
                Intent readIntent = new Intent(this, ReaderActivity.class);
                Bundle readBundle = new Bundle();
                readBundle.putSerializable("bookInfo", bookInfo);
                readIntent.putExtras(readBundle);
                startActivity(readIntent);
                break;
            // The result arrives in successCallback and is handled by the shelf branch.
            case com.sylavo.novel.R.id.addShelfTv:
                AddBookToShelfTask addBookToShelfTask = new AddBookToShelfTask(this);
                addBookToShelfTask.setShowProgressDialog(true);
                addBookToShelfTask.setAsyncTaskSuccessCallback(this);
                addBookToShelfTask.execute(bookInfo.getBook_id());
                break;
            }
        }
    }
}
