// Stand-in for the missing outside framework class com.valratro.bigappleui.lib.view.BUNumRadioButton: written from its callers in this app.
package com.valratro.bigappleui.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Tab button of a RadioGroup tab bar with a number badge at its top right corner. The badge is
 * drawn only while the number is above 0 (it starts at 0).
 */
public class BUNumRadioButton extends RadioButton {
    private int mNum;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BUNumRadioButton(Context context) {
        super(context);
        init();
    }

    public BUNumRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BUNumRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mBadgePaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNum(int num) {
        mNum = num;
        invalidate();
    }

    public int getNum() {
        return mNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNum <= 0) {
            return;
        }
        String text = mNum > 99 ? "99+" : String.valueOf(mNum);
        float radius = Math.max(mTextPaint.getTextSize(), mTextPaint.measureText(text) / 2 + 2);
        float cx = getWidth() - radius - 1;
        float cy = radius + 1;
        canvas.drawCircle(cx, cy, radius, mBadgePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
