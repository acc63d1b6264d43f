/*
 * Tracks simulated book downloads. Each DownLoadItem is keyed by book id and runs on a shared
 * five-thread pool, raising its progress by one every 200 ms until it reaches 100, then removing
 * itself from the map. download submits an item only when isDownLoading is false. stopDownload
 * cancels the item's Future, which interrupts the sleep and ends the loop.
 */
package com.sylavo.novel.task.task.bookshelf;

import com.sylavo.novel.task.data.common.BookInfo;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {

	static DownloadManager ins = new DownloadManager();

	static ExecutorService mService = Executors.newFixedThreadPool(5);

	Map<String, DownLoadItem> downloadMap = new ConcurrentHashMap<String, DownLoadItem>();

	private DownloadManager() {
	}

	public static DownloadManager getIns() {
		return ins;
	}
	
	public void stopDownload(BookInfo bo){
		DownLoadItem item = downloadMap.get(bo.getBook_id());
		if(item != null){
			item.stop();
		}
	}
	
	public void download(BookInfo bo){
		if(!isDownLoading(bo)){
			DownLoadItem item = addItem(bo);
			item.future = mService.submit(item);
		}
	}

	DownLoadItem addItem(BookInfo data) {
		DownLoadItem item = new DownLoadItem();
		item.progress = 0;
		item.data = data;
		item.key = data.getBook_id();
		downloadMap.put(item.key, item);
		return item;
	}

	void removeItem(String key) {
		downloadMap.remove(key);
	}

	public boolean isDownLoading(BookInfo bo) {
		// No item gives -1 and a fresh item gives 0, so neither counts as downloading; an item
		// leaves the map on reaching 100.
		return getProgress(bo) > 0 && getProgress(bo) < 100;
	}

	public int getProgress(BookInfo bo) {
		DownLoadItem item = downloadMap.get(bo.getBook_id());
		return item != null ? item.progress
				: -1;
	}

	static class DownLoadTask implements Runnable {

		Future future;

		@Override
		public void run() {

		}

	}

	static class DownLoadItem implements Runnable {

		BookInfo data;

		int progress;

		Future future;

		String key;

		/**
		 * Needs future to be set, which download does right after submitting.
		 */
		public void stop() {
			future.cancel(true);
			DownloadManager.getIns().removeItem(key);
		}

		@Override
		public void run() {
			do {
				try {
					// Reaching 100 takes 100 steps, about 20 seconds; an interrupt here restores
					// the flag and returns.
					Thread.sleep(200);
					progress++;
					if (progress >= 100) {
						DownloadManager.getIns().removeItem(key);
					}
				} catch (InterruptedException e) {
					LogUtils.i("task canceled");
					Thread.currentThread().interrupt();
					return;
				}
			} while (progress < 100);
		}

	}
}
