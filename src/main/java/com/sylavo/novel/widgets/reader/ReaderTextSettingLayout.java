/*
 * Inflates the text settings panel and exposes its seek bar, two text size buttons, five
 * background color buttons and five images as public fields for the reading screen to wire up.
 * setTextSizeDefault adjusts the two size buttons for the current size, dimming and disabling
 * whichever one would step past the smallest or largest size.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.DGBaseFrameLayout;

public class ReaderTextSettingLayout extends DGBaseFrameLayout{

    public ReaderTextSettingLayout(Context context) {
        super(context);
        // Kept for setTextSizeDefault, which reads dimension resources through it.
        mContext = context;
    }

    public ReaderTextSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext= context;
    }

    private Context mContext;
    public SeekBar seekBar;
    public TextView btnTextSizeLess;
    public TextView btnTextSizeAdd;

    public View btnColorWhite;
    public View btnColorProtectEye;
    public View btnColorNight;
    public View btnColorGreen;
    public View btnColorPink;

    public ImageView imageWhite;
    public ImageView imageProtectEye;
    public ImageView imageBlack;
    public ImageView imageGreen;
    public ImageView imagePink;

    @Override
    protected void dgInit() {
        inflate(getContext(), R.layout.widgets_text_setting, this);
        seekBar = (SeekBar)$(R.id.seek_bar);
        btnTextSizeLess = (TextView)$(R.id.btn_size_15);
        btnTextSizeAdd = (TextView)$(R.id.btn_size_17);
        btnColorWhite = $(R.id.btn_color_white);
        btnColorProtectEye = $(R.id.btn_color_protect_eye);
        btnColorNight = $(R.id.btn_color_night);
        btnColorGreen = $(R.id.btn_color_green);
        btnColorPink = $(R.id.btn_color_pink);
        imageWhite = (ImageView)$(R.id.image_white);
        imageProtectEye = (ImageView)$(R.id.image_protect_eye);
        imageBlack = (ImageView)$(R.id.image_black);
        imageGreen = (ImageView)$(R.id.image_green);
        imagePink = (ImageView)$(R.id.image_pink);
    }

    /**
     * Dimensions are truncated to int before comparing: if text_size_1 resolves to 14.7 px, only a
     * textSize of 14 counts as the smallest size. The lower and upper branches each disable one
     * button and leave the other's clickable state as it was, while the middle branch enables
     * both.
     */
    public void setTextSizeDefault(int textSize){
        if(textSize == (int)mContext.getResources().getDimension(R.dimen.text_size_1)){
            btnTextSizeLess.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
            btnTextSizeAdd.setTextColor(getContext().getResources().getColor(R.color.color_white));
            btnTextSizeLess.setClickable(false);
        } else if (textSize == (int)mContext.getResources().getDimension(R.dimen.text_size_7)) {
            btnTextSizeLess.setTextColor(getContext().getResources().getColor(R.color.color_white));
            btnTextSizeAdd.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
            btnTextSizeAdd.setClickable(false);
        }else{
            btnTextSizeLess.setTextColor(getContext().getResources().getColor(R.color.color_white));
            btnTextSizeAdd.setTextColor(getContext().getResources().getColor(R.color.color_white));
            btnTextSizeLess.setClickable(true);
            btnTextSizeAdd.setClickable(true);
        }
    }

}
