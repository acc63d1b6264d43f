/*
 * Works through each of the six settings items from the My tab in order: the about page, the user
 * guide, cache clearing, feedback, sharing and the version check. Every item is clicked on the
 * same settings activity. Its result is checked through the activity it opens, a toast, a file on
 * disk, the feedback the server recorded, or the share request captured by WXAPIFactory.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.sylavo.novel.AppTestBase;
import com.sylavo.novel.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

public class SettingsTest extends AppTestBase {

    private static boolean toastSays(String text) {
        // String.valueOf turns a missing toast into the text null, so the check returns false
        // instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
    }

    @Test
    public void aboutGuideCacheFeedbackShareAndVersion() throws Exception {
        Activity main = openMyTab();
        Activity settings = open(main, R.id.item6);

        settings.findViewById(R.id.item1).performClick();
        Activity about = follow(settings);
        assertTrue(texts(about.getWindow().getDecorView()).contains("关于星河阅读"));
        // The about page URL carries the app version as a query parameter.
        assertEquals("http://app.reader.example/setting/view_about?app_version=1.1.7",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        settings.findViewById(R.id.item2).performClick();
        Activity guide = follow(settings);
        assertTrue(texts(guide.getWindow().getDecorView()).contains("用户须知"));

        // A file created beforehand under the cache's bpbitmap folder proves that clearing removes
        // cached files and does not only show the toast.
        File cached = new File(new File(settings.getCacheDir(), "bpbitmap"), "cover");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        settings.findViewById(R.id.item3).performClick();
        waitUntil("the cache cleared", () -> toastSays("清理完成！"));
        assertTrue(!cached.exists());

        // feedback: too short is refused on the screen, a real one reaches the server
        settings.findViewById(R.id.item4).performClick();
        Activity suggest = follow(settings);
        EditText text = (EditText) suggest.findViewById(R.id.editText1);
        // Two characters, under the four-character minimum, so the screen refuses the text without
        // sending it.
        text.setText("太短");
        suggest.findViewById(R.id.rightTv).performClick();
        assertTrue(toastSays("内容不得少于4个字!"));
        text.setText("夜间模式再暗一点就好了");
        suggest.findViewById(R.id.rightTv).performClick();
        // Waits for both the thanks toast and the screen closing, so feedbacks is read only after
        // the server has the text.
        waitUntil("the thanks", () -> toastSays("感谢您的宝贵意见!") && suggest.isFinishing());
        assertEquals(Collections.singletonList("夜间模式再暗一点就好了"), server.feedbacks());

        // share the app: without WeChat the screen says so; with it the request goes out
        settings.findViewById(R.id.item5).performClick();
        // With no WeChat package installed, the first tap only toasts; installing a PackageInfo in
        // the shadow package manager lets the second tap reach the share dialog.
        assertTrue(toastSays("您还没有安装微信"));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        settings.findViewById(R.id.item5).performClick();
        // Confirms the latest dialog, and the request it sends is then read from
        // WXAPIFactory.lastReq.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesTv).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        // The shared link is the about page on a different host and has no version parameter.
        assertEquals("http://app.readerhost.example/setting/view_about", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        settings.findViewById(R.id.item6).performClick();
        waitUntil("the version answer", () -> toastSays("已是最新版本！"));
    }
}
