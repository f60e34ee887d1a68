/*
 * A record picture: its id, a fileurl string and a MediaInfo pic.
 */
package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

public class RecordFile implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String fileurl;
    public MediaInfo pic;
}
