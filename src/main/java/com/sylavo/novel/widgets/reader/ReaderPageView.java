/*
 * Inflates the page area of the reader and exposes its ViewFlipper and the two PagerReaderView
 * children as public fields for the reading screen to use. All three stay null until dgInit runs.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.reader.page.PagerReaderView;
import com.sylavo.novel.widgets.DGBaseFrameLayout;

public class ReaderPageView extends DGBaseFrameLayout{
    public ReaderPageView(Context context) {
        super(context);
    }
    public ReaderPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ViewFlipper flipper;
    public PagerReaderView v1;
    public PagerReaderView v2;

    @Override
    protected void dgInit() {
        inflate(getContext(), R.layout.widgets_reader_page_layout, this);
        flipper = (ViewFlipper)$(R.id.flipper);
        v1 = (PagerReaderView)$(R.id.v1);
        v2 = (PagerReaderView)$(R.id.v2);
    }
}
