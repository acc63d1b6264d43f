/*
 * Writes two books straight into the read-history store, then checks that the My tab header counts
 * them and that ReadHistoryActivity lists them, deletes one row and clears the rest, with
 * countAllNum confirming that each change reached the store.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.my.ReadHistoryActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;

import org.junit.Test;

import java.util.List;

/** The read history: the count in the header, the list, delete a row, clear. */
public class ReadHistoryTest extends MySteps {

    /** What the reader records while reading a chapter of a book from the stand-in. */
    private static void read(String bookId) throws Exception {
        // The book comes from the server's book/get_info_by_id reply for this reader, so its data
        // matches what the list will show.
        BookInfo book = JSON.parseObject(apiAs(me(), "book/get_info_by_id", "book_id", bookId).getString("book_info"), BookInfo.class);
        ChapterInfo chapter = book.getLast_chapter_info();
        // Records the book's last chapter, which is the chapter the row's 阅读至 text will refer to.
        DaoFactory.getReadHistoryDao().recordHistory(book, chapter);
    }

    @Test
    public void historyListsReadBooksAndDeletesAndClears() throws Exception {
        MainFrameActivity main = openMyTab();
        read("100001");
        read("100002");
        // After refresh the header re-reads the history, so textView6 should show 2.
        refresh(main);
        waitText(main.findViewById(R.id.mypersoninfo), R.id.textView6, "2");

        main.findViewById(R.id.info_read).performClick();
        ReadHistoryActivity history = (ReadHistoryActivity) follow(main);
        ListView list = history.getListView();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        List<String> shown = texts(row);
        // Either title is accepted, since the test does not fix which of the two books comes
        // first.
        assertTrue(shown.toString(), shown.contains("星河彼岸") || shown.contains("长安夜雨"));
        assertTrue(shown.toString(), shown.toString().contains("阅读至"));

        // The row is a fresh adapter view, yet its delete button acts on the shared data: both the
        // adapter count and the store drop to 1.
        row.findViewById(R.id.btn_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, DaoFactory.getReadHistoryDao().countAllNum());
        history.getTitleLayout().findViewById(R.id.rightTv).performClick(); // 清空
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, DaoFactory.getReadHistoryDao().countAllNum());
    }
}
