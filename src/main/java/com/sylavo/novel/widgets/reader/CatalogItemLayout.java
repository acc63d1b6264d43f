/*
 * Renders one chapter row of a catalog: a VIP mark for paid chapters, the title (highlighted when
 * it matches the given index) and a badge with the comment count.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.widgets.DGBaseFrameLayout;

public class CatalogItemLayout extends DGBaseFrameLayout {

	private TextView vipTv;
	private TextView badgeTv;
	private TextView titleTv;


	public CatalogItemLayout(Context context) {
		super(context);
	}

    public CatalogItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dgInit() {
		inflate(getContext(), R.layout.widgets_catelog_item, this);

		vipTv = (TextView) $(R.id.tv_vip);
		badgeTv = (TextView) $(R.id.tv_badge);
		titleTv = (TextView) $(R.id.tv_title);
    }

	/**
	 * index is compared with the chapter's own chapter_index, so passing the current chapter's
	 * index highlights exactly that row in the primary color.
	 */
	public void updateView(ChapterInfo chapterInfo, int index) {
		if (chapterInfo.getIs_paid() == 1) {
			vipTv.setVisibility(View.VISIBLE);
		} else {
			vipTv.setVisibility(View.GONE);
		}

		if (index == chapterInfo.getChapter_index()) {
			titleTv.setTextColor(getResources().getColor(R.color.color_primary));
		} else {
			titleTv.setTextColor(Color.BLACK);
		}
		String titleStr = chapterInfo.getChapter_title();
		titleTv.setText(titleStr);

		if (chapterInfo.getTsukkomi_amount() > 0) {
			badgeTv.setVisibility(View.VISIBLE);
		} else {
			badgeTv.setVisibility(View.GONE);
		}

		String badge;
		// Counts above 99 show "99+": 150 gives "99+" and 99 gives "99". A count of zero or less
		// hides the badge, though its text is still set.
		if (99 < chapterInfo.getTsukkomi_amount()) {
			badge = "99+";
		} else {
			badge = chapterInfo.getTsukkomi_amount() + "";
		}

		badgeTv.setText(badge);
	}

}
