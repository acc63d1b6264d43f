/*
 * Inflates the reader's bottom tool bar and lets the screen attach its own click handlers to the
 * catalog, typeface and barrage areas through the config methods. Those methods work only after
 * dgInit has filled the three fields.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.DGBaseFrameLayout;

public class ReaderFooterBar extends DGBaseFrameLayout{

    public ReaderFooterBar(Context context) {
        super(context);
    }
    public ReaderFooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View iv_catalog_layout;
    private View iv_typeface_layout;
    private View iv_barrage_layout;

    @Override
    protected void dgInit() {
        inflate(getContext(), R.layout.widgets_reader_tool_bar, this);
        iv_catalog_layout = $(R.id.iv_catalog_layout);
        iv_typeface_layout = $(R.id.iv_typeface_layout);
        iv_barrage_layout = $(R.id.iv_barrage_layout);
        // An empty listener still makes the bar clickable, so taps on its background do not fall
        // through to the page underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Replaces any earlier handler, since each area holds one click listener at a time.
     */
    public void configCatalog(OnClickListener listener){
        iv_catalog_layout.setOnClickListener(listener);
    }

    public void configTypeface(OnClickListener listener){
        iv_typeface_layout.setOnClickListener(listener);
    }

    public void configBarrage(OnClickListener listener){

        iv_barrage_layout.setOnClickListener(listener);
    }

}
