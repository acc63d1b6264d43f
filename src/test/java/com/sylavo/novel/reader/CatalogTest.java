/*
 * Opens the catalog from the reader, taps the second chapter and checks that the reader which
 * follows shows it. It then sets a bookmark there, switches the catalog to its bookmark tab and
 * opens the mark. list waits for a ListView holding the given text and returns it, which also
 * tells the chapter list apart from the bookmark list.
 */
package com.sylavo.novel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.reader.CatalogActivity;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.activity.bookshelf.reader.page.Page;
import com.sylavo.novel.dao.DaoFactory;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The catalog lists the chapters and opens the one tapped; a bookmark set in the reader is listed and opens the reader at it. */
public class CatalogTest extends ReaderBase {

    static ListView list(final Activity catalog, final String withText) throws Exception {
        waitUntil("a list showing " + withText, new Callable<Boolean>() {
            public Boolean call() {
                return find(catalog.getWindow().getDecorView(), ListView.class, withText) != null;
            }
        });
        // find runs again after the wait, because the callable cannot hand back the view it found.
        return find(catalog.getWindow().getDecorView(), ListView.class, withText);
    }

    @Test
    public void catalogOpensTappedChapterAndBookmarkTabReopensTheMark() throws Exception {
        Activity shelf = shelfWithBook("100001", "星河彼岸");
        ReaderActivity reader = openFromShelf(shelf, "星河彼岸");
        shownPage(reader);
        reader.findViewById(R.id.iv_catalog_layout).performClick();
        Activity catalog = follow(reader);
        assertEquals(CatalogActivity.class, catalog.getClass());
        ListView chapters = list(catalog, "第四章 信标");
        assertTrue(texts(catalog.getWindow().getDecorView()).contains("共4章"));
        // Position 1 is the second row, so the reader that follows must show 第二章.
        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        ReaderActivity second = (ReaderActivity) follow(catalog);
        Page page = shownPage(second);
        assertEquals("第二章 启航", page.chapterInfo.getChapter_title());
        assertTrue(page.firstParagraph().contains("引擎轰鸣"));

        second.findViewById(R.id.iv_bookmark_layout).performClick();
        // The tap stores exactly one bookmark for book 100001.
        assertEquals(1, DaoFactory.getBookMarkDao().queryList("100001", false).size());
        second.findViewById(R.id.iv_catalog_layout).performClick();
        catalog = follow(second);
        find(catalog.getWindow().getDecorView(), RadioButton.class, "书签").performClick();
        ListView marks = list(catalog, "第二章 启航");
        // The only bookmark is row 0, and opening it must land on the chapter where it was set.
        marks.performItemClick(marks.getChildAt(0), 0, 0);
        page = shownPage((ReaderActivity) follow(catalog));
        assertEquals("第二章 启航", page.chapterInfo.getChapter_title());
    }
}
