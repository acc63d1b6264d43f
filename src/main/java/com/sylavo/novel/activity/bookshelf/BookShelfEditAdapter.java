/*
 * Shows the shelf list with an extra "add" row at the end while there are fewer than three
 * shelves. Rows backed by a shelf show its name and an edit icon that reports the row position to
 * OnEditItemListener. The add row hides the icon and reports a tap on the whole row as an add
 * request. getItem returning null is what marks the add row.
 */
package com.sylavo.novel.activity.bookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.common.ShelfInfo;
import com.sylavo.novel.widgets.viewholder.ViewHolder;

import java.util.List;

public class BookShelfEditAdapter extends BaseAdapter {
    public interface OnEditItemListener {
        void onEditItemListener(BookShelfEditAdapter adapter, View view, int position);

        void onAddItemListener(BookShelfEditAdapter adapter, View view);
    }

    Context context;
    /**
     * Null until setShelfInfoList is called; addShelfInfo needs it non-null.
     */
    List<ShelfInfo> shelfInfoList;
    OnEditItemListener onEditItemListener;

    public void setOnEditItemListener(OnEditItemListener onEditItemListener) {
        this.onEditItemListener = onEditItemListener;
    }

    public Context getContext() {
        return context;
    }

    public BookShelfEditAdapter(Context context) {
        this.context = context;
    }

    public void setShelfInfoList(List<ShelfInfo> shelfInfoList) {
        this.shelfInfoList = shelfInfoList;
    }

    public void addShelfInfo(ShelfInfo shelfInfo) {
        shelfInfoList.add(shelfInfo);
    }

    public ShelfInfo getShelfInfo(int position) {
        return shelfInfoList.get(position);
    }

    @Override
    public int getCount() {
        // Worked counts: a null list gives 1 (only the add row), 2 shelves give 3 (two shelves
        // plus add), and 3 or more give just the shelves with no add row.
        if (null == shelfInfoList) {
            return 1;
        } else if (shelfInfoList.size() < 3) {
            return shelfInfoList.size() + 1;
        } else {
            return shelfInfoList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions past the list, meaning the add row, return null.
        if (null != shelfInfoList && position < shelfInfoList.size()) {
            return shelfInfoList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShelfInfoViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bookshelf_edit, parent, false);
            viewHolder = new ShelfInfoViewHolder(convertView);
        } else {
            // A recycled view carries its holder as its tag.
            viewHolder = (ShelfInfoViewHolder) convertView.getTag();
        }
        // Icon visibility is reset on every bind, because a recycled view may last have been the
        // add row with its icon hidden.
        viewHolder.editImageView.setVisibility(View.VISIBLE);
        viewHolder.editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onEditItemListener) {
                    onEditItemListener.onEditItemListener(BookShelfEditAdapter.this, view, position);
                }
            }
        });
        // A null shelf here means this is the add row.
        ShelfInfo shelfInfo = (ShelfInfo) getItem(position);
        if (shelfInfo == null) {
            viewHolder.editImageView.setVisibility(View.GONE);
            viewHolder.titleTextView.setText(R.string.bookshelf_manager_add);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onEditItemListener) {
                        onEditItemListener.onAddItemListener(BookShelfEditAdapter.this, view);
                    }
                }

            });
        } else {
            // Clears any add action left on a recycled view that now shows a real shelf.
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.titleTextView.setText(shelfInfo.getShelf_name());
        }
        return convertView;
    }

    class ShelfInfoViewHolder extends ViewHolder {
        public ImageView editImageView = (ImageView) $(R.id.iv_edit);

        public ShelfInfoViewHolder(View itemView) {
            super(itemView);
        }

    }
}
