/*
 * Builds the personal-page menu. dgInit, an override of the base layout's init hook, inflates the
 * layout, caches the red-dot views, gives each of seven item views a click listener and starts
 * with the message dot hidden. A tap opens an activity chosen by the tapped view's id. The gift
 * item instead asks for a bound phone or opens a code dialog, which runs GiftTask and shows the
 * rewards. taskShowRed keeps the message dot in step with PushSet's flag, and setParent supplies
 * the fragment whose prop data is reloaded after a redemption.
 */
package com.sylavo.novel.widgets.bookcity.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.Fragment5;
import com.sylavo.novel.activity.frame.MainFrameActivity;
import com.sylavo.novel.activity.my.BindPhoneActivity;
import com.sylavo.novel.activity.my.MessageCenterActivity;
import com.sylavo.novel.activity.my.SettingsActivity;
import com.sylavo.novel.activity.my.SwitchAccountActivity;
import com.sylavo.novel.activity.my.mission.MissionActivity;
import com.sylavo.novel.activity.my.pay.PayActivity;
import com.sylavo.novel.activity.my.pay.PayRecordActivity;
import com.sylavo.novel.push.PushSet;
import com.sylavo.novel.task.data.my.GiftData;
import com.sylavo.novel.task.task.my.GiftTask;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.sylavo.novel.widgets.dialog.MyConvGiftDialog;
import com.sylavo.novel.widgets.dialog.PromptDialog;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

public class PersonInfoItem extends DGBaseLayout {
    /**
     * Indexes here only place views in mItems; the click handler dispatches on view id, so the
     * order of entries does not change behaviour.
     */
    private static final int[] ITEM_IDS = new int[] { R.id.item1,R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.change_account };
    private Context mContext;
    private MainFrameActivity mActivity;
    private Fragment5 fragment;

    public PersonInfoItem(Context context) {
        super(context);
    }

    public PersonInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View mMissionImg;
    public View[] mRedView;
    @Override
    protected void dgInit() {
        mContext = this.getContext();
        // The cast needs this view to be inflated with a MainFrameActivity context; any other
        // context throws ClassCastException here.
        mActivity = (MainFrameActivity)this.getContext();
        inflate(getContext(), R.layout.widgets_bookstore_mypersonitem, this);
        // Index 0 holds the task item's dot and index 1 the message item's dot; showMsgRed changes
        // only index 1.
        mRedView = new View[2];
        mRedView[0]= findViewById(R.id.item1_red_image);
        mRedView[1]= findViewById(R.id.item2_red_image);
        mMissionImg = findViewById(R.id.item1_text);
        initLayout();

        // The dot starts hidden; taskShowRed shows it when PushSet reports new messages.
        showMsgRed(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private View[] mItems = null;
    private void initLayout() {
        // Sized from ITEM_IDS, so every id listed there gets a view and a listener.
        mItems = new View[ITEM_IDS.length];
        for (int i = 0; i < mItems.length; i++) {
            mItems[i] = findViewById(ITEM_IDS[i]);
            setOnclickEvent(i);
        }
    }

    private void setOnclickEvent(int index) {
        mItems[index].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Switching on v.getId() instead of the loop index lets one listener body serve
                // every item.
                switch (v.getId()) {
                    case R.id.item1:
                        intent = new Intent(mContext, MissionActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case R.id.item2:
                        // Clears both the dot and PushSet's new-message flag before opening the
                        // message center, so a later taskShowRed call keeps the dot hidden while
                        // that flag stays false.
                        showMsgRed(false);
                        PushSet.setNewFlagMsg(false);
                        intent = new Intent(mContext, MessageCenterActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case R.id.item3:
                        intent = new Intent(mContext, PayActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case R.id.item4:
                        intent = new Intent(mContext, PayRecordActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case R.id.item5:
                        // Redeeming needs a bound phone; otherwise a single-button prompt offers
                        // to open BindPhoneActivity.
                        if (PersonInfoLayout.isBindPhone()) {
                            getGift();
                        } else {
                            PromptDialog.showSinigle(mContext, mActivity.getString(R.string.bindphone_prompt), new PromptDialog.OnPromptDialogListener() {
                                @Override
                                public void onClickEvent() {
                                    Intent intent = new Intent(mActivity, BindPhoneActivity.class);
                                    mActivity.startActivity(intent);
                                }
                            });
                        }
                        break;
                    case R.id.item6:
                        intent = new Intent(mContext, SettingsActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case R.id.change_account:
                        intent = new Intent(mContext, SwitchAccountActivity.class);
                        mContext.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Validation and the network request run only when the dialog's OK button is pressed, not when
     * the dialog is shown.
     */
    private void getGift() {
        //兑换礼品
        final MyConvGiftDialog dialog = new MyConvGiftDialog();
        dialog.setTitle(mContext.getString(R.string.my_conv_code_des));
        dialog.setHint(mContext.getString(R.string.my_conv_code_prompt));
        dialog.setShowPhoto(true);
        dialog.setOkListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String giftId = dialog.getInputEditText().toString().trim();
                if (TextUtils.isEmpty(giftId)) {
                    Toast.makeText(mContext, "请输入兑换码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!giftId.matches("[A-Za-z0-9]{6}")) {
                    Toast.makeText(mContext, "请输入正确的兑换码", Toast.LENGTH_SHORT).show();
                    return;
                }
                GiftTask task = new GiftTask(mContext);
                task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GiftData>() {
                    @Override
                    public void successCallback(Result<GiftData> result) {
                        // Each bonus field arrives as a string and is parsed with
                        // Integer.parseInt; only positive amounts add a line. For example, hlb
                        // "5", recommend "0" and yp "2" list two items under the heading.
                        GiftData data = result.getValue();
                        String hlb = data.gift_info.user_bonus_hlb;
                        String recommend = data.gift_info.user_bonus_recommend;
                        String yp = data.gift_info.user_bonus_yp;

                        StringBuilder sb = new StringBuilder();
                        sb.append("恭喜您获得:");
                        sb.append("\n");
                        int gift_hlb = Integer.parseInt(hlb);
                        if (gift_hlb > 0) {
                            sb.append("　　欢乐币:" + hlb);
                            sb.append("\n");
                        }
                        int gift_recommend = Integer.parseInt(recommend);
                        if (gift_recommend > 0) {
                            sb.append("　　推荐票:" + recommend);
                            sb.append("\n");
                        }
                        int gift_yp = Integer.parseInt(yp);
                        if (gift_yp > 0) {
                            sb.append("　　月票:" + yp);
                            sb.append("\n");
                        }
                        ToastUtil.diaplayKindlyReminder(mContext, sb.toString());
                        // fragment stays null until setParent is called; once set, its info tab
                        // reloads props so the new balance is shown.
                        if (fragment != null) {
                            fragment.mTabMyInfo.loadProp(null);
                        }
                    }
                });
                // The dialog closes as soon as the task starts, before any result arrives; only
                // the success callback is handled here.
                task.execute(giftId);
                dialog.dismiss();
            }
        });
        // The class's simple name serves as the fragment tag.
        dialog.show(mActivity.getSupportFragmentManager(), this.getClass().getSimpleName());
    }

    public void showMsgRed(boolean bool) {
        mRedView[1].setVisibility(bool?View.VISIBLE:View.GONE);
    }

    /**
     * Copies PushSet.getNewMsgFlag() onto the message dot, showing or hiding it to match.
     */
    public void taskShowRed() {
        if(PushSet.getNewMsgFlag()){
            showMsgRed(true);
        }else{
            showMsgRed(false);
        }

    }

    /**
     * Without this call, a successful redemption does not refresh the fragment's prop display.
     */
    public void setParent(Fragment5 fragment5) {
        this.fragment = fragment5;
    }
}
