package com.sylavo.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sylavo.novel.activity.RegInActivity;
import com.sylavo.novel.activity.WelcomeActivity;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.entity.LoginedUser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: the server stand-in runs on this machine and the app reaches it as its
 * HTTP proxy, so the code's URLs stay as written. Each test class runs in a JVM of its own (pom).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.httpsProxyPort()));
        System.setProperty("javax.net.ssl.trustStore", server.keyStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.KEYSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Runs the main looper (and its delayed posts) until the condition holds; fails after 20 s. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The controllers of the activities a test started, for recreate; forgotten after each test. */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @After
    public void forgetActivities() {
        controllers.clear();
    }

    /** Starts an activity as the system would, with its whole life cycle up to resumed. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * The started activity recreated by the system, as after a rotation: its fragments come back from
     * the saved state. Returns the new instance.
     */
    protected static Activity recreate(Activity activity) {
        ActivityController<?> controller = controllers.get(activity);
        Activity again = controller.recreate().get();
        controllers.put(again, controller);
        return again;
    }

    /** Waits for the activity to start another one, then starts that one from its intent. */
    protected static Activity follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertNotNull(next[0].getComponent());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return start(type, next[0]);
    }

    /**
     * From the launcher to the bookshelf: a new install fails auto-login and registers as a male reader
     * (signup/auto_reg); a later start in the same JVM signs the kept reader in again. Returns the bookshelf.
     */
    protected static Activity registerAndOpenShelf() throws Exception {
        Activity next = follow(start(WelcomeActivity.class, new Intent()));
        if (next instanceof RegInActivity) {
            next.findViewById(R.id.boyLayout).performClick();
            next = follow(next);
        }
        return next;
    }

    /** The bookshelf's right button opens the main frame; a click on its tab "我的" shows the reader's header with the props. */
    protected static MainFrameActivity openMyTab() throws Exception {
        Activity shelf = registerAndOpenShelf();
        shelf.findViewById(R.id.tv_right).performClick();
        final MainFrameActivity main = (MainFrameActivity) follow(shelf);
        byText(main.getWindow().getDecorView(), "我的").performClick();
        waitUntil("the header's props", () -> {
            TextView coins = (TextView) main.findViewById(R.id.textView5);
            return coins != null && coins.getText().toString().startsWith("欢乐币");
        });
        return main;
    }

    /** Clicks the view with this id and starts the screen it opens. */
    protected static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return follow(from);
    }

    /**
     * A call to the server stand-in as another client would make it (through the same proxy), as the
     * reader of login (the data of auto_reg or login: login_token, reader_info.account) or, with null, as no one.
     * Returns the whole reply (code, tip, data).
     */
    protected static JSONObject reply(JSONObject login, String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        if (login != null) {
            q.append("?account=").append(login.getJSONObject("reader_info").getString("account"))
                    .append("&login_token=").append(login.getString("login_token"));
        }
        for (int i = 0; i < kv.length; i += 2) {
            q.append(q.length() == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        String body = new String(new URL("http://app.readerhost.example/" + path + q).openStream().readAllBytes(), "UTF-8");
        return JSON.parseObject(body);
    }

    /** The same call, which must succeed (code 100000); returns the reply's data. */
    protected static JSONObject apiAs(JSONObject login, String path, String... kv) throws Exception {
        JSONObject reply = reply(login, path, kv);
        assertEquals(path + ": " + reply, 100000, reply.getIntValue("code"));
        return reply.getJSONObject("data");
    }

    /** The app's own login (account and token), as LoginedUser holds it. */
    protected static JSONObject me() {
        LoginedUser u = LoginedUser.getLoginedUser();
        JSONObject login = new JSONObject();
        login.put("login_token", u.getLoginToken());
        login.put("reader_info", new JSONObject());
        login.getJSONObject("reader_info").put("account", u.getReaderInfo().getAccount());
        return login;
    }

    /** Another reader, registered from another device: auto_reg's data (login_token, reader_info). */
    protected static JSONObject otherReader() throws Exception {
        return apiAs(null, "signup/auto_reg", "uuid", "other-" + System.nanoTime(), "gender", "2");
    }

    /** The data rows of a list (without its header and footer views). */
    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The shown TextView under v whose text is exactly this, or null. */
    protected static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = byText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
