/*
 * Drives the reading-history screen: bindViews configures the title bar, attaches a swipe-capable
 * adapter over dataList and loads rows from the read-history DAO. Both the clear-all button and a
 * swipe delete write to the DAO first and then call refreshData, which reloads every row.
 * bindViews must run before any refresh or delete, since it creates the adapter they use.
 */
package com.sylavo.novel.activity.my;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.ReadHistory;
import com.sylavo.novel.ext.UIModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ReadHistoryModel extends UIModel implements
		ReadHistoryAdapter.OnBookShelfSwipeListener {

	/**
	 * The adapter holds this same list instance, so it is refilled in place rather than replaced.
	 */
	private List<ReadHistory> dataList = new ArrayList<ReadHistory>();
	private ReadHistoryAdapter readHistoryAdapter;
	private ReadHistoryActivity act;

	@Override
	public void updateViews(Activity activity, Observable observable,
			Object data) {

	}

	public void bindViews(Activity activity) {
		act = (ReadHistoryActivity) activity;

		act.getTitleLayout().configTitle("最近阅读");
		act.getTitleLayout().configReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		act.getTitleLayout().configRightText("清空", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DaoFactory.getReadHistoryDao().deleteAll();
				refreshData();
			}
		});

		readHistoryAdapter = new ReadHistoryAdapter(act, dataList);
		readHistoryAdapter.setOnBookShelfSwipeListener(this);
		act.getListView().setAdapter(readHistoryAdapter);
		act.getListView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				readHistoryAdapter.closeAllItems();
				// Returning false leaves the event to the list, so scrolling still works after
				// open items are closed.
				return false;
			}
		});
		
		refreshData();
	}
	
	private void refreshData() {
		List<ReadHistory> list = DaoFactory.getReadHistoryDao().findAll();
		// Cleared and refilled from a fresh query; an empty table leaves an empty list.
		dataList.clear();
		dataList.addAll(list);
		readHistoryAdapter.notifyDatasetChanged();
	}

	@Override
	public void onDelete(ReadHistoryAdapter adapter, View view, int position) {
		ReadHistory readHistory = adapter.getReadHistory(position);
		// Deletes by the entry's book id rather than by list position, then reloads so positions
		// match the table again.
		DaoFactory.getReadHistoryDao().deleteByBookId(readHistory.getBookId());
		refreshData();
	}
}
