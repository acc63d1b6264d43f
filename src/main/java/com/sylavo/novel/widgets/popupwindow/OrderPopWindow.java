/*
 * Shows a bottom sheet that offers two ways to subscribe to a book: buy all paid chapters at once,
 * or auto-subscribe chapter by chapter. Confirm first turns away non-original books and then free
 * books, each with a toast and a dismiss. The "all" mode asks GiveBuyInfoTask for a quote and,
 * unless the price is "0", hands over to OrderAllPopWindow with the same PropInfo and listener.
 * The "next" mode sets an auto-buy flag through ReadAuthHelper; when a chapter is given and the
 * cached balance covers its unit price, it also buys and reads that chapter.
 * LoadChapterAndReadListener, declared here and reused by OrderAllPopWindow, tells the caller to
 * reload the chapter after a purchase.
 */
package com.sylavo.novel.widgets.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.reader.ReadAuthHelper;
import com.sylavo.novel.activity.my.pay.PayActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.receiver.RefreshShelfReceiver;
import com.sylavo.novel.task.data.bookcity.GetBuyInfoData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.task.bookcity.GiveBuyInfoTask;
import com.sylavo.novel.utils.ToastUtil;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

public class OrderPopWindow extends PopupWindow {
    private View view;
    private RadioButton radioAllOrder;
    private RadioButton radioNextOrder;
    private TextView happyMoneyTv;
    private TextView addMoneyTv;
    private TextView yesTv;
    private PropInfo propInfo;
    private LoadChapterAndReadListener mLoadChapterAndReadListener;

    public void setLoadChapterAndReadListener(LoadChapterAndReadListener loadChapterAndReadListener) {
        mLoadChapterAndReadListener = loadChapterAndReadListener;
    }

    /**
     * If disableTouchDismiss is true, no touch listener is installed, so tapping above the content
     * does not close the window. chapterInfo may be null; the "next" mode then only sets the
     * auto-buy flag.
     */
    public OrderPopWindow(final Activity context, final BookInfo bookInfo, PropInfo propInfo, boolean disableTouchDismiss, final ChapterInfo chapterInfo) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pop_order, null);
        addMoneyTv = (TextView) view.findViewById(R.id.addMoneyTv);
        happyMoneyTv = (TextView) view.findViewById(R.id.happyMoneyTv);
        radioAllOrder = (RadioButton) view.findViewById(R.id.radioAllOrder);
        radioNextOrder = (RadioButton) view.findViewById(R.id.radioNextOrder);
        yesTv = (TextView) view.findViewById(R.id.yesTv);

        this.propInfo = propInfo;
        // The balance is shown as the raw string, with no unit suffix.
        happyMoneyTv.setText(this.propInfo.getRest_hlb());
        // "All chapters" is the default selection.
        radioAllOrder.setChecked(true);
        // A BitmapDrawable with a null bitmap draws nothing, which hides the radio indicator of
        // this button only; radioNextOrder keeps its default indicator.
        radioAllOrder.setButtonDrawable(new BitmapDrawable((Bitmap) null));
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Originality is checked before the mode, so any value other than 1 blocks both
                // modes.
                if (bookInfo.getIs_original()!= 1) {
                    Toast toast = Toast.makeText(context, "非原创作品不能订阅", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    dismiss();
                }else {
                    if (radioAllOrder.isChecked()) {
                        if (bookInfo.getIs_paid()==FREE){
                            Toast toast = Toast.makeText(context, "此书是免费书籍", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            dismiss();
                        }else {
                            GiveBuyInfoTask giveBuyInfoTask = new GiveBuyInfoTask(context);
                            giveBuyInfoTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetBuyInfoData>() {
                                @Override
                                public void successCallback(Result<GetBuyInfoData> result) {
                                    GetBuyInfoData getBuyInfoDatas = result.getValue();
                                    // A quoted price of exactly "0" is read as already bought: a
                                    // toast is shown and this window stays open.
                                    if (getBuyInfoDatas.getBuy_info().getPrice().equals("0")) {
                                        Toast toast = Toast.makeText(context, "您已订购过此书", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else {
                                        dismiss();
                                        // This window is dismissed first and the same PropInfo and
                                        // listener are handed on, so a purchase made in the second
                                        // window still reaches this caller's listener.
                                        OrderAllPopWindow orderAllPopWindow = new OrderAllPopWindow(context, bookInfo, OrderPopWindow.this.propInfo, getBuyInfoDatas);
                                        orderAllPopWindow.setLoadChapterAndReadListener(mLoadChapterAndReadListener);
                                        orderAllPopWindow.showAtLocation(OrderPopWindow.this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                        // The shelf refresh is broadcast as soon as the quote
                                        // window opens, before any purchase is made.
                                        RefreshShelfReceiver.notifyReceiver(context, false);
                                    }
                                }
                            });
                            giveBuyInfoTask.execute(bookInfo.getBook_id());
                        }
                    } else if (radioNextOrder.isChecked()) {
                        if (bookInfo.getIs_paid()==FREE){
                            ToastUtil.diaplayKindlyReminder(context,"此书是免费书籍");
                            dismiss();
                        }else {
                            if (chapterInfo==null){//没有章节信息时只设置自动订阅标记
                                // Only the auto-subscribe flag is set here, with "0", against the
                                // "1" passed after a successful chapter purchase below; no chapter
                                // is bought.
                                ReadAuthHelper.autoBuy(bookInfo.getBook_id(),"0");
                                ToastUtil.diaplayKindlyReminder(context,"订阅成功");
                            }else {//有章节信息时购买该章节并阅读
                                // The cached balance is compared with the chapter's unit price.
                                // For example, a rest of "5" against a unit price of 5 proceeds,
                                // while 4 shows the recharge toast instead.
                                if (checkResetHlb(chapterInfo)){
                                    // The dismiss() after this block runs as soon as this call
                                    // returns, so these callbacks act through context and the
                                    // listener rather than this window's views.
                                    ReadAuthHelper.autoBuyAndRead(context, chapterInfo, new ReadAuthHelper.CheckAutoBuyListener() {
                                        @Override
                                        public void hasAccess(ChapterInfo chapterInfo) {

                                        }

                                        @Override
                                        public void autoBuySuccess(ChapterInfo chapterInfo) {
                                            // Only this path sets the "1" flag, triggers the
                                            // reload and marks the shelf book bought. Unlike
                                            // OrderAllPopWindow, it does not mark chapter records
                                            // bought.
                                            ReadAuthHelper.autoBuy(bookInfo.getBook_id(),"1");
                                            ToastUtil.diaplayKindlyReminder(context, "订阅成功");
                                            if (mLoadChapterAndReadListener!=null){
                                                mLoadChapterAndReadListener.loadChapterAndeRead();
                                            }
                                            DaoFactory.getShelfBookInfoDao().updateToBuyYes(bookInfo.getBook_id());//本地存储购买的书，来快速得知该书已购买
                                            RefreshShelfReceiver.notifyReceiver(context, false);
                                        }

                                        @Override
                                        public void noAccessAndNotAutoBuy(ChapterInfo chapterInfo) {
                                        }

                                        @Override
                                        public void noAccessAndAutoBuyButNoRest(ChapterInfo chapterInfo) {
                                            ToastUtil.diaplayKindlyReminder(context, "欢乐币不够，请到充值中心充值");
                                        }
                                    });
                                }else {
                                    ToastUtil.diaplayKindlyReminder(context,"欢乐币不够，请到充值中心充值");
                                }
                            }
                            // This runs for both the null-chapter and chapter branches, including
                            // when the balance is too low.
                            dismiss();
                        }
                    }
                }

            }
        });

        addMoneyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayActivity.class);
                context.startActivity(intent);
            }
        });

        // 设置布局文件
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        // 设置弹出窗体显示时的动画，从底部向上弹出
        this.setAnimationStyle(R.style.AnimBottom);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 点击内容区域上方时关闭弹出窗体
        if (!disableTouchDismiss) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int height = view.findViewById(R.id.layout)
                            .getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The caller implements this; either popup calls it after a successful purchase so the chapter
     * can be loaded and shown.
     */
    public interface LoadChapterAndReadListener {
        void loadChapterAndeRead();
    }

    /**
     * Returns true when the logged-in user's cached rest_hlb, parsed as an integer, is at least
     * the chapter's unit_hlb. It reads LoginedUser rather than this window's propInfo, so it
     * reflects balances saved by OrderAllPopWindow.
     */
    private boolean checkResetHlb(ChapterInfo chapterInfo) {
        int restHlb = Integer.valueOf(LoginedUser.getLoginedUser().getPropInfo().getRest_hlb());
        if (restHlb >= chapterInfo.getUnit_hlb()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This value is compared with BookInfo.getIs_paid() in both modes to reject free books.
     */
    private static final int FREE = 0;//用于判定单本书籍是否是免费
    private static final int NOT_FREE = 1;//用于判定单本书籍是否是收费
}
