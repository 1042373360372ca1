/*
 * Extends ApiOut with a list of ICardFlag entries; the field stays null until the setter is
 * called.
 */
package com.bn.hon.data.ApiOut;

import com.bn.hon.collection.ICardFlag;

import java.util.List;

public class ApiOutGetICardFlagList extends ApiOut {

    private List<ICardFlag> icardFlagList;

    public List<ICardFlag> getIcardFlagList() {
        return icardFlagList;
    }

    public void setIcardFlagList(List<ICardFlag> icardFlagList) {
        this.icardFlagList = icardFlagList;
    }
}
