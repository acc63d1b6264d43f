/*
 * Fetches a chapter's tsukkomi list from chapter/get_tsukkomi_list and caches it locally through
 * the tsukkomi DAO. The page number is derived from how many rows that DAO already holds for the
 * chapter. Each successful fetch inserts the returned tsukkomi_list, so the local count grows with
 * every fetch. The parsed data part then becomes the result's value.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.task.data.Found.GetTsukkomiListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 章节吐槽列表
 */
public class GetTsukkomiListTask extends BaseTask<GetTsukkomiListData> {
    public GetTsukkomiListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetTsukkomiListData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // params[0] is chapter_id, used both as a query key and as the DAO lookup; params[1] is
        // count.
        map.put("chapter_id", params[0].toString());
        map.put("count", params[1].toString());
        // 页码由本地已缓存的吐槽条数推算
        map.put("page", (DaoFactory.getTsukkomiDao().queryCount(params[0].toString())/500)+"");
        Result<GetTsukkomiListData> result = get("chapter/get_tsukkomi_list", map);
        if (result.isSuccess()) {
            GetTsukkomiListData getTsukkomiListData = JSON.parseObject(result.getMessage(), GetTsukkomiListData.class);

            // The insert runs before setValue, so the rows are stored locally even if a caller
            // ignores the result. The parsed object and its data must both be non-null here.
            DaoFactory.getTsukkomiDao().insert(getTsukkomiListData.getData().getTsukkomi_list());

            result.setValue(getTsukkomiListData.getData());
        }

        return result ;
    }

    /**
     * Converts count and page to strings and passes them after chapter_id to execute, in the
     * positions params[1] and params[2].
     */
    public void getTsukkomiInfo(String chapter_id, int count, int page){
        execute(chapter_id, String.valueOf(count), String.valueOf(page));
    }
}
