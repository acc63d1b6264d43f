package com.sylavo.novel.detail;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.rank.BookDetailActivity;

import org.junit.Test;

/** The reward popup of the book detail: the amount checked when 确认 is tapped is weighed against the balance, then given. */
public class RewardTest extends DetailBase {

    @Test
    public void theAmountChosenIsCheckedAgainstTheBalanceAndGiven() throws Exception {
        server.markPaid("reward-1");
        apiAs(me(), "recharge/verify_recharge", "receipt_data", "transid=reward-1&waresid=1"); // 600 coins
        waitText(root(openMyTab()), "欢乐币  600"); // the 我的 tab reloads the props

        BookDetailActivity d = openDetail("100001");
        d.findViewById(R.id.circleIv4).performClick();
        View pop = popup().getContentView();
        pop.findViewById(R.id.radio_1500).performClick();
        pop.findViewById(R.id.yesTv).performClick();
        waitToast("您的欢乐币余额不足");
        assertEquals(600, prop("hlb"));

        d.findViewById(R.id.circleIv4).performClick();
        popup().getContentView().findViewById(R.id.yesTv).performClick(); // 100, checked when it opens
        waitToast("打赏成功");
        assertEquals(500, prop("hlb"));
    }
}
