/*
 * Reuses the notification layout as a loading indicator: after the parent's dgInit fills the
 * fields, it shows the progress bar, hides the image and button, and sets loading text.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.util.AttributeSet;

public class ProgressLayout extends NotificationLayout{

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dgInit() {
        super.dgInit();
        progressBar.setVisibility(VISIBLE);
        image.setVisibility(GONE);
        message.setText("加载...");
        button.setVisibility(GONE);
    }
}
