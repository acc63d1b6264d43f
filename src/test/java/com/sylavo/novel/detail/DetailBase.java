/*
 * Shared helpers of the detail tests: a reader is registered before the first test runs, a detail
 * opens by id and waits until it has loaded, and polling waits look for a text or a toast. click()
 * taps the way a user would, and prop() reads the signed-in reader's balances. The waits wrap
 * waitUntil with a Callable, so callers block until the condition holds.
 */
package com.sylavo.novel.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.activity.rank.BookDetailActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Helpers of the book-detail tests: a book row opens the detail with the extra "book_id". */
abstract class DetailBase extends AppTestBase {

    /**
     * Set after the first registration; while it stays true, ensureReader does nothing.
     */
    private static boolean registered;

    /** A new reader, once per test class (the app keeps the signed-in reader in static state). */
    @Before
    public void ensureReader() throws Exception {
        if (!registered) {
            registerAndOpenShelf();
            registered = true;
        }
    }

    /**
     * Puts the id in the "book_id" String extra, then blocks until "同类作品" shows, the section that
     * marks a loaded detail.
     */
    static BookDetailActivity openDetail(String bookId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class);
        i.putExtra("book_id", bookId);
        final BookDetailActivity d = start(BookDetailActivity.class, i);
        waitText(d.getWindow().getDecorView(), "同类作品");
        return d;
    }

    static void waitText(final View root, final String text) throws Exception {
        waitUntil("text " + text, new Callable<Boolean>() {
            public Boolean call() {
                // texts(root) is read again on every poll, so text added after the call still
                // counts.
                return texts(root).contains(text);
            }
        });
    }

    static void waitToast(final String text) throws Exception {
        waitUntil("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                // The latest toast is null before any toast shows; the text is trimmed, so
                // surrounding spaces still match.
                return ShadowToast.getTextOfLatestToast() != null && text.equals(ShadowToast.getTextOfLatestToast().trim());
            }
        });
    }

    static PopupWindow popup() {
        // Tests compare this by identity to see when a new popup has replaced the last one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the view showing the text as a user would: its clickable parent, or its row in a list. */
    static void click(View root, String text) {
        View v = byText(root, text);
        // Walks up from the view, stopping when a parent is not a View; if byText found nothing, v
        // is null, the loop never runs and the AssertionError below is thrown.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // Checked before the listener test, so a row inside a list gets performItemClick with
            // its own position and id, e.g. the third row of a ListView gets position 2.
            if (c.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to click for " + text);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static int prop(String which) {
        com.sylavo.novel.task.data.common.PropInfo p = com.sylavo.novel.entity.LoginedUser.getLoginedUser().getPropInfo();
        // "yp" reads month tickets, "hlb" the coins and any other key the recommend tickets;
        // parseInt throws NumberFormatException on a value that is not a number.
        return Integer.parseInt("yp".equals(which) ? p.getRest_yp() : "hlb".equals(which) ? p.getRest_hlb() : p.getRest_recommend());
    }
}
