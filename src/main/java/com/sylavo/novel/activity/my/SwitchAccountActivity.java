/*
 * Signs the user in as a different account: it checks the typed phone-or-email and password, runs
 * SwitchAccountTask, and on success overwrites the shared LoginedUser, clears the local shelf and
 * chapter data, broadcasts a shelf refresh and closes. onCreate sets the layout and then calls
 * initWidgets, which reads the injected view fields, so that order must be kept. initWidgets wires
 * the title bar, the forgot-password link and the submit button. The submit button is the only
 * path into login. Nothing changes on screen when the task reports failure; the form simply stays
 * open.
 */
package com.sylavo.novel.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.person.NickChangeFragment;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.receiver.RefreshShelfReceiver;
import com.sylavo.novel.task.data.signup.AutoRegData;
import com.sylavo.novel.task.task.my.SwitchAccountTask;
import com.sylavo.novel.utils.SerializableUtil;
import com.sylavo.novel.utils.StringUtil;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.ioc.app.BPFragmentActivity;
import com.valratro.bigapple.lib.utils.ContextUtils;
import com.valratro.bigapple.lib.utils.Validators;

public class SwitchAccountActivity extends BPFragmentActivity {

    @InjectView(R.id.item1)
    public RelativeLayout mItems1;
    @InjectView(R.id.textView21)
    private EditText mUser;
    @InjectView(R.id.textView31)
    private EditText mPwd;
    @InjectView(R.id.submit)
    private View mLoginButon;

    @InjectView(R.id.forgotpass)
    public View mForgotPass;

    /**
     * Holds this activity so the anonymous click listeners can reach the support fragment manager.
     */
    private BPFragmentActivity mActivity;
    @InjectView(R.id.titleLayout)
    private TitleLayout mTitleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_switchaccount);
        mActivity = this;
        initWidgets();
        // Opens the soft keyboard together with the focus that initWidgets puts on the user field.
        ContextUtils.showSoftInput(this, null, true);

    }

    private void initWidgets() {

        mUser.requestFocus();
        // Places the cursor after any text already in the user field.
        mUser.setSelection(mUser.getText().length());

        mTitleLayout.configTitle("切换账号");
        mTitleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchAccountActivity.this.finish();
            }
        });
        // An empty label with a null listener leaves the right side of the title bar without an
        // action.
        mTitleLayout.configRightText("", null);

        mForgotPass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager()
                        .beginTransaction();
                Fragment fragment = ForgotPassFragment.newInstance();
                // The fragment is added rather than replaced, so the login form stays underneath
                // it.
                fragmentTransaction.add(R.id.layout, fragment);
                // The back-stack entry lets Back pop the forgot-password fragment before it would
                // finish this activity.
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
                fragmentTransaction.commit();
            }
        });

        mLoginButon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });

    }

    private void login() {
        // Both values are trimmed, so a password of only spaces counts as empty below.
        final String user = mUser.getText().toString().trim();
        final String pwd = mPwd.getText().toString().trim();
        // The user value must pass the mobile check or the email check. Only the first failing
        // field gets an error, and no task is started until both checks pass.
        if (!StringUtil.isMobile(user) && !Validators.isEmail(user)) {
            mUser.setError(NickChangeFragment.errText("请输入正确的手机号或者邮箱"));
        } else if (TextUtils.isEmpty(pwd)) {
            mPwd.setError(NickChangeFragment.errText("请输入密码"));
        } else {
            SwitchAccountTask task = new SwitchAccountTask(this);
            // Only a success callback is set. Its body also requires result.isSuccess(), so any
            // other outcome leaves the screen as it is.
            task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<AutoRegData>() {

                @Override
                public void successCallback(Result<AutoRegData> result) {
                    if (result.isSuccess()) {
                        AutoRegData data = result.getValue();
                        // The new account's token, code, reader info and prop info go onto the
                        // shared LoginedUser before saveToFile writes it.
                        LoginedUser.getLoginedUser().setLoginToken(data.getLogin_token());
                        LoginedUser.getLoginedUser().setUserCode(data.getUser_code());
                        LoginedUser.getLoginedUser().setReaderInfo(data.getReader_info());
                        LoginedUser.getLoginedUser().setPropInfo(data.getProp_info());
                        // 当前登录用户的密码只留在内存中，不写入文件
                        LoginedUser.getLoginedUser().setPwd(pwd);
                        LoginedUser.getLoginedUser().saveToFile();

                        // 切换账号后，删除所有缓存数据
                        // 1)数据库的数据
                        // 2)缓存文件
                        DaoFactory.getShelfBookInfoDao().deleteAll();
                        DaoFactory.getChapterInfoDao().deleteAll();
                        // The cache file name is SDCARD_NOVEL_READER_SHELF followed by
                        // getReader_id(), read after setReaderInfo, so it uses the reader id the
                        // task just returned.
                        SerializableUtil.removeFileSerializable(Constants.SDCARD_NOVEL_READER_SHELF
                                + LoginedUser.getLoginedUser().getReaderInfo().getReader_id());

                        // 3)发送广播更新界面
                        RefreshShelfReceiver.notifyReceiver(SwitchAccountActivity.this, true);

                        // Finishing comes after the broadcast so the shelf refresh is already sent
                        // when this screen closes.
                        SwitchAccountActivity.this.finish();

                    }
                }
            });
            // The task receives user then password as its parameters.
            task.execute(user, pwd);
        }
    }

    /**
     * Shows str as a short toast in this activity's context.
     */
    void showToast(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.show();
    }
}
