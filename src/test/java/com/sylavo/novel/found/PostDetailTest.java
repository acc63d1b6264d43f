/*
 * Works a forum post's detail screen: the like, dislike and follow toggles, comments and nested
 * replies, the all-replies screen, the comment box after a failed load, and sharing. openPost
 * opens the discussion board's seeded post and waits for its content, so those tests start from a
 * loaded post. The reply test seeds another reader's comment. It answers that comment, answers
 * this reader's own reply, and adds a third reply so the comment offers its full list. The share
 * test reads WXAPIFactory's static sentCount and lastReq to see what was sent.
 */
package com.sylavo.novel.found;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylavo.novel.R;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.activity.Found.NewAllReplyActivity;
import com.sylavo.novel.activity.Found.Bbs.BbsDetailActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

/** A post's detail, its comments and replies, and all replies to a comment. */
public class PostDetailTest extends FoundBase {

    static BbsDetailActivity openPost() throws Exception {
        Activity talk = open(openFind(), R.id.findDiscussionTv);
        click(talk, "大家最近在追什么书？");
        BbsDetailActivity detail = (BbsDetailActivity) follow(talk);
        waitText(detail, "求推荐好看的玄幻。");
        return detail;
    }

    @Test
    public void likeDislikeAndFollowTheAuthor() throws Exception {
        final BbsDetailActivity detail = openPost();
        // zan and hei are the like and dislike buttons; each count starts at 0 and must come to
        // read 1.
        detail.findViewById(R.id.zan).performClick();
        // like_bbs, then the detail's receiver reloads the post with its new count
        waitUntil("1 like", () -> "1".equals(((TextView) detail.findViewById(R.id.goodNumTv)).getText().toString()));
        detail.findViewById(R.id.hei).performClick();
        waitUntil("1 dislike", () -> "1".equals(((TextView) detail.findViewById(R.id.badNumTv)).getText().toString()));

        detail.findViewById(R.id.careIv).performClick();
        waitToast("关注成功");
        // A second tap on careIv undoes the follow, so the two toasts alternate.
        detail.findViewById(R.id.careIv).performClick();
        waitToast("取消关注成功");
    }

    @Test
    public void commentReplyReplyToAReplyAndAllReplies() throws Exception {
        // another reader has commented on the post
        JSONObject other = otherReader();
        String name = other.getJSONObject("reader_info").getString("reader_name");
        String postId = null;
        // The post's id is looked up by title among the first ten posts of board 1 in order 2.
        for (Object o : apiAs(other, "bbs/get_bbs_list", "bbs_type", "1", "order", "2", "count", "10", "page", "0").getJSONArray("bbs_list")) {
            if ("大家最近在追什么书？".equals(((JSONObject) o).getString("bbs_title"))) postId = ((JSONObject) o).getString("bbs_id");
        }
        apiAs(other, "bbs/add_bbs_comment", "bbs_id", postId, "comment_content", "我在看长安夜雨");
        final BbsDetailActivity detail = openPost();
        // me is this reader's name, which is the expected target once the reader answers their own
        // reply.
        String me = LoginedUser.getLoginedUser().getReaderInfo().getReader_name();

        detail.findViewById(R.id.reommentEt).performClick();
        send(detail, "我在看剑来一叶", "评论成功");
        waitText(detail, "我在看剑来一叶");

        rowOf(detail, "我在看长安夜雨").findViewById(R.id.in_recomment).performClick();
        send(detail, "第一条回复", "回复成功");
        // A reply reads "回复" + the comment author's name + "：" + its text, for example
        // 回复<name>：第一条回复.
        waitText(detail, "回复" + name + "：第一条回复");
        // a tapped reply (this reader's own) is answered to its author
        ListView replies = rowOf(detail, "我在看长安夜雨").findViewById(R.id.inRecommentListView);
        // Clicking row 0 of the nested reply list picks the reply just written as the one to
        // answer.
        replies.performItemClick(replies.getChildAt(0), 0, 0);
        send(detail, "回复的回复", "回复成功");
        waitText(detail, "回复" + me + "：回复的回复");
        rowOf(detail, "我在看长安夜雨").findViewById(R.id.in_recomment).performClick();
        send(detail, "第三条回复", "回复成功");

        // with three replies the comment offers all of them
        click(detail, "查看更多回复");
        Activity all = follow(detail);
        assertEquals(NewAllReplyActivity.class, all.getClass());
        // row 0 is the comment, then its replies
        ListView list = all.findViewById(R.id.listView);
        // The four rows are the comment plus its three replies.
        waitUntil("3 replies", () -> rows(list) == 4);
        all.findViewById(R.id.reommentEt).performClick();
        send(all, "第四条回复", "回复成功");
        // the screen's receiver reloads the replies from the server
        waitUntil("4 replies", () -> rows(list) == 5);
    }

    @Test
    public void theCommentBoxStaysShutWhileThePostHasNotLoaded() throws Exception {
        Activity talk = open(openFind(), R.id.findDiscussionTv);
        click(talk, "大家最近在追什么书？");
        // The old port is restored in finally, so later tests reach the server again.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");   // nothing listens there: the post fails to load
        try {
            Activity detail = follow(talk);
            detail.findViewById(R.id.reommentEt).performClick();
            // With the post unloaded, the input layout stays GONE even after the box is tapped.
            assertEquals(View.GONE, detail.findViewById(R.id.recommentLayout).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void shareSendsTheScreenshotToWeChatMoments() throws Exception {
        BbsDetailActivity detail = openPost();
        // sent is taken before the tap, so confirming the dialog must raise it by exactly one.
        int sent = WXAPIFactory.sentCount;
        detail.findViewById(R.id.shareIv).performClick();
        waitUntil("the share dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yesTv).performClick();
        assertEquals(sent + 1, WXAPIFactory.sentCount);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        // The request's scene must be the timeline scene, which is Moments.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
    }
}
