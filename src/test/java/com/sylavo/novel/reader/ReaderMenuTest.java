/*
 * Drives the reader's menu against the test server. Each test adds a book to a new reader's shelf,
 * opens it from that shelf and waits for a page. It then taps menu items through ReaderBase.menu
 * and checks the resulting toasts, the logged-in user's counts, files on disk and the activity
 * each item starts.
 */
package com.sylavo.novel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.WebActivity;
import com.sylavo.novel.activity.Found.review.ReviewDetailActivity;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.common.BookInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** The reader's menu: votes, month ticket (and its web page), reward, background download, reviews. */
public class ReaderMenuTest extends ReaderBase {

    /**
     * Order matters here: the shelf must list the book before openFromShelf can find its row, and
     * shownPage blocks until the reader has shown a page, so the menu is usable once this returns.
     */
    static ReaderActivity reader(String bookId, String name) throws Exception {
        ReaderActivity reader = openFromShelf(shelfWithBook(bookId, name), name);
        shownPage(reader);
        return reader;
    }

    static void toast(final String text) throws Exception {
        waitUntil("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                // A null latest toast counts as not yet, so the check can run before any toast
                // appears, and matching by contains tolerates extra text around the message.
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text);
            }
        });
    }

    @Test
    public void recommendTicketIsGivenAndMonthTicketAndRewardAreRefusedWithoutBalance() throws Exception {
        ReaderActivity reader = reader("100006", "玄天剑尊");
        menu(reader, "投推荐票");
        latestPopup().getContentView().findViewById(R.id.yesTv).performClick();
        toast("投票成功");
        assertEquals("1", LoginedUser.getLoginedUser().getPropInfo().getRest_recommend());

        menu(reader, "投月票");
        // The popup is kept in yp so the same dialog's month-ticket link can still be tapped after
        // the confirm button only produced the low-balance toast.
        PopupWindow yp = latestPopup();
        yp.getContentView().findViewById(R.id.yesTv).performClick();
        toast("您的月票余额不足");
        yp.getContentView().findViewById(R.id.getMonthTicketIv).performClick();
        // Tapping that link starts the web page, which must load the month-ticket help address
        // into its WebView.
        Activity web = follow(reader);
        assertEquals(WebActivity.class, web.getClass());
        assertTrue(texts(web.getWindow().getDecorView()).contains("如何获得月票"));
        assertEquals("http://app.novel-site.example/setting/view_yp",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        menu(reader, "打赏");
        latestPopup().getContentView().findViewById(R.id.yesTv).performClick();
        toast("您的欢乐币余额不足");
    }

    @Test
    public void backgroundDownloadSavesTheWholeBookAndReviewsOpenForTheBook() throws Exception {
        ReaderActivity reader = reader("100003", "剑来一叶");
        final File dir = new File(Constants.SDCARD_NOVEL_READER_BOOKS + "100003");
        // The last chapter's file must be absent first, so its appearance proves the background
        // download wrote it; the name is the book id followed by the chapter's three digits.
        assertTrue(!new File(dir, "100003003.txt").exists());
        menu(reader, "后台下载或更新");
        waitUntil("the last chapter saved", new Callable<Boolean>() {
            public Boolean call() {
                return new File(dir, "100003003.txt").exists();
            }
        });
        menu(reader, "进入书评区");
        Activity reviews = follow(reader);
        assertEquals(ReviewDetailActivity.class, reviews.getClass());
        // The review page gets the book as a serialized BookInfo extra keyed book_info, and its id
        // must match the book being read.
        assertEquals("100003", ((BookInfo) reviews.getIntent().getSerializableExtra("book_info")).getBook_id());
    }
}
