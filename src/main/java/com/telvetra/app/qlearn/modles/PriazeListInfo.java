/*
 * Prize list entry: id, name, credits and num as strings, with its PrizeInfo.
 */
package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

public class PriazeListInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String credits;
    public String num;
    public PrizeInfo prizeInfo;
}
