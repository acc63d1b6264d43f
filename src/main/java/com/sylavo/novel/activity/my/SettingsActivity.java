/*
 * Hosts the settings screen: injected views supply the title bar and six rows, which stay public
 * so SettingUIModel can attach their listeners. getUIModel creates the model lazily and returns
 * the same instance afterwards.
 */
package com.sylavo.novel.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.UIModelActivity;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;

public class SettingsActivity extends UIModelActivity {

	private SettingUIModel mModel;

	public SettingsActivity() {
		super();
	}

	@InjectView(R.id.titleLayout)
	private TitleLayout mTitleLayout;

	@InjectView(R.id.item1)
	public RelativeLayout mItems1;
	@InjectView(R.id.item2)
	public RelativeLayout mItems2;
	@InjectView(R.id.item3)
	public RelativeLayout mItems3;
	@InjectView(R.id.item4)
	public RelativeLayout mItems4;
	@InjectView(R.id.item5)
	public RelativeLayout mItems5;
	@InjectView(R.id.item6)
	public RelativeLayout mItems6;

	private void initWidgets() {
		mTitleLayout.configTitle("设置");
		mTitleLayout.configReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// An empty label with a null listener leaves the right side of the title bar without an
		// action.
		mTitleLayout.configRightText("", null);

	}

	@Override
	public UIModel getUIModel() {
		if (mModel == null) {
			mModel = new SettingUIModel();
		}
		return mModel;
	}

	@Override
	protected void bindViews(Bundle savedInstanceState) {
		// The layout is set before initWidgets so the title bar it configures exists.
		setContentView(R.layout.activity_settings);
		initWidgets();

	}
}
