/*
 * Count for one hourspan; the no-argument constructor leaves both fields null for later filling.
 */
package com.telvetra.app.qlearn.modles;

public class HomeWorkStatisticsInfo {

    public HomeWorkStatisticsInfo(String hourspan, String count) {
        super();
        this.hourspan = hourspan;
        this.count = count;
    }

    public HomeWorkStatisticsInfo() {
        super();
    }

    public String hourspan;
    public String count;
}
