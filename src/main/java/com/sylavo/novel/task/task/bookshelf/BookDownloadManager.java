/*
 * Downloads a book's chapters as .txt files into a books directory or a cache directory, reads
 * them back and reports progress. The singleton keeps one BookDownloadTask per book id in a
 * concurrent map. download and cache either append a batch to that book's task, or create,
 * register and submit a new task to a shared five-thread pool. A book task drains its queue of
 * ChapterDownloadTask batches in order on one thread, and each batch fetches its missing chapters
 * and reports through a DownloadCallback. The task leaves the map when its queue drains or on
 * cancel, and isDownloading and progress both read that map.
 */
package com.sylavo.novel.task.task.bookshelf;

import android.os.Handler;

import com.sylavo.novel.common.Constants;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.valratro.bigapple.lib.http.BPHttpUtils;
import com.valratro.bigapple.lib.http.callback.ResultHandlerCallback;
import com.valratro.bigapple.lib.io.FileUtils;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BookDownloadManager {
	
	/**
	 * Eagerly created shared instance; book tasks reach back through getIns to remove themselves
	 * from the map.
	 */
	static BookDownloadManager ins = new BookDownloadManager();
	
	/**
	 * Shared by every book, so at most five books download at once and further submissions wait in
	 * the pool's queue.
	 */
	static ExecutorService mService = Executors.newFixedThreadPool(5);
	
	static SimpleDownloadCallback defaultCallback = new SimpleDownloadCallback();
	
	/**
	 * Active book tasks keyed by book id; an entry here is what isDownloading reports and what
	 * lets a later call append to a running book.
	 */
	ConcurrentMap<String,BookDownloadTask> tasks = new ConcurrentHashMap<String, BookDownloadTask>();
	
	/**
	 * Runs one book's batches one after another on a single pool thread, tracking how many
	 * chapters across all its batches are still pending.
	 */
	static class BookDownloadTask implements Runnable{

		final Queue<ChapterDownloadTask> tasks;
		
		int progress;
		
		BookInfo bookInfo;
		Future future;
		
		ChapterDownloadTask currentTask;
		
		/**
		 * Chapters queued in all batches minus those that reported success or failure; chapters
		 * already on disk count as success.
		 */
		int taskSize = 0;
		
		BookDownloadTask(BookInfo bookInfo,List<ChapterInfo> chapterInfos,DownloadCallback callback,boolean cache) {
			tasks = new ConcurrentLinkedQueue<ChapterDownloadTask>();
			this.bookInfo = bookInfo;
			download(chapterInfos, callback, cache);
		}

		/**
		 * Percentage done out of the book's chapter_amount: with 100 chapters and taskSize 30, pt
		 * is 70 and the result is 70; a taskSize above the amount clamps pt to 0.
		 */
		public int getProgress(){
			int pt = bookInfo.getChapter_amount() - taskSize;
			if(pt < 0) pt = 0;
			progress = pt * 100 / bookInfo.getChapter_amount();
			return progress;
		}
		
		public void cancel(){
			future.cancel(true);
			// future.cancel interrupts the thread, but a running batch only stops between chapters
			// once its run flag is false, and the batches still queued are dropped.
			tasks.clear();
			if(currentTask != null) currentTask.run = false;
			getIns().tasks.remove(bookInfo.getBook_id());
		}
		
		/**
		 * Wraps the caller's callback so each success or failure also lowers taskSize; the count
		 * is raised by the whole list size up front, so adding a batch lowers the reported
		 * progress at once.
		 */
		public void download(List<ChapterInfo> chapterInfos,DownloadCallback callback,boolean cache){
			ChapterDownloadTask task = new ChapterDownloadTask(bookInfo,chapterInfos,new SimpleDownloadCallback(callback){
				
				@Override
				public void success(BookInfo bookInfo, ChapterInfo chapterInfo) {
					super.success(bookInfo, chapterInfo);
					taskSize--;
				}
				
				public void failure(BookInfo bookInfo, ChapterInfo chapterInfo) {
					super.failure(bookInfo, chapterInfo);
					taskSize--;
				}
				
			},cache);
			taskSize += chapterInfos.size();
			tasks.add(task);
		}
		
		@Override
		public void run() {
			// Takes batches until the queue is empty, so a batch appended while an earlier one
			// runs is picked up by the same thread; currentTask is kept so cancel can stop the
			// batch in progress.
			while (!tasks.isEmpty()) {
				currentTask = tasks.remove();
				currentTask.run();
			}
			// Only this task: after a cancel, a newer task may hold the book id.
			getIns().tasks.remove(bookInfo.getBook_id(), this);
		}
		
	}
	
	/**
	 * Downloads a list of chapters for one book, reporting each chapter and then the list of
	 * freshly fetched ones; clearing run stops it before the next chapter.
	 */
	static class ChapterDownloadTask implements Runnable{
		
		boolean run;
		final BookInfo bookInfo;
		final DownloadCallback callback;
		final boolean cache;
		final Queue<ChapterInfo> tasks;
		int taskSize;
		
		/**
		 * The shorter constructors fill in the no-op default callback or wrap a single chapter in
		 * a list before reaching the full constructor.
		 */
		ChapterDownloadTask(BookInfo bookInfo,ChapterInfo chapterInfo,boolean cache){
			this(bookInfo, chapterInfo, defaultCallback,cache);
		}
		
		ChapterDownloadTask(BookInfo bookInfo,ChapterInfo chapterInfo,DownloadCallback callback,boolean cache){
			this(bookInfo, Arrays.asList(chapterInfo), callback,cache);
		}
		
		ChapterDownloadTask(BookInfo bookInfo,List<ChapterInfo> chapterInfos,boolean cache){
			this(bookInfo,chapterInfos,defaultCallback,cache);
		}
		
		ChapterDownloadTask(BookInfo bookInfo,List<ChapterInfo> chapterInfos,DownloadCallback callback,boolean cache){
			this.bookInfo = bookInfo;
			this.tasks = new ConcurrentLinkedQueue<ChapterInfo>(chapterInfos);
			this.callback = callback;
			this.cache = cache;
			taskSize = tasks.size();
			run = true;
		}
		
		@Override
		public void run() {
			List<ChapterInfo> completedList = new ArrayList<ChapterInfo>();
			while (run && !tasks.isEmpty()) {
				final ChapterInfo dataItem = tasks.remove();
				final String filePath;
				// The cache flag chooses the cache root over the books root as the target.
				if(cache){
					filePath = getDownloadingCachePath(dataItem);
				}else {
					filePath = getDownloadingPath(dataItem);
				}
				final File file = new File(filePath);
				try {
					// A file already present counts as success with no download, but is not added
					// to completedList.
					if (file.exists()) {
						callback.success(bookInfo,dataItem);
						continue;
					}
					// Only chapters whose auth_access is 1 are fetched; any other chapter gets no
					// callback and stays counted in its book's taskSize.
					if(1 == dataItem.getAuth_access()){
						BPHttpUtils.dowloadFile(dataItem.getTxt_url(),new HashMap<String, String>(),filePath,new ResultHandlerCallback() {
							@Override
							public void callBack(long offset, long total,boolean isDownloadFinish) {
								// Only the final callBack, with isDownloadFinish set, reports
								// success and records the chapter; intermediate offset and total
								// updates are ignored.
								if(isDownloadFinish) {
									LogUtils.d("下载完成："+filePath);
									callback.success(bookInfo,dataItem);
									completedList.add(dataItem);
								}
							}
						});
					}
				} catch (Exception e) {
					// On any exception the partial file is deleted so a later run does not take it
					// for a finished chapter, then failure is reported.
					e.printStackTrace();
					file.delete();
					callback.failure(bookInfo,dataItem);
				}
			}
			// Called once per batch, also after a stop, with only the chapters downloaded in this
			// run.
			callback.finish(bookInfo,completedList);
		}
		
	}
	
	/**
	 * Layout is the books root, then book_id, then chapter_id.txt; getDownloadingDir gives the
	 * matching per-book folder.
	 */
	public static String getDownloadingPath(ChapterInfo chapterInfo){
		return Constants.SDCARD_NOVEL_READER_BOOKS + chapterInfo.getBook_id() + "/" + chapterInfo.getChapter_id()+".txt";
	}

	public static String getDownloadingDir(String bookId){
		return Constants.SDCARD_NOVEL_READER_BOOKS + bookId;
	}
	
	public static String getDownloadingCachePath(ChapterInfo chapterInfo){
		return Constants.SDCARD_NOVEL_READER_CACHE + chapterInfo.getBook_id() + "/" + chapterInfo.getChapter_id()+".txt";
	}
	
	public static String getDownloadingCacheDir(String bookId){
		return Constants.SDCARD_NOVEL_READER_CACHE + bookId;
	}
	
	/**
	 * Reads the chapter as UTF-8, preferring the books copy and trying the cache copy only when
	 * the books file is absent; returns null if neither exists or the read throws.
	 */
	public static String loadBookContent(ChapterInfo chapterInfo){
		String content = null;
		File f = new File(BookDownloadManager.getDownloadingPath(chapterInfo));
		if(f.exists()){
			try {
				content = FileUtils.readFileToString(f, "utf-8");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			f = new File(BookDownloadManager.getDownloadingCachePath(chapterInfo));
			if(f.exists()){
				try {
					content = FileUtils.readFileToString(f, "utf-8");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}
	
	/**
	 * True only when the list is non-empty and every chapter exists in either location.
	 */
	public static boolean chapterExists(List<ChapterInfo> chapters){
		if(!Validators.isEmpty(chapters)){
			for(ChapterInfo chapterInfo : chapters){
				if(!chapterExists(chapterInfo)){
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	public static boolean chapterExists(ChapterInfo chapterInfo){
		File f = new File(BookDownloadManager.getDownloadingPath(chapterInfo));
		if(f.exists()){
			return true;
		}else{
			f = new File(BookDownloadManager.getDownloadingCachePath(chapterInfo));
			if(f.exists()){
				return true;
			}
		}
		return false;
	}
	
	public static BookDownloadManager getIns(){
		return ins;
	}
	
	/**
	 * Appends a non-cache batch to the book's registered task if there is one; otherwise creates
	 * the task, maps it before submitting, and stores the Future that cancel needs.
	 */
	public void download(BookInfo bookInfo,List<ChapterInfo> chapterInfos,DownloadCallback callback){
		BookDownloadTask task = tasks.get(bookInfo.getBook_id());
		if(task != null){
			task.download(chapterInfos, callback, false);
		}else{
			task = new BookDownloadTask(bookInfo,chapterInfos, callback,false);
			tasks.put(bookInfo.getBook_id(), task);
			task.future = mService.submit(task);
		}
	}
	
	/**
	 * Reports 100 when no task is registered for the book, which covers both finished and
	 * never-started downloads.
	 */
	public int progress(BookInfo bookInfo){
		int progress = 100;
		BookDownloadTask task = tasks.get(bookInfo.getBook_id());
		if(task != null){
			progress = task.getProgress();
		}
		return progress;
	}
	
	/**
	 * Compares the entry count of the book's books directory with chapter_amount; cached chapters
	 * are not counted.
	 */
	public boolean isFinish(BookInfo bookInfo){
		boolean isfinisf = false;
		File dir = new File(BookDownloadManager.getDownloadingDir(bookInfo.getBook_id()));
		if(dir.exists() && dir.list().length == bookInfo.getChapter_amount()){
			isfinisf = true;
		}
		return isfinisf;
	}
	
	public boolean isDownloading(BookInfo bookInfo){
		return tasks.containsKey(bookInfo.getBook_id());
	}
	
	/**
	 * The map entry is removed before cancelling; cancel then removes it again with no further
	 * effect.
	 */
	public void cancelDownloading(BookInfo bookInfo){
		BookDownloadTask task = tasks.get(bookInfo.getBook_id());
		tasks.remove(bookInfo.getBook_id());
		if(task != null){
			task.cancel();
		}
	}
	
	/**
	 * Same as download, but the batch writes under the cache root.
	 */
	public void cache(BookInfo bookInfo,List<ChapterInfo> chapterInfos,DownloadCallback callback){
		BookDownloadTask task = tasks.get(bookInfo.getBook_id());
		if(task != null){
			task.download(chapterInfos, callback, true);
		}else{
			task = new BookDownloadTask(bookInfo,chapterInfos, callback,true);
			tasks.put(bookInfo.getBook_id(), task);
			task.future = mService.submit(task);
		}
	}
	
	public interface DownloadCallback{
		
		void success(BookInfo bookInfo,ChapterInfo chapterInfo);
		
		void failure(BookInfo bookInfo,ChapterInfo chapterInfo);
		
		void finish(BookInfo bookInfo,List<ChapterInfo> chapterInfos);
		
	}
	
	/**
	 * Forwards each event to the wrapped callback when one was given; the no-argument form ignores
	 * every event and serves as defaultCallback.
	 */
	public static class SimpleDownloadCallback implements DownloadCallback{

		DownloadCallback callback;
		
		public SimpleDownloadCallback(DownloadCallback callback){
			this.callback = callback;
		}
		
		public SimpleDownloadCallback(){
			
		}
		
		@Override
		public void success(BookInfo bookInfo, ChapterInfo chapterInfo) {
			if(callback != null) callback.success(bookInfo,chapterInfo);
		}

		@Override
		public void failure(BookInfo bookInfo, ChapterInfo chapterInfo) {
			if(callback != null) callback.failure(bookInfo,chapterInfo);
		}

		@Override
		public void finish(BookInfo bookInfo, List<ChapterInfo> chapterInfos) {
			if(callback != null) callback.finish(bookInfo,chapterInfos);
		}
		
	}
	
	/**
	 * Posts each event to the Handler so subclasses handle it in the overridable Async hooks on
	 * the Handler's thread rather than the download thread.
	 */
	public static class SimpleAsyncDownloadCallback implements DownloadCallback{
		
		final Handler handler;
		
		public SimpleAsyncDownloadCallback(Handler handler){
			this.handler = handler;
		}
		
		@Override
		public void success(final BookInfo bookInfo, final ChapterInfo chapterInfo) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					successAsync(bookInfo, chapterInfo);
				}
			});
		}

		@Override
		public void failure(final BookInfo bookInfo, final ChapterInfo chapterInfo) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					failureAsync(bookInfo, chapterInfo);
				}
			});
		}

		@Override
		public void finish(final BookInfo bookInfo, final List<ChapterInfo> chapterInfos) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					finishAsync(bookInfo, chapterInfos);
				}
			});
		}
		
		public void successAsync(BookInfo bookInfo, ChapterInfo chapterInfo) {
		}
		
		public void failureAsync(BookInfo bookInfo, ChapterInfo chapterInfo) {
		}
		
		public void finishAsync(BookInfo bookInfo, List<ChapterInfo> chapterInfos) {
		}
	}
	
}
