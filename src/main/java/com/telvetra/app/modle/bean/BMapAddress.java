/*
 * A Serializable holder for a latitude, a longitude and an address text, with plain getters and
 * setters, so a picked place can travel in an Intent extra.
 */
package com.telvetra.app.modle.bean;

import java.io.Serializable;

/**
 * 地图上选中的地址：BMapActivity 填好后作为结果返回，WriteRecordActivity 读出地址文字。
 */
public class BMapAddress implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private double lat;
    private double lng;
    private String bMapAdress;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getBMapAdress() {
        return bMapAdress;
    }

    public void setBMapAdress(String bMapAdress) {
        this.bMapAdress = bMapAdress;
    }
}
