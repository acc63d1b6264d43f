/*
 * Shows one book's title and a download button that changes state. update binds a book and picks
 * its state: a finished book hides the button, a book already downloading starts a ProgressPoller,
 * and any other book waits for a tap. dlistener fetches the chapter list, hands it to
 * BookDownloadManager and then switches the button to cdListener and polling. cdListener cancels
 * the download and switches the button back. Rows can be rebound while a request is in flight, so
 * the callbacks compare the book they captured with the book currently bound.
 */
package com.sylavo.novel.widgets.bookshelf;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.signup.GetChapterListData;
import com.sylavo.novel.task.task.bookshelf.BookDownloadManager;
import com.sylavo.novel.task.task.reader.GetChapterListTask;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.Arrays;

public class DownLoadLayout extends DGBaseLayout {
	private DownLoadProgress downLoadProgress;
	private TextView titleTextView;
	/**
	 * The book currently bound. It is replaced on each update, including while a request for an
	 * earlier book is still running.
	 */
	BookInfo bookInfo;

	public DownLoadLayout(Context context) {
		super(context);
	}

	public DownLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dgInit() {
		inflate(getContext(), R.layout.widgets_bookshelf_download_item, this);
		titleTextView = (TextView) $(R.id.tv_title);
		downLoadProgress = (DownLoadProgress) $(R.id.download_progress);
	}

	public void setProgress(int progress) {
		this.downLoadProgress.setProgress(progress);
	}

	public void startProgress() {
		downLoadProgress.startProgress();
	}

	public void stopProgress() {
		downLoadProgress.stopProgress();
	}

	OnClickListener dlistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ignores repeat taps while the chapter list for this same book is still loading.
			if (requestingBook == bookInfo) {
				return;
			}
			// Stops any poller from an earlier state of this row before a new request starts.
			resetRun();
			requestingBook = bookInfo;
			// Captured so the callbacks act on the tapped book even if update rebinds the row
			// meanwhile.
			final BookInfo book = bookInfo;
			GetChapterListTask getChapterListTask = new GetChapterListTask(getContext());
			getChapterListTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetChapterListData>() {

				@Override
				public void successCallback(Result<GetChapterListData> result) {
					// The tap switches to cancel only after the chapter list arrives. Until then,
					// further taps for the same book are ignored.
					if (requestingBook == book) {
						requestingBook = null;
					}
					ChapterInfo[] chapter_list = result.getValue().getChapter_list();
					// The download starts even if the row now shows another book. Only the button
					// switch and the polling are skipped in that case.
					BookDownloadManager.getIns().download(book, Arrays.asList(chapter_list), null);
					if (book != bookInfo) {
						return;
					}
					downLoadProgress.setOnClickListener(cdListener);
					run = new ProgressPoller(book);
					handler.post(run);
				}
			});
			// A failed request frees the book again, so the next tap retries it.
			getChapterListTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetChapterListData>() {

				@Override
				public void failCallback(Result<GetChapterListData> result) {
					if (requestingBook == book) {
						requestingBook = null;
					}
				}
			});
			// Requests the chapter list for the bound book. Exactly one of the two callbacks above
			// runs when it finishes.
			getChapterListTask.getChapterList(
bookInfo.getBook_id(), 0, "0", 0);
		}
	};
	OnClickListener cdListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reverses dlistener: the idle look comes back, the next tap starts a download again,
			// and polling stops before the manager cancels the download.
			downLoadProgress.stopProgress();
			downLoadProgress.setOnClickListener(dlistener);
			resetRun();
			BookDownloadManager.getIns().cancelDownloading(bookInfo);
		}
	};
	/**
	 * The most recent poller. It is kept after its callbacks are removed, so onAttachedToWindow
	 * can resume it.
	 */
	ProgressPoller run;
	/**
	 * Non-null only while a chapter-list request is pending for that book.
	 */
	BookInfo requestingBook;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes polling only if the saved poller belongs to the current book and that book is
		// still downloading. resetRun first drops any queued copy, so the poller is not posted
		// twice.
		if (run != null && bookInfo != null && run.bookInfo == bookInfo
				&& BookDownloadManager.getIns().isDownloading(bookInfo)) {
			resetRun();
			handler.post(run);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops polling while the view is off screen. The run field is left in place so a later
		// attach can resume it.
		resetRun();
		super.onDetachedFromWindow();
	}

	public void update(BookInfo bookInfo) {
		this.bookInfo = bookInfo;
		titleTextView.setText(bookInfo.getBook_name());
		// Clears the poller and the progress look left by a previous binding before the new state
		// is chosen.
		resetRun();
		downLoadProgress.stopProgress();
		if (BookDownloadManager.getIns().isFinish(bookInfo)) {
			downLoadProgress.setVisibility(View.GONE);
		} else {
			downLoadProgress.setVisibility(View.VISIBLE);
			if (BookDownloadManager.getIns().isDownloading(bookInfo)) {
				run = new ProgressPoller(bookInfo);
				handler.post(run);
				downLoadProgress.setOnClickListener(cdListener);
			} else {
				downLoadProgress.setOnClickListener(dlistener);
			}
		}
	}

	/**
	 * Removes pending posts of the current poller but leaves the run field set.
	 */
	public void resetRun() {
		if (run != null) {
			handler.removeCallbacks(run);
		}
	}

	class ProgressPoller implements Runnable {
		BookInfo bookInfo;

		public ProgressPoller(BookInfo bookInfo) {
			this.bookInfo = bookInfo;
		}

		@Override
		public void run() {
			// Anything below 100 keeps polling, including negatives, which DownLoadProgress shows
			// as 0%. For example, 42 shows "42%" and checks again after 300 ms, while 100 or more
			// stops polling and hides the button.
			int progress = BookDownloadManager.getIns().progress(bookInfo);
			if (progress < 100) {
				downLoadProgress.startProgress();
				downLoadProgress.setProgress(progress);
				handler.postDelayed(run, 300);
			} else {
				downLoadProgress.stopProgress();
				downLoadProgress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A Handler created with no arguments uses the looper of the thread that builds this view, so
	 * the pollers run on that thread.
	 */
	Handler handler = new Handler();

}
