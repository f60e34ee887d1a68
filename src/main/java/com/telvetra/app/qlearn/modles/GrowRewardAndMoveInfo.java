/*
 * Growth-record entry: name, data and description text plus its grade and class.
 */
package com.telvetra.app.qlearn.modles;

public class GrowRewardAndMoveInfo {//成长档案动态

    public String name;
    public String data;
    public GrowData growdata;
    public String desc;
}
