/*
 * Shows an array of trumpet messages as rotating text lines. dgInit inflates the layout and finds
 * the cycle page, and loadTextfromCarouselData passes the array to an adapter that builds one
 * TextView per entry and then starts the rotation. Tapping a line does nothing, opens a book
 * detail screen or opens a web page, depending on that entry's type. showText depends on
 * cyclePage, which is assigned only in dgInit.
 */
package com.sylavo.novel.widgets.bookcity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.WebActivity;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.adapter.MBaseAdapter;
import com.sylavo.novel.task.data.common.TrumpetInfo;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.valratro.bigappleui.lib.viewpage.BUCyclePage;

/*
 *
 * 文字轮播Layout
 *
 *
 *
 */
public class CarouselTextLayout extends DGBaseLayout {

    private BUCyclePage cyclePage;
    /**
     * Context kept from the constructor; the adapter uses it to resolve the text color resource.
     */
    private Context context;

    public CarouselTextLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CarouselTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void dgInit() {
        inflate(getContext(), R.layout.widgets_bookstore_carousel_text, this);
        cyclePage = (BUCyclePage) findViewById(R.id.cyclePage);
    }

    /**
     * Public entry point; bRequestTouchEvent is passed unchanged to the cycle page before the
     * adapter is installed.
     */
    public void loadTextfromCarouselData(TrumpetInfo[] infos,boolean bRequestTouchEvent) {
        showText(infos,bRequestTouchEvent);
    }

    /**
     * 展示文字轮播
     *
     * @param trumpetInfos
     */
    private void showText(final TrumpetInfo[] trumpetInfos,boolean bRequestTouchEvent) {
        cyclePage.setbRequestTouchEvent(bRequestTouchEvent);
        // The adapter keeps a reference to the passed array, and getCount returns its length, so
        // every position given to getView is a valid index.
        cyclePage.setAdapter(new MBaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A new TextView is built on every call and convertView is ignored, so views are
                // never recycled.
                TextView textView = new TextView(getContext());
                final TrumpetInfo trumpetInfo = trumpetInfos[position];
                // The type is read while the view is built, and the click listener uses that
                // captured value.
                final int type = trumpetInfo.getTrumpet_type();
                textView.setTextColor(context.getResources().getColor(R.color.color_delete_icon_bg));
                textView.setText(trumpetInfo.getIntroduce());

                textView.setClickable(true);
                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 0 并不跳转，1 跳转到详情，2 相关网页
                        switch (type) {
                            case 0:
                                break;
                            // Type 1 puts the book id into a Bundle as a Serializable under
                            // "book_id" for BookDetailActivity.
                            case 1:
                                Intent bookDetailIntent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("book_id", trumpetInfo.getBook_id());
                                bookDetailIntent.setClass(getContext(), BookDetailActivity.class);
                                bookDetailIntent.putExtras(bundle);
                                getContext().startActivity(bookDetailIntent);
                                break;
                            // Type 2 passes the page URL to WebActivity as the "WEBURL" extra; any
                            // type other than 0, 1 or 2 matches no case and does nothing.
                            case 2:
                                Intent webIntent = new Intent();
                                webIntent.setClass(getContext(), WebActivity.class);
                                webIntent.putExtra("WEBURL", trumpetInfo.getPage_url());
                                getContext().startActivity(webIntent);
                                break;
                        }
                    }
                });
                return textView;
            }

            @Override
            public int getCount() {
                return trumpetInfos.length;
            }
        });
        // Rotation starts only after the adapter has been set, with 5000 passed as the timing
        // argument.
        cyclePage.start(5000);
    }
}
