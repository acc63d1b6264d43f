/*
 * Binds each TsukkomiInfo in dataList to a listitem_my_foot_review row through a ViewHolder cached
 * in the view's tag. Each row shows the writer's avatar and gender, an author or vip badge, the
 * time, the book and chapter, like and dislike counts, and a follow icon. Tapping like or dislike
 * runs an async task. Its success callback edits that same TsukkomiInfo object in dataList and
 * calls notifyDataSetChanged, and getView then redraws from the changed fields. The reply button
 * is relabelled as share and calls ShareWX.share. Data comes in through setListData, which
 * appends, or resetListData, which clears and then appends.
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

import com.sylavo.novel.R;
import com.sylavo.novel.adapter.MBaseAdapter;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.common.TsukkomiInfo;
import com.sylavo.novel.task.task.Found.GetLikeTsuTask;
import com.sylavo.novel.task.task.Found.GetUnLikeTsuTask;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TsuKKoAdapter extends MBaseAdapter {

    /**
     * Getters and the like/dislike callbacks all work on this one list. getDataList hands out the
     * same reference, not a copy.
     */
    private List<TsukkomiInfo> dataList = new ArrayList<TsukkomiInfo>();
    /**
     * Used to inflate rows and as the context for the like, dislike and share calls.
     */
    private Context context;

    public TsuKKoAdapter(Context context) {
        super();
        this.context = context;
    }

    class ViewHolder {
        ImageView headerIv;// 头像
        TextView nameTv;// 姓名
        TextView contentTv;// 评论内容
        ImageView sexIv;// 性别
        TextView timeTv;// 时间
        TextView titleTv;// 标题
        TextView chapterTv;// 章节
        RelativeLayout goodLayout;
        ImageView goodIv;
        TextView goodNumTv;
        TextView badNumTv;
        ImageView badIv;
        RelativeLayout badLayout;
        TextView replyNumTv;
        RelativeLayout replyLayout;
        ImageView replyIv;
        ImageView careIv;
        ImageView upIv;
        ImageView vipIv;
        View moreLayout;
        ImageView moreIv;
        ImageView vieIv;
        /** 0 表示折叠状态 1 表示展开状态 */
        int tag;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new holder and row are built when there is no view to recycle or the recycled view
        // carries no tag. Otherwise the cached holder is reused without any findViewById lookups.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_my_foot_review, null);
            holder.headerIv = (ImageView) convertView
                    .findViewById(R.id.headerIv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.contentTv = (TextView) convertView
                    .findViewById(R.id.contentTv);
            holder.sexIv = (ImageView) convertView.findViewById(R.id.sexIv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
            holder.chapterTv = (TextView) convertView
                    .findViewById(R.id.chapterTv);
            holder.goodLayout = (RelativeLayout) convertView
                    .findViewById(R.id.goodLayout);
            holder.goodIv = (ImageView) convertView.findViewById(R.id.goodIv);
            holder.goodNumTv = (TextView) convertView
                    .findViewById(R.id.goodNumTv);
            holder.badLayout = (RelativeLayout) convertView
                    .findViewById(R.id.badLayout);
            holder.badIv = (ImageView) convertView.findViewById(R.id.badIv);
            holder.badNumTv = (TextView) convertView.findViewById(R.id.badNumTv);
            holder.replyLayout = (RelativeLayout) convertView
                    .findViewById(R.id.replyLayout);
            holder.replyNumTv = (TextView) convertView
                    .findViewById(R.id.replyNumTv);
            holder.replyIv = (ImageView) convertView.findViewById(R.id.replyIv);
            holder.vipIv = (ImageView) convertView.findViewById(R.id.vipIv); // 作者等级
            holder.careIv = (ImageView) convertView.findViewById(R.id.careIv);
            holder.upIv = (ImageView) convertView.findViewById(R.id.upIv);
            holder.moreLayout = convertView.findViewById(R.id.moreRl);
            holder.moreIv = (ImageView) convertView.findViewById(R.id.moreIv);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        // These three are reset on every bind: the more arrow is hidden and the reply button
        // always reads as a share button with the share icon, matching its click handler.
        holder.moreIv.setVisibility(View.GONE);
        holder.replyNumTv.setText("分享");
        holder.replyIv.setImageResource(R.drawable.icon_share);

        TsukkomiInfo info = dataList.get(position);

        // The header is first loaded from the thumbnail URL and then loaded again just below from
        // the full avatar URL. That second load picks the boy default for gender 1 and the girl
        // default for any other gender value.
        initImageViewDefaultBoy(holder.headerIv, info.getReader_info()
                .getAvatar_thumb_url());
        holder.nameTv.setText(info.getReader_info().getReader_name());
        holder.contentTv.setText(info.getTsukkomi_content());
        if (info.getReader_info().getGender() == 1) {

            initImageViewDefaultBoy(holder.headerIv, info.getReader_info()
                    .getAvatar_url());
            holder.sexIv.setImageResource(R.drawable.icon_sex_boy);
        } else {
            initImageViewDefaultGirl(holder.headerIv, info.getReader_info()
                    .getAvatar_url());
            holder.sexIv.setImageResource(R.drawable.icon_sex_girl);
        }

        // The author flag sets vipIv visibility first, and the vip_lv switch can then override it.
        // Level 1 hides the badge, 2 shows lowvip and 3 shows highvip. Any other level keeps the
        // author-based visibility; for example, an author at level 0 shows the badge and a
        // non-author stays invisible.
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
       // The book name is wrapped in 《》 title marks.
       holder.titleTv.setText("《"+info.getBook_name()+"》");
        holder.chapterTv.setText(info.getChapter_title());

        // With zero likes, a grey "赞" placeholder and the plain icon are shown. Otherwise the
        // count is shown, in red with the goodyes icon when is_like is 1, or in grey with the
        // plain icon when it isn't. Drawable ids are passed to initImageViewDefault as strings.
        if (info.getLike_amount() == 0) {
            initTextView(holder.goodNumTv, "赞");
            holder.goodNumTv.setTextColor(Color.argb(255, 128, 128, 128));
            initImageViewDefault(holder.goodIv, R.drawable.good + "");
        } else {
            if (info.getIs_like() == 1) {
                initTextView(holder.goodNumTv, info.getLike_amount() + "");
                holder.goodNumTv.setTextColor(Color.argb(255, 241, 97, 97));
                initImageViewDefault(holder.goodIv, R.drawable.goodyes + "");
            } else {
                initTextView(holder.goodNumTv, info.getLike_amount() + "");
                holder.goodNumTv.setTextColor(Color.argb(255, 128, 128, 128));
                initImageViewDefault(holder.goodIv, R.drawable.good + "");
            }
        }

        // Mirrors the like block: zero shows a grey "黑" placeholder, and a nonzero count turns
        // green with the badyes icon only when is_unlike is 1.
        if (info.getUnlike_amount() == 0) {
            initTextView(holder.badNumTv, "黑");
            holder.badNumTv.setTextColor(Color.argb(255, 128, 128, 128));
            initImageViewDefault(holder.badIv, R.drawable.bad + "");
        } else {
            if (info.getIs_unlike() == 1) {
                initTextView(holder.badNumTv, info.getUnlike_amount() + "");
                holder.badNumTv.setTextColor(Color.argb(255, 73, 178, 50));
                initImageViewDefault(holder.badIv, R.drawable.badyes + "");
            } else {
                initTextView(holder.badNumTv, info.getUnlike_amount() + "");
                holder.badNumTv.setTextColor(Color.argb(255, 128, 128, 128));
                initImageViewDefault(holder.badIv, R.drawable.bad + "");
            }

        }

        // The follow icon is set only when the row's writer is not the logged-in reader. For the
        // user's own items careIv is left as the recycled row last had it.
        if (!info.getReader_info().getReader_id()
                .equals(LoginedUser.getLoginedUser().getReaderInfo().getReader_id())) {
            if (info.getReader_info().getIs_following() == 0) {
                initImageViewDefault(holder.careIv, R.drawable.addattention
                        + "");
            } else {
                initImageViewDefault(holder.careIv, R.drawable.addattentionok
                        + "");
            }
        }

        // upIv visibility follows the logged-in user's author flag, not the row's writer. With no
        // user or no reader info it is left as the recycled row last had it.
        LoginedUser loginedUser = LoginedUser.getLoginedUser();

        if (loginedUser != null) {

            if (loginedUser.getReaderInfo() != null) {

                if (loginedUser.getReaderInfo().getIs_author() == 0) {
                    holder.upIv.setVisibility(View.INVISIBLE);
                } else {
                    holder.upIv.setVisibility(View.VISIBLE);
                }
            }
        }

        // Listeners are rebound on every bind so they capture this position's info object rather
        // than one from a recycled row.
        initBottomBtnsEvent(holder, info);
        setLinesShow(holder);
        return convertView;
    }

    /**
     * The line count is read inside post() because getLineCount is only meaningful after the
     * TextView has been laid out. Content under 3 lines hides the more control, and 3 or more
     * shows it.
     */
    private void setLinesShow(final ViewHolder holder) {

        holder.contentTv.post(new Runnable() {
            @Override
            public void run() {
                int lines = holder.contentTv.getLineCount();
                LogUtils.d("++++" + lines);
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
                String point = (String) holder.moreLayout.getTag();
                // holder.tag 0 means collapsed. A click expands to 100 max lines with the backmore
                // icon; otherwise it collapses to 3 lines with showmore. The flag flips inside the
                // posted runnable together with the view changes.
                if (holder.tag == 0) {
                    holder.contentTv.post(new Runnable() {
                        @Override
                        public void run() {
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
     * 点击事件
     * 
     * @param holder
     * @param info
     */
    private void initBottomBtnsEvent(final ViewHolder holder,
            final TsukkomiInfo info) {

        // Liking is sent only when the item is not already liked, so tapping again never un-likes.
        // No progress dialog is shown, and a failure is only logged.
        holder.goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getIs_like() == 0) {
                    GetLikeTsuTask getLikeTsuTask = new GetLikeTsuTask(context);
                    getLikeTsuTask.setShowProgressDialog(false);
                    getLikeTsuTask
                            .setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                                @Override
                                public void failCallback(
                                        Result<GetNoResultData> result) {
                                    LogUtils.e(result.getMessage());
                                }
                            });
                    getLikeTsuTask
                            .setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                                @Override
                                public void successCallback(
                                        Result<GetNoResultData> result) {
                                    // On success the item becomes liked and any existing dislike
                                    // is withdrawn. For example, likes 4 and dislikes 2 with
                                    // is_unlike 1 become 5 and 1 with is_unlike 0.
                                    info.setIs_like(1);
                                    info.setLike_amount(info.getLike_amount() + 1);
                                    if (info.getIs_unlike() == 1) {
                                        info.setIs_unlike(0);
                                        info.setUnlike_amount(info
                                                .getUnlike_amount() - 1);
                                    }
                                    notifyDataSetChanged();
                                }
                            });
                    // The tsukkomi id is the task's only parameter.
                    getLikeTsuTask.execute(info.getTsukkomi_id());
                }
            }
        });

        holder.badLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disliking is sent only when not already disliked, with the same silent progress
                // and log-only failure as liking.
                if (info.getIs_unlike() == 0) {
                    GetUnLikeTsuTask disLikeTsuTask = new GetUnLikeTsuTask(context);
                    disLikeTsuTask.setShowProgressDialog(false);
                    disLikeTsuTask
                            .setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                                @Override
                                public void failCallback(
                                        Result<GetNoResultData> result) {
                                    LogUtils.e(result.getMessage());
                                }
                            });
                    disLikeTsuTask
                            .setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                                @Override
                                public void successCallback(
                                        Result<GetNoResultData> result) {
                                    // On success any like is withdrawn and the dislike is added.
                                    // For example, likes 5 with is_like 1 and dislikes 1 become 4
                                    // and 2.
                                    if (info.getIs_like() == 1) {
                                        info.setIs_like(0);
                                        info.setLike_amount(info.getLike_amount() - 1);
                                    }
                                    info.setIs_unlike(1);
                                    info.setUnlike_amount(info
                                            .getUnlike_amount() + 1);

                                    notifyDataSetChanged();
                                }
                            });
                    disLikeTsuTask.execute(info.getTsukkomi_id());
                }
            }
        });

        holder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button labelled share in getView calls ShareWX.share.
                ShareWX.share(context);
            }
        });

    }

    /**
     * Appends to the current rows. A null list adds nothing, but the list view is still told to
     * redraw.
     */
    public void setListData(List<TsukkomiInfo> data) {
        if (data != null) {
            dataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * 清空之前的数据，重新添加listData
     * 
     * @param data
     */
    public void resetListData(List<TsukkomiInfo> data) {
        // Clearing first makes this a full replace. A null argument leaves the list empty.
        dataList.clear();
        setListData(data);
    }

    public List<TsukkomiInfo> getDataList() {
        return dataList;
    }
}
