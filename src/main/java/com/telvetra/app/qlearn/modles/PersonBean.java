/*
 * Person record with contact, type, avatar and school list, parsed from JSON by Gson, plus three
 * client-side flags with defaults.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 人物信息的实体bean
 */
public class PersonBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String im_user_id;
    public String mobile;
    public String name;
    public String nickname;
    public String sex;
    public AvatarInfo avatarInfo;
    public String flower_count;
    public String user_type;
    public ArrayList<USchoolInfo> school_info;


    /**
     * Gson builds the bean through its implicit no-argument constructor, so these defaults hold
     * when the JSON lacks the keys.
     */
    public int give_flower = 0;
    public boolean isChecked = false;
    public boolean isLived = false;

    public static PersonBean fromJson(JSONObject obj) {
        PersonBean bean = null;
        if (obj != null) {
            Gson gson = new Gson();
            bean = gson.fromJson(obj.toString(), PersonBean.class);
        }
        return bean;
    }

}
