/*
 * Drives the bookshelf screen. It wires the activity's refresh list, title bar, buttons and swipe
 * row actions, and keeps the shown books in step with three stores: a per-reader cached shelf
 * array, a serialized current shelf, and the shelf-book DAO. Network tasks fetch the shelf list
 * and each shelf's books, write the results into the caches and then call notifyChanged;
 * updateViews re-reads the DAO into bookList and the adapter. bindViews must run before onCreate,
 * onResume or onDestroy, because it sets act and creates both receivers. On first bind, a current
 * shelf that already has books in the DAO is drawn straight away; otherwise the shelf list is
 * fetched first, then that shelf's books.
 */
package com.sylavo.novel.activity.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.search.SearchActivity;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.receiver.BookUpdateReceiver;
import com.sylavo.novel.receiver.RefreshShelfReceiver;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.bookshelf.GetShelfBookListData;
import com.sylavo.novel.task.data.bookshelf.GetShelfListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ShelfBookInfo;
import com.sylavo.novel.task.data.common.ShelfInfo;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.task.bookshelf.GetShelfBookListTask;
import com.sylavo.novel.task.task.bookshelf.GetShelfListTask;
import com.sylavo.novel.task.task.bookshelf.MoveBookShelfTask;
import com.sylavo.novel.task.task.bookshelf.RemoveBookShelfTask;
import com.sylavo.novel.task.task.meta.GetMetaDataTask;
import com.sylavo.novel.utils.ActivityUtil;
import com.sylavo.novel.utils.SerializableUtil;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.bookcity.CarouselLayout;
import com.sylavo.novel.widgets.popupwindow.BookShelfPopupWindow;
import com.sylavo.novel.widgets.popupwindow.ShelfMenuPopupWindow;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * 书架ViewModel.
 */
public class BookShelfViewModel extends UIModel implements BookShelfAdapter.OnBookShelfSwipeListener {

    /**
     * Set by bindViews through a cast, so this model only works with a BookShelfActivity.
     */
    private BookShelfActivity act;
    /**
     * In-memory copy of the selected shelf, backed by the serialized file "currentShelf"; read it
     * through getCurrentShelf so the lazy load applies.
     */
    private ShelfInfo currentShelf;  //当前书架
    private BookShelfAdapter bookShelfAdapter;
    private BookUpdateReceiver bookUpdateReceiver;
    private RefreshShelfReceiver refreshShelfReceiver;

    /**
     * Rebuilt from the cache file on every getShelfInfoList call, so what setShelfInfoList stored
     * lasts only until the next read.
     */
    private List<ShelfInfo> shelfInfoList;
    /**
     * The current shelf's books as last read from the DAO; also handed to the download screen.
     */
    private List<ShelfBookInfo> bookList;

    /**
     * Lazy load: while the field is null, each call tries the file again, and it returns null when
     * neither memory nor file holds a shelf.
     */
    public ShelfInfo getCurrentShelf() {
        if (currentShelf == null) {
            Object obj = SerializableUtil.unSerializeFromFileSerializable("currentShelf");
            if (obj != null) {
                currentShelf = (ShelfInfo) obj;
            }
        }
        return currentShelf;
    }

    /**
     * 设置当前书架.
     *
     * @param currentShelf
     */
    public void setCurrentShelf(ShelfInfo currentShelf) {
        // Written to the file before the field, so a later process that starts with a null field
        // still gets this shelf back from getCurrentShelf.
        SerializableUtil.serializeToFileSerializable(currentShelf, "currentShelf");
        this.currentShelf = currentShelf;
    }

    /**
     * Returns an empty list, not null, when there is no cache, and a new ArrayList on each call;
     * popupShelfWindow calls it several times and reads the file each time.
     */
    public List<ShelfInfo> getShelfInfoList() {
        ShelfInfo[] cacheInfos = loadCacheShelfInfos();
        shelfInfoList = new ArrayList<>();
        if (!Validators.isEmpty(cacheInfos)) {
            for (ShelfInfo shelfInfo : cacheInfos) {
                shelfInfoList.add(shelfInfo);
            }
        }
        return shelfInfoList;
    }

    /**
     * Null clears the list; otherwise Arrays.asList wraps the array in a fixed-size list that
     * writes through to it. Either way observers are notified.
     */
    public void setShelfInfoList(ShelfInfo[] shelves) {
        if (shelves == null) {
            this.shelfInfoList = null;
        } else {
            this.shelfInfoList = Arrays.asList(shelves);
        }
        notifyChanged();
    }

    /**
     * 只刷新列表.
     */
    public void notifyAdapter() {
        if (bookShelfAdapter != null) {
            bookShelfAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 追加新的集合.
     *
     * @param newList
     */
    public void appendBookList(List<ShelfBookInfo> newList) {
        // notifyChanged runs even for an empty or null page, so views refresh whenever a page
        // arrives.
        if (Validators.isEmpty(newList)) {
            notifyChanged();
        } else {
            if (bookList == null) {
                bookList = new ArrayList<ShelfBookInfo>();
            }
            bookList.addAll(newList);
            notifyChanged();
        }
    }


    @Override
    public void bindViews(Activity activity) {
        this.act = (BookShelfActivity) activity;

        // When a broadcast names a book that is on the current shelf, the current shelf is fetched
        // again; the loop does not stop, so each matching entry starts its own refresh.
        bookUpdateReceiver = new BookUpdateReceiver() {
            @Override
            protected void bookUpdate(BookInfo book) {
                if (book == null || Validators.isEmpty(bookList)) {
                    return;
                }
                for (ShelfBookInfo bookInfo : bookList) {
                    if (book.getBook_id().equals(bookInfo.getBook_info().getBook_id())) {
                        updateShelfBookList(BookShelfViewModel.this.act, false);
                    }
                }
            }
        };

        // refreshShelf fetches only the current shelf's books; refreshAllShelf fetches the shelf
        // list and then every shelf's books.
        refreshShelfReceiver = new RefreshShelfReceiver() {
            public void refreshShelf() {
                updateShelfBookList(act, false);
            }

            public void refreshAllShelf() {
                loadAllShelfData();
            }
        };

        // 加载元数据
        GetMetaDataTask.update(activity, new AsyncTaskSuccessCallback<GetMetaData>() {
            @Override
            public void successCallback(Result<GetMetaData> resultObj) {
                LogUtils.d("加载元数据成功");
            }
        });

        initWidgets(activity);
    }

    /**
     * 组件初始化.
     *
     */
    private void initWidgets(final Activity activity) {

        // 下拉刷新
        act.getRefreshView().setCanPullDown(true);
        // Only pull-down refresh is enabled, which matches the empty onScrollUpRefresh below.
        act.getRefreshView().setCanScrollUp(false);

        // 图片轮换
        CarouselLayout carouselLayout = new CarouselLayout(act);
        // The carousel sits as the list's header view, above the book rows.
        act.getRefreshView().addHeaderView(carouselLayout);
        carouselLayout.loadImageForBookSelf();

        bookShelfAdapter = new BookShelfAdapter(act);
        // This model receives the adapter's swipe actions, onDelete and onMoveTo.
        bookShelfAdapter.setOnBookShelfSwipeListener(this);
        act.getRefreshView().setAdapter(bookShelfAdapter);

        // 刷新列表数据
        act.getRefreshView().setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
            @Override
            public void onPullDownRefresh() {
                updateShelfBookList(BookShelfViewModel.this.act, false);
            }

            @Override
            public void onScrollUpRefresh() {
                // Nothing
            }
        });

        // 左按钮
        act.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转搜索界面
                Intent intent = new Intent(BookShelfViewModel.this.act, SearchActivity.class);
                BookShelfViewModel.this.act.startActivity(intent);
            }
        });

        // 标题按钮
        act.getTitleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 弹出书架选择窗口
                act.getArrowImageView().setImageResource(R.drawable.bookshelf_pulldown_p);
                popupShelfWindow(act, v);
            }
        });

        // 右按钮
        act.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.gotoActivity(act, MainFrameActivity.class);
            }
        });

        // 触摸列表时
        act.getRefreshView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 关闭测滑删除
                bookShelfAdapter.closeAllItems();
                return false;
            }
        });

        act.getDownLoadImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(act, DownLoadActivity.class);
                // The cast makes the list usable as a Serializable extra; before any load bookList
                // is still null.
                intent.putExtra(DownLoadViewModel.INTENT_KEY_BOOK_LIST, (ArrayList) bookList);
                act.startActivity(intent);
            }
        });

        // 列表中书籍添加点击事件
        bookShelfAdapter.setOnItemClickListener(new BookShelfAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(BookShelfAdapter bookShelfAdapter, int position) {
                // Opens the reader with the nested BookInfo. The update flag (1 = updated) is
                // cleared and saved to the DAO under the current shelf only after the reader has
                // been started.
                ShelfBookInfo bookInfo = BookShelfViewModel.this.bookShelfAdapter.getBookInfo(position);

                Intent intent = new Intent(act, ReaderActivity.class);
                intent.putExtra("bookInfo", bookInfo.getBook_info());

                act.startActivity(intent);

                if (bookInfo.getIs_update() == 1) {
                    bookInfo.setIs_update(0);
                    // The DAO row is updated so the cleared flag survives the next DAO read in
                    // updateViews.
                    DaoFactory.getShelfBookInfoDao().update(getCurrentShelf().getShelf_id(), bookInfo);
                }

            }
        });

        // 判断缓存中是否有书
        if (getCurrentShelf() != null && DaoFactory.getShelfBookInfoDao().hasBook(getCurrentShelf().getShelf_id())) {
            // 有数据刷新界面
            notifyChanged();
        } else {
            // 加载当前书架的书籍
            refreshShelfList(act);
        }
    }

    /**
     * 更新书架图书列表.
     *
     */
    private void updateShelfBookList(final BookShelfActivity act, final boolean updateAllShelf) {
        // With no current shelf this does nothing and no request is made; the updateAllShelf
        // argument is not read.
        if (getCurrentShelf() != null) {
            // The fail callback still calls updateRefreshTime, so the pull-down spinner ends even
            // when the request fails.
            GetShelfBookListTask.updateShelfBookList(act, getCurrentShelf().getShelf_id(), "0", new AsyncTaskFailCallback<GetShelfBookListData>() {
                @Override
                public void failCallback(Result<GetShelfBookListData> resultObj) {
                    // 刷新时间
                    updateRefreshTime(act);
                    // 控制台展示消息
                    LogUtils.e(resultObj.getMessage());
                }
            }, new AsyncTaskSuccessCallback<GetShelfBookListData>() {
                @Override
                public void successCallback(Result<GetShelfBookListData> resultObj) {
                    // 刷新时间
                    updateRefreshTime(act);

                    // The response array goes into the DAO, and bookList is then read back from
                    // the DAO; it is the DAO's view of the shelf after the add, not the raw
                    // response.
                    ShelfBookInfo[] books = resultObj.getValue().getBook_list();

                    DaoFactory.getShelfBookInfoDao().add(getCurrentShelf().getShelf_id(), books);

                    bookList = DaoFactory.getShelfBookInfoDao().query(getCurrentShelf().getShelf_id());

                    notifyChanged();
                }
            });
        }
    }

    /**
     * 刷新时间.
     *
     * @param act
     */
    void updateRefreshTime(BookShelfActivity act) {
        // 刷新时间
        String message = String.format(act.getString(R.string.pull_down_complete),
                DateUtils.date2StringByMinute(new Date()));
        // The completion text is the pull_down_complete string with the current time, to the
        // minute, filled in.
        act.getRefreshView().onPullDownRefreshComplete(message);
    }


    /**
     * 重新加载缓存中数据.
     */
    public void reload() {
        // Used after the shelf edit screen returns. The first cached shelf becomes current; if the
        // cache is empty, the old current shelf is kept. setShelfInfoList then notifies observers.
        ShelfInfo[] shelfInfos = loadCacheShelfInfos();

        if (!Validators.isEmpty(shelfInfos)) {
            setCurrentShelf(shelfInfos[0]);
        }

        setShelfInfoList(shelfInfos);
    }

    /**
     * 刷新书架
     *
     * @param act
     */
    public void refreshShelfList(final Activity act) {
        // On failure the user sees a toast. On success a non-empty list is cached and its first
        // shelf selected. Books are then fetched even for an empty list, in which case the
        // previously current shelf is used. act must be a BookShelfActivity for the cast.
        GetShelfListTask.getBookShelfList(act, new AsyncTaskFailCallback<GetShelfListData>() {
            @Override
            public void failCallback( Result<GetShelfListData> resultObj) {

                // 提示消息
                ToastUtil.diaplayKindlyReminder(act, resultObj.getMessage());
                // 控制台展示消息
                LogUtils.e(resultObj.getMessage());
            }
        }, new AsyncTaskSuccessCallback<GetShelfListData>() {
            @Override
            public void successCallback(Result<GetShelfListData> resultObj) {

                ShelfInfo[] shelfInfos = resultObj.getValue().getShelf_list();

                if (!Validators.isEmpty(shelfInfos)) {
                    // 缓存书架数据
                    cacheShelfInfos(shelfInfos);

                    setCurrentShelf(shelfInfos[0]);

                }

                //更新书架数据
                updateShelfBookList((BookShelfActivity) act, true);

            }
        });

    }

    /**
     * 读出所有的书架和书籍信息
     */
    public void loadAllShelfData() {
        // Unlike refreshShelfList, a failure is only logged. notifyChanged runs as soon as the
        // first shelf is selected, before any books arrive.
        GetShelfListTask.getBookShelfList(act, new AsyncTaskFailCallback<GetShelfListData>() {
            @Override
            public void failCallback(Result<GetShelfListData> resultObj) {
                // 控制台展示消息
                LogUtils.e(resultObj.getMessage());
            }
        }, new AsyncTaskSuccessCallback<GetShelfListData>() {
            @Override
            public void successCallback(Result<GetShelfListData> resultObj) {

                ShelfInfo[] shelfInfos = resultObj.getValue().getShelf_list();

                if (!Validators.isEmpty(shelfInfos)) {
                    // 缓存书架数据
                    cacheShelfInfos(shelfInfos);

                    setCurrentShelf(shelfInfos[0]);
                    notifyChanged();

                    // One book request per shelf, each with no fail callback. Their results go
                    // only into the DAO, with no notifyChanged, so the screen shows them on its
                    // next refresh.
                    for (final ShelfInfo shelfInfo : shelfInfos) {
                        GetShelfBookListTask.updateShelfBookList(act, shelfInfo.getShelf_id(), "0", null, new AsyncTaskSuccessCallback<GetShelfBookListData>() {
                            @Override
                            public void successCallback( Result<GetShelfBookListData> resultObj) {

                                ShelfBookInfo[] books = resultObj.getValue().getBook_list();

                                // shelfInfo is captured per loop pass, so each callback stores its
                                // books under its own shelf id.
                                DaoFactory.getShelfBookInfoDao().add(shelfInfo.getShelf_id(), books);
                            }
                        });
                    }
                }

            }
        });

    }


    /**
     * 缓存书架集合
     *
     * @param booklist
     */
    public static void cacheShelfInfos(ShelfInfo[] booklist) {

        // The cache path ends with the reader id, so each signed-in reader has a separate shelf
        // file.
        LoginedUser lu = LoginedUser.getLoginedUser();
        SerializableUtil
                .serializeToFile(booklist, Constants.SDCARD_NOVEL_READER_SHELF + lu.getReaderInfo().getReader_id());
    }

    /**
     * 载入缓存书架
     *
     * @return
     */
    public static ShelfInfo[] loadCacheShelfInfos() {
        // Returns null when there is no user, no reader info or no file. Callers test with
        // Validators.isEmpty, which treats null and an empty array the same way.
        ShelfInfo[] result = null;
        LoginedUser lu = LoginedUser.getLoginedUser();

        if (lu != null && lu.getReaderInfo() != null) {
            Object obj = SerializableUtil
                    .unSerializeFromFile(Constants.SDCARD_NOVEL_READER_SHELF + lu.getReaderInfo().getReader_id());
            if (obj != null)
                result = (ShelfInfo[]) obj;
        } else {
            LogUtils.e("用户或者用户信息不存在");
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the shelf edit request reloads the cache; other results leave
        // state unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FOR_SHELF_INFO_EDIT) {
            reload();
        }
    }

    /**
     * Request code used by the popup's manage item when it starts BookShelfEditActivity.
     */
    public static final int REQUEST_FOR_SHELF_INFO_EDIT = 1;

    /**
     * 弹出书架窗口.
     *
     * @param act
     * @param view
     */
    public void popupShelfWindow(final Activity act, final View view) {
        // The popup has one item per cached shelf plus a manage item. With no cached shelves
        // nothing is built or shown.
        final Context context = view.getContext();
        // 构建pop
        BookShelfPopupWindow pop = new BookShelfPopupWindow(context);

        if (!Validators.isEmpty(getShelfInfoList())) {
            for (final ShelfInfo finalInfo : getShelfInfoList()) {
                pop.addItem(new BookShelfPopupWindow.NormalMenuItem(context, finalInfo.getShelf_name(), new View.OnClickListener() {
                    public void onClick(View view) {
                        // The choice is saved first, so updateShelfBookList fetches the newly
                        // chosen shelf; the view refreshes in that request's success callback.
                        setCurrentShelf(finalInfo);
                        updateShelfBookList((BookShelfActivity) act, false);
                    }
                }));
            }

            pop.addItem(new BookShelfPopupWindow.NormalMenuItem(context, context.getString(R.string.bookshelf_menu_item_manager),
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            Intent intent = new Intent(act, BookShelfEditActivity.class);
                            // The cast holds because getShelfInfoList always returns an ArrayList.
                            intent.putExtra("shelfInfo", (Serializable) getShelfInfoList());
                            act.startActivityForResult(intent, REQUEST_FOR_SHELF_INFO_EDIT);
                        }
                    }));

            // Puts back the normal arrow icon that the title click changed to the pressed icon.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ((BookShelfActivity) act).getArrowImageView().setImageResource(R.drawable.bookshelf_pulldown_n);
                }
            });

            pop.build();

            // 显示悬浮窗
            WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);

            int[] location = new int[2];
            ((BookShelfActivity) act).getTitleLayout().getLocationOnScreen(location);
            // Centered across the screen, just under the title bar. For example, a screen 1080
            // wide and a popup 600 wide give x = 540 − 300 = 240; a title whose top is at 50 on
            // screen and whose height is 144 gives y = 50 + 144 + 20 = 214.
            pop.showAtLocation(view, Gravity.NO_GRAVITY,
                    (wm.getDefaultDisplay().getWidth() / 2 - pop.getWidth() / 2), location[1]
                            + ((BookShelfActivity) act).getTitleLayout().getHeight() + 20);
        }
    }

    /**
     * 刷新界面.
     *
     * @param activity
     * @param observable
     * @param data
     */
    @Override
    public void updateViews(Activity activity, Observable observable, Object data) {

        // Nothing is redrawn unless the reader's shelf cache has shelves. The title shows the
        // current shelf's name, and bookList is re-read from the DAO on each call.
        if (!Validators.isEmpty(loadCacheShelfInfos())) {
            act.getTitleLayout().setVisibility(View.VISIBLE);
            act.getTitleTextView().setText(getCurrentShelf().getShelf_name());
            // 从数据库中读取相应书籍数据
            bookList = DaoFactory.getShelfBookInfoDao().query(getCurrentShelf().getShelf_id());

            // 多于一个书架时才显示移动到入口
            if (!Validators.isEmpty(getShelfInfoList()) && getShelfInfoList().size() > 1) {
                // Move-to is offered only with two or more shelves, since otherwise there is no
                // other shelf to move to.
                bookShelfAdapter.setCanMoveTo(true);
            } else {
                bookShelfAdapter.setCanMoveTo(false);
            }

            // The adapter gets the shelf id together with the books, then redraws.
            bookShelfAdapter.setBookInfos(bookList, getCurrentShelf().getShelf_id());

            bookShelfAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 移除书架
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onDelete(BookShelfAdapter adapter, View view, int position) {
        // The server removal runs first, without a progress dialog. The DAO row is deleted and the
        // view refreshed only on success; on failure the message is logged and shown, and the list
        // stays as it was.
        final ShelfBookInfo bookInfo = adapter.getBookInfo(position);
        // 移除书架书籍的任务
        RemoveBookShelfTask task = new RemoveBookShelfTask(act);
        // 不显示进度条
        task.setShowProgressDialog(false);
        // 成功回掉
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
            @Override
            public void successCallback(Result<GetNoResultData> resultObj) {
                DaoFactory.getShelfBookInfoDao().deleteByID(getCurrentShelf().getShelf_id(), bookInfo);
                notifyChanged();
            }
        });
        // 失败回掉
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
            @Override
            public void failCallback(Result<GetNoResultData> resultObj) {
                // 控制台记录异常
                LogUtils.e(resultObj.getMessage());
                // 提示用户
                ToastUtil.diaplayKindlyReminder(act, resultObj.getMessage());
            }
        });
        // Arguments are the book id, then the shelf to remove it from.
        task.execute(bookInfo.getBook_Id(), getCurrentShelf().getShelf_id());
    }

    /**
     * 移到某书架
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onMoveTo(final BookShelfAdapter adapter, View view, final int position) {
        // 获取当前点击的书籍
        final ShelfBookInfo bookInfo = adapter.getBookInfo(position);
        final ShelfMenuPopupWindow pop = new ShelfMenuPopupWindow(adapter.getContext());

        // 书架集合的copy
        final List<ShelfInfo> copyShelfInfoList = new ArrayList<ShelfInfo>(getShelfInfoList());

        // 在copy的集合里去除当前书架
        ShelfInfo currentShelfInfo = null;
        for (ShelfInfo shelf : copyShelfInfoList) {
            if (shelf.getShelf_id().equals(getCurrentShelf().getShelf_id())) {
                currentShelfInfo = shelf;
                break;
            }
        }
        if (currentShelfInfo != null) {
            copyShelfInfoList.remove(currentShelfInfo);
        }

        // The popup gets the other shelves, the book and the current shelf.
        pop.setInfo(copyShelfInfoList, adapter.getBookInfo(position).getBook_info(), getCurrentShelf());

        // Shown at the bottom of the activity's decor view, with no offset.
        pop.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        pop.cancle();

        pop.layout.setShelfInfo(getCurrentShelf());
        // Row i is matched to a shelf; a move task runs only when that shelf's id differs from the
        // current shelf's id.
        pop.layout.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                final ShelfInfo shelfInfo;

                // 判断点击的是哪个书架.
                if (Integer.parseInt(getCurrentShelf().getShelf_index()) == 1) {
                    shelfInfo = copyShelfInfoList.get(i);

                } else if (Integer.parseInt(getCurrentShelf().getShelf_index()) == 2) {
                    if (i < 1) {
                        shelfInfo = copyShelfInfoList.get(i);
                    } else {
                        shelfInfo = copyShelfInfoList.get(i);
                    }
                } else {
                    // The popup lists copyShelfInfoList (the current shelf left out), so row i is
                    // its element i whatever the shelf_index.

                    shelfInfo = copyShelfInfoList.get(i);
                }

                // 如果没有点击当前书架,调用移动书架接口
                if (!TextUtils.equals(shelfInfo.getShelf_id(), getCurrentShelf().getShelf_id())) {

                    // 移动到另一个书架的任务
                    MoveBookShelfTask task = new MoveBookShelfTask(act);

                    // 成功回掉
                    task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
                        // On success the popup closes, the book's DAO row moves from the current
                        // shelf to the target, and the screen refreshes. No fail callback is set,
                        // so after a failure the popup stays open.
                        @Override
                        public void successCallback(Result<GetNoResultData> resultObj) {

                            pop.dismiss();
                            // 删掉当前书库的,书籍
                            DaoFactory.getShelfBookInfoDao().deleteByID(currentShelf.getShelf_id(), bookInfo);
                            // 添加进要移动的书架
                            DaoFactory.getShelfBookInfoDao().add(shelfInfo.getShelf_id(), bookInfo);
                            //刷新数据
                            notifyChanged();
                            // 关闭测滑删除
                            adapter.closeAllItems();

                        }

                    });
                    // Arguments are the book id, then the target shelf id.
                    task.execute(bookInfo.getBook_Id(), shelfInfo.getShelf_id());

                }

            }
        });

    }

    /*
    * 注册广播接收器
    * **/
    public void onCreate(Context context) {
        // Must follow bindViews, which creates both receivers; until then these fields are null.
        bookUpdateReceiver.register(context);
        refreshShelfReceiver.register(context);
    }

    /**
     * 关闭广播
     */
    public void onDestroy(Context context) {
        // Unregisters the same two receivers that onCreate registered.
        bookUpdateReceiver.unRegister(context);
        refreshShelfReceiver.unRegister(context);
    }

    public void onResume(Context context) {
        // Every resume fetches the current shelf's books from the server again; with no current
        // shelf nothing happens.
        updateShelfBookList(act, false);
    }


}
