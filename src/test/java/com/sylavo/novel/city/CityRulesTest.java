/*
 * Error and edge paths of the book city: an empty search is refused with a toast and saves no
 * history, while a search with no hits shows a tip and suggestions; the more-books list shows its
 * no-data tip only while the filter matches nothing; a failed recommend load offers a retry popup
 * that reloads once the proxy port is set back.
 */
package com.sylavo.novel.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Filter.MoreBookActivity;
import com.sylavo.novel.activity.search.SearchResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths the book-city jobs rest on. */
public class CityRulesTest extends CityBase {

    @Test
    public void emptySearchIsRefusedAndANoHitSearchSuggestsPopularBooks() throws Exception {
        Activity search = SearchTest.openSearch();
        search.findViewById(R.id.searchTv).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        assertTrue(SearchTest.history().isEmpty());

        ((EditText) search.findViewById(R.id.searchEt)).setText("机甲");
        // clickOpens returns only the intent, so the result screen is started from it here.
        Activity result = start(SearchResultActivity.class, clickOpens(search, search.findViewById(R.id.searchTv)));
        waitFor(result, "没有找到相关的书, 换个词试试吧");
        waitFor(result, "猜你喜欢");
    }

    @Test
    public void moreBooksShowTheNoDataTipOnlyWhileTheFilterFindsNothing() throws Exception {
        Activity city = openCity();
        Activity more = start(MoreBookActivity.class, clickOpens(city,
                RecommendTest.parentWith(byText(city.getWindow().getDecorView(), "最近新书"), R.id.item_right_button)));
        waitFor(more, "玄天剑尊");
        filter(more, R.id.sort_Classic, R.id.num5);   // classics of over two million words: none
        waitUntil("no-data tip", () -> more.findViewById(R.id.noDataTip).isShown());
        filter(more, R.id.sort_All);
        waitFor(more, "玄天剑尊");
        // GONE, not only hidden, once the filter finds rows again.
        assertEquals(View.GONE, more.findViewById(R.id.noDataTip).getVisibility());
    }

    @Test
    public void recommendLoadFailureOffersARetryThatReloads() throws Exception {
        Activity city = openCity();
        // The first city is finished so that only the new instance loads.
        city.finish();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");   // nothing listens there: the request fails
        // This fresh instance loads its recommend tab through the dead proxy port.
        final Activity again = start(com.sylavo.novel.activity.frame.MainFrameActivity.class, new Intent());
        final PopupWindow[] retry = new PopupWindow[1];
        waitUntil("retry popup", () -> {
            // The popup is found as the application's latest PopupWindow, not through the
            // activity.
            retry[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return retry[0] != null && retry[0].isShowing();
        });
        // The port comes back before the click, so the reload reaches the server.
        System.setProperty("http.proxyPort", port);
        retry[0].getContentView().findViewById(R.id.tv_button).performClick();
        waitFor(again, "最近更新");
        // The popup must be dismissed once the reload has filled the tab.
        assertFalse(retry[0].isShowing());
    }
}
