/*
 * Covers the fans and following lists opened from the My tab header. The first test has the seeded
 * reader follow the new reader through the API, then checks the fan count and the fan row, and
 * follows back from that row's button. It then finds the seeded reader in the following list,
 * which also opens in FansActivity, and in an AttetionActivity started with no extras. The second
 * test fills the fans list past one page and makes one page request fail by pointing the proxy
 * port at an unused port. It retries that page, then checks that the list goes back to its first
 * page after the activity stops and restarts.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.my.AttetionActivity;
import com.sylavo.novel.activity.my.FansActivity;
import com.sylavo.novel.entity.LoginedUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Fans and following (FansActivity both types, follow back; AttetionActivity). */
public class FansTest extends MySteps {

    /**
     * Waits for and returns the first data row of the screen's refreshListView.
     */
    private static View row(Activity a) throws Exception {
        return firstRow((ListView) a.findViewById(R.id.refreshListView));
    }

    @Test
    public void aFanIsListedFollowedBackAndThenListedAsFollowed() throws Exception {
        MainFrameActivity main = openMyTab();
        // seed reader 9001 follows the new reader
        JSONObject seed = apiAs(null, "signup/login", "login_name", "13900000001", "passwd", "seedpass");
        apiAs(seed, "reader/follow", "reader_id", LoginedUser.getLoginedUser().getReaderInfo().getReader_id());
        refresh(main);
        // textView12 in the header is the fans count, which is 1 after the single follow.
        waitText(main.findViewById(R.id.mypersoninfo), R.id.textView12, "1");

        main.findViewById(R.id.info_fans).performClick();
        Activity fans = follow(main);
        View row = row(fans);
        assertTrue(texts(row).toString(), texts(row).contains("墨上青"));
        final ImageView follow = (ImageView) row.findViewById(R.id.rankIv);
        follow.performClick();
        waitToast("关注成功");
        // After a successful follow-back, the row's button shows the followed-state drawable.
        assertEquals(R.drawable.addattentionok, shadowOf(follow.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.info_attetion).performClick();
        Activity following = follow(main);
        assertEquals(FansActivity.class, following.getClass());
        row = row(following);
        assertTrue(texts(row).contains("墨上青"));
        row.performClick(); // a row opens the reader's page
        // Strips the package part of the short class name so that only the simple name is
        // compared.
        assertEquals("UPMainActivity", shadowOf(following).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));

        // AttetionActivity is opened without extras and shows the following list
        Activity att = start(AttetionActivity.class, new Intent());
        assertTrue(texts(att.findViewById(R.id.titleLayout)).contains("我的关注"));
        assertTrue(texts(row(att)).contains("墨上青"));
    }

    @Test
    public void fansArePagedAFailedPageIsAskedForAgainAndTheListStartsAgainFromItsFirstPageOnReturn() throws Exception {
        MainFrameActivity main = openMyTab();
        String myId = LoginedUser.getLoginedUser().getReaderInfo().getReader_id();
        for (int i = 0; i < 12; i++) apiAs(otherReader(), "reader/follow", "reader_id", myId);
        // total is 10 plus the rows the API returns for page "1" at ten per page; after one
        // successful scroll-up, the list must hold exactly that many.
        int total = 10 + apiAs(me(), "reader/get_followed_list", "count", "10", "page", "1").getJSONArray("reader_list").size();
        main.findViewById(R.id.info_fans).performClick();
        // The screen is built from the started intent through a controller, so the test can drive
        // pause, stop, restart and resume itself later.
        ActivityController<FansActivity> screen = Robolectric.buildActivity(FansActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.refreshListView);
        waitUntil("the first page", () -> rows(list) == 10);
        String port = System.getProperty("http.proxyPort");
        // With the proxy port set to 1, the next page request cannot connect; the saved port is
        // put back once the failure is seen.
        System.setProperty("http.proxyPort", "1");   // nothing listens there: the next page fails
        screen.get().onScrollUpRefresh();
        // The request's progress dialog closing marks the end of the failed request.
        waitUntil("the failure", () -> !ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("http.proxyPort", port);
        Thread.sleep(1000);   // one scroll-up a second is taken
        screen.get().onScrollUpRefresh();
        waitUntil("the next page", () -> rows(list) > 10);
        assertEquals(total, rows(list));

        // After the restart, the list must hold only the first page (10 rows), not the total
        // reached before.
        screen.pause().stop().restart().resume(); // a reader's page opened from a row, and back
        waitUntil("the reload", () -> rows(list) > 0);
        assertEquals(10, rows(list));
    }
}
