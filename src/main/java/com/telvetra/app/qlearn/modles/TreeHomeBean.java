/*
 * Summary counts for the tree home screen, parsed from a JSONObject by Gson; every counter is a
 * string, so callers parse them before doing arithmetic.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

//树首页数据显示Bean
public class TreeHomeBean implements Serializable {


    private static final long serialVersionUID = 1L;


    public String class_no;
    public String grade_id;
    public String feeling;
    public String clickcount;
    public String peibancount;
    /**
     * Keys must match these names exactly, including the capital F, since Gson uses field names as
     * keys by default.
     */
    public String F1count;
    public String F2count;
    public String F3count;
    public String F4count;
    public String F5count;

    public static TreeHomeBean fromJson(JSONObject obj) {
        TreeHomeBean bean = null;
        if (obj != null) {
            Gson gson = new Gson();
            bean = gson.fromJson(obj.toString(), TreeHomeBean.class);
        }
        return bean;
    }
}
