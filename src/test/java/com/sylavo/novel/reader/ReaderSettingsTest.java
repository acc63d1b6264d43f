/*
 * Checks page turning, the typeface popup and the barrage panel of the reader for one shelf book.
 * Touches go straight to the reader's page view as a bare down and up pair. The tests then wait on
 * the chapter title of the shown page. Settings are read back through the PageUtil singleton and
 * the window attributes.
 */
package com.sylavo.novel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.activity.bookshelf.reader.page.PageUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Turning pages by swipe and tap, the text settings, and the barrage with a new tsukkomi. */
public class ReaderSettingsTest extends ReaderBase {

    static ReaderActivity reader() throws Exception {
        ReaderActivity reader = openFromShelf(shelfWithBook("100001", "星河彼岸"), "星河彼岸");
        shownPage(reader);
        return reader;
    }

    /**
     * A down and an up 50 ms apart with no move events between them: equal x values make a tap and
     * different ones a horizontal swipe, both at height y.
     */
    static void touch(ReaderActivity reader, float downX, float upX, float y) {
        long t = SystemClock.uptimeMillis();
        reader.getPage().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, y, 0));
        reader.getPage().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, upX, y, 0));
    }

    static void showsChapter(final ReaderActivity reader, final String title) throws Exception {
        waitUntil(title, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // shownPage itself waits for a page, so this nests one wait inside another and
                // re-reads the page on every poll, as a turn replaces the shown page.
                return shownPage(reader).chapterInfo.getChapter_title().equals(title);
            }
        });
    }

    @Test
    public void swipeAndTapsTurnThePages() throws Exception {
        ReaderActivity reader = reader();
        float h = PageUtil.getIns().getViewHeight();
        // The test expects a 300 to 100 swipe at mid height to go forward, a tap in the top sixth
        // to go back, a tap in the bottom sixth to go forward and a 100 to 300 swipe to go back;
        // with a view height of 1200 px the taps land at 200 and 1000.
        touch(reader, 300, 100, h / 2);
        showsChapter(reader, "第二章 启航");
        touch(reader, 50, 50, h / 6);
        showsChapter(reader, "第一章 旧港");
        touch(reader, 50, 50, h * 5 / 6);
        showsChapter(reader, "第二章 启航");
        touch(reader, 100, 300, h / 2);
        showsChapter(reader, "第一章 旧港");
    }

    @Test
    public void textSizeStepsUpAndColourStyleIsKept() throws Exception {
        ReaderActivity reader = reader();
        reader.findViewById(R.id.iv_typeface_layout).performClick();
        View settings = latestPopup().getContentView();
        int before = PageUtil.getIns().defaultSize(reader);
        assertEquals((int) reader.getResources().getDimension(R.dimen.text_size_2), before);
        // Each size button moves one step: from text_size_2, one press of btn_size_17 gives
        // text_size_3, then two presses of btn_size_15 give text_size_2 and then text_size_1.
        settings.findViewById(R.id.btn_size_17).performClick();
        assertEquals((int) reader.getResources().getDimension(R.dimen.text_size_3), PageUtil.getIns().defaultSize(reader));
        settings.findViewById(R.id.btn_size_15).performClick();
        settings.findViewById(R.id.btn_size_15).performClick();
        assertEquals((int) reader.getResources().getDimension(R.dimen.text_size_1), PageUtil.getIns().defaultSize(reader));
        ((SeekBar) settings.findViewById(R.id.seek_bar)).setProgress(80);
        // Only a positive screenBrightness is asserted, not a value derived from the progress of
        // 80.
        assertTrue(reader.getWindow().getAttributes().screenBrightness > 0);
        settings.findViewById(R.id.btn_color_night).performClick();
        assertEquals(2, PageUtil.getIns().getColorStyle(reader));
        // After switching to the night style the reader must still be able to show a page.
        shownPage(reader);
    }

    @Test
    public void barrageOpensAndSendsATsukkomiWithinFiftyCharacters() throws Exception {
        ReaderActivity reader = reader();
        // The barrage panel may already be open when the reader starts, so it is closed first to
        // reach the state where only the open button shows.
        if (reader.getBarrageLayout().getVisibility() == View.VISIBLE) {
            reader.findViewById(R.id.iv_close).performClick();
        }
        assertEquals(View.VISIBLE, reader.getOpenBarrageButton().getVisibility());
        reader.getOpenBarrageButton().performClick();
        assertEquals(View.VISIBLE, reader.getBarrageLayout().getVisibility());
        reader.findViewById(R.id.btn_send_barrage).performClick();
        assertEquals(View.VISIBLE, reader.getRecommentLayout().getVisibility());
        EditText text = (EditText) reader.getRecommentLayout().findViewById(R.id.contentEt);
        View send = reader.getRecommentLayout().findViewById(R.id.sendLayout);
        send.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("请输入内容"));
        // Builds a 51-element array of zero chars and replaces each with the same character,
        // giving a text one over the 50-character limit.
        text.setText(new String(new char[51]).replace('\0', '好'));
        send.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("字数不得超过50个字"));
        text.setText("港口好冷");
        send.performClick();
        waitUntil("the tsukkomi sent", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast().contains("发送成功");
            }
        });
        // Checks the server rather than the screen: the tsukkomi list of the book's first chapter,
        // id 100001001, fetched with a count of 500, must hold the sent text.
        assertTrue(apiAs(me(), "chapter/get_tsukkomi_list", "chapter_id", "100001001", "count", "500").toString().contains("港口好冷"));
        reader.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, reader.getBarrageLayout().getVisibility());
    }
}
