/*
 * Checks the My tab for a newly logged-in reader: the header texts in order, the VIP and author
 * marks, the menu's visibility, the screen that each header tap starts, and the message red dot.
 * The header's texts are compared as one ordered list, so the expected list fixes both the values
 * and their order. The dot step sets the stored push flag and refreshes, then taps the messages
 * item, which both hides the dot and clears the flag.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.my.FansActivity;
import com.sylavo.novel.activity.my.FootPrintActivity;
import com.sylavo.novel.activity.my.ReadHistoryActivity;
import com.sylavo.novel.activity.my.person.PersonInfoActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.push.PushSet;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The "My" tab header (names, level, props, counts) and menu, its taps and the menu's red dots. */
public class MyTabTest extends MySteps {

    @Test
    public void headerShowsTheReaderAndItsTapsOpenTheirScreens() throws Exception {
        MainFrameActivity main = openMyTab();
        List<String> header = texts(main.findViewById(R.id.mypersoninfo));
        // A new reader's default nickname starts with 书友 and equals the reader name held by
        // LoginedUser.
        assertTrue(header.get(0), header.get(0).startsWith("书友"));
        assertEquals(LoginedUser.getLoginedUser().getReaderInfo().getReader_name(), header.get(0));
        // A new reader has 2 recommendation tickets and zero of each other prop and count.
        assertEquals(Arrays.asList("LV.1 书童", "推荐票 2", "月票 0", "欢乐币  0", "0", "阅读", "0", "足迹", "0", "关注", "0", "粉丝"),
                header.subList(1, header.size()));
        assertEquals(View.GONE, main.findViewById(R.id.imageView4).getVisibility()); // vip_lv 1: no badge
        assertEquals(View.INVISIBLE, main.findViewById(R.id.yellowHatIv).getVisibility()); // not an author
        assertTrue(main.findViewById(R.id.mypersonitems).isShown() && main.findViewById(R.id.item6).isShown());

        main.findViewById(R.id.info_fans).performClick();
        // The fans screen gets its title through the "title" extra.
        assertEquals("我的粉丝", follow(main).getIntent().getStringExtra("title"));
        main.findViewById(R.id.info_attetion).performClick();
        // The following entry opens FansActivity too, not a separate activity.
        assertEquals(FansActivity.class, follow(main).getClass());
        main.findViewById(R.id.info_read).performClick();
        assertEquals(ReadHistoryActivity.class, follow(main).getClass());
        main.findViewById(R.id.info_foot_print).performClick();
        assertEquals(FootPrintActivity.class, follow(main).getClass());
        main.findViewById(R.id.pson_info).performClick();
        assertEquals(PersonInfoActivity.class, follow(main).getClass());

        // the message dot follows the stored push flag on refresh, and a tap on the item clears it
        View dot = main.findViewById(R.id.item2_red_image);
        assertEquals(View.GONE, dot.getVisibility());
        // The dot stays hidden after the flag is set until refresh reruns the tab's onResume,
        // which reads the flag.
        PushSet.setNewFlagMsg(true);
        refresh(main);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The tap hides the dot and resets the flag at once, so both are checked with no wait.
        main.findViewById(R.id.item2).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(!PushSet.getNewMsgFlag());
    }
}
