/*
 * A filter chip for the category screen with two looks. When unfocused it has grey 14sp text on
 * filter_shape, and when focused it has white text on filter_selected. focus and unFocus set the
 * flag and the look together.
 */
package com.sylavo.novel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sylavo.novel.R;

/**
 * 分类的过滤器的控件
 *
 */
public class FilterTextView extends TextView {
    private boolean isFocus ;
    public FilterTextView(Context context) {
        super(context);
        init();
    }

    public FilterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
    	setTextColor(Color.parseColor("#828282"));
    	setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	setGravity(Gravity.CENTER);
        isFocus= false;
        setBackgroundResource(R.drawable.filter_shape);
    }
    
    public void focus(){
        this.isFocus = true;
        this.setTextColor(Color.parseColor("#ffffff"));
        this.setBackgroundResource(R.drawable.filter_selected);
    }

    public void unFocus(){
        this.isFocus = false;
        this.setTextColor(Color.parseColor("#828282"));
        this.setBackgroundResource(R.drawable.filter_shape);
    }
    
    
    public boolean isFocus() {
		return isFocus;
	}

	/**
	 * This changes only the flag, not the colors or the background. Use focus or unFocus to keep
	 * the look in step with the flag.
	 */
	public void setIsFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}

}
