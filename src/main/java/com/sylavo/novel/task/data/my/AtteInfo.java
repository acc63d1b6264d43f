/*
 * Serializable entry pairing a ReaderInfo with the type and creation time of that reader's last
 * dynamic, both kept as raw strings.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.common.ReaderInfo;

import java.io.Serializable;

public class AtteInfo implements Serializable {

    private static final long serialVersionUID = -9179741674509431123L;

    public ReaderInfo reader_info;
    public String last_dynamic_type;
    public String last_dynamic_ctime;
}
