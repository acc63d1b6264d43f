/*
 * Serializable recommend-page module: id, type, title, intro and button-type strings, plus five
 * optional book or topic containers, each with a plain accessor. Nothing here links module_type to
 * which container is filled, so callers pick the container by type and should expect the others to
 * be null. Getters return the stored arrays themselves, not copies.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 推荐页的一个模块，module_type 以文本给出（1 多封面，2 单封面，3 多封面加文字，...）。
 */
public class RecommendModuleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String module_id;
    /**
     * Text rather than int, so compare with equals, as in "1".equals(type); == on strings compares
     * references and can fail for equal text.
     */
    private String module_type;
    private String module_title;
    private String module_introduce;
    /** tab1 男频，tab2 女频，... */
    private String right_button_type;
    private BookInfo[] pic_book_list;
    /**
     * A single book held apart from the pic_book_list array.
     */
    private BookInfo pic_book_info;
    /**
     * des_book_list and txt_book_list share the element type but are separate arrays; filling one
     * leaves the other null.
     */
    private BookInfo_textrecommed[] des_book_list;
    private BookInfo_textrecommed[] txt_book_list;
    /**
     * Each element carries its own list_id for the list it opens.
     */
    private SpecialInfo[] special_module_list;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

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

    public String getRight_button_type() {
        return right_button_type;
    }

    public void setRight_button_type(String right_button_type) {
        this.right_button_type = right_button_type;
    }

    public BookInfo[] getPic_book_list() {
        return pic_book_list;
    }

    public void setPic_book_list(BookInfo[] pic_book_list) {
        this.pic_book_list = pic_book_list;
    }

    public BookInfo getPic_book_info() {
        return pic_book_info;
    }

    public void setPic_book_info(BookInfo pic_book_info) {
        this.pic_book_info = pic_book_info;
    }

    public BookInfo_textrecommed[] getDes_book_list() {
        return des_book_list;
    }

    public void setDes_book_list(BookInfo_textrecommed[] des_book_list) {
        this.des_book_list = des_book_list;
    }

    public BookInfo_textrecommed[] getTxt_book_list() {
        return txt_book_list;
    }

    public void setTxt_book_list(BookInfo_textrecommed[] txt_book_list) {
        this.txt_book_list = txt_book_list;
    }

    public SpecialInfo[] getSpecial_module_list() {
        return special_module_list;
    }

    public void setSpecial_module_list(SpecialInfo[] special_module_list) {
        this.special_module_list = special_module_list;
    }
}
