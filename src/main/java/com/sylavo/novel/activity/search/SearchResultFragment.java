/*
 * Shows the books found for one query string and type in a pull-to-refresh list, ten per request,
 * through GetSearchBookListTask. onCreateView inflates the view once and calls lazyLoad. lazyLoad
 * runs init on the first showing and a pull-down refresh after that, and both of those start a
 * request in loadData. Replies come back to successCallback or failCallback. These either rebuild
 * dataList from page 0 or append the next page, then end the list's refresh state. The fields
 * status, isPullDownRefresh and page carry the kind of the pending request from the method that
 * starts it to these callbacks.
 */
package com.sylavo.novel.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.delayFragment;
import com.sylavo.novel.adapter.SearchBookListAdapter;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.task.search.GetSearchBookListData;
import com.sylavo.novel.task.task.search.GetSearchBookListTask;
import com.sylavo.novel.task.task.search.SbItemInfo;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索结果返回页面
 */
public class SearchResultFragment extends delayFragment implements AsyncTaskFailCallback<GetSearchBookListData> , AsyncTaskSuccessCallback<GetSearchBookListData> {

	private View mContextView;
	private BUPullToRefreshListView listView;
	/**
	 * Owned here and handed to every adapter by reference, so the callbacks change it in place and
	 * then only need notifyDataSetChanged.
	 */
	private List<SbItemInfo> dataList = new ArrayList<SbItemInfo>();
	private SearchBookListAdapter adapter;
	private static final int UP = 1;
	private static final int DOWN = 2;
	/**
	 * True while the pending request is a first page, so successCallback clears dataList and
	 * builds it with data2ItemF; false for a scroll-up page, which data2ItemM appends.
	 */
	private boolean status = true; // 上拉加载更多需要的状态
	/**
	 * Chooses which completion call the callbacks make on the list: the pull-down header or the
	 * scroll-up footer.
	 */
	private boolean isPullDownRefresh;
	//数据加载相关变量
	private String tag;
	private int type;
	/**
	 * Page size sent with each request; a scroll-up reply with fewer search results than this
	 * marks the end of the list.
	 */
	private int bookNum = 10;
	/**
	 * Index of the last page requested by scrolling up; a pull-down resets it to 0.
	 */
	private int page = 0;
	

	public SearchResultFragment() {
		super();
	}

	/**
	 * Stores tag and type in the arguments as well as in the fields, since onCreate reads them
	 * back from there; this also holds when the system recreates the fragment through the
	 * no-argument constructor.
	 */
	public SearchResultFragment(String tag,int type) {
		super();
		this.tag = tag;
		this.type = type;
		Bundle args = new Bundle();
		args.putString("tag", tag);
		args.putInt("type", type);
		setArguments(args);
	}
	
	public void setTag(String tag) {
		this.tag = tag;
		// Kept in the arguments too, which onCreate reads when the page is first created.
		getArguments().putString("tag", tag);
		// A page loaded for the previous search loads the new one when it is next shown.
		mHasLoadedOnce = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = getArguments().getString("tag");
		type = getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogUtils.d("SearchResultFragment onCreateView");
		// A view that is already built is reused, but it is first detached from its old parent,
		// because an Android view can have only one parent.
		if (mContextView != null) {
			ViewGroup mViewGroup = (ViewGroup) mContextView.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(mContextView);
			}
		} else {
			mContextView = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_fragment_list, null);
			// Only the first inflation marks the page prepared and tries a load; later calls
			// return the same view without loading.
			isPrepared = true;
			lazyLoad();
		}

		return mContextView;
	}

	private void init() {
		
		listView = (BUPullToRefreshListView) mContextView.findViewById(R.id.list);
		listView.setCanPullDown(true);
		listView.setCanScrollUp(true);
		listView.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
			
			@Override
			public void onScrollUpRefresh() {
				doScrollUpRefresh();
			}
			
			@Override
			public void onPullDownRefresh() {
				doPullDownRefresh();
			}
		});
		
		loadData(tag,type,DOWN); // 加载数据
		
		// The adapter wraps dataList itself, so rows added by successCallback appear once it calls
		// notifyDataSetChanged.
		adapter = new SearchBookListAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);

	}
	
	/**
	 * Starts one request. The success callback captures tag so that it can compare a late reply
	 * with the current tag. DOWN always asks for page 0 and UP for the current page; for example,
	 * after one scroll-up the page is 1.
	 */
	private void loadData(final String tag,int type,int downOrUp) {
		GetSearchBookListTask task = new GetSearchBookListTask(getActivity());
		task.setShowProgressDialog(false);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSearchBookListData>() {
			@Override
			public void successCallback(Result<GetSearchBookListData> result) {
				// A reply for a query no longer searched is dropped; the newer request answers.
				if (TextUtils.equals(tag, SearchResultFragment.this.tag)) {
					SearchResultFragment.this.successCallback(result);
				}
			}
		});
		task.setAsyncTaskFailCallback(this);
		
		if (downOrUp == DOWN) {
			task.execute(tag,type,bookNum,0);
		} else {
			task.execute(tag,type,bookNum,page);
		}
	}
	
	/**
	 * 将初次请求成功后的数据转换为List中的Item,包含头部(其他ID)的按钮的文字定制
	 * @param items
	 * @param result
	 * @return
	 */
	private List<SbItemInfo> data2ItemF(List<SbItemInfo> items,GetSearchBookListData result) {
		
		// Appends the first-page rows to items and returns that same list; only type 3 rows carry
		// a book. Examples: 2 search results with 1 of yours give types 3,3,2,3. 5 search results
		// give five type 3 rows, and your list is ignored. No results and none of yours give 0,1.
		// No results and 2 of yours give 1,2,3,3.
		if (result.getSearch_book_list().length!=0) {
			if (result.getSearch_book_list().length<=3) {
				if (result.getYour_book_list().length==0) {
					for (int i = 0; i < result.getSearch_book_list().length; i++) {
						BookInfo book = result.getSearch_book_list()[i];
						SbItemInfo item = new SbItemInfo();
						item.setType(3);
						item.setBookInfo(book);
						items.add(item);
					}
					
					SbItemInfo item = new SbItemInfo();
					item.setType(2);
					items.add(item);
				}else {
					for (int i = 0; i < result.getSearch_book_list().length; i++) {
						BookInfo book = result.getSearch_book_list()[i];
						SbItemInfo item = new SbItemInfo();
						item.setType(3);
						item.setBookInfo(book);
						items.add(item);
					}
					
					SbItemInfo item = new SbItemInfo();
					item.setType(2);
					items.add(item);
					
					for (int i = 0; i < result.getYour_book_list().length; i++) {
						BookInfo book = result.getYour_book_list()[i];
						SbItemInfo item1 = new SbItemInfo();
						item1.setType(3);
						item1.setBookInfo(book);
						items.add(item1);
					}
				}
					
			} else {
				for (int i = 0; i < result.getSearch_book_list().length; i++) {
					BookInfo book = result.getSearch_book_list()[i];
					SbItemInfo item = new SbItemInfo();
					item.setType(3);
					item.setBookInfo(book);
					items.add(item);
				}
			}
		} else {
			if (result.getYour_book_list().length==0) {
				SbItemInfo item = new SbItemInfo();
				item.setType(0);
				SbItemInfo item1 = new SbItemInfo();
				item1.setType(1);
				items.add(item);
				items.add(item1);
			} else {
				SbItemInfo item = new SbItemInfo();
				item.setType(1);
				SbItemInfo item1 = new SbItemInfo();
				item1.setType(2);
				items.add(item);
				items.add(item1);
				for (int i = 0; i < result.getYour_book_list().length; i++) {
					BookInfo book = result.getYour_book_list()[i];
					SbItemInfo item2 = new SbItemInfo();
					item2.setType(3);
					item2.setBookInfo(book);
					items.add(item2);
				}
			}
		}
		return items;
	}
	
	/**
	 * 将上滑刷新成功后的数据转换为List中的Item
	 * @param items
	 * @param result
	 * @return
	 */
	private List<SbItemInfo> data2ItemM(List<SbItemInfo> items,GetSearchBookListData result) {
		// Scroll-up pages add only search results, as type 3 rows; your_book_list is not read
		// here, and an empty page adds nothing.
		if (result.getSearch_book_list().length!=0) {
			for (int i = 0; i < result.getSearch_book_list().length; i++) {
				BookInfo book = result.getSearch_book_list()[i];
				SbItemInfo item = new SbItemInfo();
				item.setType(3);
				item.setBookInfo(book);
				items.add(item);
			}
		}
		return items;
	}


	/**
	 * 下拉刷新
	 */
	public void doPullDownRefresh() {
		// A page whose list is not made yet loads the new tag when it is first shown.
		if (listView == null) return;
		// Marks the request as a first page, so successCallback replaces dataList instead of
		// appending to it.
		status = true;
		// 更新相关数据
		isPullDownRefresh = true ;
		page = 0;
		// Cleared at once so that the old rows disappear while the new query loads.
		dataList.clear();
		// Ends a scroll-up still pending for an older query, whose reply is dropped.
		listView.setCanScrollUp(true);
		
		loadData(tag,type,DOWN);
		
		adapter = new SearchBookListAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);
	}

	/**
	 * 上拉刷新
	 */
	private void doScrollUpRefresh() {
		// isCanGoOn from the parent class gates the request. page is raised before loadData so
		// that UP sends the next index, for example 0 to 1.
		if ( isCanGoOn() ) {
			isPullDownRefresh = false ;
			page++;
			status = false;
			loadData(tag,type,UP);
		}
	}

	@Override
	protected void lazyLoad() {
		// mHasLoadedOnce is set only in successCallback and cleared by setTag, so after a failed
		// first load or a new search the page loads again when shown: init the first time, a
		// refresh once the list exists.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			// listView stays null until init has run once.
			if (listView == null) {
				init();
			} else {
				doPullDownRefresh();
			}
		}
	}

	@Override
	public void failCallback(Result<GetSearchBookListData> result) {
		LogUtils.e(result.getMessage());
		if (isPullDownRefresh) {
			listView.onPullDownRefreshComplete("下拉刷新");
		} else {
			// Undoes the increment made by doScrollUpRefresh, so the next scroll-up asks for the
			// same page again; the guard keeps the index at 0 or above.
			if (page > 0) {
				page--;
			}
			listView.onScrollUpRefreshComplete("上滑更多");

		}
	}

	@Override
	public void successCallback(Result<GetSearchBookListData> result) {
		
		GetSearchBookListData data = result.getValue();
		
		List<SbItemInfo> items = new ArrayList<SbItemInfo>();
		
		if (status) {
			dataList.clear();
			dataList.addAll(data2ItemF(items, data));
		} else {
			dataList.addAll(data2ItemM(items, data));
		}
		
		if (isPullDownRefresh) {
			listView.onPullDownRefreshComplete("最新更新：" + DateUtils.date2StringBySecond(new Date()));
		} else {
			listView.onScrollUpRefreshComplete("上滑更多");
			// For example, with bookNum 10 a reply of 7 results was the last page, so the footer
			// text is cleared and the no-more-data label is shown.
			if (result.getValue().getSearch_book_list().length < bookNum) {
				listView.onScrollUpRefreshComplete("");
				listView.onScrollUpNoMoreData("没有更多数据了");
			}
			
		}
		
		adapter.notifyDataSetChanged();
		mHasLoadedOnce = true;
	}

}
