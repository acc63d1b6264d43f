/*
 * Sends a shelf rename request. modifyShelfInfo builds a task that shows a progress dialog and a
 * short toast on failure, then runs it with the new name and the shelf's id. onHttpRequest turns
 * those two arguments into the query for the rename endpoint. The success value is left as get
 * returns it, because no response body is parsed here.
 */
package com.sylavo.novel.task.task.bookshelf;

import android.content.Context;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ShelfInfo;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改书架名称
 */
public class ModShelfInfoTask extends BaseTask<BaseData> {

    static final String SHELF_ID = "shelf_id";
    static final String SHELF_NAME = "shelf_name";

    public ModShelfInfoTask(Context context) {
        super(context);
    }

    @Override
    protected Result<BaseData> onHttpRequest(Object... objs) {
        Map<String, String> params = new HashMap<String, String>();
        // The argument order is fixed: objs[0] is the new name and objs[1] is the shelf id,
        // matching the execute call in modifyShelfInfo.
        params.put(SHELF_NAME, (String) objs[0]);
        params.put(SHELF_ID, (String) objs[1]);
        return get("bookshelf/mod_shelf_name", params);
    }

    public static void modifyShelfInfo(final Context context, ShelfInfo shelfinfo, String name, AsyncTaskSuccessCallback callback) {
        ModShelfInfoTask task = new ModShelfInfoTask(context);
        task.setShowProgressDialog(true);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<BaseData>() {
            @Override
            public void failCallback(Result<BaseData> result) {
                ToastUtils.displayTextShort(context, "修改失败");
            }
        });
        task.setAsyncTaskSuccessCallback(callback);
        task.execute(name, shelfinfo.getShelf_id());
    }

}
