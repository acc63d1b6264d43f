/*
 * Builds a full-width bottom popup that lets the user reward a book with one of four fixed amounts
 * from the balance held in the given PropInfo. The constructor inflates the layout, shows the
 * balance, preselects the 100 option and wires the confirm, top-up and touch handlers. Confirming
 * checks that the book is original and that the balance covers the chosen amount, then runs
 * GiveRewardTask. On success the returned PropInfo replaces the logged-in user's copy and is
 * saved, the balance text is updated, the popup closes and the optional BaseCallback is notified.
 * A failed check shows a centered toast and closes the popup instead.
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
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.pay.PayActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.bookcity.GiveRecommendData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.task.BaseCallback;
import com.sylavo.novel.task.task.bookcity.GiveRewardTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

/**
 * @ClassName: RewardPopWindow
 * @Description:打赏弹出框
 *
 */
public class RewardPopWindow extends PopupWindow{
    private View view;
    private TextView addMoneyTv;
    private TextView happyMoneyTv;
    private TextView yesTv;
    private RadioGroup radioGroup;
    private RadioButton radio100;
    private RadioButton radio1500;
    private RadioButton radio10000;
    private RadioButton radio100000;
    private PropInfo propInfo;


    /**
     * bookInfo and propInfo are read without null checks, so both must be non-null. The Activity
     * is used for toasts, for the reward task and for starting PayActivity.
     */
    public RewardPopWindow(final Activity context, final BookInfo bookInfo, final PropInfo propInfo, final BaseCallback baseCallback) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pop_reward, null);

        addMoneyTv = (TextView) view.findViewById(R.id.addMoneyTv);
        happyMoneyTv = (TextView) view.findViewById(R.id.happyMoneyTv);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        radio100 = (RadioButton) view.findViewById(R.id.radio_100);
        radio1500 = (RadioButton) view.findViewById(R.id.radio_1500);
        radio10000 = (RadioButton) view.findViewById(R.id.radio_10000);
        radio100000 = (RadioButton) view.findViewById(R.id.radio_100000);
        yesTv = (TextView) view.findViewById(R.id.yesTv);
        this.propInfo=propInfo;

        // The balance is held as a string; it is shown as is here and parsed as an int only when
        // confirming.
        happyMoneyTv.setText(this.propInfo.getRest_hlb());
        // Preselecting an option means getCheckedRadioButtonId returns a real id on the first
        // confirm, so the button looked up there is non-null.
        radio100.setChecked(true);


        /**
         * 确认打赏
         */
        yesTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The checked button's label is parsed as the amount for the balance check, so the
                // labels must be plain integers. The amount actually sent comes from which radio
                // is checked, not from this text.
                RadioButton button=(RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                // Only an is_original value of exactly 1 allows a reward; any other value shows a
                // toast and closes the popup.
                if(bookInfo.getIs_original()!=1){
                    Toast toast = Toast.makeText(context, "非原创作品不能打赏", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    dismiss();
                }else if(Integer.parseInt(propInfo.getRest_hlb())<Integer.parseInt(button.getText().toString())){
                    // Reached when the parsed balance is below the chosen amount, e.g. balance
                    // 1200 with 1500 selected; no request is sent.
                    Toast toast = Toast.makeText(context, "您的欢乐币余额不足", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    dismiss();
                }
                else{
                    // A new task is created on each confirm tap, so every tap that passes both
                    // checks starts its own request.
                    GiveRewardTask giveRewardTask = new GiveRewardTask(context);
                    giveRewardTask
                            .setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GiveRecommendData>() {

                                @Override
                                public void successCallback(
                                        Result<GiveRecommendData> result) {
                                    GiveRecommendData data = result.getValue();
                                    Toast toast = Toast.makeText(context, "打赏成功", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    // The server's prop info replaces the cached one on the
                                    // logged-in user and saveToFile is called, so other screens
                                    // reading LoginedUser see the new balance.
                                    LoginedUser.getLoginedUser().setPropInfo(data.getProp_info());
                                    LoginedUser.getLoginedUser().saveToFile();
                                    happyMoneyTv.setText(data.getProp_info().getRest_hlb());
                                    dismiss();
                                    // The callback is optional; a null one skips notification.
                                    if(baseCallback!=null){
                                        baseCallback.callbackOK();
                                    }


                                }
                            });
                    // The amount is picked from four fixed branches that mirror the radio labels;
                    // if none were checked, no request would run.
                    if(radio100.isChecked()){
                        giveRewardTask.execute(bookInfo.getBook_id(),100);
                    }
                    else if(radio1500.isChecked()){
                        giveRewardTask.execute(bookInfo.getBook_id(),1500);
                    }
                    else if(radio10000.isChecked()){
                        giveRewardTask.execute(bookInfo.getBook_id(),10000);
                    }
                    else if(radio100000.isChecked()){
                        giveRewardTask.execute(bookInfo.getBook_id(),100000);
                    }
                }
            }
        });

        /**
         * 加金币
         */
        addMoneyTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the top-up screen while leaving this popup open.
                Intent intent=new Intent(context,PayActivity.class);
                context.startActivity(intent);
            }
        });

        setContentView(view);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take touch and key input, including the back key.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // The window has a non-null background; it shows through any part of the full-width window
        // that the layout leaves uncovered.
        this.setBackgroundDrawable(dw);
        // 点击内容区域上方时关闭弹出框
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The top of R.id.layout marks where the visible content starts; a release above
                // it dismisses, e.g. y=80 with the top at 200.
                int height = view.findViewById(R.id.layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes the whole gesture; without it, the root would not
                // receive the ACTION_UP that triggers dismissal.
                return true;
            }
        });

    }
}
