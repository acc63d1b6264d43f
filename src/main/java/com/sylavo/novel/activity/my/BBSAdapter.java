/*
 * Binds a list of forum posts to recycled list rows and lets the user like, dislike, reply to and
 * expand each post. Posts enter through setListData or resetListData into dataList, and getView
 * reads them by position to fill a ViewHolder cached on each row. The like and dislike handlers
 * start async tasks whose responses overwrite the shared BbsInfo's counts and flags, then
 * notifyDataSetChanged re-runs getView so the row redraws from that updated object. The reply
 * handler assumes the adapter's context is a FootPrintActivity and drives that activity's comment
 * input.
 */
package com.sylavo.novel.activity.my;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.R;
import com.sylavo.novel.adapter.MBaseAdapter;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.common.BbsInfo;
import com.sylavo.novel.task.data.my.BBSlikeData;
import com.sylavo.novel.task.task.Bbs.GetLikeBbsDataTask;
import com.sylavo.novel.task.task.Bbs.GetUnLikeBbsDataTask;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BBSAdapter extends MBaseAdapter {
    /**
     * Backing list for every row; it is only appended to or cleared, and getDataList exposes this
     * same list object rather than a copy.
     */
    private List<BbsInfo> dataList = new ArrayList<BbsInfo>();
    /**
     * Used to inflate rows, to construct both async tasks, and cast to FootPrintActivity when a
     * reply is clicked.
     */
    private Context context;

    public BBSAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public View getView(int itemPosition, View itemView, ViewGroup parent) {
        ViewHolder holder;
        // A passed-in view is reused only if it already carries a ViewHolder tag; otherwise a new
        // row is inflated and its views are looked up once and cached.
        if (itemView == null || itemView.getTag() == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.listitem_bbs_my, null);

            holder.headerIv = (ImageView) itemView.findViewById(R.id.photoIv);
            holder.titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            holder.nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            holder.contentTv = (TextView) itemView.findViewById(R.id.contentTv);
            holder.sexIv = (ImageView) itemView.findViewById(R.id.sexIv);
            holder.timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            holder.goodLayout = (RelativeLayout) itemView.findViewById(R.id.zan);
            holder.goodIv = (ImageView) itemView.findViewById(R.id.goodIv);
            holder.goodNumTv = (TextView) itemView.findViewById(R.id.goodNumTv);
            holder.badLayout = (RelativeLayout) itemView.findViewById(R.id.hei);
            holder.badIv = (ImageView) itemView.findViewById(R.id.badIv);
            holder.badNumTv = (TextView) itemView.findViewById(R.id.badNumTv);
            holder.replyLayout = (RelativeLayout) itemView.findViewById(R.id.huifu);
            holder.replyNumTv = (TextView) itemView.findViewById(R.id.recommentTv);
            holder.vipIv = (ImageView) itemView.findViewById(R.id.vipIv);
            holder.careIv = (ImageView) itemView.findViewById(R.id.careIv);
            holder.upIv = (ImageView) itemView.findViewById(R.id.upIv);
            holder.moreLayout = itemView.findViewById(R.id.moreRl);
            holder.moreIv = (ImageView)itemView.findViewById(R.id.moreIv);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        // Declared final so the click listeners below capture this exact object; their callbacks
        // mutate it in place before asking for a redraw.
        final BbsInfo info = dataList.get(itemPosition);
        // This thumbnail load is immediately replaced by one of the gender branches below, which
        // load the full avatar URL with a matching default image.
        initImageViewDefaultBoy(holder.headerIv, info.getReader_info().getAvatar_thumb_url());
        holder.nameTv.setText(info.getReader_info().getReader_name());
        holder.titleTv.setText(info.getBbs_title());
        holder.contentTv.setText(info.getBbs_content());
        // Only gender 1 takes the boy branch; any other value, including 0, uses the girl default
        // and icon.
        if (info.getReader_info().getGender() == 1) {
            initImageViewDefaultBoy(holder.headerIv, info.getReader_info().getAvatar_url());
            holder.sexIv.setImageResource(R.drawable.icon_sex_boy);
        } else {
            initImageViewDefaultGirl(holder.headerIv, info.getReader_info().getAvatar_url());
            holder.sexIv.setImageResource(R.drawable.icon_sex_girl);
        }

        // Author status sets the badge visibility first, but levels 1 to 3 below override it; for
        // example an author with level 1 ends up with the badge GONE, while any other level keeps
        // the author-based visibility.
        if (info.getReader_info().getIs_author() == 1) {
            holder.vipIv.setVisibility(View.VISIBLE);
        } else {
            holder.vipIv.setVisibility(View.INVISIBLE);
        }
        switch (info.getReader_info().getVip_lv()) {
            case 1:
                holder.vipIv.setVisibility(View.GONE);
                break;
            case 2:
                holder.vipIv.setVisibility(View.VISIBLE);
                holder.vipIv.setImageResource(R.drawable.lowvip);
                break;
            case 3:
                holder.vipIv.setVisibility(View.VISIBLE);
                holder.vipIv.setImageResource(R.drawable.highvip);
                break;
        }

        holder.timeTv.setText(FriendlyTimeUtils.friendlyTime2(info.getCtime()));

        // A zero count shows a fixed label instead of the number; a nonzero count is shown red
        // with the filled icon only when is_like is 1, so 5 likes with is_like 1 shows "5" in
        // (241, 97, 97), otherwise grey.
        if (0 == info.getLike_amount()) {
            initTextView(holder.goodNumTv, "赞");
            holder.goodNumTv.setTextColor(Color.argb(255, 128, 128, 128));
            // The drawable id is handed to initImageViewDefault as a decimal string.
            initImageViewDefault(holder.goodIv, String.valueOf(R.drawable.good));
        } else {
            if (1 == info.getIs_like()) {
                initTextView(holder.goodNumTv, String.valueOf(info.getLike_amount()));
                holder.goodNumTv.setTextColor(Color.argb(255, 241, 97, 97));
                initImageViewDefault(holder.goodIv, String.valueOf(R.drawable.goodyes));
            } else {
                initTextView(holder.goodNumTv, String.valueOf(info.getLike_amount()));
                holder.goodNumTv.setTextColor(Color.argb(255, 128, 128, 128));
                initImageViewDefault(holder.goodIv, String.valueOf(R.drawable.good));
            }

        }

        // Mirrors the like block, with green (73, 178, 50) marking a post the current reader has
        // already disliked.
        if (0 == info.getUnlike_amount()) {
            initTextView(holder.badNumTv, "黑");
            holder.badNumTv.setTextColor(Color.argb(255, 128, 128, 128));
            initImageViewDefault(holder.badIv, String.valueOf(R.drawable.bad));
        } else {
            if (1 == info.getIs_unlike()) {
                initTextView(holder.badNumTv, String.valueOf(info.getUnlike_amount()));
                holder.badNumTv.setTextColor(Color.argb(255, 73, 178, 50));
                initImageViewDefault(holder.badIv, String.valueOf(R.drawable.badyes));
            } else {
                initTextView(holder.badNumTv, String.valueOf(info.getUnlike_amount()));
                holder.badNumTv.setTextColor(Color.argb(255, 128, 128, 128));
                initImageViewDefault(holder.badIv, String.valueOf(R.drawable.bad));
            }

        }

        // The reply count falls back to a fixed label when there are no comments.
        if (0 == info.getComment_amount()) {
            initTextView(holder.replyNumTv, "回复");
        } else {
            initTextView(holder.replyNumTv, String.valueOf(info.getComment_amount()));
        }

        // The follow icon is only set for posts written by someone other than the logged-in
        // reader; for the reader's own posts careIv is left as it was.
        if (!info.getReader_info().getReader_id().equals(LoginedUser.getLoginedUser().getReaderInfo().getReader_id())) {
            if (info.getReader_info().getIs_following() == 0) {
                initImageViewDefault(holder.careIv, String.valueOf(R.drawable.addattention));
            } else {
                initImageViewDefault(holder.careIv, String.valueOf(R.drawable.addattentionok));

            }
        }


        holder.goodLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Liking is one-way here: once is_like is nonzero, further clicks start no task.
                if (0 == info.getIs_like()) {
                    GetLikeBbsDataTask task = new GetLikeBbsDataTask(context);
                    task.setShowProgressDialog(false);
                    task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                        @Override
                        public void successCallback(Result<GetNoResultData> result) {
                            // The response message is parsed as JSON, and all four like/dislike
                            // fields are copied because the server's reply carries both counts and
                            // both flags for the post.
                            BBSlikeData bean = parseJson(result.getMessage());
                            BbsInfo bbs_info = bean.getData().bbs_info;
                            info.setLike_amount(bbs_info.getLike_amount());
                            info.setUnlike_amount(bbs_info.getUnlike_amount());
                            info.setIs_like(bbs_info.getIs_like());
                            info.setIs_unlike(bbs_info.getIs_unlike());
                            notifyDataSetChanged();
                        }
                    });

                    task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                        @Override
                        public void failCallback(Result<GetNoResultData> result) {
                            // The failure callback logs the message and then applies it exactly
                            // like the success path, so its message is also expected to hold the
                            // post JSON.
                            LogUtils.e(result.getMessage());
                            BBSlikeData bean = parseJson(result.getMessage());
                            BbsInfo bbs_info = bean.getData().bbs_info;
                            info.setLike_amount(bbs_info.getLike_amount());
                            info.setUnlike_amount(bbs_info.getUnlike_amount());
                            info.setIs_like(bbs_info.getIs_like());
                            info.setIs_unlike(bbs_info.getIs_unlike());
                            notifyDataSetChanged();
                        }
                    });
                    // The post id is the task's only argument.
                    task.execute(info.getBbs_id());
                }
            }
        });

        holder.badLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as liking: only a post not yet disliked starts a task, and either
                // outcome overwrites the four fields and redraws.
                if (0 == info.getIs_unlike()) {
                    GetUnLikeBbsDataTask task = new GetUnLikeBbsDataTask(context);
                    task.setShowProgressDialog(false);
                    task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                        @Override
                        public void failCallback(Result<GetNoResultData> result) {
                            LogUtils.e(result.getMessage());
                            BBSlikeData bean = parseJson(result.getMessage());
                            BbsInfo bbs_info = bean.getData().bbs_info;
                            info.setLike_amount(bbs_info.getLike_amount());
                            info.setUnlike_amount(bbs_info.getUnlike_amount());
                            info.setIs_like(bbs_info.getIs_like());
                            info.setIs_unlike(bbs_info.getIs_unlike());
                            notifyDataSetChanged();
                        }
                    });
                    task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                        @Override
                        public void successCallback(Result<GetNoResultData> result) {
                            BBSlikeData bean = parseJson(result.getMessage());
                            BbsInfo bbs_info = bean.getData().bbs_info;
                            info.setLike_amount(bbs_info.getLike_amount());
                            info.setUnlike_amount(bbs_info.getUnlike_amount());
                            info.setIs_like(bbs_info.getIs_like());
                            info.setIs_unlike(bbs_info.getIs_unlike());
                            notifyDataSetChanged();
                        }
                    });
                    task.execute(info.getBbs_id());
                }

            }
        });

        holder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException if the adapter was built with any context other than a
                // FootPrintActivity.
                FootPrintActivity activity = ((FootPrintActivity) context);
                activity.recommentLayout.setVisibility(View.VISIBLE);
                // The target post id is set before the input is shown, so the comment typed next
                // is sent for this post.
                activity.recommentLayout.sendBbsRecomment(info.getBbs_id());
                activity.recommentLayout.showInput();
                activity.recommentLayout.configTitle("写评论");
            }
        });

        // The up icon depends on the logged-in reader's author flag, not the post author's; when
        // no user or reader info exists the icon's visibility is left untouched.
        LoginedUser user = LoginedUser.getLoginedUser();

        if (user != null && user.getReaderInfo() != null) {
            if (0 == user.getReaderInfo().getIs_author()) {
                holder.upIv.setVisibility(View.INVISIBLE);
            } else {
                holder.upIv.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every bind so a recycled row starts collapsed rather than keeping the state of
        // the post it showed before.
        setLinesShow(holder);
        return itemView;
    }

    /**
     * Collapses the content to three lines and wires the expand toggle; holder.tag records the
     * state, 0 collapsed and 1 expanded.
     */
    private void setLinesShow(final ViewHolder holder) {
        holder.contentTv.setMaxLines(3);
        holder.moreIv.setImageResource(R.drawable.showmore);
        holder.tag = 0;
        // Posted to the view's queue so the line count is read after the new text has been laid
        // out; read synchronously it could reflect the previous post or no layout at all.
        holder.contentTv.post(new Runnable() {
            @Override
            public void run() {
                int lines = holder.contentTv.getLineCount();
                LogUtils.d("++++" + lines);
                // Fewer than 3 lines hides the toggle; 3 or more shows it, so text of exactly 3
                // lines also gets the toggle.
                if (lines < 3) {
                    holder.moreLayout.setVisibility(View.GONE);
                } else {
                    holder.moreLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flip happens inside the posted runnable, so tag changes only once the
                // new max line count has been applied.
                if (holder.tag == 0) {
                    holder.contentTv.post(new Runnable() {
                        @Override
                        public void run() {
                            // 100 lines serves as the expanded limit; longer text still stays
                            // truncated.
                            holder.contentTv.setMaxLines(100);
                            holder.moreIv.setImageResource(R.drawable.backmore);
                            holder.tag = 1;
                        }
                    });

                } else {
                    holder.contentTv.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.contentTv.setMaxLines(3);
                            holder.moreIv.setImageResource(R.drawable.showmore);
                            holder.tag = 0;
                        }
                    });

                }
            }
        });
    }


    /**
     * Appends rather than replaces; a null list adds nothing but still triggers a redraw.
     */
    public void setListData(List<BbsInfo> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Clearing first and delegating to setListData means a null list leaves the adapter empty.
     */
    public void resetListData(List<BbsInfo> list) {
        dataList.clear();
        setListData(list);
    }

    /**
     * Both task callbacks rely on this to turn the message text into a BBSlikeData whose data
     * holds the updated bbs_info.
     */
    private BBSlikeData parseJson(String message) {
        return JSON.parseObject(message, BBSlikeData.class);
    }

    /**
     * Returns the live backing list, so changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List<BbsInfo> getDataList() {
        return dataList;
    }

    /**
     * Per-row cache of looked-up views, stored as the row's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        ImageView headerIv;
        TextView titleTv;
        TextView nameTv;
        TextView contentTv;
        ImageView sexIv;
        TextView timeTv;
        RelativeLayout goodLayout;
        ImageView goodIv;
        TextView goodNumTv;
        RelativeLayout badLayout;
        ImageView badIv;
        TextView badNumTv;
        RelativeLayout replyLayout;
        TextView replyNumTv;
        ImageView vipIv;
        ImageView vieIv;
        ImageView careIv;
        ImageView upIv;
        View moreLayout;
        ImageView moreIv;
        /**
         * Expand state for the toggle: 0 collapsed to three lines, 1 expanded to 100.
         */
        int tag;

    }
}
