/*
 * Screen shell for the footprint tabs. getUIModel creates one FootPrintModel on its first call and
 * returns that instance after. bindViews only sets the layout, and the model reads the public
 * injected fields to build the tabs and title bar.
 */
package com.sylavo.novel.activity.my;

import android.os.Bundle;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.UIModelActivity;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.widgets.recomment.RecommentLayout;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigappleui.lib.view.tab.sw.BUSwTabHost;

public class FootPrintActivity extends UIModelActivity{

	@InjectView(R.id.recommentLayout)
	public RecommentLayout recommentLayout;
	@InjectView(R.id.titleLayout)
	public TitleLayout mTitleLayout;
	@InjectView(R.id.swTabHost)
	public BUSwTabHost mSwTabhost;
	
	/**
	 * Public and lazily created; getUIModel is the only place it is assigned.
	 */
	public FootPrintModel mModel;
	
	@Override
	public UIModel getUIModel() {
		if(mModel == null){
			mModel = new FootPrintModel();
		}
		return mModel;
	}
	
	// 绑定/设置控件
	@Override
	protected void bindViews(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_footprint);

	}

}
