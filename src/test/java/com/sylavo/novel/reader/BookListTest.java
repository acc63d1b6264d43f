package com.sylavo.novel.reader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavo.novel.R;

import com.sylavo.novel.activity.bookshelf.BookListActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The book list screen as the book city opens it: a book list (mode 1) and a module's more list (mode 2). */
public class BookListTest extends ReaderBase {

    /** The screen's title and the first text of each row (the book's name) its list holds, once the first page arrived. */
    static List<String> shown(String title, String listId, int mode) throws Exception {
        shelfWithBook("100001", "星河彼岸");
        final Activity list = start(BookListActivity.class, new Intent()
                .putExtra("title", title).putExtra("list_id", listId).putExtra("mode", mode));
        final ListView view = find(list.getWindow().getDecorView(), ListView.class, null);
        final List<String> out = new ArrayList<String>();
        waitUntil("the list", new Callable<Boolean>() {
            public Boolean call() {
                out.clear();
                out.add(((TextView) list.findViewById(R.id.titleTv)).getText().toString());
                ListAdapter rows = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
                for (int i = 0; i < rows.getCount(); i++) {
                    out.add(texts(rows.getView(i, null, view)).get(0));
                }
                return out.size() > 1;
            }
        });
        return out;
    }

    @Test
    public void bookListModeShowsTheListsBooks() throws Exception {
        assertEquals("[编辑精选, 长安夜雨, 剑来一叶, 迷雾侦探社]", shown("编辑精选", "1", BookListActivity.LIST_MODE).toString());
    }

    @Test
    public void moduleModeShowsTheModulesBooks() throws Exception {
        assertEquals("[主编力推, 玄天剑尊, 都市神医, 长安夜雨, 总裁的契约恋人]", shown("主编力推", "11", BookListActivity.MODULE_MODE).toString());
    }
}
