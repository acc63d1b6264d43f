/*
 * Shows a mission panel with three one-time personal tasks and four daily tasks, each row having a
 * label with its reward and a button that reflects the task's state. It must sit inside a
 * MissionActivity, because the init hook casts the context to that type. loadData fetches the task
 * lists asynchronously, fills the labels, stores claim messages in two arrays and restyles the
 * buttons, while the click listeners are bound right away. A claim runs a second task; on success
 * it shows the stored message and reloads both the activity's model and this panel, so the buttons
 * are redrawn from a new fetch.
 */
package com.sylavo.novel.widgets.bookcity.my;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.BindPhoneActivity;
import com.sylavo.novel.activity.my.ShareWX;
import com.sylavo.novel.activity.my.mission.MissionActivity;
import com.sylavo.novel.activity.my.person.PersonInfoActivity;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.data.common.TaskInfo;
import com.sylavo.novel.task.data.my.MissionListData;
import com.sylavo.novel.task.data.my.MissionRewardData;
import com.sylavo.novel.task.task.my.MissionListDataTask;
import com.sylavo.novel.task.task.my.MissionRewardDataTask;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.List;

public class TaskLayout extends DGBaseLayout {

    /**
     * Number of personal tasks read from psonList; sizes baseBounds, whose slots 0 to 2 belong to
     * button types 1 to 3.
     */
    private static final int BASE_SIZE = 3;
    /**
     * Number of daily tasks read from dailyList; sizes dailyBonds, whose slots 0 to 3 belong to
     * daily button types 1 to 4.
     */
    private static final int DAILY_SIZE = 4;

    private MissionActivity mActivity;

    private TextView mFinishPsonInfo;// 完善个人信息
    private Button mCompPsonInfo;// 完善个人信息
    private TextView mBindPhone;// 绑定手机
    private Button mBindBtn;// 绑定手机
    private TextView mSign;// 每日签到
    private Button mSignBtn;
    private TextView mStick;// 每日推票
    private Button mStickBtn;
    private TextView mBookComment;// 书籍评论
    private Button mBookCommentBtn;
    private TextView mSendPost;// 每日发帖
    private Button mSendPostBtn;
    private Button mShareBtn;

    /**
     * Claim messages rebuilt on each load and read as baseBounds[type - 1]; entries stay null
     * until the first load succeeds.
     */
    private String[] baseBounds = new String[BASE_SIZE];
    /**
     * Daily counterpart of baseBounds; e.g. daily type 3 shows dailyBonds[2], built from the third
     * daily task's exp bonus.
     */
    private String[] dailyBonds = new String[DAILY_SIZE];

    /**
     * Latest lists from the server, null before the first successful load; indices 0, 1 and 2 pair
     * with the profile, phone-binding and share buttons.
     */
    private List<TaskInfo> psonList;
    /**
     * Indices 0 to 3 drive the four daily rows, so the list must hold at least four entries.
     */
    private List<TaskInfo> dailyList;

    public TaskLayout(Context context) {
        super(context);
    }

    public TaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dgInit() {
        // Throws ClassCastException in any other context; mActivity is later used to reach mModel
        // after a claim.
        mActivity = (MissionActivity) getContext();
        // Attaches the row layout to this view so the id lookups in initViews can find their
        // children.
        inflate(getContext(), R.layout.widgets_bookstore_taskitem, this);
        initViews();
    }

    private void initViews() {
        mFinishPsonInfo = (TextView) $(R.id.textView012);
        mBindPhone = (TextView) $(R.id.textView022);
        mSign = (TextView) $(R.id.textView12);
        mStick = (TextView) $(R.id.textView22);
        mBookComment = (TextView) $(R.id.textView32);
        mSendPost = (TextView) $(R.id.textView42);

        mCompPsonInfo = (Button) $(R.id.button011);
        mBindBtn = (Button) $(R.id.button021);
        mSignBtn = (Button) $(R.id.button11);
        mStickBtn = (Button) $(R.id.button21);
        mBookCommentBtn = (Button) $(R.id.button31);
        mSendPostBtn = (Button) $(R.id.button41);
        mShareBtn = (Button) $(R.id.button061);
    }

    /**
     * 加载任务列表数据
     */
    public void loadData() {
        MissionListDataTask task = new MissionListDataTask(mActivity);
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<MissionListData>() {

            @Override
            public void successCallback(Result<MissionListData> result) {
                // The indexing below assumes at least three personal and four daily tasks; a
                // shorter list throws IndexOutOfBoundsException inside this callback.
                MissionListData data = result.getValue();
                psonList = data.personal_task_list;
                dailyList = data.daily_task_list;
                // Appending an empty string turns the bonus into text for %s; the 送 form labels
                // the row and the 获得 form is saved for the claim toast, e.g. hlb 20 gives '送20欢乐币'
                // and '获得20欢乐币'. The third personal task gets only a toast message, no label.
                String persText0 = String.format("送%s欢乐币", psonList.get(0).getBonus().hlb + "");
                baseBounds[0] = String.format("获得%s欢乐币", psonList.get(0).getBonus().hlb + "");
                String persText1 = String.format("送%s欢乐币", psonList.get(1).getBonus().hlb + "");
                baseBounds[1] = String.format("获得%s欢乐币", psonList.get(1).getBonus().hlb + "");
                baseBounds[2] = String.format("获得%s欢乐币", psonList.get(2).getBonus().hlb + "");

                // The first daily task pays recommend tickets and the rest pay exp, so each line
                // reads a different bonus field.
                String dailyText0 = String.format("送%s张推荐票", dailyList.get(0).getBonus().recommend + "");
                dailyBonds[0] = String.format("获得%s张推荐票", dailyList.get(0).getBonus().recommend + "");
                String dailyText1 = String.format("送%s点经验", dailyList.get(1).getBonus().exp + "");
                dailyBonds[1] = String.format("获得%s点经验", dailyList.get(1).getBonus().exp + "");
                String dailyText2 = String.format("送%s点经验", dailyList.get(2).getBonus().exp + "");
                dailyBonds[2] = String.format("获得%s点经验", dailyList.get(2).getBonus().exp + "");
                String dailyText3 = String.format("送%s点经验", dailyList.get(3).getBonus().exp + "");
                dailyBonds[3] = String.format("获得%s点经验", dailyList.get(3).getBonus().exp + "");
                mFinishPsonInfo.setText(persText0);
                mBindPhone.setText(persText1);
                mSign.setText(dailyText0);
                mStick.setText(dailyText1);
                mBookComment.setText(dailyText2);
                mSendPost.setText(dailyText3);

                // These run after buttonEvent has bound listeners, so their setClickable(false)
                // wins; setOnClickListener makes a view clickable again, and swapping the order
                // would reopen claimed buttons.
                checkCompInfo();
                checkBindPhone();
                checkShare();
                checkDailySign();
                checkTskuu();
                checkReview();
                checkBBS();
            }
        });
        // execute returns before the callback fires, so buttonEvent runs first and the listeners
        // exist while the data is still loading.
        task.execute();
        buttonEvent();
    }

    private void buttonEvent() {
        // Type numbers are 1-based: they select psonList[type - 1] and baseBounds[type - 1], and
        // are passed to the reward task.
        setBaseTaskBtn(mCompPsonInfo, 1);
        setBaseTaskBtn(mBindBtn, 2);
        setBaseTaskBtn(mShareBtn, 3);

        setDailyTaskBtn(mSignBtn, 1);
        setDailyTaskBtn(mStickBtn, 2);
        setDailyTaskBtn(mBookCommentBtn, 3);
        setDailyTaskBtn(mSendPostBtn, 4);
    }

    /**
     * While the matching task is unfinished, a click starts the action that completes it; once the
     * task reports finished, the click claims the reward instead.
     */
    private void setBaseTaskBtn(Button btn, final int type) {
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that arrive before the first load are ignored, so the null list is never
                // indexed.
                if (psonList == null) {
                    return;
                }
                // Example: type 2 with psonList.get(1) unfinished opens BindPhoneActivity; once
                // its is_finished is 1, control falls through to the claim branch.
                if (type == 1 && 1 != psonList.get(0).getIs_finished()) {
                    Intent intent = new Intent(mActivity, PersonInfoActivity.class);
                    mActivity.startActivity(intent);
                } else if (type == 2 && 1 != psonList.get(1).getIs_finished()) {
                    Intent intent = new Intent(mActivity, BindPhoneActivity.class);
                    mActivity.startActivity(intent);
                } else if (type == 3 && 1 != psonList.get(2).getIs_finished()) {
                    ShareWX.shareApp(mActivity);
                } else {
                    // Claim request: finish type 1 here versus 2 for the daily buttons, with the
                    // button type as the execute argument.
                    MissionRewardDataTask task = new MissionRewardDataTask(mActivity);
                    task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<MissionRewardData>() {

                        @Override
                        public void successCallback(Result<MissionRewardData> result) {
                            // Only a successful result shows the message and triggers the reload
                            // of both the activity model and this panel.
                            if (result.isSuccess()) {
                                showKindToast(baseBounds[type - 1]);
                                mActivity.mModel.loadData();
                                loadData();
                            }
                        }
                    });
                    task.setFinishType(1);
                    task.execute(type);
                }
            }
        });

    }

    /**
     * Daily buttons skip any finished check and send a claim on every click; the server result
     * decides, and on failure its message is shown.
     */
    private void setDailyTaskBtn(Button btn, final int type) {
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MissionRewardDataTask task = new MissionRewardDataTask(mActivity);
                task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<MissionRewardData>() {

                    @Override
                    public void successCallback(Result<MissionRewardData> result) {
                        if (result.isSuccess()) {
                            MissionRewardData data = result.getValue();
                            showKindToast(dailyBonds[type - 1]);
                            mActivity.mModel.loadData();
                            loadData();
                        }
                    }
                });
                task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<MissionRewardData>() {

                    @Override
                    public void failCallback(Result<MissionRewardData> result) {
                        ToastUtil.diaplayKindlyReminder(mActivity, result.getMessage());
                    }
                });
                // Finish type 2 separates daily claims from the personal claims, which use 1.
                task.setFinishType(2);
                task.execute(type);
            }
        });

    }

    /**
     * A finished task gets the claim style, then a received bonus overrides it with the done style
     * because that check runs second; with neither flag at 1 the button keeps its current look.
     * The other check methods follow the same pattern with their own list index.
     */
    private void checkCompInfo() {
        TaskInfo info = psonList.get(0);
        if (info.getIs_finished() == 1) {
            mCompPsonInfo.setText("领取");
            setButtonGet(mCompPsonInfo);
        }
        if (info.getIs_received_bonus() == 1) {
            mCompPsonInfo.setText("已完成");
            setGetFinish(mCompPsonInfo, 1);
        }
    }

    private void checkBindPhone() {
        TaskInfo info = psonList.get(1);
        if (info.getIs_finished() == 1) {
            mBindBtn.setText("领取");
            setButtonGet(mBindBtn);
        }
        if (info.getIs_received_bonus() == 1) {
            mBindBtn.setText("已完成");
            setGetFinish(mBindBtn, 1);
        }
    }

    private void checkShare() {
        TaskInfo info = psonList.get(2);
        if (info.getIs_finished() == 1) {
            mShareBtn.setText("领取");
            setButtonGet(mShareBtn);
        }
        if (info.getIs_received_bonus() == 1) {
            mShareBtn.setText("已完成");
            setGetFinish(mShareBtn, 1);
        }
    }

    /**
     * Reads dailyList index 0, the task whose bonus is recommend tickets.
     */
    private void checkDailySign() {
        TaskInfo info = dailyList.get(0);
        if (info.getIs_finished() == 1) {
            mSignBtn.setText("领取");
            setButtonGet(mSignBtn);
        }
        if (info.getIs_received_bonus() == 1) {
            // This row uses its own done text instead of the one the other rows share.
            mSignBtn.setText("已签到");
            setGetFinish(mSignBtn, 1);
        }
    }

    private void checkTskuu() {
        TaskInfo info = dailyList.get(1);
        if (info.getIs_finished() == 1) {
            mStickBtn.setText("领取");
            setButtonGet(mStickBtn);
        }
        if (info.getIs_received_bonus() == 1) {
            mStickBtn.setText("已完成");
            setGetFinish(mStickBtn, 1);
        }
    }

    private void checkReview() {
        TaskInfo info = dailyList.get(2);
        if (info.getIs_finished() == 1) {
            mBookCommentBtn.setText("领取");
            setButtonGet(mBookCommentBtn);
        }
        if (info.getIs_received_bonus() == 1) {
            mBookCommentBtn.setText("已完成");
            setGetFinish(mBookCommentBtn, 1);
        }
    }

    private void checkBBS() {
        TaskInfo info = dailyList.get(3);
        if (info.getIs_finished() == 1) {
            mSendPostBtn.setText("领取");
            setButtonGet(mSendPostBtn);
        }
        if (info.getIs_received_bonus() == 1) {
            mSendPostBtn.setText("已完成");
            setGetFinish(mSendPostBtn, 1);
        }
    }

    /**
     * Claim style: selector text color and green selector background, and the button is made
     * clickable again after an earlier done state.
     */
    public void setButtonGet(Button btn) {
        btn.setText("领取");
        btn.setTextColor(getResources().getColor(R.drawable.my_radius_btn_textcolor_white_gray_selector));
        btn.setBackgroundResource(R.drawable.my_radius_btn_green_gray_selector);
        btn.setClickable(true);
    }

    /**
     * Done style: green text, background color 0, which is transparent, and clicks turned off.
     */
    public void setGetFinish(Button btn, int base) {
        btn.setTextColor(getResources().getColor(R.color.color_my_green));
        btn.setBackgroundColor(0);
        btn.setClickable(false);
    }

    private void onRewardBaseTask(TaskInfo taskInfo, Button btn) {
        if (taskInfo.getIs_finished() == 1) {
            btn.setText("领取");
            btn.setTextColor(getResources().getColor(R.drawable.my_radius_btn_textcolor_white_gray_selector));
            btn.setBackgroundResource(R.drawable.my_radius_btn_green_gray_selector);
            if (1 == dailyList.get(1).getIs_received_bonus()) {
                btn.setText("已完成");
                btn.setTextColor(getResources().getColor(R.color.color_my_green));
                btn.setBackgroundColor(0);
                btn.setClickable(false);
            }
        }
    }

    /**
     * Shows the claim messages taken from baseBounds and dailyBonds.
     */
    public void showKindToast(String toast) {
        ToastUtil.diaplayKindlyReminder(mActivity, toast);
    }

    /**
     * Lists under the heading only the counts above zero, so if all three are zero only the
     * heading shows. Each count is a string parsed by Integer.parseInt, so a non-numeric value
     * throws NumberFormatException. Example: hlb '5', recommend '0', yp '2' lists only the 欢乐币 and
     * 月票 lines.
     */
    public void showPropToast(PropInfo propInfo) {
        String huanlebi = propInfo.getRest_hlb();
        String tuijianpiao = propInfo.getRest_recommend();
        String yuepiao = propInfo.getRest_yp();
        StringBuilder sb = new StringBuilder();
        sb.append("恭喜您获得:");
        sb.append("\n");

        if (Integer.parseInt(huanlebi) > 0) {
            // The leading full-width space indents each item under the heading.
            sb.append("　欢乐币:" + huanlebi);
            sb.append("\n");
        }
        if (Integer.parseInt(tuijianpiao) > 0) {
            sb.append("　推荐票:" + tuijianpiao);
            sb.append("\n");
        }
        if (Integer.parseInt(yuepiao) > 0) {
            sb.append("　月票:" + yuepiao);
            sb.append("\n");
        }

        ToastUtil.diaplayKindlyReminder(mActivity, sb.toString());

    }

}
