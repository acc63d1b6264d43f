/*
 * A small download button with two looks: an idle background with empty text, and a progress
 * background showing a percentage that setProgress keeps up to date.
 */
package com.sylavo.novel.widgets.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.DGBaseLayout;

public class DownLoadProgress extends DGBaseLayout {
	private FrameLayout frame;
	private TextView progressTextView;

	public DownLoadProgress(Context context) {
		super(context);
	}

	public DownLoadProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dgInit() {
		inflate(getContext(), R.layout.widgets_download_progress, this);
		frame = (FrameLayout) $(R.id.frame);
		progressTextView = (TextView) $(R.id.tv_progress);
		progressTextView.setText("");
		stopProgress();
	}

	/**
	 * Kept across stopProgress, so the next startProgress shows the last value again.
	 */
	private int progress;

	public void setProgress(int i) {
		this.progress = i;
		// Negative values show as 0%. There is no upper clamp, so 150 shows "150%".
		if (i < 0) {
			progressTextView.setText("0%");
		} else {
			progressTextView.setText("" + i + "%");
		}
	}

	public void startProgress() {
		frame.setBackgroundResource(R.drawable.progress_small);
		// stopProgress blanked the text, so it is written again from the stored value.
		setProgress(progress);
	}

	public void stopProgress() {// close
		frame.setBackgroundResource(R.drawable.bookshelf_download_n);
		progressTextView.setText("");
	}

	public int getProgress() {
		return progress;
	}
}
