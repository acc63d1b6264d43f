/*
 * Category tab titled "分类": copies the category array from the metadata singleton into groupList,
 * wraps that list in SortExpandableAdapter, and expands every group so all children show at once.
 * The child-click listener returns false, so child taps are not consumed here.
 */
package com.sylavo.novel.activity.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.DGFrameFragment;
import com.sylavo.novel.adapter.SortExpandableAdapter;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.widgets.expandlistview.SortExPandableListView;
import com.valratro.bigapple.lib.ioc.InjectView;

import java.util.ArrayList;
import java.util.List;

public class Fragment3 extends DGFrameFragment {

    @InjectView(R.id.sortExpandListView)
    private SortExPandableListView listView;

    private List<Category> groupList;
    private SortExpandableAdapter adapter;
    private GetMetaData data;

    @Override
    protected String initTitle() {
        return "分类";
    }

    @Override
    protected View initFragmentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment3, null);
    }

    @Override
    protected void initFragmentWidgets(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWidgets();
    }

    private void initWidgets() {
        data = GetMetaData.getInstance();
        groupList = new ArrayList<Category>();

        // groupList has to be filled before the adapter is built around it, or the list starts
        // empty.
        initSort();
        adapter = new SortExpandableAdapter(getActivity(), listView, groupList);
        listView.setAdapter(adapter);

        // Read before any group is expanded, when the flat row count equals the group count; with
        // three categories this yields 3 and expands groups 0 to 2. Reading it after expanding
        // would also count child rows.
        int groupCount = listView.getCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false reports the click as unhandled, leaving it to the view's default
                // handling.
                return false;
            }
        });
    }

    private void initSort() {
        data = GetMetaData.getInstance();
        Category[] data_list = data.getCategory_list();
        // Keeps the metadata order; an empty category array leaves groupList empty and the list
        // shows no groups.
        for (int i = 0; i < data_list.length; i++) {
            groupList.add(data_list[i]);
        }
    }

}
