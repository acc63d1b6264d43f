/*
 * BaseData subclass adding reader_list, a public list of AtteInfo entries that stays null until
 * assigned.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;

import java.util.List;

public class AtteData extends BaseData<AtteData> {

    private static final long serialVersionUID = 6431063200653169232L;
    public List<AtteInfo> reader_list;
}
