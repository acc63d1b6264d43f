/*
 * One walk through the book city: it opens from the shelf, the tab labels end the shown texts, the
 * left title button starts SearchActivity and 书架 finishes the activity. The test then switches
 * tabs and waits for each tab's content.
 */
package com.sylavo.novel.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.search.SearchActivity;

import org.junit.Test;

/** The book city's five tabs, and the title's search and shelf buttons. */
public class CityFrameTest extends CityBase {

    @Test
    public void shelfButtonOpensTheCityWithItsTabsSearchAndShelf() throws Exception {
        Activity city = openCity();
        String all = shown(city);
        assertTrue(all, all.endsWith("推荐, 排行, 分类, 发现, 我的]"));

        assertEquals(SearchActivity.class.getName(),
                clickOpens(city, city.findViewById(R.id.leftLayout)).getComponent().getClassName());

        // finish only marks the activity; it stays in the test, so the tab clicks below still
        // reach its views.
        byText(city.getWindow().getDecorView(), "书架").performClick();
        assertTrue(city.isFinishing());

        byText(city.getWindow().getDecorView(), "排行").performClick();
        waitFor(city, "吐槽榜");
        byText(city.getWindow().getDecorView(), "分类").performClick();
        waitFor(city, "武侠");
        // With 分类 selected, the ranking tab's 吐槽榜 must no longer be shown.
        assertTrue(shown(city), byText(city.getWindow().getDecorView(), "吐槽榜") == null);
        byText(city.getWindow().getDecorView(), "我的").performClick();
        waitFor(city, "每日任务");

    }
}
