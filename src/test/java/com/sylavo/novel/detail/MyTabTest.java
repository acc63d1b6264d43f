package com.sylavo.novel.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.entity.LoginedUser;

import org.junit.Test;

import java.util.List;

/** The 我的 tab (Fragment5) of the book city, reached from the bookshelf's right title button. */
public class MyTabTest extends DetailBase {

    /** From the bookshelf to the book city's 我的 tab; waits until the props are shown. */
    static Activity openMyTab(Activity shelf, String yp) throws Exception {
        shelf.findViewById(R.id.tv_right).performClick();
        Activity city = follow(shelf);
        org.junit.Assert.assertEquals(MainFrameActivity.class, city.getClass());
        click(root(city), "我的");
        waitText(root(city), "月票 " + yp);
        return city;
    }

    @Test
    public void showsTheReadersNamePropsAndMenu() throws Exception {
        Activity city = openMyTab(registerAndOpenShelf(), "0");
        waitText(root(city), LoginedUser.getLoginedUser().getReaderInfo().getReader_name());
        List<String> t = texts(root(city));
        assertTrue(t.toString(), t.contains("推荐票 2") && t.contains("欢乐币  0"));
        assertTrue(t.toString(), city.findViewById(R.id.mypersonitems).isShown() && city.findViewById(R.id.item6).isShown());
    }
}
