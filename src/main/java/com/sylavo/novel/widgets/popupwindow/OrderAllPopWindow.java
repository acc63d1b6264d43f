/*
 * Shows a bottom sheet that confirms buying a range of chapters of a book. It is filled from a
 * buy-info quote (chapter count, price, first and last chapter titles) and from the user's
 * remaining balance in PropInfo. Confirming compares that balance with the price: a short balance
 * reveals a warning layout, and enough balance runs GiveBuyTask for the book. On success, the task
 * stores the returned PropInfo on the logged-in user, dismisses the window, fires the optional
 * load-and-read listener, marks the book and its chapters bought in the local DAOs and broadcasts
 * a shelf refresh.
 */
package com.sylavo.novel.widgets.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.pay.PayActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.receiver.RefreshShelfReceiver;
import com.sylavo.novel.task.data.bookcity.GetBuyData;
import com.sylavo.novel.task.data.bookcity.GetBuyInfoData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.task.bookcity.GiveBuyTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

public class OrderAllPopWindow extends PopupWindow {
    private View view;

    private TextView closeTv;
    private TextView buyChapterNumTv;
    private TextView totalHappyMoneyTv;
    private TextView yourHlbTv;
    private TextView addMoneyTv;
    private TextView yesTv;
    private LinearLayout redLayout;
    private TextView chapterTv;

    private PropInfo propInfo;
    /**
     * The listener type is shared with OrderPopWindow, which passes its own listener in so the
     * reader reloads after a bulk purchase too; null means nothing is reloaded.
     */
    private OrderPopWindow.LoadChapterAndReadListener mLoadChapterAndReadListener;

    public void setLoadChapterAndReadListener(OrderPopWindow.LoadChapterAndReadListener loadChapterAndReadListener) {
        mLoadChapterAndReadListener = loadChapterAndReadListener;
    }

    /**
     * data must carry buy_info with both first and last chapter info, and propInfo must be
     * non-null, because all of them are read at once below.
     */
    public OrderAllPopWindow(final Activity context, final BookInfo bookInfo, PropInfo propInfo, final GetBuyInfoData data) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pop_orderall, null);

        closeTv = (TextView) view.findViewById(R.id.closeTv);
        buyChapterNumTv = (TextView) view.findViewById(R.id.buyChapterNumTv);
        totalHappyMoneyTv = (TextView) view.findViewById(R.id.totalHappyMoneyTv);
        yourHlbTv = (TextView) view.findViewById(R.id.yourHlbTv);
        addMoneyTv = (TextView) view.findViewById(R.id.addMoneyTv);
        yesTv = (TextView) view.findViewById(R.id.yesTv);
        redLayout = (LinearLayout) view.findViewById(R.id.redLayout);
        chapterTv = (TextView) view.findViewById(R.id.chapterTv);

        this.propInfo = propInfo;
        buyChapterNumTv.setText(data.getBuy_info().getChapter_num() + "章");
        totalHappyMoneyTv.setText(data.getBuy_info().getPrice() + "欢乐币");
        // This balance and the one checked on confirm both come from the propInfo passed in, which
        // is not refreshed while the window is open.
        yourHlbTv.setText(this.propInfo.getRest_hlb() + "欢乐币");
        chapterTv.setText("您将购买:" + data.getBuy_info().getFirst_chapter_info().getChapter_title() + "\n至 " + data.getBuy_info().getLast_chapter_info().getChapter_title());

        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are strings parsed as integers. For example, a balance of "30"
                // against a price of "45" shows the red warning and sends nothing, while "45"
                // against "45" goes ahead because equality passes.
                if (Integer.parseInt(OrderAllPopWindow.this.propInfo.getRest_hlb()) < Integer.parseInt(data.getBuy_info().getPrice())) {
                    redLayout.setVisibility(View.VISIBLE);
                } else {
                    redLayout.setVisibility(View.GONE);
                    // Only the book id is passed to the task; the chapter range shown above is not
                    // sent.
                    GiveBuyTask giveBuyTask = new GiveBuyTask(context);
                    giveBuyTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetBuyData>() {
                        @Override
                        public void successCallback(Result<GetBuyData> result) {
                            Toast toast = Toast.makeText(context, "订阅成功", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            // The server's PropInfo replaces the cached one and is written to
                            // file, so later balance checks such as OrderPopWindow.checkResetHlb
                            // see the spend.
                            LoginedUser.getLoginedUser().setPropInfo(result.getValue().getProp_info());
                            LoginedUser.getLoginedUser().saveToFile();

                            dismiss();
                            if (mLoadChapterAndReadListener != null) {
                                mLoadChapterAndReadListener.loadChapterAndeRead();
                            }
                            DaoFactory.getShelfBookInfoDao().updateToBuyYes(bookInfo.getBook_id());//本地存储购买的书，来快速得知该书已购买
                            DaoFactory.getChapterInfoDao().updateChapterInfoToBuyYes(bookInfo.getBook_id());//更新对应章节的isBuy标记
                            RefreshShelfReceiver.notifyReceiver(context, false);
                        }
                    });
                    giveBuyTask.execute(bookInfo.getBook_id());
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

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 点击内容区域上方时关闭弹出窗体
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // This is the top edge of the inner content container in root-view coordinates,
                // the same space as event.getY(), because the listener sits on the root view.
                int height = view.findViewById(R.id.layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, so only the ACTION_UP test
                // above decides whether the window closes.
                return true;
            }
        });

    }
}
