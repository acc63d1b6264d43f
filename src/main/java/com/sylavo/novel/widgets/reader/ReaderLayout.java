/*
 * Wraps a PagerReaderView and a button that opens the barrage. Tapping the button hides it and
 * then notifies the delegate, if one is set. showOpenBarrageBtn and updateView bring the button
 * back, and updateView also hands the page to the reader view.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.reader.page.Page;
import com.sylavo.novel.activity.bookshelf.reader.page.PagerReaderView;
import com.sylavo.novel.widgets.DGBaseFrameLayout;

public class ReaderLayout extends DGBaseFrameLayout {

	private PagerReaderView readerView;
	private View openBarrageBtn;

	public ReaderLayout(Context context) {
		super(context);
	}

	public ReaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dgInit() {
		inflate(getContext(), R.layout.widgets_reader_layout, this);
		readerView = (PagerReaderView) $(R.id.readerView);
		openBarrageBtn = $(R.id.btn_open_barrage);
		// The button hides itself before notifying, so a delegate that opens the barrage need not
		// hide it; with no delegate, the tap only hides it.
		openBarrageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openBarrageBtn.setVisibility(View.GONE);
				if (readerLayoutDelegate != null) {
					readerLayoutDelegate.openBarrage(ReaderLayout.this);
				}
			}
		});
	}

	ReaderLayoutDelegate readerLayoutDelegate;

	public void setReaderLayoutDelegate(ReaderLayoutDelegate delegate) {
		this.readerLayoutDelegate = delegate;
	}

	public interface ReaderLayoutDelegate {

		void openBarrage(ReaderLayout layout);

	}

	/**
	 * Changes only a GONE button; an INVISIBLE one stays hidden.
	 */
	public void showOpenBarrageBtn() {
		if (openBarrageBtn.getVisibility() == View.GONE) {
			openBarrageBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the button's visibility from isShow, then passes the page to the reader view.
	 */
	public void updateView(boolean isShow, Page page) {
		if(isShow){
			openBarrageBtn.setVisibility(View.VISIBLE);
		}else{
			openBarrageBtn.setVisibility(View.GONE);
		}
		readerView.setPage(page);
	}

}
