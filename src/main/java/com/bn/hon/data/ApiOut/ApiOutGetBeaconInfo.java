/*
 * Holds a list of BeaconInfo entries on top of ApiOut; the setter keeps the caller's list
 * reference as is.
 */
package com.bn.hon.data.ApiOut;

import com.bn.hon.collection.BeaconInfo;

import java.util.List;

public class ApiOutGetBeaconInfo extends ApiOut {
    private List<BeaconInfo> beaconInfoList;

    public List<BeaconInfo> getBeaconInfoList() {
        return beaconInfoList;
    }

    public void setBeaconInfoList(List<BeaconInfo> beaconInfoList) {
        this.beaconInfoList = beaconInfoList;
    }
}
