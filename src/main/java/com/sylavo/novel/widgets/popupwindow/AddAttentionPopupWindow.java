/*
 * Shows a full-width confirmation popup over a semi-transparent background, inflated from
 * pop_add_attention, whose yes and cancel labels both report to the click listener the caller
 * passes in. The caller keeps the public text views to change their text and decides in its
 * listener what a click means and whether to dismiss. Tapping above the addAttentionTv label
 * closes the window.
 */
package com.sylavo.novel.widgets.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylavo.novel.R;

/**
 * 
* @Description: 追书Popupwindow
 */
public class AddAttentionPopupWindow extends PopupWindow {

	private View view;
	public TextView addAttentionTv, yesTv, cancleTv;

	@SuppressWarnings("deprecation")
	public AddAttentionPopupWindow(final Activity context,
			View.OnClickListener onClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.pop_add_attention, null);
		addAttentionTv = (TextView) view.findViewById(R.id.addAttentionTv);
		yesTv = (TextView) view.findViewById(R.id.yesTv);
		cancleTv = (TextView) view.findViewById(R.id.cancelTv);

		cancleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddAttentionPopupWindow.this.dismiss();
			}
		});

		yesTv.setOnClickListener(onClickListener);
		// A view keeps only one click listener, so this replaces the dismissing listener set just
		// above, and cancel then runs only the caller's listener.
		cancleTv.setOnClickListener(onClickListener);

		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Coordinates are relative to the inflated root, so a release at y 40 when the
				// label's top is at 120 falls above the panel and dismisses; returning true
				// consumes every touch on the root.
				int height = view.findViewById(R.id.addAttentionTv).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						AddAttentionPopupWindow.this.dismiss();
					}
				}
				return true;
			}
		});

	}

}
