/*
 * Decides what happens when a chapter is opened and reports one of four CheckAutoBuyListener
 * outcomes. A readable chapter goes straight to hasAccess. Otherwise auto-buy must be enabled for
 * the book and the cached balance must cover the chapter price before a ChapterBuyTask runs. A
 * successful purchase updates the cached user, the chapter record, a once-per-book tip and the
 * shelf, then calls autoBuySuccess. In download-caching mode a chapter without access returns with
 * no callback at all.
 */
package com.sylavo.novel.activity.bookshelf.reader;

import android.content.Context;
import android.os.Handler;

import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.dialog.AutoBuySuccessDialog;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.receiver.RefreshShelfReceiver;
import com.sylavo.novel.task.data.bookshelf.ChapterBuyData;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.task.bookshelf.ChapterBuyTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.log.LogUtils;

/**
 * 阅读页面有关权限的业务 (无余额/非自动购买/有余额自动购买)
 */
public class ReadAuthHelper {

    /**
     * 自动购买回调
     */
    public interface CheckAutoBuyListener {
        /**
         * 有权限
         */
        public void hasAccess(final ChapterInfo chapterInfo);

        /**
         * 没有权限,自动购买,没有足够余额
         */
        public void noAccessAndAutoBuyButNoRest(final ChapterInfo chapterInfo);

        /**
         * 没有开启自动购买
         */
        public void noAccessAndNotAutoBuy(final ChapterInfo chapterInfo);

        /**
         * 自动购买成功后回调
         */
        public void autoBuySuccess(final ChapterInfo chapterInfo);

    }

    /**
     * 检测是否有阅读权限,如果没有则进入自动购买流程
     */
    public void checkReadAuth(final Context context, final ChapterInfo chapterInfo, boolean isDownloadCaching,
            final CheckAutoBuyListener listener) {
        // Only an auth_access of exactly 1 counts as readable; any other value enters the purchase
        // path.
        boolean canRead = canReadThisChapter(chapterInfo);
        LogUtils.d("canRead:" + canRead);
        if (canRead) {
            // step1.有权限
            listener.hasAccess(chapterInfo);
        } else {
            // step1.没有权限
            if (isDownloadCaching) {
                // step2.本地缓存时如果验证没有权限则不缓存
                LogUtils.e("没有权限不缓存了");
                // No listener method is called here, so a caller caching downloads gets no signal
                // for skipped chapters.
                return;
            }
            // step2.如果自动购买
            boolean isAutoBuy = isAutoBuy(chapterInfo);
            LogUtils.d("isAutoBuy:" + isAutoBuy);
            if (isAutoBuy) {
                boolean isRestHlb = checkResetHlb(chapterInfo);
                LogUtils.d("isRestHlb:" + isRestHlb);
                if (!isRestHlb) {
                    // step3.如果余额不足
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listener.noAccessAndAutoBuyButNoRest(chapterInfo);
                        }
                    }, 500);
                } else {
                    // step3.余额充足,自动付费然后阅读
                    autoBuyAndRead(context, chapterInfo, listener);
                }
            } else {
                // step3.如果没有开启自动购买
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listener.noAccessAndNotAutoBuy(chapterInfo);
                    }
                }, 500);
            }
        }
    }

    /**
     * 设置自动购买
     */
    public static void autoBuy(String bookid, String chapterid) {
        // Records auto-buy for the book through a replace-insert keyed by book and chapter id.
        DaoFactory.getAutoBuyDao().replaceInsert(bookid, chapterid);
    }

    /**
     * 自动购买并阅读
     */
    public static void autoBuyAndRead(final Context context, final ChapterInfo chapterInfo, final CheckAutoBuyListener listener) {
        // Static, so it can be called without an instance; the task's progress dialog is turned
        // off.
        final ChapterBuyTask chapterBuyTask = new ChapterBuyTask(context);
        chapterBuyTask.setShowProgressDialog(false);
        chapterBuyTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<ChapterBuyData>() {

            @Override
            public void failCallback(Result<ChapterBuyData> result) {
                LogUtils.e(result.getMessage());
                // Any failed request, not only one for low balance, is reported through the
                // insufficient-balance callback.
                listener.noAccessAndAutoBuyButNoRest(chapterInfo);// 购买失败则去充值
            }
        });

        // 设置回调
        chapterBuyTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<ChapterBuyData>() {
            @Override
            public void successCallback(Result<ChapterBuyData> result) {
                // 更新库
                ChapterBuyData value = result.getValue();

                // step1.更新本地缓存的余额信息
                LoginedUser.getLoginedUser().setPropInfo(value.getProp_info());
                LoginedUser.getLoginedUser().setReaderInfo(value.getReader_info());
                // Persists the balance and reader info that were just set on the in-memory user.
                LoginedUser.getLoginedUser().saveToFile();

                // step2.更新刚刚购买的章节
                ChapterInfo chapter_info = value.getChapter_info();
                // The server's chapter record replaces the local one, and this returned chapter
                // (not the argument) is the one passed to autoBuySuccess.
                DaoFactory.getChapterInfoDao().updateChapterInfo(chapter_info);

                // step3.首次自动购买成功时提示用户
                if (!DaoFactory.getAutoBuyDao().isTips(chapter_info.getBook_id())) {
                    // isTips and setTips together limit this dialog to the first successful
                    // auto-buy of each book.
                    new AutoBuySuccessDialog(context).show();
                    DaoFactory.getAutoBuyDao().setTips(chapter_info.getBook_id());
                }

                // step4.刷新书架
                DaoFactory.getShelfBookInfoDao().updateToBuyYes(chapterInfo.getBook_id());
                // The shelf flag uses the argument's book id, while the tip check uses the
                // returned chapter's book id.
                RefreshShelfReceiver.notifyReceiver(context, false);

                // step5.展现小说阅读
                listener.autoBuySuccess(chapter_info);

            }
        });

        // 自动购买请求
        chapterBuyTask.execute(chapterInfo.getChapter_id());
    }

    /**
     * 是否有权限阅读
     */
    private boolean canReadThisChapter(final ChapterInfo chapterInfo) {
        LogUtils.d("+++++++++权限代码：" + chapterInfo.getAuth_access());
        // Plain int comparison, so a value of 0, 2 or any value other than 1 denies access.
        return (1 == chapterInfo.getAuth_access());
    }

    /**
     * 是否开启自动购买
     */
    private boolean isAutoBuy(final ChapterInfo chapterInfo) {
        String bookid = chapterInfo.getBook_id();
        // The auto-buy flag is stored per book, not per chapter.
        return DaoFactory.getAutoBuyDao().isAutoBuy(bookid);
    }

    /**
     * 是否够币
     */
    private boolean checkResetHlb(final ChapterInfo chapterInfo) {
        String restHlb = LoginedUser.getLoginedUser().getPropInfo().getRest_hlb();
        // Integer.valueOf throws NumberFormatException for a null or non-numeric balance string.
        int restHlbInt = Integer.valueOf(restHlb);
        // Equal counts as enough: a balance of 30 with unit_hlb 30 returns true, while 29 returns
        // false.
        if (restHlbInt >= chapterInfo.getUnit_hlb()) {
            // 余额不少于本章价格
            return true;
        } else {
            // 余额不足
            return false;
        }
    }
}
