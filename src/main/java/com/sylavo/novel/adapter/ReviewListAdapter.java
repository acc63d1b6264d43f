/*
 * Binds a book's review screen into a list: row 0 is the book header with add-to-shelf and read
 * actions, row 1 lists fan support entries, and each later row shows one review. getView inflates
 * a fresh layout on every call, fills it from the fields, and attaches click listeners that start
 * async tasks. The success callbacks change the shared ReviewInfo objects in dataList, or isShelf,
 * and then call notifyDataSetChanged so that redrawn rows show the new state. The context must be
 * a ReviewDetailActivity, because getView casts it and reply handling drives that activity's reply
 * panel.
 */
package com.sylavo.novel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.review.ReviewDetailActivity;
import com.sylavo.novel.activity.Found.review.ReviewDetailListActivity;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.activity.rank.ConsumeListActivity;
import com.sylavo.novel.activity.rank.UPMainActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.receiver.RefreshShelfReceiver;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.Found.GetSendReviewCommentData;
import com.sylavo.novel.task.data.bookcity.ConsumeInfo;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.common.ReviewInfo;
import com.sylavo.novel.task.task.Bbs.GetAddAttentionDataTask;
import com.sylavo.novel.task.task.Bbs.GetCancleAttentionDataTask;
import com.sylavo.novel.task.task.Found.GetLikeRevTask;
import com.sylavo.novel.task.task.Found.GetSendReviewCommentTask;
import com.sylavo.novel.task.task.Found.GetUnLikeRevTask;
import com.sylavo.novel.task.task.bookshelf.AddBookToShelfTask;
import com.sylavo.novel.utils.ACache;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.bookcity.BookInfoTopLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.List;

public class ReviewListAdapter extends MBaseAdapter {

	/**
	 * Used to inflate layouts and start activities, and cast to ReviewDetailActivity and to
	 * Activity, so it must be an activity of that type.
	 */
	private Context context;
	/**
	 * Reviews in display order; entry i is drawn at list position i + 2. Click callbacks change
	 * its entries in place.
	 */
	private List<ReviewInfo> dataList;
	private BookInfo bookInfo;
	/**
	 * Feeds row 1; its size is read without a null check whenever that row is drawn.
	 */
	private List<ConsumeInfo> consumeList;
	/**
	 * Only the value 1 is tested; any other value shows the clickable add-to-shelf button.
	 */
	private int isShelf; // 1:加入 0:未加入
	/**
	 * Reassigned on every getView call from context, so the reply listeners use whatever activity
	 * the latest bind cast.
	 */
	private ReviewDetailActivity act;

	/**
	 * Stores the given list references as they are; later changes the caller makes to dataList or
	 * consumeList show up on the next redraw.
	 */
	public ReviewListAdapter(Context context, BookInfo bookInfo, int isShelf,
			List<ReviewInfo> dataList, List<ConsumeInfo> consumeList) {
		this.context = context;
		this.bookInfo = bookInfo;
		this.dataList = dataList;
		this.isShelf = isShelf;
		this.consumeList = consumeList;
	}

	/**
	 * Takes effect only when rows are next drawn, e.g. after a notifyDataSetChanged call.
	 */
	public void setInShelf(int isShelf) {
		this.isShelf = isShelf;
	}

	@Override
	public int getCount() {
		// With no book, the list is empty even if reviews exist; otherwise there are two fixed
		// rows plus one per review, e.g. 5 reviews give 7 rows.
		return bookInfo == null ? 0 : dataList.size() + 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Throws ClassCastException if the adapter was built with any other kind of context.
		act = (ReviewDetailActivity) context;
		
		View v;

		// convertView is never reused, so every bind inflates a new view and all listeners are
		// attached again from scratch.
		if (position == 0) {
			v = LayoutInflater.from(context).inflate(
					R.layout.listitem_review_first, null);
		} else if (position == 1) {
			v = LayoutInflater.from(context).inflate(
					R.layout.listitem_review_two, null);
		} else {
			v = LayoutInflater.from(context).inflate(
					R.layout.listitem_review_item, null);
		}

		// All lookups run for every layout; findViewById returns null for ids missing from the
		// inflated layout, so each branch below must touch only views its own layout contains.
		BookInfoTopLayout bookInfoTop = (BookInfoTopLayout) v
				.findViewById(R.id.bookInfoTop);
		ImageView headerIv = (ImageView) v.findViewById(R.id.headerIv);
		TextView nameTv = (TextView) v.findViewById(R.id.nameTv);
		TextView contentTv = (TextView) v.findViewById(R.id.contentTv);
		ImageView sexIv = (ImageView) v.findViewById(R.id.sexIv);
		TextView timeTv = (TextView) v.findViewById(R.id.timeTv);
		LinearLayout goodLayout = (LinearLayout) v
				.findViewById(R.id.goodLayout);
		ImageView goodIv = (ImageView) v.findViewById(R.id.goodIv);
		TextView goodNumTv = (TextView) v.findViewById(R.id.goodNumTv);
		LinearLayout badLayout = (LinearLayout) v.findViewById(R.id.badLayout);
		ImageView badIv = (ImageView) v.findViewById(R.id.badIv);
		TextView badNumTv = (TextView) v.findViewById(R.id.badNumTv);
		LinearLayout replyLayout = (LinearLayout) v
				.findViewById(R.id.replyLayout);
		TextView replyNumTv = (TextView) v.findViewById(R.id.replyNumTv);
		ImageView vipIv = (ImageView) v.findViewById(R.id.vipIv);
		ImageView careIv = (ImageView) v.findViewById(R.id.careIv);

		if (position == 0) {
			bookInfoTop.setBookInfo(bookInfo);

			// A book already on the shelf gets the shelf button's alternate background and no
			// click handler.
			if (isShelf == 1) {
				bookInfoTop.setAddShelfTvBackGround();
			} else {
				bookInfoTop.setAddShelfClick(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						AddBookToShelfTask addTask = new AddBookToShelfTask(
								context);
						addTask.setShowProgressDialog(true);
						addTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

							@Override
							public void successCallback(
									Result<GetNoResultData> result) {
								// After the server adds the book, the button is restyled and
								// isShelf set so later redraws skip the handler; the book's ACache
								// entry and read history rows are then removed, and the shelf
								// receiver is notified.
								bookInfoTop.setAddShelfTvBackGround();
								isShelf = 1;

								ACache.get(act).remove(bookInfo.getBook_id());
								DaoFactory.getReadHistoryDao().deleteByBookId(
										bookInfo.getBook_id());
								RefreshShelfReceiver.notifyReceiver(act, false);
							}
						});
						// The book id is the only task argument; failures have no callback here,
						// so the button stays clickable.
						addTask.execute(bookInfo.getBook_id());
					}
				});

			}

			// The reader receives the whole BookInfo as a Serializable extra under the key
			// "bookInfo".
			bookInfoTop.setReadClick(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, ReaderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bookInfo", bookInfo);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		} else if (position == 1) {
			RelativeLayout item1 = (RelativeLayout) v.findViewById(R.id.consume_item1);
			RelativeLayout item2 = (RelativeLayout) v.findViewById(R.id.consume_item2);
			RelativeLayout item3 = (RelativeLayout) v.findViewById(R.id.consume_item3);
			RelativeLayout item4 = (RelativeLayout) v.findViewById(R.id.consume_item_more);
			TextView textView1 = (TextView) v.findViewById(R.id.consume_item1_text);
			TextView textView2 = (TextView) v.findViewById(R.id.consume_item2_text);
			TextView textView3 = (TextView) v.findViewById(R.id.consume_item3_text);
			TextView textView4 = (TextView) v.findViewById(R.id.consume_item_more_text);
			// The size checks pick a display: 0 shows the placeholder "no fan tips yet", 1 to 3
			// show that many entries, and more than 3 show the first three plus a "更多" link. For
			// example, 5 entries fill the three slots and show the link.
			if(consumeList.size()==0) {
				item1.setVisibility(View.VISIBLE);
				item2.setVisibility(View.GONE);
				item3.setVisibility(View.GONE);
				item4.setVisibility(View.GONE);
				textView1.setText("暂时没有粉丝打赏");
			}
			if(consumeList.size()==1) {
				item1.setVisibility(View.VISIBLE);
				item2.setVisibility(View.GONE);
				item3.setVisibility(View.GONE);
				item4.setVisibility(View.GONE);
				textView1.setText(getConsumeItemString(consumeList.get(0)));
			}
			if(consumeList.size()==2) {
				item1.setVisibility(View.VISIBLE);
				item2.setVisibility(View.VISIBLE);
				item3.setVisibility(View.GONE);
				item4.setVisibility(View.GONE);
				textView1.setText(getConsumeItemString(consumeList.get(0)));
				textView2.setText(getConsumeItemString(consumeList.get(1)));
			}
			
			if(consumeList.size()>=3) {
				item1.setVisibility(View.VISIBLE);
				item2.setVisibility(View.VISIBLE);
				item3.setVisibility(View.VISIBLE);
				textView1.setText(getConsumeItemString(consumeList.get(0)));
				textView2.setText(getConsumeItemString(consumeList.get(1)));
				textView3.setText(getConsumeItemString(consumeList.get(2)));
				// The listener goes on the whole row view v, not on item4, so tapping anywhere in
				// the row opens the full list for this book id.
				if(consumeList.size()>3) {
					item4.setVisibility(View.VISIBLE);					
					textView4.setText("更多");
					
					v.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context, ConsumeListActivity.class);
							intent.putExtra("bookid", bookInfo.getBook_id());
							context.startActivity(intent);
						}
					});
				}
				else {
					item4.setVisibility(View.GONE);					
				}	
			}
				
			
			
		} else {
			// Positions 0 and 1 are the fixed rows, so position 2 maps to dataList index 0.
			final ReviewInfo info = dataList.get(position - 2);
			initTextView(nameTv, info.getReader_info().getReader_name());
			initTextView(contentTv, info.getReview_content());
			timeTv.setText(FriendlyTimeUtils.friendlyTime2(info.getCtime()));
			// Only gender 1 gets the boy avatar placeholder and icon; every other value, including
			// 0, gets the girl ones.
			if (info.getReader_info().getGender() == 1) {
				initImageViewDefaultBoy(headerIv, info.getReader_info().getAvatar_thumb_url());
				sexIv.setImageResource(R.drawable.icon_sex_boy);
			} else {
				initImageViewDefaultGirl(headerIv, info.getReader_info().getAvatar_thumb_url());
				sexIv.setImageResource(R.drawable.icon_sex_girl);
			}
			ImageView yellowHatIv = (ImageView) v
					.findViewById(R.id.yellowHatIv);

			// INVISIBLE keeps the hat's space in the layout, so rows with and without it line up.
			if (info.getReader_info().getIs_author() == 1) {
				yellowHatIv.setVisibility(View.VISIBLE);
			} else {
				yellowHatIv.setVisibility(View.INVISIBLE);
			}

			// Values 1 to 3 are handled; any other vip_lv has no default case and leaves vipIv as
			// the layout inflated it.
			switch (info.getReader_info().getVip_lv()) {

			case 1:
				vipIv.setVisibility(View.GONE);
				break;
			case 2:
				vipIv.setVisibility(View.VISIBLE);
				vipIv.setImageResource(R.drawable.lowvip);
				break;
			case 3:
				vipIv.setVisibility(View.VISIBLE);
				vipIv.setImageResource(R.drawable.highvip);
				break;
			}

			// A zero count shows the label "赞" in grey whatever is_like says. A nonzero count
			// shows the number, red with the filled icon when is_like is 1. The drawable id goes
			// to initImageViewDefault as its decimal string.
			if (info.getLike_amount() == 0) {
				initTextView(goodNumTv, "赞");
				goodNumTv.setTextColor(Color.argb(255, 128, 128, 128));
				initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
			} else {

				if (info.getIs_like() == 1) {
					initTextView(goodNumTv, String.valueOf(info.getLike_amount()));
					goodNumTv.setTextColor(Color.argb(255, 241, 97, 97));
					initImageViewDefault(goodIv, String.valueOf(R.drawable.goodyes));
				} else {
					initTextView(goodNumTv, String.valueOf(info.getLike_amount()));
					goodNumTv.setTextColor(Color.argb(255, 128, 128, 128));
					initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
				}
			}

			// Same scheme as likes: a zero count shows "黑" in grey, and a marked unlike shows the
			// count in green with the filled icon.
			if (info.getUnlike_amount() == 0) {
				initTextView(badNumTv, "黑");
				badNumTv.setTextColor(Color.argb(255, 128, 128, 128));
				initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
			} else {
				if (info.getIs_unlike() == 1) {
					initTextView(badNumTv, String.valueOf(info.getUnlike_amount()));
					badNumTv.setTextColor(Color.argb(255, 73, 178, 50));
					initImageViewDefault(badIv, String.valueOf(R.drawable.badyes));
				} else {
					initTextView(badNumTv, String.valueOf(info.getUnlike_amount()));
					badNumTv.setTextColor(Color.argb(255, 128, 128, 128));
					initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
				}
			}

			// A zero count shows the label "回复" in place of the number.
			if (info.getComment_amount() == 0) {
				initTextView(replyNumTv, "回复");
			} else {
				initTextView(replyNumTv, String.valueOf(info.getComment_amount()));
			}

			// 只有别人的书评才设置关注按钮
			if (!LoginedUser.getLoginedUser().getReaderInfo().getReader_id()
					.equals(info.getReader_info().getReader_id())) {
				// The reader ids are compared with equals, so the logged-in user's own reviews
				// keep the layout's care icon and get no listener. Following state 0 shows the add
				// icon and any other value shows the followed icon.
				if (info.getReader_info().getIs_following() == 0) {
					initImageViewDefault(careIv, String
							.valueOf(R.drawable.addattention));
				} else {
					initImageViewDefault(careIv, String
							.valueOf(R.drawable.addattentionok));
				}

				careIv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The tap toggles on the stored flag: 1 sends an unfollow request, and
						// anything else sends a follow request.
						if (info.getReader_info().getIs_following() == 1) {
							GetCancleAttentionDataTask cancleTask = new GetCancleAttentionDataTask(
									context);
							cancleTask
									.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

										@Override
										public void successCallback(
												Result<GetNoResultData> result) {
											ToastUtil.diaplayKindlyReminder(
													context, "取消关注成功");
											initImageViewDefault(careIv, String
													.valueOf(R.drawable.addattention));
											info.getReader_info().setIs_following(0);
											// One reader can have several reviews in the list, so
											// every entry with the same reader id is updated to
											// keep all their follow icons in sync before the
											// redraw.
											for (int i = 0; i < dataList.size(); i++) {
												if (dataList.get(i)
														.getReader_info()
														.getReader_id()
														.equals(info
																.getReader_info()
																.getReader_id())) {
													dataList.get(i)
															.getReader_info()
															.setIs_following(0);
												}
											}
											notifyDataSetChanged();
										}
									});
							cancleTask
									.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

										@Override
										public void failCallback(
												Result<GetNoResultData> result) {
											ToastUtil.diaplayKindlyReminder(
													context, "取消关注失败");
										}
									});
							cancleTask.execute(info.getReader_info()
									.getReader_id());
						} else {
							GetAddAttentionDataTask addTask = new GetAddAttentionDataTask(
									context);
							addTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

								@Override
								public void failCallback(
										Result<GetNoResultData> result) {
									// A failed follow is only logged, with no toast, unlike the
									// unfollow path.
									LogUtils.e(result.getMessage());
								}
							});
							addTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

								@Override
								public void successCallback(
										Result<GetNoResultData> result) {
									initImageViewDefault(careIv, String
											.valueOf(R.drawable.addattentionok));
									ToastUtil.diaplayKindlyReminder(context,
											"关注成功");
									// Marks every review by this reader as followed, as the
									// unfollow path does, so the redraw shows the followed icon on
									// each of them.
									for (int i = 0; i < dataList.size(); i++) {
										if (dataList
												.get(i)
												.getReader_info()
												.getReader_id()
												.equals(info.getReader_info()
														.getReader_id())) {
											dataList.get(i).getReader_info()
													.setIs_following(1);
										}
									}
									notifyDataSetChanged();
								}
							});
							addTask.execute(info.getReader_info().getReader_id());
						}
					}
				});

			}

			// 跳转到书评作者的主页
			headerIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The reviewer's ReaderInfo travels as a Serializable extra under
					// "reader_info" to their home page.
					ReaderInfo info2 = info.getReader_info();

					Intent intent = new Intent();
					intent.setClass(context, com.sylavo.novel.activity.rank.UPMainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("reader_info", info2);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

			goodLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Only a review not yet liked sends a request; tapping an already liked review
					// does nothing, so there is no way to take back a like here.
					if (info.getIs_like() == 0) {

						GetLikeRevTask likeTask = new GetLikeRevTask(context);
						likeTask.setShowProgressDialog(false);
						likeTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

									@Override
									public void failCallback(
											Result<GetNoResultData> result) {
										LogUtils.e(result.getMessage());
									}
								});
						likeTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

									@Override
									public void successCallback(
											Result<GetNoResultData> result) {
										// Counts are adjusted locally in place of a refetch. A
										// like also cancels an existing unlike, so the two stay
										// exclusive: like 3 and unlike 1 with is_unlike 1 become
										// like 4 and unlike 0.
										info.setIs_like(1);
										info.setLike_amount(info.getLike_amount() + 1);
										if (info.getIs_unlike() == 1) {
											info.setIs_unlike(0);
											info.setUnlike_amount(info.getUnlike_amount() - 1);
										}
										notifyDataSetChanged();
									}
								});
						likeTask.execute(info.getReview_id());
					}
				}
			});

			badLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Mirror of the like handler: only a review not yet unliked sends a request.
					if (info.getIs_unlike() == 0) {

						GetUnLikeRevTask unlikeTask = new GetUnLikeRevTask(context);
						unlikeTask.setShowProgressDialog(false);
						unlikeTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

							@Override
							public void failCallback(Result<GetNoResultData> result) {
								LogUtils.e(result.getMessage());
							}
						});
						unlikeTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
									@Override
									public void successCallback(
											Result<GetNoResultData> result) {
										// An unlike cancels an existing like first, e.g. like 4
										// with is_like 1 and unlike 0 become like 3 and unlike 1.
										if (info.getIs_like() == 1) {
											info.setIs_like(0);
											info.setLike_amount(info.getLike_amount() - 1);
										}
										info.setIs_unlike(1);
										info.setUnlike_amount(info.getUnlike_amount() + 1);
										notifyDataSetChanged();
									}
								});
						unlikeTask.execute(info.getReview_id());
					}
				}
			});

			replyLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Opens the activity's shared reply panel titled "写回复", with the reviewer's
					// name as the hint. Each tap replaces the panel's send handler, so a send
					// always replies to the review tapped last.
					act.getRecommentLayout().setVisibility(View.VISIBLE);	
					act.getRecommentLayout().showInput();
					act.getRecommentLayout().configTitle("写回复");
					act.getRecommentLayout().configHintText(info.getReader_info().getReader_name());
					act.getRecommentLayout().sendClick(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String content = act.getRecommentLayout().getContentEt().getText().toString();

							// Empty input only shows a toast and sends no request.
							if (Validators.isEmpty(content)) {
								ToastUtil.diaplayKindlyReminder(context,
										"请输入内容");
							} else {
								GetSendReviewCommentTask task = new GetSendReviewCommentTask(
										context);
								task.setShowProgressDialog(false);
								task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendReviewCommentData>() {

									@Override
									public void failCallback(
											Result<GetSendReviewCommentData> result) {
										LogUtils.e(result.getMessage());
										ToastUtil.diaplayKindlyReminder(
												context, result.getMessage());
									}
								});
								task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendReviewCommentData>() {

									@Override
									public void successCallback(
											Result<GetSendReviewCommentData> arg0) {
										ToastUtil.diaplayKindlyReminder(
												context, "回复成功");
										// On success, the panel is hidden, its comment list
										// cleared and collapsed, the "更多" label and input text
										// reset, and the review's comment count raised by one
										// locally.
										act.getRecommentLayout().getRecommentLayout().setVisibility(View.GONE);
										act.getRecommentLayout().hideInput();
										act.getRecommentLayout()
										.getDataList().clear();
										act.getRecommentLayout()
										.getListView().setVisibility(View.GONE);
										act.getRecommentLayout().getMoreIv().setText("更多");
										act.getRecommentLayout().getContentEt().setText("");
										info.setComment_amount(info.getComment_amount() + 1);
										// Passes the current bookInfo back unchanged, so this only
										// redraws the rows with the new count.
										notifyDataSetChanged(bookInfo);
									}
								});
								// The task takes the review id first and the reply text second.
								task.execute(info.getReview_id(), content);
							}
						}
					});
				}
			});

			// 进入评论详情页
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the review row opens its comment list with the id under "REVIEWID",
					// started for a result with request code 1001 so the hosting activity can
					// handle the return.
					Intent intent = new Intent();
					intent.setClass(context, com.sylavo.novel.activity.Found.review.ReviewDetailListActivity.class);
					intent.putExtra("REVIEWID", info.getReview_id());
					((Activity) context).startActivityForResult(intent, 1001);
				}
			});
		}

		return v;
	}

	/**
	 * Replaces the book and redraws; passing a non-null book after construction with null turns
	 * getCount from 0 into dataList.size() + 2.
	 */
	public void notifyDataSetChanged(BookInfo bookinfo) {

		this.bookInfo = bookinfo;
		super.notifyDataSetChanged();
	}
	
	//消费排行文字
	private String getConsumeItemString(ConsumeInfo info) {
		// Builds one row 1 line from an entry. operate_type 1 reads "投了N张月票" and every other type
		// reads "打赏N欢乐币". For example, type 1, num 2 and reader X give "【X】 " + friendly time +
		// "投了2张月票 \^o^/", where the escaped backslash appears literally in the text.
		String operateTypeName = "";
		String consumeItemString = "";
		if(info.getOperate_type()==1) {
			operateTypeName = "投了";
			operateTypeName = operateTypeName + info.getNum() + "张月票";
		}
		else {
			operateTypeName = "打赏";
			operateTypeName = operateTypeName + info.getNum() + "欢乐币";
		}
		consumeItemString = "【"+info.getReader_info().getReader_name()+ "】 " + 
							FriendlyTimeUtils.friendlyTime2(info.getOperate_time()) + 
							operateTypeName + " \\^o^/";
		
		return consumeItemString;
	}

}
