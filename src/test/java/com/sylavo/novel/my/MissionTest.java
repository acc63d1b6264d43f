/*
 * Checks the mission screen opened from item1 of the My tab: the level header and task rewards,
 * claiming the daily sign-in, a refused claim for an unfinished daily task, and the share task.
 * The share task needs a package with the share app's name installed in Robolectric's package
 * manager before its dialog sends the request. Last, the test feeds a top-level ReaderInfo
 * straight to the screen's model to check how the header is drawn at the last level.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.mission.MissionActivity;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MissionTest extends AppTestBase {

    @Test
    public void showsLevelAndTasksClaimsSignInRefusesUnfinishedAndShares() throws Exception {
        Activity main = openMyTab();
        final Activity mission = open(main, R.id.item1);
        // button11 is the sign-in claim; its text changes from 领取 to 已签到 once claimed.
        final TextView sign = (TextView) mission.findViewById(R.id.button11);
        waitUntil("the level and the tasks", () -> texts(mission.getWindow().getDecorView())
                .containsAll(Arrays.asList("当前等级: LV 1 书童", "下一等级: LV 2 书生", "升级经验：0/100", "送1张推荐票"))
                && "领取".contentEquals(sign.getText()));

        // daily sign-in is done on the first call of the day: claim it
        sign.performClick();
        // The sign-in adds 5 experience, so the bar goes from 0/100 to 5/100.
        waitUntil("signed in", () -> "已签到".contentEquals(sign.getText())
                && texts(mission.getWindow().getDecorView()).contains("升级经验：5/100"));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("获得1张推荐票"));

        // a daily task not done yet: the server refuses, the screen shows its tip
        mission.findViewById(R.id.button21).performClick();
        waitUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("任务尚未完成"));

        // sharing the app (WeChat installed) sends the request and completes the personal task
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installing a package under that name makes the share app count as present on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        mission.findViewById(R.id.button061).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yesTv).performClick();
        // WXAPIFactory.lastReq holds the last request sent, and its scene must be the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
        // The third personal task (index 2) is polled until the server marks it finished.
        waitUntil("the share task done", () -> myTasks().getJSONArray("personal_task_list")
                .getJSONObject(2).getIntValue("is_finished") == 1);

        // a reader at the top level: the next level shown is that same level
        ReaderInfo top = new ReaderInfo();
        top.setExp_lv(5);
        top.setExp_value(8000);
        ((MissionActivity) mission).mModel.refreshView(top);
        assertTrue(texts(mission.getWindow().getDecorView()).containsAll(
                Arrays.asList("当前等级: LV 5 进士", "下一等级: LV 5 进士", "升级经验：8000/8000")));
    }

    /**
     * Fetches the logged-in reader's task list through the API.
     */
    private static JSONObject myTasks() throws Exception {
        return apiAs(me(), "reader/get_task_list");
    }
}
