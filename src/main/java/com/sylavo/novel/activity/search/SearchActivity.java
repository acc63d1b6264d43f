/*
 * Search entry screen that offers three ways to start a search: hot keys from GetMetaData, saved
 * history from the history DAO, and suggestions fetched with GetSearchKeyTask as the user types.
 * Each path opens SearchResultActivity with the chosen text in the "tag" extra. The historys list
 * is shared with historyAdapter. After each write, the DAO's findAll is handed that same list and
 * the adapter is notified. Touches outside the focused text field hide the soft keyboard.
 */
package com.sylavo.novel.activity.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.SearchHistoryAdapter;
import com.sylavo.novel.adapter.SearchKeyListAdapter;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.data.meta.HotKey;
import com.sylavo.novel.task.task.search.GetSearchKeyData;
import com.sylavo.novel.task.task.search.GetSearchKeyTask;
import com.sylavo.novel.view.WordWrapView;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigappleui.lib.view.listview.BUHighHeightListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity  implements AsyncTaskFailCallback<GetSearchKeyData>, AsyncTaskSuccessCallback<GetSearchKeyData>{
	
	@InjectView(R.id.hotkeyswrap)
	private WordWrapView hotkeyswrap;
	@InjectView(R.id.backIv)
	private ImageView backIv;
	@InjectView(R.id.clearIv)
	private ImageView clearIv;
	@InjectView(R.id.historyLv)
	private BUHighHeightListView historyLv;//搜索历史
	@InjectView(R.id.clearAllTv)
	private TextView clearAllTv;
	@InjectView(R.id.resultLv)
	private ListView resultLv;//搜索结果
	@InjectView(R.id.searchTv)
	private TextView searchTv;
	
	@InjectView(R.id.searchEt)
	private EditText searchEt;
	
	@InjectView(R.id.tellTv)
	private TextView tellTv;
	
	/**
	 * Created in init after the first history load; the click handlers that call
	 * notifyDataSetChanged run only after that.
	 */
	private SearchHistoryAdapter historyAdapter;
	
	/**
	 * This one instance is given both to findAll and to the adapter and is never reassigned, so
	 * both always see the same list.
	 */
	private List<String> historys= new ArrayList<String>();
	
	/**
	 * Item selector loaded once in init and shared by the history list and the suggestion list.
	 */
	private Drawable drawable ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		init();
	}
	
	private void init(){
		drawable =getResources().getDrawable(R.drawable.item_selector);
		backIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		searchEt.addTextChangedListener(mTextWatcher1);
		
		searchTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the exact empty string is rejected; text of spaces, such as "  ", passes
				// and is saved to history.
				if(!"".equals(searchEt.getText().toString())){
				// The key is written before findAll runs so that the reloaded list already
				// contains it.
				DaoFactory.getHistorySearchDao().replaceInto(searchEt.getText().toString());
				DaoFactory.getHistorySearchDao().findAll(historys);
				historyAdapter.notifyDataSetChanged();
				clearAllTv.setVisibility(View.VISIBLE);
				// Finishing before starting the result screen takes this screen off the back
				// stack, so back from the results skips it.
				finish();
				Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
				intent.putExtra("tag", searchEt.getText().toString());
				startActivity(intent);
				}else{
					toast("搜索内容不能为空");
				}
				
			}
		});
		
		clearIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEt.setText("");
			}
		});
		
		// A null array leaves the wrap view empty; removeAllViews clears any keys added earlier.
		HotKey[] datas = GetMetaData.getInstance().getHot_key_list();
		hotkeyswrap.removeAllViews();
		if(datas != null)
		{
			for (HotKey data : datas) {
				TextView hotKeyView = new TextView(this);
				hotKeyView.setBackgroundResource(R.drawable.filter_shape);
				hotKeyView.setText(data.getSearch_key());
				hotKeyView.setGravity(Gravity.CENTER);
				hotKeyView.setTextSize(16);
				hotKeyView.setTextColor(getResources().getColor(R.color.color_my_gray));
				hotKeyView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the typed, history and suggestion paths, a hot key neither
						// records history nor finishes this screen.
						Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
						intent.putExtra("tag", ((TextView) v).getText());
						startActivity(intent);
					}
				});
				hotkeyswrap.addView(hotKeyView);
			}
		}

		// The clear-all link is shown only when the loaded history has at least one entry.
		DaoFactory.getHistorySearchDao().findAll(historys);
		if(historys.size()!=0){
			clearAllTv.setVisibility(View.VISIBLE);
		}else{
			clearAllTv.setVisibility(View.INVISIBLE);
		}
		
		historyLv.setSelector(drawable);
		historyAdapter = new SearchHistoryAdapter(this, historys);
		historyLv.setAdapter(historyAdapter);
		historyLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A history pick is not saved again; it only finishes this screen and opens the
				// results.
				finish();
				Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
				intent.putExtra("tag", historyAdapter.getItem(position).toString());
				startActivity(intent);
			}
		});
		clearAllTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				  final AlertDialog dlg = new AlertDialog.Builder(SearchActivity.this).create();
				  // Reuses the dialog_share_weixin layout: shareTv is relabelled below and
				  // wxFriendTv is hidden.
				  View view =LayoutInflater.from(SearchActivity.this).inflate(R.layout.dialog_share_weixin, null);
				  int screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 取屏幕宽度

				  // The window size and content are set only after show(). The width is half the
				  // screen plus 200 px, so a 1080 px screen gives 200 + 540 = 740 px.
				  dlg.show();
				  dlg.getWindow().setLayout(200+screenWidth/2, LayoutParams.WRAP_CONTENT);
				  dlg.setTitle(null);
				  Window window = dlg.getWindow();
				  window.setContentView(view);  //为确认对话框设置内容
				  TextView yesTv= (TextView)view.findViewById(R.id.yesTv);
				  TextView cancelTv= (TextView)view.findViewById(R.id.cancelTv);
				  TextView shareTv= (TextView)view.findViewById(R.id.shareTv);
				  shareTv.setText("删除历史记录");
				  TextView wxFriendTv= (TextView)view.findViewById(R.id.wxFriendTv);
				  wxFriendTv.setVisibility(View.GONE);
				  yesTv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// After deleteAll, findAll reloads the shared list so the adapter redraws
						// from the emptied store.
						DaoFactory.getHistorySearchDao().deleteAll();
						DaoFactory.getHistorySearchDao().findAll(historys);
						historyAdapter.notifyDataSetChanged();
						clearAllTv.setVisibility(View.INVISIBLE);
						dlg.dismiss();
					}
				});
				  cancelTv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				
			}
		});
		
		tellTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchActivity.this, TellActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * onTextChanged stores the new text in temp, and afterTextChanged, which follows it for each
	 * edit, reads that text.
	 */
	TextWatcher mTextWatcher1 = new TextWatcher() {

		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Non-empty text shows the clear icon and asks for suggestions; empty text only hides
			// the suggestion list.
			if (temp.length() > 0) {
				clearIv.setVisibility(View.VISIBLE);
				// One task starts per edit, with no progress dialog, so fast typing can leave
				// several requests in flight.
				GetSearchKeyTask searchKeyTask= new GetSearchKeyTask(SearchActivity.this);
				searchKeyTask.setShowProgressDialog(false);
				// The text is captured so a reply can be matched to the field. If "ab" then "abc"
				// is typed, a late reply for "ab" no longer equals "abc" and is dropped.
				final String query = temp.toString();
				searchKeyTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSearchKeyData>() {
					@Override
					public void successCallback(Result<GetSearchKeyData> result) {
						if (query.equals(searchEt.getText().toString())) {
							SearchActivity.this.successCallback(result);
						}
					}
				});
				// Failures go to the activity's empty failCallback, which leaves the suggestion
				// list unchanged.
				searchKeyTask.setAsyncTaskFailCallback(SearchActivity.this);
				searchKeyTask.execute(temp);
			}else{
				resultLv.setVisibility(View.GONE);
			}
		}
	};
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

	    // On a press, the keyboard is hidden when the touch falls outside the focused field, and
	    // the event is then dispatched normally. Every other action takes the
	    // window-then-onTouchEvent path that Activity.dispatchTouchEvent also uses.
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        View v = getCurrentFocus();
	        if (isShouldHideInput(v, event)) {

	            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            if (imm != null) {
	                // v is non-null here because isShouldHideInput returns true only for a
	                // non-null EditText.
	                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	            }
	        }
	        return super.dispatchTouchEvent(event);
	    }

	    // 必不可少，否则所有的组件都不会有TouchEvent了
	    if (getWindow().superDispatchTouchEvent(event)) {
	        return true;
	    }
	    return onTouchEvent(event);
	}

	/**
	 * Compares the touch point with the field's bounds in window coordinates. The comparisons are
	 * strict, so for a field at left 20 and width 300 (right 320), x = 320 counts as outside.
	 * Focus that is null or not an EditText returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
	    if (v != null && (v instanceof EditText)) {
	        int[] leftTop = { 0, 0 };
	        //获取输入框当前的location位置
	        v.getLocationInWindow(leftTop);
	        int left = leftTop[0];
	        int top = leftTop[1];
	        int bottom = top + v.getHeight();
	        int right = left + v.getWidth();
	        if (event.getX() > left && event.getX() < right
	                && event.getY() > top && event.getY() < bottom) {
	            // 点击的是输入框区域，保留点击EditText的事件
	            return false;
	        } else {
	            return true;
	        }
	    }
	    return false;
	}

	@Override
	public void failCallback(Result<GetSearchKeyData> result) {
		
	}

	@Override
	public void successCallback(Result<GetSearchKeyData> result) {
		// Each reply builds a new adapter and a new click listener, replacing those of the
		// previous reply.
		final String[] keyData= result.getValue().getKey_list();
		resultLv.setSelector(drawable);
		final SearchKeyListAdapter adapter = new SearchKeyListAdapter(this, keyData);
		resultLv.setAdapter(adapter);
		resultLv.setVisibility(View.VISIBLE);
		resultLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only non-empty items are saved; navigation to the results happens either way.
				if(!"".equals(String.valueOf(adapter.getItem(position)))){
					DaoFactory.getHistorySearchDao().replaceInto(String.valueOf(adapter.getItem(position)));
				}
				
				DaoFactory.getHistorySearchDao().findAll(historys);
				historyAdapter.notifyDataSetChanged();
				clearAllTv.setVisibility(View.VISIBLE);
				finish();
				Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
				intent.putExtra("tag", adapter.getItem(position).toString());
				startActivity(intent);
			}
		});
	}
}
