package com.sylavo.novel.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.activity.rank.ConsumeListActivity;
import com.sylavo.novel.activity.rank.MoneyFansActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.task.my.GiftTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A reader who has a month ticket gives it; the book's fans ranking and tickets list show the reader. */
public class FansTest extends DetailBase {

    @Test
    public void monthTicketGivenShowsInFansRankingAndTicketsList() throws Exception {
        Activity shelf = registerAndOpenShelf();
        final boolean[] done = new boolean[1];
        GiftTask gift = new GiftTask(shelf); // the gift code WLCM26 of the server seed gives one month ticket
        gift.setAsyncTaskSuccessCallback(r -> done[0] = true);
        gift.execute("WLCM26");
        waitUntil("the gift", () -> done[0]);
        waitText(root(openMyTab()), "月票 1"); // the 我的 tab reloads the props

        String me = LoginedUser.getLoginedUser().getReaderInfo().getReader_name();
        BookDetailActivity d = openDetail("100001");
        d.findViewById(R.id.circleIv2).performClick();
        popup().getContentView().findViewById(R.id.yesTv).performClick();
        waitToast("投票成功");
        assertEquals(0, prop("yp"));
        waitText(root(d), "43月票");
        waitText(root(d), "1 位粉丝订阅或者打赏");

        d.findViewById(R.id.money_fans).performClick();
        Activity fans = follow(d);
        assertEquals(MoneyFansActivity.class, fans.getClass());
        waitText(root(fans), me);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), ConsumeListActivity.class);
        i.putExtra("bookid", "100001"); // as the review list's 更多 row passes it
        Activity consume = start(ConsumeListActivity.class, i);
        waitText(root(consume), me);
        waitText(root(consume), "刚刚投了1张月票");
    }
}
