/*
 * Checks the book-detail screen against the server seed: what book 100001 shows, that a
 * similar-book row opens another detail, that adding 100002 to the shelf sticks across a fresh
 * detail, that the read and chapter buttons lead to the reader and catalog, and that a tag lists
 * its books. Each test starts from openDetail, which waits until the similar-works section shows,
 * so the detail has loaded before any click.
 */
package com.sylavo.novel.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.reader.CatalogActivity;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.activity.rank.TagBookActivity;

import org.junit.Test;

import java.util.List;

public class BookDetailTest extends DetailBase {

    @Test
    public void showsTheBookItsTagsUpAndSimilarBooksAndOpensOne() throws Exception {
        BookDetailActivity d = openDetail("100001");
        List<String> t = texts(root(d));
        // containsAll with t.toString() as the message prints every text found when one is
        // missing.
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("星河彼岸", "少年驾驶旧飞船穿越星河，寻找失落的家园。",
                "880推荐票", "42月票", "共4章", "原创作者", "墨上青", "星际", "冒险", "都市神医")));
        // click() taps the similar book's row through its AdapterView, as a user would.
        click(root(d), "都市神医");
        Activity other = follow(d);
        waitText(root(other), "都市神医");
        assertEquals(BookDetailActivity.class, other.getClass());
    }

    @Test
    public void addsToShelfAndOpensReaderAndCatalog() throws Exception {
        BookDetailActivity d = openDetail("100002");
        d.findViewById(R.id.addShelfTv).performClick();
        waitText(root(d), "已放书架");
        // the server keeps it: a fresh detail shows it on the shelf
        assertEquals("已放书架", ((TextView) openDetail("100002").findViewById(R.id.addShelfTv)).getText().toString());
        d.findViewById(R.id.readTv).performClick();
        // The reader is checked only by the class of the next started Intent; it is not started.
        assertEquals(ReaderActivity.class.getName(), org.robolectric.Shadows.shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        d.findViewById(R.id.rl_chapter).performClick();
        Activity catalog = follow(d);
        assertEquals(CatalogActivity.class, catalog.getClass());
        // The catalog must list the book's chapters, here down to its third.
        waitText(root(catalog), "第三章 灯会");
    }

    @Test
    public void aTagListsItsBooks() throws Exception {
        BookDetailActivity d = openDetail("100001");
        // The tag is tapped through click(), which finds its clickable parent or its list row.
        click(root(d), "星际");
        Activity tag = follow(d);
        assertEquals(TagBookActivity.class, tag.getClass());
        waitText(root(tag), "星河彼岸");
    }
}
