/*
 * Covers how the reader opens and leaves books. It opens a shelf book at its first chapter, keeps
 * the reading place after the reader is closed, and sends a chapter error report. It also offers
 * to shelve a book opened from its detail page. Every test starts from shelfWithBook on a new
 * reader, and books shelved along the way are found through ReaderBase.row once a refresh lists
 * them.
 */
package com.sylavo.novel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.ChapterErreoActivity;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.receiver.RefreshShelfReceiver;

import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.activity.bookshelf.reader.page.Page;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

public class ReaderTest extends ReaderBase {

    @Test
    public void shelfBookOpensAtChapterOneWithItsText() throws Exception {
        Activity shelf = shelfWithBook("100001", "星河彼岸");
        ReaderActivity reader = openFromShelf(shelf, "星河彼岸");
        Page page = shownPage(reader);
        assertEquals("第一章 旧港", page.chapterInfo.getChapter_title());
        // The paragraph doubles as the failure message, so a wrong text shows up in the report.
        assertTrue(page.firstParagraph(), page.firstParagraph().contains("港口的灯一盏盏熄灭"));
    }

    @Test
    public void leavingAShelfBookKeepsThePlaceAndReopensThere() throws Exception {
        final Activity shelf = shelfWithBook("100003", "剑来一叶");
        row(shelf, "剑来一叶").findViewById(R.id.layout_content).performClick();
        // The reader is built by hand from the intent the shelf started, so the test drives its
        // lifecycle; the back press and then pause, stop and destroy run before the shelf is told
        // to refresh.
        ActivityController<ReaderActivity> first = Robolectric.buildActivity(ReaderActivity.class,
                shadowOf(shelf).getNextStartedActivity()).setup();
        LockedChapterTest.turnTo(first.get(), "第二章 旧剑");
        first.get().onBackPressed();
        first.pause().stop().destroy();
        RefreshShelfReceiver.notifyReceiver(shelf, false);
        waitUntil("the row showing the place", new Callable<Boolean>() {
            public Boolean call() {
                // The row text has a space after the chapter title, so the expected string keeps
                // it.
                return texts(row(shelf, "剑来一叶")).contains("阅读至: 第二章 旧剑 ");
            }
        });
        assertEquals("第二章 旧剑", shownPage(openFromShelf(shelf, "剑来一叶")).chapterInfo.getChapter_title());
    }

    @Test
    public void chapterErrorReportNeedsATypeAndIsSentTaggedWithTheChapter() throws Exception {
        ReaderActivity reader = openFromShelf(shelfWithBook("100001", "星河彼岸"), "星河彼岸");
        shownPage(reader);
        menu(reader, "章节报错");
        Activity report = follow(reader);
        assertEquals(ChapterErreoActivity.class, report.getClass());
        // The TAG extra is the book name and the chapter title, each followed by a space.
        assertEquals("星河彼岸 第一章 旧港 ", report.getIntent().getStringExtra("TAG"));
        report.findViewById(R.id.rightTv).performClick();
        // Submitting with no error type chosen only toasts and leaves the report open.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("请选择一个报错类型"));
        report.findViewById(R.id.loseWordIv).performClick();
        ((EditText) report.findViewById(R.id.contentEt)).setText("第二段少了字");
        report.findViewById(R.id.rightTv).performClick();
        // A final copy lets the anonymous Callable read the report activity.
        final Activity r = report;
        waitUntil("the report sent", new Callable<Boolean>() {
            public Boolean call() {
                return r.isFinishing();
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().contains("提交成功"));
    }

    @Test
    public void leavingABookNotOnTheShelfAsksToAddItAndYesAddsIt() throws Exception {
        final Activity shelf = shelfWithBook("100001", "星河彼岸");
        Intent detail = new Intent().putExtra("book_id", "100002");
        final Activity book = start(BookDetailActivity.class, detail);
        waitUntil("the book detail", new Callable<Boolean>() {
            public Boolean call() {
                return texts(book.getWindow().getDecorView()).contains("长安夜雨");
            }
        });
        book.findViewById(R.id.readTv).performClick();
        final ReaderActivity reader = (ReaderActivity) follow(book);
        assertTrue(shownPage(reader).firstParagraph().contains("雨落在青石板上"));
        // A chapter of a book that is not on the shelf is stored under the cache folder, in a
        // folder named by the book id and a file named by the chapter id.
        assertTrue(new File(Constants.SDCARD_NOVEL_READER_CACHE + "100002/100002001.txt").exists());
        reader.onBackPressed();
        // Leaving a book that is not on the shelf shows a dialog instead of closing; its yes
        // button adds the book, then the reader finishes and the shelf from the first step later
        // lists it.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("这本书还没加入书架，现在加入书架吗？"));
        ask.findViewById(R.id.yesTv).performClick();
        waitUntil("the reader closed", new Callable<Boolean>() {
            public Boolean call() {
                return reader.isFinishing();
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().contains("添加成功"));
        waitUntil("the book on the shelf", new Callable<Boolean>() {
            public Boolean call() {
                return row(shelf, "长安夜雨") != null;
            }
        });
    }
}
