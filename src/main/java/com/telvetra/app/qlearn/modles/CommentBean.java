/*
 * One comment with its rating, text, author and reply-target user, both held as PersonBean;
 * fromJson lets Gson map keys by field name, and a null input gives null.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String create_time;
    public String rating;

    public String content;

    public PersonBean author_userInfo;
    public PersonBean replay_userInfo;

    public static CommentBean fromJson(JSONObject obj) {

        CommentBean bean = null;
        if (obj != null) {
            Gson gson = new Gson();
            // Gson reads a JSON number under a String field such as rating as its text.
            bean = gson.fromJson(obj.toString(), CommentBean.class);
        }

        return bean;
    }

}
