/*
 * Full-screen fragment, pushed over the profile by PersonInfoUIModel, that lets the reader choose
 * a sex. The "type" argument ("1" or "2") decides which mark image is visible. Tapping a row
 * writes 男 or 女 into the activity's mSex view, has the model call modInfo, and pops the back stack
 * to close the fragment. It reads and writes the hosting PersonInfoActivity's fields directly.
 */
package com.sylavo.novel.activity.my.person;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.title.TitleLayout;

/**
 * 选择性别界面fragment
 */
public class SelectSexFragment extends Fragment {

	private Context mContext;
	private View mContentView;
	private TitleLayout mTitleLayout;
	private PersonInfoActivity mActivity;
	private View mBoyImage;
	private View mGirlImage;
	private String type;
	private View mGirlLayout;
	private View mBoyLayout;

	/**
	 * Storing type in the arguments as well lets it survive recreation through the no-argument
	 * constructor.
	 */
	public SelectSexFragment(String type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	/**
	 * The framework recreates the fragment through this constructor; onCreate then takes the type
	 * back from the arguments.
	 */
	public SelectSexFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to be set, as newInstance does; getArguments() would be null
		// otherwise.
		type = getArguments().getString("type");
		mContext = getActivity();
		// The host must be a PersonInfoActivity, since the click handlers use its mSex and mModel
		// fields.
		mActivity = (PersonInfoActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// When the view is built again, for example on returning from the back stack, the existing
		// view is detached from its old parent and reused. A view still attached to a parent
		// cannot be added to another, and reuse keeps the listeners already attached.
		if (mContentView != null) {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		} else {
			mContentView = LayoutInflater.from(mContext)
					.inflate(R.layout.fragment_selectsex, container, false);

			mTitleLayout = findView(R.id.titleLayout);
			mBoyImage=findView(R.id.imageView1);
			mGirlImage=findView(R.id.imageView2);
			
			mBoyLayout=findView(R.id.layout_boy);
			mGirlLayout=findView(R.id.layout_girl);

			initWidgets();
		}

		return mContentView;
	}

	private void initWidgets() {
		mTitleLayout.configTitle("性别");
		mTitleLayout.configReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
				supportFragmentManager.popBackStack();

			}
		});

		mTitleLayout.configRightText("", null);

		// A null or empty type leaves both mark images as the layout defines them.
		if (!TextUtils.isEmpty(type))
			sexFocus(type);
		
		mBoyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The text must be set before modInfo, because modInfo reads the sex from this
				// view; the reverse order would send the old value.
				mActivity.mSex.setText("男");
				mActivity.mModel.modInfo();
				
				FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
				supportFragmentManager.popBackStack();
			}
		});
		
		mGirlLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mActivity.mSex.setText("女");
				
				mActivity.mModel.modInfo();
				
				FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
				supportFragmentManager.popBackStack();
			}
		});
		
	}
	
	private void sexFocus(String sex) {

		// 男1 女2
		if (sex.equals("1")) {
			mBoyImage.setVisibility(View.VISIBLE);
			mGirlImage.setVisibility(View.INVISIBLE);
		} else {
			mBoyImage.setVisibility(View.INVISIBLE);
			mGirlImage.setVisibility(View.VISIBLE);
		}

	}
	public static Fragment newInstance(String type) {
		Fragment newFragment = new SelectSexFragment(type);
		return newFragment;
	}
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) mContentView.findViewById(id);
	}

}
