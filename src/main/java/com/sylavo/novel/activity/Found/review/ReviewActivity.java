/*
 * Lists the books on the user's shelf, read from the shelf DAO, as the entry point to the book
 * review area. A ReviewCommentReceiver is registered in onCreate and unregistered in onDestroy.
 * When it fires, it reloads the shelf and refreshes the list. bookList is the list the adapter
 * holds, so both the first load and the receiver fill it in place.
 */
package com.sylavo.novel.activity.Found.review;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.ReviewAdapter;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.receiver.ReviewCommentReceiver;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ShelfBookInfo;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.Validators;

import java.util.ArrayList;
import java.util.List;

public class ReviewActivity extends BaseActivity
{
    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @InjectView(R.id.listView)
    private ListView listView;

    private ReviewAdapter reviewAdapter;

    private List<BookInfo> bookList = new ArrayList<BookInfo>();
    /**
     * The raw rows from the shelf DAO, replaced on each reload. Only the BookInfo from each row is
     * shown.
     */
    private List<ShelfBookInfo> dataList;

    private ReviewCommentReceiver reviewCommentReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_comment);
        //注册广播接收者
        reviewCommentReceiver = new ReviewCommentReceiver()
        {
            @Override
            public void reviewComment()
            {
                // bookList must be cleared and refilled rather than reassigned, because the
                // adapter keeps this same list object. dataList, by contrast, is simply replaced
                // by the new query result.
                dataList.clear();
                bookList.clear();
                //加载数据
                dataList = DaoFactory.getShelfBookInfoDao().queryAll();
                for (int i = 0; i < dataList.size(); i++)
                {
                    BookInfo bookInfo = dataList.get(i).getBook_info();
                    bookList.add(bookInfo);
                }
                //更新列表
                reviewAdapter.notifyDataSetChanged();
            }
        };
        reviewCommentReceiver.register(this);
        initWidgets();
    }

    @Override
    protected void onDestroy()
    {
        // The receiver is unregistered before super.onDestroy(), pairing the registration made in
        // onCreate.
        reviewCommentReceiver.unRegister(this);
        super.onDestroy();
    }

    private void initWidgets()
    {
        titleLayout.configTitle("书评区");
        titleLayout.configRightText("", null);
        titleLayout.configReturn(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                }
        );

        //加载书架上书的信息
        dataList = DaoFactory.getShelfBookInfoDao().queryAll();
        for (int i = 0; i < dataList.size(); i++)
        {
            BookInfo bookInfo = dataList.get(i).getBook_info();
            bookList.add(bookInfo);
        }
        // An empty shelf only shows a reminder. The adapter is still attached, so later reloads
        // from the receiver can fill the list.
        if (Validators.isEmpty(bookList))
        {
            kindlyReminder("请先收藏书本到书架");
        }

        reviewAdapter = new ReviewAdapter(this, bookList);
        listView.setAdapter(reviewAdapter);
    }

}
