// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
