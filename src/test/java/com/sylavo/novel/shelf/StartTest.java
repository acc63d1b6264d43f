package com.sylavo.novel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.RegInActivity;
import com.sylavo.novel.activity.WelcomeActivity;
import com.sylavo.novel.activity.bookshelf.BookShelfActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.valratro.bigapple.lib.utils.sharepreference.PreferenceModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    /** Each test is a new install in a new process: no reader held in memory either. */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field f = LoginedUser.class.getDeclaredField("loginedUser");
        f.setAccessible(true);
        f.set(null, null);
    }

    static LoginedUser saved() {
        String json = PreferenceModel.instance(RuntimeEnvironment.getApplication()).getString("LoginedUser", null);
        return json == null ? null : JSON.parseObject(json, LoginedUser.class);
    }

    /** A new install fails auto-login and registers; later starts go to the shelf. */
    @Test
    public void newInstallRegistersThenLaterStartsOpenTheShelf() throws Exception {
        Activity first = follow(start(WelcomeActivity.class, new Intent()));
        assertEquals(RegInActivity.class, first.getClass());
        first.findViewById(R.id.boyLayout).performClick();
        assertEquals(BookShelfActivity.class, follow(first).getClass());
        String token = saved().getLoginToken();

        // saved token: straight to the shelf
        assertEquals(BookShelfActivity.class, follow(start(WelcomeActivity.class, new Intent())).getClass());
        assertEquals(token, LoginedUser.getLoginedUser().getLoginToken());

        // token lost: auto-login by the install's id finds the reader again
        LoginedUser.getLoginedUser().setLoginToken(null);
        LoginedUser.getLoginedUser().saveToFile();
        assertEquals(BookShelfActivity.class, follow(start(WelcomeActivity.class, new Intent())).getClass());
        assertNotNull(saved().getLoginToken());
        assertNotEquals(token, saved().getLoginToken());
    }

    /** Registration by sex saves the reader and opens the shelf. */
    @Test
    public void registeringAsAGirlSavesTheReaderAndOpensTheShelf() throws Exception {
        Activity reg = start(RegInActivity.class, new Intent());
        reg.findViewById(R.id.girlLayout).performClick();
        assertEquals(BookShelfActivity.class, follow(reg).getClass());
        assertTrue(reg.isFinishing());
        LoginedUser user = saved();
        assertEquals(2, user.getReaderInfo().getGender());
        assertNotNull(user.getLoginToken());
        assertNotNull(user.getPropInfo());
    }
}
