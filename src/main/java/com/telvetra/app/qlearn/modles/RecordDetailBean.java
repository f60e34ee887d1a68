/*
 * Full growth-record entry: class and grade names, open window, report status, score, content,
 * visibility, pictures and the student; fromJson hands the JSONObject to Gson, which fills these
 * by exact field name.
 */
package com.telvetra.app.qlearn.modles;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class RecordDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String classname;
    public String class_manager_id;
    public String address;
    public String open_start_date;
    public String open_end_date;
    public String is_open;
    public String report_status;
    public String gradename;
    public String content;
    public String create_time;
    public String id;
    public String create_user_id;
    public String grow_type;
    public String score;
    public String fname;
    public String sname;
    public String visibility;

    public String clickLike;

    /**
     * Two independent arrays; this class does not pair them or compare their lengths.
     */
    public String[] tkey;
    public String[] tvalue;

    /**
     * Each RecordFile carries both a fileurl string and a MediaInfo pic.
     */
    public List<RecordFile> pics;

    public PersonBean studentInfo;


    public static RecordDetailBean fromJson(JSONObject obj) {

        RecordDetailBean bean = null;
        if (obj != null) {
            Gson gson = new Gson();
            bean = gson.fromJson(obj.toString(), RecordDetailBean.class);
        }

        return bean;
    }
}
