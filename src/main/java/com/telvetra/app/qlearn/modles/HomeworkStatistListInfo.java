/*
 * Holds a user with spantime, count and an int type that defaults to 0.
 */
package com.telvetra.app.qlearn.modles;

public class HomeworkStatistListInfo {
    public PersonBean userInfo;
    public String spantime;
    public String count;
    public int type;
}
