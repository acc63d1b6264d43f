package com.sylavo.novel.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;

import java.util.concurrent.Callable;

/** The book city as a reader reaches it: registered, on the bookshelf, then its book-city button. */
abstract class CityBase extends AppTestBase {

    /** Opens the book city from the shelf and waits for the recommend tab to be filled. */
    static Activity openCity() throws Exception {
        // A fresh install registers first; later tests of the class log in again on the way.
        Activity shelf = follow(start(com.sylavo.novel.activity.WelcomeActivity.class, new Intent()));
        if (shelf.findViewById(R.id.boyLayout) != null) {
            shelf.findViewById(R.id.boyLayout).performClick();
            shelf = follow(shelf);
        }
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

    static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = byText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Clicks the view and returns the intent of the activity it starts. */
    static Intent clickOpens(Activity from, View v) throws Exception {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** The view of a pager's page (the pager with id id_page_vp) once its fragment has one. */
    static View page(Activity a, int index) throws Exception {
        final android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter)
                ((android.support.v4.view.ViewPager) a.findViewById(R.id.id_page_vp)).getAdapter()).getItem(index);
        waitUntil("page " + index, () -> f.getView() != null);
        return f.getView();
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }
}
