/*
 * Shows one message inside the activity's container: sender avatar, gender and VIP badges, name,
 * friendly send time and content. newInstance goes through a constructor that writes the message
 * through the DAO update and stores it as the "info" argument. onCreate reads it back from there,
 * so the message is still present when the framework recreates the fragment. The view is inflated
 * once and kept in mContentView. Type "2" messages get a reply action that opens
 * UPSendMessageActivity with the sender info, and type "1" messages are shown as system messages.
 */
package com.sylavo.novel.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.rank.UPSendMessageActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.MessageInfo;
import com.sylavo.novel.utils.BitmapUtil;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;
import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;

public class MessageDetailsFragment extends Fragment  {
    private Context mContext;
    private View mContentView;

    private TitleLayout mTitleLayout;

    private ImageView mHeadImage;
    private ImageView mSexImage;
    private ImageView mLvlImage;
    private TextView mNickName;
    private TextView mDate;
    private TextView mContent;

    private MessageInfo info;

    /**
     * The framework recreates the fragment through this constructor; onCreate then takes the
     * message back from the arguments.
     */
    public MessageDetailsFragment() {
    }

    /**
     * The DAO update runs here, when the fragment is built and before it is attached to any
     * activity.
     */
    public MessageDetailsFragment(MessageInfo messageInfo) {
        DaoFactory.getMessagedao().update(messageInfo);
        this.info = messageInfo;
        Bundle args = new Bundle();
        args.putSerializable("info", messageInfo);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the field set by the constructor with the copy from the arguments, which is the
        // only source after recreation.
        info = (MessageInfo) getArguments().getSerializable("info");
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the kept view is detached from its old container
        // before being returned again.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {
            // Uses the activity context saved in onCreate, which runs before onCreateView.
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_messagedetails, container, false);
            // findView reads mContentView, so it only works after the inflate above.
            mTitleLayout = findView(R.id.titleLayout);

            mHeadImage = findView(R.id.imageView1);
            mSexImage = findView(R.id.imageView2);
            mLvlImage = findView(R.id.imageView3);
            mNickName = findView(R.id.textView1);
            mDate = findView(R.id.textView2);
            mContent = findView(R.id.textView3);
            initWidgets();
        }
        return mContentView;
    }


    private void initWidgets() {
        mTitleLayout.configTitle("消息详情");
        mTitleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // Only type "2" messages get a reply action; the reader info is passed under
        // "reader_info".
        if (("2").equals(info.getMessage_type())) {
            mTitleLayout.configRightText("回复", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), UPSendMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("reader_info", info.getFrom_reader_info());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
        }else{
            // Other types get empty right text and a null listener.
            mTitleLayout.configRightText("",null);
        }
        if (info != null) {
            BitmapDisplayConfig cfg = new BitmapDisplayConfig();
            cfg.setDisplayImageListener(new DisplayImageListener() {
                @Override
                public void loadFailed(ImageView view, BitmapDisplayConfig config) {

                }

                @Override
                public void loadCompleted(ImageView view, Bitmap bitmap, BitmapDisplayConfig config) {
                    view.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
                }
            });
            if (("1").equals(info.getMessage_type())) {
                mHeadImage.setImageResource(R.drawable.icon_sys_msg);
            } else {
                BPBitmapLoader.getInstance().display(mHeadImage, info.getFrom_reader_info().getAvatar_url(), cfg);
            }
            mSexImage.setImageResource(info.getFrom_reader_info().getGender() == 1 ? R.drawable.icon_sex_boy : R.drawable.icon_sex_girl);
            // Runs after the display call above, so an empty avatar URL ends with the gender
            // picture: gender 1 gives boy, any other value girl.
            if (TextUtils.isEmpty(info.getFrom_reader_info().getAvatar_url())) {
                mHeadImage.setImageResource(info.getFrom_reader_info().getGender() == 1 ? R.drawable.found_boy_pic_37
                        : R.drawable.found_girl_pic_37);
            }
            //如果是VIP则显示小V头像
            int vip = info.getFrom_reader_info().getVip_lv();
            // Same badge rule as the list rows: 1 hides the badge, 2 and 3 pick low or high, other
            // values change nothing.
            if (vip == 1) {
                mLvlImage.setVisibility(View.INVISIBLE);
            }
            if (vip == 2) {
                mLvlImage.setImageResource(R.drawable.lowvip);
            }
            if (vip == 3) {
                mLvlImage.setImageResource(R.drawable.highvip);
            }

            mNickName.setText(info.getFrom_reader_info().getReader_name());

            mDate.setText(FriendlyTimeUtils.friendlyTime2(info.getSendtime()));
            mContent.setText(info.getMessage_content());

            // Comes after the sender fields are filled, so for type "1" it overrides the avatar
            // and name set above and hides both badges.
            if (("1").equals(info.getMessage_type())) {
                mHeadImage.setImageResource(R.drawable.icon_sys_msg);
                mNickName.setText("系统消息");
                mSexImage.setVisibility(View.GONE);
                mLvlImage.setVisibility(View.GONE);
            } else {
                BPBitmapLoader.getInstance().display(mHeadImage, info.getFrom_reader_info().getAvatar_url(), cfg);
            }


        }


    }

    public static Fragment newInstance(MessageInfo messageInfo) {
        return new MessageDetailsFragment(messageInfo);
    }


    /**
     * Unchecked cast of a view found in mContentView; only valid after onCreateView has inflated
     * it.
     */
    protected <T extends View> T findView(int viewId) {
        return (T) mContentView.findViewById(viewId);
    }

}
