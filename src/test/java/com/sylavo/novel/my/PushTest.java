/*
 * Sends JPush notification broadcasts to the app and checks what each message type does. push
 * builds the intent and idles the main looper so the receiver has run before the next assertion,
 * and started takes the next activity the application launched. The test first waits for the push
 * alias to equal the logged-in user's code. It then walks message type 2 (the new-message dot),
 * type 1 opened (message centre, dot cleared), type 3 (book-update broadcast, then the reader on
 * that book) and type 101 opened (a toast).
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.MessageCenterActivity;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.push.PushSet;
import com.sylavo.novel.task.data.common.BookInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class PushTest extends AppTestBase {

    /** Delivers a notification broadcast as JPush does: action, the app's category and package, the extras. */
    private static void push(String action, String extraJson) {
        Intent intent = new Intent(action);
        intent.addCategory("com.sylavo.novel");
        intent.setPackage("com.sylavo.novel");
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        intent.putExtra(JPushInterface.EXTRA_ALERT, "有新内容");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extraJson);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper runs the broadcast's receivers at once, so callers can assert
        // right after push without waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started() {
        // Each call removes one recorded start from the shadow application, so a second call
        // returns the next start or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aliasIsSetAndEachPushTypeIsHandled() throws Exception {
        Activity main = openMyTab();
        waitUntil("the alias", () -> LoginedUser.getLoginedUser().getUserCode().equals(JPushInterface.alias));
        assertTrue(JPushInterface.initialized);
        View dot = main.findViewById(R.id.item2_red_image);
        assertEquals(View.GONE, dot.getVisibility());

        // a new message: the dot on "消息中心" shows and stays for later
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"msg_type\":\"2\"}");
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The flag kept in PushSet holds the new-message state beyond the view; the opened push
        // below must clear both the flag and the dot.
        assertTrue(PushSet.getNewMsgFlag());
        // opening it goes to the message centre and clears the dot
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msg_type\":\"1\"}");
        assertEquals(MessageCenterActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(PushSet.getNewMsgFlag());

        // a book update fetches the book and tells the shelf; opening it opens the reader on it
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"msg_type\":\"3\",\"book_id\":\"100006\"}");
        // Scans the broadcasts sent so far and judges only the first one with the book-update
        // action, whose serialized BookInfo must carry the pushed id; until such a broadcast
        // exists the lambda returns false.
        waitUntil("the book update broadcast", () -> {
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("intent.filter.book.update".equals(i.getAction())) {
                    return "100006".equals(((BookInfo) i.getSerializableExtra("bookInfo")).getBook_id());
                }
            }
            return false;
        });
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msg_type\":\"3\",\"book_id\":\"100006\"}");
        // A one-slot array lets the lambda keep the intent it took from started(), which cannot be
        // called again for it because each call consumes the entry.
        final Intent[] reader = new Intent[1];
        waitUntil("the reader", () -> (reader[0] = started()) != null);
        assertEquals(ReaderActivity.class.getName(), reader[0].getComponent().getClassName());
        assertEquals("100006", ((BookInfo) reader[0].getSerializableExtra("bookInfo")).getBook_id());

        // a payment push shows its toast when opened
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msg_type\":\"101\"}");
        // No wait here, because the toast is expected as soon as push has idled the looper.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("支付成功!"));
    }
}
