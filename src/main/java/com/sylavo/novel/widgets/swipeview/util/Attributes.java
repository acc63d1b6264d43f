package com.sylavo.novel.widgets.swipeview.util;

public class Attributes {

	/**
	 * Plain enum with no default, so callers choose Single or Multiple explicitly.
	 */
	public enum Mode {

		/**
		 * only a single SwipeLayout can be opened at a time
		 */
		Single,
		
		/**
		 * multiple swipe layouts can be opened
		 */
		Multiple;
	}
}
