/*
 * Builds one book-shelf card for the book-city screen: a header with an icon, a title text and a
 * "more" control, above a grid of up to two rows of three cover images with their book names. Each
 * public load method picks one variant of the card. It sets the header, chooses which rows are
 * visible and starts a request through one of the task helpers. The success callback then fills
 * the grid cells from the returned book list. Tapping a cover opens BookDetailActivity with that
 * BookInfo under "book_info", and tapping the more text opens a list screen for the same variant.
 * dgInit must have filled the view fields before any load method runs, because every load method
 * writes through them.
 */
package com.sylavo.novel.widgets.bookcity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Filter.MoreBookActivity;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.activity.rank.ClickRankActivity;
import com.sylavo.novel.activity.rank.SortDetailActivity;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.task.bookcity.GetFilterBookListTask;
import com.sylavo.novel.task.task.bookcity.GetMasterRecommendTask;
import com.sylavo.novel.task.task.bookcity.GetRankBookListTask;
import com.sylavo.novel.view.BookSetLinearLayout;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class BookSetLayout extends DGBaseLayout {

	/**
	 * Intent extra key and its two values, read by MoreBookActivity to tell which list to show;
	 * loadUptime and loadNewtime are the only senders here.
	 */
	public static final String MODE = "mode";
	public static final String ORDER_UPTIME = "uptime";
	public static final String ORDER_NEWTIME = "newtime";
	/**
	 * Header views shared by every variant: each load method sets the icon and the text, and all
	 * but loadMasterRecommand show moreIv and attach a click listener to moreTv.
	 */
	private ImageView imageIv;
	private TextView tipTv;
	private ImageView moreIv;
	private TextView moreTv;
	/**
	 * Cover and name cells indexed as [row][column], two rows of three; index [r][c] maps to the
	 * layout ids ending in rc, for example bookImageIv12 is [1][2].
	 */
	private ImageView[][] bookImageIvs;
	private TextView[][] booknameTvs;
	/**
	 * The two row containers; row 1 is made visible only by loadMasterRecommand, and every other
	 * variant sets it to GONE.
	 */
	private View[] subLayouts;

	/**
	 * Casts both row containers to BookSetLinearLayout and calls resetWH on each. The layout must
	 * declare subLayout0 and subLayout1 as that class, or the casts throw ClassCastException.
	 */
	private void resetWH() {
		((BookSetLinearLayout)findViewById( R.id.subLayout0)).resetWH();
		((BookSetLinearLayout)findViewById(R.id.subLayout1)).resetWH();
	}
	public BookSetLayout(Context context) {
		super(context);
	}

	public BookSetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates the card layout into this view and caches every child it needs, so the load methods
	 * can address cells by index instead of by id.
	 */
	@Override
	protected void dgInit() {
		inflate(getContext(), R.layout.widgets_bookstore_bookset, this);
		imageIv=(ImageView)findViewById(R.id.imageIv);
		tipTv=(TextView)findViewById(R.id.tipTv);
		moreIv=(ImageView)findViewById(R.id.moreIv);
		moreTv=(TextView)findViewById(R.id.moreTv);
		// The arrays are sized to match the fixed ids below: 2 rows and 3 columns, giving six
		// cover cells and six name cells.
		subLayouts=new View[2];
		bookImageIvs=new ImageView[2][3];
		booknameTvs=new TextView[2][3];
		subLayouts[0]=findViewById(R.id.subLayout0);
		subLayouts[1]=findViewById(R.id.subLayout1);
		bookImageIvs[0][0]=(ImageView)findViewById(R.id.bookImageIv00);
		bookImageIvs[0][1]=(ImageView)findViewById(R.id.bookImageIv01);
		bookImageIvs[0][2]=(ImageView)findViewById(R.id.bookImageIv02);
		bookImageIvs[1][0]=(ImageView)findViewById(R.id.bookImageIv10);
		bookImageIvs[1][1]=(ImageView)findViewById(R.id.bookImageIv11);
		bookImageIvs[1][2]=(ImageView)findViewById(R.id.bookImageIv12);
		booknameTvs[0][0]=(TextView)findViewById(R.id.booknameTv00);
		booknameTvs[0][1]=(TextView)findViewById(R.id.booknameTv01);
		booknameTvs[0][2]=(TextView)findViewById(R.id.booknameTv02);
		booknameTvs[1][0]=(TextView)findViewById(R.id.booknameTv10);
		booknameTvs[1][1]=(TextView)findViewById(R.id.booknameTv11);
		booknameTvs[1][2]=(TextView)findViewById(R.id.booknameTv12);
	}

	/**
	 * Shows the only two-row variant: it fetches up to six recommended books and fills row 0 with
	 * books 0 to 2 and row 1 with books 3 to 5.
	 */
	public void loadMasterRecommand(){
		imageIv.setImageResource(R.drawable.icon_recommand_red);
		tipTv.setText("主编推荐");
		// This variant has no list screen behind it, so both parts of the more control are hidden
		// and moreTv gets no click listener here.
		moreIv.setVisibility(View.GONE);
		moreTv.setVisibility(View.GONE);
		subLayouts[0].setVisibility(View.VISIBLE);
		subLayouts[1].setVisibility(View.VISIBLE);
		GetMasterRecommendTask.getMasterRecommendLimit6(getContext(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				final BookInfo[] book_list = result.getValue().getBook_list();
				// The loop runs over the columns only, so at most three passes are made; a list
				// with fewer than three books leaves the later columns as they were, and an empty
				// list fills nothing.
				for(int i=0;i<3&&i< book_list.length;i++) {
					BPBitmapLoader.getInstance().display(bookImageIvs[0][i],book_list[i].getCover());
					// Row 1 column i takes the book three places later. For example, with 5 books,
					// row 0 gets books 0, 1 and 2, row 1 gets books 3 and 4, and cell [1][2] is
					// left unchanged. With 3 or fewer books, row 1 gets nothing.
					if(i+3<book_list.length) BPBitmapLoader.getInstance().display(bookImageIvs[1][i],book_list[i+3].getCover());
					booknameTvs[0][i].setText(book_list[i].getBook_name());
					if(i+3<book_list.length) booknameTvs[1][i].setText(book_list[i+3].getBook_name());
					// Copied into a final local so the anonymous listener captures this pass's
					// book rather than the loop index, which changes after the listener is
					// created.
					final BookInfo bookInfo = book_list[i];
					bookImageIvs[0][i].setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(), BookDetailActivity.class);
									//通过bundle在页面间传递数据
									Bundle bundle=new Bundle();
									bundle.putSerializable("book_info", bookInfo);
									intent.putExtras(bundle);
									getContext().startActivity(intent);
								}
							}
					);
					// The row 1 listener is guarded by the same bounds check as its image and
					// name, so a missing sixth book leaves that cell's click behaviour unchanged.
					if(i+3<book_list.length) {
					final BookInfo rightBookInfo = book_list[i+3];
					bookImageIvs[1][i].setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Builds the same kind of intent as the row 0 listener, but
									// names the target class with setClass after the extras are
									// added; the resulting intent is the same.
									Intent intent = new Intent();
									//通过bundle在页面间传递数据
									Bundle bundle=new Bundle();
									bundle.putSerializable("book_info", rightBookInfo);
									intent.putExtras(bundle);
									intent.setClass(getContext(),BookDetailActivity.class);
									getContext().startActivity(intent);
								}
							}
					);
					}
				}
			}
		});
		// Runs as soon as the request has been started, which does not wait for the callback; the
		// cells are filled later, when successCallback is invoked.
		resetWH();
	}

	/**
	 * One-row variant listing recently updated books: row 1 is hidden, and only the first three
	 * results go into row 0.
	 */
	public void loadUptime(){
		imageIv.setImageResource(R.drawable.icon_recommand_blue);
		tipTv.setText("最近更新");
		moreIv.setVisibility(View.VISIBLE);
		subLayouts[0].setVisibility(View.VISIBLE);
		subLayouts[1].setVisibility(View.GONE);
		// Each cover's click opens the detail screen with the BookInfo serialized under
		// "book_info", the same key every variant in this class uses.
		GetFilterBookListTask.getUpTimeLimit3(getContext(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				final BookInfo[] book_list = result.getValue().getBook_list();
				for(int i=0;i<3&&i< book_list.length;i++) {
					BPBitmapLoader.getInstance().display(bookImageIvs[0][i],book_list[i].getCover());
					booknameTvs[0][i].setText(book_list[i].getBook_name());
					final BookInfo bookInfo = book_list[i];
					bookImageIvs[0][i].setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(), BookDetailActivity.class);
									//通过bundle在页面间传递数据
									Bundle bundle=new Bundle();
									bundle.putSerializable("book_info", bookInfo);
									intent.putExtras(bundle);
									getContext().startActivity(intent);
								}
							}
					);
				}
			}
		});

		// The more text opens MoreBookActivity with MODE set to ORDER_UPTIME. That screen reads
		// this value to pick its list.
		moreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(MODE, ORDER_UPTIME);
				intent.setClass(getContext(),MoreBookActivity.class);
				getContext().startActivity(intent);
			}
		});
		resetWH();
	}

	/**
	 * Same flow as loadUptime but backed by getNewTimeLimit3, and the more text passes
	 * ORDER_NEWTIME instead.
	 */
	public void loadNewtime(){
		imageIv.setImageResource(R.drawable.icon_recommand_blue);
		tipTv.setText("最新上架");
		moreIv.setVisibility(View.VISIBLE);
		subLayouts[0].setVisibility(View.VISIBLE);
		subLayouts[1].setVisibility(View.GONE);
		GetFilterBookListTask.getNewTimeLimit3(getContext(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				final BookInfo[] book_list = result.getValue().getBook_list();
				for(int i=0;i<3&&i<book_list.length;i++) {
					BPBitmapLoader.getInstance().display(bookImageIvs[0][i],book_list[i].getCover());
					booknameTvs[0][i].setText(book_list[i].getBook_name());
					final BookInfo bookInfo = book_list[i];
					bookImageIvs[0][i].setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(), BookDetailActivity.class);
									//通过bundle在页面间传递数据
									Bundle bundle=new Bundle();
									bundle.putSerializable("book_info", bookInfo);
									intent.putExtras(bundle);
									getContext().startActivity(intent);
								}
							}
					);
				}
			}
		});
		moreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// ORDER_NEWTIME under MODE is the only thing that separates this more screen from
				// the one loadUptime opens.
				intent.putExtra(MODE, ORDER_NEWTIME);
				intent.setClass(getContext(),MoreBookActivity.class);
				getContext().startActivity(intent);
			}
		});
		resetWH();
	}

	/**
	 * First of the ranking variants. loadSave, loadRecommend, loadBuy, loadYP and loadTsukkomi
	 * repeat this structure and change only the header text, the GetRankBookListTask method and
	 * the "order" extra.
	 */
	public void loadClick(){
		imageIv.setImageResource(R.drawable.icon_rank);
		tipTv.setText("点击榜");
		moreIv.setVisibility(View.VISIBLE);
		subLayouts[0].setVisibility(View.VISIBLE);
		subLayouts[1].setVisibility(View.GONE);
		GetRankBookListTask.getClickLimit3(getContext(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				final BookInfo[] book_list = result.getValue().getBook_list();
				// Checked so that indexing element 0 cannot fail on an empty list; it only writes
				// the first book's name to standard output and does not touch the view.
				if(book_list.length>0) {
					System.out.println("bookset+++++++++++++++++"+book_list[0].getBook_name());
				}
				for(int i=0;i<3&&i< book_list.length;i++) {
					BPBitmapLoader.getInstance().display(bookImageIvs[0][i],book_list[i].getCover());
					booknameTvs[0][i].setText(book_list[i].getBook_name());
					final BookInfo bookInfo = book_list[i];
					bookImageIvs[0][i].setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(), BookDetailActivity.class);
									//通过bundle在页面间传递数据
									Bundle bundle=new Bundle();
									bundle.putSerializable("book_info", bookInfo);
									intent.putExtras(bundle);
									getContext().startActivity(intent);
								}
							}
					);
				}
			}
		});
		moreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ranking variants open ClickRankActivity instead of MoreBookActivity, passing the
				// header text as "title" and a ranking key as "order"; here the key is "click".
				Intent intent = new Intent(getContext(),ClickRankActivity.class);
				intent.putExtra("title","点击榜");
				intent.putExtra("order","click");
				getContext().startActivity(intent);
			}
		});
		resetWH();
	}

	/**
	 * Ranking variant built on getSaveLimit3; its more screen receives the order key "favor".
	 */
	public void loadSave(){
		imageIv.setImageResource(R.drawable.icon_rank);
		tipTv.setText("收藏榜");
		moreIv.setVisibility(View.VISIBLE);
		subLayouts[0].setVisibility(View.VISIBLE);
		subLayouts[1].setVisibility(View.GONE);
		GetRankBookListTask.getSaveLimit3(getContext(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				final BookInfo[] book_list = result.getValue().getBook_list();
				for(int i=0;i<3&&i< book_list.length;i++) {
					BPBitmapLoader.getInstance().display(bookImageIvs[0][i],book_list[i].getCover());
					booknameTvs[0][i].setText(book_list[i].getBook_name());
					final BookInfo bookInfo = book_list[i];
					bookImageIvs[0][i].setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(), BookDetailActivity.class);
									//通过bundle在页面间传递数据
									Bundle bundle=new Bundle();
									bundle.putSerializable("book_info", bookInfo);
									intent.putExtras(bundle);
									getContext().startActivity(intent);
								}
							}
					);
				}
			}
		});
		moreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),ClickRankActivity.class);
				intent.putExtra("title","收藏榜");
				intent.putExtra("order","favor");
				getContext().startActivity(intent);
			}
		});
		resetWH();
	}

	/**
	 * Ranking variant built on getRecommendLimit3; its more screen receives the order key
	 * "recommend".
	 */
	public void loadRecommend(){
		imageIv.setImageResource(R.drawable.icon_rank);
		tipTv.setText("推荐榜");
		moreIv.setVisibility(View.VISIBLE);
		subLayouts[0].setVisibility(View.VISIBLE);
		subLayouts[1].setVisibility(View.GONE);
		GetRankBookListTask.getRecommendLimit3(getContext(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				final BookInfo[] book_list = result.getValue().getBook_list();
				for(int i=0;i<3&&i< book_list.length;i++) {
					BPBitmapLoader.getInstance().display(bookImageIvs[0][i],book_list[i].getCover());
					booknameTvs[0][i].setText(book_list[i].getBook_name());
					final BookInfo bookInfo = book_list[i];
					bookImageIvs[0][i].setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(), BookDetailActivity.class);
									//通过bundle在页面间传递数据
									Bundle bundle=new Bundle();
									bundle.putSerializable("book_info", bookInfo);
									intent.putExtras(bundle);
									getContext().startActivity(intent);
								}
							}
					);
				}
			}
		});
		moreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),ClickRankActivity.class);
				intent.putExtra("title","推荐榜");
				intent.putExtra("order","recommend");
				getContext().startActivity(intent);
			}
		});
		resetWH();
	}
	/**
	 * Ranking variant built on getBuyLimit3; its more screen receives the order key "buy".
	 */
	public void loadBuy(){
		imageIv.setImageResource(R.drawable.icon_rank);
		tipTv.setText("订阅榜");
		moreIv.setVisibility(View.VISIBLE);
		subLayouts[0].setVisibility(View.VISIBLE);
		subLayouts[1].setVisibility(View.GONE);
		GetRankBookListTask.getBuyLimit3(getContext(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				final BookInfo[] book_list = result.getValue().getBook_list();
				for(int i=0;i<3&&i< book_list.length;i++) {
					BPBitmapLoader.getInstance().display(bookImageIvs[0][i],book_list[i].getCover());
					booknameTvs[0][i].setText(book_list[i].getBook_name());
					final BookInfo bookInfo = book_list[i];
					bookImageIvs[0][i].setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(), BookDetailActivity.class);
									//通过bundle在页面间传递数据
									Bundle bundle=new Bundle();
									bundle.putSerializable("book_info", bookInfo);
									intent.putExtras(bundle);
									getContext().startActivity(intent);
								}
							}
					);
				}
			}
		});
		moreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),ClickRankActivity.class);
				intent.putExtra("title","订阅榜");
				intent.putExtra("order","buy");
				getContext().startActivity(intent);
			}
		});
		resetWH();
	}
	/**
	 * Ranking variant built on getYPLimit3; its more screen receives the order key "yp".
	 */
	public void loadYP(){
		imageIv.setImageResource(R.drawable.icon_rank);
		tipTv.setText("月票榜");
		moreIv.setVisibility(View.VISIBLE);
		subLayouts[0].setVisibility(View.VISIBLE);
		subLayouts[1].setVisibility(View.GONE);
		GetRankBookListTask.getYPLimit3(getContext(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				final BookInfo[] book_list = result.getValue().getBook_list();
				for(int i=0;i<3&&i< book_list.length;i++) {
					BPBitmapLoader.getInstance().display(bookImageIvs[0][i],book_list[i].getCover());
					booknameTvs[0][i].setText(book_list[i].getBook_name());
					final BookInfo bookInfo = book_list[i];
					bookImageIvs[0][i].setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(), BookDetailActivity.class);
									//通过bundle在页面间传递数据
									Bundle bundle=new Bundle();
									bundle.putSerializable("book_info", bookInfo);
									intent.putExtras(bundle);
									getContext().startActivity(intent);
								}
							}
					);
				}
			}
		});
		moreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),ClickRankActivity.class);
				intent.putExtra("title","月票榜");
				intent.putExtra("order","yp");
				getContext().startActivity(intent);
			}
		});
		resetWH();
	}
	/**
	 * Ranking variant built on getTsukkomiLimit3; its more screen receives the order key
	 * "tsukkomi".
	 */
	public void loadTsukkomi(){
		imageIv.setImageResource(R.drawable.icon_rank);
		tipTv.setText("吐槽榜");
		moreIv.setVisibility(View.VISIBLE);
		subLayouts[0].setVisibility(View.VISIBLE);
		subLayouts[1].setVisibility(View.GONE);
		GetRankBookListTask.getTsukkomiLimit3(getContext(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				final BookInfo[] book_list = result.getValue().getBook_list();
				for(int i=0;i<3&&i< book_list.length;i++) {
					BPBitmapLoader.getInstance().display(bookImageIvs[0][i],book_list[i].getCover());
					booknameTvs[0][i].setText(book_list[i].getBook_name());
					final BookInfo bookInfo = book_list[i];
					bookImageIvs[0][i].setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(), BookDetailActivity.class);
									//通过bundle在页面间传递数据
									Bundle bundle=new Bundle();
									bundle.putSerializable("book_info", bookInfo);
									intent.putExtras(bundle);
									getContext().startActivity(intent);
								}
							}
					);
				}
			}
		});
		moreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),ClickRankActivity.class);
				intent.putExtra("title","吐槽榜");
				intent.putExtra("order","tsukkomi");
				getContext().startActivity(intent);
			}
		});
		resetWH();
	}
	/**
	 * The only variant that makes no request: it fills row 0 right away from the array the caller
	 * passes in, and it also hides unused cover cells.
	 */
	public void loadSimilar(final BookInfo[] related_list){
		imageIv.setImageResource(R.drawable.icon_similar);
		tipTv.setText("同类作品");
		moreIv.setVisibility(View.VISIBLE);
		subLayouts[0].setVisibility(View.VISIBLE);
		subLayouts[1].setVisibility(View.GONE);
		// The same three-column bound as the other variants. With an empty array the loop body
		// never runs, so no cell is filled and none is hidden.
		for(int i=0;i<3&&i<related_list.length;i++) {
			BPBitmapLoader.getInstance().display(bookImageIvs[0][i],related_list[i].getCover());
			booknameTvs[0][i].setText(related_list[i].getBook_name());
			final BookInfo bookInfo =related_list[i];
			bookImageIvs[0][i].setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), BookDetailActivity.class);
							//通过bundle在页面间传递数据
							Bundle bundle=new Bundle();
							bundle.putSerializable("book_info", bookInfo);
							intent.putExtras(bundle);
							getContext().startActivity(intent);
						}
					}
			);
			// This check runs inside the loop, so it is repeated on every pass. For a 2-book
			// array, the two passes fill columns 0 and 1 and hide column 2.
			if(related_list.length==2){
				bookImageIvs[0][2].setVisibility(View.INVISIBLE);
			}
			// For a 1-book array the single pass fills column 0 and hides columns 1 and 2. Only
			// the cover image is set to INVISIBLE; the name cell in that column is not touched.
			if(related_list.length==1){
				bookImageIvs[0][1].setVisibility(View.INVISIBLE);
				bookImageIvs[0][2].setVisibility(View.INVISIBLE);
			}
		}
		// The more text opens SortDetailActivity for the category of the first related book. The
		// lookup happens at click time against the category list held by GetMetaData.
		moreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), SortDetailActivity.class);
				// Starts as a new CategoryDetail, so if the related array is empty or no category
				// matches, this fresh object is what gets passed on.
				Category.CategoryDetail t=new Category.CategoryDetail();
				// The array is copied into a list before the search; the search below then walks
				// the list by index.
				Category[] cs=GetMetaData.getInstance().getCategory_list();
				List<Category> list=new ArrayList<>();
				for (int i = 0; i<cs.length; i++) {
					list.add(cs[i]);
				}
				// find the category detail matching the first related book
			 for (int i=0;i<list.size();i++){
				 for(int j=0;j<list.get(i).getCategory_detail().length;j++){
					 // The book carries its category index as a String, which parseInt turns into
					 // an int before comparing it with each detail's category_index. The length
					 // check is repeated for every pair.
					 if(related_list.length>0&&Integer.parseInt(related_list[0].getCategory_index())
							 ==list.get(i).getCategory_detail()[j].getCategory_index()){
					 t=list.get(i).getCategory_detail()[j];
					 }
				 }
			 }
				Bundle bundle=new Bundle();
				// The matched CategoryDetail goes in under the key "title", and SortDetailActivity
				// reads it from the bundle under that same key.
				bundle.putSerializable("title",t);
				intent.putExtras(bundle);
				getContext().startActivity(intent);
			}
		});
		resetWH();
	}
}
