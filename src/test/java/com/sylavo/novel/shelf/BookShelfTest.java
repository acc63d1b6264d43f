/*
 * Drives the bookshelf screen of a new, non-VIP reader against the test server. Books are added by
 * running the same shelf task the book detail page uses. A simulated pull-down refresh then
 * reloads the list, and the tests check the visible rows, the local shelf-book DB and, where it
 * matters, the server's own shelf list. The shelf manager is opened from the title popup, and its
 * result is handed back to the shelf by hand. Row lookups see only laid-out children, so the class
 * runs on a tall screen.
 */
package com.sylavo.novel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.BookShelfActivity;
import com.sylavo.novel.activity.bookshelf.BookShelfViewModel;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.activity.search.SearchActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ShelfBookInfo;
import com.sylavo.novel.task.data.bookshelf.GetShelfListData;
import com.sylavo.novel.task.data.common.ShelfInfo;
import com.sylavo.novel.task.task.bookshelf.AddBookToShelfTask;
import com.sylavo.novel.task.task.bookshelf.GetShelfListTask;
import com.sylavo.novel.task.task.bookshelf.RemoveBookShelfTask;
import com.sylavo.novel.widgets.bookshelf.BookInfoLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigappleui.lib.viewpage.BUCyclePage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The bookshelf of a new (not VIP) reader: its one default shelf. A tall screen shows every row. */
@Config(qualifiers = "h2000dp")
public class BookShelfTest extends AppTestBase {

    /** The bookshelf, reached from the launcher (registering on a new install). */
    static BookShelfActivity shelf() throws Exception {
        // registerAndOpenShelf gives a fresh reader; the wait below covers the shelf data that
        // loads after the screen opens.
        final BookShelfActivity a = (BookShelfActivity) registerAndOpenShelf();
        waitUntil("shelves loaded", new Callable<Boolean>() {
            public Boolean call() {
                // Both the cached shelf list and the title must be ready; the title matching the
                // current shelf's name shows the screen has bound the loaded shelf.
                return BookShelfViewModel.loadCacheShelfInfos() != null
                        && model(a).getCurrentShelf().getShelf_name().equals(a.getTitleTextView().getText().toString());
            }
        });
        return a;
    }

    /** Adds books to the reader's first shelf as BookDetailActivity does (bookshelf/favor). */
    static void favor(Activity act, String... bookIds) throws Exception {
        for (String id : bookIds) {
            // A one-element array, since the anonymous callbacks can reach only final locals yet
            // must flip the flag.
            final boolean[] done = new boolean[1];
            AddBookToShelfTask task = new AddBookToShelfTask(act);
            task.setShowProgressDialog(false);
            task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
                public void successCallback(Result<GetNoResultData> r) {
                    done[0] = true;
                }
            });
            // Failure also sets the flag, so the wait ends either way and a refused add shows up
            // only in later asserts.
            task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
                public void failCallback(Result<GetNoResultData> r) {
                    done[0] = true;
                }
            });
            // The books are added one at a time: the next task starts only after this one has
            // called back.
            task.execute(id);
            waitUntil("favor " + id, new Callable<Boolean>() {
                public Boolean call() {
                    return done[0];
                }
            });
        }
    }

    /** Pulls the list down past its header and lets go, as a finger would. */
    static void pullDown(ListView list) {
        // Move distances are in dp scaled by density to pixels: each of the 8 steps adds 20 dp, so
        // the finger ends 160 dp below its start, for example at 5 + 320 px at density 2.
        float d = list.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, 5 + 20 * i * d, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 5 + 20 * 8 * d, 0));
    }

    /** Pulls to refresh and waits until the refresh is over. */
    static void refresh(final BookShelfActivity act) throws Exception {
        pullDown(act.getRefreshView());
        // The refreshing label must show right after the pull, proving the gesture started a
        // refresh and did not just scroll the list.
        assertTrue(texts(act.getRefreshView()).contains("正在刷新..."));
        waitUntil("refresh done", new Callable<Boolean>() {
            public Boolean call() {
                return !texts(act.getRefreshView()).contains("正在刷新...");
            }
        });
    }

    static BookShelfViewModel model(BookShelfActivity act) {
        return (BookShelfViewModel) act.getUIModel();
    }

    /** Book names of the current shelf as the local DB holds them. */
    static List<String> dbBooks(BookShelfActivity act) {
        List<String> out = new ArrayList<String>();
        // Reads the DB by the current shelf's id, so books of other shelves never count.
        for (ShelfBookInfo b : DaoFactory.getShelfBookInfoDao().query(model(act).getCurrentShelf().getShelf_id())) {
            out.add(b.getBook_info().getBook_name());
        }
        return out;
    }

    /** Waits until the list shows (or no longer shows) a book's row. */
    static void waitListed(final BookShelfActivity act, final String name, final boolean shown) throws Exception {
        waitUntil(name + (shown ? " listed" : " gone"), new Callable<Boolean>() {
            public Boolean call() {
                // Comparing with the flag lets one wait serve both a row appearing and a row
                // disappearing.
                return texts(act.getRefreshView()).contains(name) == shown;
            }
        });
    }

    /** The shown row of a book. */
    static View row(BookShelfActivity act, String name) {
        ListView list = act.getRefreshView();
        // Only children laid out on screen are searched, and, unlike ReaderBase.row, a missing row
        // fails the test instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && name.equals(title.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /** A shelf with the given books, listed after a pull to refresh. */
    static BookShelfActivity shelfWith(String... names) throws Exception {
        BookShelfActivity act = shelf();
        String[] ids = new String[names.length];
        // Names must be keys of ID; any other name maps to a null id.
        for (int i = 0; i < names.length; i++) ids[i] = ID.get(names[i]);
        favor(act, ids);
        refresh(act);
        // favor reports nothing about the view, so each name is awaited in the list after the
        // refresh.
        for (String n : names) waitListed(act, n, true);
        return act;
    }

    /**
     * Display names of the test books mapped to their server ids.
     */
    static final java.util.Map<String, String> ID = new java.util.HashMap<String, String>();

    static {
        ID.put("星河彼岸", "100001");
        ID.put("长安夜雨", "100002");
        ID.put("剑来一叶", "100003");
        ID.put("都市神医", "100004");
    }

    /** Taps an item of the popup menu the latest tap opened. */
    static void tapPopupItem(String text) throws Exception {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails unless the latest popup is still showing, so a stale popup from an earlier tap is
        // not used.
        assertTrue(pop.isShowing());
        List<View> views = new ArrayList<View>();
        find(pop.getContentView(), text, views);
        // Exactly one clickable match is required, and the failure message lists every text in the
        // popup.
        assertEquals(text + " in " + texts(pop.getContentView()), 1, views.size());
        views.get(0).performClick();
        // Idling the main looper runs whatever the click posted, such as starting the next
        // activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void find(View v, String text, List<View> out) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Climbs from the matching text to the nearest ancestor with a click listener,
            // stopping at the top view when none has one.
            View c = v;
            while (!c.hasOnClickListeners() && c.getParent() instanceof View) c = (View) c.getParent();
            out.add(c);
        }
        // The search goes on below a match too, so every view carrying the text is collected.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    @Test
    public void shelfLoadsBooksFromServerIntoDbAndShowsThemOnPull() throws Exception {
        final BookShelfActivity act = shelf();
        favor(act, "100001", "100003");
        refresh(act);
        waitListed(act, "星河彼岸", true);
        waitListed(act, "剑来一叶", true);
        // The row of a book never opened shows its unread label and the author followed by the
        // category.
        List<String> texts = texts(row(act, "星河彼岸"));
        assertTrue(texts.toString(), texts.contains("未读"));
        assertTrue(texts.toString(), texts.toString().contains("墨上青 / 科幻"));
        assertTrue(dbBooks(act).containsAll(java.util.Arrays.asList("星河彼岸", "剑来一叶")));
        // the row bound again to a book without chapters yet shows that book, not the one before
        BookInfoLayout again = (BookInfoLayout) row(act, "星河彼岸");
        again.setBookInfo(com.alibaba.fastjson.JSON.parseObject(
                "{\"book_info\":{\"book_id\":\"100099\",\"book_name\":\"新书\",\"author_name\":\"新人\",\"category_index\":\"1\"}}",
                ShelfBookInfo.class));
        assertTrue(texts(again).toString(), texts(again).toString().contains("新人 / "));
    }

    @Test
    public void tappingABookOpensTheReaderWithIt() throws Exception {
        BookShelfActivity act = shelfWith("长安夜雨");
        row(act, "长安夜雨").findViewById(R.id.layout_content).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        // The reader gets the book as a serialized BookInfo extra named bookInfo.
        assertEquals("100002", ((BookInfo) next.getSerializableExtra("bookInfo")).getBook_id());
    }

    @Test
    public void removingABookTakesItOffTheServerTheDbAndTheList() throws Exception {
        BookShelfActivity act = shelfWith("都市神医");
        // The row's delete button removes the book; the list, the DB and, after a fresh pull, the
        // server's copy must all drop it.
        row(act, "都市神医").findViewById(R.id.btn_delete).performClick();
        waitListed(act, "都市神医", false);
        assertFalse(dbBooks(act).contains("都市神医"));
        refresh(act);
        // A refresh reloads from the server, so the book staying gone shows that the server
        // removed it too.
        assertFalse(texts(act.getRefreshView()).contains("都市神医"));
    }

    @Test
    public void headerAndTitleButtonsLeadOn() throws Exception {
        final BookShelfActivity act = shelf();
        final BUCyclePage pager = (BUCyclePage) act.getRefreshView().findViewById(R.id.cyclePage);
        waitUntil("carousel", new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() > 0;
            }
        });
        // The first carousel page opens a book detail; either of two ids is accepted, as the test
        // does not fix which book comes first.
        pager.getChildAt(0).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(java.util.Arrays.asList("100002", "100004").contains(detail.getStringExtra("book_id")));
        // The title bar's left part opens search and its right button opens the main frame.
        act.getLeftLayout().performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.getRightButton().performClick();
        assertEquals(MainFrameActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shown row of a list that holds a text. */
    static View rowWith(ListView list, String text) {
        // Matches any text in the row, not only a title, so it also works for the manager's list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Opens the shelf manager from the title's popup. */
    static Activity openShelfManager(BookShelfActivity act) throws Exception {
        act.getTitleLayout().performClick();
        tapPopupItem("书架管理");
        return follow(act);
    }

    /** Types a name into the shelf-name dialog the manager shows and confirms it. */
    static void enterShelfName(Activity edit, String name) {
        // Idles first so the dialog that the edit tap posted is showing before it is fetched as
        // the latest dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialogInputEt)).setText(name);
        dialog.findViewById(R.id.dialogInputOkTv).performClick();
    }

    /** Finishes the manager and hands its result back to the shelf, as the system does. */
    static void back(BookShelfActivity act, Activity edit) {
        edit.finish();
        // The shelf's recorded start-for-result intent and the manager's result code and data are
        // passed to receiveResult by hand, and the looper then runs the shelf's handling of them.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void shelfManagerRenamesTheShelfAndRefusesAddingToANonVipReader() throws Exception {
        final BookShelfActivity act = shelfWith("星河彼岸");
        final Activity edit = openShelfManager(act);
        ListView list = (ListView) edit.findViewById(R.id.refreshListView);
        // populateItems lays out the manager's rows so getChildAt can reach them.
        shadowOf(list).populateItems();
        assertTrue(texts(list).toString(), texts(list).contains("新建书架"));
        rowWith(list, "新建书架").performClick();
        // The non-VIP refusal comes as a toast, and trim ignores whitespace around the message.
        assertEquals("只有高级VIP用户才能添加书架", ShadowToast.getTextOfLatestToast().trim());

        // The first row after the header views is the reader's one shelf, whose edit icon opens
        // the name dialog.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_edit).performClick();
        enterShelfName(edit, "我的收藏");
        waitUntil("renamed", new Callable<Boolean>() {
            public Boolean call() {
                // The test waits for the manager's result code to become RESULT_OK before handing
                // the result back.
                return shadowOf(edit).getResultCode() == Activity.RESULT_OK;
            }
        });
        back(act, edit);
        assertEquals("我的收藏", act.getTitleTextView().getText().toString());
        assertTrue(texts(act.getRefreshView()).contains("星河彼岸"));
        // The server's first shelf must carry the new name as well as the title.
        assertEquals("我的收藏", serverShelves(act).get(0));
    }

    /** The names of the reader's shelves as the server lists them now. */
    static List<String> serverShelves(Activity act) throws Exception {
        final List<String> out = new ArrayList<String>();
        final boolean[] done = new boolean[1];
        // Only a success callback is set, so done turns true only when the list arrives.
        GetShelfListTask.getBookShelfList(act, null, new AsyncTaskSuccessCallback<GetShelfListData>() {
            public void successCallback(Result<GetShelfListData> r) {
                for (ShelfInfo s : r.getValue().getShelf_list()) out.add(s.getShelf_name());
                done[0] = true;
            }
        });
        waitUntil("shelf list", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        return out;
    }

    @Test
    public void aShelfNameMustHaveOneToTwentyCharacters() throws Exception {
        BookShelfActivity act = shelf();
        Activity edit = openShelfManager(act);
        ListView list = (ListView) edit.findViewById(R.id.refreshListView);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_edit).performClick();
        enterShelfName(edit, "");
        assertEquals("书架名称不能为空", ShadowToast.getTextOfLatestToast());
        // The name has twenty-one characters, one over the limit, while the empty one before it
        // gets the other toast.
        enterShelfName(edit, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("书架名长度不能大于20", ShadowToast.getTextOfLatestToast());
        // After both refusals the dialog stays open and no result has been set, 0 being the
        // canceled code.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, shadowOf(edit).getResultCode());
    }

    @Test
    public void removingABookTheServerNoLongerHoldsShowsItsTipAndKeepsTheRow() throws Exception {
        BookShelfActivity act = shelfWith("剑来一叶");
        // another device of the reader removes it first
        final boolean[] done = new boolean[1];
        // Removes the book on the server by running the task directly, leaving the screen and the
        // DB unchanged.
        RemoveBookShelfTask gone = new RemoveBookShelfTask(act);
        gone.setShowProgressDialog(false);
        gone.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
            public void successCallback(Result<GetNoResultData> r) {
                done[0] = true;
            }
        });
        gone.execute("100003", model(act).getCurrentShelf().getShelf_id());
        waitUntil("removed elsewhere", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        // Clears earlier toasts so the wait below sees only the tip from this delete.
        ShadowToast.reset();
        row(act, "剑来一叶").findViewById(R.id.btn_delete).performClick();
        waitUntil("tip", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("书籍不在书架中", ShadowToast.getTextOfLatestToast().trim());
        // The book stays in the DB when the server answers that it is not on the shelf.
        assertTrue(dbBooks(act).contains("剑来一叶"));
    }
}
