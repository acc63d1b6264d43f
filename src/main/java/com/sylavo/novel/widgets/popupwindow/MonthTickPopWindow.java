/*
 * Bottom popup for giving a book monthly tickets: it shows the user's remaining coin and ticket
 * balances from the given PropInfo, lets the user pick a count of at least one with the minus and
 * plus buttons, and on confirm sends the vote through GiveYpTask. The chosen count lives in
 * monthTickNum and is mirrored in ticketNumTv, whose text is what the confirm check and the task
 * read. On success the returned prop info replaces the logged-in user's stored copy, the window
 * closes and the optional callback fires. Other buttons open the payment screen or a help page.
 */
package com.sylavo.novel.widgets.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.WebActivity;
import com.sylavo.novel.activity.my.pay.PayActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.bookcity.GiveRecommendData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.task.BaseCallback;
import com.sylavo.novel.task.task.bookcity.GiveYpTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

/**
 * 
* @Description: 月票信息Popupwindow
 */
public class MonthTickPopWindow extends PopupWindow {

	private View view;
	public TextView addMoneyTv, happyMoneyTv, monthTicketTv, yesTv,
			ticketNumTv;
	public ImageView subIv, addIv, getMonthTicketIv;
	/**
	 * Starts at 1 with minus disabled, and minus disables itself on reaching 1, so the count never
	 * drops below 1.
	 */
	private int monthTickNum = 1;
	private BookInfo mBookInfo;
	private Activity mContext;
	private BaseCallback mBaseCallback;
	private PropInfo propInfo;

	@SuppressWarnings("deprecation")
	public MonthTickPopWindow(final Activity context, BookInfo info, PropInfo prop,
			BaseCallback baseCallback) {
		super(context);
		this.mContext = context;
		this.mBookInfo = info;
		this.mBaseCallback = baseCallback;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.pop_month_ticket, null);
		
		addMoneyTv = (TextView) view.findViewById(R.id.addMoneyTv);
		happyMoneyTv = (TextView) view.findViewById(R.id.happyMoneyTv);
		monthTicketTv = (TextView) view.findViewById(R.id.monthTicketTv);
		ticketNumTv = (TextView) view.findViewById(R.id.ticketNumTv);
		getMonthTicketIv = (ImageView) view.findViewById(R.id.getMonthTicketIv);
		yesTv = (TextView) view.findViewById(R.id.yesTv);
		subIv = (ImageView) view.findViewById(R.id.subIv);
		addIv = (ImageView) view.findViewById(R.id.addIv);
		
		propInfo = prop;
		// prop must be non-null, and getRest_yp must hold an integer string because confirm parses
		// it.
		happyMoneyTv.setText(propInfo.getRest_hlb());//快乐币
		monthTicketTv.setText(propInfo.getRest_yp());
		subIv.setEnabled(false);
		yesTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 非原创作品或月票余额不足时弹出提示信息，否则投月票
				if(mBookInfo.getIs_original()!=1){
					Toast toast = Toast.makeText(mContext, "非原创作品不能投月票", Toast.LENGTH_SHORT);
	    			toast.setGravity(Gravity.CENTER, 0, 0);
	    			toast.show();
	    			dismiss();
				}else if (Integer.parseInt(propInfo.getRest_yp()) < Integer
						.parseInt(ticketNumTv.getText().toString())) {
					Toast toast = Toast.makeText(mContext, "您的月票余额不足", Toast.LENGTH_SHORT);
	    			toast.setGravity(Gravity.CENTER, 0, 0);
	    			toast.show();
	    			dismiss();
				}else{
					GiveYpTask task = new GiveYpTask(mContext);
					task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GiveRecommendData>() {
						@Override
						public void successCallback(Result<GiveRecommendData> result) {
							Toast toast = Toast.makeText(mContext, "投票成功", Toast.LENGTH_SHORT);
			    			toast.setGravity(Gravity.CENTER, 0, 0);
			    			toast.show();
							// Stores the balances from the server's reply on the logged-in user
							// and saves them to file.
							LoginedUser.getLoginedUser().setPropInfo(result.getValue().getProp_info());
							LoginedUser.getLoginedUser().saveToFile();
							dismiss();
							if(mBaseCallback != null){
								mBaseCallback.callbackOK();
							}
						}
					});
					// Sends the book id and the count text exactly as ticketNumTv shows it.
					task.execute(mBookInfo.getBook_id(),ticketNumTv.getText());
				}
			}
		});
		addMoneyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到支付界面
				Intent intent = new Intent(mContext,PayActivity.class);
				mContext.startActivity(intent);
			}
		});
		subIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 对月票进行减操作
				monthTickNum--;
				ticketNumTv.setText(monthTickNum+"");
				// Reaching 1 disables minus and swaps in the dark icon, so only plus can raise the
				// count again.
				if (monthTickNum == 1) {
					ticketNumTv.setText(1 + "");
					subIv.setEnabled(false);
					subIv.setImageResource(R.drawable.read_sub_dark);
				}
			}
		});
		addIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 对月票进行加操作
				monthTickNum++;
				ticketNumTv.setText(monthTickNum+"");
				subIv.setEnabled(true);
				subIv.setImageResource(R.drawable.read_sub);
			}
		});
		getMonthTicketIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取月票
				Intent intent = new Intent();
				// Opens the help page in WebActivity, passing the address and title as extras.
				intent.setClass(context, WebActivity.class);
				intent.putExtra("WEBURL", "http://app.novel-site.example/setting/view_yp");
				intent.putExtra("TITLE", "如何获得月票");
				mContext.startActivity(intent);
			}
		});
		
		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches are in the root's coordinates, so a release above the top of the layout
				// panel, on the dimmed area, closes the window; every touch is consumed.
				int height = view.findViewById(R.id.layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						MonthTickPopWindow.this.dismiss();
					}
				}
				return true;
			}
		});

	}

}
