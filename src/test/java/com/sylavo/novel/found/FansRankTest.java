/*
 * Checks the big-spender ranking after another reader tops up and rewards a book. The guide
 * overlay shows on the first open, hides on a tap, and stores a flag in shared preferences, so a
 * later open keeps it hidden. The reader ranks first on the week tab and on the total tab, and a
 * recreated screen comes back on the week tab. The rules link opens a web screen whose address
 * arrives in the WEBURL extra.
 */
package com.sylavo.novel.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.WebActivity;
import com.sylavo.novel.activity.Found.FansRankActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The big-spender ranking with its three tabs, its rules page and its one-time guide. */
public class FansRankTest extends FoundBase {

    @Test
    public void aReaderWhoRewardedABookIsRankedAndTheGuideShowsOnce() throws Exception {
        Activity find = openFind();
        JSONObject other = otherReader();
        String name = other.getJSONObject("reader_info").getString("reader_name");
        // The transaction id marked paid here is the one named in the receipt data sent next.
        server.markPaid("fans-rank-1");
        apiAs(other, "recharge/verify_recharge", "receipt_data", "transid=fans-rank-1&waresid=1");
        // The reward of 50 on book 100006 is what should put this reader on the ranking.
        apiAs(other, "book/reward", "book_id", "100006", "hlb", "50");

        Activity rank = open(find, R.id.findFansRankTv);
        View guide = rank.findViewById(R.id.guideMoneyFans);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("MONEY_FANS_GUIDE_SP", Context.MODE_PRIVATE)
                .getBoolean("MONEY_FANS_GUIDE_KEY", false));

        waitText(rank, "周榜第1名");
        assertTrue(shows(rank, name));
        rank.findViewById(R.id.tab_total).performClick();
        waitText(rank, "总榜第1名");
        // recreated, the first page is still the week's ranking
        waitText(recreate(start(FansRankActivity.class, rank.getIntent())), "周榜第1名");

        click(rank, "细则");
        Activity rules = follow(rank);
        assertEquals(WebActivity.class, rules.getClass());
        assertEquals("http://app.novel.example/setting/top_rich_detail", rules.getIntent().getStringExtra("WEBURL"));

        // A second open reads the stored flag, so the guide starts hidden.
        Activity again = open(find, R.id.findFansRankTv);
        assertEquals(View.GONE, again.findViewById(R.id.guideMoneyFans).getVisibility());
    }
}
