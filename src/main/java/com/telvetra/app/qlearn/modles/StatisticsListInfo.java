/*
 * A statistics row: target user, creation time and title.
 */
package com.telvetra.app.qlearn.modles;

public class StatisticsListInfo {

    public PersonBean to_userInfo;
    public String create_time;
    public String title;
}
