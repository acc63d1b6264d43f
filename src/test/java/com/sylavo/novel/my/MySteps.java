package com.sylavo.novel.my;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.my.person.PersonInfoActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps the "My" tests share: reaching the tab, typing, toasts, binding a phone. */
public abstract class MySteps extends AppTestBase {

    /** The profile screen from the tab's header, once it shows the reader's nickname. */
    static PersonInfoActivity openProfile(MainFrameActivity main) throws Exception {
        main.findViewById(R.id.pson_info).performClick();
        final PersonInfoActivity pa = (PersonInfoActivity) follow(main);
        waitUntil("the profile", new Callable<Boolean>() {
            public Boolean call() {
                return pa.mNickName.getText().length() > 0;
            }
        });
        return pa;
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

    /** Fills a bind (or forgot-password) form under root: target, sent code, password twice; submits. */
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
