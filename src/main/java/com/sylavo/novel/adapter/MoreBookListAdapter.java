/*
 * Renders a list of BookInfo rows. Each row shows a cover, title, description, an author, category
 * and last-update line, an original-work badge, and one statistic on the right chosen by the
 * RightDataType fixed at construction. getView reuses recycled rows through a ViewHolder kept in
 * the view's tag. It finds the category name by scanning the category list held by GetMetaData,
 * and it gives each row a click listener that opens BookDetailActivity for that book. The adapter
 * keeps the caller's list reference, and getCount reads its size directly, so the list must not be
 * null.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.utils.StringUtil;

import java.util.List;

public class MoreBookListAdapter extends MBaseAdapter {

    /**
     * Selects which statistic fills the right-hand count and label. The three TUCAO constants show
     * total clicks labelled "点击", and WEEK_YP and MONTH_YP both show getCurrent_yp().
     */
    public enum RightDataType {
        WEEK_CLICK, // 周点击
        MONTH_CLICK, // 月点击
        COUNT_CLICK, // 总点击
        WEEK_RECOMMRND, // 周推荐
        MONTH_RECOMMRND, // 月推荐
        COUNT_RECOMMRND, // 总推荐
        WEEK_COLLECT, // 周收藏
        MONTH_COLLECT, // 月收藏
        COUNT_COLLECT, // 总收藏
        WEEK_YP, // 周月票
        MONTH_YP, // 月月票
        COUNT_YP, // 总月票
        WEEK_TUCAO, // 周吐槽
        MONTH_TUCAO, // 月吐槽
        COUNT_TUCAO, // 总吐槽
    }

    /**
     * Holds the child views looked up once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView description;
        public TextView chapters;
        public TextView tx_clickcount;
        public TextView tx_type;
        public ImageView isoriginalIM;
    }

    private List<BookInfo> dataList;
    private Context context;
    /**
     * Used only as scratch space inside getView, where it is reset to "" for every row before the
     * category lookup.
     */
    private String type;
    private RightDataType mRightDataType;


    /**
     * The constant passed here is switched on in every getView call, so a null value makes getView
     * throw a NullPointerException.
     */
    public MoreBookListAdapter(Context context, List<BookInfo> dataList,RightDataType rightDataType) {
        this.context = context;
        this.dataList = dataList;
        this.mRightDataType = rightDataType;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the recycled view's tag is reused.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.more_booklist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.cover = (ImageView) convertView
                    .findViewById(R.id.iv_photo);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            viewHolder.description = (TextView) convertView
                    .findViewById(R.id.tv_description);
            viewHolder.chapters = (TextView) convertView
                    .findViewById(R.id.tv_chapters);
            viewHolder.tx_clickcount = (TextView) convertView.findViewById(R.id.clickcount);
            viewHolder.tx_type = (TextView) convertView.findViewById(R.id.icon);
            viewHolder.isoriginalIM = (ImageView) convertView.findViewById(R.id.bookstore_original_icon);
            // The tag is what the else branch reads back, so every inflated row must get its
            // holder here.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BookInfo  bookData = dataList.get(position);
        // Only the value 1 shows the badge. Both branches set visibility, because a recycled row
        // keeps the visibility left by the book it showed before.
        if(bookData.getIs_original()==1){
            viewHolder.isoriginalIM.setVisibility(View.VISIBLE);
        }else{
            viewHolder.isoriginalIM.setVisibility(View.GONE);
        }
        initImageViewDefault(viewHolder.cover, bookData.getCover());

        initTextView(viewHolder.title, bookData.getBook_name());
        Category[] category = GetMetaData.getInstance().getCategory_list();
        // The reset keeps a recycled row from showing the previous book's category when no index
        // matches.
        type = "";
        // Compares the string form of each detail's integer index with the book's category_index.
        // For example, index 12 matches "12". The scan does not stop early, so the last match
        // wins.
        for(int i=0;i<category.length;i++){
            for(int j=0;j<category[i].getCategory_detail().length;j++){
                if(String.valueOf(category[i].getCategory_detail()[j].getCategory_index()).equals(bookData.getCategory_index())){
                    type = category[i].getCategory_detail()[j].getCategory_name();
                }
            }
        }
        // Builds two lines: "author / category", then "更新：" followed by the friendly update time
        // and the latest chapter title. getLast_chapter_info() is called without a null check.
        String str = bookData.getAuthor_name() + " / " + type + "\n"+"更新："
                + FriendlyTimeUtils.friendlyTime2(bookData.getLast_chapter_info().getUptime())
                + " / " + bookData.getLast_chapter_info().getChapter_title();
        initTextView(viewHolder.description,
                str);
        initTextView(viewHolder.chapters, bookData.getDescription());
        // A new listener is set on every bind and replaces the one on a recycled view. That way
        // the tap opens the book bound now, which the final bookData captures.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The book id is passed as a Serializable under the key "book_id", and the detail
                // screen has to read it with that same key.
                bundle.putSerializable("book_id", bookData.getBook_id());
                intent.putExtras(bundle);
                intent.setClass(context, BookDetailActivity.class);
                context.startActivity(intent);
            }
        });

        switch (mRightDataType) {
            case WEEK_CLICK:// 周点击
                // Week clicks are shown in units of 万, rounded to one decimal place.
                float weekclick = Float.valueOf(bookData.getWeek_click());
                // Counts below 1000 are raised to 1000, so the smallest value shown is "0.1万". For
                // example, 500 becomes 1000, then 0.1.
                if(weekclick<1000){
                    weekclick = 1000;
                }
                // Worked example: 23456 / 10000 = 2.3456, times 10 gives 23.456, Math.round gives
                // 23, and dividing by 10.0 gives 2.3, shown as "2.3万".
                float value = (float) (Math.round((weekclick / 10000) * 10) / 10.0);
                viewHolder.tx_clickcount.setText(value + "万");
                viewHolder.tx_type.setText("点击");
                break;
            case MONTH_CLICK:// 月点击
                // Uses the same floor and rounding as the weekly case, applied to month clicks.
                float monthclick = Float.valueOf(bookData.getMonth_click());
                if(monthclick<1000){
                    monthclick = 1000;
                }
                float onevalue = (float) (Math.round((monthclick / 10000) * 10) / 10.0);
                viewHolder.tx_clickcount.setText(onevalue + "万");
                viewHolder.tx_type.setText("点击");
                break;
            case COUNT_CLICK://总点击
                // The total is formatted by StringUtil.totalClickFormat, and "万" is appended here,
                // not inside the formatter.
                viewHolder.tx_clickcount.setText(StringUtil.totalClickFormat(bookData.getTotal_click())+"万");
                viewHolder.tx_type.setText("点击");
                break;
            case WEEK_RECOMMRND:// 周推荐
                // The recommend, favor and ticket cases put the raw getter value into the count
                // with no unit suffix.
                viewHolder.tx_clickcount.setText(bookData.getWeek_recommend());
                viewHolder.tx_type.setText("推荐");
                break;
            case MONTH_RECOMMRND:// 月推荐
                viewHolder.tx_clickcount.setText(bookData.getMonth_recommend());
                viewHolder.tx_type.setText("推荐");
                break;
            case COUNT_RECOMMRND:// 总推荐
                viewHolder.tx_clickcount.setText(bookData.getTotal_recommend());
                viewHolder.tx_type.setText("推荐");
                break;
            case WEEK_COLLECT:// 周收藏
                viewHolder.tx_clickcount.setText(bookData.getWeek_favor());
                viewHolder.tx_type.setText("收藏");
                break;
            case MONTH_COLLECT:// 月收藏
                viewHolder.tx_clickcount.setText(bookData.getMonth_favor());
                viewHolder.tx_type.setText("收藏");
                break;
            case COUNT_COLLECT:// 总收藏
                viewHolder.tx_clickcount.setText(bookData.getTotal_favor());
                viewHolder.tx_type.setText("收藏");
                break;
            // This shows the same current value as MONTH_YP.
            case WEEK_YP:// 周月票
                viewHolder.tx_clickcount.setText(bookData.getCurrent_yp());
                viewHolder.tx_type.setText("月票");
                break;
            case MONTH_YP://月月票
                viewHolder.tx_clickcount.setText(bookData.getCurrent_yp());
                viewHolder.tx_type.setText("月票");
                break;
            case COUNT_YP:// 总月票
                viewHolder.tx_clickcount.setText(bookData.getTotal_yp());
                viewHolder.tx_type.setText("月票");
                break;
            // The TUCAO cases display total clicks labelled "点击", exactly like COUNT_CLICK and
            // default.
            case WEEK_TUCAO://周吐槽
                viewHolder.tx_clickcount.setText(StringUtil.totalClickFormat(bookData.getTotal_click())+"万");
                viewHolder.tx_type.setText("点击");
                break;
            case MONTH_TUCAO://月吐槽
                viewHolder.tx_clickcount.setText(StringUtil.totalClickFormat(bookData.getTotal_click())+"万");
                viewHolder.tx_type.setText("点击");
                break;
            case COUNT_TUCAO://总吐槽
                viewHolder.tx_clickcount.setText(StringUtil.totalClickFormat(bookData.getTotal_click())+"万");
                viewHolder.tx_type.setText("点击");
                break;
            // Every enum constant has its own case, so no current constant reaches this branch.
            default:
                viewHolder.tx_clickcount.setText(StringUtil.totalClickFormat(bookData.getTotal_click())+"万");
                viewHolder.tx_type.setText("点击");
                break;
        }

        return convertView;
    }
}
