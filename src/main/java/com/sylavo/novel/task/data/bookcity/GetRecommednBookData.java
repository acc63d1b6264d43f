/*
 * Payload of the recommendation reply, bundling five independent arrays: carousel slides, trumpet
 * items, recommendation modules, uploaded books and new books. Each array is bound on its own and
 * is null when its key is missing, so every section needs its own null check.
 */
package com.sylavo.novel.task.data.bookcity;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.CarouselInfo;
import com.sylavo.novel.task.data.common.RecommendModuleInfo;
import com.sylavo.novel.task.data.common.TrumpetInfo;

import java.io.Serializable;

public class GetRecommednBookData extends BaseData<GetRecommednBookData> {

    private static final long serialVersionUID = 1L;

    /**
     * This has the same element type as GetCarouselData's list, so slides from either reply can go
     * through the same handling.
     */
    private CarouselInfo[] carousel_list;
    private TrumpetInfo[] trumpet_list;
    private RecommendModuleInfo[] module_list;
    /**
     * Both book lists use the BookInfo type that the detail and filter replies also use.
     */
    private BookInfo[] up_book_list;
    private BookInfo[] new_book_list;

    public CarouselInfo[] getCarousel_list() {
        return carousel_list;
    }

    public void setCarousel_list(CarouselInfo[] carousel_list) {
        this.carousel_list = carousel_list;
    }

    public TrumpetInfo[] getTrumpet_list() {
        return trumpet_list;
    }

    public void setTrumpet_list(TrumpetInfo[] trumpet_list) {
        this.trumpet_list = trumpet_list;
    }

    public RecommendModuleInfo[] getModule_list() {
        return module_list;
    }

    public void setModule_list(RecommendModuleInfo[] module_list) {
        this.module_list = module_list;
    }

    public BookInfo[] getUp_book_list() {
        return up_book_list;
    }

    public void setUp_book_list(BookInfo[] up_book_list) {
        this.up_book_list = up_book_list;
    }

    public BookInfo[] getNew_book_list() {
        return new_book_list;
    }

    public void setNew_book_list(BookInfo[] new_book_list) {
        this.new_book_list = new_book_list;
    }
}
