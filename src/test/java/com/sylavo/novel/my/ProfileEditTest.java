/*
 * Drives the profile screen from the My tab. Each editor is opened by clicking a row on
 * PersonInfoActivity, filled and confirmed through the MySteps helpers, and its effect is checked
 * on the screen's value views and, for the nickname and preference, through the server API as the
 * logged-in reader. The first test chains nickname, sex, preference, email binding and phone
 * binding in one session. It then reopens the profile to show that a nickname-only change leaves
 * category_prefer as the server held it. The second test recreates the activity while the sex
 * editor and then the preference editor are open, and checks that each comes back filled.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.my.person.PersonInfoActivity;
import com.sylavo.novel.task.data.meta.GetMetaData;

import org.junit.Test;


/** The profile editor: nickname, sex, preferences, bind email, then bind phone without a password. */
public class ProfileEditTest extends MySteps {

    @Test
    public void readerEditsNickSexPreferencesAndBindsEmailAndPhone() throws Exception {
        MainFrameActivity main = openMyTab();
        PersonInfoActivity pa = openProfile(main);
        // Before any choice the preference value reads 未确定; the later check on value5 needs the
        // editor to replace it.
        assertEquals("未确定", pa.mFavorite.getText().toString());

        pa.mNickLayout.performClick();
        View nick = top(pa);
        type(nick, R.id.editText1, "青衫客");
        confirm(nick);
        pa.mSexlayout.performClick();
        top(pa).findViewById(R.id.layout_girl).performClick();
        waitText(pa.getWindow().getDecorView(), R.id.value4, "女");

        pa.mFavLayout.performClick();
        View fav = top(pa);
        // a preference of the third category alone
        GridView grid = (GridView) ((ViewGroup) fav.findViewById(R.id.cates_layout)).getChildAt(2).findViewById(R.id.favs);
        // The first item's view is built by the adapter with no convert view, so the test does not
        // rely on the grid having laid out its children; clicking it picks the preference and its
        // text is the name expected later.
        View first = grid.getAdapter().getView(0, null, grid);
        first.performClick();
        String name = ((TextView) first).getText().toString();
        confirm(fav);
        // Clearing the field first means the wait on value5 can pass only once the screen writes
        // the name again after the confirm, not on text left from before.
        pa.mFavorite.setText("");
        waitText(pa.getWindow().getDecorView(), R.id.value5, name); // drawn from the server's reply

        pa.mBindEmailLayout.performClick();
        bind(top(pa), "reader@mail.example", "secret1");
        waitText(pa.getWindow().getDecorView(), R.id.value1_2, "reader@mail.example");
        pa.mBindphoneLayout.performClick();
        View phone = top(pa);
        // After the email binding above has set a password, the phone editor is expected to hide
        // its password rows, so the steps below fill only the number and the code.
        waitUntil("password rows hidden", () -> phone.findViewById(R.id.pass1).getVisibility() == View.GONE);
        type(phone, R.id.textView11, "13955556666");
        // button1 asks for a code, and textView21 then gets the value sentCode returns for the
        // same number.
        phone.findViewById(R.id.button1).performClick();
        type(phone, R.id.textView21, sentCode("13955556666"));
        phone.findViewById(R.id.submit).performClick();
        waitText(pa.getWindow().getDecorView(), R.id.value1_1, "13955556666");
        // Once a phone is bound, the bind tip is hidden.
        assertEquals(View.GONE, pa.mBindTip.getVisibility());

        // the header of the tab shows what the server now holds
        refresh(main);
        // The tab header is checked after refresh, so the nickname it shows is read back rather
        // than copied from the profile screen's field.
        waitText(main.findViewById(R.id.mypersoninfo), R.id.textView1, "青衫客");

        // a later visit that changes only the nickname keeps the preference
        Object prefer = apiAs(me(), "reader/get_my_info").getJSONObject("reader_info").get("category_prefer");
        PersonInfoActivity again = openProfile(main);
        again.mNickLayout.performClick();
        View nick2 = top(again);
        type(nick2, R.id.editText1, "青衫行客");
        confirm(nick2);
        // The API is polled rather than the screen, which shows the save reached the server; the
        // next assertion then compares category_prefer with the value read before this visit.
        waitUntil("the new nickname saved", () -> "青衫行客".equals(
                apiAs(me(), "reader/get_my_info").getJSONObject("reader_info").getString("reader_name")));
        assertEquals(prefer, apiAs(me(), "reader/get_my_info").getJSONObject("reader_info").get("category_prefer"));
    }

    @Test
    public void theSexAndPreferenceEditorsComeBackWhenTheScreenIsRecreated() throws Exception {
        PersonInfoActivity pa = openProfile(openMyTab());
        // Chooses which mark should stay visible from the sex the screen shows now: imageView1 for
        // 男, otherwise imageView2.
        int mark = "男".equals(pa.mSex.getText().toString()) ? R.id.imageView1 : R.id.imageView2;
        pa.mSexlayout.performClick();
        top(pa);
        // recreate returns a new activity instance, and the editor is looked up again on it
        // instead of reusing views of pa.
        PersonInfoActivity again = (PersonInfoActivity) recreate(pa);
        // the mark stays on the reader's sex
        View sex = top(again);
        assertEquals(View.VISIBLE, sex.findViewById(mark).getVisibility());

        // Pops the restored sex editor off the back stack before the preference row is tapped, so
        // the editor found next is the preference one.
        again.getSupportFragmentManager().popBackStack();
        again.mFavLayout.performClick();
        top(again);
        PersonInfoActivity third = (PersonInfoActivity) recreate(again);
        // One category row per entry of the metadata's category list shows that the restored
        // editor was rebuilt in full and not left empty.
        assertEquals(GetMetaData.getInstance().getCategory_list().length,
                ((ViewGroup) top(third).findViewById(R.id.cates_layout)).getChildCount());
    }
}
