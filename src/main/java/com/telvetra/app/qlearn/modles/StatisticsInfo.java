/*
 * Title and count for one statistic; the no-argument constructor leaves both null.
 */
package com.telvetra.app.qlearn.modles;

public class StatisticsInfo {

    public String count;
    public String title;

    public StatisticsInfo(String title, String count) {
        super();
        this.title = title;
        this.count = count;
    }

    public StatisticsInfo() {
        super();
    }

}
