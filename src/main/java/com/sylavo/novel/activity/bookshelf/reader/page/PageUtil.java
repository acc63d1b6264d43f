/*
 * Lays out a chapter's text into pages for the reader and fills the paints used to draw them. One
 * shared instance holds the page geometry, font sizes and colours. config loads these from
 * resources and stored preferences, so it must run before getPages or any set…Paint call, and
 * again after setTextSize or a change of view size. getPages wraps the chapter title and each
 * paragraph through breaks, stacks the lines downwards, and opens a new Page with a fresh Title
 * item whenever the next line would not fit. setColorStyle saves a palette and applies it at once.
 */
package com.sylavo.novel.activity.bookshelf.reader.page;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.text.TextPaint;

import com.sylavo.novel.R;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.utils.StringUtil;
import com.sylavo.novel.utils.coustmFont;
import com.valratro.bigapple.lib.utils.Validators;

import java.util.ArrayList;
import java.util.List;

public class PageUtil
{

    /**
     * Single shared instance: every caller reads and writes the same layout fields, so one config
     * call affects all later pagination and painting.
     */
    static PageUtil ins = new PageUtil();
    /**
     * These are only initial values. config overwrites every one of these floats with a resource
     * dimension or the stored font size, so they matter only if pagination runs before config.
     */
    float topMargin = 18; // 页面上边距
    float leftMargin = 18; // 左边距
    float rightMargin = 18; // 右边距
    /**
     * Height reserved at the page bottom. config makes it taller when danmuOn is true.
     */
    float bottomMargin = 130; // 页面底边距
    /**
     * Text wraps at viewWidth minus leftMargin minus this value. That is narrower than the item
     * rects, which reach viewWidth minus rightMargin.
     */
    float textRightMargin = 71; // 文字区域右边距
    float textMargin = 18; // 文字的段间距
    float lineRightMargin = 34; // 线的右边距
    /**
     * On pages after the first, body text resumes at about this y (see the reset in getPages).
     */
    float topTitleHeight = 70; // 小标题区域
    float textHeight = 48; // 文字高度
    float smallBadgeHeight = 20; // 小BadgeHeight
    float bigBadgeHeight = 35; // 大BadgeHeight
    float badgeMargin = 5;
    float TextAreaMarginTop = 20;// 内容区域上边距
    /**
     * Absolute y of the first chapter-title line on the first page, not an offset below the small
     * title.
     */
    float chapterTitleMarginTop = 160;// 章节标题起始处的y坐标
    float chapterTitleMarginBottom = 90;// 章节标题与正文之间的距离
    float topTitleFS = 20; // 顶部小标题字体大小
    float chapterFS = 44; // 章节标题字体大小
    float textFS = 30; // 正文字体大小
    float topChapterTitleWidth = 180; // 顶部小标题-章节的宽度限制值
    float topTitleWidth = 210; // 顶部小标题-时间、百分比的宽度限制值
    float topChapterTitleMarginLeft = 60; // 顶部小标题-章节左侧方左边距

    int textColor;
    /**
     * Copied from Constants.AppFrame.top in config and subtracted from the usable page height.
     */
    float statusBarSize;
    float viewWidth;
    float viewHeight;
    int lineColor;
    int bigBadgeColor;
    int smallBadgeColor;
    int textColorLight;
    int backgroundColor;
    /**
     * Static 1 or 0 from the last config call. It is stamped into every Page that getPages
     * creates.
     */
    static int danmu;

    private PageUtil()
    {
    }

    public static PageUtil getIns()
    {
        return ins;
    }

    public float getViewWidth()
    {
        return viewWidth;
    }

    public float getViewHeight()
    {
        return viewHeight;
    }

    /**
     * Resource ids of the seven selectable text sizes. config compares the stored pixel size
     * against these same dimensions to choose the spacing.
     */
    public static final int[] textSizes = { R.dimen.text_size_1, R.dimen.text_size_2, R.dimen.text_size_3,
            R.dimen.text_size_4, R.dimen.text_size_5, R.dimen.text_size_6, R.dimen.text_size_7 }; // 字体大小
    /**
     * Preference key that holds the chosen body font size in pixels, as an int.
     */
    static final String KEY_DEFAULT_SIZE = "defaultSize_with_num";

    /**
     * commit writes synchronously, but the layout fields stay unchanged until config runs again
     * and reads the new size.
     */
    public void setTextSize(Activity activity, int textSize)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        pref.edit().putInt(KEY_DEFAULT_SIZE, textSize).commit();
    }

    /**
     * Returns the stored pixel size, or text_size_2 truncated to an int when nothing has been
     * saved. config uses the same default.
     */
    public int defaultSize(Activity activity)
    {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        return pref.getInt(KEY_DEFAULT_SIZE, (int) activity.getResources().getDimension(R.dimen.text_size_2));
    }

    static final String KEY_COLOR_STYLE = "colorStyle";
    public final static int COLOR_STYLE_DEFAULT = 0;// 默认
    public final static int COLOR_STYLE_PROTECT_EYE = 1;// 护眼
    public final static int COLOR_STYLE_NIGHT = 2;// 夜间
    public final static int COLOR_STYLE_GREEN = 3;// 豆沙绿
    public final static int COLOR_STYLE_PINK = 4;// 豆沙粉

    /**
     * Saves the palette and applies it to the colour fields at once, so the set…Paint methods pick
     * up the new colours without another config call. bigBadgeColor keeps the value config gave
     * it.
     */
    public void setColorStyle(Activity activity, int colorStyle)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        pref.edit().putInt(KEY_COLOR_STYLE, colorStyle).commit();

        // Reads back the value just written, so it matches colorStyle whenever the commit
        // succeeded.
        switch (pref.getInt(KEY_COLOR_STYLE, COLOR_STYLE_DEFAULT))
        {
        case COLOR_STYLE_PROTECT_EYE:
            // 护眼模式
            textColorLight = activity.getResources().getColor(R.color.color_bdae96);
            textColor = activity.getResources().getColor(R.color.color_5f4b32);
            smallBadgeColor = activity.getResources().getColor(R.color.color_d7cab2);
            backgroundColor = activity.getResources().getColor(R.color.color_fbf0d9);
            lineColor = activity.getResources().getColor(R.color.color_e7dbc3);

            break;
        case COLOR_STYLE_NIGHT:
            // 夜间模式
            textColorLight = activity.getResources().getColor(R.color.color_646464);
            textColor = activity.getResources().getColor(R.color.color_949494);
            smallBadgeColor = activity.getResources().getColor(R.color.color_505050);
            backgroundColor = activity.getResources().getColor(R.color.color_2c2c2c);
            lineColor = activity.getResources().getColor(R.color.color_414141);

            break;
        case COLOR_STYLE_GREEN:
            // 豆沙绿
            textColorLight = activity.getResources().getColor(R.color.color_919f91);
            textColor = activity.getResources().getColor(R.color.color_455146);
            smallBadgeColor = activity.getResources().getColor(R.color.color_b2c1b2);
            backgroundColor = activity.getResources().getColor(R.color.color_d3e4d3);
            lineColor = activity.getResources().getColor(R.color.color_c0d0c0);

            break;
        case COLOR_STYLE_PINK:
            // 豆沙粉
            textColorLight = activity.getResources().getColor(R.color.color_ad7c8d);
            textColor = activity.getResources().getColor(R.color.color_5d1a2e);
            smallBadgeColor = activity.getResources().getColor(R.color.color_e8c5ce);
            backgroundColor = activity.getResources().getColor(R.color.color_fddfe7);
            lineColor = activity.getResources().getColor(R.color.color_edcbd4);

            break;

        case COLOR_STYLE_DEFAULT:
            // 默认模式
            textColorLight = activity.getResources().getColor(R.color.color_text_light);
            textColor = activity.getResources().getColor(R.color.color_black);
            smallBadgeColor = activity.getResources().getColor(R.color.color_small_badge_color);
            backgroundColor = 0xFFFFFFFF;
            lineColor = activity.getResources().getColor(R.color.color_e6e6e6);

            break;
        // Any unknown style number falls back to the same palette as COLOR_STYLE_DEFAULT.
        default:
            // 默认模式
            textColorLight = activity.getResources().getColor(R.color.color_text_light);
            textColor = activity.getResources().getColor(R.color.color_black);
            smallBadgeColor = activity.getResources().getColor(R.color.color_small_badge_color);
            backgroundColor = 0xFFFFFFFF;
            lineColor = activity.getResources().getColor(R.color.color_e6e6e6);

            break;
        }

    }

    public int getColorStyle(Activity activity)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        return pref.getInt(KEY_COLOR_STYLE, COLOR_STYLE_DEFAULT);
    }

    /**
     * Records the view size, loads every dimension, picks spacing from the stored font size,
     * applies the stored palette and remembers the danmu flag. getPages depends on all of these.
     */
    public void config(Activity activity, boolean danmuOn, float viewWidth, float viewHeight)
    {

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        topMargin = activity.getResources().getDimension(R.dimen.dp_18);
        leftMargin = activity.getResources().getDimension(R.dimen.dp_18);
        rightMargin = activity.getResources().getDimension(R.dimen.dp_18);
        // A taller bottom band when danmuOn is true shrinks pageHeight in getPages, so fewer lines
        // fit on each page.
        bottomMargin = danmuOn ? activity.getResources().getDimension(R.dimen.dp_240) : activity.getResources()
                .getDimension(R.dimen.dp_76);
        textRightMargin = activity.getResources().getDimension(R.dimen.dp_56);
        lineRightMargin = activity.getResources().getDimension(R.dimen.dp_34);
        topTitleHeight = activity.getResources().getDimension(R.dimen.dp_70);
        topTitleFS = activity.getResources().getDimension(R.dimen.sp_20);
        topTitleWidth = activity.getResources().getDimension(R.dimen.dp_210);
        topChapterTitleWidth = activity.getResources().getDimension(R.dimen.dp_180);
        topChapterTitleMarginLeft = activity.getResources().getDimension(R.dimen.dp_60);
        TextAreaMarginTop = activity.getResources().getDimension(R.dimen.dp_17);// 内容区域上边距
        textHeight = activity.getResources().getDimension(R.dimen.dp_48);
        smallBadgeHeight = activity.getResources().getDimension(R.dimen.dp_20);
        bigBadgeHeight = activity.getResources().getDimension(R.dimen.dp_35);
        badgeMargin = activity.getResources().getDimension(R.dimen.dp_5);
        // The palette switch below replaces these colour defaults for every style. Only
        // bigBadgeColor keeps the value set here.
        bigBadgeColor = activity.getResources().getColor(R.color.color_big_badge_color);
        smallBadgeColor = activity.getResources().getColor(R.color.color_small_badge_color);
        textColor = activity.getResources().getColor(R.color.color_black);
        textColorLight = activity.getResources().getColor(R.color.color_text_light);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        int size = pref.getInt(KEY_DEFAULT_SIZE, (int) activity.getResources().getDimension(R.dimen.text_size_2));

        // textFS is the raw stored pixel size. The chain below only picks the spacing and
        // chapter-title size that go with it.
        textFS = size;
        // The sizes pair up by spacing: sizes 1 and 2 share one set, 3 to 5 share another, and 6
        // and 7 share a third. The comparison is on ints, so a stored size that matches no
        // dimension lands in the final else.
        if (size == (int) activity.getResources().getDimension(R.dimen.text_size_1))
        {
            textMargin = activity.getResources().getDimension(R.dimen.dp_25);
            chapterTitleMarginTop = activity.getResources().getDimension(R.dimen.dp_90);
            chapterTitleMarginBottom = activity.getResources().getDimension(R.dimen.dp_60);
            chapterFS = activity.getResources().getDimension(R.dimen.sp_36);
        }
        else if (size == (int) activity.getResources().getDimension(R.dimen.text_size_2))
        {
            textMargin = activity.getResources().getDimension(R.dimen.dp_25);
            chapterTitleMarginTop = activity.getResources().getDimension(R.dimen.dp_90);
            chapterTitleMarginBottom = activity.getResources().getDimension(R.dimen.dp_60);
            chapterFS = activity.getResources().getDimension(R.dimen.sp_36);
        }
        else if (size == (int) activity.getResources().getDimension(R.dimen.text_size_3))
        {
            textMargin = activity.getResources().getDimension(R.dimen.dp_24);
            chapterTitleMarginTop = activity.getResources().getDimension(R.dimen.dp_95);
            chapterTitleMarginBottom = activity.getResources().getDimension(R.dimen.dp_70);
            chapterFS = activity.getResources().getDimension(R.dimen.sp_40);
        }
        else if (size == (int) activity.getResources().getDimension(R.dimen.text_size_4))
        {
            textMargin = activity.getResources().getDimension(R.dimen.dp_24);
            chapterTitleMarginTop = activity.getResources().getDimension(R.dimen.dp_95);
            chapterTitleMarginBottom = activity.getResources().getDimension(R.dimen.dp_70);
            chapterFS = activity.getResources().getDimension(R.dimen.sp_40);
        }
        else if (size == (int) activity.getResources().getDimension(R.dimen.text_size_5))
        {
            textMargin = activity.getResources().getDimension(R.dimen.dp_24);
            chapterTitleMarginTop = activity.getResources().getDimension(R.dimen.dp_95);
            chapterTitleMarginBottom = activity.getResources().getDimension(R.dimen.dp_70);
            chapterFS = activity.getResources().getDimension(R.dimen.sp_40);
        }
        else if (size == (int) activity.getResources().getDimension(R.dimen.text_size_6))
        {
            textMargin = activity.getResources().getDimension(R.dimen.dp_22);
            chapterTitleMarginTop = activity.getResources().getDimension(R.dimen.dp_100);
            chapterTitleMarginBottom = activity.getResources().getDimension(R.dimen.dp_74);
            chapterFS = activity.getResources().getDimension(R.dimen.sp_44);
        }
        else if (size == (int) activity.getResources().getDimension(R.dimen.text_size_7))
        {
            textMargin = activity.getResources().getDimension(R.dimen.dp_22);
            chapterTitleMarginTop = activity.getResources().getDimension(R.dimen.dp_100);
            chapterTitleMarginBottom = activity.getResources().getDimension(R.dimen.dp_74);
            chapterFS = activity.getResources().getDimension(R.dimen.sp_44);
        }
        else
        {
            textMargin = activity.getResources().getDimension(R.dimen.dp_24);
            chapterTitleMarginTop = activity.getResources().getDimension(R.dimen.dp_95);
            chapterTitleMarginBottom = activity.getResources().getDimension(R.dimen.dp_70);
            chapterFS = activity.getResources().getDimension(R.dimen.sp_40);
        }

        // Same palette table as setColorStyle, driven by the stored style so that a fresh config
        // restores the saved choice.
        switch (pref.getInt(KEY_COLOR_STYLE, COLOR_STYLE_DEFAULT))
        {
        case COLOR_STYLE_PROTECT_EYE:
            // 护眼模式
            textColorLight = activity.getResources().getColor(R.color.color_bdae96);
            textColor = activity.getResources().getColor(R.color.color_5f4b32);
            smallBadgeColor = activity.getResources().getColor(R.color.color_d7cab2);
            backgroundColor = activity.getResources().getColor(R.color.color_fbf0d9);
            lineColor = activity.getResources().getColor(R.color.color_e7dbc3);

            break;
        case COLOR_STYLE_NIGHT:
            // 夜间模式
            textColorLight = activity.getResources().getColor(R.color.color_646464);
            textColor = activity.getResources().getColor(R.color.color_949494);
            smallBadgeColor = activity.getResources().getColor(R.color.color_505050);
            backgroundColor = activity.getResources().getColor(R.color.color_2c2c2c);
            lineColor = activity.getResources().getColor(R.color.color_414141);

            break;
        case COLOR_STYLE_GREEN:
            // 豆沙绿
            textColorLight = activity.getResources().getColor(R.color.color_919f91);
            textColor = activity.getResources().getColor(R.color.color_455146);
            smallBadgeColor = activity.getResources().getColor(R.color.color_b2c1b2);
            backgroundColor = activity.getResources().getColor(R.color.color_d3e4d3);
            lineColor = activity.getResources().getColor(R.color.color_c0d0c0);

            break;
        case COLOR_STYLE_PINK:
            // 豆沙粉
            textColorLight = activity.getResources().getColor(R.color.color_ad7c8d);
            textColor = activity.getResources().getColor(R.color.color_5d1a2e);
            smallBadgeColor = activity.getResources().getColor(R.color.color_e8c5ce);
            backgroundColor = activity.getResources().getColor(R.color.color_fddfe7);
            lineColor = activity.getResources().getColor(R.color.color_edcbd4);

            break;

        case COLOR_STYLE_DEFAULT:
            // 默认模式
            textColorLight = activity.getResources().getColor(R.color.color_text_light);
            textColor = activity.getResources().getColor(R.color.color_black);
            smallBadgeColor = activity.getResources().getColor(R.color.color_small_badge_color);
            backgroundColor = 0xFFFFFFFF;
            lineColor = activity.getResources().getColor(R.color.color_e6e6e6);

            break;
        default:
            // 默认模式
            textColorLight = activity.getResources().getColor(R.color.color_text_light);
            textColor = activity.getResources().getColor(R.color.color_black);
            smallBadgeColor = activity.getResources().getColor(R.color.color_small_badge_color);
            backgroundColor = 0xFFFFFFFF;
            lineColor = activity.getResources().getColor(R.color.color_e6e6e6);

            break;
        }

        statusBarSize = Constants.AppFrame.top;
        // Kept as an int flag, 1 for on and 0 for off, so getPages can pass it into each Page.
        danmu = danmuOn ? 1 : 0;
    }

    /**
     * Returns descent minus ascent. Because ascent is negative, this is the full glyph height, and
     * getPages uses it as every line's height. For example, ascent -28 and descent 8 give 36.
     */
    float getTextBaseLine(Paint paint)
    {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * Builds all pages of one chapter. The first page always gets the small title at topMargin.
     * When text is empty, that single page is returned without any chapter-title lines. Otherwise
     * the chapter-title lines and then each paragraph's wrapped lines are stacked downwards, with
     * y tracking the next free pixel row.
     */
    public List<Page> getPages(Activity activity, BookInfo bookInfo, ChapterInfo chapterInfo, String text)
    {
        // A non-empty author note is appended as one more paragraph, after two newlines and a
        // full-width-space indent.
        if (!Validators.isEmpty(chapterInfo.getAuthor_say()))
        {
            // 作家的话
            text += "\n\n　　" + chapterInfo.getAuthor_say();
        }

        // Usable height. y plus topMargin plus one line height is compared against it to decide
        // each page break.
        float pageHeight = viewHeight - bottomMargin - statusBarSize;
        Page currentPage = null;

        List<Page> pages = new ArrayList<Page>();
        // Page indices are 0-based: each page takes the list size just before it is added.
        currentPage = new Page(bookInfo, chapterInfo,pages.size(), danmu);
        pages.add(currentPage);

        String bookTitle = bookInfo.getBook_name();
        String chapterTitle = chapterInfo.getChapter_title();

        Title title = newTitle(bookTitle, chapterTitle); // 小标题

        int y = (int) (topMargin);
        int left = (int) leftMargin;
        int right = (int) (viewWidth - rightMargin);
        // Wrapping width, narrower than the left-to-right span used for item rects.
        int textWidth = (int) (viewWidth - left - textRightMargin);
        TextPaint paint = new TextPaint();
        paint.setTypeface(coustmFont.setFont(activity));
        paint.setTextSize(topTitleFS);

        // Line height at the small-title size. It is saved here before the paint is resized for
        // the chapter title and body.
        int fontHeight = (int) getTextBaseLine(paint);
        // 小标题的行高，分页时复用
        int titleFontHeight = fontHeight;
        title.rect.set(left, y, right, y + fontHeight);
        y += fontHeight;
        currentPage.itemList.add(title);

        if (!StringUtil.isEmpty(text))
        {

            y = (int) (chapterTitleMarginTop);
            paint.setTextSize(chapterFS);
            fontHeight = (int) getTextBaseLine(paint);

            // Chapter-title lines are not checked against pageHeight. Only the body lines below
            // can start a new page.
            List<String> lines = breaks(chapterTitle, paint, textWidth);
            for (int i = 0, lineCount = lines.size(); i < lineCount; i++)
            {
                ChapterTitle chapterTitleItem = newChapterTitle(lines.get(i));

                chapterTitleItem.rect.set(left, y, right, y + fontHeight);
                y += fontHeight;
                currentPage.itemList.add(chapterTitleItem);
            }

            // textMargin is subtracted because the first body line adds textMargin before itself,
            // which leaves a gap of exactly chapterTitleMarginBottom. For example, 60 minus 25
            // here, plus 25 later, gives 60.
            y += (chapterTitleMarginBottom - textMargin);
            paint.setTextSize(textFS);
            fontHeight = (int) getTextBaseLine(paint);

            // Runs of newlines collapse into one break, so blank lines add no extra gap. A leading
            // newline yields an empty first piece, which breaks turns into zero lines.
            for (String paragraphStr : text.split("\\n+"))
            {
                paint.setTextSize(textFS);
                lines = breaks("" + paragraphStr, paint, textWidth);

                for (int i = 0, lineCount = lines.size(); i < lineCount; i++)
                {
                    // Starts a new page before a line that would not fit, keeping topMargin as
                    // extra slack. For example, with pageHeight 1000, topMargin 18 and fontHeight
                    // 40, y 942 gives exactly 1000, so that line moves to a new page.
                    if (y + topMargin + fontHeight >= pageHeight)
                    {
                        currentPage = new Page(bookInfo, chapterInfo, pages.size(), danmu);
                        pages.add(currentPage);

                        y = (int) (topMargin);
                        // Each later page repeats the small title at the same position and height
                        // as the first page's title.
                        title = new Title();
                        title.rect.set(left, y, right, y + titleFontHeight);
                        y += titleFontHeight;
                        title.title = bookInfo.getBook_name();
                        title.chapterTitle = chapterInfo.getChapter_title();
                        currentPage.itemList.add(title);

                        // Drops the title's y. After the spacing below, a paragraph's first line
                        // starts at topTitleHeight and a continuation line at topTitleHeight minus
                        // half of textMargin.
                        y = (int) (topTitleHeight - textMargin);
                    }

                    // A paragraph's first line gets the full textMargin above it, and wrapped
                    // lines of the same paragraph get half of it. Because y is an int, the half is
                    // truncated when added.
                    if (i == 0)
                    {
                        y += textMargin;
                    }
                    else
                    {
                        y += (textMargin / 2);
                    }
                    paint.setTextSize(textFS);
                    // index is the line number within its paragraph and tail marks the last line.
                    // paragraph keeps the whole source text, so a line carried onto a later page
                    // still refers to its full paragraph.
                    Text textItem = newText(lines.get(i), i, i == lineCount - 1);
                    textItem.paragraph = paragraphStr;

                    // The rect spans left to right and exactly one line height, and y then moves
                    // to the next free row.
                    textItem.rect.set(left, y, right, y + fontHeight);
                    y += fontHeight;

                    currentPage.itemList.add(textItem);
                }
            }

            return pages;
        }
        else
        {
            return pages;
        }
    }

    /**
     * Returns text unchanged if it fits within width. Otherwise it grows a prefix one character at
     * a time until prefix plus "..." reaches width, then returns that prefix minus its last
     * character, followed by "...". For example, with width 100, "..." at 20 and each character at
     * 15, i of 6 gives 110, so 5 characters plus the dots, 95 wide, are returned.
     */
    String ellipseText(String text, Paint paint, float width)
    {
        int len = text.length();
        float textWidth = paint.measureText(text);
        if (textWidth < width)
        {
            return text;
        }
        float etc = paint.measureText("...");
        for (int start = 0, i = 1; start < len; i++)
        {
            if (paint.measureText(text, start, i) + etc >= width)
            {
                return text.substring(0, --i) + "...";
            }
        }
        return text;
    }

    /**
     * Splits text into consecutive lines, each holding as many characters as paint.breakText says
     * fit in width when measured forwards. It breaks at any character, not at word boundaries. The
     * pieces joined give back the text exactly, and empty text gives an empty list.
     */
    List<String> breaks(String text, Paint paint, float width)
    {
        List<String> lines = new ArrayList<String>();
        while (text.length() > 0)
        {
            int breakCount = paint.breakText(text, true, width, null);
            // Clamp so that substring never runs past the end of the text.
            if (breakCount > text.length())
            {
                breakCount = text.length();
            }
            lines.add(text.substring(0, breakCount));
            text = text.substring(breakCount);
        }
        return lines;
    }

    /**
     * These factories fill only the content fields. getPages sets each item's rect afterwards.
     */
    Text newText(String text, int index, boolean tail)
    {
        Text textItem = new Text();
        textItem.content = text;
        textItem.index = index;
        textItem.tail = tail;
        return textItem;
    }

    Title newTitle(String title, String chapterTitle)
    {
        Title titleItem = new Title();
        titleItem.title = title;
        titleItem.chapterTitle = chapterTitle;
        return titleItem;
    }

    ChapterTitle newChapterTitle(String chapterTitle)
    {
        ChapterTitle chapterTitleItem = new ChapterTitle();
        chapterTitleItem.content = chapterTitle;
        return chapterTitleItem;
    }

    /**
     * The set…Paint methods copy the current size and colour fields onto the caller's paint, so
     * they reflect the latest config or setColorStyle call.
     */
    public void setTopTitlePaint(Paint paint)
    {
        paint.setTextSize(topTitleFS);
        paint.setColor(textColorLight);
    }

    public void setChapterTitlePaint(Paint paint)
    {
        paint.setTextSize(chapterFS);
        paint.setColor(textColor);
    }

    public void setTextPaint(Paint paint)
    {
        paint.setTextSize(textFS);
        paint.setColor(textColor);
    }

    public void setLinePaint(TextPaint paint)
    {
        paint.setColor(lineColor);
    }

    public void setSmallBadgePaint(TextPaint paint)
    {
        paint.setColor(smallBadgeColor);
    }

    public void setBigBadgePaint(TextPaint paint)
    {
        paint.setColor(bigBadgeColor);
    }

    /**
     * Badge text is drawn in opaque white at the small-title size, whatever the palette.
     */
    public void setBigBadgeTextPaint(TextPaint paint)
    {
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(topTitleFS);
    }

    public void setPercentagePaint(TextPaint paint)
    {
        paint.setColor(textColorLight);
        paint.setTextSize(topTitleFS);
    }

}
