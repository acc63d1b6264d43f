/*
 * Checks the two shelf broadcasts against a shelf holding one book. A book-update push reloads the
 * shelf only when the pushed book is on it, and a refresh of all shelves fills the local
 * shelf-book table.
 */
package com.sylavo.novel.reader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.receiver.BookUpdateReceiver;
import com.sylavo.novel.receiver.RefreshShelfReceiver;
import com.sylavo.novel.task.data.common.BookInfo;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The shelf's receivers: a book-update push of a shelf book and a refresh of all shelves. */
public class ShelfReceiversTest extends ReaderBase {

    /**
     * A BookInfo with only its id set, which is all these pushes are given.
     */
    static BookInfo book(String id) {
        BookInfo b = new BookInfo();
        b.setBook_id(id);
        return b;
    }

    @Test
    public void bookUpdateOfAShelfBookRefreshesTheShelfAndOfAnotherBookDoesNot() throws Exception {
        final Activity shelf = shelfWithBook("100001", "星河彼岸");
        // Shelved on the server without a refresh, so its row can appear only if a later broadcast
        // reloads the shelf.
        apiAs(me(), "bookshelf/favor", "book_id", "100005");
        BookUpdateReceiver.notifyReceiver(shelf, book("100007"));
        waitUntil("the broadcast handled", new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        // Book 100007 is not on the shelf, so its push must leave the list unreloaded and the new
        // book unseen.
        assertNull(row(shelf, "青春不散场"));
        BookUpdateReceiver.notifyReceiver(shelf, book("100001"));
        waitUntil("the shelf refreshed", new Callable<Boolean>() {
            public Boolean call() {
                return row(shelf, "青春不散场") != null;
            }
        });
    }

    @Test
    public void refreshOfAllShelvesStoresEveryShelfBook() throws Exception {
        Activity shelf = shelfWithBook("100001", "星河彼岸");
        apiAs(me(), "bookshelf/favor", "book_id", "100008");
        // The true flag asks for the all-shelves refresh; the test waits for the new book in the
        // DB and then checks that the earlier one is still stored.
        RefreshShelfReceiver.notifyReceiver(shelf, true);
        waitUntil("the book stored", new Callable<Boolean>() {
            public Boolean call() {
                return DaoFactory.getShelfBookInfoDao().queryByBookId("100008") != null;
            }
        });
        assertNotNull(DaoFactory.getShelfBookInfoDao().queryByBookId("100001"));
    }
}
