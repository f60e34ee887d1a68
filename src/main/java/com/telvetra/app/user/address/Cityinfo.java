package com.telvetra.app.user.address;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One node of the region tree: a province, a city or a district, with its children (a
 * province's cities, a city's districts; empty for a district).
 */
public class Cityinfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private List<Cityinfo> cityInfos = new ArrayList<Cityinfo>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Cityinfo> getCityInfos() {
        return cityInfos;
    }

    public void setCityInfos(List<Cityinfo> cityInfos) {
        this.cityInfos = cityInfos;
    }

    @Override
    public String toString() {
        return name;
    }
}
