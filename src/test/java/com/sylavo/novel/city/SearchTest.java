/*
 * Drives search end to end: search opens from the city screen's leftLayout, a hot key starts a
 * search without recording history, and a typed query is recorded and closes the search screen.
 * The result screen is then checked across its tabs and after a recreation. A second test picks a
 * suggestion, reopens search to find it in the history list, clears history through a confirm
 * dialog and sends a request from the tell screen. Both tests read stored history from the DAO
 * through history(), so assertions see the saved state and not only the list on screen.
 */
package com.sylavo.novel.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.search.SearchActivity;
import com.sylavo.novel.activity.search.SearchResultActivity;
import com.sylavo.novel.activity.search.TellActivity;
import com.sylavo.novel.dao.DaoFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Search with hot keys, suggestions and history, results by tab, and telling the editors. */
public class SearchTest extends CityBase {

    /**
     * Opens search the way a user does, by tapping leftLayout on the city screen, then starts
     * SearchActivity with the Intent that tap produced, so every test begins from the same path.
     */
    static Activity openSearch() throws Exception {
        Activity city = openCity();
        return start(SearchActivity.class, clickOpens(city, city.findViewById(R.id.leftLayout)));
    }

    /**
     * Fills a fresh list from the history-search DAO on each call, so the result reflects what is
     * stored at that moment; an empty list means nothing is stored.
     */
    static List<String> history() {
        List<String> out = new ArrayList<String>();
        DaoFactory.getHistorySearchDao().findAll(out);
        return out;
    }

    @Test
    public void searchSuggestsKeysAndShowsResultsByTab() throws Exception {
        Activity search = openSearch();
        // A hot key from the meta data searches at once, keeping the search screen and no history.
        assertEquals("星河", clickOpens(search, waitFor(search, "星河")).getStringExtra("tag"));
        // One assertFalse over an "or": it fails if the screen is finishing or if the hot key was
        // stored in history.
        assertFalse(search.isFinishing() || history().contains("星河"));
        ((EditText) search.findViewById(R.id.searchEt)).setText("剑");
        waitFor(search, "剑来一叶");   // suggestions from the server
        // Tapping searchTv with 剑 in the box commits the search; unlike the hot key, it finishes
        // the search screen and records the query, as the next three assertions check.
        Intent intent = clickOpens(search, search.findViewById(R.id.searchTv));
        assertTrue(search.isFinishing());
        assertTrue(history().contains("剑"));
        assertEquals("剑", intent.getStringExtra("tag"));

        // The Intent carries the query as the "tag" extra, which the result screen must search
        // for.
        Activity result = start(SearchResultActivity.class, intent);
        waitFor(result, "玄天剑尊");
        waitFor(result, "剑来一叶");
        // A new query reaches every tab: 完结 then lists the finished books of the new query.
        ((EditText) result.findViewById(R.id.searchEt)).setText("云中鹤");   // an author of two finished books
        result.findViewById(R.id.tab_complete).performClick();
        // Page 2 is the 完结 page; the check needs 长安夜雨 present and 剑来一叶 absent, so a page still
        // showing the old query fails.
        final android.view.View complete = page(result, 2);
        waitUntil("云中鹤's books on 完结", () -> texts(complete).contains("长安夜雨") && !texts(complete).contains("剑来一叶"));

        // recreated, the pages keep the query, and a new one reaches the page shown
        Activity again = recreate(result);
        again.findViewById(R.id.tab_like).performClick();
        // After recreation 人气 is page 0, and rowTexts reads its rows.
        final android.view.View like = page(again, 0);
        waitUntil("云中鹤's books on 人气", () -> rowTexts(like).contains("长安夜雨"));
        ((EditText) again.findViewById(R.id.searchEt)).setText("剑");
        // The query changes again without switching tabs, so it must reach the page already shown.
        waitUntil("剑's books on 人气", () -> rowTexts(like).contains("剑来一叶"));
    }

    @Test
    public void historyIsKeptAndClearedAndTheEditorsAreTold() throws Exception {
        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.searchEt)).setText("长安");
        ListView keys = (ListView) search.findViewById(R.id.resultLv);
        waitFor(search, "长安夜雨");
        // Clicking the first suggestion row starts a search for that title, and that search is
        // kept in history, as the reopened screen shows.
        keys.performItemClick(keys.getChildAt(0), 0, 0);
        assertEquals("长安夜雨", shadowOf(search).getNextStartedActivity().getStringExtra("tag"));

        // A new SearchActivity with an empty Intent must list the stored history, where 长安夜雨 has
        // to appear.
        search = start(SearchActivity.class, new Intent());
        waitFor(search, "长安夜雨");
        search.findViewById(R.id.clearAllTv).performClick();
        // Clear-all first shows a dialog; only its yesTv clears the history.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yesTv).performClick();
        // The store is empty at once after the tap, while the on-screen list is polled below
        // because it may update later.
        assertTrue(history().isEmpty());
        final Activity cleared = search;
        waitUntil("history list emptied", () -> byText(cleared.getWindow().getDecorView(), "长安夜雨") == null);

        // The tell screen opens from the same search screen that just cleared its history.
        Activity tell = start(TellActivity.class, clickOpens(search, search.findViewById(R.id.tellTv)));
        ((EditText) tell.findViewById(R.id.contentTv)).setText("想看机甲文");
        waitFor(tell, "提交").performClick();
        // Success shows only as a toast; after it the tell screen must be finishing.
        waitUntil("提交成功", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tell.isFinishing());
    }
}
