/*
 * Adds the image list and the server time to resultcode; with no setters, both stay null until
 * filled from outside.
 */
package com.bn.hon.data.ApiOut;

import com.bn.hon.collection.AdImage;

import java.util.List;

/**
 * currentTime is the server's time, kept by the caller as the next localSPTime.
 */
public class ApiOutGetAdImageList extends ApiOut {
    private List<AdImage> adImageList;

    private String currentTime;

    public List<AdImage> getAdImageList() {
        return adImageList;
    }

    public String getCurrentTime() {
        return currentTime;
    }
}
