package com.sylavo.novel.found;

import android.app.Activity;

import com.sylavo.novel.R;

import org.junit.Test;

/** A new reader with an empty shelf, nobody followed and no spender yet: the screens say so. */
public class EmptyCommunityTest extends FoundBase {

    @Test
    public void emptyReviewAreaAndEmptyRankingTellTheReader() throws Exception {
        Activity find = openFind();
        open(find, R.id.findReviewTv);
        waitToast("请先收藏书本到书架");
        open(find, R.id.findFansRankTv);
        waitToast("暂无土豪信息");
    }
}
