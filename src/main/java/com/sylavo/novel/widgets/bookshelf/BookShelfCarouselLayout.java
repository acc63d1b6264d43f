/*
 * Wraps a cycling pager and its page indicator in one layout. dgInit inflates both views, routes
 * the pager's single scroll-complete callback out to a list of registered listeners, and gives
 * this layout to the indicator. setAdapter passes the adapter to the pager and gives this layout
 * to the indicator again. getCount and getOffset return 0 until an adapter or the pager exists.
 */
package com.sylavo.novel.widgets.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.sylavo.novel.widgets.headerviewpage.PageIndicator;
import com.valratro.bigappleui.lib.viewpage.BUCyclePage;
import com.valratro.bigappleui.lib.viewpage.listeners.OnScrollCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class BookShelfCarouselLayout extends DGBaseLayout {
	private BUCyclePage cyclePage;
	private PageIndicator indicator;
	/**
	 * Created lazily by getListeners. Duplicates are allowed and each copy is notified, and
	 * removal takes out only the first matching entry.
	 */
	private List<OnScrollCompleteListener> listeners;
	private BaseAdapter adapter;

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		cyclePage.setAdapter(adapter);
		// The indicator is set up again after the adapter changes. The first setup in dgInit
		// happens while getCount still returns 0.
		indicator.setViewPager(this);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public BookShelfCarouselLayout(Context context) {
		super(context);
	}

	public BookShelfCarouselLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected List<OnScrollCompleteListener> getListeners() {
		if (listeners == null) {
			listeners = new ArrayList<OnScrollCompleteListener>();
		}
		return listeners;
	}

	public void addOnScrollCompleteListener(OnScrollCompleteListener l) {
		getListeners().add(l);
	}

	public void removeScrollCompleteListener(OnScrollCompleteListener l) {
		getListeners().remove(l);
	}

	@Override
	protected void dgInit() {
		inflate(getContext(), R.layout.widgets_bookshelf_carousel, this);
		cyclePage = (BUCyclePage) findViewById(R.id.cyclePage);
		indicator = (PageIndicator) $(R.id.indicator);
		// The pager holds only one listener. This one forwards each completed index to every
		// registered listener, in the order they were added.
		cyclePage.setOnScrollCompleteListener(new OnScrollCompleteListener() {
			@Override
			public void onScrollComplete(int index) {
				for (OnScrollCompleteListener l : getListeners()) {
					l.onScrollComplete(index);
				}
			}
		});

		indicator.setViewPager(this);
	}

	public int getOffset() {
		// Returns 0 if called before dgInit has found the pager.
		return cyclePage == null ? 0 : cyclePage.getOffset();
	}

	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

}
