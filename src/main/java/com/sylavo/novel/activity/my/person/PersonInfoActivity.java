/*
 * Shows the logged-in user's profile screen and acts as the shared state for the edit fragments.
 * Its views are public so that NickChangeFragment and FavoriteFragment can write results into them
 * and then call mModel. bindViews sets the layout and calls initWidgets. Picking a new avatar
 * comes back through onActivityResult, which stores the cropped file, shows a rounded copy of the
 * image and calls modHead.
 */
package com.sylavo.novel.activity.my.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.UIModelActivity;
import com.sylavo.novel.crop.CropUtils;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.utils.BitmapUtil;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;

import java.io.File;

public class PersonInfoActivity extends UIModelActivity {

    @InjectView(R.id.titleLayout)
    private TitleLayout mTitleLayout;

    @InjectView(R.id.item0)
    public View mHeadLayout;
    @InjectView(R.id.imageView1)
    public ImageView mHeadImage;

    @InjectView(R.id.value1)
    public TextView mAccountName;
    @InjectView(R.id.value2)
    public TextView mBookAge;

    @InjectView(R.id.item3)
    public RelativeLayout mNickLayout;
    @InjectView(R.id.value3)
    public TextView mNickName;

    @InjectView(R.id.item4)
    public RelativeLayout mSexlayout;
    @InjectView(R.id.value4)
    public TextView mSex;

    @InjectView(R.id.item5)
    public RelativeLayout mFavLayout;
    @InjectView(R.id.value5)
    public TextView mFavorite;

    @InjectView(R.id.item6)
    public RelativeLayout mBindphoneLayout;
    @InjectView(R.id.item7)
    public RelativeLayout mBindEmailLayout;

    @InjectView(R.id.value6)
    public TextView mBindPhoneValue;
    @InjectView(R.id.value7)
    public TextView mBindEmailValue;

    @InjectView(R.id.item1_1)
    public View mAleadyPhoneLayout;

    @InjectView(R.id.value1_1)
    public TextView mAleadyPhoneValue;

    @InjectView(R.id.item1_2)
    public View mAleadyEmailLayout;

    @InjectView(R.id.value1_2)
    public TextView mAleadyEmailValue;

    @InjectView(R.id.bind_tip)
    public TextView mBindTip;


    /**
     * Only getUIModel assigns this field, so the fragments' calls to mModel depend on getUIModel
     * having run first.
     */
    public PersonInfoUIModel mModel;

    /**
     * Holds the most recently cropped avatar file, assigned just before modHead is called.
     */
    public File mHeadFile;

    private void initWidgets() {

        mTitleLayout.configTitle("个人信息");
        mTitleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right title slot gets empty text and no listener, so the screen has no right-hand
        // action.
        mTitleLayout.configRightText("",null);

        int gender = LoginedUser.getLoginedUser().getReaderInfo().getGender();

        // Gender 1 selects the boy placeholder, and any other value, 0 included, selects the girl
        // one.
        mHeadImage.setImageResource( gender == 1 ? R.drawable.found_boy_pic_37 : R.drawable.found_girl_pic_37);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // CropUtils handles the result and calls onSelected with the chosen file and bitmap.
        CropUtils.onActivityResult(this, requestCode, resultCode, data, new CropUtils.OnSelectImage() {
            @Override
            public void onSelected(File file, Bitmap bitmap) {
                mHeadFile = file;
                // The bitmap is rounded before it is shown.
                mHeadImage.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
                //进行修改
                mModel.modHead();


            }
        });
        // The base class still receives every result, whether or not CropUtils used it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    public UIModel getUIModel() {
        // Creates the model lazily, so repeated calls return the same instance that the fragments
        // reach through mModel.
        if (mModel == null) {
            mModel = new PersonInfoUIModel();

        }
        return mModel;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_personinfo);

        // initWidgets must run after setContentView, because it uses the views from this layout.
        initWidgets();
    }
}
