/*
 * Shows one review comment with all of its replies. The comment arrives as a serialized
 * "REVIEWCOMMENTINFO" intent extra. It is drawn as a header view added to the pull-to-refresh
 * scroll view, and its replies sit in a list inside that header. The replies are fetched from
 * GetReviewCommentReplyTask five at a time, starting at page 0 when the screen opens. Each pull-up
 * asks for the next page and appends the results to dataList, which the adapter shares. Tapping
 * the reply field opens the RecommentLayout panel, set to reply to this comment and its author.
 * Helper methods load avatars and crop them to a circle.
 */
package com.sylavo.novel.activity.Found.review;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.AllReviewCommentReplyAdapter;
import com.sylavo.novel.task.data.Found.GetReviewCommentReplyListData;
import com.sylavo.novel.task.data.common.ReviewCommentInfo;
import com.sylavo.novel.task.data.common.ReviewCommentReplyInfo;
import com.sylavo.novel.task.task.Found.GetReviewCommentReplyTask;
import com.sylavo.novel.utils.FriendlyTimeUtils;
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

public class AllReviewCommentReplyActivity extends BaseActivity
{
    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @InjectView(R.id.scrollView)
    private PullToRefreshScrollView scrollView;

    @InjectView(R.id.recommentLayout)
    private RecommentLayout recommentLayout;

    @InjectView(R.id.reommentEt)
    private TextView recommentEt;

    private AllReviewCommentReplyAdapter allReviewCommentReplyAdapter;

    /**
     * The adapter shares this list. Replies are only ever appended to it, and earlier pages are
     * never reloaded.
     */
    private List<ReviewCommentReplyInfo> dataList = new ArrayList<ReviewCommentReplyInfo>();

    /**
     * Replies per page. page is the index of the next page to request.
     */
    private int count = 5;
    private int page = 0;

    private ReviewCommentInfo reviewCommentInfo;

    private String name;
    private String comment_id;  //所回复评论

    /**
     * The id of the comment's author. It is passed with comment_id when a reply is sent.
     */
    private String old_reader_id;

    private ScrollView root;

    /**
     * Gives code outside this activity access to the reply input panel.
     */
    public RecommentLayout getRecommentLayout()
    {
        return recommentLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all_reply);
        initWidgets();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void initWidgets()
    {
        // This extra and its reader info must be non-null, because the fields below dereference
        // them directly.
        reviewCommentInfo = (ReviewCommentInfo) getIntent().getSerializableExtra("REVIEWCOMMENTINFO");
        name = reviewCommentInfo.getReader_info().getReader_name();
        comment_id = reviewCommentInfo.getComment_id();
        old_reader_id = reviewCommentInfo.getReader_info().getReader_id();

        titleLayout.configReturn(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                }
        );
        titleLayout.configTitle("全部回复");
        titleLayout.configRightText("", null);

        // Each tap reconfigures the reply panel and calls sendReviewCommentInReply again with the
        // same comment and author ids.
        recommentEt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                recommentLayout.setVisibility(View.VISIBLE);
                recommentLayout.configTitle("写回复");
                recommentLayout.configHintText(reviewCommentInfo.getReader_info().getReader_name());
                recommentLayout.showInput();
                recommentLayout.sendReviewCommentInReply(comment_id, old_reader_id);
            }
        });

        // The header view goes into the inner ScrollView that the pull-to-refresh wrapper holds,
        // not into the wrapper itself.
        root =scrollView.getRefreshableView();
        //初始一条数据
        View view1 = LayoutInflater.from(this).inflate(R.layout.listitem_all_reply_content, null);

        BUHighHeightListView inRecommentListView = (BUHighHeightListView) view1.findViewById(R.id.inRecommentListView);
        ImageView twoPhotoIv=(ImageView)view1.findViewById(R.id.twoPhotoIv);
        TextView twoNameTv = (TextView) view1.findViewById(R.id.twoNameTv);
        TextView twoTimeTv = (TextView)view1.findViewById(R.id.twoTimeTv);
        ImageView twoSexIv = (ImageView)view1.findViewById(R.id.sexIv);
        ImageView lvIv = (ImageView) view1.findViewById(R.id.lvIv);
        TextView twoRecommentContentTv = (TextView)view1.findViewById(R.id.twoRecommentContentTv);

        // Only gender 1 gets the boy icon. Every other value, 0 included, shows the girl icon.
        if (reviewCommentInfo.getReader_info().getGender() == 1)
        {
            twoSexIv.setImageResource(R.drawable.icon_sex_boy);
        }
        else
        {
            twoSexIv.setImageResource(R.drawable.icon_sex_girl);
        }

        // Level 1 hides the badge, 2 and 3 pick the low or high VIP icon, and any other value
        // leaves the badge as the layout inflated it.
        switch (reviewCommentInfo.getReader_info().getVip_lv())
        {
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
        // An empty avatar URL falls back to the launcher icon (see initImageViewDefaultCircle).
        initImageViewDefaultCircle(twoPhotoIv,reviewCommentInfo.getReader_info().getAvatar_thumb_url());
        twoNameTv.setText(reviewCommentInfo.getReader_info().getReader_name());
        twoTimeTv.setText(FriendlyTimeUtils.friendlyTime2(reviewCommentInfo.getCtime()));
        twoRecommentContentTv.setText(reviewCommentInfo.getComment_content());

        root.addView(view1);
        // Only pull-up paging is enabled, so the pull-down handler below is never needed and is
        // left empty.
        scrollView.setPullUpRefreshEnabled(true);
        scrollView.setPullDownRefreshEnabled(false);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                doPullUpToRefresh();
            }
        });

        //初始网络数据
        loadInfo();

        // The adapter is attached to the nested list and backed by dataList, so replies added by
        // the success callback appear after notifyDataSetChanged().
        allReviewCommentReplyAdapter = new AllReviewCommentReplyAdapter(this, dataList);
        inRecommentListView.setAdapter(allReviewCommentReplyAdapter);
    }

    private void loadInfo()
    {
        GetReviewCommentReplyTask task = new GetReviewCommentReplyTask(this);
        task.setShowProgressDialog(false);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetReviewCommentReplyListData>()
        {
            @Override
            public void failCallback(Result<GetReviewCommentReplyListData> result)
            {
                LogUtils.e(result.getMessage());
                // A failure ends the pull-up indicator and steps the page back so it is requested
                // again (after a failed first load, page 0); replies already shown stay as they are.
                page--;

                scrollView.onPullUpRefreshComplete();
            }
        });
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetReviewCommentReplyListData>()
        {
            @Override
            public void successCallback(Result<GetReviewCommentReplyListData> result)
            {
                // Each page is appended after the earlier ones, with no check for duplicates.
                ReviewCommentReplyInfo[] replies = result.getValue().getReview_comment_reply_list();
                for (ReviewCommentReplyInfo reviewCommentReplyInfo : replies)
                {
                    dataList.add(reviewCommentReplyInfo);
                }
                allReviewCommentReplyAdapter.notifyDataSetChanged();
                scrollView.onPullUpRefreshComplete();
            }
        });
        // The arguments are the comment id, the page size and the page index, in that order.
        task.execute(comment_id,count,page);
    }

    private void doPullUpToRefresh()
    {
        // page is incremented before the request. The fail callback undoes this so the same page
        // is asked for again.
        page++;
        loadInfo();
    }

    /**
     * modeVal is read in this order. Empty hides the view (INVISIBLE). A number is used as a
     * drawable resource id. A value starting with "http" is downloaded and cropped to a circle.
     * Any other string goes to the loader with no cropping.
     */
    public void initImageViewCircle(final ImageView imageView, String modeVal)
    {
        if (!Validators.isEmpty(modeVal))
        {
            imageView.setVisibility(View.VISIBLE);
            if (Validators.isNumber(modeVal))
            {
                imageView.setImageResource(Integer.valueOf(modeVal));
            }
            else
            {
                if (modeVal.startsWith("http"))
                {
                    BitmapDisplayConfig config = new BitmapDisplayConfig();
                    config.setDisplayImageListener(new DisplayImageListener()
                    {
                        @Override
                        public void loadCompleted(ImageView iv, Bitmap bitmap, BitmapDisplayConfig config)
                        {
                            if (bitmap != null)
                            {
                                // Only a successful download is rounded. A null bitmap, like a
                                // failed load, shows the config's load-failed bitmap instead.
                                iv.setImageBitmap(toRoundBitmap(bitmap));
                            }
                            else
                            {
                                iv.setImageBitmap(config.getLoadFailedBitmap());
                            }
                        }

                        @Override
                        public void loadFailed(ImageView iv, BitmapDisplayConfig config)
                        {
                            iv.setImageBitmap(config.getLoadFailedBitmap());
                        }
                    });
                    BPBitmapLoader.getInstance().display(imageView, modeVal, config);
                }
                else
                {
                    BPBitmapLoader.getInstance().display(imageView, modeVal);
                }
            }
        }
        else
        {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The output keeps the source's width and height, but the circle's diameter is the smaller
     * side, drawn at the top-left. For example, a 200×100 source gives side 100. The whole source
     * is scaled into the 100×100 square (0,0,100,100), and the rest of the 200×100 output stays
     * transparent.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 圆的直径取宽高中较小者
        int side;
        if (width > height)
        {
            side = height;
        }
        else
        {
            side = width;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0F, 0.0F, side, side);
        // A rounded rectangle whose corner radii are half its side is a circle. side / 2 uses
        // integer division, so an odd side loses half a pixel of radius.
        canvas.drawRoundRect(rectF, side / 2, side / 2, paint);
        // With SRC_IN, the source bitmap keeps its pixels only where the circle was already
        // painted. Everything outside the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }

    /**
     * Because the fallback is the launcher icon's resource id as a string, initImageViewCircle
     * takes its numeric branch and sets it as a drawable.
     */
    public void initImageViewDefaultCircle(ImageView imageView, String modeVal)
    {
        String useVal = modeVal;
        if (Validators.isEmpty(modeVal))
        {
            useVal = String.valueOf(R.drawable.ic_launcher);
        }
        initImageViewCircle(imageView, useVal);
    }
}
