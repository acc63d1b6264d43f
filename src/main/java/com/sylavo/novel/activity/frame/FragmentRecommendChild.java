/*
 * Shows one tab of the recommend page as a list of sections: a carousel, server-defined modules,
 * and recent new and recently updated books, fetched by GetRecommendsDataTask for the tab type in
 * m_ncurtype. onCreateView inflates the root once and calls lazyLoad, which starts the fetch only
 * when the view exists, the fragment is visible and no load has succeeded yet. The task reports
 * back to this fragment. On success it stores the data and builds every section through
 * loadchoicelist and the dealwith helpers. On failure or a null result it shows a popup whose
 * button fetches again. Taps on covers, text rows, special blocks and header buttons open book
 * detail, book list or more-book screens, or ask switchTabListener to change tab.
 */
package com.sylavo.novel.activity.frame;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Filter.MoreBookActivity;
import com.sylavo.novel.activity.bookshelf.BookListActivity;
import com.sylavo.novel.activity.frame.call.delayFragment;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.adapter.BookCoverAdapter;
import com.sylavo.novel.task.data.bookcity.GetRecommednBookData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.BookInfo_textrecommed;
import com.sylavo.novel.task.data.common.RecommendModuleInfo;
import com.sylavo.novel.task.data.common.SpecialInfo;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.task.bookcity.GetRecommendsDataTask;
import com.sylavo.novel.utils.StringUtil;
import com.sylavo.novel.view.CoverImageView;
import com.sylavo.novel.widgets.bookcity.CarouselLayout;
import com.sylavo.novel.widgets.bookcity.CarouselTextLayout;
import com.sylavo.novel.widgets.reader.CommonPopupWindow;
import com.sylavo.novel.widgets.reader.NotificationLayout;
import com.sylavo.novel.widgets.scrollview.HorizontalListView;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskResultNullCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public class FragmentRecommendChild extends delayFragment implements
		AsyncTaskFailCallback<GetRecommednBookData> ,AsyncTaskResultNullCallback,AsyncTaskSuccessCallback<GetRecommednBookData>{
	/**
	 * Argument key for the tab type; the same string is also used as an intent extra key further
	 * down, with different values.
	 */
	public static final String MODE = "mode";
	/**
	 * Kept in the arguments under MODE, so a fragment the framework recreates through the no-arg
	 * constructor gets it back in onCreate (switchTabListener then stays null). This value is sent
	 * to the task and passed on as tab_type.
	 */
	private int m_ncurtype = -1;
	/**
	 * Order values sent as the "mode" extra to MoreBookActivity by the recent-new and
	 * recent-update sections.
	 */
	private static final String ORDER_NEWTIME = "newtime";
	private static final String ORDER_UPTIME = "uptime";
	public static final int TYPE_MALE_LIKE = 1;// 男频喜欢
	public static final int TYPE_FEMALE_LIKE = 2;// 女频喜欢
	public static final int TYPE_CHOICE = 3;// 精选

	/**
	 * Set once the root view is inflated; lazyLoad returns before that, because initWidget looks
	 * up views inside the root.
	 */
	private boolean isPrepared;
	/**
	 * Set only after a successful render, so a failed or null fetch lets a later lazyLoad try
	 * again, while a success stops further automatic loads.
	 */
	private boolean mHasLoadedOnce;
	
	/**
	 * Inflated once and reused across onCreateView calls, so sections already built survive when
	 * the fragment's view is recreated.
	 */
	private View mContextView;
	private LinearLayout m_curlistview;
	private CommonPopupWindow mFailWindow;// 加载失败对话框
	
	private GetRecommendsDataTask getRecommendsDataTask;

	/**
	 * Holds the last successful response; successCallback copies each list into it field by field
	 * before rendering.
	 */
	private GetRecommednBookData mChoiceRecommednBookData = new GetRecommednBookData();

	/**
	 * Set only by the two-argument constructor; while it is null, the tab1 and tab2 header buttons
	 * do nothing on click.
	 */
	private FragmentRecommend.SwitchTabListener switchTabListener;
	
	public FragmentRecommendChild() {
		super();
	}

	public FragmentRecommendChild(int _m_ncurtype,FragmentRecommend.SwitchTabListener listener) {
		super();
		m_ncurtype = _m_ncurtype;
		switchTabListener = listener;
		Bundle args = new Bundle();
		args.putInt(MODE, _m_ncurtype);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so the type is in place before lazyLoad can start the
		// first fetch.
		m_ncurtype = getArguments().getInt(MODE);

		LogUtils.d("FragmentRecommendChild onCreate");
		// The popup is built here, before any fetch can fail, so notifyDownloadFailure finds it
		// ready.
		initFailDialog();//初始化对话框
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.d("FragmentRecommendChild onCreateView");
		// On a later onCreateView the cached root may still sit in its old container; it is
		// detached first, because a View that has a parent cannot be added to another one.
		if (mContextView != null) {
			ViewGroup parent = (ViewGroup) mContextView.getParent();
			if (parent != null) {
				parent.removeView(mContextView);
			}
		} else {
			// Inflated with a null root so it has no parent and can be returned to any container;
			// lazyLoad is tried only on this first inflation.
			mContextView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_recommend_child, null);
			isPrepared = true;
            lazyLoad();
		}
		return mContextView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the popup here means notifyDownloadFailure sees null afterwards and shows
		// nothing.
		if (mFailWindow != null) {
			mFailWindow.dismiss();
			mFailWindow = null;
		}
	}
	
	private void initWidget() {
		// The container that every section is appended to; it must be found before loadClickList,
		// whose success path fills it.
		m_curlistview = (LinearLayout) mContextView.findViewById(R.id.list);	
		loadClickList(m_ncurtype);
	}
	
	/**
	 * 初始化失败对话框 <br/>
	 * 
	 */
	private void initFailDialog() {
		mFailWindow = new CommonPopupWindow(getActivity());
		NotificationLayout notificationLayout = new NotificationLayout(
				getActivity());
		notificationLayout.button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry fetches the same tab type again and closes the popup; a new failure
				// reopens it.
				loadClickList(m_ncurtype);
				mFailWindow.dismiss();
			}
		});
		// Colour 0 is fully transparent, so only the notification layout is visible.
		mFailWindow.setBackgroundDrawable(new ColorDrawable(0));
		mFailWindow.setContentView(notificationLayout);
		mFailWindow.setOutsideTouchable(false);
	}
	
	private void loadClickList(int nType){
		// A new task object is made on every call, retries included, and this fragment receives
		// all three outcomes.
		getRecommendsDataTask = new GetRecommendsDataTask(getActivity());
		getRecommendsDataTask.setShowProgressDialog(true);
		getRecommendsDataTask
				.setAsyncTaskSuccessCallback(this);
		getRecommendsDataTask
				.setAsyncTaskFailCallback(this);
		getRecommendsDataTask.setAsyncTaskResultNullCallback(this);
		// The tab type is the task's only parameter.
		getRecommendsDataTask
				.execute(nType);
	}
	
	private void notifyDownloadFailure() {
		// showAtLocation needs a view attached to a window, so the popup is skipped when the
		// fragment has no view or after onDestroy cleared it.
		if (getView() != null && mFailWindow != null) {
			mFailWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
		}
	}
	
	/** 精选 */
	private void loadchoicelist(GetRecommednBookData recommenddata) {

		// Clearing first keeps a repeated success, such as one after a retry, from stacking a
		// second copy of every section.
		m_curlistview.removeAllViews();
		//轮播
		if (recommenddata.getCarousel_list().length > 0) {
			// The carousel block is added only when there is at least one carousel entry. The
			// trumpet text line inside it is hidden on its own when its list is empty.
			View rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.recommend_carouse_item, null);
			CarouselLayout carouselLayout = ((CarouselLayout) rootView.findViewById(R.id.carouselLayout));
			carouselLayout.loadfromCarouselData(
					recommenddata.getCarousel_list(), true);
			CarouselTextLayout carouselTextLayout = ((CarouselTextLayout) rootView
					.findViewById(R.id.carouseltextLayout));
			if (recommenddata.getTrumpet_list().length > 0) {
				carouselTextLayout.loadTextfromCarouselData(
						recommenddata.getTrumpet_list(), false);
			} else {
				carouselTextLayout.setVisibility(View.GONE);
			}

			m_curlistview.addView(rootView);
		}
		//推荐模块
		for (RecommendModuleInfo modulelist : recommenddata.getModule_list()) {
			// Modules are drawn in the order received, and module_type picks the layout and
			// helpers; values other than 1 to 4 add nothing. Type 1 shows a cover row and title,
			// and its text area stays as inflated because dealwithTxtChoice is not called.
			if (Integer.valueOf(modulelist.getModule_type()) == 1) {//多封面
				View rootView = LayoutInflater.from(getActivity()).inflate(
						R.layout.recommend_module_muti_and_text, null);
				dealwithmutiPicChoice(rootView, modulelist.getPic_book_list());
				dealwithTitle(modulelist,rootView);				
				m_curlistview.addView(rootView);
			} else if (Integer.valueOf(modulelist.getModule_type()) == 2) {//单封面
				View rootView = LayoutInflater.from(getActivity()).inflate(
						R.layout.recommend_module_singal_and_text, null);
				// Type 2 pairs one large cover with text mode 1, which reads txt_book_list.
				dealwithsingalPicChioce(rootView, modulelist);
				dealwithTxtChoice(1, rootView, modulelist);
				dealwithTitle(modulelist,rootView);
				m_curlistview.addView(rootView);				
			}else if (Integer.valueOf(modulelist.getModule_type()) == 3) {//多封面加文字
				View rootView = LayoutInflater.from(getActivity()).inflate(
						R.layout.recommend_module_muti_and_text, null);
				dealwithmutiPicChoice(rootView, modulelist.getPic_book_list());
				// Type 3 reuses the multi-cover layout and fills its text area with text mode 2,
				// read from des_book_list.
				dealwithTxtChoice(2, rootView, modulelist);
				dealwithTitle(modulelist,rootView);				
				m_curlistview.addView(rootView);
			} else if (Integer.valueOf(modulelist.getModule_type()) == 4) {//专题
				View rootView = LayoutInflater.from(getActivity()).inflate(
						R.layout.recommend_module_special, null);
				// Special modules get no dealwithTitle call; their four blocks carry their own
				// titles.
				dealwithSpecial(rootView, modulelist.getSpecial_module_list());
				m_curlistview.addView(rootView);
			}
		}
		//最近新书
		if(recommenddata.getNew_book_list()!=null && recommenddata.getNew_book_list().length>0){
			// These two lists, unlike the carousel, are checked for null. Their header's more
			// button opens MoreBookActivity ordered by newtime or uptime.
			View rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.recommend_module_muti_and_text, null);
			dealwithmutiPicChoice(rootView, recommenddata.getNew_book_list());
			dealwithNewbooklist(rootView, "最近新书", ORDER_NEWTIME);
			m_curlistview.addView(rootView);
		}
		//最近更新
		if(recommenddata.getUp_book_list()!=null && recommenddata.getUp_book_list().length>0){
			View rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.recommend_module_muti_and_text, null);
			dealwithmutiPicChoice(rootView, recommenddata.getUp_book_list());
			dealwithNewbooklist(rootView, "最近更新", ORDER_UPTIME);
			m_curlistview.addView(rootView);
		}
		
	}
	
	/**处理多封面*/
	private void dealwithmutiPicChoice(View contextview,
			final BookInfo[] book_list) {
		// The click handler indexes book_list by adapter position, so it relies on
		// BookCoverAdapter showing the array in its own order, one item per entry.
		HorizontalListView horizontalListView = (HorizontalListView) contextview
				.findViewById(R.id.mutipicscrollview);
		BookCoverAdapter mADapter = new BookCoverAdapter(getActivity(),
				book_list);
		horizontalListView.setAdapter(mADapter);
		horizontalListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						gotoBookdetail(book_list[position].getBook_id());
					}
				});
	}
	
	/**处理单封面*/
	private void dealwithsingalPicChioce(View contextview,
			RecommendModuleInfo modulelist) {
		// Fills the single-cover block from pic_book_info. The click count is formatted by
		// StringUtil.totalClickFormat with 万 (ten thousand) appended. The original badge shows
		// only when is_original is 1, and a tap anywhere in singal_main opens the book.
		final BookInfo info = modulelist.getPic_book_info();
		((TextView) contextview.findViewById(R.id.bookname)).setText(info
				.getBook_name());
		((TextView) contextview.findViewById(R.id.clickcount))
				.setText(""
						+ StringUtil.totalClickFormat(info.getTotal_click())
						+ "万");
		((TextView) contextview.findViewById(R.id.tv_autor)).setText(info
				.getAuthor_name()
				+ "/"
				+ GetMetaData.getInstance().getCategoryNameByIndex(
						info.getCategory_index()));
		((TextView) contextview.findViewById(R.id.tv_description)).setText(info
				.getDescription());
		CoverImageView cover = (CoverImageView) contextview
				.findViewById(R.id.iv_photo);		
		BPBitmapLoader.getInstance().display(cover,info.getCover());
		
		if(info.getIs_original()==1)
			contextview.findViewById(R.id.bookstore_original_icon).setVisibility(View.VISIBLE);
		else
			contextview.findViewById(R.id.bookstore_original_icon).setVisibility(View.GONE);
		
		contextview.findViewById(R.id.singal_main).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {gotoBookdetail(info.getBook_id());}
		});
		
	}
	
	/**处理文字推荐*/
	private void dealwithTxtChoice(int TYPE,View contextview,
			RecommendModuleInfo modulelist) {
		// Rows are appended to the layout's text container. TYPE 2 turns des_book_list into full
		// rows, TYPE 1 turns txt_book_list into a 【category】 line plus the introduction, and any
		// other value hides the container.
		LinearLayout txtscrollview = (LinearLayout) contextview
				.findViewById(R.id.textviewscrollview);
		if (TYPE == 2) {
			for (final BookInfo_textrecommed info : modulelist
					.getDes_book_list()) {
				View rootview = LayoutInflater.from(getActivity()).inflate(
						R.layout.recommend_module_text_item2, null);
				((TextView) rootview.findViewById(R.id.bookname)).setText(info
						.getBook_name());
				((TextView) rootview.findViewById(R.id.clickcount))
						.setText(""
								+ StringUtil.totalClickFormat(info
										.getTotal_click()) + "万");
				((TextView) rootview.findViewById(R.id.tv_autor)).setText(info
						.getAuthor_name()
						+ "/"
						+ GetMetaData.getInstance().getCategoryNameByIndex(
								info.getCategory_index()));
				((TextView) rootview.findViewById(R.id.tv_description))
						.setText(info.getDescription());

				// Each row's text_item opens its own book; info is final per iteration, so each
				// listener keeps its own entry.
				txtscrollview.addView(rootview);
				rootview.findViewById(R.id.text_item).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoBookdetail(info.getBook_id());
					}
				});
			}
		} else if (TYPE == 1) {
			for (final BookInfo_textrecommed info : modulelist
					.getTxt_book_list()) {
				View rootview = LayoutInflater.from(getActivity()).inflate(
						R.layout.recommend_module_text_item1, null);
				((TextView) rootview.findViewById(R.id.text_title))
						.setText("【"
								+ GetMetaData.getInstance()
										.getCategoryNameByIndex(
												info.getCategory_index()) + "】");
				((TextView) rootview.findViewById(R.id.text_contents))
						.setText(info.getIntroduce());
				txtscrollview.addView(rootview);
				rootview.findViewById(R.id.text_item).setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						gotoBookdetail(info.getBook_id());						
					}
				});
			}
		} else {
			txtscrollview.setVisibility(View.GONE);
		}
	}
	/**处理专题*/
	private void dealwithSpecial(View contextview,
			final SpecialInfo[] specialinfos) {

		// Only the first four entries are shown. With fewer than four, the inflated layout is
		// added unfilled and without click handlers, and entries past the fourth are ignored.
		if (specialinfos.length >= 4) {
			((TextView) contextview
					.findViewById(R.id.module_special_item1_title))
					.setText(specialinfos[0].getModule_title());
			((TextView) contextview
					.findViewById(R.id.module_special_item1_subtitle))
					.setText(specialinfos[0].getModule_introduce());
			((TextView) contextview
					.findViewById(R.id.module_special_item2_title))
					.setText(specialinfos[1].getModule_title());
			((TextView) contextview
					.findViewById(R.id.module_special_item2_subtitle))
					.setText(specialinfos[1].getModule_introduce());
			((TextView) contextview
					.findViewById(R.id.module_special_item3_title))
					.setText(specialinfos[2].getModule_title());
			((TextView) contextview
					.findViewById(R.id.module_special_item3_subtitle))
					.setText(specialinfos[2].getModule_introduce());
			((TextView) contextview
					.findViewById(R.id.module_special_item4_title))
					.setText(specialinfos[3].getModule_title());
			((TextView) contextview
					.findViewById(R.id.module_special_item4_subtitle))
					.setText(specialinfos[3].getModule_introduce());
			
			BPBitmapLoader.getInstance().display((ImageView) contextview
					.findViewById(R.id.module_special_item1_icon),specialinfos[0].getModule_pic());
			BPBitmapLoader.getInstance().display((ImageView) contextview
					.findViewById(R.id.module_special_item2_icon),specialinfos[1].getModule_pic());
			BPBitmapLoader.getInstance().display((ImageView) contextview
					.findViewById(R.id.module_special_item3_icon),specialinfos[2].getModule_pic());
			BPBitmapLoader.getInstance().display((ImageView) contextview
					.findViewById(R.id.module_special_item4_icon),specialinfos[3].getModule_pic());
			// Special blocks open BookListActivity in mode 1 by list_id; an empty list_id makes
			// the tap do nothing.
			contextview.findViewById(R.id.module_special_item1).setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					gotoBookListActivity(specialinfos[0].getModule_title(), specialinfos[0].getList_id(), 1);					
				}
			});
			contextview.findViewById(R.id.module_special_item2).setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {	
					gotoBookListActivity(specialinfos[1].getModule_title(), specialinfos[1].getList_id(), 1);					
				}
			});
			contextview.findViewById(R.id.module_special_item3).setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					gotoBookListActivity(specialinfos[2].getModule_title(), specialinfos[2].getList_id(), 1);					
				}
			});
			contextview.findViewById(R.id.module_special_item4).setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					gotoBookListActivity(specialinfos[3].getModule_title(), specialinfos[3].getList_id(), 1);					
				}
			});
		}
	}
		
	private void dealwithTitle(final RecommendModuleInfo moduleinfo, View contextview){
		((TextView) contextview.findViewById(R.id.module_title)).setText(moduleinfo.getModule_title());
		// The subtitle is made visible and filled only for non-empty introduce text; otherwise it
		// stays as the layout defines it.
		if(!Validators.isEmpty(moduleinfo.getModule_introduce())){
			((TextView) contextview.findViewById(R.id.module_subtitle)).setVisibility(View.VISIBLE);
			((TextView) contextview.findViewById(R.id.module_subtitle)).setText(moduleinfo.getModule_introduce());
		}
		// right_button_type is compared ignoring case. tab1 and tab2 ask the listener for tab 1 or
		// 2, and more opens BookListActivity in mode 2 with the module id. Any other value leaves
		// the button as inflated.
		if(!Validators.isEmpty(moduleinfo.getRight_button_type())){
			if(moduleinfo.getRight_button_type().equalsIgnoreCase("tab1")){	//男频				
				contextview.findViewById(R.id.item_right_button).setVisibility(View.VISIBLE);
				((TextView) contextview.findViewById(R.id.item_right_button_title)).setText("进入男频");
				contextview.findViewById(R.id.item_right_button).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(switchTabListener!=null)
							switchTabListener.SwitchTab(1);
					}
				});
			}
			else if(moduleinfo.getRight_button_type().equalsIgnoreCase("tab2")){	//女频				
				contextview.findViewById(R.id.item_right_button).setVisibility(View.VISIBLE);
				((TextView) contextview.findViewById(R.id.item_right_button_title)).setText("进入女频");
				contextview.findViewById(R.id.item_right_button).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(switchTabListener!=null)
							switchTabListener.SwitchTab(2);
					}
				});
			}
			else if(moduleinfo.getRight_button_type().equalsIgnoreCase("more")){	//更多				
				contextview.findViewById(R.id.item_right_button).setVisibility(View.VISIBLE);
				((TextView) contextview.findViewById(R.id.item_right_button_title)).setText("更多");
				contextview.findViewById(R.id.item_right_button).setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						gotoBookListActivity(moduleinfo.getModule_title(), moduleinfo.getModule_id(), 2);
					}
				});
			}				
		}
		
	}
	
	/**处理最近新书最近更新*/
	private void dealwithNewbooklist(View rootView, String strTitle, final String strType) {
		((TextView) rootView.findViewById(R.id.module_title)).setText(strTitle);

		// Here the more button is always shown, with this section's own title.
		rootView.findViewById(R.id.item_right_button).setVisibility(
				View.VISIBLE);

		((TextView) rootView.findViewById(R.id.item_right_button_title))
				.setText("更多");
		rootView.findViewById(R.id.item_right_button).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {			
				Intent content_intent = new Intent();
				// In this intent "mode" carries a String order value, while gotoBookListActivity
				// puts an int under the same key for a different activity.
				content_intent.putExtra("mode", strType);
				content_intent.putExtra("tab_type",
						m_ncurtype);

				content_intent.setClass(getActivity(), MoreBookActivity.class);
				getActivity().startActivity(content_intent);
				
			}
		});
	}
	
	
	private void gotoBookdetail(String bookid) {

		Intent content_intent = new Intent();
		Bundle bundle = new Bundle();
		// The id goes into a Bundle as a Serializable String, and the bundle is merged into the
		// intent's extras.
		bundle.putSerializable("book_id", bookid);
		content_intent.setClass(getActivity(), BookDetailActivity.class);
		content_intent.putExtras(bundle);
		getActivity().startActivity(content_intent);
	}
	
	private void gotoBookListActivity(String strTitle, String listid, int mode) {
		// Taps on entries without a list id are dropped with no feedback.
		if (!Validators.isEmpty(listid)) {
			Intent content_intent = new Intent();
			content_intent.putExtra("title", strTitle);
			content_intent.putExtra("list_id", listid);
			// mode is 1 for special blocks and 2 for a module's more button.
			content_intent.putExtra("mode", mode);
			content_intent.setClass(getActivity(), BookListActivity.class);
			getActivity().startActivity(content_intent);
		}
	}	

	@Override
	protected void lazyLoad() {
		// All three must hold: the root is inflated, the fragment is visible (isVisible comes from
		// the base class), and no load has succeeded. For example, a first onCreateView on a
		// hidden tab returns here, and a later lazyLoad call that finds the tab visible starts the
		// fetch.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		initWidget();		
	}
	
	@Override
	public void successCallback(
			Result<GetRecommednBookData> result) {
		// The response is copied before the activity check, so the data is kept even when nothing
		// is drawn.
		mChoiceRecommednBookData.setCarousel_list(result.getValue().getCarousel_list());
		mChoiceRecommednBookData.setTrumpet_list(result.getValue().getTrumpet_list());
		mChoiceRecommednBookData.setModule_list(result.getValue().getModule_list());
		mChoiceRecommednBookData.setUp_book_list(result.getValue().getUp_book_list());
		mChoiceRecommednBookData.setNew_book_list(result.getValue().getNew_book_list());
		
		// If the fragment has no activity, rendering is skipped and mHasLoadedOnce stays false, so
		// a later lazyLoad fetches again.
		if (getActivity() == null) {
			return;
		}
		
		loadchoicelist(mChoiceRecommednBookData);
		// Set only after the views are built; from here on lazyLoad returns early.
		mHasLoadedOnce = true;
	}

	@Override
	public void resultNullCallback() {
		// A null result and a failed task both end in the same retry popup.
		notifyDownloadFailure();		
	}

	@Override
	public void failCallback(
			Result<GetRecommednBookData> result) {
		notifyDownloadFailure();	
		
	}

}
