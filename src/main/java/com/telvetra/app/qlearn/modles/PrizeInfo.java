/*
 * A prize's id and title with its image addresses in MediaInfo.
 */
package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

public class PrizeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public MediaInfo fileurl;
}
