/*
 * Growth tree for one student and class; the entry list sits behind a getter and setter, while the
 * other two fields are public.
 */
package com.telvetra.app.qlearn.modles;

import com.telvetra.app.user.db.MyClassBean;

import java.util.ArrayList;

public class GrowTreeInfo { //成长树信息

    private ArrayList<TreeInfo> detail;
    public PersonBean studentInfo;
    public MyClassBean classInfo;

    public ArrayList<TreeInfo> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<TreeInfo> detail) {
        this.detail = detail;
    }
}
