/*
 * Shows a bottom sheet for giving recommendation tickets to a book. The money and ticket balances
 * come from PropInfo, and a count starting at 1 is changed by the add and subtract buttons and
 * mirrored into ticketNumTv. Confirm compares the shown count with the ticket balance: if short,
 * it shows a toast and closes; otherwise it runs GiveRecommendTask with the book id and count. On
 * success, the returned PropInfo is stored on the logged-in user and saved to file, then the
 * window closes and BaseCallback.callbackOK is called.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.pay.PayActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.bookcity.GiveRecommendData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.task.BaseCallback;
import com.sylavo.novel.task.task.bookcity.GiveRecommendTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

public class RecommendPopWindow extends PopupWindow {
    private View view;

    public TextView addMoneyTv;
    public TextView happyMoneyTv;
    public TextView recommendTv;
    public ImageView subIv;
    public TextView ticketNumTv;
    public ImageView addIv;
    public TextView yesTv;

    private PropInfo propInfo;
    /**
     * This is the number of tickets to give, kept in step with ticketNumTv. The subtract button is
     * disabled whenever the count is 1, so clicks never take it below 1.
     */
    private int recommendNum = 1;

    public RecommendPopWindow(final Activity context, final BookInfo bookInfo, PropInfo propInfo, final BaseCallback baseCallback) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pop_recommend, null);

        addMoneyTv = (TextView) view.findViewById(R.id.addMoneyTv);
        happyMoneyTv = (TextView) view.findViewById(R.id.happyMoneyTv);
        recommendTv = (TextView) view.findViewById(R.id.recommentTicketTv);
        ticketNumTv = (TextView) view.findViewById(R.id.ticketNumTv);
        yesTv = (TextView) view.findViewById(R.id.yesTv);
        subIv = (ImageView) view.findViewById(R.id.subIv);
        addIv = (ImageView) view.findViewById(R.id.addIv);

        this.propInfo = propInfo;
        happyMoneyTv.setText(this.propInfo.getRest_hlb());
        recommendTv.setText(this.propInfo.getRest_recommend());
        // Subtract starts disabled because the count starts at its minimum of 1.
        subIv.setEnabled(false);
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from the text view, not from recommendNum. For example,
                // with 3 tickets left a count of 4 shows a toast and closes without sending, while
                // a count of 3 goes ahead.
                if (Integer.parseInt(RecommendPopWindow.this.propInfo.getRest_recommend())< Integer.parseInt(ticketNumTv.getText().toString())) {
                    Toast toast = Toast.makeText(context, "您的推荐票余额不足", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    dismiss();
                }else{
                    GiveRecommendTask recommendTask = new GiveRecommendTask(context);
                    recommendTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GiveRecommendData>() {
                        @Override
                        public void successCallback(Result<GiveRecommendData> result) {
                            Toast toast = Toast.makeText(context, "投票成功", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // Replacing and saving the user's PropInfo keeps the cached ticket and
                            // money balances in line with the server after the vote.
                            LoginedUser.getLoginedUser().setPropInfo(result.getValue().getProp_info());
                            LoginedUser.getLoginedUser().saveToFile();
                            dismiss();
                            if (baseCallback != null) {
                                baseCallback.callbackOK();
                            }
                        }
                    });
                    // The count is passed as the CharSequence from the text view, alongside the
                    // book id.
                    recommendTask.execute(bookInfo.getBook_id(), ticketNumTv.getText());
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

        subIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendNum=recommendNum-1;
                ticketNumTv.setText(recommendNum + "");
                // Reaching 1 disables subtract and switches to the dark icon. For example, 2 goes
                // to 1 and locks the button until add is pressed again.
                if(recommendNum==1){
                    ticketNumTv.setText("1");
                    subIv.setEnabled(false);
                    subIv.setImageResource(R.drawable.read_sub_dark);
                }
            }
        });

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound here; a count above the balance is caught only when
                // confirm is pressed.
                recommendNum=recommendNum+1;
                ticketNumTv.setText(recommendNum + "");
                // Any add leaves the count at 2 or more, so subtract is always re-enabled with the
                // normal icon.
                subIv.setEnabled(true);
                subIv.setImageResource(R.drawable.read_sub);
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
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // This is the top of the content container in the root view's coordinates, which
                // match event.getY() because the listener is attached to the root.
                int height = view.findViewById(R.id.layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch is consumed, so only an ACTION_UP above the content closes the
                // window.
                return true;
            }
        });
    }
}
