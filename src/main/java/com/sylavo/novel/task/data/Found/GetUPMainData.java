/*
 * Holds one ReaderInfo and three int counts, track_amount, following_amount and followed_amount,
 * each with its own getter and setter.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ReaderInfo;

public class GetUPMainData extends BaseData<GetUPMainData> {
    /**
     * The int counts default to 0 when never set, so a 0 read back cannot be told apart from a
     * value that was never supplied.
     */
    private int track_amount;
    private int following_amount;
    private int followed_amount;
    /**
     * Starts null, unlike the counts.
     */
    private ReaderInfo reader_info;

    public ReaderInfo getReader_info() {
        return reader_info;
    }

    public void setReader_info(ReaderInfo reader_info) {
        this.reader_info = reader_info;
    }

    public int getTrack_amount() {
        return track_amount;
    }

    public void setTrack_amount(int track_amount) {
        this.track_amount = track_amount;
    }

    public int getFollowing_amount() {
        return following_amount;
    }

    public void setFollowing_amount(int following_amount) {
        this.following_amount = following_amount;
    }

    public int getFollowed_amount() {
        return followed_amount;
    }

    public void setFollowed_amount(int followed_amount) {
        this.followed_amount = followed_amount;
    }
}
