package com.sylavo.novel.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.Filter.FilterActivity;
import com.sylavo.novel.activity.frame.MainFrameActivity;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The book city as a reader reaches it: registered, on the bookshelf, then its book-city button. */
abstract class CityBase extends AppTestBase {

    /** Opens the book city from the shelf and waits for the recommend tab to be filled. */
    static Activity openCity() throws Exception {
        Activity shelf = registerAndOpenShelf();
        shelf.findViewById(R.id.tv_right).performClick();
        Activity city = follow(shelf);
        assertEquals(MainFrameActivity.class, city.getClass());
        waitFor(city, "最近更新");
        return city;
    }

    /** Waits until a shown TextView under the activity has exactly this text, and returns it. */
    static View waitFor(final Activity a, final String text) throws Exception {
        final View[] found = new View[1];
        try {
            waitUntil("\"" + text + "\"", new Callable<Boolean>() {
                public Boolean call() {
                    found[0] = byText(a.getWindow().getDecorView(), text);
                    return found[0] != null;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on " + a.getClass().getSimpleName() + " " + shown(a));
        }
        return found[0];
    }

    /** Clicks the view and returns the intent of the activity it starts. */
    static Intent clickOpens(Activity from, View v) throws Exception {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** Opens the filter from the list, picks the choices, confirms, and hands the result back. */
    static void filter(Activity more, int... choices) throws Exception {
        more.findViewById(R.id.shaixuanIv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(more).getNextStartedActivityForResult();
        Activity filter = start(FilterActivity.class, request.intent);
        for (int id : choices) {
            filter.findViewById(id).performClick();
        }
        waitFor(filter, "确定").performClick();
        assertTrue(filter.isFinishing());
        shadowOf(more).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /** The view of a pager's page (the pager with id id_page_vp) once its fragment has one. */
    static View page(Activity a, int index) throws Exception {
        final android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter)
                ((android.support.v4.view.ViewPager) a.findViewById(R.id.id_page_vp)).getAdapter()).getItem(index);
        waitUntil("page " + index, () -> f.getView() != null);
        return f.getView();
    }

    /** The texts of the data rows of a page's list, laid out or not (a page the pager restored may not be). */
    static List<String> rowTexts(View page) {
        ListView list = (ListView) page.findViewById(R.id.list);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows(list); i++) {
            out.addAll(texts(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list)));
        }
        return out;
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }
}
