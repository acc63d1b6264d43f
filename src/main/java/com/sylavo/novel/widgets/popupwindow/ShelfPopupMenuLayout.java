/*
 * Provides a frame layout that inflates the shelf menu (title, list, cancel) in dgInit and shows
 * shelf names through an inner adapter. Data arrives through setters. setShelfInfoList attaches
 * the adapter, which reads shelfInfoList on each call. Row taps are forwarded to the optional
 * OnItemClickListener with the ListView, the row view and its position. The row whose shelf id
 * matches shelfInfo is drawn in a highlight color.
 */
package com.sylavo.novel.widgets.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ShelfInfo;
import com.sylavo.novel.widgets.DGBaseFrameLayout;

import java.util.List;

public class ShelfPopupMenuLayout extends DGBaseFrameLayout {
    TextView titleTextView;
    public ListView listView;
    TextView cancelTextView;
    List<ShelfInfo> shelfInfoList;
    ShelfInfo shelfInfo;
    BookInfo bookInfo;
    ShelfInfo shelf;
    SimpleAdapter adapter = new SimpleAdapter();

    /**
     * Set through setListener; while null, row taps are ignored.
     */
    AdapterView.OnItemClickListener listener;

    /**
     * The highlight in getView compares against this field, not the one set by setShelf.
     */
    public void setShelfInfo(ShelfInfo shelfInfo) {
        this.shelfInfo = shelfInfo;
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public ShelfPopupMenuLayout(Context context) {
        super(context);
    }

    public ShelfPopupMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dgInit() {
        // Inflates the menu into this frame and looks up the title, list and cancel views.
        inflate(getContext(), R.layout.widgets_bookshelf_popup_menu, this);
        titleTextView = (TextView) $(R.id.tv_title);
        listView = (ListView) $(R.id.list);
        cancelTextView = (TextView) $(R.id.tv_cancel);
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
    public void setShelf(ShelfInfo shelf){
        this.shelf = shelf;
    }

    public void setShelfInfoList(List<ShelfInfo> shelfInfoList) {
        this.shelfInfoList = shelfInfoList;
        // The same adapter instance is set again on each call, which makes the list rebuild its
        // rows from the new list.
        listView.setAdapter(adapter);
    }

    private class SimpleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as empty instead of failing.
            return shelfInfoList != null ?  shelfInfoList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // The position itself is returned, not the ShelfInfo, and the item id is also the
            // position. Listeners therefore get id == position and must read shelves from their
            // own list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView itemTextView;
            // Row views are recycled and inflated only when none is passed in.
            if (convertView == null) {
                itemTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.widgets_bookshelf_menu_item, parent, false);
                convertView = itemTextView;
            } else {
                itemTextView = (TextView) convertView;
            }
            ShelfInfo shelfInfo = shelfInfoList.get(position);
            itemTextView.setText(shelfInfo.getShelf_name());
            // 当前所在的书架用高亮颜色显示
            if (ShelfPopupMenuLayout.this.shelfInfo != null && shelfInfo.getShelf_id() == ShelfPopupMenuLayout.this.shelfInfo.getShelf_id()) {
                itemTextView.setTextColor(getResources().getColor(R.color.color_shelf_pop_item_p));
            } else {
                // The default color is set explicitly because a recycled row may still carry the
                // highlight from its earlier position.
                itemTextView.setTextColor(getResources().getColor(R.color.shelf_popup_meu_item_text_color));
            }
            final TextView itemText = itemTextView;
            // The click listener is set on the row view itself, with the position captured at bind
            // time, and is replaced each time the row is rebound.
            itemTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The ListView is passed as the parent, matching the
                        // AdapterView.OnItemClickListener signature.
                        listener.onItemClick(listView, itemText, position, getItemId(position));
                    }
                }
            });

            return convertView;
        }
    }

}
