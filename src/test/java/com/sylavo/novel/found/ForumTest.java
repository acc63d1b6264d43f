/*
 * Exercises the help and discussion boards with their seeded posts, writing a post, and the write
 * screen's length checks. Each board lists only its own posts. The discussion board's seeded post
 * shows zero replies, and its list ends with the end-of-data footer. A sent post closes the write
 * screen and appears on the board. Each of five title and content pairs just outside the limits
 * raises its own toast and leaves the write screen open.
 */
package com.sylavo.novel.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.Bbs.BbsDetailActivity;
import com.sylavo.novel.activity.Found.Bbs.WriteBbsActivity;

import org.junit.Test;

/** The two forum boards and writing a post. */
public class ForumTest extends FoundBase {

    @Test
    public void eachBoardListsItsOwnPostsAndOpensOne() throws Exception {
        Activity find = openFind();
        Activity help = open(find, R.id.findHelpTv);
        waitText(help, "新手求助：怎么添加书架？");
        assertTrue(shows(help, "书荒互助区"));
        // The discussion board's post must not leak onto the help board.
        assertFalse(shows(help, "大家最近在追什么书？"));

        Activity talk = open(find, R.id.findDiscussionTv);
        waitText(talk, "大家最近在追什么书？");
        assertTrue(shows(talk, "0跟帖"));
        assertTrue(shows(talk, "没有更多数据了"));
        click(talk, "大家最近在追什么书？");
        Activity detail = follow(talk);
        assertEquals(BbsDetailActivity.class, detail.getClass());
        waitText(detail, "求推荐好看的玄幻。");
    }

    @Test
    public void aWrittenPostIsSentAndShownOnItsBoard() throws Exception {
        Activity talk = open(openFind(), R.id.findDiscussionTv);
        waitText(talk, "大家最近在追什么书？");
        Activity write = open(talk, R.id.writeIv);
        assertEquals(WriteBbsActivity.class, write.getClass());
        ((EditText) write.findViewById(R.id.bbsTitleTv)).setText("周末书单分享");
        ((EditText) write.findViewById(R.id.contentTv)).setText("这周读完了星河彼岸。");
        click(write, "发表");
        waitToast("帖子发表成功");
        // Finishing is how the write screen reports a successful send.
        assertTrue(write.isFinishing());
        // the board's receiver reloads the list on the post's broadcast
        waitText(talk, "周末书单分享");
    }

    @Test
    public void aPostOutsideTheLengthLimitsIsNotSent() throws Exception {
        Activity talk = open(openFind(), R.id.findDiscussionTv);
        Activity write = open(talk, R.id.writeIv);
        EditText title = write.findViewById(R.id.bbsTitleTv), content = write.findViewById(R.id.contentTv);
        // Each case is a title, a content and the expected toast. The cases are: both fields under
        // 4, the title under 4, the content under 4, a 31-character title, and a 1001-character
        // content. The first case shows that two short fields give one combined message.
        String[][] cases = {
                {"短", "短", "“标题”和“内容”字数不得少于4个字"},
                {"短", "足够长的内容", "“标题”字数不得少于4个字"},
                {"足够长的标题", "短", "“内容”字数不得少于4个字"},
                {new String(new char[31]).replace('\0', '题'), "足够长的内容", "“标题”字数不得大于30个字"},
                {"足够长的标题", new String(new char[1001]).replace('\0', '文'), "“内容”字数不得大于1000个字"}};
        for (String[] c : cases) {
            title.setText(c[0]);
            content.setText(c[1]);
            click(write, "发表");
            // The latest toast is read right after the click with no wait, so each check is done
            // on the spot.
            assertEquals(c[2], toast());
        }
        // No rejected case closed the screen.
        assertFalse(write.isFinishing());
    }
}
