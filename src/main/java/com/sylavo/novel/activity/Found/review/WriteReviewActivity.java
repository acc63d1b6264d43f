/*
 * Lets the user write a review of one book and post it. initWidgets reads the book id from the
 * intent and wires the title bar's publish action, which checks the text length, sends the review,
 * and on success raises the review count stored for that book if it is on the local shelf, sends
 * refresh broadcasts and closes the screen. After wiring, onCreate focuses the text field and
 * opens the soft keyboard so typing can start at once.
 */
package com.sylavo.novel.activity.Found.review;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.receiver.RefreshReviewReceiver;
import com.sylavo.novel.receiver.ReviewCommentReceiver;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ShelfBookInfo;
import com.sylavo.novel.task.task.Found.GetSendReviewTask;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.ContextUtils;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public class WriteReviewActivity extends BaseActivity {
    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;
    @InjectView(R.id.contentEt)
    private EditText contentEt;
    /**
     * From the "BOOKID" intent extra; used both for the send request and for the local shelf
     * lookup.
     */
    private String book_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_write_comment);
        initWidgets();
        contentEt.setFocusable(true);
        contentEt.setFocusableInTouchMode(true);
        contentEt.requestFocus();
        ContextUtils.showSoftInput(this, contentEt, true);

    }


    private void initWidgets() {
        book_id = getIntent().getStringExtra("BOOKID");
        titleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.configTitle("写书评");
        titleLayout.configRightText("发表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEt.getText().toString();
                // Checks run in order: empty text is rejected, then fewer than 4 or more than 1000
                // characters. Example: 3 characters fails, 4 and 1000 pass, 1001 fails; length
                // counts UTF-16 units, so some characters count as two.
                if (Validators.isEmpty(content)) {
                    ToastUtil.diaplayKindlyReminder(WriteReviewActivity.this, "请输入内容");
                } else if (content.length() < 4) {
                    ToastUtil.diaplayKindlyReminder(WriteReviewActivity.this, "不得少于4个字");
                } else if (content.length() > 1000) {
                    ToastUtil.diaplayKindlyReminder(WriteReviewActivity.this, "不得超过1000个字");
                } else {
                    GetSendReviewTask getSendReviewTask = new GetSendReviewTask(WriteReviewActivity.this);
                    getSendReviewTask.setShowProgressDialog(false);
                    getSendReviewTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
                        @Override
                        public void failCallback(Result<GetNoResultData> result) {
                            LogUtils.e(result.getMessage());
                            ToastUtil.diaplayKindlyReminder(WriteReviewActivity.this, result.getMessage());
                        }
                    });
                    getSendReviewTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
                        @Override
                        public void successCallback(Result<GetNoResultData> result) {

                            // Only books saved on the shelf have a local record to update; for any
                            // other book this step is skipped.
                            ShelfBookInfo shelfBookInfo = DaoFactory.getShelfBookInfoDao().queryByBookId(book_id);
                            if (shelfBookInfo != null) {
                                BookInfo bookInfo = shelfBookInfo.getBook_info();
                                // The stored count goes up by one locally instead of being fetched
                                // again, e.g. 7 becomes 8, and is written back through the DAO.
                                bookInfo.setReview_amount(bookInfo.getReview_amount() + 1);
                                DaoFactory.getShelfBookInfoDao().updateBookInfo(bookInfo);
                                // This broadcast is sent only when the shelf record changed, while
                                // the review-list refresh below is sent on every success.
                                ReviewCommentReceiver.notifyReceiver(WriteReviewActivity.this);

                            }
                            RefreshReviewReceiver.notifyReceiver(WriteReviewActivity.this);

                            ToastUtil.diaplayKindlyReminder(WriteReviewActivity.this, "发表成功");
                            // The screen closes only after a successful send; on failure it stays
                            // open with the text kept, so the user can retry.
                            finish();
                        }
                    });
                    getSendReviewTask.execute(book_id, content);

                }
            }
        });

    }


}
