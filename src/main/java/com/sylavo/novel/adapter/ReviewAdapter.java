/*
 * Lists books with entry points into their reviews. Each row shows the cover, the title, an
 * original badge, a three-line summary and the review count. The edit icon opens the
 * review-writing screen, and a tap elsewhere on the row opens the review detail screen; both get
 * the book id under the BOOKID extra. Category names come from the shared metadata singleton.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.review.ReviewDetailActivity;
import com.sylavo.novel.activity.Found.review.WriteReviewActivity;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.utils.StringUtil;

import java.util.List;

public class ReviewAdapter extends MBaseAdapter{
	private List<BookInfo> dataList;
	private Context context;
	/**
	 * type, num and status only hold values for the row being built, and each getView overwrites
	 * them.
	 */
	private String type;
	private String num;
	private String status;
	public ReviewAdapter(Context context,List<BookInfo> dataList){
		this.context=context;
		this.dataList=dataList;
	}
	@Override
	public int getCount() {
		return dataList.size();
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Recycled rows are reused here, so everything below, including the original badge and
		// both listeners, is set on every call so that no earlier book's state shows through.
		if(v==null){
			v = LayoutInflater.from(context).inflate(R.layout.listitem_comment, null);
		}
		final BookInfo bookInfo = dataList.get(position);
		ImageView editIv=(ImageView)v.findViewById(R.id.editIv);
		ImageView iv_photo = (ImageView)v.findViewById(R.id.iv_photo);
		TextView tv_title = (TextView)v.findViewById(R.id.tv_title);  
		TextView tv_description = (TextView)v.findViewById(R.id.tv_description);
		TextView tv_commentNum=(TextView)v.findViewById(R.id.tv_commentNum);
		if(bookInfo.getIs_original() == 1){
			v.findViewById(R.id.bookstore_original_icon).setVisibility(View.VISIBLE);
		}else{
			v.findViewById(R.id.bookstore_original_icon).setVisibility(View.GONE);
		}
		// Look up the category name matching the book's category index
		Category[]list=GetMetaData.getInstance().getCategory_list();
		// Indexes are compared as strings; the last match wins. type is reset for each row, so
		// with no match it stays empty.
		type = "";
		for(int i=0;i<list.length;i++){
			   for(int j=0;j<list[i].getCategory_detail().length;j++){
				   if(String.valueOf(list[i].getCategory_detail()[j].getCategory_index()).equals(bookInfo.getCategory_index())){
					   type = list[i].getCategory_detail()[j].getCategory_name();
				   }
			   }
		}
		num = StringUtil.convertWordCount(bookInfo.getTotal_word_count());
		String str="";
		// Up status 0 marks a book still being serialised; any other value is shown as finished.
		if(bookInfo.getUp_status()==0){
			str="连载中";
		}else{
			str="已完结";
		}
		status=str;
		initImageViewDefault(iv_photo,bookInfo.getCover());
		initTextView(tv_title,bookInfo.getBook_name());
		// The summary lines are author / category, then word count / status, then last update time
		// / latest chapter title; getLast_chapter_info must be non-null.
		initTextView(tv_description,bookInfo.getAuthor_name()+ " / "+type+"\n"+ num + " / "+ status +"\n"+ "更新: "+FriendlyTimeUtils.friendlyTime2(bookInfo.getLast_chapter_info().getUptime())+" / "+bookInfo.getLast_chapter_info().getChapter_title());
		initTextView(tv_commentNum,"评论："+bookInfo.getReview_amount());
		// The listener captures this row's bookInfo as final, and a new listener is set on each
		// bind, so a recycled row always opens the book it currently shows.
		editIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				Intent intent=new Intent();
				intent.setClass(context, WriteReviewActivity.class);
				intent.putExtra("BOOKID", bookInfo.getBook_id());
				context.startActivity(intent);
			}
		});
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				Intent intent=new Intent();
				intent.putExtra("BOOKID", bookInfo.getBook_id());
				intent.setClass(context, ReviewDetailActivity.class);
				context.startActivity(intent);
			}
		});
		return v;
	}
}
