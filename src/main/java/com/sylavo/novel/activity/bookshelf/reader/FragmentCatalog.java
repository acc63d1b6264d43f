/*
 * Shows a book's chapter list inside the reader and reopens the reader at a tapped chapter. On
 * attach it sends CMD_INIT with its tag to the hosting activity. init stores the book and current
 * chapter, shows a progress dialog, and reads the highest locally stored chapter on a background
 * thread. It then starts a server chapter-list request from that chapter. Every request outcome
 * re-reads the chapters from the local DAO, refreshes the views and dismisses the dialog, so the
 * callbacks depend on init having run first.
 */
package com.sylavo.novel.activity.bookshelf.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.CallByActivityListener;
import com.sylavo.novel.activity.frame.call.CallFragment;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.signup.GetChapterListData;
import com.sylavo.novel.task.task.reader.GetChapterListTask;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.dialog.DGProgressDialog;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskResultNullCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.List;

/**
 * 阅读页面目录
 */

public class FragmentCatalog extends CallFragment implements CallByActivityListener,
                                                             AsyncTaskFailCallback<GetChapterListData>,
                                                             AsyncTaskResultNullCallback,
                                                             AsyncTaskSuccessCallback<GetChapterListData> {

    /**
     * Sent to the activity from onAttach; incoming commands are ignored because callByActivity is
     * empty.
     */
    public static final int CMD_INIT = 0;

    private ListView listView;
    private CatalogAdapter adapter;
    /**
     * Null until a task callback fills it from the local DAO; the click handler indexes it by list
     * position, so it must hold the same rows the adapter shows.
     */
    private List<ChapterInfo> chapterInfoList;

    private BookInfo bookInfo;

    /**
     * -1 until init supplies the chapter the reader is on.
     */
    private int chapter_index = -1;

    private DGProgressDialog dgProgressDialog;

    private TextView labelTv;

    /**
     * Bound to the looper of the thread that constructs the fragment; init posts back through it
     * so the server request starts on that thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.widgets_reader_catalog, container, false);

        // find view
        listView = (ListView)rootView.findViewById(R.id.list);
        labelTv = (TextView)rootView.findViewById(R.id.tv_label);

        // set listview
        if (adapter == null) {
            adapter = new CatalogAdapter(getActivity());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                ChapterInfo chapterInfo = chapterInfoList.get(position);
                Intent intent = new Intent(getActivity(), ReaderActivity.class);
                intent.putExtra("bookInfo", bookInfo);
                intent.putExtra("catalog", chapterInfo);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
            }
        });

        // Covers data that init or a callback stored before this view existed.
        updateViews();

        // return
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // 绑定Activity
        callActivity(CMD_INIT, getTag());
    }



    public void updateViews() {
        // Each block checks for null, so this is safe to call before onCreateView or before init.
        if (labelTv != null && bookInfo != null) {
            labelTv.setVisibility(View.VISIBLE);
            labelTv.setText("共" + bookInfo.getChapter_amount() + "章");
        }
        // List
        if (listView != null && adapter != null) {
            adapter.setChapterInfoList(chapterInfoList);
            adapter.setCurrent_chapter_index(chapter_index);
            // Positions the current chapter about five rows below the top; for example,
            // chapter_index 12 selects row 7.
            listView.setSelection(chapter_index - 5);
            adapter.notifyDataSetChanged();
        }
    }

    public void init(BookInfo bookInfo, int chapter_index) {
        this.bookInfo = bookInfo;
        this.chapter_index = chapter_index;

        // Created here and dismissed by each task callback.
        dgProgressDialog = DGProgressDialog.createInstance(getActivity(), "请稍后...");
        dgProgressDialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The DAO query runs off the main thread; its result decides where the server
                // fetch starts.
                final ChapterInfo maxChapterInfo = DaoFactory.getChapterInfoDao().queryMaxChapterInfo(
                        bookInfo.getBook_id());

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // A stored maximum chapter with a non-empty id is the fetch start;
                        // otherwise index 0 and id "0" are sent.
                        if (maxChapterInfo != null
                                && !Validators.isEmpty(maxChapterInfo.getChapter_id())) {
                            loadDataFromServer(maxChapterInfo.getChapter_index(), maxChapterInfo.getChapter_id());
                        } else {
                            loadDataFromServer(0, "0");
                        }
                    }
                });

            }
        }).start();


    }

    private void loadDataFromServer(int chapter_index, String chapter_id) {
        GetChapterListTask getChapterListTask = new GetChapterListTask(getActivity());
        // The task's own dialog is off because init already shows one.
        getChapterListTask.setShowProgressDialog(false);
        getChapterListTask.setAsyncTaskSuccessCallback(this);
        getChapterListTask.setAsyncTaskFailCallback(this);
        getChapterListTask.setAsyncTaskResultNullCallback(this);
        getChapterListTask.execute(bookInfo.getBook_id(), chapter_index, chapter_id, 0);
    }


    @Override
    public void callByActivity(int cmd, Object... obj) {

    }

    @Override
    public void successCallback(Result<GetChapterListData> result) {
        // The result value is not read; the list is always re-read from the local DAO by book id.
        chapterInfoList = DaoFactory.getChapterInfoDao().query(bookInfo.getBook_id());
        updateViews();
        dgProgressDialog.dismiss();
    }

    @Override
    public void resultNullCallback() {
        chapterInfoList = DaoFactory.getChapterInfoDao().query(bookInfo.getBook_id());
        updateViews();
        dgProgressDialog.dismiss();
    }

    @Override
    public void failCallback(Result<GetChapterListData> result) {
        // On failure the locally stored chapters are still shown, and the server message is logged
        // and toasted when present.
        chapterInfoList = DaoFactory.getChapterInfoDao().query(bookInfo.getBook_id());
        if (null != result.getMessage()) {
            LogUtils.i(result.getMessage());
            ToastUtil.diaplayKindlyReminder(getActivity(), result.getMessage());
        }

        updateViews();
        dgProgressDialog.dismiss();
    }

}
