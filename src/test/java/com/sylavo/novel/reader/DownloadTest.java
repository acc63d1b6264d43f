package com.sylavo.novel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.DownLoadActivity;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.task.data.common.ShelfBookInfo;
import com.sylavo.novel.task.task.bookshelf.BookDownloadManager;
import com.sylavo.novel.widgets.bookshelf.DownLoadLayout;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The download manager saves a shelf book's chapters to the book's folder; a second tap cancels. */
public class DownloadTest extends ReaderBase {

    @Test
    public void downloadManagerSavesEveryChapterOfTheBook() throws Exception {
        Activity shelf = shelfWithBook("100003", "剑来一叶");
        shelf.findViewById(R.id.iv_download).performClick();
        Activity downloads = follow(shelf);
        assertEquals(DownLoadActivity.class, downloads.getClass());
        final DownLoadLayout row = find(downloads.getWindow().getDecorView(), DownLoadLayout.class, "剑来一叶");
        final View button = row.findViewById(R.id.download_progress);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        final File dir = new File(Constants.SDCARD_NOVEL_READER_BOOKS + "100003");
        waitUntil("the book downloaded and its button gone", new Callable<Boolean>() {
            public Boolean call() {
                return dir.list() != null && dir.list().length == 3 && button.getVisibility() == View.GONE;
            }
        });
        String[] files = dir.list();
        Arrays.sort(files);
        assertEquals("[100003001.txt, 100003002.txt, 100003003.txt]", Arrays.toString(files));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(dir, "100003001.txt").toPath()), "UTF-8").startsWith("渡口的老船夫"));
    }

    @Test
    public void secondTapCancelsTheDownload() throws Exception {
        Activity shelf = shelfWithBook("100002", "长安夜雨");
        shelf.findViewById(R.id.iv_download).performClick();
        Activity downloads = follow(shelf);
        DownLoadLayout row = find(downloads.getWindow().getDecorView(), DownLoadLayout.class, "长安夜雨");
        View button = row.findViewById(R.id.download_progress);
        View.OnClickListener start = shadowOf(button).getOnClickListener();
        button.performClick();
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(button).getOnClickListener() == start && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(start, shadowOf(button).getOnClickListener());
        button.performClick();
        assertSame(start, shadowOf(button).getOnClickListener());
        assertEquals("", ((TextView) button.findViewById(R.id.tv_progress)).getText().toString());
        assertFalse(BookDownloadManager.getIns().isDownloading(((ShelfBookInfo) ((java.util.List<?>) downloads.getIntent()
                .getSerializableExtra("bookList")).get(0)).getBook_info()));
    }
}
