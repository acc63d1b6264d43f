package com.sylavo.novel.my2;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Helpers of the "My" tab tests: the tab itself, and calls to the server as another device would make them. */
public abstract class MyTabBase extends AppTestBase {

    /** From a new install: bookshelf, its right button to the main frame, then a click on the tab "我的". */
    protected static MainFrameActivity openMyTab() throws Exception {
        Activity shelf = registerAndOpenShelf();
        shelf.findViewById(R.id.tv_right).performClick();
        MainFrameActivity main = (MainFrameActivity) follow(shelf);
        withText(main.getWindow().getDecorView(), "我的").performClick();
        waitUntil("the My tab", () -> main.findViewById(R.id.mypersonitems) != null);
        return main;
    }

    private static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks a My-tab entry and starts the screen it opens. */
    protected static Activity open(Activity main, int itemId) throws Exception {
        main.findViewById(itemId).performClick();
        return follow(main);
    }

    /** One call to the server stand-in as another client (through the same proxy); returns its "data". */
    protected static JSONObject api(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.readerhost.example/" + path + q).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject reply = JSON.parseObject(s.next());
            if (reply.getIntValue("code") != 100000) {
                throw new AssertionError(path + ": " + reply);
            }
            return reply.getJSONObject("data");
        }
    }

    /** Another device registers; returns its login (login_token, reader_info...). */
    protected static JSONObject otherReader(String uuid) throws Exception {
        return api("signup/auto_reg", "uuid", uuid, "gender", "2");
    }

    /** A call as that reader (its account and token added). */
    protected static JSONObject apiAs(JSONObject login, String path, String... kv) throws Exception {
        String[] all = java.util.Arrays.copyOf(kv, kv.length + 4);
        all[kv.length] = "account";
        all[kv.length + 1] = login.getJSONObject("reader_info").getString("account");
        all[kv.length + 2] = "login_token";
        all[kv.length + 3] = login.getString("login_token");
        return api(path, all);
    }

    /** The app's own login (account and token), as LoginedUser holds it. */
    protected static JSONObject me() {
        com.sylavo.novel.entity.LoginedUser u = com.sylavo.novel.entity.LoginedUser.getLoginedUser();
        JSONObject login = new JSONObject();
        login.put("login_token", u.getLoginToken());
        login.put("reader_info", new JSONObject());
        login.getJSONObject("reader_info").put("account", u.getReaderInfo().getAccount());
        return login;
    }

    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
