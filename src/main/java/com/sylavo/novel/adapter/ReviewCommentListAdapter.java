/*
 * Backs the review detail list. Row 0 shows the review itself, with like and dislike, follow,
 * expand and reply controls; each later row shows one comment and its nested reply list. Click
 * handlers start background tasks whose success callbacks change the shared reviewInfo, dataList
 * or a comment's reply array and then call notifyDataSetChanged. Because getView inflates a fresh
 * view on every call, each refresh rebuilds the rows from that data. The context must be a
 * ReviewDetailListActivity, since every reply action writes into that activity's one shared input
 * layout.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.NewAllReviewReplyActivity;
import com.sylavo.novel.activity.Found.review.ReviewDetailListActivity;
import com.sylavo.novel.activity.rank.UPMainActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.receiver.RefreshReviewReceiver;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.Found.GetSendInReplyReviewData;
import com.sylavo.novel.task.data.Found.GetSendReviewCommentData;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.common.ReviewCommentInfo;
import com.sylavo.novel.task.data.common.ReviewCommentReplyInfo;
import com.sylavo.novel.task.data.common.ReviewInfo;
import com.sylavo.novel.task.task.Bbs.GetAddAttentionDataTask;
import com.sylavo.novel.task.task.Bbs.GetCancleAttentionDataTask;
import com.sylavo.novel.task.task.Found.GetLikeRevTask;
import com.sylavo.novel.task.task.Found.GetSendInReplyReviewTask;
import com.sylavo.novel.task.task.Found.GetSendReviewCommentTask;
import com.sylavo.novel.task.task.Found.GetUnLikeRevTask;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.utils.ToastUtil;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUHighHeightListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row layout is position-based: position 0 maps to reviewInfo and position p greater than 0 maps
 * to dataList.get(p - 1), so adding to dataList shifts comment rows without touching the header.
 */
public class ReviewCommentListAdapter extends MBaseAdapter {
    private Context context;
    /**
     * Header data for row 0; it is replaced wholesale by notifyDataSetChanged(ReviewInfo) after a
     * comment is posted or a follow state changes. While null the list reports no rows at all.
     */
    private ReviewInfo reviewInfo;
    /**
     * Comments shown from row 1 on. The adapter mutates this same list instance, inserting new
     * comments at index 0.
     */
    private List<ReviewCommentInfo> dataList;
    /**
     * Expand state of the review text, 0 collapsed and 1 expanded. It lives on the adapter rather
     * than the view because getView discards and re-inflates row 0 on every refresh, so the state
     * has to survive that rebuild.
     */
    private int click = 0;

    public ReviewCommentListAdapter(Context context, ReviewInfo reviewInfo, List<ReviewCommentInfo> dataList) {
        this.context = context;
        this.reviewInfo = reviewInfo;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // One extra row is counted for the review header, so an empty dataList still yields 1 row,
        // the review alone. A null reviewInfo yields 0, which keeps getView from dereferencing it
        // at position 0.
        return reviewInfo == null ? 0 : dataList.size() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This cast fails unless the adapter was built with a ReviewDetailListActivity as its
        // context. act is refreshed on every call, and the reply listeners below read it later
        // when clicked.
        act = (ReviewDetailListActivity) context;
        View view = null;
        // convertView is ignored and a new row is inflated each time. This is what lets the click
        // field and the mutated model objects fully determine what a refreshed row looks like.
        if (position == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_reviewdetail_first, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_bbs_recommend, null);
        }


        // These lookups run for both row kinds. findViewById yields null for an id the inflated
        // layout lacks, so only the views a branch actually uses need to exist in that branch's
        // layout.
        LinearLayout zanLayout = (LinearLayout) view.findViewById(R.id.zan);
        LinearLayout heiLayout = (LinearLayout) view.findViewById(R.id.hei);
        RelativeLayout huifuLayout = (RelativeLayout) view.findViewById(R.id.huifuLayout);
        ImageView photoIv = (ImageView) view.findViewById(R.id.photoIv);
        ImageView careIv = (ImageView) view.findViewById(R.id.careIv);
        ImageView moreIv = (ImageView) view.findViewById(R.id.moreIv);
        ImageView goodIv = (ImageView) view.findViewById(R.id.goodIv);
        ImageView badIv = (ImageView) view.findViewById(R.id.badIv);
        ImageView sexIv = (ImageView) view.findViewById(R.id.sexIv);
        TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
        TextView timeTv = (TextView) view.findViewById(R.id.timeTv);
        TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
        TextView goodNumTv = (TextView) view.findViewById(R.id.goodNumTv);
        TextView badNumTv = (TextView) view.findViewById(R.id.badNumTv);
        TextView recommentTv = (TextView) view.findViewById(R.id.recommentTv);
        ImageView vipIv = (ImageView) view.findViewById(R.id.vipIv);
        ImageView upIv = (ImageView) view.findViewById(R.id.upIv);


        ImageView twoPhotoIv = (ImageView) view.findViewById(R.id.twoPhotoIv);
        TextView twoNameTv = (TextView) view.findViewById(R.id.twoNameTv);
        TextView twoTimeTv = (TextView) view.findViewById(R.id.twoTimeTv);
        ImageView twoSexIv = (ImageView) view.findViewById(R.id.twoSexIv);
        ImageView twoVipIv = (ImageView) view.findViewById(R.id.twoVipIv);
        TextView twoRecommentContentTv = (TextView) view.findViewById(R.id.twoRecommentContentTv);
        TextView inRecommentTv = (TextView) view.findViewById(R.id.in_recomment);
        LinearLayout inReplyRecommentLayout = (LinearLayout) view.findViewById(R.id.inReplyRecommrnt);
        BUHighHeightListView inRecommentListView = (BUHighHeightListView) view.findViewById(R.id.inRecommentListView);
        TextView showMoreReplyTv = (TextView) view.findViewById(R.id.showMoreReply);
        ImageView twoUpIv = (ImageView) view.findViewById(R.id.twoUpIv);

        // Per-row copy of the comment's reply array. It is shared by the nested adapter and the
        // two reply callbacks below, which append to it and write it back to the comment as a new
        // array.
        List<ReviewCommentReplyInfo> replyDataList = new ArrayList<ReviewCommentReplyInfo>();


        if (position == 0) {
            initTextView(nameTv, reviewInfo.getReader_info().getReader_name());
            initTextView(timeTv, FriendlyTimeUtils.friendlyTime2(reviewInfo.getCtime()));
            initTextView(contentTv, reviewInfo.getReview_content());
            // Line count is only known after the TextView has been laid out, so the check is
            // posted to run after layout. Text of 6 or more lines shows the expand toggle, and
            // shorter text hides it.
            contentTv.post(new Runnable() {
                @Override
                public void run() {
                    if (contentTv.getLineCount() < 6) {
                        moreIv.setVisibility(View.GONE);
                    } else {
                        moreIv.setVisibility(View.VISIBLE);
                    }
                }
            });
            // A zero count shows the label text in grey regardless of is_like; otherwise is_like 1
            // picks the red count and liked icon. For example, like_amount 3 with is_like 1 shows
            // "3" in red, and like_amount 3 with is_like 0 shows "3" in grey.
            if (reviewInfo.getLike_amount() == 0) {
                initTextView(goodNumTv, "赞");
                goodNumTv.setTextColor(Color.argb(255, 128, 128, 128));
                initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
            } else if (reviewInfo.getIs_like() == 1) {
                initTextView(goodNumTv, String.valueOf(reviewInfo.getLike_amount()));
                goodNumTv.setTextColor(Color.argb(255, 241, 97, 97));
                initImageViewDefault(goodIv, String.valueOf(R.drawable.goodyes));
            } else {
                initTextView(goodNumTv, String.valueOf(reviewInfo.getLike_amount()));
                goodNumTv.setTextColor(Color.argb(255, 128, 128, 128));
                initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
            }

            // Mirrors the like display: a zero count shows the label, is_unlike 1 shows a green
            // count with the filled icon, and anything else shows a grey count.
            if (reviewInfo.getUnlike_amount() == 0) {
                initTextView(badNumTv, "黑");
                badNumTv.setTextColor(Color.argb(255, 128, 128, 128));
                initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
            } else if (reviewInfo.getIs_unlike() == 1) {
                initTextView(badNumTv, String.valueOf(reviewInfo.getUnlike_amount()));
                badNumTv.setTextColor(Color.argb(255, 73, 178, 50));
                initImageViewDefault(badIv, String.valueOf(R.drawable.badyes));
            } else {
                initTextView(badNumTv, String.valueOf(reviewInfo.getUnlike_amount()));
                badNumTv.setTextColor(Color.argb(255, 128, 128, 128));
                initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
            }
            // Any nonzero is_author shows the badge.
            if (reviewInfo.getReader_info().getIs_author() == 0) {
                upIv.setVisibility(View.GONE);
            } else {
                upIv.setVisibility(View.VISIBLE);
            }
            // Only gender 1 takes the boy avatar placeholder and icon; every other value,
            // including unset, falls to the girl branch.
            if (reviewInfo.getReader_info().getGender() == 1) {
                initImageViewDefaultBoy(photoIv, reviewInfo.getReader_info().getAvatar_thumb_url());
                sexIv.setImageResource(R.drawable.icon_sex_boy);
            } else {
                initImageViewDefaultGirl(photoIv, reviewInfo.getReader_info().getAvatar_thumb_url());
                sexIv.setImageResource(R.drawable.icon_sex_girl);
            }

            // vip_lv 1 hides the badge and 2 and 3 pick the low or high badge. Any other value
            // leaves the badge as the freshly inflated layout defines it.
            switch (reviewInfo.getReader_info().getVip_lv()) {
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


            // A zero count shows the label text instead of "0".
            if (reviewInfo.getComment_amount() == 0) {
                initTextView(recommentTv, "回复");
            } else {
                initTextView(recommentTv, String.valueOf(reviewInfo.getComment_amount()));
            }
            // Opens the author's profile screen, passing the ReaderInfo as a Serializable extra
            // under "reader_info".
            photoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderInfo reader_info = reviewInfo.getReader_info();
                    Intent intent = new Intent();
                    intent.setClass(context, UPMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("reader_info", reader_info);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking is only sent when not already liked, so a second tap on a liked
                    // review does nothing and cannot double count. Failure is only logged and
                    // leaves the model unchanged.
                    if (reviewInfo.getIs_like() == 0) {
                        GetLikeRevTask task = new GetLikeRevTask(context);
                        task.setShowProgressDialog(false);
                        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
                            @Override
                            public void failCallback(Result<GetNoResultData> result) {
                                LogUtils.e(result.getMessage());
                            }
                        });
                        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
                            @Override
                            public void successCallback(Result<GetNoResultData> result) {
                                // Like and dislike are kept mutually exclusive locally. For
                                // example, like 3 and unlike 5 with is_unlike 1 become like 4 with
                                // is_like 1 and unlike 4 with is_unlike 0. The refresh then
                                // redraws row 0 from these fields.
                                reviewInfo.setIs_like(1);
                                reviewInfo.setLike_amount(reviewInfo.getLike_amount() + 1);
                                if (reviewInfo.getIs_unlike() == 1) {//防止黑obj已经被点击过
                                    reviewInfo.setIs_unlike(0);
                                    reviewInfo.setUnlike_amount(reviewInfo.getUnlike_amount() - 1);
                                }
                                notifyDataSetChanged();
                            }
                        });
                        task.execute(reviewInfo.getReview_id());
                    }
                }
            });
            heiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as liking: a dislike request goes out only when is_unlike is 0,
                    // and failure just logs.
                    if (reviewInfo.getIs_unlike() == 0) {
                        GetUnLikeRevTask task = new GetUnLikeRevTask(context);
                        task.setShowProgressDialog(false);
                        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
                            @Override
                            public void failCallback(Result<GetNoResultData> result) {
                                LogUtils.e(result.getMessage());
                            }
                        });
                        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
                            @Override
                            public void successCallback(Result<GetNoResultData> result) {
                                // Clears an existing like before recording the dislike. For
                                // example, like 4 with is_like 1 and unlike 4 become like 3 with
                                // is_like 0 and unlike 5 with is_unlike 1.
                                if (reviewInfo.getIs_like() == 1) {//防止赞obj已经被点击过
                                    reviewInfo.setIs_like(0);
                                    reviewInfo.setLike_amount(reviewInfo.getLike_amount() - 1);
                                }
                                reviewInfo.setIs_unlike(1);
                                reviewInfo.setUnlike_amount(reviewInfo.getUnlike_amount() + 1);
                                notifyDataSetChanged();
                            }
                        });
                        task.execute(reviewInfo.getReview_id());
                    }
                }
            });
            // Reapplies the expanded state on every rebuild of row 0. Without this, a refresh from
            // liking or posting would collapse text the user had expanded.
            if (click == 1) {
                moreIv.setImageResource(R.drawable.backmore);
                contentTv.setMaxLines(100);
            }
            // Toggles between 100 and 6 visible lines and records the choice in click, so the
            // state survives the next refresh.
            moreIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click == 0) {
                        moreIv.setImageResource(R.drawable.backmore);
                        contentTv.setMaxLines(100);
                        click = 1;
                    } else {
                        moreIv.setImageResource(R.drawable.showmore);
                        contentTv.setMaxLines(6);
                        click = 0;
                    }
                }
            });
            // Opens the activity's shared input panel addressed to the review author. The send
            // handler posts a top-level comment on this review using the review id and the typed
            // text.
            huifuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.getRecommentLayout().setVisibility(View.VISIBLE);
                    act.getRecommentLayout().showInput();
                    act.getRecommentLayout().configTitle("写回复");
                    act.getRecommentLayout().configHintText(reviewInfo.getReader_info().getReader_name());
                    act.getRecommentLayout().sendClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s = act.getRecommentLayout().getContentEt().getText().toString();
                            // Empty input is rejected with a toast and no request is sent.
                            if (Validators.isEmpty(s)) {
                                ToastUtil.diaplayKindlyReminder(context, "请输入内容");
                            } else {
                                GetSendReviewCommentTask task = new GetSendReviewCommentTask(context);
                                task.setShowProgressDialog(false);
                                task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendReviewCommentData>() {
                                    @Override
                                    public void failCallback(Result<GetSendReviewCommentData> result) {
                                        LogUtils.e(result.getMessage());
                                        ToastUtil.diaplayKindlyReminder(context, result.getMessage());
                                    }
                                });
                                task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendReviewCommentData>() {
                                    @Override
                                    public void successCallback(Result<GetSendReviewCommentData> result) {
                                        ToastUtil.diaplayKindlyReminder(context, "回复成功");
                                        // Resets the shared input panel: it hides the panel and
                                        // keyboard, clears its list, restores the "更多" label and
                                        // empties the text, so the next reply starts clean.
                                        act.getRecommentLayout().getRecommentLayout().setVisibility(View.GONE);
                                        act.getRecommentLayout().hideInput();
                                        act.getRecommentLayout().getDataList().clear();
                                        act.getRecommentLayout().getListView().setVisibility(View.GONE);
                                        act.getRecommentLayout().getMoreIv().setText("更多");
                                        act.getRecommentLayout().getContentEt().setText("");
                                        ReviewInfo review_info = result.getValue().getReview_info();
                                        ReviewCommentInfo comment_info = result.getValue().getComment_info();
                                        // The server's new comment goes to index 0, so it appears
                                        // at row 1 directly under the review. The header is
                                        // swapped for the server's returned ReviewInfo, which can
                                        // carry updated counts, and other listeners are told to
                                        // refresh.
                                        dataList.add(0, comment_info);
                                        notifyDataSetChanged(review_info);
                                        RefreshReviewReceiver.notifyReceiver(context);
                                    }
                                });
                                task.execute(reviewInfo.getReview_id(), s);
                            }
                        }
                    });
                }
            });
            // The follow control is only set up when the logged-in reader is not the review's
            // author. For one's own review, careIv gets neither an image nor a click handler here.
            if (!LoginedUser.getLoginedUser().getReaderInfo().getReader_id().equals(reviewInfo.getReader_info().getReader_id())) {
                if (reviewInfo.getReader_info().getIs_following() == 0) {
                    initImageViewDefault(careIv, String.valueOf(R.drawable.addattention));
                } else {
                    initImageViewDefault(careIv, String.valueOf(R.drawable.addattentionok));
                }
                careIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // is_following 1 sends an unfollow and anything else sends a follow. Each
                        // success flips the flag on the shared ReaderInfo, redraws and broadcasts
                        // a refresh. Unfollow failure shows a toast, while follow failure only
                        // logs.
                        if (reviewInfo.getReader_info().getIs_following() == 1) {
                            GetCancleAttentionDataTask task = new GetCancleAttentionDataTask(context);
                            task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
                                @Override
                                public void successCallback(Result<GetNoResultData> result) {
                                    ToastUtil.diaplayKindlyReminder(context, "取消关注成功");
                                    reviewInfo.getReader_info().setIs_following(0);
                                    notifyDataSetChanged(reviewInfo);
                                    RefreshReviewReceiver.notifyReceiver(context);
                                }
                            });
                            task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
                                @Override
                                public void failCallback(Result<GetNoResultData> result) {
                                    ToastUtil.diaplayKindlyReminder(context, "取消关注失败");
                                }
                            });
                            task.execute(reviewInfo.getReader_info().getReader_id());
                        } else {
                            GetAddAttentionDataTask task = new GetAddAttentionDataTask(context);
                            task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
                                @Override
                                public void failCallback(Result<GetNoResultData> result) {
                                    LogUtils.e(result.getMessage());
                                }
                            });

                            task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
                                @Override
                                public void successCallback(Result<GetNoResultData> result) {
                                    reviewInfo.getReader_info().setIs_following(1);
                                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                                    notifyDataSetChanged(reviewInfo);
                                    RefreshReviewReceiver.notifyReceiver(context);
                                }
                            });
                            task.execute(reviewInfo.getReader_info().getReader_id());
                        }
                    }
                });
            }
        } else {
            // Rows from 1 on are offset by one because row 0 is the review. For example, position
            // 1 reads dataList index 0.
            final ReviewCommentInfo reviewCommentInfo = dataList.get(position - 1);
            //排列一个回复列表
            initTextView(twoNameTv, reviewCommentInfo.getReader_info().getReader_name());
            initTextView(twoTimeTv, FriendlyTimeUtils.friendlyTime2(reviewCommentInfo.getCtime()));
            initTextView(twoRecommentContentTv, reviewCommentInfo.getComment_content());
            if (reviewCommentInfo.getReader_info().getIs_author() == 0) {
                twoUpIv.setVisibility(View.GONE);
            } else {
                twoUpIv.setVisibility(View.VISIBLE);
            }
            if (reviewCommentInfo.getReader_info().getGender() == 1) {
                initImageViewDefaultBoy(twoPhotoIv, reviewCommentInfo.getReader_info().getAvatar_thumb_url());
                twoSexIv.setImageResource(R.drawable.icon_sex_boy);
            } else {
                initImageViewDefaultGirl(twoPhotoIv, reviewCommentInfo.getReader_info().getAvatar_thumb_url());
                twoSexIv.setImageResource(R.drawable.icon_sex_girl);
            }
            switch (reviewCommentInfo.getReader_info().getVip_lv()) {
                case 1:
                    twoVipIv.setVisibility(View.GONE);
                    break;
                case 2:
                    twoVipIv.setVisibility(View.VISIBLE);
                    twoVipIv.setImageResource(R.drawable.lowvip);
                    break;
                case 3:
                    twoVipIv.setVisibility(View.VISIBLE);
                    twoVipIv.setImageResource(R.drawable.highvip);
                    break;
            }

            // Opens the commenter's profile, with the same extra key as the header avatar.
            twoPhotoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderInfo reader_info = reviewCommentInfo.getReader_info();
                    Intent intent = new Intent();
                    intent.setClass(context, UPMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("reader_info", reader_info);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // With no replies, the nested reply section is hidden entirely. Otherwise the array is
            // copied into replyDataList, and the "show more" link is hidden when there are 2 or
            // fewer replies.
            if (Validators.isEmpty(reviewCommentInfo.getReview_comment_reply_list())) {
                inReplyRecommentLayout.setVisibility(View.GONE);

            } else {
                ReviewCommentReplyInfo[] review_comment_reply_list = reviewCommentInfo.getReview_comment_reply_list();
                reviewCommentInfo.getReader_info().getReader_name();
                if (review_comment_reply_list.length <= 2) {
                    showMoreReplyTv.setVisibility(View.GONE);
                }
                for (int index = 0; index < review_comment_reply_list.length; index++) {
                    replyDataList.add(review_comment_reply_list[index]);
                }
            }
            // Final so the send callback below can notify the nested list directly after appending
            // a reply.
            final InReviewRerplyListAdapter inReviewRerplyListAdapter = new InReviewRerplyListAdapter(context, replyDataList);
            inRecommentListView.setAdapter(inReviewRerplyListAdapter);
            // Tapping a nested reply opens the input panel addressed to that reply's author. The
            // send uses the reply's comment_id and the reply author's reader_id as the target.
            inRecommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final ReviewCommentReplyInfo reviewCommentReplyInfo = replyDataList.get(position);
                    act.getRecommentLayout().setVisibility(View.VISIBLE);
                    act.getRecommentLayout().showInput();
                    act.getRecommentLayout().configTitle("写回复");
                    act.getRecommentLayout().configHintText(reviewCommentReplyInfo.getReader_info().getReader_name());
                    act.getRecommentLayout().sendClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s = act.getRecommentLayout().getContentEt().getText().toString();
                            if (Validators.isEmpty(s)) {
                                ToastUtil.diaplayKindlyReminder(context, "请输入内容");
                            } else {
                                GetSendInReplyReviewTask task = new GetSendInReplyReviewTask(context);
                                task.setShowProgressDialog(false);
                                task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendInReplyReviewData>() {
                                    @Override
                                    public void failCallback(Result<GetSendInReplyReviewData> result) {
                                        LogUtils.e(result.getMessage());
                                        ToastUtil.diaplayKindlyReminder(context, result.getMessage());
                                    }
                                });
                                task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendInReplyReviewData>() {
                                    @Override
                                    public void successCallback(Result<GetSendInReplyReviewData> result) {
                                        ToastUtil.diaplayKindlyReminder(context, "评论成功");
                                        act.getRecommentLayout().getRecommentLayout().setVisibility(View.GONE);
                                        act.getRecommentLayout().hideInput();
                                        act.getRecommentLayout().getDataList().clear();
                                        act.getRecommentLayout().getListView().setVisibility(View.GONE);
                                        act.getRecommentLayout().getMoreIv().setText("更多");
                                        act.getRecommentLayout().getContentEt().setText("");

                                        ReviewCommentReplyInfo reply_info = result.getValue().getReply_info();
                                        // replyDataList is local to this getView call, so the
                                        // appended reply is also copied into a new array on the
                                        // comment. That way the next getView, triggered by
                                        // notifyDataSetChanged, rebuilds the row with the reply
                                        // included.
                                        replyDataList.add(reply_info);
                                        ReviewCommentReplyInfo[] s = new ReviewCommentReplyInfo[replyDataList.size()];
                                        for (int i = 0; i < replyDataList.size(); i++) {
                                            s[i] = replyDataList.get(i);
                                        }
                                        reviewCommentInfo.setReview_comment_reply_list(s);
                                        notifyDataSetChanged();
                                    }
                                });
                                task.execute(reviewCommentReplyInfo.getComment_id(), s, reviewCommentReplyInfo.getReader_info().getReader_id());
                            }
                        }
                    });
                }
            });
            // Replies to the comment itself rather than to a nested reply: the target is this
            // comment's comment_id and its author's reader_id.
            inRecommentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.getRecommentLayout().setVisibility(View.VISIBLE);
                    act.getRecommentLayout().showInput();
                    act.getRecommentLayout().configTitle("写回复");
                    act.getRecommentLayout().configHintText(reviewCommentInfo.getReader_info().getReader_name());
                    act.getRecommentLayout().sendClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s = act.getRecommentLayout().getContentEt().getText().toString();
                            if (Validators.isEmpty(s)) {
                                ToastUtil.diaplayKindlyReminder(context, "请输入内容");
                            } else {
                                GetSendInReplyReviewTask task = new GetSendInReplyReviewTask(context);
                                task.setShowProgressDialog(false);
                                task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendInReplyReviewData>() {
                                    @Override
                                    public void failCallback(Result<GetSendInReplyReviewData> result) {
                                        LogUtils.e(result.getMessage());
                                        ToastUtil.diaplayKindlyReminder(context, result.getMessage());
                                    }
                                });
                                task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendInReplyReviewData>() {
                                    @Override
                                    public void successCallback(Result<GetSendInReplyReviewData> result) {
                                        ToastUtil.diaplayKindlyReminder(context, "评论成功");
                                        act.getRecommentLayout().getRecommentLayout().setVisibility(View.GONE);
                                        act.getRecommentLayout().hideInput();
                                        act.getRecommentLayout().getDataList().clear();
                                        act.getRecommentLayout().getListView().setVisibility(View.GONE);
                                        act.getRecommentLayout().getMoreIv().setText("更多");
                                        act.getRecommentLayout().getContentEt().setText("");

                                        // Same write-back as the nested reply path: the list grows
                                        // by one, and the comment receives a new array of the same
                                        // size. For example, 2 existing replies plus the new one
                                        // gives an array of 3. The nested adapter is notified
                                        // before the outer list rebuilds the row.
                                        ReviewCommentReplyInfo reply_info = result.getValue().getReply_info();
                                        replyDataList.add(reply_info);
                                        ReviewCommentReplyInfo[] s = new ReviewCommentReplyInfo[replyDataList.size()];
                                        for (int i = 0; i < replyDataList.size(); i++) {
                                            s[i] = replyDataList.get(i);
                                        }
                                        reviewCommentInfo.setReview_comment_reply_list(s);
                                        inReviewRerplyListAdapter.notifyDataSetChanged();
                                        notifyDataSetChanged();
                                    }
                                });
                                task.execute(reviewCommentInfo.getComment_id(), s, reviewCommentInfo.getReader_info().getReader_id());
                            }
                        }
                    });
                }
            });
            // Opens the full reply screen for this comment, passing it as a Serializable extra
            // under "REVIEWCOMMENTINFO".
            showMoreReplyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("REVIEWCOMMENTINFO", reviewCommentInfo);
                    intent.putExtras(bundle);
                    intent.setClass(context, NewAllReviewReplyActivity.class);
                    context.startActivity(intent);
                }
            });
        }


        return view;
    }

    /**
     * Set at the start of each getView from the context. The reply listeners created there use it
     * to reach the activity's input panel when they fire.
     */
    private ReviewDetailListActivity act;

    /**
     * Replaces the header model before refreshing, so row 0 redraws from the new object. Passing
     * null empties the list, because getCount then returns 0.
     */
    public void notifyDataSetChanged(ReviewInfo reviewInfo) {
        this.reviewInfo = reviewInfo;
        super.notifyDataSetChanged();

    }
}
