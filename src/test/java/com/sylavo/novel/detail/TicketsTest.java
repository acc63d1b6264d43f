/*
 * Exercises the four popups of the book detail opened by circleIv1 to circleIv4: recommend ticket,
 * month ticket, subscription and reward. A vote must lower the recommend balance both in memory
 * and in the saved LoginedUser preference, while a fresh reader with too few props gets a refusal
 * toast and a book that is not original refuses month tickets, rewards and subscription. Every
 * step reads its popup through popup(), the latest PopupWindow, so it must open that popup first.
 */
package com.sylavo.novel.detail;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.activity.rank.GetMonthTicketActivity;
import com.sylavo.novel.activity.WebActivity;

import org.junit.Test;

/** The recommend, month-ticket, subscribe and reward popups of the book detail, for a new reader. */
public class TicketsTest extends DetailBase {

    @Test
    public void recommendTicketIsGivenAndPropsAndBookUpdate() throws Exception {
        BookDetailActivity d = openDetail("100002");
        // The balance is read first and the later checks are relative to it, so they hold whatever
        // a new reader starts with.
        int before = prop("recommend");
        d.findViewById(R.id.circleIv1).performClick();
        View pop = popup().getContentView();
        // The popup must show the current balance before any vote.
        assertEquals(String.valueOf(before), ((TextView) pop.findViewById(R.id.recommentTicketTv)).getText().toString());
        pop.findViewById(R.id.yesTv).performClick();
        waitToast("投票成功");
        assertEquals(before - 1, prop("recommend"));
        // The signed-in reader is saved as JSON under "LoginedUser"; its propInfo.rest_recommend
        // must also drop by one, so the change survives a restart.
        String saved = com.valratro.bigapple.lib.utils.sharepreference.PreferenceModel.instance(d).getString("LoginedUser", null);
        assertEquals(String.valueOf(before - 1), com.alibaba.fastjson.JSON.parseObject(saved)
                .getJSONObject("propInfo").getString("rest_recommend"));
        // The book's recommend figure on the detail refreshes after the vote.
        waitText(root(d), "1201推荐票");
    }

    @Test
    public void newReaderIsRefusedTicketsRewardAndBuyBeyondTheProps() throws Exception {
        BookDetailActivity d = openDetail("100001");
        d.findViewById(R.id.circleIv1).performClick();
        View pop = popup().getContentView();
        // Two taps of addIv raise the vote above the new reader's balance, so 确认 is refused.
        for (int i = 0; i < 2; i++) pop.findViewById(R.id.addIv).performClick();
        pop.findViewById(R.id.yesTv).performClick();
        waitToast("您的推荐票余额不足");

        d.findViewById(R.id.circleIv2).performClick();
        popup().getContentView().findViewById(R.id.yesTv).performClick();
        waitToast("您的月票余额不足");

        d.findViewById(R.id.circleIv4).performClick();
        popup().getContentView().findViewById(R.id.yesTv).performClick();
        waitToast("您的欢乐币余额不足");

        d.findViewById(R.id.circleIv3).performClick();
        // The order popup is held so the wait below can tell when another popup replaces it.
        final android.widget.PopupWindow order = popup();
        order.getContentView().findViewById(R.id.yesTv).performClick();
        waitUntil("the buy-all popup", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // Identity, not equality: any new PopupWindow ends the wait.
                return popup() != order;
            }
        });
        View all = popup().getContentView();
        // The buy-all popup shows the total cost of the remaining chapters in coins.
        assertEquals("40欢乐币", ((TextView) all.findViewById(R.id.totalHappyMoneyTv)).getText().toString());
        all.findViewById(R.id.yesTv).performClick();
        // With a zero balance, 确认 makes redLayout visible and leaves the coin balance at 0.
        assertEquals(View.VISIBLE, all.findViewById(R.id.redLayout).getVisibility());
        assertEquals(0, prop("hlb"));
    }

    @Test
    public void aBookThatIsNotOriginalTakesNoMonthTicketRewardOrSubscription() throws Exception {
        BookDetailActivity d = openDetail("100003");
        // Book 100003 is not original, so each popup below must refuse with its own toast.
        d.findViewById(R.id.circleIv2).performClick();
        popup().getContentView().findViewById(R.id.yesTv).performClick();
        waitToast("非原创作品不能投月票");
        d.findViewById(R.id.circleIv4).performClick();
        popup().getContentView().findViewById(R.id.yesTv).performClick();
        waitToast("非原创作品不能打赏");
        d.findViewById(R.id.circleIv3).performClick();
        popup().getContentView().findViewById(R.id.yesTv).performClick();
        waitToast("非原创作品不能订阅");
    }

    @Test
    public void howToGetMonthTicketsOpensTheHelpPage() throws Exception {
        BookDetailActivity d = openDetail("100001");
        d.findViewById(R.id.circleIv2).performClick();
        popup().getContentView().findViewById(R.id.getMonthTicketIv).performClick();
        // Only the started Intent is checked: its class and the "TITLE" extra.
        android.content.Intent web = org.robolectric.Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("如何获得月票", web.getStringExtra("TITLE"));
        // the app's own help screen, which nothing opens: it still shows
        android.app.Activity help = start(GetMonthTicketActivity.class, new android.content.Intent());
        waitText(root(help), "如何获取月票");
    }
}
