/*
 * One homework post with its subject, author, attached files and read, comment and flower counts;
 * fromJson gives the JSONObject to Gson, which also builds the HomeWorkFile list and MediaInfo
 * objects from nested JSON.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class HomeWorkBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String class_job_id;
    public String create_week;
    public String content;
    public MediaInfo subject_fileurl;
    public String subject_name;
    public String create_time;
    /**
     * Stays null, not empty, when the JSON has no classJobFiles key.
     */
    public List<HomeWorkFile> classJobFiles;
    public MediaInfo user_fileurl;
    public String nickname;
    public String im_user_id;
    public String commentcount;
    public String flowercount;
    public String readcount;
    public String unreadcount;
    public String warning;

    public static HomeWorkBean fromJson(JSONObject obj) {

        HomeWorkBean bean = null;
        if (obj != null) {
            Gson gson = new Gson();
            bean = gson.fromJson(obj.toString(), HomeWorkBean.class);
        }

        return bean;
    }

}
