/*
 * Shows a reader's profile page: a header from one profile request, plus three paged lists of
 * TsukkomiInfo, ReviewInfo and BbsInfo items that the adapter shows one at a time according to its
 * status. onCreate reads the ReaderInfo extra, then init sets the title and initListView starts
 * the first load. The profile task's success builds the adapter and only then starts the three
 * list tasks, which run in parallel. A pull-down clears everything and repeats that chain, while a
 * scroll-up fetches the next page only for the tab being shown. The lists, the per-tab page
 * counters and the isPullDownRefresh flag are shared by all callbacks, and a floating tab bar
 * window is added by show and removed on pause.
 */
package com.sylavo.novel.activity.rank;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.UPMainAdapter;
import com.sylavo.novel.receiver.ReFreshBbsDetailReceiver;
import com.sylavo.novel.task.data.Found.GetUPBbsData;
import com.sylavo.novel.task.data.Found.GetUPMainData;
import com.sylavo.novel.task.data.Found.GetUPReviewData;
import com.sylavo.novel.task.data.Found.GetUPTsukkomiData;
import com.sylavo.novel.task.data.common.BbsInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.common.ReviewInfo;
import com.sylavo.novel.task.data.common.TsukkomiInfo;
import com.sylavo.novel.task.task.Found.GetUPBbsTask;
import com.sylavo.novel.task.task.Found.GetUPMainTask;
import com.sylavo.novel.task.task.Found.GetUPReviewTask;
import com.sylavo.novel.task.task.Found.GetUPTsukkomiTask;
import com.sylavo.novel.widgets.recomment.RecommentLayout;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * UP主主页
 */
public class UPMainActivity extends BaseActivity {

	@InjectView(R.id.listView)
	private BUPullToRefreshListView listView;
	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;
	@InjectView(R.id.recommentLayout)
	private RecommentLayout recommentLayout;

	private View rootView;
	private ReaderInfo reader_info;
	/**
	 * Stays 0 when the extra carries no id; this value is sent with every request.
	 */
	private int reader_id;
	/**
	 * Lives as long as the activity; each profile reply overwrites its reader info and three
	 * amounts, and this same object is handed to every new adapter.
	 */
	private GetUPMainData personData = new GetUPMainData();
	
	/**
	 * Items for the three tabs, appended to by getT, getR and getB and emptied only by an accepted
	 * pull-down; every adapter is built over these lists.
	 */
	private List<TsukkomiInfo> dataList1 = new ArrayList<TsukkomiInfo>();
	private List<ReviewInfo> dataList2 = new ArrayList<ReviewInfo>();
	private List<BbsInfo> dataList3 = new ArrayList<BbsInfo>();
	private UPMainAdapter adapter;
	/**
	 * Page size sent with every list request, and also the end-of-list threshold: a scroll-up page
	 * with fewer than 10 items marks the list as having no more content.
	 */
	private int num = 10;
	/**
	 * Page index per tab. A scroll-up increments it before the request and the fail callback takes
	 * it back, so after page 3 fails the next scroll-up asks for page 3 again.
	 */
	private int page_j = 0;
	private int page_r = 0;
	private int page_b = 0;
	/**
	 * DOWN requests page 0 of each list; UP requests the tab's current page index.
	 */
	private final int DOWN = 1;
	private final int UP = 2;
	/**
	 * Read by each callback when its reply arrives, not when the request was sent, to pick which
	 * indicator to close; set true only by an accepted pull-down and false by a scroll-up or a
	 * rejected pull-down.
	 */
	private boolean isPullDownRefresh;
	private ReFreshBbsDetailReceiver reFreshBbsDetailReceiver;
	/**
	 * Passed as the starting status of each new adapter; the tab logic compares against the
	 * adapter's own STATUS_ fields.
	 */
	public final int STATUS_J = 1;
	public final int STATUS_R = 2;
	public final int STATUS_B = 3;
	
	private View suspendView;
	private WindowManager mWindowManager;
	/**
	 * Static, so it is built once and reused by later instances of this activity, keeping the y
	 * offset taken from the list's top at that first build.
	 */
	private static WindowManager.LayoutParams suspendLayoutParams;

	public RecommentLayout getRecommentLayout() {
		return recommentLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(
				R.layout.layout_up_main, null);
		setContentView(rootView);
		// The extra must be present, because reader_info is dereferenced here and again in init; a
		// non-numeric id makes parseInt throw NumberFormatException.
		reader_info = (ReaderInfo) getIntent().getSerializableExtra("reader_info");
		if (reader_info.getReader_id() != null) {
			reader_id = Integer.parseInt(reader_info.getReader_id());
		}
		// When this receiver fires, the current rows are only redrawn; nothing is fetched again.
		reFreshBbsDetailReceiver = new ReFreshBbsDetailReceiver() {
			@Override
			public void refreshBbsDetail() {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		};
		reFreshBbsDetailReceiver.register(this);
		// The application's manager is used for the floating bar.
		mWindowManager=(WindowManager)getApplication().getSystemService(WINDOW_SERVICE); 
		init();
	}

	private void init() {
		titleLayout.configReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The floating bar is its own window, so it is removed before the activity
				// finishes.
				dismiss();
				finish();
			}
		});

		// is_author is checked first: a reader with is_author 0 gets the personal-page title even
		// when is_uploader is 1, and only authors are split into the UP page and original-author
		// titles.
		if (reader_info.getIs_author() == 0) {
			titleLayout.configTitle("个人主页");
		} else if (reader_info.getIs_uploader() == 1) {
			titleLayout.configTitle("UP主主页");
		} else {
			titleLayout.configTitle("原创作者主页");
		}
		titleLayout.seperatorDismiss();
		titleLayout.configRightText("", null);

		initListView();
	}

	private void initListView() {
		listView.setCanPullDown(true);
		listView.setCanScrollUp(true);
		listView.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
			public void onPullDownRefresh() {
				doPullDownRefresh();
			}

			public void onScrollUpRefresh() {
				doScrollUpRefresh();
			}
		});
		getData(DOWN);
	}

	/**
	 * Only the profile request starts here; the three list requests are chained from its success
	 * callback, so no list is fetched if the profile fails or comes back empty.
	 */
	private void getData(int downOrup) {
		getPersonInfo(downOrup);
	}
	
	private void getPersonInfo(final int downOrup){
		GetUPMainTask upMainTask = new GetUPMainTask(this);
		upMainTask.setShowProgressDialog(false);
		upMainTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetUPMainData>() {
			@Override
			public void successCallback(Result<GetUPMainData> result) {
				GetUPMainData repData = result.getValue();
				// A reply without data or reader info is handled like a failure.
				if (repData == null || repData.getReader_info() == null) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					if (isPullDownRefresh) {
						listView.onPullDownRefreshComplete("下拉刷新");
					}
					return;
				}
				// Fields are copied into the long-lived personData rather than replacing it, so
				// the object given to earlier adapters stays the same.
				personData.setReader_info(repData.getReader_info());
				personData.setFollowed_amount(repData.getFollowed_amount());
				personData.setFollowing_amount(repData.getFollowing_amount());
				personData.setTrack_amount(repData.getTrack_amount());
				if(personData!=null){
					// A new adapter is built on each successful profile reply, including every
					// pull-down, and it is given STATUS_J as its starting status.
					adapter = new UPMainAdapter(UPMainActivity.this,
							personData,dataList1,dataList2,dataList3,STATUS_J);
					listView.setAdapter(adapter);
					
					// The three lists load in parallel and append in whatever order their replies
					// arrive; each reply closes the refresh indicator on its own, so the first to
					// return closes it.
					getT(downOrup);
					getR(downOrup);
					getB(downOrup);
				}
			}
		});
		upMainTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetUPMainData>() {
			@Override
			public void failCallback(Result<GetUPMainData> result) {
				LogUtils.e(result.getMessage());
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (isPullDownRefresh) {
					listView.onPullDownRefreshComplete("下拉刷新");
				}
			}
		});
		upMainTask.execute(reader_id);				
	}

	private void getT(final int downOrup) {
		GetUPTsukkomiTask task = new GetUPTsukkomiTask(this);
		task.setShowProgressDialog(false);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetUPTsukkomiData>() {
			@Override
			public void successCallback(Result<GetUPTsukkomiData> result) {
				// A missing value or list counts as zero items, which on a scroll-up also ends
				// paging.
				TsukkomiInfo[] response = result.getValue() == null || result.getValue().getTsukkomi_list() == null
						? new TsukkomiInfo[0] : result.getValue().getTsukkomi_list();
				for (int i = 0; i < response.length; i++) {
					dataList1.add(response[i]);
				}
				// This flag decides which indicator to close. It is false on the very first load,
				// so that load closes the scroll-up footer. Only a scroll-up page can mark the end
				// of the list.
				if (isPullDownRefresh) {
					listView.onPullDownRefreshComplete("最新更新："
							+ DateUtils.date2StringBySecond(new Date()));
				} else {
					listView.onScrollUpRefreshComplete("上滑更多");
					// Example: a scroll-up asks for page 2 with num 10 and gets 4 items; since 4 <
					// 10 the footer text is cleared and no-more-content is shown. A final page of
					// exactly 10 leaves the footer open until a later, shorter page arrives.
					if (downOrup == UP && response.length < num) {
						listView.onScrollUpRefreshComplete("");
						listView.onScrollUpNoMoreData("没有更多内容");
					}
				}
			}
		});
		task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetUPTsukkomiData>() {
			@Override
			public void failCallback(Result<GetUPTsukkomiData> result) {
				LogUtils.e(result.getMessage());
				if (downOrup == UP && page_j > 0) {
					page_j--;
				}
				if (isPullDownRefresh) {
					listView.onPullDownRefreshComplete("下拉刷新");
				} else {
					listView.onScrollUpRefreshComplete("上滑更多");
				}
			}
		});
		// getT sends page_j only for UP; getR and getB send their page for any value other than
		// DOWN.
		if (downOrup == DOWN) {
			task.execute(reader_id, num, 0);
		} else if (downOrup == UP) {
			task.execute(reader_id, num, page_j);
		}
	}

	private void getR(final int downOrup) {
		GetUPReviewTask task = new GetUPReviewTask(this);
		task.setShowProgressDialog(false);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetUPReviewData>() {
			@Override
			public void successCallback(Result<GetUPReviewData> result) {
				ReviewInfo[] response = result.getValue() == null || result.getValue().getReview_list() == null
						? new ReviewInfo[0] : result.getValue().getReview_list();
				for (int i = 0; i < response.length; i++) {
					dataList2.add(response[i]);
				}
				// Same indicator rules as in getT: a pull-down reply stamps the update time, and
				// other replies reopen the footer unless a short scroll-up page ends it.
				if (isPullDownRefresh) {
					listView.onPullDownRefreshComplete("最新更新："
							+ DateUtils.date2StringBySecond(new Date()));
				} else {
					listView.onScrollUpRefreshComplete("上滑更多");
					if (downOrup == UP && response.length < num) {
						listView.onScrollUpRefreshComplete("");
						listView.onScrollUpNoMoreData("没有更多内容");
					}
				}
			}
		});
		task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetUPReviewData>() {
			@Override
			public void failCallback(Result<GetUPReviewData> result) {
				LogUtils.e(result.getMessage());
				if (downOrup == UP && page_r > 0) {
					page_r--;
				}
				if (isPullDownRefresh) {
					listView.onPullDownRefreshComplete("下拉刷新");
				} else {
					listView.onScrollUpRefreshComplete("上滑更多");
				}
			}
		});
		if(downOrup==DOWN){
			task.execute(reader_id, num, 0);
		}else{
			task.execute(reader_id, num, page_r);
		}
	}

	private void getB(final int downOrup) {
		GetUPBbsTask task = new GetUPBbsTask(this);
		task.setShowProgressDialog(false);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetUPBbsData>() {
			@Override
			public void successCallback(Result<GetUPBbsData> result) {
				BbsInfo[] response = result.getValue()
						.getBbs_list();
				// Items are appended after earlier pages, so dataList3 grows page by page until a
				// pull-down clears it.
				for (int i = 0; i < response.length; i++) {
					dataList3.add(response[i]);
				}
				if (isPullDownRefresh) {
					listView.onPullDownRefreshComplete("最新更新："
							+ DateUtils.date2StringBySecond(new Date()));
				} else {
					listView.onScrollUpRefreshComplete("上滑更多");
					if (downOrup == UP && result.getValue().getBbs_list().length < num) {
						listView.onScrollUpRefreshComplete("");
						listView.onScrollUpNoMoreData("没有更多内容");
					}
				}
			}
		});
		task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetUPBbsData>() {
			@Override
			public void failCallback(Result<GetUPBbsData> result) {
				LogUtils.e(result.getMessage());
				// Undoes the increment made in doScrollUpRefresh so the failed page is requested
				// again next time.
				if (downOrup == UP && page_b > 0) {
					page_b--;
				}
				if (isPullDownRefresh) {
					listView.onPullDownRefreshComplete("下拉刷新");
				} else {
					listView.onScrollUpRefreshComplete("上滑更多");
				}
			}
		});
		if(downOrup==DOWN){
			task.execute(reader_id, num, 0);
		}else{
			task.execute(reader_id, num, page_b);
		}
	}

	/**
	 * Accepted only when the list is at its very top: at least one child, first visible position
	 * 0, and that child's top not above the list edge. Otherwise the header is closed at once and
	 * nothing loads.
	 */
	private void doPullDownRefresh() {
		if ((listView.getChildCount() > 0)
				&& (listView.getFirstVisiblePosition() == 0)
				&& (listView.getChildAt(0).getTop() >= 0)) {
			isPullDownRefresh = true;
			// The lists and all three page counters reset together, so the next scroll-up on any
			// tab asks for page 1.
			dataList1.clear();
			dataList2.clear();
			dataList3.clear();
			page_j = 0;
			page_r = 0;
			page_b = 0;
			// Scroll-up loading is turned back on for the reloaded lists.
			listView.setCanScrollUp(true);
			getData(DOWN);
		} else {
			isPullDownRefresh = false;
			listView.onPullDownRefreshComplete("下拉刷新");
		}
	}

	/**
	 * Loads only the tab the adapter is showing, bumping that tab's page first. Example: with the
	 * review tab shown and page_r at 1, page_r becomes 2 and getR(UP) sends (reader_id, 10, 2).
	 */
	private void doScrollUpRefresh() {
		if (isCanGoOn()) {
			if (adapter.status == adapter.STATUS_J) {
				// With the flag false, the reply closes the scroll-up footer and may mark the end
				// of the list.
				isPullDownRefresh = false;
				page_j++;
				System.out.println("page_j***************" + page_j);
				getT(UP);

			} else if (adapter.status == adapter.STATUS_R) {
				isPullDownRefresh = false;
				page_r++;
				System.out.println("page_r***************" + page_r);
				getR(UP);

			} else if (adapter.status == adapter.STATUS_B) {
				isPullDownRefresh = false;
				page_b++;
				getB(UP);
			}
		}
	}
	
	/**
	 * Adds a floating copy of the three tab headers as its own window, at most once until dismiss
	 * clears suspendView. Clicking a tab here only switches adapter.status and redraws the rows;
	 * it fetches nothing.
	 */
	private void show() {
		if(suspendView==null){
			suspendView=LayoutInflater.from(this).inflate(R.layout.layout_main_suspend,null);
			if(suspendLayoutParams==null){
				suspendLayoutParams = new WindowManager.LayoutParams();
				// A phone-level window that never takes key focus and lets touches outside it
				// reach the windows behind.
				suspendLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				suspendLayoutParams.format = 1;
				suspendLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; 
				suspendLayoutParams.gravity = Gravity.TOP;
				suspendLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				suspendLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				suspendLayoutParams.x = 0;
				// Taken from the list's top only when the shared params are first built.
				suspendLayoutParams.y = listView.getTop();
			}	
			final TextView tv_J=(TextView) suspendView.findViewById(R.id.tv_J);
			final TextView tv_R=(TextView) suspendView.findViewById(R.id.tv_R);
			final TextView tv_B=(TextView) suspendView.findViewById(R.id.tv_B);
			final View view1 = suspendView.findViewById(R.id.line_green1);
			final View view2 = suspendView.findViewById(R.id.line_green2);
			final View view3 = suspendView.findViewById(R.id.line_green3);
			// Default underline state; the branch below repaints it to match adapter.status, and
			// if the status matches none of the three, the first underline stays highlighted.
			view1.setBackgroundColor(Color.parseColor("#49b232"));
			view2.setBackgroundColor(Color.parseColor("#e6e6e6"));
			view3.setBackgroundColor(Color.parseColor("#e6e6e6"));
			// The selected tab is drawn green at size 16 over a green underline; the other two are
			// grey at size 14 over a light underline.
			if(adapter.status == adapter.STATUS_J){
				tv_J.setTextColor(Color.argb(255, 73, 178, 50));
				tv_R.setTextColor(Color.argb(255, 128, 128, 128));
				tv_B.setTextColor(Color.argb(255, 128, 128, 128));		
				tv_J.setTextSize(16);
				tv_R.setTextSize(14);
				tv_B.setTextSize(14);
				view1.setBackgroundColor(Color.parseColor("#49b232"));
				view2.setBackgroundColor(Color.parseColor("#e6e6e6"));
				view3.setBackgroundColor(Color.parseColor("#e6e6e6"));
			}else if(adapter.status == adapter.STATUS_R){
				tv_R.setTextColor(Color.argb(255, 73, 178, 50));
				tv_J.setTextColor(Color.argb(255, 128, 128, 128));
				tv_B.setTextColor(Color.argb(255, 128, 128, 128));		
				tv_R.setTextSize(16);
				tv_J.setTextSize(14);
				tv_B.setTextSize(14);
				view1.setBackgroundColor(Color.parseColor("#e6e6e6"));
				view2.setBackgroundColor(Color.parseColor("#49b232"));
				view3.setBackgroundColor(Color.parseColor("#e6e6e6"));
			}else if(adapter.status == adapter.STATUS_B){
				tv_B.setTextColor(Color.argb(255, 73, 178, 50));
				tv_J.setTextColor(Color.argb(255, 128, 128, 128));
				tv_R.setTextColor(Color.argb(255, 128, 128, 128));		
				tv_B.setTextSize(16);
				tv_J.setTextSize(14);
				tv_R.setTextSize(14);
				view1.setBackgroundColor(Color.parseColor("#e6e6e6"));
				view2.setBackgroundColor(Color.parseColor("#e6e6e6"));
				view3.setBackgroundColor(Color.parseColor("#49b232"));
			}
			// Each click handler applies the same styling for its own tab and then redraws the
			// list, so the list switches to that tab's items.
			tv_J.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.status = adapter.STATUS_J;
					tv_J.setTextColor(Color.argb(255, 73, 178, 50));
					tv_R.setTextColor(Color.argb(255, 128, 128, 128));
					tv_B.setTextColor(Color.argb(255, 128, 128, 128));		
					tv_J.setTextSize(16);
					tv_R.setTextSize(14);
					tv_B.setTextSize(14);
					view1.setBackgroundColor(Color.parseColor("#49b232"));
					view2.setBackgroundColor(Color.parseColor("#e6e6e6"));
					view3.setBackgroundColor(Color.parseColor("#e6e6e6"));
					adapter.notifyDataSetChanged();
				}
			});
			tv_R.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.status = adapter.STATUS_R;
					tv_R.setTextColor(Color.argb(255, 73, 178, 50));
					tv_J.setTextColor(Color.argb(255, 128, 128, 128));
					tv_B.setTextColor(Color.argb(255, 128, 128, 128));		
					tv_R.setTextSize(16);
					tv_J.setTextSize(14);
					tv_B.setTextSize(14);
					view1.setBackgroundColor(Color.parseColor("#e6e6e6"));
					view2.setBackgroundColor(Color.parseColor("#49b232"));
					view3.setBackgroundColor(Color.parseColor("#e6e6e6"));
					adapter.notifyDataSetChanged();
				}
			});
			tv_B.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.status = adapter.STATUS_B;
					tv_B.setTextColor(Color.argb(255, 73, 178, 50));
					tv_J.setTextColor(Color.argb(255, 128, 128, 128));
					tv_R.setTextColor(Color.argb(255, 128, 128, 128));		
					tv_B.setTextSize(16);
					tv_J.setTextSize(14);
					tv_R.setTextSize(14);
					view1.setBackgroundColor(Color.parseColor("#e6e6e6"));
					view2.setBackgroundColor(Color.parseColor("#e6e6e6"));
					view3.setBackgroundColor(Color.parseColor("#49b232"));
					adapter.notifyDataSetChanged();
				}
			});		
			// The bar is shown only after the params and click handlers are in place.
			mWindowManager.addView(suspendView, suspendLayoutParams);
		}
	}
	
	/**
	 * Does nothing when no bar is showing; clearing suspendView lets show build a fresh bar next
	 * time.
	 */
	public void dismiss() {
		if(suspendView!=null){
			mWindowManager.removeView(suspendView);
			suspendView=null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The bar lives in a separate window, so it is taken down whenever the activity leaves the
		// foreground.
		dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		reFreshBbsDetailReceiver.unRegister(this);
	}
}
