/*
 * Tests the review area built from the shelf's books, a book's review list, a review's comments
 * and replies, and the paging of comments. openBookReviews puts book 100006 on the shelf through
 * openFind, opens its entry in the area and waits for the seeded review. Three of the tests start
 * from it. text reads a view inside the list row that shows a given string, and FeedTest calls it
 * too. The area's review count is checked against the local shelf DB, while the other counts are
 * read from the reloaded lists.
 */
package com.sylavo.novel.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.NewAllReviewReplyActivity;
import com.sylavo.novel.activity.Found.review.ReviewDetailActivity;
import com.sylavo.novel.activity.Found.review.ReviewDetailListActivity;
import com.sylavo.novel.activity.Found.review.WriteReviewActivity;
import com.sylavo.novel.dao.DaoFactory;

import org.junit.Test;

/** The review area over the shelf's books, a book's reviews, a review's comments and replies. */
public class ReviewTest extends FoundBase {
    /**
     * BOOK is the shelf book id passed to openFind; SEED_REVIEW is the review the tests expect on
     * that book.
     */
    static final String BOOK = "100006", SEED_REVIEW = "剑魂设定很有意思，期待后续！";

    static ReviewDetailActivity openBookReviews() throws Exception {
        Activity area = open(openFind(BOOK), R.id.findReviewTv);
        // "玄天剑尊" is the title the area shows for BOOK.
        click(area, "玄天剑尊");
        ReviewDetailActivity reviews = (ReviewDetailActivity) follow(area);
        waitText(reviews, SEED_REVIEW);
        return reviews;
    }

    /** The text of a view in the list row that shows s. */
    static String text(Activity a, int id, String s) throws Exception {
        // The row is looked up again on every call, so a list that was reloaded is read afresh.
        return ((TextView) rowOf(a, s).findViewById(id)).getText().toString();
    }

    @Test
    public void writingAReviewOnAShelfBookCountsItInTheArea() throws Exception {
        Activity area = open(openFind(BOOK), R.id.findReviewTv);
        waitText(area, "玄天剑尊");
        // before comes from the shelf record in the local DB, which the area shows as "评论：" plus
        // the count, for example 3 before and 4 after.
        int before = DaoFactory.getShelfBookInfoDao().queryByBookId(BOOK).getBook_info().getReview_amount();
        assertTrue(shows(area, "评论：" + before));
        Activity write = open(area, R.id.editIv);
        assertEquals(WriteReviewActivity.class, write.getClass());
        ((EditText) write.findViewById(R.id.contentEt)).setText("节奏紧凑"); // four characters, the fewest the write screen takes
        click(write, "发表");
        waitToast("发表成功");
        assertTrue(write.isFinishing());
        // the area's receiver rebuilds its rows from the local DB, where the count went up
        waitText(area, "评论：" + (before + 1));

        click(area, "玄天剑尊");
        Activity reviews = follow(area);
        waitText(reviews, "节奏紧凑");
    }

    @Test
    public void aReviewIsLikedDislikedFollowedAndAnswered() throws Exception {
        ReviewDetailActivity reviews = openBookReviews();
        View row = rowOf(reviews, SEED_REVIEW);
        row.findViewById(R.id.goodLayout).performClick();
        // Counts start at 0 and show as the word, so a like turns the text into "1".
        waitUntil("1 like", () -> "1".equals(text(reviews, R.id.goodNumTv, SEED_REVIEW)));
        rowOf(reviews, SEED_REVIEW).findViewById(R.id.badLayout).performClick();
        // a dislike withdraws the like (a zero count shows the word)
        waitUntil("1 dislike", () -> "1".equals(text(reviews, R.id.badNumTv, SEED_REVIEW)));
        assertEquals("赞", text(reviews, R.id.goodNumTv, SEED_REVIEW));

        rowOf(reviews, SEED_REVIEW).findViewById(R.id.careIv).performClick();
        waitToast("关注成功");
        rowOf(reviews, SEED_REVIEW).findViewById(R.id.careIv).performClick();
        waitToast("取消关注成功");

        // replies keeps the reply count text before answering, so any change shows the reply
        // landed.
        String replies = text(reviews, R.id.replyNumTv, SEED_REVIEW);
        rowOf(reviews, SEED_REVIEW).findViewById(R.id.replyLayout).performClick();
        send(reviews, "同感", "回复成功");
        waitUntil("one more reply", () -> !replies.equals(text(reviews, R.id.replyNumTv, SEED_REVIEW)));
    }

    @Test
    public void aReviewsCommentsRepliesAndAllReplies() throws Exception {
        ReviewDetailActivity reviews = openBookReviews();
        // The comment count is taken from the list row before the detail opens.
        String comments = text(reviews, R.id.replyNumTv, SEED_REVIEW);
        click(reviews, SEED_REVIEW);
        final Activity detail = follow(reviews);
        assertEquals(ReviewDetailListActivity.class, detail.getClass());
        waitText(detail, SEED_REVIEW);

        detail.findViewById(R.id.reommentEt).performClick();
        // On this screen a comment on the review toasts "回复成功", while a reply to a comment toasts
        // "评论成功".
        send(detail, "写得真好", "回复成功");
        waitText(detail, "写得真好");
        // the book's review list (opened for a result, so not reloaded on return) hears it by broadcast
        waitUntil("one more comment", () -> !comments.equals(text(reviews, R.id.replyNumTv, SEED_REVIEW)));
        detail.findViewById(R.id.in_recomment).performClick();
        send(detail, "第一条回复", "评论成功");
        waitText(detail, "第一条回复");
        ListView replies = detail.findViewById(R.id.inRecommentListView);
        // The nested list must hold exactly one row before row 0 is clicked as the reply to
        // answer.
        waitUntil("the reply row", () -> replies.getChildCount() == 1);
        replies.performItemClick(replies.getChildAt(0), 0, 0);
        send(detail, "回复的回复", "评论成功");
        waitText(detail, "回复的回复");
        detail.findViewById(R.id.in_recomment).performClick();
        send(detail, "第三条回复", "评论成功");

        click(detail, "查看更多回复");
        Activity all = follow(detail);
        assertEquals(NewAllReviewReplyActivity.class, all.getClass());
        ListView list = all.findViewById(R.id.listView);
        // The four rows are the review plus its three replies.
        waitUntil("3 replies", () -> rows(list) == 4);
        all.findViewById(R.id.reommentEt).performClick();
        send(all, "第四条回复", "评论成功");
        // the screen's receiver reloads the replies from the server
        waitUntil("4 replies", () -> rows(list) == 5);
    }

    @Test
    public void aReviewsCommentsPageByFive() throws Exception {
        Activity find = openFind(BOOK);
        JSONObject other = otherReader();
        // Takes the id of the first review in the book's first page of up to 10.
        String reviewId = apiAs(other, "book/get_review_list", "book_id", BOOK, "count", "10", "page", "0")
                .getJSONArray("review_list").getJSONObject(0).getString("review_id");
        // Six comments are one more than a page of 5, so a second page exists.
        for (int i = 1; i <= 6; i++) {
            apiAs(other, "book/add_review_comment", "review_id", reviewId, "comment_content", "评论" + i);
        }
        Activity area = open(find, R.id.findReviewTv);
        click(area, "玄天剑尊");
        Activity reviews = follow(area);
        click(reviews, SEED_REVIEW);
        Activity detail = follow(reviews);
        ListView list = detail.findViewById(R.id.listView);
        // row 0 is the review, then a page of 5 comments; a drag to the end adds the next page
        waitUntil("the first page", () -> rows(list) == 6);
        BoardOrderTest.drag(list);
        // More than 6 rows means the drag added at least one comment from the next page.
        waitUntil("the next page", () -> rows(list) > 6);
    }
}
