package com.sylavo.novel.widgets.swipeview.interfaces;

/**
 * Interface defining a SwipeAdapter
 */
public interface SwipeAdapterInterface {
	/**
	 * @param position index
	 * @return resource id of the SwipeLayout
	 */
	int getSwipeLayoutResourceId(int position);
	/**
	 * This differs in case from the framework's notifyDataSetChanged, so it does not override it
	 * and implementers must supply it.
	 */
	void notifyDatasetChanged();
}
