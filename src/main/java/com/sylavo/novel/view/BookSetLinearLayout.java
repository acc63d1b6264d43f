/*
 * A linear layout whose height can be recomputed from the screen width, so that it fits one row of
 * three covers plus a label strip. It logs its size changes for debugging.
 */
package com.sylavo.novel.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valratro.bigapple.lib.utils.display.DisplayUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public class BookSetLinearLayout extends LinearLayout{
    public BookSetLinearLayout(Context context) {
        super(context);
        
    }
    public BookSetLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
       
    }
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.d("BookSetLinearLayout W:"+w);
        LogUtils.d("BookSetLinearLayout H:"+h);

    }
    /**
     * The width is the screen width minus 50dp, split into thirds, and the height is that width ×
     * 1.333 plus 50dp. For example, at 1080px wide and density 3: (1080−150)/3=310, 310×1.333=413,
     * and 413+150=563. The context must be an Activity, and the layout params must already exist.
     */
    public void resetWH(){
        Activity activity = (Activity) getContext();
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(activity);
        int width = (int) ((dm.widthPixels - DisplayUtils.getPxByDp(activity, 50))/3f);
        int height_img = (int)(width*1.333);
        int hight = height_img + (int)DisplayUtils.getPxByDp(activity,50);
        ViewGroup.LayoutParams layoutParams =  getLayoutParams();
        layoutParams.height = hight;
        LogUtils.d("w:"+layoutParams.width);
        LogUtils.d("h:"+layoutParams.height);
        setLayoutParams(layoutParams);
    }
}
