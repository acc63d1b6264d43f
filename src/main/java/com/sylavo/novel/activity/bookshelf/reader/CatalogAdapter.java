/*
 * List adapter for the catalog. It shows the chapter list set by its owner, one CatalogItemLayout
 * per row, and passes each row the current chapter index so the row can mark it. The setters do
 * not refresh the list, so the caller has to call notifyDataSetChanged afterwards.
 */
package com.sylavo.novel.activity.bookshelf.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.widgets.reader.CatalogItemLayout;

import java.util.List;

/**
 * 目录列表适配器
 */
public class CatalogAdapter extends BaseAdapter {
    Context context;
    public CatalogAdapter(Context context){
        this.context=context;
    }

    public void setChapterInfoList(
            List<ChapterInfo> chapterInfoList) {
        this.chapterInfoList = chapterInfoList;
    }

    List<ChapterInfo> chapterInfoList;

    public void setCurrent_chapter_index(int current_chapter_index) {
        this.current_chapter_index = current_chapter_index;
    }

    /**
     * Stays -1 until setCurrent_chapter_index is called.
     */
    int current_chapter_index=-1;

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the adapter can be attached before any
        // data arrives.
        return chapterInfoList==null?0:chapterInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return chapterInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting null is allowed, so a new row is built only when no recycled view is offered.
        CatalogItemLayout item=(CatalogItemLayout)convertView;
        if(item==null){
            item=new CatalogItemLayout(context);
            convertView=item;
        }
        ChapterInfo chapterInfo = (ChapterInfo) getItem(position);
        item.updateView(chapterInfo,current_chapter_index);
        return convertView;
    }
}
