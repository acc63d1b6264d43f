/*
 * Base for each element placed on a reader page: subclasses report their kind through getType, and
 * rect holds the bounds it is drawn in.
 */
package com.sylavo.novel.activity.bookshelf.reader.page;

import android.graphics.Rect;

/**
 * @分页算法
 */
public abstract class Item
{
    static final int TEXT = 0;
    static final int LF = 1;
    static final int TITLE = 2;
    static final int CHAPTER_TITLE = 3;

    public Rect rect = new Rect();
    public int badgeCount;
    public int index = -1;
    public boolean tail = false;
    public int paraGraph_index;

    public abstract int getType();
}
