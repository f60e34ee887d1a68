/*
 * Plain holder for a status and its count, with no parsing logic.
 */
package com.telvetra.app.qlearn.modles;

public class CompanyStatisticsInfo {

    public String status;
    public String count;
    public String c;
}
