/*
 * Loads one page of the logged-in reader's tsukkomi list, ten items per page, with the progress
 * dialog off, and on success sets the parsed inner data as the result value.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.my.TsukkData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取吐槽列表
 */
public class TsukkoListDataTask extends BaseTask<TsukkData> {

    public TsukkoListDataTask(Context context) {
        super(context);
        setShowProgressDialog(false);
    }

    @Override
    protected Result<TsukkData> onHttpRequest(Object... params) {
        Map<String, String> requestParams = new HashMap<String, String>();
        // The page size is fixed at ten; only the page number comes from the caller.
        requestParams.put("count", String.valueOf(10));
        requestParams.put("reader_id", LoginedUser.getLoginedUser()
                .getReaderInfo().getReader_id());
        // params[0] must be an Integer, because it is cast before String.valueOf; a String such as
        // "1" throws ClassCastException.
        requestParams.put("page", String.valueOf((Integer) params[0]));
        Result<TsukkData> mResult = get("reader/get_reader_tsukkomi_list",
                requestParams);
        if (mResult.isSuccess()) {
            TsukkData daodashuData = JSON.parseObject(mResult.getMessage(),
                    TsukkData.class);
            mResult.setValue(daodashuData.getData());
        }
        return mResult;
    }

}
