/*
 * Shows a failure tip dialog where tapping the tip area runs an optional caller listener and then
 * closes it, while tapping the surrounding content view only closes it. buInit calls the parent's
 * setup before setting the layout, so the widgets are looked up only after buSetContentView.
 */
package com.sylavo.novel.dialog;

import android.content.Context;
import android.view.View;

import com.sylavo.novel.R;

public class LoadingFailedDialog extends BaseDialog {

    /**
     * Optional, and read when the tap happens, so it can be set any time before the user taps.
     */
    private View.OnClickListener mOnClickListener;
    private View tipContentLayout;

    public LoadingFailedDialog(Context context) {
        super(context);
    }

    protected void buInit() {
        super.buInit();
        buSetContentView(R.layout.dialog_view_tip_failed);
        initWidgets();
    }

    private void initWidgets() {
        tipContentLayout = findViewById(R.id.tipContentLayout);
        tipContentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
                // Runs even when no listener is set, so the tip area always closes the dialog.
                dismiss();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
