/*
 * Serializable holder for one share URL; the fixed serialVersionUID keeps the serialized form's
 * version stable for copies already written.
 */
package com.sylavo.novel.task.task.search;

import java.io.Serializable;

/**
 * 元数据里的网址，随 GetMetaData 序列化缓存。
 */
public class UrlList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String share_url;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
