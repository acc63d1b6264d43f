/*
 * Lays out child views as wrapping rows of tags. onMeasure gives each child fixed padding,
 * measures it unconstrained and counts rows to get a height. onLayout then places the children
 * left to right, starting SIDE_MARGIN in, with TEXT_MARGIN between them, and starts a new row when
 * the right edge passes the width.
 */
package com.sylavo.novel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WordWrapView extends ViewGroup {
    private static final int SIDE_MARGIN = 15;
    private static final int TEXT_MARGIN = 20;
    private static final int PADDING_HOR = 50;
    private static final int PADDING_VERTICAL = 18;

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //确定好位置之后，进行布局
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childsCounts = this.getChildCount();
        final int selfWidth = r - l;

        int leftMargin = SIDE_MARGIN;
        int topMargin = TEXT_MARGIN;
        int lines = 1;
        int childLeftMarin = leftMargin;
        int childTopMargin = topMargin;

        for(int i = 0; i < childsCounts; ++i){
            final View child = this.getChildAt(i);
            final int childHeight = child.getMeasuredHeight();
            final int childWidth = child.getMeasuredWidth();

            if(i ==0){
                leftMargin += childWidth;
                childLeftMarin = leftMargin - childWidth;
            }else{
                leftMargin += TEXT_MARGIN + childWidth;
                childLeftMarin = leftMargin - childWidth;
            }
            // The wrap test comes after the step. A child wider than the row still gets a new row
            // and overflows it.
            if(leftMargin > selfWidth){
                leftMargin = SIDE_MARGIN + childWidth;
                childLeftMarin = SIDE_MARGIN;
                lines++;
            }
            int offset = (childHeight + TEXT_MARGIN) * lines;
            childTopMargin = offset - childHeight;

            child.layout(childLeftMarin, childTopMargin, leftMargin, offset);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The reported width is the given size minus 2×SIDE_MARGIN.
        final int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - 2 * SIDE_MARGIN;
        final int childsCounts = getChildCount();
        int selfHeight = 0;

        int lineWidth = 0;
        int lines = 1;
        int lineHeight = 0;
        for (int i = 0; i < childsCounts; ++i) {
            final View child = getChildAt(i);
            //由于子View的font、padding、
            // drawable的大小都可能影响文字
            // 所以先让其自己
            // 测量自身大小
            child.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
            // A spec of 0 is UNSPECIFIED, so each child reports its natural size.
            child.measure(0, 0);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            //剩余宽度不够，换行
            if ((lineWidth + childWidth + TEXT_MARGIN) > selfWidth) {
                lines++;
                lineWidth = childWidth;
            }else{
                lineWidth += (childWidth + TEXT_MARGIN);
            }
            // Uses the last child's height for every row. With no children the height stays 0.
            lineHeight = (lines) * (childHeight + TEXT_MARGIN);

            selfHeight = lineHeight;
        }
        this.setMeasuredDimension(selfWidth, selfHeight);
    }
}
