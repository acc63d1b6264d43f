/*
 * Hosts a new BindPhoneFragment in R.id.layout of activity_bindphone; the fragment checks for this
 * host type to finish the whole activity rather than pop a back stack.
 */
package com.sylavo.novel.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseFragmentActivity;

public class BindPhoneActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindphone);
		
		Fragment newInstance = BindPhoneFragment.newInstance();
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		beginTransaction.add(R.id.layout, newInstance);
		beginTransaction.commit();
	}
}
