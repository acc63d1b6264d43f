/*
 * Shows one forum comment as a header inside a pull-to-refresh scroll view and pages in its
 * replies in a list under it. onCreate inflates the layout, registers an InvalidateAllReply
 * listener and calls initWidgets. initWidgets reads the comment from the intent, fills the header,
 * wires the reply box and starts the first load. Each pull-up increments page and runs
 * GetBbsAllReplyDataTask with comment_id, count and page. The success callback appends to
 * dataList, which the adapter shares, and failure steps page back; the listener is unregistered in
 * onDestroy.
 */
package com.sylavo.novel.activity.Found.Bbs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.AllReplyListAdapter;
import com.sylavo.novel.receiver.InvalidateAllReply;
import com.sylavo.novel.task.data.Bbs.GetBbsAllReplyData;
import com.sylavo.novel.task.data.common.BbsCommentInfo;
import com.sylavo.novel.task.data.common.BbsCommentReplyInfo;
import com.sylavo.novel.task.task.Bbs.GetBbsAllReplyDataTask;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.recomment.RecommentLayout;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;
import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.pullrefresh.core.PullToRefreshBase;
import com.valratro.bigappleui.lib.pullrefresh.widget.PullToRefreshScrollView;
import com.valratro.bigappleui.lib.view.listview.BUHighHeightListView;

import java.util.ArrayList;
import java.util.List;

public class AllReplyActivity extends BaseActivity implements
		AsyncTaskFailCallback<GetBbsAllReplyData>,
		AsyncTaskSuccessCallback<GetBbsAllReplyData> {
	/**
	 * Its callback redraws the layout and the scroll view and refreshes allReplyListAdapter, which
	 * is only assigned once initWidgets gets past the null check on the intent comment.
	 */
	private InvalidateAllReply invalidateAllReply;

	@InjectView(R.id.allRl)
	private RelativeLayout allRl;

	@InjectView(R.id.scrollView)
	private PullToRefreshScrollView scrollView;

	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;

	@InjectView(R.id.reommentEt)
	private TextView recommentEt;
	@InjectView(R.id.recommentLayout)
	private RecommentLayout recommentLayout;

	/**
	 * Both ids come from the intent comment; comment_id goes to every load request, and together
	 * with old_reader_id it is handed to the reply box.
	 */
	private String comment_id;
	private String old_reader_id;
	private BbsCommentInfo bbsCommentInfo;

	private ScrollView root;
	private View contentView;

	/**
	 * Backing list shared with allReplyListAdapter; in this class it is only ever appended to, so
	 * pages accumulate in load order.
	 */
	private List<BbsCommentReplyInfo> dataList = new ArrayList<BbsCommentReplyInfo>();

	private AllReplyListAdapter allReplyListAdapter;

	/**
	 * count is the page size sent with each request; page starts at 0, goes up by one per pull-up
	 * and back down by one when a load fails.
	 */
	private int count = 5;
	private int page = 0;
	private String name;

	public RecommentLayout getRecommentLayout() {
		return recommentLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept so it can be handed to recommentLayout.setContentView in
		// initWidgets.
		contentView = LayoutInflater.from(this).inflate(
				R.layout.layout_all_reply, null);
		setContentView(contentView);

		invalidateAllReply = new InvalidateAllReply() {

			@Override
			public void invalidateAllReply() {
				allRl.invalidate();
				scrollView.invalidate();
				allReplyListAdapter.notifyDataSetChanged();
			}
		};

		invalidateAllReply.register(this);

		initWidgets();
	}

	@Override
	protected void onDestroy() {
		invalidateAllReply.unRegister(this);
		super.onDestroy();
	}

	private void initWidgets() {
		bbsCommentInfo = (BbsCommentInfo) getIntent().getSerializableExtra(
				"BBSCOMMENTINFO");
		// With no comment in the intent, a toast is shown and nothing else is set up: no
		// listeners, no header, no load and no adapter.
		if (bbsCommentInfo == null) {
			ToastUtil.diaplayKindlyReminder(this, "评论信息不存在，请返回重试");
			return;
		} else {
			name = bbsCommentInfo.getReader_info().getReader_name();
			comment_id = bbsCommentInfo.getComment_id();
			old_reader_id = bbsCommentInfo.getReader_info().getReader_id();

			titleLayout.configReturn(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			titleLayout.configTitle("全部回复");
			// An empty label with a null listener is passed for the title bar's right-hand text.
			titleLayout.configRightText("", null);

			recommentLayout.setContentView(contentView);

			// Tapping the reply field opens the reply box titled for a reply, hinted with the
			// comment author's name, and aimed at comment_id and the author's reader id.
			recommentEt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					recommentLayout.setVisibility(View.VISIBLE);
					recommentLayout.configTitle("写回复");
					recommentLayout.configHintText(bbsCommentInfo
							.getReader_info().getReader_name());
					recommentLayout.showInput();
					recommentLayout.sendInReplyRecomment(comment_id,old_reader_id);
				}
			});

		
			// The inner ScrollView gets one child, the inflated header item, which also holds the
			// list the replies are shown in.
			root = scrollView.getRefreshableView();

			View view = LayoutInflater.from(this).inflate(R.layout.listitem_all_reply_content, null);
			BUHighHeightListView inRecommentListView = (BUHighHeightListView) view
					.findViewById(R.id.inRecommentListView);

			ImageView twoPhotoIv = (ImageView) view
					.findViewById(R.id.twoPhotoIv);
			ImageView upIv = (ImageView) view.findViewById(R.id.upIv);

			TextView twoNameTv = (TextView) view.findViewById(R.id.twoNameTv);
			TextView twoTimeTv = (TextView) view.findViewById(R.id.twoTimeTv);
			ImageView sexIv = (ImageView) view.findViewById(R.id.sexIv);
			ImageView lvIv = (ImageView) view.findViewById(R.id.lvIv);

			TextView twoRecommentContentTv = (TextView) view
					.findViewById(R.id.twoRecommentContentTv);

			// Gender 1 shows the boy icon; any other value shows the girl icon.
			if (bbsCommentInfo.getReader_info().getGender() == 1) {
				sexIv.setImageResource(R.drawable.icon_sex_boy);
			} else {
				sexIv.setImageResource(R.drawable.icon_sex_girl);
			}

			if (bbsCommentInfo.getReader_info().getIs_author() == 1) {
				upIv.setVisibility(View.VISIBLE);
			} else {
				upIv.setVisibility(View.GONE);
			}

			// vip_lv 1 hides the badge, 2 and 3 pick the low or high badge; any other value leaves
			// lvIv as the layout set it.
			switch (bbsCommentInfo.getReader_info().getVip_lv()) {
			case 1:
				lvIv.setVisibility(View.GONE);
				break;
			case 2:
				lvIv.setVisibility(View.VISIBLE);
				lvIv.setImageResource(R.drawable.lowvip);
				break;
			case 3:
				lvIv.setVisibility(View.VISIBLE);
				lvIv.setImageResource(R.drawable.highvip);
				break;
			}

			initImageViewDefaultCircle(
					twoPhotoIv,
					bbsCommentInfo.getReader_info().getAvatar_thumb_url());
			twoNameTv.setText(bbsCommentInfo.getReader_info().getReader_name());
			twoTimeTv.setText(FriendlyTimeUtils
					.friendlyTime2(bbsCommentInfo.getCtime()));
			twoRecommentContentTv.setText(bbsCommentInfo.getComment_content());
			root.addView(view);

			// Only pull-up loading is enabled, so the empty pull-down handler below is never
			// needed.
			scrollView.setPullUpRefreshEnabled(true);
			scrollView.setPullDownRefreshEnabled(false);
			scrollView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							doPullUpToRefresh();
						}
					});
			// First request, with page still 0.
			loadInfo();

			allReplyListAdapter = new AllReplyListAdapter(this, dataList);
			inRecommentListView.setAdapter(allReplyListAdapter);
		}
	}

	private void loadInfo() {
		GetBbsAllReplyDataTask task = new GetBbsAllReplyDataTask(this);
		task.setShowProgressDialog(false);
		task.setAsyncTaskFailCallback(this);
		task.setAsyncTaskSuccessCallback(this);
		task.execute(comment_id, count, page);
	}

	private void doPullUpToRefresh() {
		page++;
		loadInfo();
	}

	/**
	 * An empty path hides the view but keeps its space; an all-digit path is treated as a drawable
	 * resource id; any other path, http or not, goes to the same loader call.
	 */
	private void initImageView(ImageView imageView, String path) {
		if (!Validators.isEmpty(path)) {
			imageView.setVisibility(View.VISIBLE);
			if (Validators.isNumber(path)) {
				imageView.setImageResource(Integer.valueOf(path));
			} else if (path.startsWith("http")) {
				BPBitmapLoader.getInstance().display(imageView, path);
			} else {
				BPBitmapLoader.getInstance().display(imageView, path);
			}
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * An empty path is replaced by the launcher icon's resource id as a string, so initImageView
	 * takes its numeric branch and shows that drawable.
	 */
	private void initImageViewDefault(ImageView imageView, String path) {
		if (Validators.isEmpty(path)) {
			path = String.valueOf(R.drawable.ic_launcher);
		}
		initImageView(imageView, path);

	}

	/**
	 * Like initImageView, except http paths get a listener that swaps the loaded bitmap for a
	 * rounded copy, or the config's failure bitmap when loading fails or yields null; other
	 * non-numeric paths are shown unrounded.
	 */
	public void initImageViewCircle(ImageView imageView, String path) {
		if (!Validators.isEmpty(path)) {
			imageView.setVisibility(View.VISIBLE);
			if (Validators.isNumber(path)) {
				imageView.setImageResource(Integer.valueOf(path));
			} else if (path.startsWith("http")) {
				BitmapDisplayConfig config = new BitmapDisplayConfig();
				config.setDisplayImageListener(new DisplayImageListener() {

					@Override
					public void loadFailed(ImageView imageView,
							BitmapDisplayConfig config) {
						imageView.setImageBitmap(config
								.getLoadFailedBitmap());
					}

					@Override
					public void loadCompleted(ImageView imageView,
							Bitmap bitmap, BitmapDisplayConfig config) {
						if (bitmap != null) {
							imageView.setImageBitmap(toRoundBitmap(bitmap));
						} else {
							imageView.setImageBitmap(config
									.getLoadFailedBitmap());
						}
					}
				});
				BPBitmapLoader.getInstance().display(imageView, path, config);
			} else {
				BPBitmapLoader.getInstance().display(imageView, path);
			}
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Avatar entry point used for the header: empty paths fall back to the launcher icon, which
	 * being numeric is shown as is and not rounded.
	 */
	public void initImageViewDefaultCircle(ImageView imageView, String path) {
		if (Validators.isEmpty(path)) {
			path = String.valueOf(R.drawable.ic_launcher);
		}
		initImageViewCircle(imageView, path);
	}

	/**
	 * The output keeps the source size but only its top-left side by side square gets content; a
	 * 200x100 image gives side 100, and the whole image is scaled into that 100x100 circle while
	 * the rest stays transparent.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side;
		if (width > height) {
			side = height;
		} else {
			side = width;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Circle mask over the top-left square of the shorter side
		final RectF rectF = new RectF(0, 0, side, side);

		// Corner radii of half the side turn the square into a circle; integer division means side
		// 101 gives radius 50.
		canvas.drawRoundRect(rectF, side / 2, side / 2, paint);

		// SRC_IN keeps the source bitmap's pixels only where the circle was already painted.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rectF, paint);

		return output;
	}

	/**
	 * Replies are appended and the pull-up indicator reset; nothing here checks for a short page,
	 * so pull-up stays available after the last reply.
	 */
	@Override
	public void successCallback(Result<GetBbsAllReplyData> result) {
		List<BbsCommentReplyInfo> bbsCommentReplyInfos = result.getValue()
				.getBbs_comment_reply_list();
		dataList.addAll(bbsCommentReplyInfos);
		allReplyListAdapter.notifyDataSetChanged();

		scrollView.onPullUpRefreshComplete();
	}

	/**
	 * Stepping page back makes the next pull-up ask for the same page again; a failed first load
	 * leaves page at -1, so the next pull-up requests page 0.
	 */
	@Override
	public void failCallback(Result<GetBbsAllReplyData> result) {
		LogUtils.e(result.getMessage());
		page--;

		scrollView.onPullUpRefreshComplete();
	}

}
