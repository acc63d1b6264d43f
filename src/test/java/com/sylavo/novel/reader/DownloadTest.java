/*
 * Exercises BookDownloadManager through the download screen and directly. The first test downloads
 * a three-chapter book and checks for one .txt file per chapter in a folder named by the book id.
 * The second starts a download and cancels it, tracking the button's click listener as it is
 * swapped and restored. The third uses latches to hold one batch mid-write while a queued batch is
 * cancelled and a new download of the same book starts.
 */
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

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.DownLoadActivity;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.common.ShelfBookInfo;
import com.sylavo.novel.task.task.bookshelf.BookDownloadManager;
import com.sylavo.novel.widgets.bookshelf.DownLoadLayout;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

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
        // The chapters of a book land in a folder named by its id under the books root, in files
        // whose names begin with that id.
        final File dir = new File(Constants.SDCARD_NOVEL_READER_BOOKS + "100003");
        waitUntil("the book downloaded and its button gone", new Callable<Boolean>() {
            public Boolean call() {
                // dir.list() is null until the folder exists, hence the null check before counting
                // three files and seeing the button hidden.
                return dir.list() != null && dir.list().length == 3 && button.getVisibility() == View.GONE;
            }
        });
        String[] files = dir.list();
        Arrays.sort(files);
        // Sorting fixes the order, since File.list does not guarantee one.
        assertEquals("[100003001.txt, 100003002.txt, 100003003.txt]", Arrays.toString(files));
        // The first chapter's saved text is read back as UTF-8 and must open with the expected
        // words.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(dir, "100003001.txt").toPath()), "UTF-8").startsWith("渡口的老船夫"));
    }

    @Test
    public void secondTapCancelsTheDownload() throws Exception {
        Activity shelf = shelfWithBook("100002", "长安夜雨");
        shelf.findViewById(R.id.iv_download).performClick();
        Activity downloads = follow(shelf);
        DownLoadLayout row = find(downloads.getWindow().getDecorView(), DownLoadLayout.class, "长安夜雨");
        View button = row.findViewById(R.id.download_progress);
        // The listener held at rest is kept, so the test can tell when a start swaps it and when
        // the cancel puts it back.
        View.OnClickListener start = shadowOf(button).getOnClickListener();
        button.performClick();
        // Polls for up to 20 seconds, idling the main looper between checks so the UI update that
        // swaps the listener can run.
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(button).getOnClickListener() == start && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(start, shadowOf(button).getOnClickListener());
        button.performClick();
        // The second tap puts the original listener back at once, without any waiting, and clears
        // the progress text.
        assertSame(start, shadowOf(button).getOnClickListener());
        assertEquals("", ((TextView) button.findViewById(R.id.tv_progress)).getText().toString());
        // The book is taken from the same bookList extra the screen was opened with, and the
        // manager must no longer report it as downloading.
        assertFalse(BookDownloadManager.getIns().isDownloading(((ShelfBookInfo) ((java.util.List<?>) downloads.getIntent()
                .getSerializableExtra("bookList")).get(0)).getBook_info()));
    }

    @Test
    public void cancellingABookDropsItsQueuedBatchesAndADownloadStartedAgainStaysListed() throws Exception {
        // A made-up book with two chapters, each given below as its own one-chapter batch.
        BookInfo book = JSON.parseObject("{\"book_id\":\"100098\",\"chapter_amount\":2}", BookInfo.class);
        List<ChapterInfo> first = Arrays.asList(JSON.parseObject("{\"book_id\":\"100098\",\"chapter_id\":\"1\"}", ChapterInfo.class));
        List<ChapterInfo> second = Arrays.asList(JSON.parseObject("{\"book_id\":\"100098\",\"chapter_id\":\"2\"}", ChapterInfo.class));
        // chapters already on disk count as done without the network
        for (ChapterInfo chapter : new ChapterInfo[] {first.get(0), second.get(0)}) {
            // Creates the parent folders as well, since the path may not exist yet.
            File f = new File(BookDownloadManager.getDownloadingPath(chapter));
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        // running means the first batch's success has begun, release lets it end, firstDone means
        // its finish ran, and secondRan records whether the queued batch ever reached success.
        final CountDownLatch running = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch firstDone = new CountDownLatch(1);
        final AtomicBoolean secondRan = new AtomicBoolean();
        BookDownloadManager.getIns().download(book, first, new BookDownloadManager.SimpleDownloadCallback() {
            public void success(BookInfo b, ChapterInfo c) {
                running.countDown();
                // the chapter still being written when the user cancels: the cancel's interrupt does not stop it
                while (release.getCount() > 0) {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        // still writing
                    }
                }
            }

            public void finish(BookInfo b, List<ChapterInfo> done) {
                firstDone.countDown();
            }
        });
        // Makes sure the first batch is inside success before the second batch is queued and the
        // cancel arrives.
        assertTrue(running.await(5, TimeUnit.SECONDS));
        BookDownloadManager.getIns().download(book, second, new BookDownloadManager.SimpleDownloadCallback() {
            public void success(BookInfo b, ChapterInfo c) {
                secondRan.set(true);
            }
        });
        // Cancelling now must drop the queued second batch, while the first keeps running inside
        // success.
        BookDownloadManager.getIns().cancelDownloading(book);
        // started again at once: a new task, busy until the end of the test
        final CountDownLatch end = new CountDownLatch(1);
        BookDownloadManager.getIns().download(book, first, new BookDownloadManager.SimpleDownloadCallback() {
            public void success(BookInfo b, ChapterInfo c) {
                try {
                    // Blocks for at most ten seconds, so the new task is still busy when
                    // isDownloading is checked, and ends early once end is counted down.
                    end.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // cancelled
                }
            }
        });
        // Only now is the old batch let go, and its finish must still be called.
        release.countDown();
        assertTrue(firstDone.await(5, TimeUnit.SECONDS));
        // A short pause gives a second batch that was wrongly kept time to run before secondRan is
        // read.
        Thread.sleep(300);
        assertFalse(secondRan.get());
        // The download started after the cancel must still be listed, even though the cancelled
        // task finished after it began.
        assertTrue(BookDownloadManager.getIns().isDownloading(book));
        // Frees the new task so it does not run on for the full ten seconds.
        end.countDown();
    }
}
