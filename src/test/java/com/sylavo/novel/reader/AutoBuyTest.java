/*
 * Opens a book from the shelf for a reader with no balance and subscribes from the menu with the
 * next-order option. It checks that auto-buy is then stored for the book. Turning to a paid
 * chapter must then show no text, give a low-balance toast and bring the subscribe window back.
 */
package com.sylavo.novel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.dao.DaoFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Auto-buy, turned on by subscribing, for a reader without balance (a class of its own: LockedChapterTest's reader recharges). */
public class AutoBuyTest extends ReaderBase {

    @Test
    public void subscribingTurnsOnAutoBuyWhichRefusesAPaidChapterWithoutBalance() throws Exception {
        ReaderActivity reader = openFromShelf(shelfWithBook("100008", "总裁的契约恋人"), "总裁的契约恋人");
        shownPage(reader);
        menu(reader, "订阅");
        PopupWindow order = latestPopup();
        order.getContentView().findViewById(R.id.radioNextOrder).performClick();
        order.getContentView().findViewById(R.id.yesTv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("订阅成功"));
        assertTrue(DaoFactory.getAutoBuyDao().isAutoBuy("100008"));
        // turnTo is shared with LockedChapterTest; an empty first paragraph means the paid
        // chapter's text was not delivered.
        assertEquals("", LockedChapterTest.turnTo(reader, "第二章 晚宴").firstParagraph());
        waitUntil("the low-balance tip", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast().contains("欢乐币不够");
            }
        });
        // Waits for the subscribe window to show again after the refusal.
        LockedChapterTest.subscribeWindow();
    }
}
