/*
 * Reply adding the employee list to resultcode; null until filled from outside.
 */
package com.bn.hon.data.ApiOut;

import com.bn.hon.collection.Employee;

import java.util.List;

public class ApiOutGetEmpList extends ApiOut {
    private List<Employee> employeeList;

    public List<Employee> getEmployeeList() {
        return employeeList;
    }
}
