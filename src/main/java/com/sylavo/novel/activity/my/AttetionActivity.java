package com.sylavo.novel.activity.my;

import android.os.Bundle;

/**
 * 我的关注：FansActivity 的关注列表（Type 1，reader/get_following_list）。
 * 调用方不带 extra 直接打开，这里补上列表类型和标题。
 */
public class AttetionActivity extends FansActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// FansActivity reads both extras in onCreate, so they are set before it runs.
		getIntent().putExtra("Type", 1);
		if (getIntent().getStringExtra("title") == null) {
			getIntent().putExtra("title", "我的关注");
		}
		super.onCreate(savedInstanceState);
	}
}
