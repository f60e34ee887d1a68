package com.telvetra.app.user.address;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the region tree of goods/dizhi/get_all_province_city_district/:
 * {errcode, data: [{id, name, city: [{id, name, district: [{id, name}]}]}]} (a bare array is
 * accepted too) into provinces whose getCityInfos are their cities, whose getCityInfos are their
 * districts.
 */
public class CitycodeUtil {

    /** The provinces; null when the text is empty, an error answer or not the tree. */
    public static List<Cityinfo> getCitys(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            String text = json.trim();
            JSONArray provinces;
            if (text.startsWith("[")) {
                provinces = new JSONArray(text);
            } else {
                JSONObject root = new JSONObject(text);
                if (root.optInt("errcode", 0) != 0) {
                    return null;
                }
                provinces = root.optJSONArray("data");
            }
            return provinces == null ? null : parse(provinces, "city");
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Cityinfo> parse(JSONArray array, String childKey) {
        List<Cityinfo> list = new ArrayList<Cityinfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            Cityinfo info = new Cityinfo();
            info.setId(o.optString("id"));
            info.setName(o.optString("name"));
            JSONArray children = childKey == null ? null : o.optJSONArray(childKey);
            if (children != null) {
                info.setCityInfos(parse(children, "city".equals(childKey) ? "district" : null));
            }
            list.add(info);
        }
        return list;
    }
}
