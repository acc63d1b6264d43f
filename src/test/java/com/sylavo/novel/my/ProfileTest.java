package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.my.person.PersonInfoActivity;
import com.sylavo.novel.crop.CropUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Job 3: the avatar pick and crop; the editors' checks and the server's refusal. */
public class ProfileTest extends MySteps {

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

    @Test
    public void avatarIsPickedAndCroppedIntoTheHeadImage() throws Exception {
        PersonInfoActivity pa = openProfile(openMy());
        pa.mHeadLayout.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        Intent pick = shadowOf(pa).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(pa.getCacheDir(), "picked.png");
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        shadowOf(pa).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(pa).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(out.getPath()));
        shadowOf(pa).receiveResult(crop, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(pa.mHeadFile);
        assertEquals(out.getPath(), pa.mHeadFile.getPath());
    }

    @Test
    public void editorsRefuseBadInput() throws Exception {
        PersonInfoActivity pa = openProfile(openMy());
        pa.mNickLayout.performClick();
        View nick = top(pa);
        type(nick, R.id.editText1, "一二三四五六七八九");
        confirm(nick);
        assertEquals("昵称不能多于8个字", ((EditText) nick.findViewById(R.id.editText1)).getError().toString());
        type(nick, R.id.editText1, "  ");
        confirm(nick);
        assertEquals("请输入昵称", ((EditText) nick.findViewById(R.id.editText1)).getError().toString());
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
        type(email, R.id.textView21, "000000".equals(server.verifyCode("x@mail.example")) ? "111111" : "000000");
        email.findViewById(R.id.submit).performClick();
        waitToast("验证码错误"); // the server's refusal
    }
}
