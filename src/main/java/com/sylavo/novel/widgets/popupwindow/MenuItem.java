/*
 * Plain mutable holder for one menu entry's type, icon id and title.
 */
package com.sylavo.novel.widgets.popupwindow;

public class MenuItem {
	public int type;
	public int iconId;
	public String title;
}
