/*
 * Shows a ShelfPopupMenuLayout in a popup that lists shelves for a book. The constructor creates
 * the layout and an initial background. setInfo must be called before the popup is shown: it
 * passes the book, the current shelf and the shelf list to the layout, then bindViews sizes the
 * window from the measured layout. cancle wires the cancel text to dismiss separately, so that
 * button does nothing until cancle is called.
 */
package com.sylavo.novel.widgets.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ShelfInfo;

import java.util.List;

public class ShelfMenuPopupWindow extends PopupWindow {
    public ShelfPopupMenuLayout layout;
    private Context context;
    public ShelfMenuPopupWindow(Context context) {
        super(context);
        // This background is replaced in bindViews.
        this.setBackgroundDrawable(new ColorDrawable(context
                .getResources().getColor(R.color.color_translucent)));
        layout = new ShelfPopupMenuLayout(context);
        this.context = context;
    }


    void bindViews() {
        setContentView(layout);
        // The layout is measured with the exact screen width and at most the screen height. The
        // window therefore spans the width and is only as tall as its content, up to the full
        // screen.
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
        layout.measure(View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(windowHeight, View.MeasureSpec.AT_MOST));
        this.setAnimationStyle(R.style.AnimBottom);
        this.setWidth(layout.getMeasuredWidth());
        this.setHeight(layout.getMeasuredHeight());
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // 点击标题上方时关闭弹出框
        layout.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // A release above the title's top edge closes the menu. Returning true keeps the
                // gesture on this view so ACTION_UP arrives.
                int height = layout.findViewById(R.id.tv_title).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * The shelf list is set before bindViews because that setter attaches the adapter; measuring
     * afterward lets the window height include the list rows.
     */
    public void setInfo(List<ShelfInfo> shelfInfoList, BookInfo bookInfo, ShelfInfo shelf) {
        layout.setBookInfo(bookInfo);
        layout.setShelf(shelf);
        layout.setShelfInfoList(shelfInfoList);
        bindViews();
    }



    /**
     * 取消
     */
    public void cancle(){
        // Calling this again replaces any click listener already set on the cancel view.
        layout.cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 移动至
     */
    public void move(String name){

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
