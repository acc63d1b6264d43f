/*
 * Exercises the message centre opened from item2 of the My tab. A message another reader sends
 * through the API appears beside the system message, and its detail fragment replies through
 * UPSendMessageActivity. Rows are deleted one at a time and then all at once, which also empties
 * the local message store. The centre is then reopened to check that cleared messages stay gone
 * while a newer one arrives, and recreated with a detail open to check that the detail comes back.
 * All steps share one main activity and one other reader, so each stage depends on the server
 * state the one before left.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.MessageCenterActivity;
import com.sylavo.novel.activity.rank.UPSendMessageActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.LoginedUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MessageCenterTest extends AppTestBase {

    @Test
    public void listsReadsRepliesDeletesAndClearsMessages() throws Exception {
        Activity main = openMyTab();
        // The session that otherReader returns carries reader_info, whose reader_name must show on
        // the sender's row.
        JSONObject other = otherReader();
        apiAs(other, "reader/send_message", "reader_id", LoginedUser.getLoginedUser().getReaderInfo().getReader_id(),
                "message_content", "你好，一起追书吗？");

        final MessageCenterActivity center = (MessageCenterActivity) open(main, R.id.item2);
        final ListView list = (ListView) center.findViewById(R.id.refreshListView);
        // The two rows are the system message and the message just sent.
        waitUntil("two messages", () -> rows(list) == 2);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("系统消息", "你好，一起追书吗？",
                other.getJSONObject("reader_info").getString("reader_name"))));

        // the reader's message opens its detail, whose "回复" writes back to that reader
        int mine = texts(list.getChildAt(list.getHeaderViewsCount())).contains("你好，一起追书吗？") ? 0 : 1;
        // mine is the offset of the reader's message among the two data rows: 0 if it comes first,
        // otherwise 1.
        list.getChildAt(list.getHeaderViewsCount() + mine).findViewById(R.id.left_layout).performClick();
        // The detail is a fragment added to the centre, so its appearance is seen in the fragment
        // list.
        waitUntil("the detail", () -> !center.getSupportFragmentManager().getFragments().isEmpty());
        android.view.View detail = center.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("消息详情", "回复", "你好，一起追书吗？")));
        detail.findViewById(R.id.rightTv).performClick();
        UPSendMessageActivity send = (UPSendMessageActivity) follow(center);
        ((EditText) send.findViewById(R.id.contentTv)).setText("好呀");
        send.findViewById(R.id.rightTv).performClick();
        // The send screen finishing marks the reply as sent.
        waitUntil("the reply sent", send::isFinishing);
        // the detail's return arrow takes it off the back stack: the next back press leaves the centre
        detail.findViewById(R.id.leftLayout).performClick();
        // Runs the pop at once so that the back-stack count can be checked right away.
        center.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, center.getSupportFragmentManager().getBackStackEntryCount());
        // The newest entry in the other reader's message list, asked for from last_message_id 0,
        // is the reply.
        assertEquals("好呀", apiAs(other, "reader/get_message_list", "last_message_id", "0")
                .getJSONArray("message_list").getJSONObject(0).getString("message_content"));

        // delete one row, then clear the rest
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btn_delete).performClick();
        // Deleting the first data row leaves exactly one row.
        waitUntil("one left", () -> rows(list) == 1);
        // The title's right text asks for confirmation first; the dialog's positive button clears
        // every row.
        center.findViewById(R.id.rightTv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("an empty list", () -> rows(list) == 0);
        // Clearing also removes the messages from the local database that the message DAO reads.
        assertEquals(0, DaoFactory.getMessagedao().queryAll().size());
        center.finish();

        // cleared messages stay gone when the centre opens again; a newer one comes in
        apiAs(other, "reader/send_message", "reader_id", LoginedUser.getLoginedUser().getReaderInfo().getReader_id(),
                "message_content", "在吗？");
        // The reopened centre shows only the new message, so the cleared ones do not come back
        // from the server.
        MessageCenterActivity again = (MessageCenterActivity) open(main, R.id.item2);
        final ListView list2 = (ListView) again.findViewById(R.id.refreshListView);
        waitUntil("the new message", () -> rows(list2) == 1);
        assertTrue(texts(list2).contains("在吗？"));

        // recreated while a message is open, the centre shows it again
        list2.getChildAt(list2.getHeaderViewsCount()).findViewById(R.id.left_layout).performClick();
        waitUntil("the detail", () -> !again.getSupportFragmentManager().getFragments().isEmpty());
        // recreate rebuilds the activity, and the restored fragment manager must bring back the
        // open detail.
        MessageCenterActivity restored = (MessageCenterActivity) recreate(again);
        // Runs the pending transactions so that the restored fragment has its view before the text
        // is read.
        restored.getSupportFragmentManager().executePendingTransactions();
        assertTrue(texts(restored.getSupportFragmentManager().getFragments().get(0).getView()).contains("在吗？"));
    }
}
