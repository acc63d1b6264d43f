package com.sylavo.novel.activity.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.Bbs.DiscussionAndHelpActivity;
import com.sylavo.novel.activity.Found.FansRankActivity;
import com.sylavo.novel.activity.Found.dynamic.DyNamicActivity;
import com.sylavo.novel.activity.Found.review.ReviewActivity;
import com.sylavo.novel.activity.frame.call.DGFrameFragment;
import com.sylavo.novel.activity.rank.UPRankActivity;
import com.sylavo.novel.enums.ModeEnum;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;

/**
 * 发现：社区入口。每一行打开一个社区页面：两个论坛区（DiscussionAndHelpActivity，extra "type" 为
 * ModeEnum 的值）、书评区、动态、土豪粉丝榜和 UP主排名。
 */
public class FragmentFind extends DGFrameFragment implements View.OnClickListener {

	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;
	@InjectView(R.id.findDiscussionTv)
	private TextView findDiscussionTv;
	@InjectView(R.id.findHelpTv)
	private TextView findHelpTv;
	@InjectView(R.id.findReviewTv)
	private TextView findReviewTv;
	@InjectView(R.id.findDynamicTv)
	private TextView findDynamicTv;
	@InjectView(R.id.findFansRankTv)
	private TextView findFansRankTv;
	@InjectView(R.id.findUpRankTv)
	private TextView findUpRankTv;

	@Override
	protected View initFragmentView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find, null);
	}

	@Override
	protected void initFragmentWidgets(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initWidgets();
	}

	@Override
	protected String initTitle() {
		return "发现";
	}

	private void initWidgets() {
		titleLayout.seperatorDismiss();
		// The two forum rows take their names from the enum that selects the forum.
		findDiscussionTv.setText(ModeEnum.DISCUSSION.getDescription());
		findHelpTv.setText(ModeEnum.HELP.getDescription());
		findDiscussionTv.setOnClickListener(this);
		findHelpTv.setOnClickListener(this);
		findReviewTv.setOnClickListener(this);
		findDynamicTv.setOnClickListener(this);
		findFansRankTv.setOnClickListener(this);
		findUpRankTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.findDiscussionTv:
			intent.setClass(getActivity(), DiscussionAndHelpActivity.class);
			intent.putExtra("type", ModeEnum.DISCUSSION.getValue());
			break;
		case R.id.findHelpTv:
			intent.setClass(getActivity(), DiscussionAndHelpActivity.class);
			intent.putExtra("type", ModeEnum.HELP.getValue());
			break;
		case R.id.findReviewTv:
			intent.setClass(getActivity(), ReviewActivity.class);
			break;
		case R.id.findDynamicTv:
			intent.setClass(getActivity(), DyNamicActivity.class);
			break;
		case R.id.findFansRankTv:
			intent.setClass(getActivity(), FansRankActivity.class);
			break;
		case R.id.findUpRankTv:
			intent.setClass(getActivity(), UPRankActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}
}
