/*
 * Shows three ranked lists of UP users in swipeable tabs, each tab a ListView wrapped in a
 * FrameLayout. init builds the tab labels, lists and tab host, loads the first tab, then listens
 * for page changes. Each selected page restyles the labels and refetches its own list through
 * getdata. getdata maps a 1-based index to a list kind sent to GetUPListTask, and its success
 * callback replaces that tab's list and adapter with the returned readers. Tapping a row opens
 * UPBookListActivity for that reader's numeric id.
 */
package com.sylavo.novel.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.UPRankListAdapter;
import com.sylavo.novel.task.data.Found.GetUPListData;
import com.sylavo.novel.task.data.common.UPinfo;
import com.sylavo.novel.task.task.Found.GetUPListTask;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.display.DisplayUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.tab.sw.BUDefaultTabHost;
import com.valratro.bigappleui.lib.view.tab.sw.BUSwTabHost;

import java.util.ArrayList;
import java.util.List;

/***
 * UP主排名
 */
public class UPRankActivity extends BaseActivity {

	@InjectView(R.id.swTabHost)
	private BUSwTabHost busTabhost;
	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;

	/**
	 * Tab labels: the selected one is drawn green at size 16 and the others grey at size 12.
	 */
	private TextView t1, t2, t3;

	private ListView listView1;
	private ListView listView2;
	private ListView listView3;

	/**
	 * Each list is rebuilt from scratch on every successful fetch for its tab, never appended to.
	 */
	private List<UPinfo> dataLists1;
	private List<UPinfo> dataLists2;
	private List<UPinfo> dataLists3;

	/**
	 * Shared by all three tabs and overwritten by every getdata call, so it refers only to the
	 * most recent request.
	 */
	private GetUPListTask getUPListTask;

	/**
	 * Null until the first successful fetch for that tab. The item click listeners read them,
	 * which can only happen once the adapter has been set on the list.
	 */
	private UPRankListAdapter adapter1;
	private UPRankListAdapter adapter2;
	private UPRankListAdapter adapter3;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_uprank);
		init();
	}

	private void init() {
		titleLayout.configReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.configTitle("UP主排名");
		titleLayout.configRightText("", null);
		titleLayout.seperatorDismiss();

		t1 = new TextView(this);

		t1.setText("好评最多");
		t1.setGravity(Gravity.CENTER);
		t1.setBackgroundColor(Color.argb(255, 247, 247, 247));
		t1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				busTabhost.gotoPosition(0, false);

			}
		});
		t2 = new TextView(this);
		t2.setText("UP最多");
		t2.setGravity(Gravity.CENTER);
		t2.setBackgroundColor(Color.argb(255, 247, 247, 247));
		t2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				busTabhost.gotoPosition(1, false);
			}
		});
		t3 = new TextView(this);
		t3.setText("粉丝最多");
		t3.setGravity(Gravity.CENTER);
		t3.setBackgroundColor(Color.argb(255, 247, 247, 247));
		t3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				busTabhost.gotoPosition(2, false);
			}
		});

		getResources().getDrawable(R.drawable.item_selector);
		FrameLayout rl1 = new FrameLayout(this);

		// Transparent selector and cache hint, white background and no divider; the other two
		// lists repeat the same setup.
		listView1 = new ListView(this);
		listView1.setSelector(R.color.color_transparent);
		listView1.setCacheColorHint(Color.parseColor("#00000000"));
		listView1.setBackgroundColor(Color.WHITE);
		listView1.setDivider(null);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows without reader info are ignored. The reader id is a string parsed to int,
				// so a non-numeric id throws NumberFormatException.
				if (((UPinfo) adapter1.getItem(position)).getReader_info() == null) {
					return;
				}
				Intent intent = new Intent(UPRankActivity.this, UPBookListActivity.class);
				intent.putExtra("reader_id",
						Integer.parseInt(((UPinfo) adapter1.getItem(position)).getReader_info().getReader_id()));
				startActivity(intent);

			}
		});
		rl1.addView(listView1);

		FrameLayout rl2 = new FrameLayout(this);

		listView2 = new ListView(this);
		listView2.setSelector(R.color.color_transparent);
		listView2.setCacheColorHint(Color.parseColor("#00000000"));
		listView2.setBackgroundColor(Color.WHITE);
		listView2.setDivider(null);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (((UPinfo) adapter2.getItem(position)).getReader_info() == null) {
					return;
				}
				Intent intent = new Intent(UPRankActivity.this, UPBookListActivity.class);
				intent.putExtra("reader_id",
						Integer.parseInt(((UPinfo) adapter2.getItem(position)).getReader_info().getReader_id()));
				startActivity(intent);

			}
		});
		rl2.addView(listView2);

		FrameLayout rl3 = new FrameLayout(this);

		listView3 = new ListView(this);
		listView3.setSelector(R.color.color_transparent);
		listView3.setCacheColorHint(Color.parseColor("#00000000"));
		listView3.setBackgroundColor(Color.WHITE);
		listView3.setDivider(null);
		listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (((UPinfo) adapter3.getItem(position)).getReader_info() == null) {
					return;
				}
				Intent intent = new Intent(UPRankActivity.this, UPBookListActivity.class);
				intent.putExtra("reader_id",
						Integer.parseInt(((UPinfo) adapter3.getItem(position)).getReader_info().getReader_id()));
				startActivity(intent);

			}
		});
		rl3.addView(listView3);

		// 初始化TabHost控件
		busTabhost.setTabsLayoutHeight((int) DisplayUtils.getPxByDp(this, 40));
		// Tabs are added in order, so page indices 0, 1 and 2 map to t1, t2 and t3, matching the
		// gotoPosition calls in their click handlers.
		busTabhost.addTabAndContent(t1, rl1);
		busTabhost.addTabAndContent(t2, rl2);
		busTabhost.addTabAndContent(t3, rl3);
		busTabhost.setTabHost(new BUDefaultTabHost() {
			@Override
			public View getIndicator(Context context) {
				// 指示条自定义
				FrameLayout rl_other = new FrameLayout(UPRankActivity.this);
				View viewSegment = new View(UPRankActivity.this);
				viewSegment.setBackgroundColor(Color.argb(255, 73, 178, 50));
				rl_other.addView(viewSegment);
				return rl_other;
			}

			@Override
			public View getDividerFromIndicatorToTabContents(Context context) {
				View mview = new View(UPRankActivity.this);
				mview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				mview.setBackgroundColor(Color.argb(64, 128, 128, 128));
				return mview;
			}
		});
		busTabhost.setIndicateLayoutColor(Color.argb(255, 247, 247, 247));
		busTabhost.setIndicatorHeight(2);
		// Start on the first page; setup comes last, once the tabs, tab host and styling are in
		// place.
		busTabhost.initPosition(0);
		busTabhost.setup();
		// 完成对TabHost控件的初始化

		t1.setTextColor(Color.argb(255, 73, 178, 50));
		t2.setTextColor(Color.argb(255, 128, 128, 128));
		t3.setTextColor(Color.argb(255, 128, 128, 128));

		t1.setTextSize(16);
		t2.setTextSize(12);
		t3.setTextSize(12);

		// The first tab is loaded directly here; the other tabs load only when their page is
		// selected.
		getdata(1);
		busTabhost.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Page indices are 0-based while getdata is 1-based. For example, page 1 calls
				// getdata(2), which fetches the "most" list into listView2. Every selection
				// refetches, even for a tab that is already loaded.
				switch (arg0) {
				case 0:
					t1.setTextColor(Color.argb(255, 73, 178, 50));
					t2.setTextColor(Color.argb(255, 128, 128, 128));
					t3.setTextColor(Color.argb(255, 128, 128, 128));
					t3.setTextSize(12);
					t2.setTextSize(12);
					t1.setTextSize(16);
					getdata(1);
					break;
				case 1:
					t2.setTextColor(Color.argb(255, 73, 178, 50));
					t1.setTextColor(Color.argb(255, 128, 128, 128));
					t3.setTextColor(Color.argb(255, 128, 128, 128));
					t1.setTextSize(12);
					t3.setTextSize(12);
					t2.setTextSize(16);
					getdata(2);
					break;
				case 2:
					t3.setTextColor(Color.argb(255, 73, 178, 50));
					t1.setTextColor(Color.argb(255, 128, 128, 128));
					t2.setTextColor(Color.argb(255, 128, 128, 128));
					t1.setTextSize(12);
					t2.setTextSize(12);
					t3.setTextSize(16);
					getdata(3);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Indices 1, 2 and 3 send "best", "most" and "fans_most" and fill the first, second and third
	 * list; any other index does nothing. Each call builds a new task with no progress dialog.
	 */
	private void getdata(int index) {
		if (index == 1) {
			getUPListTask = new GetUPListTask(this);
			getUPListTask.setShowProgressDialog(false);

			getUPListTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetUPListData>() {
				@Override
				public void successCallback(Result<GetUPListData> result) {
					// A null result value or reader list is treated as an empty array, which shows
					// a toast and leaves the list's current contents untouched. For example, a
					// response with three readers produces a new three-item list and a new
					// adapter.
					final UPinfo[] readers = result.getValue() == null || result.getValue().getReader_list() == null
							? new UPinfo[0] : result.getValue().getReader_list();
					if (readers.length == 0) {
						Toast.makeText(UPRankActivity.this, "暂无读者", Toast.LENGTH_SHORT).show();
					} else {
						dataLists1 = new ArrayList<UPinfo>();
						for (int i = 0; i < readers.length; i++) {
							dataLists1.add(readers[i]);
						}

						adapter1 = new UPRankListAdapter(UPRankActivity.this, dataLists1);
						listView1.setAdapter(adapter1);
					}

				}
			});

			getUPListTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetUPListData>() {

				@Override
				public void failCallback(Result<GetUPListData> result) {
					// Failures are only logged; the list keeps whatever it showed before.
					LogUtils.e(result.getMessage());

				}

			});
			getUPListTask.execute("best");
		} else if (index == 2) {
			getUPListTask = new GetUPListTask(this);
			getUPListTask.setShowProgressDialog(false);

			getUPListTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetUPListData>() {
				@Override
				public void successCallback(Result<GetUPListData> result) {
					final UPinfo[] readers = result.getValue() == null || result.getValue().getReader_list() == null
							? new UPinfo[0] : result.getValue().getReader_list();
					if (readers.length == 0) {
						Toast.makeText(UPRankActivity.this, "暂无读者", Toast.LENGTH_SHORT).show();
					} else {
						dataLists2 = new ArrayList<UPinfo>();
						for (int i = 0; i < readers.length; i++) {
							dataLists2.add(readers[i]);
						}

						adapter2 = new UPRankListAdapter(UPRankActivity.this, dataLists2);
						listView2.setAdapter(adapter2);
					}

				}
			});

			getUPListTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetUPListData>() {

				@Override
				public void failCallback(Result<GetUPListData> result) {
					LogUtils.e(result.getMessage());

				}

			});
			getUPListTask.execute("most");
		} else if (index == 3) {
			getUPListTask = new GetUPListTask(this);
			getUPListTask.setShowProgressDialog(false);

			getUPListTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetUPListData>() {
				@Override
				public void successCallback(Result<GetUPListData> result) {
					final UPinfo[] readers = result.getValue() == null || result.getValue().getReader_list() == null
							? new UPinfo[0] : result.getValue().getReader_list();
					if (readers.length == 0) {
						Toast.makeText(UPRankActivity.this, "暂无读者", Toast.LENGTH_SHORT).show();
					} else {
						dataLists3 = new ArrayList<UPinfo>();
						for (int i = 0; i < readers.length; i++) {
							dataLists3.add(readers[i]);
						}

						adapter3 = new UPRankListAdapter(UPRankActivity.this, dataLists3);
						listView3.setAdapter(adapter3);
					}

				}
			});

			getUPListTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetUPListData>() {

				@Override
				public void failCallback(Result<GetUPListData> result) {
					LogUtils.e(result.getMessage());

				}

			});
			getUPListTask.execute("fans_most");
		}
	}
}
