package com.sylavo.novel.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Filter.MoreBookActivity;
import com.sylavo.novel.activity.WebActivity;
import com.sylavo.novel.activity.bookshelf.BookListActivity;
import com.sylavo.novel.activity.rank.BookDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The recommend tab's sections, what each of its items opens, and the book lists (modes 1 and 2) they open. */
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
        assertEquals("[编辑精选, 长安夜雨, 剑来一叶, 迷雾侦探社]", titleAndRows(start(BookListActivity.class, special)).toString());
        // A module's 更多 opens the module's list (mode 2).
        Intent more = clickOpens(city, parentWith(byText(root, "主编力推"), R.id.item_right_button));
        assertOpens(BookListActivity.class, "list_id", "11", more);
        assertEquals(2, more.getIntExtra("mode", 0));
        assertEquals("[主编力推, 玄天剑尊, 都市神医, 长安夜雨, 总裁的契约恋人]", titleAndRows(start(BookListActivity.class, more)).toString());
        // 最近新书's 更多 opens the filtered list of new books for this tab.
        Intent newer = clickOpens(city, parentWith(byText(root, "最近新书"), R.id.item_right_button));
        assertOpens(MoreBookActivity.class, "mode", "newtime", newer);
        assertEquals(3, newer.getIntExtra("tab_type", 0));

        // 进入男频 switches to the male page, which loads its own modules.
        parentWith(byText(root, "精品好书"), R.id.item_right_button).performClick();
        waitFor(city, "男生最爱");
        assertTrue(((RadioButton) root.findViewById(R.id.tab_male)).isChecked());
        // recreated, the male page still loads its own modules
        waitFor(recreate(city), "男生最爱");
    }

    /** A book list's title and the first text (the book's name) of each row, once the first page arrived. */
    static List<String> titleAndRows(final Activity list) throws Exception {
        final ListView view = (ListView) list.findViewById(R.id.listView);
        final List<String> out = new ArrayList<String>();
        waitUntil("the list", () -> {
            out.clear();
            out.add(((TextView) list.findViewById(R.id.titleTv)).getText().toString());
            ListAdapter rows = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                out.add(texts(rows.getView(i, null, view)).get(0));
            }
            return out.size() > 1;
        });
        return out;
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
