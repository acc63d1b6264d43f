/*
 * Checks each editor's own validation and one refusal that only the server gives: a nickname that
 * is too long or blank, a malformed email, mismatched passwords, and then a wrong verification
 * code that the screen accepts but the server rejects.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.person.PersonInfoActivity;

import org.junit.Test;

/** The editors' checks and the server's refusal. */
public class ProfileTest extends MySteps {

    @Test
    public void editorsRefuseBadInput() throws Exception {
        PersonInfoActivity pa = openProfile(openMyTab());
        pa.mNickLayout.performClick();
        View nick = top(pa);
        // Nine characters, one over the limit named in the expected error.
        type(nick, R.id.editText1, "一二三四五六七八九");
        confirm(nick);
        assertEquals("昵称不能多于8个字", ((EditText) nick.findViewById(R.id.editText1)).getError().toString());
        // Two spaces count as empty, so the blank-input error replaces the length error.
        type(nick, R.id.editText1, "  ");
        confirm(nick);
        assertEquals("请输入昵称", ((EditText) nick.findViewById(R.id.editText1)).getError().toString());
        // Leaves the nickname editor by its title's left control, so the email row can be tapped
        // next.
        nick.findViewById(R.id.titleLayout).findViewById(R.id.leftLayout).performClick();

        pa.mBindEmailLayout.performClick();
        View email = top(pa);
        type(email, R.id.textView11, "not-an-email");
        email.findViewById(R.id.button1).performClick();
        assertEquals("邮箱地址格式不正确", ((EditText) email.findViewById(R.id.textView11)).getError().toString());
        type(email, R.id.textView11, "x@mail.example");
        email.findViewById(R.id.button1).performClick();
        type(email, R.id.textView21, sentCode("x@mail.example"));
        type(email, R.id.textView31, "secret1");
        type(email, R.id.textView41, "secret2");
        email.findViewById(R.id.submit).performClick();
        assertEquals("两次输入密码不一致", toast());
        type(email, R.id.textView41, "secret1");
        // Picks a code that surely differs from the one the server holds: 111111 if the real code
        // is 000000, otherwise 000000.
        type(email, R.id.textView21, "000000".equals(server.verifyCode("x@mail.example")) ? "111111" : "000000");
        email.findViewById(R.id.submit).performClick();
        waitToast("验证码错误"); // the server's refusal
    }
}
