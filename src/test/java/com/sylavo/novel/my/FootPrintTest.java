/*
 * Tests the footprint screen, whose tab host holds three lists for the reader's tsukkomi, reviews
 * and posts. Each test first creates content through the API as the logged-in reader, then opens
 * the screen from the My tab. It collects the lists by walking the view tree depth first, so their
 * order in the tree decides which index is which tab. The first test checks each tab's first row
 * and the like, dislike and reply actions. The second adds posts past one page and loads the next
 * page through the pull-to-refresh listener that holds the list.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.my.FootPrintActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The footprints: the three tabs list the reader's tsukkomi, reviews and posts, with their row actions. */
public class FootPrintTest extends MySteps {

    /**
     * Appends each ListView under v in depth-first pre-order. A ListView is also a ViewGroup, so
     * the walk descends into its children too.
     */
    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Waits for a data row, then builds the view for the first position after the headers from the
     * adapter.
     */
    private static View row(ListView list) throws Exception {
        return firstRow(list);
    }

    /**
     * Reads the like counter of the first row, which shows a number once liked and the word 赞 when
     * the count is back to none, as the waits below expect.
     */
    private static String likes(ListView list) throws Exception {
        return ((TextView) row(list).findViewById(R.id.goodNumTv)).getText().toString();
    }

    @Test
    public void footprintTabsListThePostsAndTheirButtonsAct() throws Exception {
        MainFrameActivity main = openMyTab();
        // A tsukkomi needs a chapter id, taken from the first chapter of book 100001.
        String chapter = apiAs(me(), "chapter/get_chapter_list", "book_id", "100001").getJSONArray("chapter_list").getJSONObject(0).getString("chapter_id");
        apiAs(me(), "chapter/add_tsukkomi", "chapter_id", chapter, "book_id", "100001", "tsukkomi_content", "这段写得真好");
        apiAs(me(), "book/add_review", "book_id", "100001", "review_content", "星河彼岸值得一读再读");
        // The new post's bbs_id is kept so that its comments can be counted at the end.
        String bbsId = apiAs(me(), "bbs/add_bbs", "bbs_type", "1", "bbs_title", "我的第一帖", "bbs_content", "大家好").getJSONObject("bbs_info").getString("bbs_id");

        main.findViewById(R.id.info_foot_print).performClick();
        final FootPrintActivity fp = (FootPrintActivity) follow(main);
        List<ListView> tabs = new ArrayList<ListView>();
        lists(fp.mSwTabhost, tabs);
        // Exactly three lists are found: index 0 is the tsukkomi, 1 the reviews and 2 the posts,
        // in tree order.
        assertEquals(3, tabs.size());
        assertTrue(texts(row(tabs.get(0))).toString(), texts(row(tabs.get(0))).contains("这段写得真好"));
        assertTrue(texts(row(tabs.get(1))).toString(), texts(row(tabs.get(1))).contains("星河彼岸值得一读再读"));
        assertTrue(texts(row(tabs.get(2))).toString(), texts(row(tabs.get(2))).contains("我的第一帖"));

        // like a tsukkomi, then dislike it: the like is taken back
        row(tabs.get(0)).findViewById(R.id.goodLayout).performClick();
        // The row is rebuilt from the adapter on each poll, so the counter reflects the adapter's
        // current data rather than an old view.
        waitUntil("tsukkomi liked", () -> "1".equals(likes(tabs.get(0))));
        row(tabs.get(0)).findViewById(R.id.badLayout).performClick();
        waitUntil("tsukkomi disliked", () -> "赞".equals(likes(tabs.get(0))));
        // like the review and the post
        row(tabs.get(1)).findViewById(R.id.goodLayout).performClick();
        waitUntil("review liked", () -> "1".equals(likes(tabs.get(1))));
        row(tabs.get(2)).findViewById(R.id.zan).performClick(); // the post row names its buttons zan, hei, huifu
        waitUntil("post liked", () -> "1".equals(likes(tabs.get(2))));

        // reply to the post through the comment input
        row(tabs.get(2)).findViewById(R.id.huifu).performClick();
        // The reply button shows the activity's comment input, whose send button posts the text as
        // a comment on that post.
        assertEquals(View.VISIBLE, fp.recommentLayout.getVisibility());
        ((EditText) fp.recommentLayout.findViewById(R.id.contentEt)).setText("自己顶一下");
        fp.recommentLayout.findViewById(R.id.sendLayout).performClick();
        waitToast("评论成功");
        // The server holds a single comment on the new post, the reply just sent.
        assertEquals(1, apiAs(me(), "bbs/get_bbs_comment_list", "bbs_id", bbsId).getJSONArray("bbs_comment_list").size());
    }

    @Test
    public void aPullUpAddsTheNextPageOfPosts() throws Exception {
        MainFrameActivity main = openMyTab();
        // Twelve posts are more than the ten rows of one page, so a second page exists.
        for (int i = 0; i < 12; i++) apiAs(me(), "bbs/add_bbs", "bbs_type", "1", "bbs_title", "第" + i + "帖", "bbs_content", "正文");
        // total is 10 plus the rows of page "1" at ten per page, the count expected after one more
        // page loads.
        int total = 10 + apiAs(me(), "reader/get_reader_bbs_list", "reader_id", LoginedUser.getLoginedUser().getReaderInfo().getReader_id(),
                "count", "10", "page", "1").getJSONArray("bbs_list").size();
        main.findViewById(R.id.info_foot_print).performClick();
        FootPrintActivity fp = (FootPrintActivity) follow(main);
        List<ListView> tabs = new ArrayList<ListView>();
        lists(fp.mSwTabhost, tabs);
        ListView posts = tabs.get(2);
        waitUntil("the first page", () -> rows(posts) == 10);
        // Climbs the parents of the list until it reaches the view that implements the
        // pull-to-refresh listener.
        View page = posts;
        while (!(page instanceof BUPullToRefreshListViewListener)) page = (View) page.getParent();
        ((BUPullToRefreshListViewListener) page).onScrollUpRefresh(); // what the list calls when scrolled to its end
        waitUntil("the next page", () -> rows(posts) > 10);
        // After one further page, the list holds exactly total rows.
        assertEquals(total, rows(posts));
    }
}
