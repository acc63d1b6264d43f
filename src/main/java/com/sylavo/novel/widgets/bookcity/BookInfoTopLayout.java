/*
 * The header of the book detail screen. The constructors inflate layout_book_info and bind its
 * views. setBookInfo then fills in the cover, title, a three-line summary, the counts and the
 * description, and attaches the expand/collapse toggle. The read and add-to-shelf listeners are
 * attached through chainable setters. setAddShelfTvBackGround switches the shelf button to a
 * disabled "already on shelf" state.
 */
package com.sylavo.novel.widgets.bookcity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.utils.StringUtil;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.utils.Validators;

public class BookInfoTopLayout extends LinearLayout {
    public BookInfoTopLayout(Context context) {
        super(context);
        doInit();
    }

    public BookInfoTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit();
    }

    private ImageView photoIv;
    private TextView bookName;
    private TextView bookDes;
    private TextView readTv;
    private TextView addShelfTv;
    private TextView descriptionTv;
    private TextView allDescriptionTv;
    private TextView noDescriptionTv;
    private TextView commentNum;
    private ImageView showMoreIv;
    private RelativeLayout bottomRl;
    private RelativeLayout showMoreRl;
    private TextView total_clicktv;
    private TextView total_recommendtv;
    private TextView total_yptv;
    private ImageView bookstore_originalicon;
    
    private String type;
    private String num;
    private String status;

    /**
     * 0 means the short description is showing and 1 means the full one is. The field is not reset
     * by setBookInfo.
     */
    private int  click= 0;
    private void doInit() {
        inflate(getContext(), R.layout.layout_book_info, this);
        photoIv = (ImageView) findViewById(R.id.photoIv);
        bookName = (TextView) findViewById(R.id.bookName);
        bookDes = (TextView) findViewById(R.id.bookDes);
        readTv = (TextView) findViewById(R.id.readTv);
        addShelfTv = (TextView) findViewById(R.id.addShelfTv);
        descriptionTv = (TextView) findViewById(R.id.descriptionTv);
        allDescriptionTv = (TextView) findViewById(R.id.allDescriptionTv);
        noDescriptionTv = (TextView) findViewById(R.id.noDescriptionTv);
        commentNum = (TextView) findViewById(R.id.commentNum);
        showMoreIv = (ImageView) findViewById(R.id.showMoreIv);
        bottomRl =(RelativeLayout) findViewById(R.id.bottomRl);
        showMoreRl = (RelativeLayout) findViewById(R.id.showMoreRl);
        total_clicktv = (TextView) findViewById(R.id.total_clicktv);
        total_recommendtv = (TextView) findViewById(R.id.total_recommendtv);
        total_yptv = (TextView) findViewById(R.id.total_yptv);
        bookstore_originalicon = (ImageView) findViewById(R.id.bookstore_original_icon);
    }

    public void setBookInfo(BookInfo bookInfo) {
    	// The original-work icon is only ever made visible here, never hidden again.
    	if(bookInfo.getIs_original()==1){
    		bookstore_originalicon.setVisibility(View.VISIBLE);
    	}
        initImageViewDefault(photoIv, bookInfo.getCover());
        bookName.setText(bookInfo.getBook_name());
        descriptionTv.setText(bookInfo.getDescription());
        
        // This is posted, so the line count is read after the TextView has laid out its new text;
        // before layout it would be 0. The arrow appears at 6 or more lines. Handler() needs a
        // Looper on the calling thread.
        new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				if(descriptionTv.getLineCount()<6){
					showMoreIv.setVisibility(View.GONE);
				}else{
					showMoreIv.setVisibility(View.VISIBLE);
				}
			}
		});
        
        // Matches the book's category_index as a string against every category detail, and the
        // last match wins. type is reset on each call, so with no match the category part stays
        // empty.
        Category[] categoryTopAll=GetMetaData.getInstance().getCategory_list();
        type = "";
        for(int i=0;i<categoryTopAll.length;i++){
        	 for(int j=0;j<categoryTopAll[i].getCategory_detail().length;j++){
	 			  if(String.valueOf(categoryTopAll[i].getCategory_detail()[j].getCategory_index()).equals(bookInfo.getCategory_index())){
	 				 type = categoryTopAll[i].getCategory_detail()[j].getCategory_name();
	 			  }
        	 }
 			  // This recomputes the same value once per top category. With an empty category list
 			  // it never runs, and num keeps its earlier value.
 			  num = StringUtil.convertWordCount(bookInfo.getTotal_word_count());  
        }
 			// An up_status of 0 shows "连载中" (serializing); any other value shows "已完结" (finished).
 			if(bookInfo.getUp_status()==0){
 				status = "连载中";
 			}else{
 				status = "已完结";
 			}
 			
        // Builds three lines: author / category, word count / status, and update time / last
        // chapter title. This needs getLast_chapter_info() to be non-null.
        bookDes.setText(bookInfo.getAuthor_name()
                + " / " + type+"\n"
                + num + " / "+status+"\n"
                + "更新：" + FriendlyTimeUtils.friendlyTime2(bookInfo.getLast_chapter_info().getUptime())
                + " / " + bookInfo.getLast_chapter_info().getChapter_title());
        allDescriptionTv.setText(bookInfo.getDescription());
        commentNum.setText("共"+bookInfo.getReview_amount()+"条书评");
        // Only an exactly empty description shows the placeholder and hides the arrow. A
        // description that is only spaces does not count.
        if (bookInfo.getDescription().equals("")) {
            noDescriptionTv.setVisibility(View.VISIBLE);
            showMoreIv.setVisibility(View.GONE);
        }
      
        // The formatted click count is shown in units of 万 (ten thousand).
        total_clicktv.setText(StringUtil.totalClickFormat(bookInfo.getTotal_click()) + "万点击");
        total_recommendtv.setText(bookInfo.getTotal_recommend() + "推荐票");
        total_yptv.setText(bookInfo.getTotal_yp() + "月票");
        // The listener is replaced on each call. The toggle swaps the arrow icon and which
        // description view is shown, then flips click.
        showMoreRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(click ==0){
                    showMoreIv.setImageResource(R.drawable.backmore);
                    allDescriptionTv.setVisibility(View.VISIBLE);
                    descriptionTv.setVisibility(View.GONE);
                    click=1;
                }else{
                    showMoreIv.setImageResource(R.drawable.showmore);
                    allDescriptionTv.setVisibility(View.GONE);
                    descriptionTv.setVisibility(View.VISIBLE);
                    click=0;
                }
            }
        });
    }

    /**
     * Returns this, so it can be chained with setAddShelfClick.
     */
    public BookInfoTopLayout setReadClick(OnClickListener readtOnClickListener){
        readTv.setOnClickListener(readtOnClickListener);
        return this;
    }

    public BookInfoTopLayout setAddShelfClick(OnClickListener addShelfOnClickListener){
        addShelfTv.setOnClickListener(addShelfOnClickListener);
        return this;
    }

    public void setAddShelfTvBackGround(){
        addShelfTv.setText("已放书架");
        addShelfTv.setTextColor(Color.WHITE);
        addShelfTv.setBackgroundResource(R.drawable.add_shelf);
        // Disabled, so the button can't be tapped again.
        addShelfTv.setEnabled(false);
    }

    public void setBottomDismiss(){
        bottomRl.setVisibility(View.GONE);
    }

   /**
    * A numeric string is treated as a drawable resource id, and any other non-empty string is
    * passed to BPBitmapLoader. Both the http branch and the other branch make the same call. An
    * empty url leaves the view INVISIBLE, so it still takes up space.
    */
   public void initImageView(ImageView v, String url) {
        if(!Validators.isEmpty(url)){
            v.setVisibility(View.VISIBLE);
            if(Validators.isNumber(url)){
                v.setImageResource(Integer.valueOf(url));
            }else if(url.startsWith("http")){
                BPBitmapLoader.getInstance().display(v, url);
            }else{
                BPBitmapLoader.getInstance().display(v, url);
            }
        }else{
            v.setVisibility(View.INVISIBLE);
        }
    }

   public void initImageViewDefault(ImageView v, String url) {
            // An empty url is replaced by the id of image_default written as a string, so
            // initImageView takes its numeric branch.
            initImageView(v, Validators.isEmpty(url) ? String.valueOf(R.drawable.image_default) : url);
   }
}
