/*
 * Swipe-list adapter for reading history. Each row is a new ReadHistoryLayout bound to one entry
 * of the list given to the constructor, which is kept by reference, not copied. A row's delete
 * button first closes that row's swipe, then reports the adapter, the clicked view and the row
 * position to an optional listener. The adapter itself never changes dataList, so removing the
 * entry and refreshing is left to whoever handles the listener.
 */
package com.sylavo.novel.activity.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.entity.ReadHistory;
import com.sylavo.novel.widgets.bookcity.my.ReadHistoryLayout;
import com.sylavo.novel.widgets.swipeview.adapters.BaseSwipeAdapter;

import java.util.List;

public class ReadHistoryAdapter extends BaseSwipeAdapter {


    protected Context context;
    protected List<ReadHistory> dataList;
    /**
     * May stay null, in which case delete only closes the swiped row.
     */
    OnBookShelfSwipeListener onBookShelfSwipeListener;

    public ReadHistoryAdapter(Context context, List<ReadHistory> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every position uses the same swipe layout id.
        return R.id.swipe;
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        // Builds a bare layout; fillValues binds it to its entry.
        return new ReadHistoryLayout(context);
    }

    @Override
    public void fillValues(final int position, View view) {
        ReadHistoryLayout layout = (ReadHistoryLayout) view;
        layout.setReadHistory(dataList.get(position));
        layout.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is closed before the listener runs, while position still matches the
                // entry it shows.
                closeItem(position);
                if (onBookShelfSwipeListener != null) {
                    onBookShelfSwipeListener.onDelete(ReadHistoryAdapter.this, v, position);
                }
            }
        });
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids shift when entries are removed.
        return i;
    }

    public ReadHistory getReadHistory(int position) {
        return dataList.get(position);
    }


    public void setOnBookShelfSwipeListener(OnBookShelfSwipeListener onBookShelfSwipeListener) {
        this.onBookShelfSwipeListener = onBookShelfSwipeListener;
    }

    public interface OnBookShelfSwipeListener {

        void onDelete(ReadHistoryAdapter adapter, View view, int position);
    }

}
