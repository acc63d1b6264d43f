/*
 * Serializable group of categories: an integer type, its display name and an array of nested
 * CategoryDetail entries, all exposed through plain getters and setters. GetMetaData keeps an
 * array of these and writes it to disk with Java serialization, so every object reachable from
 * here must itself be Serializable.
 */
package com.sylavo.novel.task.data.meta;

import java.io.Serializable;

public class Category implements Serializable {
    /**
     * Saved copies carry this number, and changing it makes them fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7286885080242203491L;

    private int category_type;
    private String category_type_name;
    /**
     * getCategoryNameByIndex reads this array's length directly, so loaded data must supply an
     * array here (an empty one if the group has no entries).
     */
    private CategoryDetail[] category_detail;

    public int getCategory_type() {
        return category_type;
    }

    public String getCategory_type_name() {
        return category_type_name;
    }

    public void setCategory_type(int category_type) {
        this.category_type = category_type;
    }

    public void setCategory_type_name(String category_type_name) {
        this.category_type_name = category_type_name;
    }

    public CategoryDetail[] getCategory_detail() {
        return category_detail;
    }

    public void setCategory_detail(CategoryDetail[] category_detail) {
        this.category_detail = category_detail;
    }

    /**
     * No explicit serialVersionUID here, so Java derives one from the class shape, and changing
     * its fields can stop earlier saved files from loading.
     */
    public static class CategoryDetail implements Serializable {

        private String category_id;
        /**
         * getCategoryNameByIndex compares String.valueOf of this value to its argument, so index
         * 12 matches "12" but not "012" or " 12".
         */
        private int category_index;
        private String category_name;
        private int category_type;

        public String getCategory_id() {
            return category_id;
        }

        public int getCategory_index() {
            return category_index;
        }

        public String getCategory_name() {
            return category_name;
        }

        public int getCategory_type() {
            return category_type;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setCategory_index(int category_index) {
            this.category_index = category_index;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setCategory_type(int category_type) {
            this.category_type = category_type;
        }
    }
}
