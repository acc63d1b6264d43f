/*
 * Runs the avatar change from the profile screen end to end. The test answers the gallery pick and
 * the crop with small JPEG files it writes itself, using Robolectric shadows to click the chooser,
 * read the started intents and feed results back in the order the activity asks for them. It then
 * polls the server until the avatar stored for the logged-in reader equals the cropped file byte
 * for byte.
 */
package com.sylavo.novel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.sylavo.novel.activity.my.person.PersonInfoActivity;
import com.sylavo.novel.entity.LoginedUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The avatar: a picture picked and cropped goes to the server over https (through CONNECT). */
public class AvatarUploadTest extends MySteps {

    @Test
    public void croppedPhotoIsUploadedAsTheReadersAvatar() throws Exception {
        PersonInfoActivity pa = openProfile(openMyTab());
        pa.mHeadLayout.performClick();
        // Item 1 of the chooser is the gallery, so the next intent started for a result is
        // ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        Intent pick = shadowOf(pa).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = write(new File(pa.getCacheDir(), "picked.jpg"), 40);
        shadowOf(pa).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(pa).getNextStartedActivityForResult().intent; // the crop app writes its output
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output path comes from the EXTRA_OUTPUT uri that the activity put on the crop
        // intent; the test writes a 30x30 image there, as the crop app would.
        final File out = write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 30);
        shadowOf(pa).receiveResult(crop, Activity.RESULT_OK, new Intent());

        final String readerId = LoginedUser.getLoginedUser().getReaderInfo().getReader_id();
        // The upload runs asynchronously, so the bytes are compared on each poll until they match
        // or waitUntil gives up.
        waitUntil("the avatar on the server", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Arrays.equals(Files.readAllBytes(out.toPath()), server.avatar(readerId));
            }
        });
    }

    /**
     * Compresses a blank size-by-size ARGB bitmap to JPEG at quality 90 into f, closes the stream
     * and asserts the file is not empty before returning it; for example, size 40 gives a 40x40
     * picture.
     */
    private static File write(File f, int size) throws Exception {
        FileOutputStream os = new FileOutputStream(f);
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();
        assertTrue(f.length() > 0);
        return f;
    }
}
