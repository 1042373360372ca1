/*
 * Reply adding the customer list to resultcode; it stays null until filled from outside.
 */
package com.bn.hon.data.ApiOut;

import com.bn.hon.collection.CustomerInfo;

import java.util.List;

public class ApiOutGetCustomerList extends ApiOut {
    private List<CustomerInfo> customerList;

    public List<CustomerInfo> getCustomerList() {
        return customerList;
    }
}
