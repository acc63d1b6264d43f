/*
 * Inflates a notification-style layout into this frame and exposes its image, message text, button
 * text and progress bar as public fields. Callers or subclasses such as ProgressLayout configure
 * them; the fields stay null until dgInit has run.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.DGBaseFrameLayout;

public class NotificationLayout extends DGBaseFrameLayout{

    public NotificationLayout(Context context) {
        super(context);

    }
    public NotificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ImageView image;
    public TextView message;
    public TextView button;
    public ProgressBar progressBar;
    @Override
    protected void dgInit() {
        inflate(getContext(), R.layout.widgets_notificationlayout, this);
        image = (ImageView)$(R.id.image);
        message = (TextView)$(R.id.tv_message);

        button = (TextView)$(R.id.tv_button);
        progressBar = (ProgressBar)$(R.id.progress);

        // Registering even an empty listener makes this view clickable, so taps on it are consumed
        // here instead of reaching views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
