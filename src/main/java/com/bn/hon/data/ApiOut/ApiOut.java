/*
 * Nothing here sets resultcode; it stays null until filled from outside.
 */
package com.bn.hon.data.ApiOut;

/**
 * Every reply carries resultcode, a string such as "200"; the list replies extend this class.
 */
public class ApiOut {
    private String resultcode;

    public String getResultcode() {
        return resultcode;
    }
}
