package com.sylavo.novel.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Filter.MoreBookActivity;
import com.sylavo.novel.activity.rank.SortDetailActivity;

import org.junit.Test;

/** A category's books from the category tab, and the new or updated books with a filter. */
public class SortTest extends CityBase {

    @Test
    public void categoryTabOpensTheBooksOfACategory() throws Exception {
        Activity city = openCity();
        View root = city.getWindow().getDecorView();
        byText(root, "分类").performClick();
        Intent intent = clickOpens(city, waitFor(city, "玄幻"));
        assertEquals(SortDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity sort = start(SortDetailActivity.class, intent);
        waitFor(sort, "玄幻");
        waitFor(sort, "玄天剑尊");
        assertNull(byText(sort.getWindow().getDecorView(), "星河彼岸"));
        // 完结 lists the finished books of the category: 玄天剑尊 is still running.
        sort.findViewById(R.id.tab_complete).performClick();
        final View complete = page(sort, 2);
        waitUntil("完结 loaded", () -> texts(complete).contains("没有更多内容了"));
        assertFalse(texts(complete).toString(), texts(complete).contains("玄天剑尊"));

        // recreated, the pages still list that category
        Activity again = recreate(sort);
        again.findViewById(R.id.tab_like).performClick();
        final View best = page(again, 0);
        waitUntil("人气 loaded again", () -> rowTexts(best).contains("玄天剑尊"));
        assertFalse(rowTexts(best).contains("星河彼岸"));
    }

    @Test
    public void moreBooksReloadWithTheChosenFilter() throws Exception {
        Activity city = openCity();
        View root = city.getWindow().getDecorView();
        Activity more = start(MoreBookActivity.class,
                clickOpens(city, RecommendTest.parentWith(byText(root, "最近更新"), R.id.item_right_button)));
        waitFor(more, "最近更新");
        waitFor(more, "玄天剑尊");

        // 筛选: 女频 and 完结, then 确定; the list reloads with the female finished books only.
        filter(more, R.id.sort_Girl, R.id.other_Finished);
        waitFor(more, "长安夜雨");
        assertNull(byText(more.getWindow().getDecorView(), "玄天剑尊"));
    }
}
