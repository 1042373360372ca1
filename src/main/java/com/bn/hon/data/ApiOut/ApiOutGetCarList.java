/*
 * Reply adding a car list to resultcode; the list has no setter.
 */
package com.bn.hon.data.ApiOut;

import com.bn.hon.collection.Car;

import java.util.List;

public class ApiOutGetCarList extends ApiOut {
    private List<Car> carList;

    public List<Car> getCarList() {
        return carList;
    }
}
