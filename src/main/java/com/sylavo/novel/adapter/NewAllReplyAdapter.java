/*
 * Shows a comment thread. Position 0 displays the parent BbsCommentInfo, and each later position
 * displays a reply from dataList, one index lower than the row. Every getView call inflates a
 * fresh view from one of three layouts (head comment, first reply, later replies) and ignores
 * convertView. Tapping a reply row opens the reply input of the hosting NewAllReplyActivity, aimed
 * at that reply. The context must be a NewAllReplyActivity, because getView casts it to that type.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.NewAllReplyActivity;
import com.sylavo.novel.task.data.common.BbsCommentInfo;
import com.sylavo.novel.task.data.common.BbsCommentReplyInfo;
import com.sylavo.novel.utils.FriendlyTimeUtils;

import java.util.List;

public class NewAllReplyAdapter extends MBaseAdapter {

    private Context context;

    private BbsCommentInfo bbsCommentInfo;
    private List<BbsCommentReplyInfo> dataList;
    /**
     * Assigned on every getView call by casting the context. The reply rows' click listeners use
     * it to reach the recomment layout.
     */
    private NewAllReplyActivity act;

    public NewAllReplyAdapter(Context context, BbsCommentInfo bbsCommentInfo,
                              List<BbsCommentReplyInfo> dataList) {
        this.context = context;
        this.bbsCommentInfo = bbsCommentInfo;
        this.dataList = dataList;

    }

    @Override
    public int getCount() {
        // With no parent comment the list is empty. Otherwise there is one head row plus one row
        // per reply: 3 replies give 4 rows, and an empty reply list still gives the head row.
        return bbsCommentInfo == null ? 0 : dataList.size() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // Throws ClassCastException if the adapter was built with any context other than
        // NewAllReplyActivity.
        act = (NewAllReplyActivity) context;

        // The layout depends only on position. No recycled view is reused, so no row can show
        // stale data from another one.
        if (position == 0) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_new_reply_first, null);
        } else if (position == 1) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_new_all_reply_two, null);
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_new_all_reply_three, null);
        }

        if (position == 0) {
            ImageView ivPhoto = (ImageView) view
                    .findViewById(R.id.twoPhotoIv);// 头像
            ImageView upIv = (ImageView) view.findViewById(R.id.upIv);// 是否是作者
            TextView tvName = (TextView) view.findViewById(R.id.twoNameTv);// 名字
            TextView tvTime = (TextView) view.findViewById(R.id.twoTimeTv);// 评论时间
            ImageView sexIv = (ImageView) view.findViewById(R.id.sexIv);// 性别
            ImageView lvIv = (ImageView) view.findViewById(R.id.lvIv);// vip
            TextView tvContent = (TextView) view
                    .findViewById(R.id.twoRecommentContentTv);// 评论内容

            // A gender of 1 gets the boy icon and the boy default avatar. Any other value,
            // including unknown ones, gets the girl icon and avatar.
            if (1 == bbsCommentInfo.getReader_info().getGender()) {
                sexIv.setImageResource(R.drawable.icon_sex_boy);
                initImageViewDefaultBoy(ivPhoto,
                        bbsCommentInfo.getReader_info().getAvatar_thumb_url());
            } else {
                sexIv.setImageResource(R.drawable.icon_sex_girl);
                initImageViewDefaultGirl(ivPhoto,
                        bbsCommentInfo.getReader_info().getAvatar_thumb_url());
            }

            // Only is_author == 1 shows the author mark.
            if (1 == bbsCommentInfo.getReader_info().getIs_author()) {
                upIv.setVisibility(View.VISIBLE);
            } else {
                upIv.setVisibility(View.GONE);
            }

            // vip_lv 1 hides the badge, 2 shows lowvip and 3 shows highvip. Any other level leaves
            // the badge as the layout defines it.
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
            tvName.setText(bbsCommentInfo.getReader_info().getReader_name());
            tvTime.setText(FriendlyTimeUtils.friendlyTime2(bbsCommentInfo
                    .getCtime()));
            tvContent.setText(bbsCommentInfo.getComment_content());
        } else if (position == 1) {
            // Row 1 always shows the first reply, dataList.get(0), in its own layout.
            final BbsCommentReplyInfo twoBbsCommentReplyInfo = dataList.get(0);
            TextView tvName = (TextView) view.findViewById(R.id.wNameTv);
            TextView tvTime = (TextView) view.findViewById(R.id.wTimeTv);
            TextView tvContent = (TextView) view.findViewById(R.id.wContentTv);

            // When reader info is missing, the name view keeps the layout's default text. The row
            // is freshly inflated, so no earlier name can linger there.
            if (twoBbsCommentReplyInfo.getReader_info() != null) {
                initTextView(tvName, twoBbsCommentReplyInfo.getReader_info()
                        .getReader_name());
            }

            initTextView(tvTime,
                    FriendlyTimeUtils.friendlyTime2(twoBbsCommentReplyInfo
                            .getCtime()));
            // The content reads "回复", then the replied-to reader's name, "：" and the reply text.
            // getOld_reader_info() is used without a null check.
            initTextView(
                    tvContent,
                    "回复"
                            + twoBbsCommentReplyInfo.getOld_reader_info()
                            .getReader_name()
                            + "：" + twoBbsCommentReplyInfo.getReply_content());

            // Tapping a reply that has reader info opens the shared input titled "写回复" with the
            // reply author's name as hint. The next reply is sent against this reply's comment id
            // and its author's reader id.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (twoBbsCommentReplyInfo.getReader_info() == null) {
                        return;
                    }
                    act.getRecommentLayout().setVisibility(View.VISIBLE);
                    act.getRecommentLayout().showInput();
                    act.getRecommentLayout().configTitle("写回复");
                    act.getRecommentLayout().configHintText(
                            twoBbsCommentReplyInfo.getReader_info()
                                    .getReader_name());
                    act.getRecommentLayout().sendInReplyRecomment(
                            twoBbsCommentReplyInfo.getComment_id(),
                            twoBbsCommentReplyInfo.getReader_info()
                                    .getReader_id());
                }
            });

        } else {
            // Maps the row to its list index. For example, row 4 shows dataList.get(3).
            final BbsCommentReplyInfo threeBbsCommentReplyInfo = dataList.get(position - 1);
            TextView tvName = (TextView) view.findViewById(R.id.hNameTv);
            TextView tvTime = (TextView) view.findViewById(R.id.hTimeTv);
            TextView tvContent = (TextView) view.findViewById(R.id.hContentTv);

            // As in row 1, the name is set only when getReader_info() is non-null.
            if (threeBbsCommentReplyInfo.getReader_info() != null) {
                initTextView(tvName, threeBbsCommentReplyInfo.getReader_info()
                        .getReader_name());
            }
            initTextView(tvTime, FriendlyTimeUtils
                    .friendlyTime2(threeBbsCommentReplyInfo.getCtime()));
            // Uses the same "回复name：content" format as row 1, again without a null check on
            // getOld_reader_info().
            initTextView(
                    tvContent,
                    "回复"
                            + threeBbsCommentReplyInfo.getOld_reader_info()
                            .getReader_name()
                            + "："
                            + threeBbsCommentReplyInfo.getReply_content());

            // Behaves the same as row 1's listener. It ignores taps when reader info is missing.
            // Otherwise it shows the input titled "写回复" with the author's name as hint, and sends
            // the next reply against this reply's comment id and reader id.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (threeBbsCommentReplyInfo.getReader_info() == null) {
                        return;
                    }
                    act.getRecommentLayout().setVisibility(View.VISIBLE);
                    act.getRecommentLayout().showInput();
                    act.getRecommentLayout().configTitle("写回复");
                    act.getRecommentLayout().configHintText(
                            threeBbsCommentReplyInfo.getReader_info()
                                    .getReader_name());
                    act.getRecommentLayout().sendInReplyRecomment(
                            threeBbsCommentReplyInfo.getComment_id(),
                            threeBbsCommentReplyInfo.getReader_info()
                                    .getReader_id());
                }
            });
        }

        return view;
    }

}
