/*
 * Backs an expandable category browser in which each group is a Category and its category details
 * are laid out three to a child row. getChildrenCount sets the row count, and getChildView fills
 * slot k of row r with detail r*3+k, blanking any slot past the end of the array. It also serves
 * the pinned-header callbacks of SortExPandableListView: getHeaderState reports a state from the
 * row position and the list view's expansion, configureHeader draws the group title and icon, and
 * a per-group click status is stored for the list view to read back. Tapping a filled slot opens
 * SortDetailActivity with that detail.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.rank.SortDetailActivity;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.widgets.expandlistview.SortExPandableListView;

import java.util.List;

public class SortExpandableAdapter extends BaseExpandableListAdapter implements
		SortExPandableListView.HeaderAdapter {
	private final List<Category> groupList;
	private final Context context;
	/**
	 * Click status per group position, written and read through the HeaderAdapter callbacks; a
	 * position never written reads as 0.
	 */
	private final SparseIntArray groupStatusMap = new SparseIntArray();
	/**
	 * Queried in getHeaderState to learn whether a group is currently expanded.
	 */
	private final SortExPandableListView listView;

	public SortExpandableAdapter(Context context,
			SortExPandableListView listView, List<Category> groupList) {
		super();
		this.groupList = groupList;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the detail at childPosition in the flat detail array, while getChildView treats
		// childPosition as a row of three details.
		return this.groupList.get(groupPosition).getCategory_detail()[childPosition];
	}

	/**
	 * Constant id; hasStableIds returns false, so the list view does not depend on these ids.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Every child row shares one layout, so any recycled view can be rebound here.
		if (convertView == null) {
			convertView = createChildrenView();
		}
		System.out.println("length+++++"
				+ this.groupList.get(groupPosition).getCategory_detail().length
				+ "g+++++" + groupPosition + "c++++" + childPosition);
		TextView tvChild1 = (TextView) convertView.findViewById(R.id.childName1);
		// Slot 1 of row r holds detail r*3 and is filled only if that index lies within the array.
		// For example, with 7 details, row 2 fills slot 1 with detail 6 and blanks slots 2 and 3.
		if (this.groupList.get(groupPosition).getCategory_detail().length - 1 >= childPosition * 3 + 0) {
			tvChild1.setText(this.groupList.get(groupPosition)
					.getCategory_detail()[childPosition * 3 + 0]
					.getCategory_name());
			tvChild1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							SortDetailActivity.class);
					intent.putExtra("title", SortExpandableAdapter.this.groupList.get(groupPosition)
							.getCategory_detail()[childPosition * 3 + 0]);
					context.startActivity(intent);

				}
			});
		} else {
			// Clearing both text and listener matters because a recycled row may still carry
			// another group's category and tap target.
			tvChild1.setText("");
			tvChild1.setOnClickListener(null);
		}

		TextView tvChild2 = (TextView) convertView.findViewById(R.id.childName2);
		if (this.groupList.get(groupPosition).getCategory_detail().length - 1 >= childPosition * 3 + 1) {
			tvChild2.setText(this.groupList.get(groupPosition)
					.getCategory_detail()[childPosition * 3 + 1]
					.getCategory_name());
			tvChild2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							SortDetailActivity.class);
					intent.putExtra("title", SortExpandableAdapter.this.groupList.get(groupPosition)
							.getCategory_detail()[childPosition * 3 + 1]);
					context.startActivity(intent);

				}
			});
		} else {
			tvChild2.setText("");
			tvChild2.setOnClickListener(null);
		}

		TextView tvChild3 = (TextView) convertView.findViewById(R.id.childName3);
		if (this.groupList.get(groupPosition).getCategory_detail().length - 1 >= childPosition * 3 + 2) {

			tvChild3.setText(this.groupList.get(groupPosition)
					.getCategory_detail()[childPosition * 3 + 2]
					.getCategory_name());
			tvChild3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							SortDetailActivity.class);
					intent.putExtra("title", SortExpandableAdapter.this.groupList.get(groupPosition)
							.getCategory_detail()[childPosition * 3 + 2]);
					context.startActivity(intent);

				}
			});
		} else {
			tvChild3.setText("");
			tvChild3.setOnClickListener(null);
		}

		// A thick divider closes each group under its last row, except in the final group, so no
		// divider trails the list.
		View bigDivider = convertView.findViewById(R.id.bigDivider);
		if (isLastChild) {
			bigDivider.setVisibility(View.VISIBLE);
		} else {
			bigDivider.setVisibility(View.GONE);
		}
		if (groupPosition == getGroupCount() - 1 && isLastChild) {
			bigDivider.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Rounds length/3 up. With 7 details, 7/3 is 2, plus 1 for the remainder, giving 3 rows. With
	 * 6 details the result is exactly 2, and an empty array gives 0 rows.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// each child row shows up to three categories
		 return this.groupList.get(groupPosition).getCategory_detail().length %3 !=0?
		 this.groupList.get(groupPosition).getCategory_detail().length/3+1:this.groupList.get(groupPosition).getCategory_detail().length/3;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group views are reused whenever one is offered and then rebound by initGroupView.
		if (convertView == null) {
			convertView = this.createGroupView();
		}
		this.initGroupView(convertView, groupPosition, isExpanded);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 加载child的view
	 */
	private View createChildrenView() {
		return LayoutInflater.from(this.context).inflate(R.layout.listitem_child,
				null);
	}

	/**
	 * 加载根View
	 */
	private View createGroupView() {
		return LayoutInflater.from(this.context).inflate(R.layout.listitem_group,
				null);
	}

	/**
	 * Returns 2 on a group's last row, 0 for the group row itself (childPosition -1) while the
	 * group is collapsed, and 1 otherwise. The last-row test comes first, so a group with no
	 * children asked at childPosition -1 gives 2, because childCount - 1 is also -1.
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1
				&& !this.listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Binds the pinned header the same way initGroupView binds a group row: the category type name
	 * as the title, plus a fixed icon for group positions 0, 1 and 2.
	 */
	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		String groupData = this.groupList.get(groupPosition)
				.getCategory_type_name();
		TextView tvGroupName = (TextView) header.findViewById(R.id.groupName);
		ImageView ivGroup = (ImageView) header.findViewById(R.id.groupIv);
		if (groupPosition == 0) {
			ivGroup.setImageResource(R.drawable.icon_boy);
		} else if (groupPosition == 1) {
			ivGroup.setImageResource(R.drawable.icon_girl);
		} else if (groupPosition == 2) {
			ivGroup.setImageResource(R.drawable.icon_jingdan);
		}
		tvGroupName.setText(groupData);
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		this.groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// Checks for the key first, so an unset group explicitly yields 0.
		if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

	/**
	 * Icons are chosen by position rather than by category content, so the order of groupList
	 * decides which icon each group gets.
	 */
	private void initGroupView(View view, int groupPosition, boolean isExpanded) {

		String groupData = this.groupList.get(groupPosition)
				.getCategory_type_name();
		TextView tvGroupName = (TextView) view.findViewById(R.id.groupName);
		ImageView ivGroup = (ImageView) view.findViewById(R.id.groupIv);
		tvGroupName.setText(groupData);
		if (groupPosition == 0) {
			ivGroup.setImageResource(R.drawable.icon_boy);
		} else if (groupPosition == 1) {
			ivGroup.setImageResource(R.drawable.icon_girl);
		} else if (groupPosition == 2) {
			ivGroup.setImageResource(R.drawable.icon_jingdan);
		}
	}
}
