package com.sylavo.novel.reader;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.activity.bookshelf.BookShelfActivity;
import com.sylavo.novel.task.data.common.ShelfBookInfo;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.activity.bookshelf.reader.page.Page;
import com.sylavo.novel.receiver.RefreshShelfReceiver;
import com.sylavo.novel.widgets.bookshelf.BookInfoLayout;

import java.util.concurrent.Callable;

/** Helpers of the reader part: a shelf holding a book, opening it, the page on screen. */
public abstract class ReaderBase extends AppTestBase {

    /** The shelf (of a new reader at the first call) after the book was added to it on the server and the shelf was told to refresh. */
    protected static Activity shelfWithBook(String bookId, final String bookName) throws Exception {
        final Activity shelf = registerAndOpenShelf();
        JSONObject favor = reply(me(), "bookshelf/favor", "book_id", bookId);
        // a later test of the class finds the book there already
        assertTrue(favor.toString(), favor.getIntValue("code") == 100000 || "已在书架中".equals(favor.getString("tip")));
        RefreshShelfReceiver.notifyReceiver(shelf, false);
        waitUntil("the book on the shelf", new Callable<Boolean>() {
            public Boolean call() {
                return row(shelf, bookName) != null;
            }
        });
        return shelf;
    }

    /** The shelf row of a book, scrolled into view, or null. */
    protected static BookInfoLayout row(Activity shelf, String bookName) {
        ListView list = ((BookShelfActivity) shelf).getRefreshView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ShelfBookInfo && bookName.equals(((ShelfBookInfo) item).getBook_info().getBook_name())) {
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                return find(list, BookInfoLayout.class, bookName);
            }
        }
        return null;
    }

    /** Taps the book's row and opens the reader it starts. */
    protected static ReaderActivity openFromShelf(Activity shelf, String bookName) throws Exception {
        row(shelf, bookName).findViewById(com.sylavo.novel.R.id.layout_content).performClick();
        return (ReaderActivity) follow(shelf);
    }

    /** The page in the reader's visible view, once one is shown. */
    protected static Page shownPage(final ReaderActivity reader) throws Exception {
        waitUntil("a page shown", new Callable<Boolean>() {
            public Boolean call() {
                return reader.getPage().flipper.getCurrentView() instanceof com.sylavo.novel.activity.bookshelf.reader.page.PagerReaderView
                        && ((com.sylavo.novel.activity.bookshelf.reader.page.PagerReaderView) reader.getPage().flipper.getCurrentView()).getPage() != null;
            }
        });
        return ((com.sylavo.novel.activity.bookshelf.reader.page.PagerReaderView) reader.getPage().flipper.getCurrentView()).getPage();
    }

    /** Opens the reader's menu and taps one of its items. */
    protected static void menu(ReaderActivity reader, String item) {
        reader.findViewById(com.sylavo.novel.R.id.iv_more_layout).performClick();
        View v = find(latestPopup().getContentView(), android.widget.TextView.class, item);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The popup window shown last. */
    protected static android.widget.PopupWindow latestPopup() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || texts(v).contains(text))) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
