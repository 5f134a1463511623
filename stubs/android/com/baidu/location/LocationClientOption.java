// Stand-in for the Baidu location SDK's LocationClientOption: the settings of a LocationClient.
// The stand-in client uses the scan span (ms between fixes; 0 or less means a single fix); the
// coordinates are handed on as the device gives them, whatever the coordinate type.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
