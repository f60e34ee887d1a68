/*
 * One homework attachment: an id, cn_filename text and its MediaInfo addresses.
 */
package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

public class HomeWorkFile implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String cn_filename;
    public MediaInfo fileurlInfo;
}
