/*
 * Runs one scenario through the app's screens: it logs in the seeded VIP reader with
 * SwitchAccountTask, restarts from WelcomeActivity to reach the shelf, and favors a book. It then
 * adds a second shelf, moves the book onto it, and switches the shelf view to that shelf. Each
 * step waits on state it can see, such as a flag, a result code or the listed titles, because
 * tasks finish later on the main looper.
 */
package com.sylavo.novel.shelf;

import static com.sylavo.novel.shelf.BookShelfTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylavo.novel.R;
import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.activity.WelcomeActivity;
import com.sylavo.novel.activity.bookshelf.BookShelfActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.signup.AutoRegData;
import com.sylavo.novel.task.task.my.SwitchAccountTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** A VIP reader (seed reader 9001, logged in as SwitchAccountActivity does) manages several shelves. */
@Config(qualifiers = "h2000dp")
public class VipShelfTest extends AppTestBase {

    @Test
    public void vipAddsAShelfSwitchesToItAndMovesABookThere() throws Exception {
        BookShelfActivity reg = shelf();
        // A one-element array lets the anonymous callback set a flag that the Callable below can
        // read, since captured locals must be effectively final.
        final boolean[] in = new boolean[1];
        SwitchAccountTask login = new SwitchAccountTask(reg);
        // The callback saves the token and reader info to file, so the WelcomeActivity start below
        // finds a logged-in reader.
        login.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<AutoRegData>() {
            public void successCallback(Result<AutoRegData> result) {
                LoginedUser u = LoginedUser.getLoginedUser();
                u.setLoginToken(result.getValue().getLogin_token());
                u.setReaderInfo(result.getValue().getReader_info());
                u.saveToFile();
                in[0] = true;
            }
        });
        login.execute("13900000001", "seedpass");
        waitUntil("login", new Callable<Boolean>() {
            public Boolean call() {
                return in[0];
            }
        });
        // The cast holds only if the saved login sends WelcomeActivity on to the shelf; otherwise
        // it throws ClassCastException.
        final BookShelfActivity act = (BookShelfActivity) follow(start(WelcomeActivity.class, new Intent()));
        favor(act, "100005");
        refresh(act);
        waitListed(act, "青春不散场", true);

        final Activity edit = openShelfManager(act);
        ListView list = (ListView) edit.findViewById(R.id.refreshListView);
        rowWith(list, "新建书架").performClick();
        enterShelfName(edit, "第二书架");
        // The wait ends once the shelf manager activity has set RESULT_OK as its result.
        waitUntil("shelf added", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(edit).getResultCode() == Activity.RESULT_OK;
            }
        });
        back(act, edit);
        // Asserts the exact order: the default shelf first, then the new one.
        assertEquals(java.util.Arrays.asList("默认书架", "第二书架"), serverShelves(act));

        row(act, "青春不散场").findViewById(R.id.tv_move).performClick();
        // The move button opens a PopupWindow, which Robolectric gives back as the latest one
        // shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView shelves = (ListView) pop.getContentView().findViewById(R.id.list);
        // The popup's ListView is never laid out here, so getChildAt(0) would be null until
        // populateItems builds the rows from the adapter.
        shadowOf(shelves).populateItems();
        assertEquals("第二书架", texts(shelves).get(0));
        shelves.getChildAt(0).performClick();
        // The book should disappear from the shelf currently shown.
        waitListed(act, "青春不散场", false);

        // Tapping the title opens the shelf picker; choosing the new shelf should show the moved
        // book there and put that shelf's name in the title.
        act.getTitleLayout().performClick();
        tapPopupItem("第二书架");
        waitListed(act, "青春不散场", true);
        assertEquals("第二书架", act.getTitleTextView().getText().toString());
    }
}
