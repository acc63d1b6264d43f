/*
 * Reads a paid chapter in three stages. Without balance, the subscribe window refuses and the
 * server's chapter list still shows is_buy 0. The test then marks a receipt paid, verifies it as
 * the reader and starts the app again from WelcomeActivity until the logged-in balance reads 600.
 * Buying from the subscribe window then shows the chapter, and turning to the next paid chapter
 * buys that one too. turnTo and subscribeWindow are also called from AutoBuyTest.
 */
package com.sylavo.novel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.WelcomeActivity;
import com.sylavo.novel.entity.LoginedUser;
import android.content.Intent;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.activity.bookshelf.reader.page.Page;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * A paid chapter: a new reader without balance is refused; after a recharge it buys the chapter
 * from the subscribe window, which turns on auto-buy, and the next paid chapter is bought on turning.
 */
public class LockedChapterTest extends ReaderBase {

    static void volumeDown(ReaderActivity reader) {
        // Dispatches only a key-down event for the volume-down key on each call.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
    }

    /** Turns pages by the volume key until the given chapter shows; returns its page. */
    static PopupWindow subscribeWindow() throws Exception {
        // Ready means the latest popup is showing and holds the next-order radio, which tells the
        // subscribe window apart from other popups.
        waitUntil("the subscribe window", new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow w = latestPopup();
                return w != null && w.isShowing() && w.getContentView().findViewById(R.id.radioNextOrder) != null;
            }
        });
        return latestPopup();
    }

    static Page turnTo(final ReaderActivity reader, final String title) throws Exception {
        shownPage(reader);
        waitUntil(title, new Callable<Boolean>() {
            // Each poll either sees the wanted title or turns one page, so turning stops as soon
            // as that chapter shows.
            public Boolean call() throws Exception {
                if (shownPage(reader).chapterInfo.getChapter_title().equals(title)) return true;
                volumeDown(reader);
                return false;
            }
        });
        return shownPage(reader);
    }

    @Test
    public void lockedChapterIsRefusedWithoutBalanceAndBoughtAfterRecharge() throws Exception {
        Activity shelf = shelfWithBook("100004", "都市神医");
        ReaderActivity reader = openFromShelf(shelf, "都市神医");
        Page page = turnTo(reader, "第二章 银针");
        // An empty first paragraph is how a refused paid chapter shows.
        assertEquals("", page.firstParagraph());
        PopupWindow order = subscribeWindow();
        order.getContentView().findViewById(R.id.radioNextOrder).performClick();
        order.getContentView().findViewById(R.id.yesTv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("欢乐币不够"));
        // The server's chapter list for the book still has an unbought chapter.
        assertTrue(apiAs(me(), "chapter/get_chapter_list", "book_id", "100004").toString().contains("\"is_buy\":0"));

        // 600 hlb paid through the payment stand-in; the app, started again, reads the new balance
        server.markPaid("receipt-1");
        // Verifies the receipt as the reader so the server credits the recharge; its transid is
        // the id marked paid just above.
        apiAs(me(), "recharge/verify_recharge", "receipt_data", "transid=receipt-1&waresid=1");
        reader.finish();
        shelf.finish();
        // Both screens are finished and the app is started again from WelcomeActivity so the
        // balance is loaded afresh; follow returns the screen it opens, which is then used as the
        // shelf.
        shelf = follow(start(WelcomeActivity.class, new Intent()));
        waitUntil("the new balance", new Callable<Boolean>() {
            public Boolean call() {
                return "600".equals(LoginedUser.getLoginedUser().getPropInfo().getRest_hlb());
            }
        });
        reader = openFromShelf(shelf, "都市神医");
        turnTo(reader, "第二章 银针");
        order = subscribeWindow();
        order.getContentView().findViewById(R.id.radioNextOrder).performClick();
        order.getContentView().findViewById(R.id.yesTv).performClick();
        final ReaderActivity r = reader;
        waitUntil("chapter 2 text", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return shownPage(r).firstParagraph().contains("三根银针落下");
            }
        });
        page = turnTo(reader, "第三章 传闻");
        waitUntil("chapter 3 text, bought on turning", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return shownPage(r).firstParagraph().contains("第二天");
            }
        });
        // The balance is 600 before buying and 580 after two chapters, so the two purchases cost
        // 20 together.
        assertEquals("580", LoginedUser.getLoginedUser().getPropInfo().getRest_hlb());
        // split gives one more piece than there are matches, so subtracting 1 counts the bought
        // chapters, here 2.
        assertEquals(2, apiAs(me(), "chapter/get_chapter_list", "book_id", "100004").toString().split("\"is_buy\":1").length - 1);
    }
}
