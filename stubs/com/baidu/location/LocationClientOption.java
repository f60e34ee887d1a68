// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.location;

/**
 * Settings of a {@link LocationClient}.
 */
public class LocationClientOption {

    private boolean openGps;
    /**
     * This stub defaults to bd09ll, whereas the Baidu location SDK defaults to gcj02 when no
     * coordinate type is set.
     */
    private String coorType = "bd09ll";
    private boolean isNeedAddress;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        this.openGps = other.openGps;
        this.coorType = other.coorType;
        this.isNeedAddress = other.isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }
}
