/*
 * Holds app metadata: category groups, quick replies, experience levels, hot search keys, an md5
 * string and a UrlList. getInstance lazily loads one shared copy from the serialized file at
 * Constants.SDCARD_NOVEL_META. If that read yields null, it copies the bundled meta.txt asset to
 * that path and reads it again. savetoFile writes the shared copy back, and getCategoryNameByIndex
 * looks up a category name in the shared copy's category list.
 */
package com.sylavo.novel.task.data.meta;

import com.sylavo.novel.common.Constants;
import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.task.search.UrlList;
import com.sylavo.novel.utils.FileUtil;
import com.sylavo.novel.utils.SerializableUtil;
import com.valratro.bigapple.lib.utils.Validators;

public class GetMetaData extends BaseData<GetMetaData> {

    /**
     * Shared copy, filled on the first getInstance call; it stays null if both reads fail, and the
     * next call then tries loading again.
     */
    private static GetMetaData instance;
    private static final long serialVersionUID = 7491105891540810679L;
    private Category[] category_list;
    private String[] quick_reply_list;
    private ExpLv[] exp_lv_list;
    private HotKey[] hot_key_list;
    private String md5;
    private UrlList url_list;

    public static GetMetaData getInstance() {
        if (instance == null) {
            instance = (GetMetaData) SerializableUtil.unSerializeFromFile(Constants.SDCARD_NOVEL_META);
            // A null result means the cached file is absent or unreadable; the asset copy
            // overwrites that path before the second read.
            if (instance == null) {
                // Fall back to the bundled meta file when no cached copy exists
                FileUtil.copyAssetsToAppPath("meta.txt", Constants.SDCARD_NOVEL_META);
                instance = (GetMetaData) SerializableUtil.unSerializeFromFile(Constants.SDCARD_NOVEL_META);
            }
        }
        return instance;
    }

    /**
     * Writes the static instance rather than this object, so changes made on another GetMetaData
     * reach disk only if it is the shared one.
     */
    public void savetoFile() {
        SerializableUtil.replaceSerializeToFile(instance, Constants.SDCARD_NOVEL_META);
    }


    public Category[] getCategory_list() {
        return category_list;
    }

    public String[] getQuick_reply_list() {
        return quick_reply_list;
    }

    public void setCategory_list(Category[] category_list) {
        this.category_list = category_list;
    }

    public void setQuick_reply_list(String[] quick_reply_list) {
        this.quick_reply_list = quick_reply_list;
    }

    public ExpLv[] getExp_lv_list() {
        return exp_lv_list;
    }

    public void setExp_lv_list(ExpLv[] exp_lv_list) {
        this.exp_lv_list = exp_lv_list;
    }

    public HotKey[] getHot_key_list() {
        return hot_key_list;
    }

    public void setHot_key_list(HotKey[] hot_key_list) {
        this.hot_key_list = hot_key_list;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public UrlList getUrl_list() {
        return url_list;
    }

    public void setUrl_list(UrlList url_list) {
        this.url_list = url_list;
    }

    /**
     * Returns the fixed fallback name for null or empty input and when nothing matches, and
     * otherwise returns the first match in array order. It reads the shared instance, not this
     * object's fields. For example, a detail whose category_index is 5 matches the argument "5".
     */
    public String getCategoryNameByIndex(String categoryIndex) {
        if (Validators.isEmpty(categoryIndex)) {
            return "未知分类";
        }
        GetMetaData getMetaData = GetMetaData.getInstance();
        Category[] category = getMetaData.getCategory_list();
        for (int i = 0; i < category.length; i++) {
            // Each group's detail array is scanned fully before the next group, so a duplicate
            // index in a later group is never reached.
            for (int j = 0; j < category[i].getCategory_detail().length; j++) {
                if (String.valueOf(category[i].getCategory_detail()[j].getCategory_index()).equals(categoryIndex)) {
                    return category[i].getCategory_detail()[j].getCategory_name();
                }
            }
        }
        return "未知分类";
    }
}
