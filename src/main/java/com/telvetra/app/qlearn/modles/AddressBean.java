/*
 * Holds one address as plain strings that are set field by field and read back through getters.
 * Because it is Serializable, a whole instance can travel in an Intent extra or a Bundle. Nothing
 * here validates or defaults a field, so an unset field reads as null.
 */
package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

/**
 * A delivery address of goods/dizhi/list_dizhi/ (filled by ResponseUtils.getAddressList). Passed
 * between screens as the extras "address_bean" and "AddressInfo". changyong "1" marks the
 * default address.
 */
public class AddressBean implements Serializable {

    /**
     * Fixed serial version, so serialized copies still match this class after compatible edits.
     * Change it only when older serialized copies should stop being readable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The ids and the postcode are Strings too, so any numeric check has to parse them first.
     */
    private String dizhi_id;
    private String dizhi;
    private String lianxiren;
    private String lianxidianhua;
    /**
     * Kept as a String rather than a boolean, so callers compare text. The class comment gives "1"
     * as the default mark.
     */
    private String changyong;
    /**
     * Province, city and district each have a name and an id in separate fields. Nothing here
     * keeps a name and its id in step, so a caller that changes one must also set the other.
     */
    private String province_name;
    private String city_name;
    private String district_name;
    private String province_id;
    private String city_id;
    private String district_id;
    private String youbian;

    public String getDizhi_id() {
        return dizhi_id;
    }

    public void setDizhi_id(String dizhi_id) {
        this.dizhi_id = dizhi_id;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getLianxiren() {
        return lianxiren;
    }

    public void setLianxiren(String lianxiren) {
        this.lianxiren = lianxiren;
    }

    public String getLianxidianhua() {
        return lianxidianhua;
    }

    public void setLianxidianhua(String lianxidianhua) {
        this.lianxidianhua = lianxidianhua;
    }

    public String getYoubian() {
        return youbian;
    }

    public void setYoubian(String youbian) {
        this.youbian = youbian;
    }

    public String getChangyong() {
        return changyong;
    }

    public void setChangyong(String changyong) {
        this.changyong = changyong;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }
}
