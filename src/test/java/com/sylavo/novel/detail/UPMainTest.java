/*
 * Tests the UP page reached from book 100002's UP row: the posts tab and a like on a post, the
 * list of the UP's books, following the UP and sending a message. openUp is the shared entry
 * point; it asserts the screen class and waits for the UP's name, so later steps act on a loaded
 * page.
 */
package com.sylavo.novel.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.activity.rank.UPBookListActivity;
import com.sylavo.novel.activity.rank.UPMainActivity;
import com.sylavo.novel.activity.rank.UPSendMessageActivity;

import org.junit.Test;

/** The UP's page, reached from the UP row of a book detail (book 100002, UP 云中鹤). */
public class UPMainTest extends DetailBase {

    static Activity openUp() throws Exception {
        BookDetailActivity d = openDetail("100002");
        d.findViewById(R.id.rl_up).performClick();
        Activity up = follow(d);
        assertEquals(UPMainActivity.class, up.getClass());
        waitText(root(up), "云中鹤");
        return up;
    }

    @Test
    public void showsTheUpsPostsTakesALikeAndListsTheUpsBooks() throws Exception {
        Activity up = openUp();
        // The 帖子 tab is chosen by its text through click(), which taps its clickable parent.
        click(root(up), "帖子");
        waitText(root(up), "新手求助：怎么添加书架？");
        up.findViewById(R.id.goodLayout).performClick();
        final TextView likes = (TextView) up.findViewById(R.id.goodNumTv);
        // Polls until goodNumTv reads exactly 1, since the count only changes once the like has
        // been answered.
        waitUntil("a like", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(likes.getText().toString());
            }
        });
        up.findViewById(R.id.allUP).performClick();
        Activity books = follow(up);
        assertEquals(UPBookListActivity.class, books.getClass());
        waitText(root(books), "总裁的契约恋人");
    }

    @Test
    public void followsTheUpAndSendsAMessage() throws Exception {
        Activity up = openUp();
        up.findViewById(R.id.addAttentionIv).performClick();
        popup().getContentView().findViewById(R.id.yesTv).performClick();
        waitToast("关注成功");
        // A second openUp builds a fresh page, so fansTv shows the follower count the server now
        // returns, not a change made only on the first page.
        assertEquals("1", ((TextView) openUp().findViewById(R.id.fansTv)).getText().toString());

        // The first UP page is still open and is reused for the message.
        up.findViewById(R.id.letterIv).performClick();
        Activity send = follow(up);
        assertEquals(UPSendMessageActivity.class, send.getClass());
        click(root(send), "发送"); // the server refuses an empty message; the screen stays
        waitToast("发送失败");
        // A refused message leaves the screen open, while a sent one finishes it, as checked
        // below.
        assertFalse(send.isFinishing());
        ((EditText) send.findViewById(R.id.contentTv)).setText("你好，写得真好");
        click(root(send), "发送");
        waitToast("发送成功");
        assertTrue(send.isFinishing());
    }
}
