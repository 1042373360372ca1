/*
 * Extends ApiOut with a second CallCase list field; the setter keeps the caller's list itself, so
 * later edits show through.
 */
package com.bn.hon.data.ApiOut;

import com.bn.hon.collection.CallCase;

import java.util.List;

public class ApiOutGetHisCallCaseList extends ApiOut {

    private List<CallCase> hisCallCaseList;

    public List<CallCase> getHisCallCaseList() {
        return hisCallCaseList;
    }

    public void setHisCallCaseList(List<CallCase> hisCallCaseList) {
        this.hisCallCaseList = hisCallCaseList;
    }
}
