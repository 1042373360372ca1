/*
 * Extends ApiOut with a list of UrgentFlag entries, stored and returned by reference without
 * copying or null checks.
 */
package com.bn.hon.data.ApiOut;

import com.bn.hon.collection.UrgentFlag;

import java.util.List;

public class ApiOutGetUrgentFlagList extends ApiOut {

    private List<UrgentFlag> urgentFlagList;

    public List<UrgentFlag> getUrgentFlagList() {
        return urgentFlagList;
    }

    public void setUrgentFlagList(List<UrgentFlag> urgentFlagList) {
        this.urgentFlagList = urgentFlagList;
    }
}
