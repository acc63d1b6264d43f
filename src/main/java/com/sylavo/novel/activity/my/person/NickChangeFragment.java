/*
 * Edits the user's nickname inside PersonInfoActivity. The text field is filled with the nick
 * passed to newInstance. On confirm, the trimmed text is checked and any error is shown on the
 * field. A valid name is written into the activity's mNickName view, then the activity model's
 * modInfo is called and the back stack is popped.
 */
package com.sylavo.novel.activity.my.person;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.utils.ContextUtils;

public class NickChangeFragment extends Fragment {

    private Context mContext;
    private View mContentView;

    private TitleLayout mTitleLayout;
    private EditText et;

    /**
     * Passed only through the constructor and not put into arguments; a null or empty value leaves
     * the field blank.
     */
    private String nick;

    private PersonInfoActivity mActivity;

    public NickChangeFragment() {
    }

    public NickChangeFragment(String nick) {
        this.nick = nick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mActivity = (PersonInfoActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the inflated view across calls, first removing it from its old parent, which a
        // view that is still attached requires.
        if (mContentView != null) {
            ViewGroup p = (ViewGroup) mContentView.getParent();
            if (p != null) {
                p.removeView(mContentView);
            }
        } else {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_nickchange, container, false);
            mTitleLayout = findView(R.id.titleLayout);
            et = findView(R.id.editText1);
            initWidgets();
        }

        return mContentView;
    }

    private void initWidgets() {
        mTitleLayout.configTitle("昵称");
        mTitleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
                ContextUtils.showSoftInput(mContext,et,false);
            }
        });
        mTitleLayout.configRightText("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed first, so surrounding spaces count neither toward emptiness
                // nor toward the length limit.
                String nickName = et.getText().toString().trim();

                if (TextUtils.isEmpty(nickName)){
                    et.setError(errText("请输入昵称"));
                }else if(nickName.length() > 8){
                    et.setError(errText("昵称不能多于8个字"));
                } else {
                    // The new name goes into the activity's view before modInfo runs, and the back
                    // stack is only popped on this valid path.
                    mActivity.mNickName.setText(nickName);
                    //进行修改
                    mActivity.mModel.modInfo();

                    getActivity().getSupportFragmentManager().popBackStack();
                    ContextUtils.showSoftInput(mContext,et,false);
                }
            }
        });

        et.setText(TextUtils.isEmpty(nick) ? "" : nick);

    }


    public static Fragment newInstance(String nick) {
        Fragment fragment = new NickChangeFragment(nick);
        return fragment;
    }

    protected <T extends View> T findView(int resId) {
        return (T) mContentView.findViewById(resId);
    }

    /**
     * Wraps the message in a red font tag and renders it with Html.fromHtml, so setError shows red
     * text; an empty or null message gives an empty SpannableString.
     */
    public static Spanned errText(String src){
        if(TextUtils.isEmpty(src))return new SpannableString("");
        StringBuilder sbul = new StringBuilder();
        sbul.append("<font color='red'>");
        sbul.append(src);
        sbul.append("</font>");
        return Html.fromHtml(sbul.toString());

    }


}
