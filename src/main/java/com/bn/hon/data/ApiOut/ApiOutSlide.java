/*
 * Extends ApiOut with a list of Slide items kept in a field named bannerList.
 */
package com.bn.hon.data.ApiOut;

import com.bn.hon.collection.Slide;

import java.util.List;

public class ApiOutSlide extends ApiOut {
    private List<Slide> bannerList;

    public List<Slide> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Slide> bannerList) {
        this.bannerList = bannerList;
    }
}
