/*
 * Adapts a list of shelf books to a swipe list, where each row is a BookInfoLayout. Rows are
 * created empty in generateView and bound in fillValues, so recycled rows are always rebound. The
 * "move to" and "delete" swipe buttons first close the row and then report to
 * OnBookShelfSwipeListener. Tapping a row clears its update flag, stamps the current time and
 * saves the book through the shelf book DAO under the shelf id given with the list. Only after
 * that does the adapter tell OnItemClickListener. Call setBookInfos with the shelf id before rows
 * are tapped, so saves use the right shelf.
 */
package com.sylavo.novel.activity.bookshelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.task.data.common.ShelfBookInfo;
import com.sylavo.novel.widgets.bookshelf.BookInfoLayout;
import com.sylavo.novel.widgets.swipeview.adapters.BaseSwipeAdapter;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BookShelfAdapter extends BaseSwipeAdapter {
    public interface OnBookShelfSwipeListener {
        void onMoveTo(BookShelfAdapter adapter, View view, int position);

        void onDelete(BookShelfAdapter adapter, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClickListener(BookShelfAdapter adapter, int position);
    }

    protected Context context;
    /**
     * Starts as an empty list, so getCount is 0 before data arrives; setBookInfos replaces the
     * reference with the caller's list rather than copying it.
     */
    protected List<ShelfBookInfo> bookInfos;
    /**
     * Passed to every row in fillValues, so a change only shows once rows are bound again.
     */
    private boolean canMoveTo = false;
    /**
     * Key for the DAO update on row click; stays null until setBookInfos supplies it.
     */
    private String shelf_id;
    OnBookShelfSwipeListener onBookShelfSwipeListener;
    OnItemClickListener onItemClickListener;

    public BookShelfAdapter(Context context) {
        this.context = context;
        this.bookInfos = new ArrayList<ShelfBookInfo>();
    }

    public void setCanMoveTo(boolean canMoveTo) {
        this.canMoveTo = canMoveTo;
    }

    public List<ShelfBookInfo> getBookInfos() {
        return bookInfos;
    }

    /**
     * List and shelf id are set together so that saves on click go to the shelf this list belongs
     * to; a null list makes getCount return 0.
     */
    public void setBookInfos(List<ShelfBookInfo> bookInfos, String shelf_id) {
        this.bookInfos = bookInfos;
        this.shelf_id = shelf_id;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null for a null or empty list instead of throwing.
     */
    public ShelfBookInfo lastBookInfo() {
        if (null != bookInfos && !bookInfos.isEmpty()) {
            return bookInfos.get(bookInfos.size() - 1);
        }
        return null;
    }

    public ShelfBookInfo firstBookInfo() {
        if (null != bookInfos && !bookInfos.isEmpty()) {
            return bookInfos.get(0);
        }
        return null;
    }

    /**
     * Same element as bookInfos.get(position), reached through getItem.
     */
    public ShelfBookInfo getBookInfo(int position) {
        return (ShelfBookInfo) getItem(position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id; position is not consulted.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Builds a fresh layout with no data; all binding happens in fillValues, which also
        // handles recycled rows.
        return new BookInfoLayout(context);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        BookInfoLayout layout = (BookInfoLayout) convertView;
        // Position indexes bookInfos directly, matching getItem and getCount.
        final ShelfBookInfo book = bookInfos.get(position);
        LogUtils.d("+++++++++bookId:" + book.getBook_info().getBook_id());
        /**
         * 设置是否可移动
         */
        layout.setCanMoveTo(canMoveTo);

        layout.setMoveToListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the swiped row before calling back, so it collapses whether or not a
                // listener is set.
                closeItem(position);
                if (onBookShelfSwipeListener != null) {
                    onBookShelfSwipeListener.onMoveTo(BookShelfAdapter.this, view, position);
                }
            }
        });
        layout.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeItem(position);
                if (onBookShelfSwipeListener != null) {
                    onBookShelfSwipeListener.onDelete(BookShelfAdapter.this, view, position);
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the value 1 is reset to 0; other values stay as they are.
                if (1 == book.getIs_update()) {
                    book.setIs_update(0);
                }
                // Update time is the current epoch milliseconds stored as a decimal string.
                book.setUpdate_time(String.valueOf(System.currentTimeMillis()));
                // The book is saved under the current shelf id before the click listener runs, so
                // the listener sees the updated record.
                DaoFactory.getShelfBookInfoDao().update(shelf_id, book);
                onItemClickListener.onItemClickListener(BookShelfAdapter.this, position);
            }
        });
        // 此处拿到数据 给获取的view赋值
        layout.setBookInfo(book);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return null == bookInfos ? 0 : bookInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return bookInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    public void setOnBookShelfSwipeListener(OnBookShelfSwipeListener onBookShelfSwipeListener) {
        this.onBookShelfSwipeListener = onBookShelfSwipeListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
