/*
 * Inflates the reader's top bar with return, more and bookmark areas. The bookmark area toggles
 * its own checked state and icon, then reports the new state to a delegate; return and more get
 * their handlers from the caller. setVisibility is overridden so isShow mirrors the last
 * visibility set and an optional listener hears of each change.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.widgets.DGBaseFrameLayout;

public class ReaderTitleBar extends DGBaseFrameLayout{
    public ReaderTitleBar(Context context) {
        super(context);
    }
    public ReaderTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View iv_return_layout;
    private View iv_more_layout;
    private View iv_bookmark_layout;
    private BookInfo bookInfo;
    private ImageView bookmarkBtn;
    /**
     * Bookmark state of the current page, flipped by the bookmark tap and set directly by
     * setCheckBookMark.
     */
    private boolean checkBookMark = false;
    private CompoundButton.OnCheckedChangeListener bookmarkDelegate;
    boolean isShow;
    public boolean isShow(){
        return isShow;
    }

    public void setBookmarkDelegate(CompoundButton.OnCheckedChangeListener bookmarkDelegate) {
        this.bookmarkDelegate = bookmarkDelegate;
    }

    @Override
    protected void dgInit() {
        inflate(getContext(), R.layout.widgets_reader_title_bar, this);
        iv_return_layout = $(R.id.iv_return_layout);
        iv_more_layout = $(R.id.iv_more_layout);
        iv_bookmark_layout = $(R.id.iv_bookmark_layout);
        bookmarkBtn = (ImageView)$(R.id.iv_bookmark);
        iv_bookmark_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // State is updated first so the delegate receives the new value; there is no
                // CompoundButton here, so null is passed as the button.
                setCheckBookMark(!checkBookMark);
                if (bookmarkDelegate != null){
                    bookmarkDelegate.onCheckedChanged(null, checkBookMark);
                }

            }
        });
        // Seeds isShow from the visibility the view has at init time, before any setVisibility
        // call has updated it.
        isShow = getVisibility() == VISIBLE;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public void setBookInfo(BookInfo bookInfo){
        this.bookInfo = bookInfo;
    }

    /**
     * Keeps the field and the icon in step, using nav_label_p when checked and nav_label_n
     * otherwise; it does not notify the delegate.
     */
    public void setCheckBookMark(boolean isChecked){
        checkBookMark = isChecked;
        bookmarkBtn.setImageResource(isChecked?R.drawable.nav_label_p:R.drawable.nav_label_n);
    }

    public void configReturn(OnClickListener listener){
        iv_return_layout.setOnClickListener(listener);
    }

    public void configMore(OnClickListener listener){
        iv_more_layout.setOnClickListener(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The listener runs on every setVisibility call, even when the visibility is unchanged,
        // and INVISIBLE counts as hidden just like GONE.
        isShow = visibility == VISIBLE;
        if(onVisibilityChangeListener != null){
            onVisibilityChangeListener.isShow(isShow);
        }
    }

    public View getReturnBtnLayout(){
        return iv_return_layout;
    }

    public interface OnVisibilityChangeListener{
        public void isShow(boolean isShow);
    }
    OnVisibilityChangeListener onVisibilityChangeListener;

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener onVisibilityChangeListener) {
        this.onVisibilityChangeListener = onVisibilityChangeListener;
    }
}
