/*
 * Reply payload listing carousel slides; carousel_list is taken straight from the reply and stays
 * null, not empty, if the key is absent.
 */
package com.sylavo.novel.task.data.bookcity;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.CarouselInfo;

import java.io.Serializable;

public class GetCarouselData extends BaseData<GetCarouselData> {

    private static final long serialVersionUID = 1L;

    private CarouselInfo[] carousel_list;

    public CarouselInfo[] getCarousel_list() {
        return carousel_list;
    }

    public void setCarousel_list(CarouselInfo[] carousel_list) {
        this.carousel_list = carousel_list;
    }
}
