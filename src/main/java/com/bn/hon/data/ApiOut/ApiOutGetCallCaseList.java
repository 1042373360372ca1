/*
 * Wraps a list of CallCase records in an ApiOut subclass; the getter and setter share one stored
 * reference.
 */
package com.bn.hon.data.ApiOut;

import com.bn.hon.collection.CallCase;

import java.util.List;

public class ApiOutGetCallCaseList extends ApiOut {

    private List<CallCase> caseList;

    public List<CallCase> getCaseList() {
        return caseList;
    }

    public void setCaseList(List<CallCase> caseList) {
        this.caseList = caseList;
    }
}
