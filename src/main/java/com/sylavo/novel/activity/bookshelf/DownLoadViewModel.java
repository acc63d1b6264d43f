/*
 * Model behind the download screen. bindViews reads the bookshelf list passed in the intent, keeps
 * only the books that the download manager does not report as finished, and shows them in a list
 * with pull gestures turned off. Each row is a DownLoadLayout filled from the book's info.
 * Observer updates change nothing on this screen.
 */
package com.sylavo.novel.activity.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylavo.novel.R;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.task.data.common.ShelfBookInfo;
import com.sylavo.novel.task.task.bookshelf.BookDownloadManager;
import com.sylavo.novel.widgets.bookshelf.DownLoadLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DownLoadViewModel extends UIModel {

    /**
     * Intent extra key under which the launching screen passes a serializable List of
     * ShelfBookInfo.
     */
    public static String INTENT_KEY_BOOK_LIST="bookList";

    List<ShelfBookInfo> unDownloadBookInfoList=new ArrayList<ShelfBookInfo>();
    List<ShelfBookInfo> allBookInfoList;

    @Override
    public void bindViews(Activity activity) {
        // Because of this cast, the model works only with DownLoadActivity; any other host throws
        // ClassCastException.
        final DownLoadActivity act=(DownLoadActivity)activity;
        allBookInfoList=(List<ShelfBookInfo>) act.getIntent().getSerializableExtra(INTENT_KEY_BOOK_LIST);
        // If the extra is missing, the list stays empty and the screen shows no rows instead of
        // failing.
        if(allBookInfoList!=null){
            for (ShelfBookInfo item:allBookInfoList) {
                if(!BookDownloadManager.getIns().isFinish(item.getBook_info())){
                    unDownloadBookInfoList.add(item);
                }
            }
        }

        act.getRefreshListView().setAdapter(new DownLoadAdapter(act));
        // Both pull gestures are disabled because the list is built once here and updateViews
        // never reloads it.
        act.getRefreshListView().setCanScrollUp(false);
        act.getRefreshListView().setCanPullDown(false);

        act.getTitleLayout().configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        });
        act.getTitleLayout().configTitle(act.getString(R.string.download_title));
        // Empty text and a null listener clear the action on the right side of the title bar.
        act.getTitleLayout().configRightText("",null);
    }

    class DownLoadAdapter extends BaseAdapter{
        Context context;
        public DownLoadAdapter(Context context) {
            this.context=context;
        }

        @Override
        public int getCount() {
            return unDownloadBookInfoList==null?0:unDownloadBookInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return unDownloadBookInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownLoadLayout item;
            // A new DownLoadLayout is created only when the list offers no recycled row; a
            // recycled row is cast back and refilled.
            if(convertView==null){
                item=new DownLoadLayout(context);
                convertView=item;
            }else{
                item=(DownLoadLayout)convertView;
            }
            ShelfBookInfo bookInfo = (ShelfBookInfo) getItem(position);
            item.update(bookInfo.getBook_info());
            return convertView;
        }

    }

    @Override
    public void updateViews(Activity activity, Observable observable, Object obj) {

    }
}
