/*
 * Sizes a ListView to show every row at once by building and measuring each adapter view
 * unconstrained and setting the layout height to their sum plus dividers.
 */
package com.sylavo.novel.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LvHeightUtil {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	      return;
	    }
	    int totalHeight = 0;
	    for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
	      View listItem = listAdapter.getView(i, null, listView);
	      listItem.measure(0, 0); // 计算子项View 的宽高
	      totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	    }
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // Dividers sit only between rows: 5 rows of 40 px with 2 px dividers give 200 + 8 = 208;
	    // an empty adapter gives 0.
	    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	  }

}
