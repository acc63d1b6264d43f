/*
 * Serializable topic card: title, intro, picture string and list_id, all Strings with plain
 * accessors and no validation.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 推荐页专题模块里的一个专题，点开 list_id 对应的书单。
 */
public class SpecialInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String module_title;
    private String module_introduce;
    private String module_pic;
    /**
     * Null when never set; check it before opening a list.
     */
    private String list_id;

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public String getModule_introduce() {
        return module_introduce;
    }

    public void setModule_introduce(String module_introduce) {
        this.module_introduce = module_introduce;
    }

    public String getModule_pic() {
        return module_pic;
    }

    public void setModule_pic(String module_pic) {
        this.module_pic = module_pic;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }
}
