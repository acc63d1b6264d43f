/*
 * Drives the account screens reached from the My tab: logging in as a seeded reader, resetting its
 * password through the forgot-password form and logging in again, and the errors that the login
 * and reset forms show for bad input. Each test opens the tab, taps the change-account entry and
 * follows the SwitchAccountActivity it starts. The MySteps helpers type into fields, click buttons
 * and poll until the screen, a toast or the login state changes. The reset test depends on its
 * order: the old password is tried only after the reset form has closed.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.my.SwitchAccountActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.valratro.bigapple.lib.utils.sharepreference.PreferenceModel;

import org.junit.Test;

/** Switch account (signup/login) and forgot password (signup/modify_passwd), from the tab's menu. */
public class AccountTest extends MySteps {

    /**
     * Fills the account and password fields under the activity's decor view and clicks submit. It
     * does not wait, so each caller waits afterwards with waitFinished or a timed poll.
     */
    private static void login(SwitchAccountActivity sa, String user, String pass) {
        type(sa.getWindow().getDecorView(), R.id.textView21, user);
        type(sa.getWindow().getDecorView(), R.id.textView31, pass);
        sa.findViewById(R.id.submit).performClick();
    }

    @Test
    public void seedReaderLogsInResetsItsPasswordAndLogsInAgain() throws Exception {
        MainFrameActivity main = openMyTab();
        main.findViewById(R.id.change_account).performClick();
        SwitchAccountActivity sa = (SwitchAccountActivity) follow(main);
        login(sa, "13900000001", "seedpass");
        waitFinished(sa);
        // A successful login finishes the activity and leaves the seeded reader's id in the global
        // LoginedUser.
        assertEquals("9001", LoginedUser.getLoginedUser().getReaderInfo().getReader_id());
        // the saved reader leaves the password out
        assertFalse(PreferenceModel.instance(main).getString("LoginedUser", "").contains("seedpass"));
        // Reruns the tab's onResume so the header reloads for the reader who just logged in.
        refresh(main);
        View header = main.findViewById(R.id.mypersoninfo);
        waitText(header, R.id.textView1, "墨上青");
        assertEquals(View.VISIBLE, header.findViewById(R.id.yellowHatIv).getVisibility()); // author
        assertEquals(View.VISIBLE, header.findViewById(R.id.imageView4).getVisibility()); // vip badge

        main.findViewById(R.id.change_account).performClick();
        sa = (SwitchAccountActivity) follow(main);
        sa.findViewById(R.id.forgotpass).performClick();
        // The forgot-password form is a fragment added over the login page, so its fields are
        // looked up in that fragment's view rather than the activity's.
        View forgot = top(sa);
        bind(forgot, "13900000001", "newpass1");
        final SwitchAccountActivity s = sa;
        // The reset fragment is removed once the reset succeeds; an empty fragment list means the
        // login page is in front again.
        waitUntil("the form closed", () -> s.getSupportFragmentManager().getFragments().isEmpty());
        login(sa, "13900000001", "seedpass");
        // A refused login leaves nothing to poll for, so the wait is a fixed window of 1.5 s: the
        // condition turns true only once currentTimeMillis passes until.
        final long until = System.currentTimeMillis() + 1500;
        waitUntil("the refused login's reply", () -> System.currentTimeMillis() > until);
        // The activity is still open after the window, which shows the login was refused.
        assertEquals(false, sa.isFinishing()); // the old password no longer logs in
        login(sa, "13900000001", "newpass1");
        waitFinished(sa);
        assertEquals("9001", LoginedUser.getLoginedUser().getReaderInfo().getReader_id());
    }

    @Test
    public void formsRefuseBadAccountsAndCodes() throws Exception {
        MainFrameActivity main = openMyTab();
        main.findViewById(R.id.change_account).performClick();
        SwitchAccountActivity sa = (SwitchAccountActivity) follow(main);
        login(sa, "12345", "x");
        // "12345" is neither a phone number nor an email, so the error is read right after the
        // click with no wait.
        assertEquals("请输入正确的手机号或者邮箱", ((EditText) sa.findViewById(R.id.textView21)).getError().toString());
        sa.findViewById(R.id.forgotpass).performClick();
        View forgot = top(sa);
        type(forgot, R.id.textView11, "13900000009"); // bound to no one
        forgot.findViewById(R.id.button1).performClick();
        waitToast("该账号未绑定");
        // The reset form reuses textView21 for the code and textView31 for the password; "abc"
        // fails the password format check on submit.
        type(forgot, R.id.textView21, "123456");
        type(forgot, R.id.textView31, "abc");
        forgot.findViewById(R.id.submit).performClick();
        assertEquals("密码格式不对", ((EditText) forgot.findViewById(R.id.textView31)).getError().toString());
    }
}
