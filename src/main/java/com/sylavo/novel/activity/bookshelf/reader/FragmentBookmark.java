/*
 * Bookmark tab of the reader's side catalog. When attached, it asks CatalogActivity for its data
 * by tag, and the activity answers by calling init. init loads the book's bookmarks from the
 * database for the given barrage flag. updateViews hands that list to the adapter whenever both
 * exist. Tapping a row reopens the reader at that bookmark and closes the catalog.
 */
package com.sylavo.novel.activity.bookshelf.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.CallFragment;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.BookMark;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.widgets.viewholder.ViewHolder;
import com.valratro.bigapple.lib.utils.Validators;

import java.util.List;

/**
 * 侧面目录中书签界面
 */
public class FragmentBookmark extends CallFragment {

    private ListView listView;
    private BookmarkAdapter adapter;
    private List<BookMark>bookMarkList;
    private boolean is_barrage_on;
    /**
     * Has the same value, 0, as CatalogActivity.CMD_INIT, which is the command this fragment
     * actually sends.
     */
    public static final int CMD_INIT=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.widgets_reader_bookmark,container,false);
        listView = (ListView)view.findViewById(R.id.list);
        adapter=new BookmarkAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), ReaderActivity.class);
                // bookMarkList is the same list the adapter shows, so the clicked position picks
                // the bookmark that was tapped.
                BookMark bookMark = bookMarkList.get(position);
                intent.putExtra("bookInfo",bookMark.getBook_info());
                intent.putExtra("bookMark",bookMark);
                // With CLEAR_TOP, an existing ReaderActivity in the task is brought forward and
                // the activities above it are removed, instead of a second reader being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // init may already have loaded bookMarkList during onAttach, while adapter was still null;
        // this call pushes that list now that the adapter exists.
        updateViews();
        return view;
    }

    void updateViews(){
        // Skipped until onCreateView has built the adapter; the data stays in bookMarkList and is
        // applied later.
        if(adapter!=null){
            adapter.setBookMarkList(bookMarkList);
            adapter.notifyDataSetChanged();
        }
    }

    public void init(BookInfo bookInfo,boolean is_barrage_on) {
        this.is_barrage_on = is_barrage_on;
        // Bookmarks are filtered by book id and by the barrage flag, and the result replaces any
        // earlier list.
        bookMarkList=DaoFactory.getBookMarkDao().queryList(bookInfo.getBook_id(),this.is_barrage_on);
        updateViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the data normally arrives before the view has been
        // built.
        callActivity(CatalogActivity.CMD_INIT,getTag());
    }

    static class BookmarkAdapter extends BaseAdapter{
        Context context;
        private List<BookMark>bookMarkList;

        public void setBookMarkList(List<BookMark> bookMarkList) {
            this.bookMarkList = bookMarkList;
        }

        public BookmarkAdapter(Context context){
            this.context=context;
        }
        @Override
        public int getCount() {
            // A null list and an empty list both count as zero rows.
            return Validators.isEmpty(bookMarkList)?0:bookMarkList.size();
        }

        @Override
        public Object getItem(int position) {
            return bookMarkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.widgets_bookmark_item,parent,false);
                holder=new ViewHolder(convertView);
            }else{
                // A recycled row is expected to carry, as its tag, the ViewHolder created for it
                // in the first branch.
                holder=(ViewHolder)convertView.getTag();
            }
            BookMark bookMark = bookMarkList.get(position);
            holder.titleTextView.setText(bookMark.getChapterInfo().getChapter_title());
            // The bookmark's update time is shown in a friendly relative form, between the chapter
            // title and the first paragraph.
            holder.subtitleTextView.setText(FriendlyTimeUtils.friendlyTime2(bookMark.getUpdate_time()));
            holder.descriptionTextView.setText(bookMark.getFirstParagraph());
            return convertView;
        }
    }
}
