/*
 * One notice with its text, author ids, week label, counts and attached media; fromJson serializes
 * the JSONObject and lets Gson fill fields whose names match the keys exactly, so unreadCount and
 * commentCount need those camel-case keys.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class NoticeBean implements Serializable {

    private static final long serialVersionUID = 1L;


    public String id;
    public String title;
    public String content;
    public String create_time;
    public String user_id;
    public String flower_count;

    public String im_user_id;
    public String unreadCount;
    public String commentCount;
    public String week;
    public String name;
    public String nickname;

    public MediaInfo fileurl;


    public static NoticeBean fromJson(JSONObject obj) {

        NoticeBean bean = null;
        if (obj != null) {
            Gson gson = new Gson();
            bean = gson.fromJson(obj.toString(), NoticeBean.class);
        }

        return bean;
    }
}
