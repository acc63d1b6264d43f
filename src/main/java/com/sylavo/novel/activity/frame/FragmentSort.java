/*
 * Shows the category tab titled 分类. It copies the category list from the GetMetaData singleton
 * into groupList, binds that list to the expandable list view through SortExpandableAdapter, and
 * expands every group at start. initFragmentView supplies the layout and initFragmentWidgets fills
 * it.
 */
package com.sylavo.novel.activity.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.DGFrameFragment;
import com.sylavo.novel.adapter.SortExpandableAdapter;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.widgets.expandlistview.SortExPandableListView;
import com.valratro.bigapple.lib.ioc.InjectView;

import java.util.ArrayList;
import java.util.List;

public class FragmentSort extends DGFrameFragment{

	@InjectView(R.id.sortExpandListView)
	private SortExPandableListView listView;

	
	private List<Category> groupList;
	
	private SortExpandableAdapter adapter;

	private GetMetaData data;

	@Override
	protected View initFragmentView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_sort, null);
	}

	@Override
	protected void initFragmentWidgets(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		initWidgets();
	}

	@Override
	protected String initTitle() {
		return "分类";
	}

	private void initWidgets(){
		groupList = new ArrayList<Category>();
		initSort();
		adapter = new SortExpandableAdapter(getActivity(), listView, groupList);
		listView.setAdapter(adapter);
		
		// The count is read once, before any group is expanded, so the loop covers the rows
		// present at that moment.
		int count = listView.getCount();
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
	}

	private void initSort() {
		data = GetMetaData.getInstance();
		// Categories keep the metadata order; an empty array leaves the list with no groups.
		Category[] data_list = data.getCategory_list();
		for (int i = 0; i < data_list.length; i++) {
			groupList.add(data_list[i]);
		}
	}
	
}
