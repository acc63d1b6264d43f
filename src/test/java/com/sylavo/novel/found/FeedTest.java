/*
 * Covers the feed of followed readers and the tsukkomi screen reached from it. The first test
 * follows the seeded post's author from the post screen. It then checks that both a review entry
 * and a post entry in the feed open their detail screens. openTsukkomiFromTheFeed runs seed() only
 * while the static flag is false, then opens the tsukkomi entry from the feed. The two tsukkomi
 * tests use it to check likes, a new tsukkomi heard by broadcast, and the length and empty checks.
 */
package com.sylavo.novel.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.Bbs.BbsDetailActivity;
import com.sylavo.novel.activity.Found.review.ReviewDetailListActivity;
import com.sylavo.novel.activity.Found.tsukkomi.TsukkomiActivity;
import com.sylavo.novel.receiver.AddTukkomiReceiver;
import com.sylavo.novel.task.data.common.TsukkomiInfo;

import org.junit.Test;


/** The feed of the followed readers, and a paragraph's tsukkomi opened from it. */
public class FeedTest extends FoundBase {

    @Test
    public void theFeedShowsWhatAFollowedReaderPostedAndOpensIt() throws Exception {
        Activity find = openFind();
        Activity talk = open(find, R.id.findDiscussionTv);
        click(talk, "大家最近在追什么书？");
        BbsDetailActivity post = (BbsDetailActivity) follow(talk);
        // Waiting for the author's name ensures the post has loaded before the follow button is
        // tapped.
        waitText(post, "夜读人");
        post.findViewById(R.id.careIv).performClick();
        waitToast("关注成功");

        Activity feed = open(find, R.id.findDynamicTv);
        waitText(feed, "发布了一条书评");
        waitText(feed, "发布了一条帖子");
        // The row's topRl area is the tap target that opens the entry.
        rowOf(feed, "发布了一条书评").findViewById(R.id.topRl).performClick();
        Activity review = follow(feed);
        assertEquals(ReviewDetailListActivity.class, review.getClass());
        waitText(review, "剑魂设定很有意思");
        rowOf(feed, "发布了一条帖子").findViewById(R.id.topRl).performClick();
        assertEquals(BbsDetailActivity.class, follow(feed).getClass());
    }

    /** The first time: another reader writes a tsukkomi on the first paragraph of a chapter; this reader follows them. */
    static TsukkomiActivity openTsukkomiFromTheFeed() throws Exception {
        Activity find = openFind();
        if (!seeded) seed();
        Activity feed = open(find, R.id.findDynamicTv);
        rowOf(feed, "发布了一条间帖").findViewById(R.id.topRl).performClick();
        TsukkomiActivity t = (TsukkomiActivity) follow(feed);
        waitText(t, "古井剑鸣，好开头");
        return t;
    }

    static boolean seeded;

    static void seed() throws Exception {
        seeded = true;
        JSONObject other = otherReader();
        // Paragraph 1 of chapter 100006001 in book 100006 is where the feed entry and the tsukkomi
        // screen point.
        apiAs(other, "chapter/add_tsukkomi", "chapter_id", "100006001", "book_id", "100006",
                "tsukkomi_content", "古井剑鸣，好开头", "paragraph_index", "1");
        apiAs(me(), "reader/follow", "reader_id", other.getJSONObject("reader_info").getString("reader_id"));
    }

    @Test
    public void aTsukkomiIsLikedDislikedAndAnotherAdded() throws Exception {
        final TsukkomiActivity t = openTsukkomiFromTheFeed();
        waitText(t, "第一章 剑魂");
        // n keeps the text of the count view before any change, so a later wait for that exact
        // text to vanish shows the count moved.
        String n = find(t.getWindow().getDecorView(), "条间帖").getText().toString();
        View row = rowOf(t, "古井剑鸣，好开头");
        row.findViewById(R.id.goodLayout).performClick();
        // "赞" and "黑" are what the count views show at zero, so any other text means a count was
        // recorded.
        waitUntil("liked", () -> !"赞".equals(ReviewTest.text(t, R.id.goodNumTv, "古井剑鸣，好开头")));
        rowOf(t, "古井剑鸣，好开头").findViewById(R.id.badLayout).performClick();
        waitUntil("disliked", () -> !"黑".equals(ReviewTest.text(t, R.id.badNumTv, "古井剑鸣，好开头")));
        // The dislike withdrew the like, so the like count is back to the word.
        assertEquals("赞", ReviewTest.text(t, R.id.goodNumTv, "古井剑鸣，好开头"));

        // the reader screen hears of a new tsukkomi through AddTukkomiReceiver
        final TsukkomiInfo[] heard = new TsukkomiInfo[1];
        new AddTukkomiReceiver() {
            public void onAddTsukkomi(TsukkomiInfo info) {
                heard[0] = info;
            }
        }.register(t);
        // Tapping reommentEt opens the input panel that send types into.
        t.findViewById(R.id.reommentEt).performClick();
        send(t, "我也觉得", "评论成功");
        waitUntil("the broadcast", () -> heard[0] != null);
        assertEquals("100006", heard[0].getBook_id());
        assertEquals("100006001", heard[0].getChapter_id());
        assertEquals("我也觉得", heard[0].getTsukkomi_content());
        assertNotEquals("the book id is no tsukkomi id", "100006", heard[0].getTsukkomi_id());
        // the screen's receiver reloads the paragraph's tsukkomi
        waitUntil("one more", () -> !shows(t, n));
        waitText(t, "我也觉得");
    }

    @Test
    public void aTsukkomiOverFiftyCharactersOrEmptyIsNotSent() throws Exception {
        TsukkomiActivity t = openTsukkomiFromTheFeed();
        String n = find(t.getWindow().getDecorView(), "条间帖").getText().toString();
        t.findViewById(R.id.reommentEt).performClick();
        // Fifty-one copies of the character give a text one over the 50 limit.
        send(t, new String(new char[51]).replace('\0', '字'), "字数不得超过50个字");
        send(t, "", "请输入内容");
        // The pause leaves time for any send to show. The unchanged count text n proves that
        // nothing was added.
        Thread.sleep(500);
        waitText(t, n);
    }
}
