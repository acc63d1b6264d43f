/*
 * Holds a version string and download URL per platform, all as strings, so version comparison is
 * left to callers.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;

public class Update extends BaseData<Update> {

    public String android_version;
    public String ios_version;
    public String android_down_url;
    public String ios_down_url;
}
