/*
 * Binds a post-detail list in which position 0 is the post header and each later position is one
 * comment taken from dataList at index position minus one. The comment rows show their nested
 * replies in an inner list. Taps start async tasks, and the results arrive in different ways. Like
 * and dislike only send a refresh through ReFreshBbsDetailReceiver. Posting a comment, following
 * the author and sending a reply change bbsInfo, dataList or a comment's reply array in place and
 * then rebind the list. Every reply entry point uses the activity's one reply panel: it sets the
 * panel's title and hint and hands it a new send listener, so the most recently tapped target
 * decides where text is sent. getView casts context to BbsDetailActivity, so the adapter only
 * works when it is built with that activity.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.sylavo.novel.activity.Found.Bbs.BbsDetailActivity;
import com.sylavo.novel.activity.Found.NewAllReplyActivity;
import com.sylavo.novel.activity.rank.UPMainActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.receiver.ReFreshBbsDetailReceiver;
import com.sylavo.novel.task.data.Bbs.GetSendBbsRecommentData;
import com.sylavo.novel.task.data.Bbs.GetSendInReplyData;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.common.BbsCommentInfo;
import com.sylavo.novel.task.data.common.BbsCommentReplyInfo;
import com.sylavo.novel.task.data.common.BbsInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.task.Bbs.GetAddAttentionDataTask;
import com.sylavo.novel.task.task.Bbs.GetCancleAttentionDataTask;
import com.sylavo.novel.task.task.Bbs.GetLikeBbsDataTask;
import com.sylavo.novel.task.task.Bbs.GetSendInReplyDataTask;
import com.sylavo.novel.task.task.Bbs.GetSendRecommentDataTask;
import com.sylavo.novel.task.task.Bbs.GetUnLikeBbsDataTask;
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
 * @Title: BbsDetailAdapter
 * @Description: 论坛详情页面listview列表的适配器
 */
public class BbsDetailAdapter extends MBaseAdapter {

    /**
     * Must be the hosting BbsDetailActivity, because getView casts it. It is also used to inflate
     * rows, start tasks and launch other screens.
     */
    private Context context;
    /**
     * The post shown in the header row. While it is null, getCount reports no rows at all. It is
     * replaced by notifyDataSetChanged(BbsInfo) and by the value returned when a new comment is
     * sent.
     */
    private BbsInfo bbsInfo;
    /**
     * The caller's comment list, stored by reference. When a comment is sent, the new one is
     * inserted at index 0, so the caller sees the same change.
     */
    private List<BbsCommentInfo> dataList;
    /**
     * Expand state of the post body; it lives on the adapter, not on a row, so it outlasts each
     * rebuilt header row, and each rebuilt header row is set up from it.
     */
    private int click=0;
    /**
     * Set again on each getView call from context. It stays null until the first row is built, and
     * click handlers read it only when a tap happens.
     */
    private BbsDetailActivity act;

    /**
     * Only stores the three references. Nothing is inflated or queried until the list asks for
     * rows.
     */
    public BbsDetailAdapter(Context context, BbsInfo bbsInfo,
                            List<BbsCommentInfo> dataList) {
        super();
        this.context = context;
        this.bbsInfo = bbsInfo;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Gives one header row plus one row per comment; for example, 3 comments give a count of
        // 4. When bbsInfo is null the count is 0 whatever dataList holds, so dataList has to be
        // non-null only once bbsInfo is set.
        return bbsInfo == null ? 0 : dataList.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Throws ClassCastException if the adapter was built with any Context other than
        // BbsDetailActivity. Later handlers rely on this to reach the reply panel.
        act = (BbsDetailActivity) context;

        final View listItem;
        // Position 0 uses the header layout and every other position uses the comment layout. A
        // new row is inflated on each call with a null parent and convertView is not used, so
        // nothing carries over between rows except the adapter fields.
        if (position == 0) {
            listItem = LayoutInflater.from(context).inflate(
                    R.layout.listitem_bbs_first, null);

        } else {
            listItem = LayoutInflater.from(context).inflate(
                    R.layout.listitem_bbs_recommend, null);
        }


        // Both layouts are searched for every id, and ids absent from the inflated layout come
        // back null. Each branch below only touches the views of its own layout.
        final RelativeLayout zanLayout = (RelativeLayout) listItem.findViewById(R.id.zan);
        final RelativeLayout heiLayout = (RelativeLayout) listItem.findViewById(R.id.hei);
        final RelativeLayout huifuLayout = (RelativeLayout) listItem.findViewById(R.id.huifu);


        final ImageView photoIv = (ImageView) listItem
                .findViewById(R.id.photoIv);
        final ImageView careIv = (ImageView) listItem.findViewById(R.id.careIv);
        final ImageView moreIv = (ImageView) listItem.findViewById(R.id.moreIv);
        final ImageView goodIv = (ImageView) listItem.findViewById(R.id.goodIv);
        final ImageView badIv = (ImageView) listItem.findViewById(R.id.badIv);
        final ImageView sexIv = (ImageView) listItem.findViewById(R.id.sexIv);
        final TextView nameTv = (TextView) listItem.findViewById(R.id.nameTv);
        final TextView timeTv = (TextView) listItem.findViewById(R.id.timeTv);
        final TextView titleTv = (TextView) listItem.findViewById(R.id.titleTv);
        final TextView contentTv = (TextView) listItem
                .findViewById(R.id.contentTv);
        final TextView goodNumTv = (TextView) listItem
                .findViewById(R.id.goodNumTv);
        final TextView badNumTv = (TextView) listItem
                .findViewById(R.id.badNumTv);
        final TextView recommentTv = (TextView) listItem
                .findViewById(R.id.recommentTv);
        final ImageView upIv = (ImageView) listItem.findViewById(R.id.upIv);
        final ImageView vipIv = (ImageView) listItem.findViewById(R.id.vipIv);
        final ImageView twoPhotoIv = (ImageView) listItem
                .findViewById(R.id.twoPhotoIv);
        final TextView twoNameTv = (TextView) listItem
                .findViewById(R.id.twoNameTv);
        final TextView twoTimeTv = (TextView) listItem
                .findViewById(R.id.twoTimeTv);
        final TextView twoRecommentContentTv = (TextView) listItem
                .findViewById(R.id.twoRecommentContentTv);
        final TextView inRecommentTv = (TextView) listItem
                .findViewById(R.id.in_recomment);
        final LinearLayout inReplyRecommrntLayout = (LinearLayout) listItem
                .findViewById(R.id.inReplyRecommrnt);
        final BUHighHeightListView inRecommentListView = (BUHighHeightListView) listItem
                .findViewById(R.id.inRecommentListView);

        final TextView showMoreReplyTv = (TextView) listItem.findViewById(R.id.showMoreReply);

        final ImageView twoSexIv = (ImageView) listItem.findViewById(R.id.twoSexIv);
        final ImageView twoVipIv = (ImageView) listItem.findViewById(R.id.twoVipIv);
        final ImageView twoUpIv = (ImageView) listItem.findViewById(R.id.twoUpIv);

        // A separate reply list for this row, captured by the row's reply handlers. A successful
        // reply appends to it, and the comment's reply array is rebuilt from it.
        final List<BbsCommentReplyInfo> replyDataList = new ArrayList<BbsCommentReplyInfo>();

        if (position == 0) {


            // Fills the author, friendly time, title and body of the post from bbsInfo. The post's
            // reader info must be non-null here.
            initTextView(nameTv, bbsInfo.getReader_info().getReader_name());
            initTextView(timeTv,
                    FriendlyTimeUtils.friendlyTime2(bbsInfo.getCtime()));
            initTextView(titleTv, bbsInfo.getBbs_title());
            initTextView(contentTv, bbsInfo.getBbs_content());
            // The row is new on every bind, so the expanded state kept in click is applied again
            // here. When collapsed (click 0) nothing is set, and the layout's own line limit
            // applies.
            if (click == 1) {
                moreIv.setImageResource(R.drawable.backmore);
                contentTv.setMaxLines(100);
            }
            // Posted to the main thread so the line count is read after the body text has been
            // laid out; before layout it can read 0. A 4-line body hides the expand toggle, and an
            // 8-line body shows it.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (contentTv.getLineCount() < 6) {
                        moreIv.setVisibility(View.GONE);
                    } else {
                        moreIv.setVisibility(View.VISIBLE);
                    }
                }
            });


            // A tap on the post author's avatar opens UPMainActivity with that author's ReaderInfo
            // under the key "reader_info".
            photoIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReaderInfo reader_info = bbsInfo.getReader_info();
                    Intent intent = new Intent();
                    intent.setClass(context, UPMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("reader_info", reader_info);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });




            // Only sends a like when the post is not already liked. Nothing changes locally: on
            // success a refresh is broadcast for the screen to reload, and on failure only a log
            // line is written.
            zanLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bbsInfo.getIs_like() == 0) {
                        GetLikeBbsDataTask task = new GetLikeBbsDataTask(context);
                        task.setShowProgressDialog(false);
                        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                            @Override
                            public void successCallback(
                                    Result<GetNoResultData> result) {
                                ReFreshBbsDetailReceiver
                                        .notifyReceiver(context);
                            }
                        });
                        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                            @Override
                            public void failCallback(
                                    Result<GetNoResultData> result) {
                                LogUtils.e(result.getMessage());

                            }
                        });
                        task.execute(bbsInfo.getBbs_id());
                    }
                }
            });
            // Mirrors the like handler for dislike. It acts only when is_unlike is 0, broadcasts a
            // refresh on success and logs on failure.
            heiLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bbsInfo.getIs_unlike() == 0) {
                        GetUnLikeBbsDataTask task = new GetUnLikeBbsDataTask(context);
                        task.setShowProgressDialog(false);
                        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                            @Override
                            public void failCallback(
                                    Result<GetNoResultData> result) {
                                LogUtils.e(result.getMessage());

                            }
                        });
                        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                            @Override
                            public void successCallback(
                                    Result<GetNoResultData> result) {
                                ReFreshBbsDetailReceiver
                                        .notifyReceiver(context);
                            }
                        });
                        task.execute(bbsInfo.getBbs_id());
                    }
                }
            });


            // Toggles between the expanded body (up to 100 lines, backmore icon) and the collapsed
            // body (6 lines, showmore icon). It records the choice in click so that later rebinds
            // keep it.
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

            // Replying to the post opens the activity's reply panel, shows the keyboard, and puts
            // the post author's name in the hint. It then gives the panel a send listener aimed at
            // this post.
            huifuLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    act.getRecommentLayout().setVisibility(View.VISIBLE);
                    act.getRecommentLayout().showInput();
                    act.getRecommentLayout().configTitle("写回复");
                    act.getRecommentLayout().configHintText(
                            bbsInfo.getReader_info().getReader_name());

                    act.getRecommentLayout().sendClick(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The text is read when send is tapped, not when the panel
                                    // opens. Empty input only shows a reminder and starts no task.
                                    String s = act.getRecommentLayout().getContentEt().getText().toString();

                                    if (Validators.isEmpty(s)) {
                                        ToastUtil.diaplayKindlyReminder(context, "请输入内容");
                                    } else {

                                        // Unlike the other tasks in this adapter, this one does
                                        // not turn off the progress dialog, so the task's default
                                        // applies.
                                        GetSendRecommentDataTask task = new GetSendRecommentDataTask(
                                                context);
                                        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendBbsRecommentData>() {

                                            @Override
                                            public void failCallback(
                                                    Result<GetSendBbsRecommentData> result) {
                                                LogUtils.e(result.getMessage());
                                                ToastUtil.diaplayKindlyReminder(
                                                        context,
                                                        result.getMessage());

                                            }
                                        });
                                        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendBbsRecommentData>() {

                                            @Override
                                            public void successCallback(
                                                    Result<GetSendBbsRecommentData> result) {
                                                ToastUtil.diaplayKindlyReminder(context,
                                                        "评论成功");

                                                // Hides the panel, clears its list and input, and
                                                // resets its "more" label, so the next reply starts
                                                // from an empty panel.
                                                act.getRecommentLayout().getRecommentLayout().setVisibility(View.GONE);
                                                act.getRecommentLayout().hideInput();
                                                act.getRecommentLayout().getDataList().clear();
                                                act.getRecommentLayout().getListView().setVisibility(View.GONE);
                                                act.getRecommentLayout().getMoreIv().setText("更多");
                                                act.getRecommentLayout().getContentEt().setText("");

                                                // The server returns the updated post and the new
                                                // comment. The comment goes to the top of dataList,
                                                // and the header's counts come from the returned
                                                // post. notifyDataSetChanged(bbsInfo) then rebinds
                                                // every row.
                                                bbsInfo = result.getValue().getBbs_info();
                                                BbsCommentInfo bi = result.getValue().getComment_info();
                                                dataList.add(0, bi);
                                                notifyDataSetChanged(bbsInfo);
                                            }
                                        });

                                        // Sends the post id and the typed text, in that order.
                                        task.execute(bbsInfo.getBbs_id(), s);

                                    }
                                }
                            });
                }
            });

            // Follow controls are set up only when the viewer is not the post's author; otherwise
            // careIv keeps its layout default and has no click handler. This needs a logged-in
            // user whose reader info is present.
            if (!LoginedUser.getLoginedUser().getReaderInfo().getReader_id()
                    .equals(bbsInfo.getReader_info().getReader_id())) {
                if (bbsInfo.getReader_info().getIs_following() == 0) {
                    // The drawable resource id is passed to the base adapter helper as its decimal
                    // string.
                    initImageViewDefault(careIv, String.valueOf(R.drawable.addattention));

                } else {
                    initImageViewDefault(careIv, String.valueOf(R.drawable.addattentionok));
                }
                careIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A follow flag of 1 sends an unfollow, and any other value sends a
                        // follow. On success the local flag is flipped and the list rebinds, so
                        // the icon changes without a server refresh.
                        if (bbsInfo.getReader_info().getIs_following() == 1) {
                            GetCancleAttentionDataTask ft = new GetCancleAttentionDataTask(
                                    context);
                            ft.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                                @Override
                                public void successCallback(
                                        Result<GetNoResultData> result) {
                                    ToastUtil.diaplayKindlyReminder(context,
                                            "取消关注成功");
                                    bbsInfo.getReader_info().setIs_following(0);
                                    notifyDataSetChanged(bbsInfo);
                                }
                            });
                            ft.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                                @Override
                                public void failCallback(
                                        Result<GetNoResultData> result) {
                                    ToastUtil.diaplayKindlyReminder(context,
                                            "取消关注失败");
                                }
                            });
                            // Unfollows by the post author's reader id. On failure only a reminder
                            // is shown, and the local flag is left as it was.
                            ft.execute(bbsInfo.getReader_info().getReader_id());

                        } else {

                            GetAddAttentionDataTask fdt = new GetAddAttentionDataTask(
                                    context);
                            fdt.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                                @Override
                                public void failCallback(
                                        Result<GetNoResultData> result) {
                                    LogUtils.e(result.getMessage());

                                }
                            });
                            fdt.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                                @Override
                                public void successCallback(
                                        Result<GetNoResultData> result) {
                                    bbsInfo.getReader_info()
                                            .setIs_following(1);
                                    notifyDataSetChanged(bbsInfo);
                                    Toast.makeText(context,
                                            "关注成功",
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                            // Follows by the post author's reader id. On failure only a log line
                            // is written.
                            fdt.execute(bbsInfo.getReader_info().getReader_id());

                        }

                    }
                });
            }
            // The author badge shows when is_author is any non-zero value.
            if (bbsInfo.getReader_info().getIs_author() == 0) {
                upIv.setVisibility(View.GONE);
            } else {
                upIv.setVisibility(View.VISIBLE);
            }

            // Gender 1 picks the boy placeholder avatar and icon. Any other value, including 0,
            // picks the girl ones.
            if (bbsInfo.getReader_info().getGender() == 1) {
                initImageViewDefaultBoy(photoIv, bbsInfo.getReader_info()
                        .getAvatar_thumb_url());
                sexIv.setImageResource(R.drawable.icon_sex_boy);
            } else {
                initImageViewDefaultGirl(photoIv, bbsInfo.getReader_info()
                        .getAvatar_thumb_url());
                sexIv.setImageResource(R.drawable.icon_sex_girl);
            }
            // VIP level 1 hides the badge, and levels 2 and 3 show the low or high VIP icon. Any
            // other level leaves the badge as the layout inflated it.
            switch (bbsInfo.getReader_info().getVip_lv()) {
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
            // A like count of zero shows the placeholder label and the plain icon, even if is_like
            // is set. With like_amount 5 and is_like 1, the label reads "5" in red (241, 97, 97)
            // with the filled icon; with is_like 0, it reads "5" in the default color.
            if (bbsInfo.getLike_amount() == 0) {
                initTextView(goodNumTv, "赞");
                initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
            } else if (bbsInfo.getIs_like() == 1) {
                initTextView(goodNumTv, String.valueOf(bbsInfo.getLike_amount()));
                goodNumTv.setTextColor(Color.argb(255, 241, 97, 97));
                initImageViewDefault(goodIv, String.valueOf(R.drawable.goodyes));
            } else {
                initTextView(goodNumTv, String.valueOf(bbsInfo.getLike_amount()));
                initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
            }
            // Same rule for dislikes, with the filled icon and a green (73, 178, 50) count used
            // when the viewer has disliked.
            if (bbsInfo.getUnlike_amount() == 0) {
                initTextView(badNumTv, "黑");
                initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
            } else if (bbsInfo.getIs_unlike() == 1) {
                initTextView(badNumTv,
                        String.valueOf(bbsInfo.getUnlike_amount()));
                badNumTv.setTextColor(Color.argb(255, 73, 178, 50));
                initImageViewDefault(badIv, String.valueOf(R.drawable.badyes));
            } else {
                initTextView(badNumTv,
                        String.valueOf(bbsInfo.getUnlike_amount()));
                initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
            }
            // A zero comment count shows the placeholder label instead of "0".
            if (bbsInfo.getComment_amount() == 0) {
                initTextView(recommentTv, "回复");
            } else {
                initTextView(recommentTv,
                        String.valueOf(bbsInfo.getComment_amount()));
            }
        } else {

            // The header takes position 0, so the comment index is shifted down by one; position 1
            // reads dataList.get(0). The comment is final so the handlers below act on this exact
            // object.
            final BbsCommentInfo bbsCommentInfo = dataList.get(position - 1);


            initTextView(twoNameTv, bbsCommentInfo.getReader_info().getReader_name());
            initTextView(twoTimeTv, FriendlyTimeUtils.friendlyTime2(bbsCommentInfo.getCtime()));
            initTextView(twoRecommentContentTv, bbsCommentInfo.getComment_content());

            // Same badge, gender and VIP rules as the header, applied to the comment's author.
            if (bbsCommentInfo.getReader_info().getIs_author() == 0) {
                twoUpIv.setVisibility(View.GONE);
            } else {
                twoUpIv.setVisibility(View.VISIBLE);
            }


            if (bbsCommentInfo.getReader_info().getGender() == 1) {
                initImageViewDefaultBoy(twoPhotoIv, bbsCommentInfo.getReader_info().getAvatar_thumb_url());
                twoSexIv.setImageResource(R.drawable.icon_sex_boy);
            } else {
                initImageViewDefaultGirl(twoPhotoIv, bbsCommentInfo.getReader_info().getAvatar_thumb_url());
                twoSexIv.setImageResource(R.drawable.icon_sex_girl);
            }
            switch (bbsCommentInfo.getReader_info().getVip_lv()) {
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

            // When the comment has replies, they are copied into replyDataList and shown inline.
            // With no replies, the whole nested block is hidden.
            if (!Validators.isEmpty(bbsCommentInfo.getBbs_comment_reply_list())) {


                BbsCommentReplyInfo[] bbs_comment_reply_list = bbsCommentInfo.getBbs_comment_reply_list();


                for (BbsCommentReplyInfo replyInfo : bbs_comment_reply_list) {//赋值
                    replyDataList.add(replyInfo);
                }

                // The "show more" link is hidden for two replies or fewer; with three replies it
                // stays visible and opens the full reply screen.
                if (bbs_comment_reply_list.length <= 2) {
                    showMoreReplyTv.setVisibility(View.GONE);
                }

                // A new inner adapter is built on every bind from this row's reply list, so
                // appended replies show after the next rebind.
                InRecommentListAdapter inlv = new InRecommentListAdapter(context, replyDataList);
                inlv.notifyDataSetChanged();
                inRecommentListView.setAdapter(inlv);

            } else {
                inReplyRecommrntLayout.setVisibility(View.GONE);

            }

            // The position parameter here is the tapped reply's index in the inner list, not the
            // outer row, and it indexes replyDataList.
            inRecommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    final BbsCommentReplyInfo bbsCommentReplyInfo = replyDataList.get(position);//当前点击的回复


                    act.getRecommentLayout().setVisibility(View.VISIBLE);
                    act.getRecommentLayout().showInput();
                    act.getRecommentLayout().configTitle("写回复");
                    // The hint names the tapped reply's author, and the reply is sent to that
                    // author id.
                    act.getRecommentLayout().configHintText(
                            bbsCommentReplyInfo.getReader_info().getReader_name());

                    act.getRecommentLayout().sendClick(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Read at send time; empty input stops with a reminder.
                                    final String s = act.getRecommentLayout().getContentEt().getText().toString();

                                    if (Validators.isEmpty(s)) {
                                        ToastUtil.diaplayKindlyReminder(context, "请输入内容");
                                    } else {

                                        GetSendInReplyDataTask sendRecomment = new GetSendInReplyDataTask(context);
                                        // Runs without a progress dialog. On failure the server
                                        // message is logged and shown.
                                        sendRecomment.setShowProgressDialog(false);
                                        sendRecomment.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendInReplyData>() {
                                            @Override
                                            public void failCallback(Result<GetSendInReplyData> result) {
                                                LogUtils.e(result.getMessage());
                                                ToastUtil.diaplayKindlyReminder(context, result.getMessage());
                                            }
                                        });

                                        sendRecomment.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendInReplyData>() {
                                            @Override
                                            public void successCallback(Result<GetSendInReplyData> result) {
                                                ToastUtil.diaplayKindlyReminder(context, "回复成功");


                                                act.getRecommentLayout().getRecommentLayout().setVisibility(View.GONE);
                                                act.getRecommentLayout().hideInput();
                                                act.getRecommentLayout().getDataList().clear();
                                                act.getRecommentLayout().getListView().setVisibility(View.GONE);
                                                act.getRecommentLayout().getMoreIv().setText("更多");
                                                act.getRecommentLayout().getContentEt().setText("");


                                                // Appends the returned reply to this row's list and
                                                // copies the list into a new array. The array is
                                                // stored on the comment, because the next getView
                                                // rebuilds the replies from it. For example, 2
                                                // replies plus the new one give an array of 3, which
                                                // also makes "show more" visible.
                                                BbsCommentReplyInfo replyInfo = result.getValue().getReply_info();
                                                replyDataList.add(replyInfo);
                                                BbsCommentReplyInfo[] replyInfos = new BbsCommentReplyInfo[replyDataList.size()];
                                                for (int j = 0; j < replyDataList.size(); j++) {
                                                    replyInfos[j] = replyDataList.get(j);
                                                }
                                                bbsCommentInfo.setBbs_comment_reply_list(replyInfos);
                                                // The plain notifyDataSetChanged keeps the current
                                                // bbsInfo, so the header counts are not updated
                                                // here.
                                                notifyDataSetChanged();
                                            }
                                        });


                                        // Sends the comment id, the text, and the tapped reply
                                        // author's reader id.
                                        sendRecomment.execute(bbsCommentInfo.getComment_id(), s, bbsCommentReplyInfo.getReader_info().getReader_id());//发送内容

                                    }
                                }
                            });

                }
            });


            // A tap on the commenter's avatar opens UPMainActivity with the commenter's ReaderInfo
            // under "reader_info".
            twoPhotoIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReaderInfo reader_info = bbsCommentInfo.getReader_info();
                    Intent intent = new Intent();
                    intent.setClass(context, UPMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("reader_info", reader_info);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });


            // Replying to the comment itself uses the same panel and the same success path as
            // replying to a nested reply. The hint names the comment's author, and that author's
            // id is the target.
            inRecommentTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    act.getRecommentLayout().setVisibility(View.VISIBLE);
                    act.getRecommentLayout().showInput();
                    act.getRecommentLayout().configTitle("写回复");
                    act.getRecommentLayout().configHintText(
                            bbsCommentInfo.getReader_info().getReader_name());

                    act.getRecommentLayout().sendClick(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String s = act.getRecommentLayout().getContentEt().getText().toString();

                                    if (Validators.isEmpty(s)) {
                                        ToastUtil.diaplayKindlyReminder(context, "请输入内容");
                                    } else {

                                        GetSendInReplyDataTask sendRecomment = new GetSendInReplyDataTask(context);
                                        sendRecomment.setShowProgressDialog(false);
                                        sendRecomment.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendInReplyData>() {
                                            @Override
                                            public void failCallback(Result<GetSendInReplyData> result) {
                                                LogUtils.e(result.getMessage());
                                                ToastUtil.diaplayKindlyReminder(context, result.getMessage());
                                            }
                                        });

                                        sendRecomment.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendInReplyData>() {
                                            @Override
                                            public void successCallback(Result<GetSendInReplyData> result) {
                                                ToastUtil.diaplayKindlyReminder(context, "回复成功");


                                                act.getRecommentLayout().getRecommentLayout().setVisibility(View.GONE);
                                                act.getRecommentLayout().hideInput();
                                                act.getRecommentLayout().getDataList().clear();
                                                act.getRecommentLayout().getListView().setVisibility(View.GONE);
                                                act.getRecommentLayout().getMoreIv().setText("更多");
                                                act.getRecommentLayout().getContentEt().setText("");


                                                BbsCommentReplyInfo replyInfo = result.getValue().getReply_info();
                                                replyDataList.add(replyInfo);
                                                BbsCommentReplyInfo[] replyInfos = new BbsCommentReplyInfo[replyDataList.size()];
                                                for (int j = 0; j < replyDataList.size(); j++) {
                                                    replyInfos[j] = replyDataList.get(j);
                                                }
                                                bbsCommentInfo.setBbs_comment_reply_list(replyInfos);
                                                notifyDataSetChanged();
                                            }
                                        });


                                        // Sends the comment id, the text, and the comment author's
                                        // reader id, where a nested reply would send that reply
                                        // author's id instead.
                                        sendRecomment.execute(bbsCommentInfo.getComment_id(), s, bbsCommentInfo.getReader_info().getReader_id());//发送内容

                                    }
                                }
                            });


                }
            });


            // Opens NewAllReplyActivity with the whole comment, serialized under "BBSCOMMENTINFO",
            // including the reply array as it stands now.
            showMoreReplyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BBSCOMMENTINFO", bbsCommentInfo);
                    intent.putExtras(bundle);
                    intent.setClass(context, NewAllReplyActivity.class);
                    context.startActivity(intent);


                }
            });

        }
        return listItem;
    }

    /**
     * Swaps in the given post and then rebinds all rows. Passing null makes getCount return 0 and
     * empties the list.
     */
    public void notifyDataSetChanged(BbsInfo bbsInfo) {
        this.bbsInfo = bbsInfo;
        super.notifyDataSetChanged();
    }


}
