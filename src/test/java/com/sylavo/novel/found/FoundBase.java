package com.sylavo.novel.found;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.BookShelfActivity;
import com.sylavo.novel.activity.frame.call.DGFrameActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.task.task.bookshelf.AddBookToShelfTask;

import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the community-tab tests (a tall screen, so that list rows are laid out): the 发现 tab of the main frame, clicks by text, toasts. */
@Config(qualifiers = "w400dp-h2000dp")
abstract class FoundBase extends AppTestBase {

    /**
     * New install and registration; the given books are put on the shelf (bookshelf/favor, then the
     * shelf screen syncs them into the local DB); the shelf's right button opens the main frame,
     * whose 4th tab (发现) is selected.
     */
    static Activity openFind(String... shelfBooks) throws Exception {
        Activity shelf = registerAndOpenShelf();
        if (shelfBooks.length > 0 && DaoFactory.getShelfBookInfoDao().queryAll().isEmpty()) {
            for (String id : shelfBooks) {
                new AddBookToShelfTask(shelf).execute(id);
            }
            Thread.sleep(500);
            shelf = start(BookShelfActivity.class, new Intent());
            waitUntil("the shelf books in the local DB", () -> DaoFactory.getShelfBookInfoDao().queryAll().size() == shelfBooks.length);
        }
        ((BookShelfActivity) shelf).getRightButton().performClick();
        final DGFrameActivity main = (DGFrameActivity) follow(shelf);
        main.switchTab(3);
        waitUntil("the 发现 tab", () -> main.findViewById(R.id.findReviewTv) != null);
        return main;
    }

    /** Waits until the screen shows a text containing s, then clicks it (or its nearest clickable parent). */
    static void click(Activity a, String s) throws Exception {
        waitText(a, s);
        View v = find(a.getWindow().getDecorView(), s);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The list row (a ListView's child) that shows a text containing s. */
    static View rowOf(Activity a, String s) throws Exception {
        waitText(a, s);
        View v = find(a.getWindow().getDecorView(), s);
        while (!(v.getParent() instanceof android.widget.ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static void waitText(final Activity a, final String s) throws Exception {
        waitUntil("\"" + s + "\" on " + a.getClass().getSimpleName(), () -> find(a.getWindow().getDecorView(), s) != null);
    }

    static void waitToast(final String s) throws Exception {
        waitUntil("toast " + s, () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().trim().equals(s));
    }

    /** Types into the screen's input panel (RecommentLayout), sends, and waits for a new toast. */
    static void send(Activity a, String text, String toast) throws Exception {
        int shown = ShadowToast.shownToastCount();
        ((TextView) a.findViewById(R.id.contentEt)).setText(text);
        a.findViewById(R.id.sendLayout).performClick();
        waitUntil("toast " + toast, () -> ShadowToast.shownToastCount() > shown);
        waitToast(toast);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().trim();
    }

    static boolean shows(Activity a, String s) {
        return find(a.getWindow().getDecorView(), s) != null;
    }

    /** The shown TextView whose text contains s. */
    static TextView find(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }
}
