package com.sylavo.novel.my;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.BookShelfActivity;
import com.sylavo.novel.activity.frame.MainFrameActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps the "My" tests share: reaching the tab, typing, toasts, binding a phone. */
public abstract class MySteps extends AppTestBase {

    /** From a new install: bookshelf, its right button to the main frame, the 5th tab ("我的") loaded. */
    static MainFrameActivity openMy() throws Exception {
        // a new install registers; a later test of the same JVM is logged in again from the launcher
        Activity next = follow(start(com.sylavo.novel.activity.WelcomeActivity.class, new android.content.Intent()));
        if (next instanceof com.sylavo.novel.activity.RegInActivity) {
            next.findViewById(R.id.boyLayout).performClick();
            next = follow(next);
        }
        BookShelfActivity shelf = (BookShelfActivity) next;
        shelf.getRightButton().performClick();
        final MainFrameActivity main = (MainFrameActivity) follow(shelf);
        main.switchTab(4);
        waitUntil("the header's props", new Callable<Boolean>() {
            public Boolean call() {
                TextView coins = (TextView) main.findViewById(R.id.textView5);
                return coins != null && coins.getText().toString().startsWith("欢乐币");
            }
        });
        return main;
    }

    /** The "刷新" of the tab's title, which reruns the tab's onResume. */
    static void refresh(MainFrameActivity main) {
        main.getSupportFragmentManager().findFragmentByTag("dg_frame_tab_4").getView()
                .findViewById(R.id.titleLayout).findViewById(R.id.rightTv).performClick();
    }

    /** The view of the fragment added last to the activity (an editor over the page). */
    static View top(android.support.v4.app.FragmentActivity a) {
        android.support.v4.app.FragmentManager fm = a.getSupportFragmentManager();
        fm.executePendingTransactions();
        java.util.List<android.support.v4.app.Fragment> list = fm.getFragments();
        return list.get(list.size() - 1).getView();
    }

    /** Clicks the right text ("确认") of the title in a view. */
    static void confirm(View root) {
        root.findViewById(R.id.titleLayout).findViewById(R.id.rightTv).performClick();
    }

    static void waitText(final View root, final int id, final String text) throws Exception {
        waitUntil(text + " shown", new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) root.findViewById(id)).getText().toString());
            }
        });
    }

    /**
     * A request to the stand-in as the logged-in reader (or as the account/login_token given),
     * for what another screen or another reader would have done; returns the reply's data.
     */
    static com.alibaba.fastjson.JSONObject call(String path, String... kv) throws Exception {
        java.util.Map<String, String> p = new java.util.LinkedHashMap<String, String>();
        p.put("account", com.sylavo.novel.entity.LoginedUser.getLoginedUser().getReaderInfo().getAccount());
        p.put("login_token", com.sylavo.novel.entity.LoginedUser.getLoginedUser().getLoginToken());
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        StringBuilder q = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : p.entrySet()) {
            q.append(q.length() == 0 ? "?" : "&").append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        java.net.URLConnection c = new java.net.URL("http://app.readerhost.example/" + path + q).openConnection();
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        com.alibaba.fastjson.JSONObject reply = com.alibaba.fastjson.JSON.parseObject(body);
        org.junit.Assert.assertEquals(body, 100000, reply.getIntValue("code"));
        return reply.getJSONObject("data");
    }

    /** The first data row of a list (after its header views), once the list has one. */
    static View firstRow(final android.widget.ListView list) throws Exception {
        waitUntil("a row", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.trim();
    }

    static void waitToast(final String text) throws Exception {
        waitUntil("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return toast().contains(text);
            }
        });
    }

    /** Waits until the stand-in has "sent" a verification code to the target and returns it. */
    static String sentCode(final String target) throws Exception {
        waitUntil("a code sent to " + target, new Callable<Boolean>() {
            public Boolean call() {
                return server.verifyCode(target) != null;
            }
        });
        return server.verifyCode(target);
    }

    /** Fills a bind form (phone or email) under root: target, sent code, password twice; submits. */
    static void bind(View root, String target, String pass) throws Exception {
        type(root, R.id.textView11, target);
        root.findViewById(R.id.button1).performClick();
        type(root, R.id.textView21, sentCode(target));
        type(root, R.id.textView31, pass);
        type(root, R.id.textView41, pass);
        root.findViewById(R.id.submit).performClick();
    }

    static void waitFinished(final Activity a) throws Exception {
        waitUntil(a.getClass().getSimpleName() + " closed", new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }
}
