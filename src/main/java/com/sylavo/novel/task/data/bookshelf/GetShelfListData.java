/*
 * Reply payload holding a list of ShelfInfo entries under shelf_list, which stays null when the
 * key is missing.
 */
package com.sylavo.novel.task.data.bookshelf;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ShelfInfo;

import java.io.Serializable;

public class GetShelfListData extends BaseData<GetShelfListData> {

    private static final long serialVersionUID = 1L;

    private ShelfInfo[] shelf_list;

    public ShelfInfo[] getShelf_list() {
        return shelf_list;
    }

    public void setShelf_list(ShelfInfo[] shelf_list) {
        this.shelf_list = shelf_list;
    }
}
