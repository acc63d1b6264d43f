package com.valratro.bigapple.lib.asynctask.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.asynctask.helper.CompatibleAsyncTask: written from its callers in
 * this app.
 *
 * AsyncTask的兼容版本，各API版本行为一致：
 * execute()在调用线程执行onPreExecute，在后台线程池执行doInBackground，
 * 然后通过主线程Looper的Handler在UI线程执行onPostExecute（已取消则执行onCancelled）。
 */
public abstract class CompatibleAsyncTask<Params, Progress, Result> {

    private enum Status {
        PENDING, RUNNING, FINISHED
    }

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "CompatibleAsyncTask #" + count.getAndIncrement());
            t.setDaemon(true);
            return t;
        }
    };

    private static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);

    private static Handler sHandler;

    private volatile Status mStatus = Status.PENDING;
    private volatile boolean mCancelled = false;
    private volatile Thread mWorker;

    private static synchronized Handler getHandler() {
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (mStatus == Status.FINISHED || mCancelled) {
            return false;
        }
        mCancelled = true;
        Thread worker = mWorker;
        if (mayInterruptIfRunning && worker != null) {
            worker.interrupt();
        }
        return true;
    }

    @SafeVarargs
    public final CompatibleAsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (mStatus != Status.PENDING) {
            throw new IllegalStateException(mStatus == Status.RUNNING
                    ? "Cannot execute task: the task is already running."
                    : "Cannot execute task: the task has already been executed (a task can be executed only once)");
        }
        mStatus = Status.RUNNING;
        onPreExecute();
        THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                mWorker = Thread.currentThread();
                Result result = null;
                try {
                    if (!mCancelled) {
                        result = doInBackground(params);
                    }
                } finally {
                    mWorker = null;
                    // 清除cancel(true)留下的中断标记，避免影响线程池中的下一个任务
                    Thread.interrupted();
                }
                postFinish(result);
            }
        });
        return this;
    }

    private void postFinish(final Result result) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
                mStatus = Status.FINISHED;
            }
        });
    }
}
