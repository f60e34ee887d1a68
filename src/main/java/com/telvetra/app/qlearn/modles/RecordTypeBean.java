/*
 * Record type node whose childList holds nested RecordTypeBean items, forming a tree; position
 * defaults to 0.
 */
package com.telvetra.app.qlearn.modles;

import java.io.Serializable;
import java.util.List;

public class RecordTypeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int position;

    public String name;
    public String bigType;
    public String smallType;
    public List<RecordTypeBean> childList;
}
