/*
 * Builds the rows of a scrolling profile screen. Position 0 shows a reader's profile header and
 * position 1 shows a three-tab bar. Every later row comes from whichever of three lists the field
 * status selects. getCount, getItem, getItemViewType and getView all use the same layout: two
 * fixed rows, then row n taken from element n−2 of the active list. Tapping a tab rewrites status
 * and calls notifyDataSetChanged, so the next refresh reads another list with no reload. Like,
 * unlike and follow taps start async tasks whose success callbacks change the shared data objects
 * before refreshing. Sharing saves a screenshot to a fixed file and sends that file to the WeChat
 * timeline through regWX.
 */
package com.sylavo.novel.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.imagebrouse.ImagePagerActivity;
import com.sylavo.novel.activity.rank.UPBookListActivity;
import com.sylavo.novel.activity.rank.UPMainActivity;
import com.sylavo.novel.activity.rank.UPSendMessageActivity;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.receiver.ChangeAddtentionReceiver;
import com.sylavo.novel.receiver.ReFreshBbsDetailReceiver;
import com.sylavo.novel.receiver.ReFreshReviewDetailReceiver;
import com.sylavo.novel.receiver.ReFreshTsukkomiReceiver;
import com.sylavo.novel.receiver.RefreshReviewReceiver;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.Found.GetUPMainData;
import com.sylavo.novel.task.data.common.BbsInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.common.ReviewInfo;
import com.sylavo.novel.task.data.common.TsukkomiInfo;
import com.sylavo.novel.task.data.meta.ExpLv;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.task.Bbs.GetAddAttentionDataTask;
import com.sylavo.novel.task.task.Bbs.GetCancleAttentionDataTask;
import com.sylavo.novel.task.task.Bbs.GetLikeBbsDataTask;
import com.sylavo.novel.task.task.Bbs.GetUnLikeBbsDataTask;
import com.sylavo.novel.task.task.Found.GetLikeRevTask;
import com.sylavo.novel.task.task.Found.GetLikeTsuTask;
import com.sylavo.novel.task.task.Found.GetUnLikeRevTask;
import com.sylavo.novel.task.task.Found.GetUnLikeTsuTask;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.popupwindow.AddAttentionPopupWindow;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigapple.lib.utils.ScreenshotUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.List;

/**
 * The Context given here must be a UPMainActivity. Click handlers cast it to Activity for window
 * and display access and to UPMainActivity for dismiss() and the comment layout. The list view
 * that calls getView must be a BUPullToRefreshListView, because the tab listeners cast parent to
 * that type. A different host compiles fine but fails with ClassCastException on the first such
 * tap.
 */
public class UPMainAdapter extends MBaseAdapter {

    /**
     * Used to inflate every layout, start activities, build tasks and send broadcasts. It is cast
     * on click rather than checked up front, so a wrong type only fails when a handler runs.
     */
    private Context context;
    /**
     * Profile payload for position 0 and the follow logic. When it is null, getCount reports zero
     * rows and getItem returns null, so the list stays empty whatever the three lists hold. The
     * follow popup's handler reads and flips its is_following flag.
     */
    private GetUPMainData personData;
    /**
     * One list per tab. Only the list matching status is read. A null active list leaves just the
     * two fixed rows. The lists are stored as passed, so a caller who changes them must call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<BbsInfo> bbsInfoList;
    private List<ReviewInfo> reviewInfoList;
    private List<TsukkomiInfo> tsukkomiInfoList;
    /**
     * Selects the active tab. It is public and changed by the tab listeners, and getCount,
     * getItem, getItemViewType and getView all branch on it. It must stay the same between two
     * notifications, or the count and the row types stop matching.
     */
    public int status;
    /**
     * Replaced on every tap of the follow button. itemsOnClick then reads the newest instance to
     * dismiss it and relabel it, so that handler assumes a popup was created first.
     */
    private AddAttentionPopupWindow popupWindow;
    /**
     * References to the tab labels and underline views of the most recently bound tab bar. They
     * are reassigned each time position 1 binds and are null until that first happens.
     */
    public TextView tv_J;
    public TextView tv_R;
    public TextView tv_B;
    public View view1;
    public View view2;
    public View view3;
    /**
     * Per-instance values that status can hold. getItemViewType maps them to row types 2, 3 and 4,
     * and getView uses them to pick the row layout and list.
     */
    public final int STATUS_J = 1;
    public final int STATUS_R = 2;
    public final int STATUS_B = 3;


    /**
     * Application id that regWX passes to both createWXAPI and registerApp.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Stays null until a share is confirmed. Each confirmation calls regWX, which replaces it
     * before sendReq is called on it.
     */
    private IWXAPI api;

    /**
     * Only stores references; nothing is inflated or loaded here. The initial status decides which
     * list the first layout pass shows.
     */
    public UPMainAdapter(Context context, GetUPMainData personData, List<TsukkomiInfo> tsukkomiInfoList,
            List<ReviewInfo> reviewInfoList, List<BbsInfo> bbsInfoList, int status) {
        this.personData = personData;
        this.context = context;
        this.tsukkomiInfoList = tsukkomiInfoList;
        this.reviewInfoList = reviewInfoList;
        this.bbsInfoList = bbsInfoList;
        this.status = status;
    }

    /**
     * Two fixed rows plus the size of the active list. For example, status STATUS_R with five
     * reviews gives 5 + 2 = 7. A null active list gives 2, and a null personData gives 0 whatever
     * the lists hold. A status outside the three constants also gives 2.
     */
    @Override
    public int getCount() {
        int count = 2;
        if (personData != null) {
            if (this.status == STATUS_J && tsukkomiInfoList != null) {
                count = tsukkomiInfoList.size() + 2;
            } else if (this.status == STATUS_R && reviewInfoList != null) {
                count = reviewInfoList.size() + 2;
            } else if (this.status == STATUS_B && bbsInfoList != null) {
                count = bbsInfoList.size() + 2;
            }
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * Follows the layout of getCount. Position 0 returns personData, and position 1 returns a
     * newly inflated tab-bar view rather than the one getView shows. Position n ≥ 2 returns
     * element n−2 of the active list, so position 4 reads index 2. Returns null when personData is
     * null or no list matches status.
     */
    @Override
    public Object getItem(int position) {
        Object obj = null;
        if (personData != null) {
            if (position == 0) {
                obj = personData;
            } else if (position == 1) {
                obj = LayoutInflater.from(context).inflate(R.layout.layout_main_suspend, null);
            } else if (this.status == STATUS_J && tsukkomiInfoList != null) {
                obj = tsukkomiInfoList.get(position - 2);
            } else if (this.status == STATUS_R && reviewInfoList != null) {
                obj = reviewInfoList.get(position - 2);
            } else if (this.status == STATUS_B && bbsInfoList != null) {
                obj = bbsInfoList.get(position - 2);
            }
        }
        return obj;
    }

    /**
     * Ids are plain positions. After a tab switch the same id refers to an item from another list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Five types: 0 for the profile, 1 for the tab bar, and 2 to 4 for the three tab row layouts.
     * This must match the largest value getItemViewType returns plus one, or recycling can hand
     * getView a view of the wrong layout.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Positions 0 and 1 always get types 0 and 1. Later rows take 2, 3 or 4 from status, so
     * position 5 under STATUS_B gives 4. Because each status has its own type, a view recycled
     * from another tab's row is never passed back after a switch. If status matches no constant,
     * every position reports type 0.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (this.status == STATUS_J) {
            if (position == 0) {
                viewType = 0;
            } else if (position == 1) {
                viewType = 1;
            } else {
                viewType = 2;
            }
        } else if (this.status == STATUS_R) {
            if (position == 0) {
                viewType = 0;
            } else if (position == 1) {
                viewType = 1;
            } else {
                viewType = 3;
            }
        } else if (this.status == STATUS_B) {
            if (position == 0) {
                viewType = 0;
            } else if (position == 1) {
                viewType = 1;
            } else {
                viewType = 4;
            }
        }
        return viewType;
    }

    /**
     * First checks the two fixed positions, then switches on status for the list rows. Each branch
     * inflates its layout only when convertView is null and trusts the view type to return a view
     * of the same layout. Listeners are attached again on every bind and capture that row's final
     * data object, so a recycled view always acts on the item it now shows.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        System.out.println("stat" + this.status);
        if (position == 0) { // 展示上部分个人信息
            // Type 0 belongs to position 0 alone, so a recycled view here is always the profile
            // layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_up_main_item_one, null);
            }
            if (personData != null) {

                final ReaderInfo reader_info = personData.getReader_info(); // 获取作者个人信息
                // 初始化昵称
                TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
                nameTv.setText(reader_info.getReader_name());

                // 初始化头像和性别
                ImageView headerIv = (ImageView) convertView.findViewById(R.id.headerIv);
                ImageView sexIv = (ImageView) convertView.findViewById(R.id.sexIv);
                // Gender 1 picks the boy placeholder and icon. Any other value, including 0, falls
                // to the girl ones. The header loads the thumbnail URL, while the click below
                // opens the full avatar URL.
                if (reader_info.getGender() == 1) {
                    initImageViewDefaultBoy(headerIv, reader_info.getAvatar_thumb_url());
                    sexIv.setImageResource(R.drawable.icon_sex_boy);
                } else {
                    initImageViewDefaultGirl(headerIv, reader_info.getAvatar_thumb_url());
                    sexIv.setImageResource(R.drawable.icon_sex_girl);
                }

                // 点击头像查看大图
                headerIv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A one-element array with index 0 makes the pager open on the full-size
                        // avatar, not the thumbnail shown in the header.
                        String[] imageUrls =
                        { reader_info.getAvatar_url() };
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", imageUrls);
                        intent.putExtra("image_index", 0);
                        context.startActivity(intent);
                    }
                });

                // 显示头部横幅 是否是作者
                ImageView yellowHatIv = (ImageView) convertView.findViewById(R.id.yellowHatIv);
                // is_uploader is read only for authors, and it picks the label of the works entry.
                // Non-authors lose that entry and the badge. The badge uses INVISIBLE, so it still
                // takes up its space.
                if (personData.getReader_info().getIs_author() == 1) {
                    yellowHatIv.setVisibility(View.VISIBLE);
                    if (personData.getReader_info().getIs_uploader() == 1) {
                        ((TextView) convertView.findViewById(R.id.allup_type)).setText("全部UP作品");
                    } else {
                        ((TextView) convertView.findViewById(R.id.allup_type)).setText("全部原创作品");
                    }
                } else {
                    yellowHatIv.setVisibility(View.INVISIBLE);
                    convertView.findViewById(R.id.allUP).setVisibility(View.GONE);
                }

                // 是否是VIP
                ImageView vipIv = (ImageView) convertView.findViewById(R.id.vipIv);
                // vip_lv 1 hides the badge, and 2 and 3 show the low and high badges. Any other
                // value leaves the badge as the layout or a previous bind set it.
                switch (reader_info.getVip_lv()) {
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

                // 初始化等级
                ExpLv[] exp_lv_list = GetMetaData.getInstance().getExp_lv_list();
                TextView lvTv = (TextView) convertView.findViewById(R.id.lvTv);
                // Level names come from the shared meta list, indexed by level minus one. Levels
                // below 1 fall back to index 0. So exp_lv 3 reads entry 2, and exp_lv 0 reads
                // entry 0 while the label still prints "LV.0".
                int index = 0;
                if (reader_info.getExp_lv() - 1 >= 0)
                    index = reader_info.getExp_lv() - 1;
                else
                    index = 0;
                lvTv.setText("LV." + reader_info.getExp_lv() + " " + exp_lv_list[index].getLv_name());

                // 初始化关注 粉丝 追踪
                ((TextView) convertView.findViewById(R.id.footTv)).setText(personData.getTrack_amount() + "");
                ((TextView) convertView.findViewById(R.id.careTv)).setText(personData.getFollowing_amount() + "");
                ((TextView) convertView.findViewById(R.id.fansTv)).setText(personData.getFollowed_amount() + "");

                // 点击全部作品，跳转到更多作者作品页
                RelativeLayout allUP = (RelativeLayout) convertView.findViewById(R.id.allUP);

                // Opens the works list for this reader. reader_id is parsed to an int for the
                // extra, so an id that is not numeric throws NumberFormatException on tap. The
                // title extra matches the allup_type label chosen above.
                allUP.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent up_allup_intent = new Intent(context, UPBookListActivity.class);
                        up_allup_intent.putExtra("reader_id", Integer.parseInt(reader_info.getReader_id()));
                        if (personData.getReader_info().getIs_uploader() == 1) {
                            up_allup_intent.putExtra("title", "更多up作品");
                        } else {
                            up_allup_intent.putExtra("title", "更多原创作品");
                        }
                        context.startActivity(up_allup_intent);
                    }
                });

                ImageView letterIv = (ImageView) convertView.findViewById(R.id.letterIv);
                // Passes the whole reader_info object to the message screen as a Serializable
                // under the key "reader_info".
                letterIv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UPSendMessageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("reader_info", personData.getReader_info());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                ImageView addAttentionIv = (ImageView) convertView.findViewById(R.id.addAttentionIv);
                // The icon shows is_following 0 or 1. The same flag is read again when the button
                // is tapped and when the popup is confirmed.
                if (personData.getReader_info().getIs_following() == 0) {
                    addAttentionIv.setImageResource(R.drawable.icon_add_attention_n);
                } else if (personData.getReader_info().getIs_following() == 1) {
                    addAttentionIv.setImageResource(R.drawable.icon_add_attention_yes_n);
                }

                // 如果为自己就不显示关注和私信
                if (personData.getReader_info().getReader_id().equals(LoginedUser.getLoginedUser().getReaderInfo().getReader_id())) {
                    letterIv.setVisibility(View.GONE);
                    addAttentionIv.setVisibility(View.GONE);
                }

                // The popup is built at tap time, so its prompt matches the follow state at that
                // moment. Its yes button is handled by itemsOnClick, which reads the same
                // popupWindow field.
                addAttentionIv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 实例化AddAttentionPopupWindow
                        popupWindow = new AddAttentionPopupWindow((Activity) context, itemsOnClick);
                        if (personData.getReader_info().getIs_following() == 0) {
                            popupWindow.addAttentionTv.setText("确定关注此人?");
                        } else if (personData.getReader_info().getIs_following() == 1) {
                            popupWindow.addAttentionTv.setText("确定取消关注此人?");
                        }

                        // 显示窗口
                        popupWindow.showAtLocation((View) ((Activity) context).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                    }
                });
            }
        } else if (position == 1) {// 这个层需要悬浮在顶部

            // Type 1 belongs to position 1 alone, so a recycled view here is always the tab bar
            // layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_main_suspend, null);
            }

            // The fields are public and reassigned here, so code outside the adapter always
            // reaches the tab bar bound most recently.
            tv_J = (TextView) convertView.findViewById(R.id.tv_J);

            tv_R = (TextView) convertView.findViewById(R.id.tv_R);

            tv_B = (TextView) convertView.findViewById(R.id.tv_B);

            view1 = convertView.findViewById(R.id.line_green1);
            view2 = convertView.findViewById(R.id.line_green2);
            view3 = convertView.findViewById(R.id.line_green3);

            // 根据status动态设置js吐槽、原创段评、论坛帖子的样式
            if (this.status == STATUS_J) {
                tv_J.setTextColor(Color.argb(0xff, 0x49, 0xb2, 0x32)); // 设置字色
                tv_R.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                tv_B.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));

                tv_J.setTextSize(16.f);
                tv_R.setTextSize(12.f);
                tv_B.setTextSize(12.f);

                view1.setBackgroundColor(Color.parseColor("#49b232"));
                view2.setBackgroundColor(Color.parseColor("#e6e6e6"));
                view3.setBackgroundColor(Color.parseColor("#e6e6e6"));
            } else if (this.status == STATUS_R) {
                tv_R.setTextColor(Color.argb(0xff, 0x49, 0xb2, 0x32));
                tv_J.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                tv_B.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));

                tv_R.setTextSize(16.f);
                tv_J.setTextSize(12.f);
                tv_B.setTextSize(12.f);

                view1.setBackgroundColor(Color.parseColor("#e6e6e6"));
                view2.setBackgroundColor(Color.parseColor("#49b232"));
                view3.setBackgroundColor(Color.parseColor("#e6e6e6"));
            } else if (this.status == STATUS_B) {
                tv_B.setTextColor(Color.argb(0xff, 0x49, 0xb2, 0x32));
                tv_J.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                tv_R.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));

                tv_B.setTextSize(16.f);
                tv_J.setTextSize(12.f);
                tv_R.setTextSize(12.f);

                view1.setBackgroundColor(Color.parseColor("#e6e6e6"));
                view2.setBackgroundColor(Color.parseColor("#e6e6e6"));
                view3.setBackgroundColor(Color.parseColor("#49b232"));
            }

            // 点击切换 js吐槽
            tv_J.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // status must change before the refresh, because notifyDataSetChanged makes
                    // the list view read getCount, getItemViewType and getView again from the new
                    // value.
                    status = STATUS_J;
                    // The footer is shared: the tab now shown may page again.
                    ((BUPullToRefreshListView) parent).setCanScrollUp(true);
                    notifyDataSetChanged(); // 改变了状态之后 更换数据
                }
            });

            // 点击进行切换 原创段评
            tv_R.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same steps as the STATUS_J tab. Set status, turn scroll-up back on for the
                    // enclosing BUPullToRefreshListView (the cast fails under any other parent),
                    // then refresh.
                    status = STATUS_R;
                    ((BUPullToRefreshListView) parent).setCanScrollUp(true);
                    notifyDataSetChanged(); // 改变了状态之后 更换数据
                }
            });

            // 点击进行切换 论坛帖子
            tv_B.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the tab already selected still turns scroll-up on and refreshes.
                    status = STATUS_B;
                    ((BUPullToRefreshListView) parent).setCanScrollUp(true);
                    notifyDataSetChanged(); // 改变了状态之后 更换数据
                }
            });

        } else if (this.status == STATUS_J) {
            // Row layout for STATUS_J. Type 2 belongs to this status alone, so a recycled
            // convertView here always came from this same layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_up_mian, null);
            }
            if (tsukkomiInfoList != null) {
                // List rows start at position 2, so position 2 reads element 0.
                final TsukkomiInfo info = tsukkomiInfoList.get(position - 2);
                ImageView headerIv = (ImageView) convertView.findViewById(R.id.headerIv); // 图像
                ImageView yellowHatIv = (ImageView) convertView.findViewById(R.id.yellowHatIv); // 是否是作者
                TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv); // 昵称
                ImageView sexIv = (ImageView) convertView.findViewById(R.id.sexIv); // 是否是男还是女

                ImageView vipIv = (ImageView) convertView.findViewById(R.id.vipIv); // 是否是vip 显示等级

                TextView timeTv = (TextView) convertView.findViewById(R.id.timeTv); // 时间
                TextView titleTv = (TextView) convertView.findViewById(R.id.titleTv); // 书名
                TextView chapterTv = (TextView) convertView.findViewById(R.id.chapterTv); // 章节号
                final TextView contentTv = (TextView) convertView.findViewById(R.id.contentTv); // 评论内容
                final ImageView moreIv = (ImageView) convertView.findViewById(R.id.moreIv);
                final LinearLayout goodLayout = (LinearLayout) convertView.findViewById(R.id.goodLayout); // 赞按钮
                final ImageView goodIv = (ImageView) convertView.findViewById(R.id.goodIv); // 赞图标
                final TextView goodNumTv = (TextView) convertView.findViewById(R.id.goodNumTv); // 赞数量
                final LinearLayout badLayout = (LinearLayout) convertView.findViewById(R.id.badLayout); // 踩按钮
                final ImageView badIv = (ImageView) convertView.findViewById(R.id.badIv); // 踩图标
                final TextView badNumTv = (TextView) convertView.findViewById(R.id.badNumTv); // 踩数量
                LinearLayout shareLayout = (LinearLayout) convertView.findViewById(R.id.shareLayout); // 分享

                // Row avatars load avatar_url, unlike the profile header, which shows the
                // thumbnail. Gender, author badge and vip_lv follow the same rules as the header.
                nameTv.setText(info.getReader_info().getReader_name());
                if (info.getReader_info().getGender() == 1) {
                    initImageViewDefaultBoy(headerIv, info.getReader_info().getAvatar_url());
                    sexIv.setImageResource(R.drawable.icon_sex_boy);
                } else {
                    initImageViewDefaultGirl(headerIv, info.getReader_info().getAvatar_url());
                    sexIv.setImageResource(R.drawable.icon_sex_girl);
                }
                if (info.getReader_info().getIs_author() == 1) {
                    yellowHatIv.setVisibility(View.VISIBLE);
                } else {
                    yellowHatIv.setVisibility(View.INVISIBLE);
                }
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

                // The time is formatted by FriendlyTimeUtils.friendlyTime2 from ctime, and the
                // book name is wrapped in 《》.
                timeTv.setText(FriendlyTimeUtils.friendlyTime2(info.getCtime()));
                titleTv.setText("《" + info.getBook_name() + "》");
                chapterTv.setText(info.getChapter_title());
                contentTv.setText(info.getTsukkomi_content());

                // 设置展开隐藏
                contentTv.post(new Runnable() {

                    @Override
                    public void run() {
                        // The line count is only known after the text has been laid out, so the
                        // check is posted to run after measuring. Under three lines the toggle is
                        // hidden; three or more shows it.
                        if (contentTv.getLineCount() < 3) {
                            moreIv.setVisibility(View.GONE);
                        } else {
                            moreIv.setVisibility(View.VISIBLE);
                        }
                    }
                });

                moreIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Each jianshi row toggles from the Boolean tag on its own button.
                        if (!Boolean.TRUE.equals(moreIv.getTag())) {
                            // 100 lines is the expanded limit. Collapsing goes back to 3, the same
                            // threshold the visibility check uses.
                            contentTv.setMaxLines(100);
                            moreIv.setImageResource(R.drawable.backmore);
                            moreIv.setTag(Boolean.TRUE);
                        } else {
                            contentTv.setMaxLines(3);
                            moreIv.setImageResource(R.drawable.showmore);
                            moreIv.setTag(Boolean.FALSE);
                        }

                    }
                });

                // With zero likes, the plain label and grey outline icon show whatever is_like
                // holds. Otherwise the count shows, in 0xf16161 with the goodyes icon only when
                // is_like is 1. initImageViewDefault receives the drawable id as a decimal string.
                if (info.getLike_amount() == 0) {
                    initTextView(goodNumTv, "赞");
                    goodNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
                } else if (info.getIs_like() == 1) {
                    initTextView(goodNumTv, String.valueOf(info.getLike_amount()));
                    goodNumTv.setTextColor(Color.argb(0xff, 0xf1, 0x61, 0x61));
                    initImageViewDefault(goodIv, String.valueOf(R.drawable.goodyes));
                } else {
                    initTextView(goodNumTv, String.valueOf(info.getLike_amount()));
                    goodNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
                }

                // The unlike side follows the same three cases. Zero shows the plain label, and
                // the user's own unlike uses 0x49b232 with the badyes icon.
                if (info.getUnlike_amount() == 0) {
                    initTextView(badNumTv, "黑");
                    badNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
                } else if (info.getIs_unlike() == 1) {
                    initTextView(badNumTv, String.valueOf(info.getUnlike_amount()));
                    badNumTv.setTextColor(Color.argb(0xff, 0x49, 0xb2, 0x32));
                    initImageViewDefault(badIv, String.valueOf(R.drawable.badyes));
                } else {
                    initTextView(badNumTv, String.valueOf(info.getUnlike_amount()));
                    badNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
                }
                // 赞
                goodLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A request is sent only when the item is not already liked. Tapping again
                        // after a like does nothing, so no un-like is offered here.
                        if (info.getIs_like() == 0) {
                            GetLikeTsuTask likeTsu = new GetLikeTsuTask(context);
                            likeTsu.setShowProgressDialog(false);
                            likeTsu.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                                @Override
                                public void successCallback(Result<GetNoResultData> result) {
                                    // Local state changes only after the request succeeds. A like
                                    // also cancels an existing unlike. Example: like 4, unlike 2,
                                    // is_unlike 1 becomes like 5 with is_like 1 and unlike 1 with
                                    // is_unlike 0.
                                    info.setIs_like(1);
                                    info.setLike_amount(info.getLike_amount() + 1);

                                    if (info.getIs_unlike() == 1) {
                                        info.setIs_unlike(0);
                                        info.setUnlike_amount(info.getUnlike_amount() - 1);
                                    }
                                    // The list holds this same info object, so the refresh rebinds
                                    // the row from the values just changed.
                                    notifyDataSetChanged();

                                }
                            });
                            likeTsu.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                                @Override
                                public void failCallback(Result<GetNoResultData> result) {
                                    // A failure is only logged. The row keeps its counts and
                                    // icons, and the user can tap again.
                                    LogUtils.e(result.getMessage());
                                }
                            });
                            likeTsu.execute(info.getTsukkomi_id());
                        }
                    }
                });

                // 踩
                badLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Mirrors the like handler. A request is sent only when is_unlike is 0,
                        // and on success an existing like is withdrawn before the unlike counts.
                        // Example: like 5 with is_like 1 and unlike 1 becomes like 4 with is_like
                        // 0 and unlike 2 with is_unlike 1.
                        if (info.getIs_unlike() == 0) {
                            GetUnLikeTsuTask unliketsu = new GetUnLikeTsuTask(context);
                            unliketsu.setShowProgressDialog(false);
                            unliketsu.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                                @Override
                                public void failCallback(Result<GetNoResultData> result) {
                                    LogUtils.e(result.getMessage());

                                }
                            });
                            unliketsu.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                                @Override
                                public void successCallback(Result<GetNoResultData> result) {
                                    if (info.getIs_like() == 1) {
                                        info.setIs_like(0);
                                        info.setLike_amount(info.getLike_amount() - 1);
                                    }
                                    info.setIs_unlike(1);
                                    info.setUnlike_amount(info.getUnlike_amount() + 1);
                                    notifyDataSetChanged();
                                }
                            });
                            unliketsu.execute(info.getTsukkomi_id());
                        }
                    }
                });

                // 分享
                shareLayout.setOnClickListener(new OnClickListener() {

                    // Calls UPMainActivity.dismiss() first, then opens a two-button dialog.
                    // Confirming takes a screenshot, saves it, and posts it to the WeChat
                    // timeline. Cancelling only closes the dialog.
                    @Override
                    public void onClick(View v) {

                        ((UPMainActivity) context).dismiss();

                        // 分享截图到微信
                        final AlertDialog dialog = new AlertDialog.Builder(context).create();
                        LayoutInflater factory = LayoutInflater.from(context);
                        final View shareView = factory.inflate(R.layout.dialog_share_weixin, null);

                        // 设置对话框宽度
                        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                        // The dialog width is half the display width plus 200 pixels. For example,
                        // 1080 becomes 540 + 200 = 740.
                        int width = display.getWidth();
                        display.getHeight();

                        // show() runs before setLayout and setContentView, so the width and custom
                        // content apply to the dialog window after it is created.
                        dialog.show();

                        dialog.getWindow().setLayout(width / 2 + 200, LayoutParams.WRAP_CONTENT);
                        dialog.setTitle(null);

                        Window mWindow = dialog.getWindow();
                        mWindow.setContentView(shareView);

                        final TextView yesTv = (TextView) shareView.findViewById(R.id.yesTv);
                        TextView cancelTv = (TextView) shareView.findViewById(R.id.cancelTv);

                        yesTv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Captures the root of the window's decor view to a fixed file, so
                                // each share overwrites the previous tsukkomi.jpg. WXImageObject
                                // is given the same path, so the two strings must change together.
                                ScreenshotUtils.shotView(((Activity) context).getWindow().getDecorView().getRootView(), Constants.SDCARD_NOVEL_SHOTIMAGE + "tsukkomi.jpg");

                                dialog.dismiss();

                                regWX(); // 注册微信
                                WXImageObject imgObj = new WXImageObject();
                                imgObj.setImagePath(Constants.SDCARD_NOVEL_SHOTIMAGE + "tsukkomi.jpg");

                                WXMediaMessage msg = new WXMediaMessage(imgObj);
                                msg.description = "分享到朋友圈";
                                msg.mediaObject = imgObj;
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The current time in milliseconds tags the request, so shares
                                // made at different moments carry different transaction strings.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                // WXSceneTimeline sends the image to the timeline rather than to a
                                // single chat.
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                api.sendReq(req);

                            }
                        });

                        cancelTv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                });
            }
        } else if (this.status == STATUS_R) {
            // Row layout for STATUS_R. Type 3 is used for this status alone, so recycling never
            // mixes these rows with the other two tabs.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_up_main_two, null);
            }
            if (reviewInfoList != null) {
                // The offset is the same as in the other tabs: position minus the two fixed rows.
                final ReviewInfo info = reviewInfoList.get(position - 2);

                ImageView yellowHatIv = (ImageView) convertView.findViewById(R.id.yellowHatIv); // 是否是作者
                ImageView headerIv = (ImageView) convertView.findViewById(R.id.headerIv); // 图像
                TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv); // 昵称
                ImageView sexIv = (ImageView) convertView.findViewById(R.id.sexIv); // 性别
                ImageView vipIv = (ImageView) convertView.findViewById(R.id.vipIv); // 是否是vip
                TextView timeTv = (TextView) convertView.findViewById(R.id.timeTv); // 时间
                TextView titleTv = (TextView) convertView.findViewById(R.id.titleTv); // 书名
                TextView chapterTv = (TextView) convertView.findViewById(R.id.chapterTv); // 章节
                final TextView contentTv = (TextView) convertView.findViewById(R.id.contentTv); // 内容
                final ImageView moreIv = (ImageView) convertView.findViewById(R.id.moreIv); // 展开收回

                final LinearLayout goodLayout = (LinearLayout) convertView.findViewById(R.id.goodLayout); // 赞布局
                final ImageView goodIv = (ImageView) convertView.findViewById(R.id.goodIv); // 赞图标
                final TextView goodNumTv = (TextView) convertView.findViewById(R.id.goodNumTv); // 赞数量

                final LinearLayout badLayout = (LinearLayout) convertView.findViewById(R.id.badLayout); // 黑布局
                final ImageView badIv = (ImageView) convertView.findViewById(R.id.badIv); // 黑图标
                final TextView badNumTv = (TextView) convertView.findViewById(R.id.badNumTv); // 黑数量

                LinearLayout shareLayout = (LinearLayout) convertView.findViewById(R.id.shareLayout); // 分享

                nameTv.setText(info.getReader_info().getReader_name());
                if (info.getReader_info().getGender() == 1) {
                    initImageViewDefaultBoy(headerIv, info.getReader_info().getAvatar_url());
                    sexIv.setImageResource(R.drawable.icon_sex_boy);
                } else {
                    initImageViewDefaultGirl(headerIv, info.getReader_info().getAvatar_url());
                    sexIv.setImageResource(R.drawable.icon_sex_girl);
                }

                if (info.getReader_info().getIs_author() == 1) {
                    yellowHatIv.setVisibility(View.VISIBLE);
                } else {
                    yellowHatIv.setVisibility(View.INVISIBLE);
                }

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

                // Reviews show no chapter here, so the field is set empty on every bind.
                timeTv.setText(FriendlyTimeUtils.friendlyTime2(info.getCtime()));
                titleTv.setText("《" + info.getBook_name() + "》");
                chapterTv.setText("");
                contentTv.setText(info.getReview_content());

                // 内容不足三行时隐藏展开按钮
                contentTv.post(new Runnable() {

                    @Override
                    public void run() {

                        // Same posted line-count check as the STATUS_J row. It runs after layout,
                        // so the toggle matches the text actually shown.
                        if (contentTv.getLineCount() < 3) {
                            moreIv.setVisibility(View.GONE);
                        } else {
                            moreIv.setVisibility(View.VISIBLE);
                        }

                    }
                });

                moreIv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Each review row toggles from the Boolean tag on its own button.
                        if (!Boolean.TRUE.equals(moreIv.getTag())) {
                            contentTv.setMaxLines(100);
                            moreIv.setImageResource(R.drawable.backmore);
                            moreIv.setTag(Boolean.TRUE);
                        } else {
                            contentTv.setMaxLines(3);
                            moreIv.setImageResource(R.drawable.showmore);
                            moreIv.setTag(Boolean.FALSE);
                        }

                    }
                });

                // Same like and unlike display rules as the STATUS_J row, applied to review counts
                // and flags.
                if (info.getLike_amount() == 0) {
                    initTextView(goodNumTv, "赞");
                    goodNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
                } else if (info.getIs_like() == 1) {
                    initTextView(goodNumTv, String.valueOf(info.getLike_amount()));
                    goodNumTv.setTextColor(Color.argb(0xff, 0xf1, 0x61, 0x61));
                    initImageViewDefault(goodIv, String.valueOf(R.drawable.goodyes));
                } else {
                    initTextView(goodNumTv, String.valueOf(info.getLike_amount()));
                    goodNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
                }

                if (info.getUnlike_amount() == 0) {
                    initTextView(badNumTv, "黑");
                    badNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
                } else if (info.getIs_unlike() == 1) {
                    initTextView(badNumTv, String.valueOf(info.getUnlike_amount()));
                    badNumTv.setTextColor(Color.argb(0xff, 0x49, 0xb2, 0x32));
                    initImageViewDefault(badIv, String.valueOf(R.drawable.badyes));
                } else {
                    initTextView(badNumTv, String.valueOf(info.getUnlike_amount()));
                    badNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
                }

                // 赞
                goodLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Uses the review-specific like task keyed by review id. The success
                        // changes match the STATUS_J row, including cancelling an existing unlike.
                        if (info.getIs_like() == 0) {
                            GetLikeRevTask like = new GetLikeRevTask(context);
                            like.setShowProgressDialog(false);
                            like.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                                @Override
                                public void successCallback(Result<GetNoResultData> result) {
                                    info.setIs_like(1);
                                    info.setLike_amount(info.getLike_amount() + 1);
                                    if (info.getIs_unlike() == 1) {
                                        info.setIs_unlike(0);
                                        info.setUnlike_amount(info.getUnlike_amount() - 1);
                                    }
                                    notifyDataSetChanged();
                                }
                            });

                            like.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                                @Override
                                public void failCallback(Result<GetNoResultData> result) {
                                    LogUtils.e(result.getMessage());
                                }
                            });
                            like.execute(info.getReview_id());
                        }
                    }
                });

                // 踩
                badLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unlike for reviews, keyed by review id. It is sent only when not already
                        // unliked, and success swaps any existing like for the unlike.
                        if (info.getIs_unlike() == 0) {
                            GetUnLikeRevTask unliketsu = new GetUnLikeRevTask(context);
                            unliketsu.setShowProgressDialog(false);
                            unliketsu.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                                @Override
                                public void failCallback(Result<GetNoResultData> result) {
                                    LogUtils.e(result.getMessage());

                                }
                            });
                            unliketsu.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                                @Override
                                public void successCallback(Result<GetNoResultData> result) {
                                    if (info.getIs_like() == 1) {
                                        info.setIs_like(0);
                                        info.setLike_amount(info.getLike_amount() - 1);
                                    }
                                    info.setIs_unlike(1);
                                    info.setUnlike_amount(info.getUnlike_amount() + 1);
                                    notifyDataSetChanged();

                                }
                            });
                            unliketsu.execute(info.getReview_id());
                        }
                    }
                });

                // 分享
                shareLayout.setOnClickListener(new OnClickListener() {

                    // Same dialog as the STATUS_J share, with the same width rule. Here the
                    // screenshot comes from ScreenshotUtils.shotScreen on the activity and is
                    // saved as review.jpg.
                    @Override
                    public void onClick(View v) {

                        ((UPMainActivity) context).dismiss();

                        // 分享截图到微信
                        final AlertDialog dialog = new AlertDialog.Builder(context).create();
                        LayoutInflater factory = LayoutInflater.from(context);
                        View shareView = factory.inflate(R.layout.dialog_share_weixin, null);

                        // 设置对话框宽度
                        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                        int width = display.getWidth();
                        display.getHeight();

                        dialog.show();

                        dialog.getWindow().setLayout(width / 2 + 200, LayoutParams.WRAP_CONTENT);
                        dialog.setTitle(null);

                        Window mWindow = dialog.getWindow();
                        mWindow.setContentView(shareView);

                        TextView yesTv = (TextView) shareView.findViewById(R.id.yesTv);
                        TextView cancelTv = (TextView) shareView.findViewById(R.id.cancelTv);

                        yesTv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The path written here is the one handed to WXImageObject below,
                                // so both must change together.
                                ScreenshotUtils.shotScreen((UPMainActivity) context, Constants.SDCARD_NOVEL_SHOTIMAGE + "review.jpg");
                                dialog.dismiss();
                                regWX(); // 注册微信
                                WXImageObject imgObj = new WXImageObject();
                                imgObj.setImagePath(Constants.SDCARD_NOVEL_SHOTIMAGE + "review.jpg");

                                WXMediaMessage msg = new WXMediaMessage(imgObj);
                                msg.description = "分享到朋友圈";
                                msg.mediaObject = imgObj;
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                api.sendReq(req);
                            }
                        });

                        cancelTv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                });
            }
        } else if (status == STATUS_B) {
            // Row layout for STATUS_B, using type 4. This layout also carries a title field,
            // filled from the post title.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_up_tiezi, null);
            }
            if (bbsInfoList != null) {
                // Element position−2 of the post list, as in the other tabs.
                final BbsInfo info = bbsInfoList.get(position - 2);
                ImageView headerIv = (ImageView) convertView.findViewById(R.id.headerIv); // 头像
                ImageView yellowHatIv = (ImageView) convertView.findViewById(R.id.yellowHatIv); // 是否是作者
                TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv); // 昵称
                ImageView sexIv = (ImageView) convertView.findViewById(R.id.sexIv); // 性别
                ImageView vipIv = (ImageView) convertView.findViewById(R.id.vipIv); // 是否是vip
                TextView timeTv = (TextView) convertView.findViewById(R.id.timeTv); // 时间
                TextView titleTv = (TextView) convertView.findViewById(R.id.titleTv); // 帖子标题

                final TextView contentTv = (TextView) convertView.findViewById(R.id.contentTv); // 内容
                final ImageView moreIv = (ImageView) convertView.findViewById(R.id.moreIv); // 展开收回
                final LinearLayout goodLayout = (LinearLayout) convertView.findViewById(R.id.goodLayout); // 赞
                final ImageView goodIv = (ImageView) convertView.findViewById(R.id.goodIv); // 赞图标

                final TextView goodNumTv = (TextView) convertView.findViewById(R.id.goodNumTv); // 赞数量

                final LinearLayout badLayout = (LinearLayout) convertView.findViewById(R.id.badLayout); // 踩
                final ImageView badIv = (ImageView) convertView.findViewById(R.id.badIv); // 踩图标
                final TextView badNumTv = (TextView) convertView.findViewById(R.id.badNumTv); // 踩数量
                LinearLayout shareLayout = (LinearLayout) convertView.findViewById(R.id.shareLayout); // 评论

                nameTv.setText(info.getReader_info().getReader_name());
                if (info.getReader_info().getGender() == 1) {
                    initImageViewDefaultBoy(headerIv, info.getReader_info().getAvatar_url());
                    sexIv.setImageResource(R.drawable.icon_sex_boy);
                } else {
                    initImageViewDefaultGirl(headerIv, info.getReader_info().getAvatar_url());
                    sexIv.setImageResource(R.drawable.icon_sex_girl);
                }

                if (info.getReader_info().getIs_author() == 1) {
                    yellowHatIv.setVisibility(View.VISIBLE);
                } else {
                    yellowHatIv.setVisibility(View.INVISIBLE);
                }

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

                timeTv.setText(FriendlyTimeUtils.friendlyTime2(info.getCtime()));
                // Posts show their own title in titleTv instead of a book name, and they have no
                // chapter field.
                titleTv.setText(info.getBbs_title());
                contentTv.setText(info.getBbs_content());

                // 内容不足三行时隐藏展开按钮
                contentTv.post(new Runnable() {

                    @Override
                    public void run() {

                        // Same posted line-count check as the other rows, hiding the toggle for
                        // text under three lines.
                        if (contentTv.getLineCount() < 3) {

                            moreIv.setVisibility(View.GONE);

                        } else {
                            moreIv.setVisibility(View.VISIBLE);
                        }

                    }
                });

                moreIv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Each bbs row toggles from the Boolean tag on its own button.
                        if (!Boolean.TRUE.equals(moreIv.getTag())) {
                            contentTv.setMaxLines(100);
                            moreIv.setImageResource(R.drawable.backmore);
                            moreIv.setTag(Boolean.TRUE);
                        } else {
                            contentTv.setMaxLines(3);
                            moreIv.setImageResource(R.drawable.showmore);
                            moreIv.setTag(Boolean.FALSE);
                        }

                    }
                });

                // Same like and unlike display rules as the other rows, driven by the post's
                // counts and flags.
                if (info.getLike_amount() == 0) {
                    initTextView(goodNumTv, "赞");
                    goodNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
                } else if (info.getIs_like() == 1) {
                    initTextView(goodNumTv, String.valueOf(info.getLike_amount()));
                    goodNumTv.setTextColor(Color.argb(0xff, 0xf1, 0x61, 0x61));
                    initImageViewDefault(goodIv, String.valueOf(R.drawable.goodyes));
                } else {
                    initTextView(goodNumTv, String.valueOf(info.getLike_amount()));
                    goodNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
                }

                if (info.getUnlike_amount() == 0) {
                    initTextView(badNumTv, "黑");
                    badNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
                } else if (info.getIs_unlike() == 1) {
                    initTextView(badNumTv, String.valueOf(info.getUnlike_amount()));
                    badNumTv.setTextColor(Color.argb(0xff, 0x49, 0xb2, 0x32));
                    initImageViewDefault(badIv, String.valueOf(R.drawable.badyes));
                } else {
                    initTextView(badNumTv, String.valueOf(info.getUnlike_amount()));
                    badNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
                    initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
                }

                // 赞
                goodLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Like for posts, keyed by bbs_id. It is sent only when is_like is 0, and
                        // on success an existing unlike is cancelled before refreshing.
                        if (info.getIs_like() == 0) {
                            GetLikeBbsDataTask like = new GetLikeBbsDataTask(context);
                            like.setShowProgressDialog(false);
                            like.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                                @Override
                                public void successCallback(Result<GetNoResultData> result) {
                                    info.setIs_like(1);
                                    info.setLike_amount(info.getLike_amount() + 1);
                                    if (info.getIs_unlike() == 1) {
                                        info.setIs_unlike(0);
                                        info.setUnlike_amount(info.getUnlike_amount() - 1);
                                    }

                                    // 更新列表
                                    notifyDataSetChanged();
                                }
                            });

                            like.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                                @Override
                                public void failCallback(Result<GetNoResultData> result) {
                                    LogUtils.e(result.getMessage());
                                }
                            });
                            like.execute(info.getBbs_id());
                        }
                    }
                });

                // 踩
                badLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unlike for posts. Success withdraws an existing like, then counts the
                        // unlike, and refreshes.
                        if (info.getIs_unlike() == 0) {
                            GetUnLikeBbsDataTask unliketsu = new GetUnLikeBbsDataTask(context);
                            unliketsu.setShowProgressDialog(false);
                            unliketsu.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                                @Override
                                public void failCallback(Result<GetNoResultData> result) {
                                    LogUtils.e(result.getMessage());

                                }
                            });
                            unliketsu.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                                @Override
                                public void successCallback(Result<GetNoResultData> result) {
                                    if (info.getIs_like() == 1) {
                                        info.setIs_like(0);
                                        info.setLike_amount(info.getLike_amount() - 1);
                                    }
                                    info.setIs_unlike(1);
                                    info.setUnlike_amount(info.getUnlike_amount() + 1);
                                    notifyDataSetChanged();
                                }
                            });
                            unliketsu.execute(info.getBbs_id());
                        }
                    }
                });

                // 打开评论输入框
                shareLayout.setOnClickListener(new OnClickListener() {

                    // Unlike the other tabs, this button opens the activity's comment input for
                    // this post. It calls dismiss(), makes the comment layout visible, shows the
                    // input, binds the post id for sending, and sets the title. All four calls go
                    // through the UPMainActivity cast.
                    @Override
                    public void onClick(View v) {

                        ((UPMainActivity) context).dismiss();
                        ((UPMainActivity) context).getRecommentLayout().setVisibility(View.VISIBLE);

                        ((UPMainActivity) context).getRecommentLayout().showInput();
                        ((UPMainActivity) context).getRecommentLayout().sendBbsRecomment(info.getBbs_id());

                        ((UPMainActivity) context).getRecommentLayout().configTitle("写评论");
                    }
                });
            }
        } else {
            // Reached only for position ≥ 2 when status matches none of the three constants; null
            // is returned then.
            convertView = null;
        }
        return convertView;
    }

    /**
     * 为弹出窗口实现监听类
     */
    private OnClickListener itemsOnClick = new OnClickListener() {

        // The popup is dismissed before any branch. Only the yes button acts, and any other id
        // just closes the popup.
        public void onClick(View v) {
            popupWindow.dismiss();
            switch (v.getId()) {

            // 确定关注此人
            case R.id.yesTv:
                // Following oneself is refused here as well as by the hidden button. The check
                // compares the viewed reader's id with the logged-in reader's id as strings.
                if (personData.getReader_info().getReader_id().equals(LoginedUser.getLoginedUser().getReaderInfo().getReader_id())) {
                    Toast.makeText(context, "不能关注自己", Toast.LENGTH_SHORT).show();
                } else {
                    // The branch follows the cached is_following at tap time. The flag flips only
                    // in success callbacks, so a failed request leaves it and the icon as they
                    // were.
                    if (personData.getReader_info().getIs_following() == 0) {
                        popupWindow.addAttentionTv.setText("确定关注此人?");
                        GetAddAttentionDataTask addAttention = new GetAddAttentionDataTask(context);
                        addAttention.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                            @Override
                            public void successCallback(Result<GetNoResultData> result) {
                                ToastUtil.diaplayKindlyReminder(context, "关注成功"); // 提示关注成功
                                // The flag is set before the refresh so the rebind of position 0
                                // shows the followed icon. The tsukkomi, review, review detail and
                                // bbs detail receivers are notified after that.
                                personData.getReader_info().setIs_following(1);
                                notifyDataSetChanged(); // 刷新列表

                                ReFreshTsukkomiReceiver.notifyReceiver(context); // 发送广播刷新吐槽

                                RefreshReviewReceiver.notifyReceiver(context); // 发送广播评论列表

                                ReFreshReviewDetailReceiver.notifyReceiver(context);
                                // 刷新评论详情

                                ReFreshBbsDetailReceiver.notifyReceiver(context); // 刷新论坛详情
                            }
                        });
                        addAttention.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                            @Override
                            public void failCallback(Result<GetNoResultData> result) {
                                ToastUtil.diaplayKindlyReminder(context, "关注失败");
                            }
                        });

                        // Both follow and unfollow requests are keyed by the viewed reader's id.
                        addAttention.execute(personData.getReader_info().getReader_id());
                    }

                    // 取消关注提示
                    else if (personData.getReader_info().getIs_following() == 1) {
                        popupWindow.addAttentionTv.setText("确定取消关注此人?");
                        // The unfollow path refreshes other screens differently. It sends a
                        // ChangeAddtentionReceiver intent that carries reader_info, plus the
                        // review detail and bbs detail refreshes. It does not notify the tsukkomi
                        // and review list receivers the follow path uses.
                        GetCancleAttentionDataTask addAttention = new GetCancleAttentionDataTask(context);
                        addAttention.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

                            @Override
                            public void successCallback(Result<GetNoResultData> result) {
                                ToastUtil.diaplayKindlyReminder(context, "取消关注成功"); // 提示取消关注成功
                                personData.getReader_info().setIs_following(0);

                                // 更新列表数据
                                notifyDataSetChanged();
                                // reader_info is bundled after is_following was set to 0, so the
                                // intent with action "intent.filter.change.addtention" carries the
                                // updated flag.
                                Intent mIntent = new Intent("intent.filter.change.addtention");
                                Bundle mBundle = new Bundle();
                                // 压入数据
                                mBundle.putSerializable("reader_info", personData.getReader_info());
                                mIntent.putExtras(mBundle);
                                ChangeAddtentionReceiver.notifyReceiver(context, mIntent);

                                ReFreshReviewDetailReceiver.notifyReceiver(context); // 刷新评论详情

                                ReFreshBbsDetailReceiver.notifyReceiver(context); // 刷新论坛详情
                            }
                        });
                        addAttention.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

                            @Override
                            public void failCallback(Result<GetNoResultData> result) {
                                // A failure only shows a reminder. is_following and the icon keep
                                // their previous values.
                                ToastUtil.diaplayKindlyReminder(context, "取消关注失败");
                            }
                        });
                        addAttention.execute(personData.getReader_info().getReader_id());
                    }
                }

                break;

            default:
                break;
            }

        }

    };

    /**
     * Creates a fresh IWXAPI from context and APP_ID and registers APP_ID each time a share is
     * confirmed. Both share handlers call this right before api.sendReq, which needs api to be
     * set.
     */
    private void regWX() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);

    }

    class ViewHolder {
        public ImageView badIv;
        public LinearLayout badLayout;
        public TextView badNum;
        public TextView chapterTv;
        public TextView contentTv;
        public ImageView goodIv;
        public LinearLayout goodLayout;
        public TextView goodNum;
        public ImageView headerIv;
        public ImageView moreIv;
        public TextView nameTv;
        public ImageView sexIv;
        public LinearLayout shareLayout;
        public TextView timeTv;
        public TextView titleTv;
        public ImageView vipIv;
        public ImageView yellowHatIv;
    }

}
