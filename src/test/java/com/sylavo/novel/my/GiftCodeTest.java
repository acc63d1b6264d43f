/*
 * Walks the gift-code entry of the My tab for a reader with no bound phone. At first the entry
 * shows a prompt whose positive button opens BindPhoneActivity, where the shared bind step fills
 * in the phone, the code that was sent and the password. Once the header reports a bound phone,
 * the same entry opens the redeem dialog, and codes are redeemed by typing into it and clicking
 * OK. A valid code's rewards appear in a toast and in the header's props, while a short code and
 * an empty one each get their own toast.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.my.BindPhoneActivity;
import com.sylavo.novel.widgets.bookcity.my.PersonInfoLayout;
import com.sylavo.novel.widgets.dialog.MyConvGiftDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The gift code, behind the bound-phone prompt; the phone is bound through the prompt's screen. */
public class GiftCodeTest extends MySteps {

    /**
     * Clicks item5 and idles the main looper so that the dialog fragment's commit runs before the
     * lookup by tag. Before the phone is bound, item5 shows the prompt instead and the lookup
     * finds no fragment.
     */
    private static MyConvGiftDialog giftDialog(MainFrameActivity main) {
        main.findViewById(R.id.item5).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (MyConvGiftDialog) main.getSupportFragmentManager().findFragmentByTag("PersonInfoItem");
    }

    /**
     * Opens a new dialog on each call, so every code is typed into an empty dialog.
     */
    private static void redeem(MainFrameActivity main, String code) {
        MyConvGiftDialog dialog = giftDialog(main);
        dialog.getInputEdit().setText(code);
        dialog.getDialog().findViewById(R.id.dialogInputOkTv).performClick();
    }

    @Test
    public void unboundReaderBindsAPhoneThenRedeemsACode() throws Exception {
        final MainFrameActivity main = openMyTab();
        main.findViewById(R.id.item5).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.bindphone_prompt), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity bindPhone = follow(main);
        assertEquals(BindPhoneActivity.class, bindPhone.getClass());
        // Idles the main looper so the bind screen's pending work runs before the form is filled
        // in.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        bind(bindPhone.getWindow().getDecorView(), "13912345678", "secret1");
        waitFinished(bindPhone);
        waitToast("绑定成功");
        refresh(main); // 刷新
        // PersonInfoLayout.isBindPhone is static state that the header sets from the refreshed
        // reader; redeem needs it to be true.
        waitUntil("the header sees the bound phone", new Callable<Boolean>() {
            public Boolean call() {
                return PersonInfoLayout.isBindPhone();
            }
        });

        redeem(main, "WLCM26");
        waitToast("推荐票:3");
        assertEquals(true, toast().contains("月票:1"));
        // The header showed 2 recommendation tickets for a new reader, and the code adds 3, so the
        // text becomes 推荐票 5.
        waitUntil("props refreshed", new Callable<Boolean>() {
            public Boolean call() {
                return "推荐票 5".equals(((TextView) main.findViewById(R.id.textView3)).getText().toString());
            }
        });

        // "WLCM2" is one character shorter than the accepted code. This toast and the empty-code
        // one are checked with no wait, so both appear as soon as OK is clicked.
        redeem(main, "WLCM2");
        assertEquals("请输入正确的兑换码", toast());
        redeem(main, "");
        assertEquals("请输入兑换码", toast());
    }
}
