/*
 * Lists the books linked to one reader ID taken from the launching intent. onCreate reads the
 * reader_id and title extras and sets up the title bar. A single GetUPBookListTask then fetches
 * the list, and this activity receives both of its callbacks. On success the books fill an
 * adapter, or a short toast appears if there are none, and a failure is only logged.
 */
package com.sylavo.novel.activity.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.MoreBookListAdapter;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.task.Found.GetUPBookListTask;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class UPBookListActivity extends BaseActivity implements AsyncTaskFailCallback<GetFilterBookListData>,
        AsyncTaskSuccessCallback<GetFilterBookListData> {

    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @InjectView(R.id.listView)
    private ListView listView;

    private GetUPBookListTask getUPBookListTask;

    private MoreBookListAdapter adapter;

    /**
     * Comes from the intent extra "reader_id" and falls back to 0 when the extra is absent; it is
     * the only argument sent to the task.
     */
    private int reader_id;

    private String title;

    private List<BookInfo> dataList = new ArrayList<BookInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_up_book_list);
        reader_id = getIntent().getIntExtra("reader_id", 0);
        title = getIntent().getStringExtra("title");
        init();
    }

    private void init() {
        titleLayout.configReturn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UPBookListActivity.this.finish();
            }
        });
        // A missing or empty title extra falls back to a fixed default title.
        if (!Validators.isEmpty(title)) {
            titleLayout.configTitle(title);
        } else {
            titleLayout.configTitle("更多UP作品");
        }
        // Sets the right-hand text of the title bar to an empty string and passes no listener.
        titleLayout.configRightText("", null);
        getData();
    }

    private void getData() {
        getUPBookListTask = new GetUPBookListTask(this);
        getUPBookListTask.setShowProgressDialog(true);
        getUPBookListTask.setAsyncTaskSuccessCallback(this);
        getUPBookListTask.setAsyncTaskFailCallback(this);
        getUPBookListTask.execute(reader_id);
    }

    @Override
    public void successCallback(
            Result<GetFilterBookListData> result) {
        // Books are appended to dataList, and a new adapter is then built over it and set on the
        // list.
        BookInfo[] temp = result.getValue().getBook_list();
        if (temp.length != 0) {
            for (int i = 0; i < temp.length; i++) {
                dataList.add(temp[i]);
            }
            adapter = new MoreBookListAdapter(this, dataList, MoreBookListAdapter.RightDataType.COUNT_CLICK);
            listView.setAdapter(adapter);
        }else {
            Toast.makeText(this,"暂无上传书籍",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failCallback(
            Result<GetFilterBookListData> result) {
        // A failure only logs the message; the list stays as it was and the user is not told.
        LogUtils.e(result.getMessage());
    }
}
