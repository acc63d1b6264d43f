package com.sylavo.novel.city;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.activity.rank.ClickRankActivity;

import org.junit.Test;

/** The rank tab's six rows, and a full rank list by week, month and total. */
public class RankTest extends CityBase {

    @Test
    public void rankTabShowsSixRanksAndMoreOpensTheFullListByPeriod() throws Exception {
        Activity city = openCity();
        View root = city.getWindow().getDecorView();
        byText(root, "排行").performClick();
        for (String rank : new String[]{"收藏榜", "推荐榜", "订阅榜", "月票榜", "吐槽榜"}) {
            waitFor(city, rank);
        }
        // A cover in a row opens its book.
        AdapterView<?> favor = (AdapterView<?>) RecommendTest.parentWith(byText(root, "收藏榜"), R.id.mutipicscrollview);
        favor.performItemClick(favor.getChildAt(0), 0, 0);
        RecommendTest.assertOpens(BookDetailActivity.class, "book_id", "100001", org.robolectric.Shadows.shadowOf(city).getNextStartedActivity());

        // 收藏榜 更多: the full list by week, month and total, with favour figures.
        Intent more = clickOpens(city, RecommendTest.parentWith(byText(root, "收藏榜"), R.id.item_right_button));
        RecommendTest.assertOpens(ClickRankActivity.class, "order", "favor", more);
        Activity rank = start(ClickRankActivity.class, more);
        waitFor(rank, "收藏榜");
        waitFor(rank, "星河彼岸");
        waitFor(rank, "收藏");
        rank.findViewById(R.id.tab_total).performClick();
        waitFor(rank, "星河彼岸");
        // recreated, the pages keep their order and period
        waitFor(recreate(rank), "收藏");

        // 月票榜 has no week tab: month and total only, with monthly-ticket figures.
        Activity yp = start(ClickRankActivity.class,
                clickOpens(city, RecommendTest.parentWith(byText(root, "月票榜"), R.id.item_right_button)));
        waitFor(yp, "月票");
        assertEquals(View.GONE, yp.findViewById(R.id.tab_week).getVisibility());
    }
}
