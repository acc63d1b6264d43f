/*
 * Drives a forum board's three sort tabs and its paging against posts written through the API as
 * another reader. The first test adds eleven posts and one comment on the seeded post, so that
 * post leads the new-reply and most-replies tabs while the eleventh new post leads the new-post
 * tab. It then checks that a recreated screen keeps the first tab and that a drag loads the last
 * page and its end footer. The second test fires the refresh broadcast while the list is scrolled
 * down, then drags and checks that no title appears twice. ReviewTest reuses the static drag
 * helper.
 */
package com.sylavo.novel.found;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.Bbs.DiscussionAndHelpActivity;
import com.sylavo.novel.receiver.ReFreshBBsListReceiver;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** A board's three sort tabs and its paging (10 posts a page). */
public class BoardOrderTest extends FoundBase {

    /**
     * Reaches the ListView inside the pager fragment for tab index 0, 1 or 2, as the test uses
     * them. It relies on getItem returning the fragment the pager shows with its view already
     * created, because Fragment.getView() is null before that.
     */
    static ListView list(Activity board, int tab) {
        ViewPager pager = board.findViewById(R.id.id_page_vp);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab)
                .getView().findViewById(R.id.list);
    }

    /**
     * The first post's position is getHeaderViewsCount(), so header rows are skipped before the
     * title view is read.
     */
    static String firstTitle(ListView list) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.titleTv)).getText().toString();
    }

    @Test
    public void theTabsSortByNewReplyNewPostAndMostRepliesAndTheListPages() throws Exception {
        Activity find = openFind();
        JSONObject other = otherReader();
        // Eleven posts on board type 1 fill more than one ten-row page, and the 5 ms pause spaces
        // their creation times so that "第11帖" is the newest.
        for (int i = 1; i <= 11; i++) {
            apiAs(other, "bbs/add_bbs", "bbs_type", "1", "bbs_title", "第" + i + "帖", "bbs_content", "内容" + i);
            Thread.sleep(5);
        }
        String seedPost = "大家最近在追什么书？";
        // Looks up the seeded post's id by its title among the first 20 posts of board 1 in order
        // 2.
        JSONObject page = apiAs(other, "bbs/get_bbs_list", "bbs_type", "1", "order", "2", "count", "20", "page", "0");
        String seedId = null;
        for (Object o : page.getJSONArray("bbs_list")) {
            if (seedPost.equals(((JSONObject) o).getString("bbs_title"))) seedId = ((JSONObject) o).getString("bbs_id");
        }
        // A single comment makes the seeded post both the most recently replied and the most
        // replied post, which the first and third tabs assert.
        apiAs(other, "bbs/add_bbs_comment", "bbs_id", seedId, "comment_content", "推荐剑来一叶");

        Activity board = open(find, R.id.findDiscussionTv);
        final ListView newReply = list(board, 0);
        waitUntil("the first page", () -> rows(newReply) == 10);
        assertEquals(seedPost, firstTitle(newReply));
        // recreated, the first page is still the board's posts by new reply
        final ListView again = list(recreate(start(DiscussionAndHelpActivity.class, board.getIntent())), 0);
        waitUntil("the first page again", () -> rows(again) == 10);
        assertEquals(seedPost, firstTitle(again));

        // Each tab's list is fetched only after its tab is clicked.
        board.findViewById(R.id.tab_newissue).performClick();
        final ListView newPost = list(board, 1);
        waitUntil("the newest posts", () -> rows(newPost) == 10);
        assertEquals("第11帖", firstTitle(newPost));

        board.findViewById(R.id.tab_morereply).performClick();
        final ListView mostReplies = list(board, 2);
        waitUntil("the most replied posts", () -> rows(mostReplies) == 10);
        assertEquals(seedPost, firstTitle(mostReplies));

        // a drag to the end of the list loads the next page, the last one
        drag(mostReplies);
        // The check is "more than 10" because the size of the second page depends on how many
        // posts the board holds.
        waitUntil("the second page", () -> rows(mostReplies) > 10);
        // the footer (the adapter's last view) tells the end
        android.view.View footer = mostReplies.getAdapter().getView(mostReplies.getCount() - 1, null, mostReplies);
        waitUntil("the end of the list", () -> find(footer, "没有更多数据了") != null);
    }

    @Test
    public void aRefreshWhileScrolledDownKeepsThePageSoTheNextDragLoadsTheFollowingOne() throws Exception {
        Activity find = openFind();
        JSONObject other = otherReader();
        // Twenty-five posts on board type 2 give at least three pages of 10.
        for (int i = 1; i <= 25; i++) {
            apiAs(other, "bbs/add_bbs", "bbs_type", "2", "bbs_title", "求助" + i, "bbs_content", "内容" + i);
        }
        Activity board = open(find, R.id.findHelpTv);
        final ListView list = list(board, 0);
        waitUntil("the first page", () -> rows(list) == 10);
        drag(list);
        waitUntil("the second page", () -> rows(list) == 20);
        // Row 15 puts the list away from the top, which is the case the refresh must handle
        // without resetting the page.
        list.setSelection(15);
        waitUntil("the list scrolled down", () -> list.getFirstVisiblePosition() > 0);
        // a post written meanwhile asks the list for a refresh; scrolled down, it only closes the header
        ReFreshBBsListReceiver.notifyReceiver(board);
        // Running the main looper's queued tasks lets the broadcast reach the board before the
        // next drag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(1100); // one load a second
        drag(list);
        waitUntil("the third page", () -> rows(list) > 20);
        Set<String> titles = new HashSet<String>();
        // Each title goes into a set, so a set size equal to the row count means no post was
        // loaded twice.
        for (int i = 0; i < rows(list); i++) {
            titles.add(((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).findViewById(R.id.titleTv)).getText().toString());
        }
        assertEquals(rows(list), titles.size());
    }

    /**
     * Fakes an upward swipe: down at 80% of the height, then ten moves 60 px apart at 10 ms steps,
     * then up 600 px above the start at 120 ms. On a 1000 px list this runs from y=800 to y=200.
     */
    static void drag(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }
}
