package com.sylavo.novel.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Filter.MoreBookActivity;
import com.sylavo.novel.activity.WebActivity;
import com.sylavo.novel.activity.bookshelf.BookListActivity;
import com.sylavo.novel.activity.rank.BookDetailActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Job 2: the recommend tab's sections, and what each of its items opens. */
public class RecommendTest extends CityBase {

    @Test
    public void recommendPageShowsItsSectionsAndEachItemOpensItsScreen() throws Exception {
        Activity city = openCity();
        View root = city.getWindow().getDecorView();
        for (String section : new String[]{"主编力推", "精品好书", "编辑精选", "最近新书", "最近更新"}) {
            waitFor(city, section);
        }

        // A cover of the first module (主编力推: 玄天剑尊 first) opens its detail, which loads it.
        AdapterView<?> covers = (AdapterView<?>) root.findViewById(R.id.mutipicscrollview);
        covers.performItemClick(covers.getChildAt(0), 0, 0);
        Activity detail = follow(city);
        assertEquals(BookDetailActivity.class, detail.getClass());
        waitFor(detail, "玄天剑尊");

        // The carousel: a book (type 0), a book list (type 2) and a web page (type 1).
        ViewGroup carousel = (ViewGroup) root.findViewById(R.id.carouselLayout).findViewById(R.id.cyclePage);
        Set<String> opened = new HashSet<String>();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            opened.add(clickOpens(city, carousel.getChildAt(i)).getComponent().getClassName());
        }
        assertEquals(new HashSet<String>(Arrays.asList(BookDetailActivity.class.getName(), BookListActivity.class.getName(),
                WebActivity.class.getName())), opened);
        // The text bar: a book (type 1) and a web page (type 2).
        assertOpens(BookDetailActivity.class, "book_id", "100006", clickOpens(city, byText(root, "新书《玄天剑尊》火热连载中")));
        assertOpens(WebActivity.class, "WEBURL", "http://app.readerhost.example/setting/view_guide",
                clickOpens(city, byText(root, "新手阅读指南")));
        // The single-cover module's book, and its text lines.
        assertOpens(BookDetailActivity.class, "book_id", "100001", clickOpens(city, root.findViewById(R.id.singal_main)));
        assertOpens(BookDetailActivity.class, "book_id", "100003", clickOpens(city, parentWith(byText(root, "【武侠】"), R.id.text_item)));
        // A special opens its book list (mode 1), which shows the list's books.
        Intent special = clickOpens(city, root.findViewById(R.id.module_special_item1));
        assertOpens(BookListActivity.class, "list_id", "1", special);
        assertEquals(1, special.getIntExtra("mode", 0));
        Activity list = start(BookListActivity.class, special);
        waitFor(list, "编辑精选");
        waitFor(list, "剑来一叶");
        // A module's 更多 opens the module's list (mode 2).
        Intent more = clickOpens(city, parentWith(byText(root, "主编力推"), R.id.item_right_button));
        assertOpens(BookListActivity.class, "list_id", "11", more);
        assertEquals(2, more.getIntExtra("mode", 0));
        // 最近新书's 更多 opens the filtered list of new books for this tab.
        Intent newer = clickOpens(city, parentWith(byText(root, "最近新书"), R.id.item_right_button));
        assertOpens(MoreBookActivity.class, "mode", "newtime", newer);
        assertEquals(3, newer.getIntExtra("tab_type", 0));

        // 进入男频 switches to the male page, which loads its own modules.
        parentWith(byText(root, "精品好书"), R.id.item_right_button).performClick();
        waitFor(city, "男生最爱");
        assertTrue(((RadioButton) root.findViewById(R.id.tab_male)).isChecked());
    }

    static void assertOpens(Class<?> type, String key, String value, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(value, String.valueOf(intent.getExtras().get(key)));
    }

    /** The nearest view around v that holds a view with this id. */
    static View parentWith(View v, int id) {
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }
}
