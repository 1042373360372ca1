/*
 * Extends ApiOut with a list of CaseType entries; no copy is made, so callers share the stored
 * list.
 */
package com.bn.hon.data.ApiOut;

import com.bn.hon.collection.CaseType;

import java.util.List;

public class ApiOutGetCaseTypeList extends ApiOut {
    private List<CaseType> casetypeList;

    public List<CaseType> getCasetypeList() {
        return casetypeList;
    }

    public void setCasetypeList(List<CaseType> casetypeList) {
        this.casetypeList = casetypeList;
    }
}
